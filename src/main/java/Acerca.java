/*
 * A modal-less "About" dialog: a logo and a localized title label sit above a tabbed pane of four
 * scrollable HTML panes. The constructor runs jbInit to build and fill the components, then packs
 * the window. jbInit reads the title from the "Acerca" resource bundle for the locale held in
 * Histologia.loca, and loads four HTML files from the working directory into the panes. The OK
 * button and the window's close box both end in cancel(), which disposes the dialog.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class Acerca extends JDialog implements ActionListener {
  
  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JPanel insetsPanel1 = new JPanel();
  JPanel insetsPanel2 = new JPanel();
  JPanel insetsPanel3 = new JPanel();
  JButton button1 = new JButton();
  ImageIcon logo = new ImageIcon("images/logo-uniovi.jpg");
  JLabel imageLabel = new JLabel(logo);
  JLabel label1 = new JLabel();
  JLabel label2 = new JLabel();
  JLabel label3 = new JLabel();
  JLabel label4 = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  GridLayout gridLayout1 = new GridLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JEditorPane jEditorPane1 = new JEditorPane();
  JPanel jPanel2 = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  BorderLayout borderLayout4 = new BorderLayout();
  JEditorPane jEditorPane2 = new JEditorPane();
  private ResourceBundle acerp;
  JPanel jPanel3 = new JPanel();
  JScrollPane jScrollPane3 = new JScrollPane();
  JEditorPane jEditorPane3 = new JEditorPane();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JScrollPane jScrollPane4 = new JScrollPane();
  JEditorPane jEditorPane4 = new JEditorPane();

  /**
   * Constructor.
   *
   * @param parent El frame padre.
   */
  public Acerca(Frame parent) {
    super(parent);
    // Without this mask the dialog would not deliver window events to processWindowEvent unless a
    // listener were registered, so closing the window would not reach cancel().
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // pack must run after jbInit has added every component, because it sizes the dialog from their
    // preferred sizes.
    pack();
  } // Acerca

  /**
   * Inicializacion de componentes.
   */
  private void jbInit() throws Exception  {
    // The bundle is looked up with Histologia.loca, so that static locale must be set before the
    // dialog is built; a missing bundle or key throws and is caught in the constructor.
    acerp = ResourceBundle.getBundle("Acerca", Histologia.loca);
    this.setTitle("Acerca de...");
    setResizable(false);
    panel1.setLayout(borderLayout1);
    panel2.setLayout(borderLayout2);
    insetsPanel1.setLayout(flowLayout1);
    insetsPanel2.setLayout(flowLayout1);
    insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // Four rows by one column hold label1 to label4 in that order; only label2 gets text, so the
    // other three rows stay blank.
    gridLayout1.setRows(4);
    gridLayout1.setColumns(1);
    label2.setText(acerp.getString("acertit"));
    insetsPanel3.setLayout(gridLayout1);
    // The 60-pixel left inset pushes the title label away from the logo placed to its west.
    insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10, 60, 10, 10));
    button1.setText("Ok");
    button1.addActionListener(this);
    jPanel1.setLayout(borderLayout3);
    

    // All four page loads share this one try block, so if an earlier file is missing or
    // unreadable, the panes after it stay empty and the dialog still opens.
    try {
	    // The name is resolved against the current working directory and prefixed with "file:" to
	    // build a local URL. The program must be started from the folder holding the HTML files.
	    String s = "file:" + new File("acerca.html").getAbsolutePath();
      URL url = new URL(s);
      jEditorPane1.setPage(url);
      jPanel2.setLayout(borderLayout4);
      
      s = "file:" + new File("licencia.html").getAbsolutePath();
      url = new URL(s);
      jEditorPane2.setPage(url);
      s = "file:" + new File("agrade.html").getAbsolutePath();
      url = new URL(s);
      jEditorPane3.setPage(url);
      s = "file:" + new File("licenima.html").getAbsolutePath();
      url = new URL(s);
      jEditorPane4.setPage(url);
    }
    catch (Exception f) { 
                         f.printStackTrace();
                        }
     
    jPanel2.setLayout(borderLayout5);
    jPanel3.setLayout(borderLayout6);
    jPanel4.setLayout(borderLayout7);
    insetsPanel2.add(imageLabel, null);
    panel2.add(insetsPanel2, BorderLayout.WEST);
    // panel1 is the content: the tabbed pane in the centre, the logo and title strip (panel2) to
    // the north, and the OK button row (insetsPanel1) to the south.
    this.getContentPane().add(panel1, null);
    insetsPanel3.add(label1, null);
    insetsPanel3.add(label2, null);
    insetsPanel3.add(label3, null);
    insetsPanel3.add(label4, null);
    panel1.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel1, "Cr\u00e9ditos");
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel2, "Licencia del software");
    jPanel2.add(jScrollPane2, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel3, "Agradecimientos y productos empleados en el Atlas");
    jPanel3.add(jScrollPane3, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel4, "Licencia de las im\u00e1genes");
    jPanel4.add(jScrollPane4, BorderLayout.CENTER);
    // Adding the editor to the viewport makes it the scrolled view; each pane goes into the scroll
    // pane of its own tab.
    jScrollPane4.getViewport().add(jEditorPane4, null);
    jScrollPane3.getViewport().add(jEditorPane3, null);
    jScrollPane2.getViewport().add(jEditorPane2, null);
    jScrollPane1.getViewport().add(jEditorPane1, null);
    panel2.add(insetsPanel3, BorderLayout.CENTER);
    insetsPanel1.add(button1, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    panel1.add(panel2, BorderLayout.NORTH);
  } // jbInit

  /**
   * Sobrecarga de processWindowEvent.
   *
   * @param e El evento de la ventana.
   */
  protected void processWindowEvent(WindowEvent e) {
    // The dialog is disposed first, and the event is then passed to the superclass so normal
    // window handling still runs.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  } // processWindowEvent

  /**
   * Cerrar el dialogo.
   */
  void cancel() {
    dispose();
  } // cancel

  /**
   * Recepcion de eventos y accion consiguiente.
   *
   * @param e El evento a tratar.
   */
   public void actionPerformed(ActionEvent e) {
     // Only button1 is registered with this listener, so any other source is ignored.
     if (e.getSource() == button1) {
       // Hemos pulsado el boton aceptar, cerramos
       cancel();
     }
   } // actionPerformed
} // class Acerca
