/*
 * A window listing collaborators and their departments in a two-column, single-selection table.
 * The constructor reads every row of the colabor table through the shared Histologia.sesion,
 * ordered by name, into two parallel lists and then into the data array. It remembers the row with
 * the longest name, which initColumnSizes uses to set column widths. MyTableModel serves colNames
 * and data straight from this window's fields.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Ventana con la tabla de colaboradores y sus departamentos.
 */
class Colabor extends JFrame implements ActionListener {

  private JTable tabla;
  private JButton ok;
  private JScrollPane sp;
  private JPanel b, dat, c;
  private int  fontSize = 11;
  private int textW = 325, textH = 130;
  private Object data[][];
  private ArrayList nombres = new ArrayList(), deps = new ArrayList ();
  Object longValues[];
  String colNames[] = new String[2];

  /**
   * Constructor.
   */
  public Colabor () {
  
    colNames[0] = Histologia.princip.getString ("nom");
    colNames[1] = Histologia.princip.getString ("dep");
    try {
      Histologia.sesion.query ("select * from colabor order by nombre");
      while (Histologia.sesion.rs.next()) {
        nombres.add (Histologia.sesion.rs.getString ("nombre"));
        deps.add (Histologia.sesion.rs.getString ("depar"));
      }
    }
    catch (SQLException f) {
      // On a database error the lists stay as filled so far and the window is still built from
      // them.
      JOptionPane.showMessageDialog (Histologia.p, 
                                     Histologia.errorp.getString ("db"),
                                     Histologia.errorp.getString ("con"), 
                                     JOptionPane.ERROR_MESSAGE);
    }
    data = new Object[nombres.size ()][2];
    longValues = new Object[2];
    // maximo starts at 1, so only names longer than one character can be chosen. For "Ana" then
    // "Bernardo", longValues ends as Bernardo's row with maximo = 8. longValues[1] is the
    // department of that row, not the longest department.
    int maximo = 1;
    for (int i = 0; i < nombres.size (); i++) {
      data[i][0] = nombres.get (i);
      if (((String)nombres.get (i)).length () > maximo) {
        longValues[0] = nombres.get (i);
        longValues[1] = deps.get (i);
        maximo = ((String)nombres.get (i)).length ();
      }
      data[i][1] = deps.get (i);
    }
    System.out.println ("MAXIMOS " + longValues[0] + " y " + longValues[1]);
    MyTableModel model = new MyTableModel (this);
    
    tabla = new JTable (model);
    // Widths are set right after the table is built and before it is placed in the scroll pane,
    // using the model's column classes and longValues.
    initColumnSizes (tabla, tabla.getModel ());
    // seleccion simple
    tabla.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    sp = new JScrollPane (tabla);
    sp.setPreferredSize (new Dimension (700, 350));

    c = new JPanel ();
    ok = new JButton (Histologia.princip.getString ("cerrar")); 
    ok.addActionListener (this);
    c.add (ok);
    getContentPane ().add (sp, BorderLayout.CENTER);
    getContentPane ().add (c, BorderLayout.SOUTH);
    // Closing the window ends the whole program, whereas the Cerrar button only hides the window.
    addWindowListener (new WindowAdapter ()	{
      public void windowClosing (WindowEvent e) {
	      dispose ();
	      System.exit (0);
      }
    } );
  } // Colabor
  
  /**
   * Trata las acciones del boton.
   *
   * @param e Accion sobre el boton.
   */
  public void actionPerformed (ActionEvent e) {
  
    Object s = e.getSource ();
    
    if (s == ok) {
      // Pulsacion del botón cerrar
      setVisible (false);
    }
  } // actionPerformed  
  
  /**
   * Ajusta el ancho de cada columna al mayor entre la cabecera y el
   * contenido mas largo.
   */
  private void initColumnSizes (JTable table, TableModel model) { 

    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    
    TableCellRenderer headerRenderer = 
           table.getTableHeader ().getDefaultRenderer ();
    
    // For each of the two columns, the width the header renderer wants for the title is compared
    // with the width the cell renderer wants for the value in longValues, and the larger becomes
    // the column's preferred width.
    for (int i = 0; i < colNames.length; i++) {
      column = table.getColumnModel ().getColumn (i);
      comp = headerRenderer.getTableCellRendererComponent 
	(null, column.getHeaderValue (), false, false, 0, 0);
      headerWidth = comp.getPreferredSize ().width;
      comp = 
	table.getDefaultRenderer (model.getColumnClass (i)).
      	getTableCellRendererComponent (table, longValues[i], false, false, 0, i);
      cellWidth = comp.getPreferredSize ().width;
      column.setPreferredWidth (Math.max (headerWidth, cellWidth));
    }
  } // initColumnSizes   
  
  static class MyTableModel extends AbstractTableModel {

    /**
     * The model keeps a reference to the window and reads its arrays on every call, so it reflects
     * data as it is at that moment.
     */
    private final Colabor outer;
    
    MyTableModel (Colabor outer) {
      
      this.outer = outer;
    }
    
    public int getColumnCount() {
	
      return outer.colNames.length;
    }

    public int getRowCount() {
	
      return outer.data.length;
    }

    public String getColumnName(int col) {
	
      return outer.colNames[col];
    }

    public Object getValueAt(int row, int col) {
	
      return outer.data[row][col];
    }

  public Class getColumnClass(int c) {
      
      // The class is read from row 0; with no rows it is the model's default. initColumnSizes calls
      // it for both columns.
      return getRowCount () == 0 ? super.getColumnClass (c) : getValueAt (0, c).getClass (); 
  }

  }  
} // Colabor
