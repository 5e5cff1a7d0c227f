/*
 * Builds a search form inside the given panel. The left panel first shows instructions and is
 * later swapped for a tree of choices. The right panel holds four button and text field pairs,
 * plus a query button and a reset button. Pressing one of the four buttons stores its field in
 * puntero and fills the left panel with a tree: either values read from the database or a fixed
 * tissue hierarchy from a resource bundle. Picking a node appends it to that field. The query
 * button passes all four fields to a new Consulta, runs it and then calls Histologia.resConstruct.
 * Every control starts disabled, so switchF(true) must be called before the form can be used.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

class Formulario implements ActionListener
{	
	private JPanel 
		leftPanel, 
		rightPanel,
		dat,
		bot;	
	/**
	 * Static, like the buttons and fields below, so these widgets are reached through the class
	 * itself and each new Formulario replaces them.
	 */
	static JTextArea
		text;
	private JLabel
		l_prep;
	static JButton
		b_orga,
		b_tcel,
		b_tjd, 
		b_indice,
		ok,
		reset;
	/**
	 * puntero is the field that receives tree choices; it starts as a blank JTextField that is
	 * never added to the form, which is how hazLista knows no list has been chosen yet.
	 */
	static JTextField
		t_orga, 
		t_tcel,
		t_tjd, 
		t_indice,
		puntero;
	private JScrollPane
		sp;
	private JList
		lista;
	private ListSelectionModel 
		lSM;
	static Consulta
		consult;
	private JTree
		lTree;
	private DefaultMutableTreeNode
		lTop;
	/**
	 * Column name last passed to crearLista; setLista reads it to decide whether root handles are
	 * shown.
	 */
	private String
		campo;
	/**
	 * textW and textH size both the instruction pane and every tree pane that replaces it, so the
	 * left panel keeps one size.
	 */
	private int	
		textFont = 14,
		textW = 150, // Ancho del textArea que pide la preparacion 
		textH = 300;
	private GridBagLayout
		gridBag2;
	private GridBagConstraints
		c2;
    /**
     * Labels for the fixed tissue tree built in arbolTej, loaded for the locale held in
     * Histologia.loca.
     */
    private ResourceBundle tejp = ResourceBundle.getBundle("Tej", Histologia.loca);

	Formulario(JPanel tabbed, GridBagLayout gridBag, GridBagConstraints c)
	{
		// A placeholder not placed in any panel; until a list button is pressed, Enter in a form
		// field matches nothing in hazLista and does nothing.
		puntero=new JTextField();
		leftPanel = new JPanel();
		text = new JTextArea(Histologia.busqp.getString("instruc"));
		text.setFont(new Font("Serif", Font.PLAIN, textFont));
		text.setMargin(new Insets(5,4,5,4));
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		// sp is kept in a field so setLista can remove exactly this scroll pane when a tree takes
		// its place.
		sp = new JScrollPane(text);
		sp.setPreferredSize(new Dimension(textW,textH));
		leftPanel.add(sp);
		leftPanel.setBorder(BorderFactory.createEtchedBorder());
		rightPanel = new JPanel();
		gridBag2 = new GridBagLayout();
		c2 = new GridBagConstraints();
		rightPanel.setLayout(new BorderLayout()); 	
		dat=new JPanel();
		dat.setLayout(gridBag2);
		// Cel Button
		b_tcel = new JButton(Histologia.busqp.getString("tice"));
		b_tcel.addActionListener(this);
		// Cel Field
		t_tcel = new JTextField(25);
		t_tcel.addActionListener(this);
		// Tej Button
		b_tjd = new JButton(Histologia.busqp.getString("teji"));
		b_tjd.addActionListener(this);
		// Tej Field
		t_tjd = new JTextField(25);
		t_tjd.addActionListener(this);
		// Indice Button
		b_indice = new JButton(Histologia.busqp.getString("inal"));
		b_indice.addActionListener(this);
		// Indice Field
		t_indice = new JTextField(25);
		t_indice.addActionListener(this);
		// Orga Button
		b_orga = new JButton(Histologia.busqp.getString("lo"));
		b_orga.addActionListener(this);
		// Orga Field
		t_orga = new JTextField(25);
		t_orga.addActionListener(this);
		// Acomodamos todo con un Layout
		// Se agregan de a 2 elementos por fila: el boton en la columna 0
		// y el campo de texto en la columna 1
		c2.anchor = GridBagConstraints.WEST;
		// Rows 0 to 3 hold, top to bottom, the b_orga, b_tcel, b_tjd and b_indice pairs, each
		// button in column 0 and its field in column 1.
		c2.gridx = 0; 
		c2.gridy = 0; 
		gridBag2.setConstraints(b_orga,c2);
		dat.add(b_orga);	
		c2.gridx = 1;
		c2.gridy = 0;
		gridBag2.setConstraints(t_orga,c2);
		dat.add(t_orga);
		c2.anchor = GridBagConstraints.WEST; 
		c2.gridx = 0; 
		c2.gridy = 1; 
		gridBag2.setConstraints(b_tcel,c2);
		dat.add(b_tcel);	
		c2.gridx = 1;
		c2.gridy = 1;
		gridBag2.setConstraints(t_tcel,c2);
		dat.add(t_tcel);
		c2.anchor = GridBagConstraints.WEST; 
		c2.gridx = 0; 
		c2.gridy = 2; 
		gridBag2.setConstraints(b_tjd,c2);
		dat.add(b_tjd);	
		c2.gridx = 1;
		c2.gridy = 2;
		gridBag2.setConstraints(t_tjd,c2);
		dat.add(t_tjd);
		c2.anchor = GridBagConstraints.WEST; 
		c2.gridx = 0; 
		c2.gridy = 3; 
		gridBag2.setConstraints(b_indice,c2);
		dat.add(b_indice);	
		c2.gridx = 1;
		c2.gridy = 3;
		gridBag2.setConstraints(t_indice,c2);
		dat.add(t_indice);
		// Boton para buscar y otro para resetear el formulario
		bot = new JPanel();	
		ok = new JButton(Histologia.busqp.getString("procon"));
		// ok and reset start disabled and are only enabled together with the rest of the form
		// through switchF(true).
		ok.setEnabled(false);
		ok.addActionListener(this);
		reset = new JButton(Histologia.busqp.getString("borrar"));
		reset.setEnabled(false);
		reset.addActionListener(this);
		// Los botones se agregan al panel inferior
		c2.gridx = 0; 
		c2.gridy = 5; 
		gridBag2.setConstraints(ok,c);
		bot.add(ok);
		c2.gridx = 1; 
		c2.gridy = 5; 
		gridBag2.setConstraints(reset,c);
		bot.add(reset);
		// Meter el panel de ingresar datos en el centro y los botones abajo
		rightPanel.add("Center", dat);
		rightPanel.add("South", bot);
		// En el 1er panel solo meto un panel que dice las instrucciones
		c.gridx = 0;
		c.gridy = 4;
		gridBag.setConstraints(leftPanel,c);
		// Y en el 2do el panel con todos los elementos y botones 
		c.gridx = 1;
		c.gridy = 4;
		gridBag.setConstraints(rightPanel,c);
		// Deshabilito todos los objetos 
		switchF(false);
		// Agrego los paneles izquierdo y derecho al superior
		tabbed.add(leftPanel);
		tabbed.add(rightPanel);
	}
	/**
	 * Dispatches on the event source. Enter pressed in one of the four text fields also arrives
	 * here and falls into the last branch with puntero unchanged, so the tree for the currently
	 * chosen field is rebuilt.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object o=evt.getSource();
		// BUSQUEDA			
		if(o==ok)
		{	// hace la consulta a la db
			// Argument order is the operator, then the t_tjd, t_tcel, t_orga and t_indice texts,
			// which differs from the on-screen row order.
			consult = new Consulta(
				Histologia.operador,
				t_tjd.getText(),
				t_tcel.getText(),
				t_orga.getText(),
				t_indice.getText()			
			);
			consult.query();
			Histologia.pag=0; // Se resetea el contador de paginacion
			Histologia.letrero.setText(Histologia.resp.getString("procon"));
			Histologia.resConstruct();
		}
		else if(o==reset)
		{
			// El boton resetea los valores o campos del formulario
			t_tcel.setText("");
			// Only the four fields are cleared; puntero and the tree shown on the left stay as
			// they were.
			t_indice.setText("");
			t_orga.setText("");
			t_tjd.setText("");
		}
		else
		{
			// Se elige el campo de texto donde se meterá el valor elegido de la lista
			if(o==b_tcel) { puntero=t_tcel; }
			else if(o==b_tjd) { puntero=t_tjd;}
			else if(o==b_indice) { puntero=t_indice;}
			else if(o==b_orga) { puntero=t_orga;}
			hazLista();
		}
	}
	void hazLista()
	{
		// Each field maps to a table and a column name; for example, t_tcel reads column celula
		// from table cel. Only "tej" is built without the database.
		if(puntero==t_tcel) { lTree = crearLista("cel","celula"); }
		else if(puntero==t_tjd) { lTree = crearLista("tjd","tej"); }
		else if(puntero==t_indice) { lTree = crearLista("ind","indice"); }
		else if(puntero==t_orga) { lTree = crearLista("orga","org"); }
		else return; // Intro en un campo antes de elegir ninguna lista
		// Sustituir el antiguo panel
		setLista();
	}
	public void setLista()
	{
		// The old scroll pane is removed and a new one is built around the tree; revalidate and
		// repaint are needed because the panel is already on screen and would otherwise keep the
		// old layout.
		leftPanel.remove(sp);
		lTree.setRootVisible(false);
		// With the root hidden, the top categories act as roots, so the tissue tree turns on root
		// handles to keep their expand controls visible.
		if(campo.equals("tej")) { lTree.setShowsRootHandles(true); }
		sp = new JScrollPane(lTree);
		sp.setPreferredSize(new Dimension(textW,textH));
		leftPanel.add(sp);
		leftPanel.revalidate();
		leftPanel.repaint();
	}
	/**
	 * Stores campo for setLista, fills lTree and attaches the renderer and the selection listener.
	 * For "indice", a UNION ALL of distinct ind.indice and est.estruc values is run, sorted by the
	 * indice column name, and its rows are read by the shared loop below.
	 */
	JTree crearLista(String tabla, String campo)
	{
		this.campo=campo;
		try
		{
			if(this.campo.equals("indice"))
			{
				Histologia.sesion.query
				(
					"select distinct indice from ind union all "+
					"select distinct estruc  from est order by indice"
				);
			}
			else if(this.campo.equals("tej"))
			{
				// arbolTej builds and stores lTree itself, so the database steps that follow are
				// skipped for this column.
				arbolTej();			
			}
			if(!this.campo.equals("tej"))
			{
				// An empty-string root, hidden later, so each value shows as a top-level entry.
				lTop = new DefaultMutableTreeNode("");
				System.out.println("campo :"+this.campo+" , tabla: "+tabla);	
				if(!this.campo.equals("indice"))
				{
					// For example, tabla "orga" and campo "org" give "select distinct org from
					// orga order by org".
					Histologia.sesion.query
					(
					"select distinct "+this.campo+" from "+tabla+" order by "+this.campo
					);
				}
				while (Histologia.sesion.rs.next())
				{
					// Rows holding "." are left out; every other value goes through
					// Histologia.mayini before becoming a leaf.
					if(!Histologia.sesion.rs.getString(1).equals("."))
					{				
						DefaultMutableTreeNode node = new DefaultMutableTreeNode(Histologia.mayini(Histologia.sesion.rs.getString(1)));
						lTop.add(node);
					}
				}	
				lTree = new JTree(lTop);
				lTree.setRootVisible(false);
			}			
		}
		catch (SQLException ex)
		{
			// On a database error, the details go to the console and a localized error dialog is
			// shown; the method does not stop here.
			System.out.println("Error consultado la base de datos");
			System.out.println(ex.getMessage());
			System.out.println(ex.getSQLState());
			System.out.println(ex.getErrorCode());
			JOptionPane.showMessageDialog
			(
				Histologia.p,
				Histologia.errorp.getString("db"),
				Histologia.errorp.getString("con"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		// The tissue tree keeps the JTree default selection mode, which allows several paths,
		// while every other tree allows a single selection.
		if(!this.campo.equals("tej"))
		{
			lTree.getSelectionModel().setSelectionMode
		        (TreeSelectionModel.SINGLE_TREE_SELECTION);
		}
		lTree.setCellRenderer(new MiLTreeCellRenderer());
		// JTree tooltips only appear once the tree is registered with the shared ToolTipManager;
		// the text itself comes from MiLTreeCellRenderer.
		ToolTipManager.sharedInstance().registerComponent(lTree);
		lTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			    public void valueChanged(TreeSelectionEvent e) 
			    {
					// node is null whenever the selection becomes empty, including after the
					// clearSelection call below, which fires this listener again.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)lTree.getLastSelectedPathComponent();
					if (node == null)
					//Nothing is selected. 
						return;				 
				 
					String nodeName = node.getUserObject().toString();
					// Appends the label wrapped in " :" and ":" to whatever field puntero holds at
					// click time, so a field holding " :A:" becomes " :A: :B:" after choosing B.
					// Clearing the selection afterwards lets the same node be chosen again, since
					// the listener fires only on a change.
					puntero.setText(puntero.getText()+" :"+nodeName+":");
					// Deselecciona
					lTree.getSelectionModel().clearSelection();
				}
		});		
		return lTree;
	}
	/**
	 * The four fields are made non-editable rather than disabled, while the text area and all six
	 * buttons are enabled or disabled.
	 */
	void switchF(boolean b)
	{
		// Deshabilita el panel tambien	
		text.setEnabled(b);
		b_tcel.setEnabled(b);
		b_tjd.setEnabled(b);
		b_indice.setEnabled(b);
		b_orga.setEnabled(b);
		ok.setEnabled(b);
		reset.setEnabled(b);			
		t_tcel.setEditable(b);
		t_tjd.setEditable(b);
		t_indice.setEditable(b);
		t_orga.setEditable(b);
	}
	/**
	 * Builds a fixed tree from the tejp bundle, with the busqp "te" text as root and eight
	 * top-level nodes. Nesting comes only from the add calls, so a child added later in the
	 * method, such as eescu, still appears after its earlier siblings under ees.
	 */
	public void arbolTej()
	{
		lTop = new DefaultMutableTreeNode(
			Histologia.busqp.getString("te")
		);
		DefaultMutableTreeNode ept = new DefaultMutableTreeNode(
			tejp.getString("tee")
		);
		lTop.add(ept);
		DefaultMutableTreeNode ere = new DefaultMutableTreeNode(
			tejp.getString("ere")
		);
		// ere sits under ept, and ees, esim and epse sit under ere, which puts the two espla
		// leaves five levels below the root.
		ept.add(ere);
		DefaultMutableTreeNode ees = new DefaultMutableTreeNode(
			tejp.getString("ees")
		);
		ere.add(ees);
		DefaultMutableTreeNode espla = new DefaultMutableTreeNode(
			tejp.getString("eespla")
		);
		ees.add(espla);
		espla.add(new DefaultMutableTreeNode(tejp.getString("eesplancor")));
		espla.add(new DefaultMutableTreeNode(tejp.getString("eesplacor")));
		ept.add(new DefaultMutableTreeNode(tejp.getString("egla")));
		DefaultMutableTreeNode esim = new DefaultMutableTreeNode(
			tejp.getString("esim")
		);
		ere.add(esim);
		esim.add(new DefaultMutableTreeNode(tejp.getString("esimpla")));
		esim.add(new DefaultMutableTreeNode(tejp.getString("esimpris")));
		ees.add(new DefaultMutableTreeNode(tejp.getString("eescu")));
		DefaultMutableTreeNode epse = new DefaultMutableTreeNode(
			tejp.getString("epse")
		);
		ere.add(epse);
		epse.add(new DefaultMutableTreeNode(tejp.getString("epseci")));
		epse.add(new DefaultMutableTreeNode(tejp.getString("epseu")));
		DefaultMutableTreeNode car = new DefaultMutableTreeNode(
			tejp.getString("tecar")
		);
		lTop.add(car);
		car.add(new DefaultMutableTreeNode(
			tejp.getString("carhi")
		));
		DefaultMutableTreeNode os = new DefaultMutableTreeNode(
			tejp.getString("teos")
		);
		lTop.add(os);
		os.add(new DefaultMutableTreeNode(
			tejp.getString("teoscom")
		));
		DefaultMutableTreeNode osi = new DefaultMutableTreeNode(
			tejp.getString("osi")
		);
		os.add(osi);
		osi.add(new DefaultMutableTreeNode(
			tejp.getString("osien")
		));
		DefaultMutableTreeNode ener = new DefaultMutableTreeNode(
			tejp.getString("tener")
		);
		lTop.add(ener);
		DefaultMutableTreeNode tecon = new DefaultMutableTreeNode(
			tejp.getString("tecon")
		);
		lTop.add(tecon);
		tecon.add(new DefaultMutableTreeNode(tejp.getString("teconla")));
		tecon.add(new DefaultMutableTreeNode(tejp.getString("teconden")));
		DefaultMutableTreeNode mus = new DefaultMutableTreeNode(
			tejp.getString("temus")
		);
		lTop.add(mus);
		DefaultMutableTreeNode dj = new DefaultMutableTreeNode(
			tejp.getString("sangre")
		);
		lTop.add(dj);
		DefaultMutableTreeNode sd = new DefaultMutableTreeNode(
			tejp.getString("orhem")
		);
		lTop.add(sd);		
		// The tree is stored in lTree rather than returned; crearLista relies on that field.
		lTree = new JTree(lTop);
	}

}
