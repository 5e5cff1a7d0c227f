/*
 * Histology atlas main window: main loads settings from histo.cfg and the Princip bundle, then the
 * constructor builds menus, a toolbar (message field, stop and zoom buttons), a status bar and a
 * three-tab pane for search, result list and study. Choosing a category builds a Consulta;
 * resConstruct runs it on a background thread over the shared Sqeles session and shows ten rows
 * per page in a JTable. Selecting a row calls estConstruct, which loads a Preparacion into the
 * study split pane. Both threads poll the static cargaFlag, which the stop button clears. The
 * update item compares local and remote maximum ids and runs LongTask, which TimerListener polls
 * each second.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Clase principal de la aplicación. Crea el JFrame principal y en él
se crean los paneles que crean las diversas funcionalidades del Atlas:
búsqueda, lista de resultados y consulta.*/

public class Histologia extends JFrame implements ActionListener,
ItemListener,
ChangeListener{

    /** Marco principal de la aplicación.*/
    static JFrame f;
    /** Panel con la ayuda de la aplicación.*/
    private Ayuda a;
    /**
     * About dialog, recreated and shown modally each time the about item is chosen.
     */
    private Acerca quienes;
    /** Barra de menús.*/
    private JMenuBar menus;
    /** Menú 'Archivo'.*/
    private JMenu config;
    /** Menú 'Herramientas'.*/
    private JMenu herramientas;
    /** Menú 'Ayuda'.*/
    private JMenu ayuda;
    /**
     * Root content panel; also the parent of error dialogs raised from the background query
     * thread.
     */
    static JPanel p;
    /**
     * Help menu items for instructions, about and collaborators, all handled in actionPerformed.
     */
    private JMenuItem como;
    private JMenuItem acerca;
    private JMenuItem colabor;
    /** Opción Salir.*/
    private JMenuItem salir;
    /** Opción Preferencias.*/
    private JMenuItem configura;
    /** Opción Imágenes.*/
    private JMenuItem confImages;
    /** Opción Actualizar.*/
    private JMenuItem update;
    /** Opción de configuración de la actualización.*/
    private JMenuItem confUpd;
    /**
     * Toolbar filled by addBotones, which writes to this field directly, so it must be created
     * before that call.
     */
    private JToolBar tb;
    /** ScrollPane en el que se viusalizan los resultados.
    Es un JScrollPane porque la lista de resutados articula un JTable y porque permite scroll
    vertical de los resultados.*/
    static JScrollPane scrollPane;
    /** TextTield en el que se imprimen los mensajes.*/
    static JTextField letrero;
    /** JTabbedPanel que permite sobreponer las tres pantallas del Atlas (bsuqueda avanzada, lista de
    resultados y estudio.*/
    static JTabbedPane pest;
    /**
     * Search tab, laid out by busqConstruct.
     */
    static JPanel busquedas;
    /**
     * Result tab; resConstruct swaps its table scroll pane and the paginacion panel in and out on
     * each run.
     */
    static JPanel resultados;
    /** JSplitPane que divide visual ala estructura que está siendo estudiada.*/
    static JSplitPane estudio;
    /**
     * Simple search radio; selecting it enables the category combo and turns the form's compound
     * mode off.
     */
    private JRadioButton busqSimpl;
    /**
     * Compound search radio; selecting it disables the category combo and enables the and/or
     * combo.
     */
    private JRadioButton busqCompl;
    /**
     * Groups the two radios so that selecting one deselects the other.
     */
    private ButtonGroup busqBul;
    /**
     * Zoom buttons step the study image through 0.5, 0.75 and 1; each is disabled at its limit.
     */
    static JButton zmas;
    static JButton zmenos;
    /**
     * Stop button; enabled only while a background load runs, and clicking it just clears
     * cargaFlag.
     */
    static JButton stop;
    /**
     * Scratch icon, reassigned before each menu item, button or tab is created.
     */
    static ImageIcon toolIcon;
    /**
     * Labels shown in the category combo; entry 0 is a prompt that never triggers a query.
     */
    private Vector aparatos;
    /**
     * Paging panel south of the result table; null whenever no results are shown, which
     * stateChanged uses to disable the message field.
     */
    static JPanel paginacion;
    /**
     * Category combo for simple search; its items come from aparatos.
     */
    private static JComboBox aparats;
    /**
     * And/or combo built from bulops; disabled until compound search is chosen.
     */
    private static JComboBox andor;
    /**
     * Search form that adds its own fields to the search tab's grid.
     */
    private Formulario form;
    /** ScrollPane del panel izquierdo del estudio.*/
    static JScrollPane jscl;
    /** ScrollPane del panel derecho del estudio.*/
    static JScrollPane jsc;
    private static JSplitPane split;
    /**
     * Left side of the study split, rebuilt for each preparation by estConstruct; null until the
     * first preparation loads.
     */
    static lSP leftSplitPanel;
    /**
     * Right side of the study split; its zoom level is read through rSP.zoom by the zoom handlers.
     */
    static rSP rightSplitPanel;
    /** operador de relación (AND, OR) entre las condiciones booleanas.*/
    static String operador;
    /** ListSelectionModel para los objetos de resultados.*/
    static ListSelectionModel rowSM;
    /** Preparación que está siendo estudiada.*/
    static Preparacion prepar;
    /** Listado de identificadores de imágenes.*/
    static ArrayList pid;
    /** Panel que se muestra al seleccionar Archivo > Parámetros de conexión.*/
    private static ConfPanel confPan;
    /**
     * Dialog for the update settings, created anew each time its menu item is chosen.
     */
    private static ConfUpdPanel confUpdPan;
    /** Sesión SQL 'principal', que atiende las peticiones de búsquedas, identificación de estructuras.*/
    static Sqeles sesion;
    /**
     * Second and third sessions share the connection settings of sesion; all three are closed
     * before an update and reinitialised after it.
     */
    static Sqeles sesion1;
    static Sqeles sesion2;
    /** Total de preparaciones existentes en la BD que satisfacen las condiciones de la búsqueda.*/
    static int numPrep;
    /**
     * Connection settings read from histo.cfg in the constructor; initdb builds the JDBC URL from
     * them, and ipRem is also the host for remote thumbnails.
     */
    static String ipRem;
    static String portRem;
    static String dbName;
    static String userDb;
    static String passwdDb;
    /**
     * Help window, created each time the instructions item is chosen.
     */
    static TreeDemo treeDemo;
    /**
     * Host and path split from the uurl setting at its first '/', e.g. "host/atlas/upd" gives
     * "host" and "atlas/upd"; getRemoteMaxId uses both.
     */
    static String updIpImg;
    static String updDirImg;
    /** Directorio de las imágenes cuando la BD es local.*/
    static File dirImages = new File("../../images");
    /**
     * Labels for the and/or combo: index 0 is the prompt, then "and", then "or".
     */
    private String[] bulops;
    /**
     * Zero-based result page; page pag shows rows pag*MAX_PREP up to pag*MAX_PREP+MAX_PREP-1 of
     * the query.
     */
    static int pag;
    /**
     * Paging buttons, recreated on every result run that has rows.
     */
    static JButton prev;
    static JButton next;
    /** Número máximo de tuplas a mostrar por página - ventana - en el panel de 'Lista de resultados'.*/
    private static final int MAX_PREP=10; // Número máximo de tuplas a mostrar por página - ventana -
    /**
     * Last category sent as a query, so that selecting the same category again, or the deselect
     * event of the old one, does not rerun it.
     */
    private String itemTemp="";
    /** Flag que informa de si está en curso una operación que ocupa el sistema y acceso a la BD
    como es la carga de la imagen o la realización de una consulta.*/
    static volatile boolean cargaFlag;
    /** Indica si se está cargando una imagen para su estudio.*/
    static boolean estImagen=false;

    //parte idiomas
    /** Instancia de los idiomas.*/
    static Locale loca;
    /**
     * Localised text bundles: princip is loaded in main and the others in the constructor, all for
     * the locale in loca.
     */
    static ResourceBundle princip;
    static ResourceBundle busqp;
    static ResourceBundle resp;
    static ResourceBundle estp;
    static ResourceBundle errorp;
    /**
     * Collaborators window, created each time its menu item is chosen.
     */
    static Colabor colab;

    /** Conjunto de parámetros necesarios para el acceso y uso de la base de datos. Se encuentran en el fichero de configuración de la aplicación: histo.cfg.*/
    static Properties proper;

    /**
     * Maps each localised category label to the id string handed to Consulta; the prompt label has
     * no entry.
     */
    Hashtable hashAp;

    /**
     * Period in milliseconds of the timer that polls the update task.
     */
    public static final int ONE_SECOND = 1000;
    /**
     * Chunk size for copying zip entries to disk, used for both the byte array and the output
     * buffer.
     */
    final int BUFFER=2048;

    //para el progreso de la actualización
    private ProgressMonitor progressMonitor;
    /**
     * Fires TimerListener once per ONE_SECOND while an update runs.
     */
    private Timer timer;
    /**
     * Update task; started in actionPerformed and polled for progress, messages and completion.
     */
    private LongTask task;
    /**
     * Image state of the current preparation, reset to null by estConstruct before a new one
     * loads.
     */
    static Image image;
    static BufferedImage bimage;
    static Graphics2D big;

    // Fecha de la última versión
    private Date d;
    /**
     * Short date format used to parse the dateu setting for the status bar.
     */
    private DateFormat dF;
    /**
     * Status bar: the left label shows sesion.getMaxId and the right one the last update date;
     * TimerListener refreshes both after a local update.
     */
    private JPanel statusPanel;
    private JLabel leftStatus;
    private JLabel rightStatus;

    /**
     * Flipped each time the study tab is shown, so the two hints alternate in the message field.
     */
    static boolean estudioTips=false; // Es false si se muestra la identificación de las etiquetas, true
    // si se muestra el tutorial con la inetraacción picWidget

    /** Constructor.*/
    public Histologia(){
        // Reads proper, princip and loca, so main must set them before creating the frame.
        super();

        // Icon path is built from "." and so resolves against the working directory.
        super.setIconImage(Toolkit.getDefaultToolkit().
        createImage(new StringBuffer().append(new File(".").toString())
        .append("/images/atl20.jpg").toString()));

        // These settings replace any values main assigned; getProperty returns null for keys
        // absent from histo.cfg.
        ipRem=proper.getProperty("ip");
        portRem=proper.getProperty("port");
        dbName=proper.getProperty("db");
        userDb=proper.getProperty("user");
        passwdDb=proper.getProperty("passwd");

        // uurl must be present and contain a '/': a null value or an indexOf result of -1 makes
        // the substring calls throw.
        String uurl=proper.getProperty("uurl");
        int ind=uurl.indexOf('/');
        updIpImg=uurl.substring(0,ind);
        updDirImg=uurl.substring(ind+1);

        // salida en ingles o español
        busqp= ResourceBundle.getBundle("Bus", loca);
        estp= ResourceBundle.getBundle("Est", loca);
        errorp= ResourceBundle.getBundle("Error", loca);
        resp= ResourceBundle.getBundle("Res", loca);

        // Order matters: index 0 is the prompt that itemStateChanged treats as "and", then the two
        // operators.
        bulops=new String[3];
        bulops[0]=busqp.getString("selo");
        bulops[1]=busqp.getString("y");
        bulops[2]=busqp.getString("o");
        // Sessions must be open before the status bar is built, since it calls sesion.getMaxId.
        initdb();
        menus=new JMenuBar();
        setJMenuBar(menus);

        config=new JMenu(princip.getString("archi"));
        config.setBackground(Color.decode("#E2E9E8"));
        config.setMnemonic('A');
        menus.add(config);

        toolIcon=new ImageIcon("images/network.png");
        configura=new JMenuItem(princip.getString("conser"),toolIcon);
        configura.setMnemonic('S');
        configura.addActionListener(this);
        // The tipo setting must be present; server settings are offered only for a remote
        // database.
        if (proper.getProperty("tipo").equals("remoto")){
            configura.setEnabled(true);
        }
        else configura.setEnabled(false);
        config.add(configura);

        toolIcon=new ImageIcon("images/blender.png");
        confImages=new JMenuItem(princip.getString("confImages"),toolIcon);
        confImages.setMnemonic('I');
        confImages.addActionListener(this);
        // The image folder can be chosen only for a local database, where thumbnails are read from
        // dirImages.
        if (proper.getProperty("tipo").equals("local")) {
            confImages.setEnabled(true);
        }
        else confImages.setEnabled(false);
        config.add(confImages);

        toolIcon=new ImageIcon("images/package_settings.png");
        confUpd=new JMenuItem(princip.getString("confupd"),toolIcon);
        confUpd.setMnemonic('u');
        confUpd.addActionListener(this);
        // Update settings are available in both local and remote modes.
        config.add(confUpd);


        config.addSeparator();

        toolIcon=new ImageIcon("images/exit.png");
        salir=new JMenuItem(princip.getString("cerrar"),toolIcon);
        salir.setMnemonic('c');
        salir.addActionListener(this);
        config.add(salir);

        // Adding config again does not duplicate it, because Container.add first removes a
        // component from its current parent.
        menus.add(config);

        herramientas=new JMenu(princip.getString("herra"));
        herramientas.setBackground(Color.decode("#E2E9E8"));
        herramientas.setMnemonic('t');

        // Actualizar
        toolIcon=new ImageIcon("images/reload.png");
        update=new JMenuItem(princip.getString("update"),toolIcon);
        update.addActionListener(this);
        update.setMnemonic('u');
        herramientas.add(update);

        menus.add(herramientas);

        ayuda=new JMenu(princip.getString("ayu"));
        ayuda.setBackground(Color.decode("#E2E9E8"));
        ayuda.setMnemonic('y');

        toolIcon=new ImageIcon("images/contents.png");
        como=new JMenuItem(princip.getString("instruc"),toolIcon);
        como.setMnemonic('I');
        como.addActionListener(this);
        como.setEnabled(true);
        ayuda.add(como);

        toolIcon=new ImageIcon("images/idea.png");
        acerca=new JMenuItem(princip.getString("acer"),toolIcon);
        acerca.setMnemonic('A');
        acerca.addActionListener(this);
        acerca.setEnabled(true);
        ayuda.add(acerca);

        toolIcon=new ImageIcon("images/personal.png");
        colabor=new JMenuItem(princip.getString("col"),toolIcon);
        colabor.setMnemonic('C');
        colabor.addActionListener(this);
        colabor.setEnabled(true);
        ayuda.add(colabor);

        menus.add(ayuda);

        // barra con el letrero y los botones de stop y zoom
        tb=new JToolBar();
        // Creates letrero, stop and the zoom buttons, which stateChanged uses; they must exist
        // before tabs are added.
        addBotones(tb);
        tb.setFloatable(false);

        //Construcción panel principal
        p=new JPanel();
        p.setLayout(new BorderLayout());
        // The toolbar sits above the tab pane inside p.
        p.add("North",tb);

        /** Construcción del JTabbedPanel que permite alternar entre las tres ventanas: búsquedas, lista de
        resultados y estudio.*/
        pest=new JTabbedPane();
        // Registered before the tabs are added, so adding the first tab already calls
        // stateChanged, which needs letrero and the zoom buttons from addBotones.
        pest.addChangeListener(this);

        busquedas=new JPanel();
        // Also creates the form and the combos read by itemStateChanged.
        busqConstruct(busquedas);

        resultados=new JPanel();
        // Placeholder scroll pane; resConstruct removes it and adds its own table.
        scrollPane=new JScrollPane();
        resultados.add(scrollPane);

        // estudio es un JSPlitPane sin contenido, la imagen se añadirá cuando sea seleccionada
        // una de las filas de la tabla que se muestra en 'resultados'
        estudio=new JSplitPane();

        toolIcon=new ImageIcon("images/kappfinder.png");
        pest.addTab(princip.getString("busque"),toolIcon,busquedas);
        toolIcon=new ImageIcon("images/enhanced_browsing.png");
        pest.addTab(princip.getString("resul"),toolIcon,resultados);
        toolIcon=new ImageIcon("images/xeyes.png");
        pest.addTab(princip.getString("ima"),toolIcon,estudio);

        // Result and study tabs stay disabled until a query or a preparation fills them.
        pest.setSelectedIndex(0);
        pest.setEnabledAt(1,false);
        pest.setEnabledAt(2,false);

        p.add("Center",pest);

        getContentPane().add(p);

        // Crear la barra de estados.
        try {
            // A missing or unparseable dateu setting throws and skips the whole status bar, and
            // the window still opens.
            dF=DateFormat.getDateInstance(DateFormat.SHORT);
            d=dF.parse(proper.getProperty("dateu"));

            // Crear la barra de estados.
            statusPanel = new JPanel();
            leftStatus = new JLabel("<html>"+princip.getString("totalprep1")+" <font color=green>"+sesion.getMaxId()+
            "</font> "+princip.getString("totalprep2"));
            rightStatus = new JLabel("<html>"+princip.getString("dateupd")+" <font color=blue>"+
            DateFormat.getDateInstance(DateFormat.LONG).format(d)+"</font>");

            statusPanel.setLayout(new BorderLayout());
            rightStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
            leftStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
            // Fixed heights of 20 pixels; the right label gets 450 pixels and the left 150.
            rightStatus.setMinimumSize(new Dimension(450, 20));
            rightStatus.setPreferredSize(new Dimension(450, 20));
            leftStatus.setMinimumSize(new Dimension(150, 20));
            leftStatus.setPreferredSize(new Dimension(150, 20));
            statusPanel.add(leftStatus, BorderLayout.CENTER);
            statusPanel.add(rightStatus, BorderLayout.EAST);

            getContentPane().add(statusPanel, BorderLayout.SOUTH);
        }
        catch (Exception e) {e.printStackTrace(); }

        // Añade el WindowListener.
        addWindowListener ( new WindowAdapter () {
            // Closing the window ends the whole JVM, not only this frame.
            public void windowClosing ( WindowEvent event ) {
                dispose();
                System.exit ( 0 );
            }
        }
        );
    }

    /**
     * Opens the three sessions: with the no-argument constructor for a local database, otherwise
     * with a PostgreSQL JDBC URL built as host:port/database from the connection fields, then
     * calls initdb on each.
     */
    static void initdb(){
        if (proper.getProperty("tipo").equals("local")) {
            sesion = new Sqeles();
            sesion1 = new Sqeles();
            sesion2 = new Sqeles();
        }
        else {
            sesion = new Sqeles("jdbc:postgresql://"+ipRem+":"+portRem+"/"+dbName,userDb,passwdDb);
            sesion1 = new Sqeles("jdbc:postgresql://"+ipRem+":"+portRem+"/"+dbName,userDb,passwdDb);
            sesion2 = new Sqeles("jdbc:postgresql://"+ipRem+":"+portRem+"/"+dbName,userDb,passwdDb);
        }

        sesion.initdb();
        sesion1.initdb();
        sesion2.initdb();
    }

    /**
     * Loads preparation prid on a new thread; estImagen makes the result list ignore clicks while
     * it loads, and cargaFlag is set true so an earlier stop does not cancel this load.
     */
    static void estConstruct(Object prid){
        estImagen=true;
        cargaFlag=true;
        Thread estThread= new Thread() {
            public void run() {
                stop.setEnabled(true);
                // Checkpoint repeated below: if stop cleared cargaFlag, restore the result
                // message, disable stop and abandon the load.
                if (!cargaFlag){
                    letrero.setText("Hay "+numPrep+" preparaciones disponibles. "+resp.getString("clic"));
                    stop.setEnabled(false);
                    estImagen=false;
                    return;
                }

                // Drops the previous image and detaches the shared mouse handler from the old
                // right panel before it is discarded.
                image=null;
                bimage=null;
                big=null;
                if (rightSplitPanel!=null){
                    rightSplitPanel.removeMouseMotionListener(rSP.raton);
                    rightSplitPanel.removeMouseListener(rSP.raton);
                }
                rSP.raton=null;
                rightSplitPanel=null;
                prepar=null;
                leftSplitPanel=null;

                // prid comes from the pid list, which holds the string ids read in resConstruct.
                prepar=new Preparacion((String)prid);
                prepar.datos();

                System.out.println("Fin de cargar datos");

                if (!cargaFlag){
                    letrero.setText("Hay "+numPrep+" preparaciones disponibles. "+resp.getString("clic"));
                    stop.setEnabled(false);
                    estImagen=false;
                    return;
                }


                leftSplitPanel= new lSP();
                jscl=new JScrollPane(leftSplitPanel);

                try {
                    rightSplitPanel=new rSP();
                }
                catch (IOException e){
                    // Without its image the preparation cannot be studied: the user is told and
                    // the list is left as after a stop.
                    JOptionPane.showMessageDialog ( p, errorp.getString("ima"),errorp.getString("con"),JOptionPane.ERROR_MESSAGE);
                    letrero.setText("Hay "+numPrep+" preparaciones disponibles. "+resp.getString("clic"));
                    stop.setEnabled(false);
                    leftSplitPanel=null;
                    estImagen=false;
                    return;
                }
                jsc=new JScrollPane(rightSplitPanel);
                // Simple scroll mode repaints the whole viewport on each scroll.
                jsc.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

                estudio.setTopComponent(jscl);
                estudio.setBottomComponent(jsc);
                // Left pane gets 180 pixels; one-touch arrows let the user collapse either side.
                estudio.setDividerLocation(180);
                estudio.setOneTouchExpandable(true);
                estudio.revalidate();
                estudio.repaint();

                if (!cargaFlag){
                    letrero.setText("Hay "+numPrep+" preparaciones disponibles. "+resp.getString("clic"));
                    stop.setEnabled(false);
                    estImagen=false;
                    return;
                }
                // A freshly loaded image starts with only zoom in available.
                zmenos.setEnabled(false);
                zmas.setEnabled(true);
                stop.setEnabled(false);
                estImagen=false;
                // The study tab is enabled and shown only after a load that was not stopped.
                pest.setEnabledAt(2,true);
                pest.setSelectedIndex(2);

            }
        };
        estThread.start();
    }

    /**
     * Runs Formulario.consult on a new thread, counting every matching row into numPrep while
     * keeping only the rows of page pag, then rebuilds the result table and paging buttons. Runs
     * share sesion.rs, numPrep and pid, so each waits until the previous one has finished.
     */
    static void resConstruct(){
        cargaFlag=true;
        Thread thread= new Thread() {
            public void run() { synchronized (Histologia.class) {
                stop.setEnabled(true);

                if (!cargaFlag){
                    stop.setEnabled(false);
                    letrero.setText(busqp.getString("bustex"));
                    return;
                }
                // co counts rows scanned, cotot rows kept for this page; cotot also indexes imdata
                // and the technique loop.
                int co=0;
                numPrep=0;
                int cotot=0;
                // Removes the previous table before a new one is added.
                resultados.remove(scrollPane);
                resultados.setLayout(new BorderLayout());
                resultados.setFont(new Font("SansSerif",Font.BOLD,20));
                if (!cargaFlag) {
                    stop.setEnabled(false);
                    letrero.setText(busqp.getString("bustex"));
                    return;
                }

                // Parallel lists per kept row: name, technique id and technique name; imdata holds
                // the thumbnails and has room for MAX_PREP plus one.
                ArrayList nombres=new ArrayList();
                ArrayList tqid=new ArrayList();
                ArrayList tecnicas=new ArrayList();
                ImageIcon[] imdata=new ImageIcon[MAX_PREP+1];
                // Replaced on each run, so a table row index maps straight to the preparation id
                // in pid.
                pid=new ArrayList();

                try{
                    // Fills sesion.rs, which the loop below reads to its end.
                    sesion.query(Formulario.consult.getConsulta());

                    System.out.println("Consulta: "+Formulario.consult.getConsulta());
                    co=0;
                    cotot=0;
                    System.out.println("CO y COTOT = 0");
                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }
                    while (sesion.rs.next()){
                        numPrep++;
                        // With pag 2 and MAX_PREP 10, only rows with co from 20 to 29 are kept;
                        // the rest are just counted.
                        if (co>=pag*MAX_PREP && co<((pag+1)*MAX_PREP) ){
                            String id=sesion.rs.getString("pid");
                            pid.add(id);
                            // mayini capitalises the name for display and throws on an empty or
                            // null value.
                            nombres.add(mayini(sesion.rs.getString("prepa")));
                            System.out.println("\n"+sesion.rs.getString("prepa"));
                            tqid.add(sesion.rs.getString("tcid"));

                            if (!cargaFlag) {
                                letrero.setText(busqp.getString("bustex"));
                                stop.setEnabled(false);
                                return;
                            }

                            try{
                                // Local thumbnails are read as "<id>p.jpg" from dirImages; remote
                                // ones from the images folder on the ipRem web server.
                                if (proper.getProperty("tipo").equals("local")){
                                    System.out.println("Thumbnail local");
                                    File fichero=new File(dirImages,id+"p"+".jpg");

                                    imdata[cotot]=new ImageIcon(fichero.toString());

                                }
                                else{
                                    System.out.println("Thumbnail de red");
                                    String ImageDir="http://"+ipRem+"/images/";
                                    ImageDir=ImageDir.concat(id+"p"+".jpg");
                                    imdata[cotot]=new ImageIcon(new URL(ImageDir));
                                }
                            }
                            catch(MalformedURLException m){
                                JOptionPane.showMessageDialog ( p, errorp.getString("ser"),errorp.getString("con"),JOptionPane.ERROR_MESSAGE);
                                m.printStackTrace();
                            }

                            co++;
                            System.out.println("CO: "+co+" COTOT: "+cotot+" PAG; "+pag);
                            cotot++;

                        }
                        else{
                            if (!cargaFlag) {
                                stop.setEnabled(false);
                                letrero.setText(busqp.getString("bustex"));
                                return;
                            }
                            co++;
                            System.out.println("co: "+co);

                        }
                    }
                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }
                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }
                    /**Consulta de la técnica de cada preparación.*/
                    System.out.println("Cosultando tecnica");
                    // Runs after the main loop because qttec replaces sesion.rs; every returned
                    // row is appended, so tecnicas matches nombres only when each query yields one
                    // row.
                    for (int i=0; i<cotot;i++){
                        sesion.qttec((String)tqid.get(i));
                        while (sesion.rs.next()){
                            tecnicas.add(mayini(sesion.rs.getString("tecnica")));

                        }
                    }
                }
                catch(SQLException e1){
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog ( p, errorp.getString("ser"),errorp.getString("con"),JOptionPane.ERROR_MESSAGE);

                    System.out.println("Error consultado la base de datos");
                }

                if (!cargaFlag) {
                    stop.setEnabled(false);
                    letrero.setText(busqp.getString("bustex"));
                    return;
                }
                // Table and paging are rebuilt only when this page kept at least one row.
                if (cotot>0){
                    // Generar la tabla resultado
                    System.out.println("Creando modelo");
                    ModTabla md=new ModTabla(nombres.toArray(),tecnicas.toArray(),imdata);
                    System.out.println("Creando tabla");
                    JTable mt=new JTable(md);

                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }

                    System.out.println("Configurando tabla");
                    // Rows are 55 pixels high to fit the thumbnails.
                    mt.setRowHeight(55);

                    // Single selection, so the minimum selected index is the clicked row.
                    mt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    rowSM = mt.getSelectionModel();

                    // Ignores empty selections, events while the user is still adjusting, and
                    // clicks while a preparation loads; clearing the selection fires another event
                    // that the empty-selection test ignores, and lets the same row be clicked
                    // again.
                    rowSM.addListSelectionListener(new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent e) {
                            ListSelectionModel sm = (ListSelectionModel) e.getSource();
                            if (rowSM.isSelectionEmpty()) {
                            } else if (rowSM.getValueIsAdjusting()) {
                            } else if (estImagen) {
                            } else {
                                int selectedRow = sm.getMinSelectionIndex();
                                System.out.println("Elegido la tupla: "+selectedRow);
                                letrero.setText(estp.getString("car"));
                                estConstruct(Histologia.pid.get(selectedRow));
                                sm.clearSelection();
                            }
                        }
                    });

                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }

                    // Height of the table view: 18 plus one row height per row, e.g. 10 rows of 55
                    // give 568 pixels.
                    int tam=18+mt.getRowCount()*mt.getRowHeight();
                    scrollPane=new JScrollPane(mt);
                    scrollPane.setAlignmentX(Component.CENTER_ALIGNMENT);
                    // Removes the old paging panel so that only one is ever shown.
                    if (paginacion!=null){
                        next=null;
                        prev=null;
                        resultados.remove(paginacion);
                        paginacion=null;
                        if (!cargaFlag) {
                            stop.setEnabled(false);
                            letrero.setText(busqp.getString("bustex"));
                            return;
                        }
                    }
                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("busxtex"));
                        return;
                    }

                    // New buttons on each run; their listeners change the static pag and rerun the
                    // whole query.
                    toolIcon=new ImageIcon("images/forward.png");
                    next=new JButton(toolIcon);
                    toolIcon=new ImageIcon("images/back.png");
                    prev=new JButton(toolIcon);

                    next.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            pag++;
                            prev.setEnabled(true);
                            resConstruct();
                        }
                    });

                    prev.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            // Going back to page 0 disables prev at once; the rebuilt panel does
                            // the same.
                            pag--;
                            if (pag==0) prev.setEnabled(false);
                            resConstruct();
                        }
                    });
                    // Width is fixed at 775 pixels.
                    scrollPane.setPreferredSize(new Dimension(775,tam));

                    resultados.add("Center",scrollPane);

                    paginacion=new JPanel();

                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }

                    // The last page is reached when earlier pages plus this one cover numPrep,
                    // e.g. 25 rows, pag 2 and cotot 5 give 20 plus 5, which disables next.
                    if (pag==0) prev.setEnabled(false); // límite del principio
                    if (numPrep==(pag*MAX_PREP)+cotot) next.setEnabled(false); // límite del final

                    paginacion.add(prev);
                    paginacion.add(next);

                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }

                    resultados.add("South",paginacion);
                    pest.setEnabledAt(1,true);
                    pest.setSelectedIndex(1);

                    // Forzamos el repintado de resultados
                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }

                    // Components were added and removed, so the layout must be recomputed before
                    // painting.
                    resultados.revalidate();
                    resultados.repaint();
                    stop.setEnabled(false);
                }
                else{
                    if (!cargaFlag) {
                        stop.setEnabled(false);
                        letrero.setText(busqp.getString("bustex"));
                        return;
                    }
                    // With no rows the paging panel is dropped, so stateChanged treats the result
                    // list as empty.
                    if (paginacion!=null){
                        next=null;
                        prev=null;
                        resultados.remove(paginacion);
                        paginacion=null;

                    }
                    letrero.setEnabled(true);
                    letrero.setText(resp.getString("no"));
                    // Neither results nor study can be opened until a query returns rows.
                    pest.setEnabledAt(1,false);
                    pest.setEnabledAt(2,false);
                }
            }}
        };
        thread.start();
    }

    /**
     * Lays out the search tab in a grid: the simple radio at column 0 row 0, the category combo at
     * column 1 row 1, the compound radio at row 2 and the and/or combo at column 1 row 3; the same
     * layout and constraints go to Formulario.
     */
    private void busqConstruct(JPanel p1){

        GridBagLayout layout=new GridBagLayout();
        GridBagConstraints constraints=new GridBagConstraints();
        p1.setLayout(layout);

        // West anchor is kept for every cell placed with this constraints object.
        constraints.anchor=GridBagConstraints.WEST;
        busqSimpl=new JRadioButton(busqp.getString("buste"));
        busqSimpl.setSelected(true);
        busqSimpl.addItemListener(this);
        constraints.gridx=0;
        constraints.gridy=0;
        layout.setConstraints(busqSimpl,constraints);
        p1.add(busqSimpl);

        // Display order of the categories; entry 0 is the prompt, and the ids in hashAp follow a
        // different order.
        aparatos=new Vector();
        aparatos.add(busqp.getString("sete"));
        aparatos.add(busqp.getString("egla"));

        aparatos.add(busqp.getString("conjun"));
        aparatos.add(busqp.getString("tegu"));
        aparatos.add(busqp.getString("carhue"));
        aparatos.add(busqp.getString("sangre"));
        aparatos.add(busqp.getString("muscu"));
        aparatos.add(busqp.getString("tener"));
        aparatos.add(busqp.getString("circu"));
        aparatos.add(busqp.getString("adi"));
        aparatos.add(busqp.getString("respi"));
        aparatos.add(busqp.getString("orhe"));
        aparatos.add(busqp.getString("uri"));
        aparatos.add(busqp.getString("oren"));
        aparatos.add(busqp.getString("gefe"));
        aparatos.add(busqp.getString("gemas"));
        aparatos.add(busqp.getString("orsen"));

        // Ids 1 to 16, passed as strings to Consulta; lookups use the localised label, so they
        // match only in the current locale.
        hashAp=new Hashtable();
        hashAp.put(busqp.getString("tegu"),"1");
        hashAp.put(busqp.getString("egla"),"2");
        hashAp.put(busqp.getString("carhue"),"3");
        hashAp.put(busqp.getString("tener"),"4");
        hashAp.put(busqp.getString("adi"),"5");
        hashAp.put(busqp.getString("sangre"),"6");
        hashAp.put(busqp.getString("orhe"),"7");
        hashAp.put(busqp.getString("muscu"),"8");
        hashAp.put(busqp.getString("conjun"),"9");
        hashAp.put(busqp.getString("uri"),"10");
        hashAp.put(busqp.getString("respi"),"11");
        hashAp.put(busqp.getString("circu"),"12");
        hashAp.put(busqp.getString("gefe"),"13");
        hashAp.put(busqp.getString("gemas"),"14");
        hashAp.put(busqp.getString("orsen"),"15");
        hashAp.put(busqp.getString("oren"),"16");

        // The combo shows the aparatos vector as its item list.
        aparats=new JComboBox(aparatos);
        aparats.addItemListener(this);
        aparats.setEnabled(true);
        constraints.gridx=1;
        constraints.gridy=1;
        layout.setConstraints(aparats,constraints);
        p1.add(aparats);

        busqCompl=new JRadioButton(busqp.getString("buscon"));
        busqCompl.addItemListener(this);
        busqBul=new ButtonGroup();
        busqBul.add(busqSimpl);
        busqBul.add(busqCompl);

        constraints.gridx=0;
        constraints.gridy=2;
        layout.setConstraints(busqCompl,constraints);
        p1.add(busqCompl);

        // Disabled until the compound radio is selected.
        andor=new JComboBox(bulops);
        andor.addItemListener(this);
        andor.setEnabled(false);

        constraints.gridx=1;
        constraints.gridy=3;
        layout.setConstraints(andor,constraints);
        p1.add(andor);

        // Formulario places its fields in the same grid, continuing from the rows used above.
        form=new Formulario(p1,layout,constraints);
        // busquedas is later added as a tab, which moves it out of the content pane again.
        getContentPane().add(p1);
    }

    private void addBotones(JToolBar t) {
        toolIcon=new ImageIcon("images/stop.png");
        stop=new JButton(toolIcon);
        // Stays disabled until a background load enables it.
        stop.setEnabled(false);
        stop.addActionListener(this);

        toolIcon=new ImageIcon("images/viewmag+.png");
        zmas=new JButton(toolIcon);
        zmas.addActionListener(this);

        toolIcon=new ImageIcon("images/viewmag-.png");
        zmenos=new JButton(toolIcon);
        zmenos.addActionListener(this);

        // Read-only message field, 20 columns wide, used for every status message.
        letrero=new JTextField("",20);
        tb.add(letrero);

        tb.add(stop);
        tb.add(zmenos);
        tb.add(zmas);

        letrero.setEditable(false);
        letrero.setEnabled(true);

    }

    /**
     * Dispatches on the event source; each menu item and toolbar button registered this frame as
     * its listener.
     */
    public void actionPerformed(ActionEvent e){
        Object o=e.getSource();
        if (o==salir){
            dispose();
            System.exit(0);
        }
        else if (o==configura){
            // A new server settings dialog each time.
            confPan=new ConfPanel();
            confPan.setTitle(princip.getString("conser"));
            confPan.setSize(420,220);
            confPan.show();
        }

        else if (o==stop){
            // Only clears the flag; a running load stops at its next checkpoint.
            cargaFlag=false;
        }
        else if (o==zmenos){
            System.out.println("Reducir");
            // Zoom out steps from 1 to 0.75 to 0.5; at any other level nothing happens.
            if (rSP.zoom==1){
                rightSplitPanel.zoom(0.75);
                zmas.setEnabled(true);
                rightSplitPanel.revalidate();
                rightSplitPanel.repaint();
            }
            else if (rSP.zoom==0.75){
                rightSplitPanel.zoom(0.5);
                zmenos.setEnabled(false);
                rightSplitPanel.revalidate();
                rightSplitPanel.repaint();
            }
        }
        else if (o==zmas){
            System.out.println("Aumentar");
            if (rSP.zoom==0.5){
                rightSplitPanel.zoom(0.75);
                zmenos.setEnabled(true);
                rightSplitPanel.revalidate();
                rightSplitPanel.repaint();
            }
            else if (rSP.zoom==0.75){

                // Reaching full size disables zoom in and keeps zoom out enabled.
                rightSplitPanel.zoom(1.0);
                zmenos.setEnabled(true);
                zmas.setEnabled(false);
                rightSplitPanel.revalidate();
                rightSplitPanel.repaint();
            }
        }

        else if (o==como){
            treeDemo=new TreeDemo();
            treeDemo.setTitle(princip.getString("ay"));
            treeDemo.setSize(700,500);
            treeDemo.setVisible(true);
        }

        else if (o==acerca){
            quienes=new Acerca(this);
            quienes.setSize(550,400);
            Dimension msize=quienes.getSize();
            Dimension fsize=getSize();
            Point fLoc=getLocation();
            // Centres the dialog on the frame: a frame of 800 by 570 at (100, 50) and a dialog of
            // 550 by 400 give (225, 135).
            quienes.setLocation((fsize.width-msize.width)/2+fLoc.x,
            (fsize.height-msize.height)/2+fLoc.y);
            // Modal, so the frame receives no input until the dialog closes.
            quienes.setModal(true);
            quienes.show();
        }
        else if (o==colabor){
            colab=new Colabor();
            colab.setTitle(princip.getString("col"));
            colab.pack();
            colab.setVisible(true);
        }

        else if (o==confImages){
            // Only folders can be picked; cancelling leaves dirImages unchanged.
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int returnVal = chooser.showDialog(this,
            "Directorio de las imágenes");
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                dirImages=chooser.getSelectedFile();
                System.out.println("Las imagenes seran leidas de ese directorio"+dirImages.toString());
            }

        }

        else if (o==update){
            int locId=sesion.getMaxId();
            int remId=getRemoteMaxId();

            // An update is offered only when the remote id is larger; after a failed read remId is
            // -1, so neither the prompt nor the up-to-date message appears.
            if (locId<remId){
                int respuesta=JOptionPane.showConfirmDialog(f,
                princip.getString("askupd"),
                princip.getString("askupdtit"),
                JOptionPane.YES_NO_OPTION);
                if (respuesta==JOptionPane.YES_OPTION){
                    System.out.println("Cerrando sesiones...");
                    // Sessions are closed before the task runs; TimerListener reopens them after a
                    // cancel, a failed download or a local update.
                    sesion.close();
                    sesion1.close();
                    sesion2.close();

                    System.out.println("Progress: "+(remId-locId));

                    // Two steps per missing id, e.g. local 40 and remote 45 give 10 steps, and the
                    // monitor range is 0 to 12.
                    task=new LongTask(2*(remId-locId),locId);

                    // Timer events run on the event thread, where TimerListener updates the
                    // monitor.
                    timer= new Timer(ONE_SECOND, new TimerListener());
                    progressMonitor=new ProgressMonitor(this,"Actualización del Atlas","",0,2*(remId-locId)+2);
                    progressMonitor.setProgress(0);

                    timer.start();
                    task.go();
                }

            }
            else if (remId>-1){
                JOptionPane.showMessageDialog(f,"El Atlas se encuentra actualizado a la última versión disponible");
            }

        }
        else if (o==confUpd){
            // A new update settings dialog each time.
            confUpdPan=new ConfUpdPanel();
            confUpdPan.setTitle(princip.getString("upanel"));
            confUpdPan.setSize(350,150);
            confUpdPan.show();

        }
    }

    /* Returns -1 if couldn't read remote version */

    int getRemoteMaxId(){
        // Sends a bare request line for "/<updDirImg>/maxid" to port 80 of updIpImg and reads
        // until the server closes, parsing each chunk read as a number; the last chunk parsed
        // wins, the result is truncated to int, and on any failure a dialog is shown and the last
        // parsed value, or -1, is returned.
        double msg=-1;
        try {
            InetSocketAddress isa=new InetSocketAddress(updIpImg,80);
            // ISO-8859-1 maps each byte to one char, so decoding never leaves a partial character
            // between reads.
            Charset charset=Charset.forName("ISO-8859-1");
            CharsetEncoder encoder=charset.newEncoder();
            CharsetDecoder decoder=charset.newDecoder();

            // Reads come in chunks of up to 1024 bytes, each decoded into charbuf.
            ByteBuffer feed=ByteBuffer.allocateDirect(1024);
            CharBuffer charbuf=CharBuffer.allocate(1024);

            SocketChannel sc=SocketChannel.open();
            sc.connect(isa);

            // The reply is parsed as a bare number, so it must carry no headers.
            sc.write(encoder.encode(CharBuffer.wrap("GET /"+updDirImg+"/maxid \r\n\r\n")));
            System.out.println("GET /"+updDirImg+"/maxid \r\n\r\n");

            while (( sc.read( feed ) != -1 )) {
                // Switches the buffer from filling to draining before decoding.
                feed.flip();
                decoder.decode( feed, charbuf, false );
                charbuf.flip();
                System.out.print("a"+charbuf);
                // Double parsing trims surrounding whitespace, so a trailing newline is accepted;
                // any other text throws and ends the read.
                msg=Double.parseDouble(charbuf.toString());
                // Both buffers are emptied so the next read starts at position 0.
                feed.clear();
                charbuf.clear();
            }
            sc.close();
            System.out.println("Remote maxId "+msg);
        }
        catch(Exception e){
            JOptionPane.showMessageDialog ( f,
            princip.getString("updurlfail"),
            princip.getString("updurlfailtit"),
            JOptionPane.ERROR_MESSAGE);
        }
        // Truncates toward zero, e.g. 45.0 gives 45.
        return (int)msg;
    }

    /**
     * The event state is not checked, so deselect events run the same branches; a radio group
     * deselects the old button before selecting the new one, so the newly selected radio's branch
     * runs last.
     */
    public void itemStateChanged(ItemEvent e){
        ItemSelectable seleccion=e.getItemSelectable();
        if (seleccion==busqSimpl){
            // simpleSwitch enables both combos, so the and/or combo is disabled again right after.
            simpleSwitch(true);
            andor.setEnabled(false);
            form.switchF(false);
        }
        else if (seleccion==busqCompl){
            simpleSwitch(false);
            andor.setEnabled(true);
            // Index 0 is the prompt, read as "and" if it fires an event.
            andor.setSelectedIndex(0);
        }
        else if (seleccion==aparats){
            String item=(String)(e.getItem());
            // The deselect event of the previous item matches itemTemp and the prompt is excluded,
            // so only a new real category starts a query.
            if (aparatos.contains(item) && !item.equals(itemTemp) && !item.equals(aparatos.get(0))){
                // Envio de consulta
                // Maps the label to its category id; the new Consulta replaces the one
                // resConstruct reads.
                String s=(String)hashAp.get(item);
                Formulario.consult=new Consulta(s);
                Formulario.consult.querycl();
                // A new query always starts at the first page.
                pag=0;
                System.out.println("Llamando a resConstruct desde aparats");
                resConstruct();
                itemTemp=item;
                letrero.setText(resp.getString("procon"));
            }
        }
        else if (seleccion==andor){
            // Any value other than "or", including the prompt, selects "and".
            String s=(String)(e.getItem());
            if (s.equals(busqp.getString("o"))){
                operador=busqp.getString("o");
            }
            else operador=busqp.getString("y");
            form.switchF(true);
        }
    }

    /**
     * Updates the message field and zoom buttons for the tab just shown.
     */
    public void stateChanged(ChangeEvent e){
        switch (pest.getSelectedIndex()){
            case 0:
            letrero.setText(busqp.getString("bustex"));
            letrero.setEnabled(true);
            zmas.setEnabled(false);
            zmenos.setEnabled(false);
            break;

            case 1:
            // Singular wording for exactly one preparation.
            if (numPrep==1){
                letrero.setText("Hay 1 preparación disponible. "+resp.getString("clic"));
            }
            else letrero.setText("Hay "+numPrep+" preparaciones disponibles. "+resp.getString("clic"));
            // With no paging panel the result list is empty, so the message field is disabled.
            if (paginacion==null){
                letrero.setEnabled(false);
            }
            else letrero.setEnabled(true);
            zmas.setEnabled(false);
            zmenos.setEnabled(false);
            break;

            case 2:
            // Each visit shows the other of two hints in turn.
            if (estudioTips){
                letrero.setText(estp.getString("iden"));
                estudioTips=false;
            }
            else{
                letrero.setText("Para eliminar una flecha, pulsar con el botón derecho no sobre" +
                    " la misma, sino sobre la estructura que la flecha señala");
                estudioTips=true;
            }
            // No preparation has been loaded yet, so zooming stays off.
            if (leftSplitPanel==null){
                letrero.setEnabled(false);
                break;
            }
            letrero.setEnabled(true);
            // Zoom in is enabled below full size and zoom out above half size; the 0.75 level
            // enables both.
            if (rSP.zoom==0.5 || rSP.zoom==0.75) zmas.setEnabled(true);
            if (rSP.zoom==1 || rSP.zoom==0.75) zmenos.setEnabled(true);
            break;
        }
    }

    /**
     * Sets both combos to the same state; callers then adjust the and/or combo on its own.
     */
    static void simpleSwitch(boolean sw){
        aparats.setEnabled(sw);
        andor.setEnabled(sw);
    }

    /**
     * Runs each second on the event thread; once the monitor is cancelled or the task is done it
     * stops everything and then either reopens the sessions or applies the finished update.
     */
    class TimerListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            if (progressMonitor.isCanceled() || task.done()) {
                boolean cancelado=false;
                // Cancellation, or a failed download, is read before the monitor is closed.
                if (progressMonitor.isCanceled() || task.fallo) cancelado=true;
                progressMonitor.close();
                task.stop();
                timer.stop();
                if (cancelado){
                    JOptionPane.showMessageDialog ( f,
                    princip.getString("updfail"),
                    princip.getString("updfailtit"),
                    JOptionPane.ERROR_MESSAGE);

                    // Sessions closed before the update are reopened on the old data.
                    sesion.initdb();
                    sesion1.initdb();
                    sesion2.initdb();
                }
                else if (task.done()){
                    // Re-escribir la fecha de actualización en el fichero de configuración.

                    try{
                        FileOutputStream out;

                        // Local mode unpacks data.zip into the data folder, stamps the date in
                        // histo.cfg, reopens the sessions and refreshes the status bar.
                        if (proper.getProperty("tipo").equals("local")){
                            File zipFile=new File("../../data/data.zip");
                            // Descomprimir
                            if (zipFile.exists()){
                                ZipFile zf = new ZipFile(zipFile);
                                Enumeration zipFileEntries = zf.entries();
                                File dataDir = new File("../../data");
                                // The trailing separator makes the prefix test match only paths
                                // inside the folder, so a sibling such as "data2" fails it.
                                String dataDirPath = dataDir.getCanonicalPath() + File.separator;

                                // Process each entry
                                while (zipFileEntries.hasMoreElements()){
                                    // grab a zip file entry
                                    ZipEntry entry = (ZipEntry)zipFileEntries.nextElement();
                                    File destino = new File(dataDir, entry.getName());
                                    // Entries whose canonical path leaves the data folder are
                                    // skipped rather than written.
                                    if (!destino.getCanonicalPath().startsWith(dataDirPath)) {
                                        System.out.println("Entrada fuera del directorio de datos: "+entry.getName());
                                        continue;
                                    }
                                    BufferedInputStream is = new BufferedInputStream(zf.getInputStream(entry));
                                    int currentByte;

                                    // establish buffer for writing file
                                    byte data[] = new byte[BUFFER];

                                    // write the current file to disk
                                    FileOutputStream fos = new FileOutputStream(destino);
                                    BufferedOutputStream dest = new BufferedOutputStream(fos,BUFFER);

                                    // read and write until last byte is encountered
                                    while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                                        dest.write(data, 0, currentByte);
                                    }
                                    dest.flush();
                                    dest.close();
                                    is.close();
                                }
                                System.out.println("Descomprimida base de datos: ");
                                zf.close();
                                // The archive is deleted after unpacking, so a later update does
                                // not unpack it again.
                                zipFile.delete();
                            }
                            // Rewrites histo.cfg with all current settings and today's short date
                            // in dateu.
                            out = new FileOutputStream("histo.cfg");
                            proper.put("dateu",DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));
                            proper.store(out, "");
                            out.close();
                            System.out.println("local: Actualizado date");
                            JOptionPane.showMessageDialog ( f,
                            princip.getString("updaccok"));

                            // Sessions reopen on the unpacked data; the status bar shows the new
                            // maximum id and today's date.
                            sesion.initdb();
                            sesion1.initdb();
                            sesion2.initdb();
                            leftStatus.setText("<html>"+princip.getString("totalprep1")+" <font color=green>"+sesion.getMaxId()+
                            "</font> "+princip.getString("totalprep2"));
                            rightStatus.setText("<html>"+princip.getString("dateupd")+" <font color=blue>"+
                            DateFormat.getDateInstance(DateFormat.LONG).format(new Date())+"</font>");

                        }
                        else{
                            // Remote mode only stamps the date, then ends the application.
                            out = new FileOutputStream("histo.cfg");
                            proper.put("dateu",DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));
                            proper.store(out, "");
                            out.close();
                            System.out.println("Actualizado date");
                            JOptionPane.showMessageDialog ( f,
                            princip.getString("updpgok"));
                            dispose ();
                            System.exit ( 0 );
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        JOptionPane.showMessageDialog ( f,
                        princip.getString("updfail"),
                        princip.getString("updfailtit"),
                        JOptionPane.ERROR_MESSAGE);
                        sesion.initdb();
                        sesion1.initdb();
                        sesion2.initdb();
                    }
                }

            } else {
                // While running, the monitor shows the task's message and current step.
                progressMonitor.setNote(task.getMessage());
                progressMonitor.setProgress(task.getCurrent());
            }
        }
    }

    /**
     * Upper-cases the first character, e.g. "epitelio" becomes "Epitelio"; an empty string throws
     * StringIndexOutOfBoundsException and null throws NullPointerException.
     */
    static String mayini(String s){
        StringBuffer aux= new StringBuffer(s);
        aux.setCharAt(0,Character.toUpperCase(s.charAt(0)));

        return aux.toString();
    }

    /**
     * Lower-cases the first character, with the same empty and null cases as mayini.
     */
    static String minini(String s){
        StringBuffer aux= new StringBuffer(s);
        aux.setCharAt(0,Character.toLowerCase(s.charAt(0)));

        return aux.toString();
    }


    /**
     * Loads histo.cfg from the working directory, picks the locale and look and feel, then builds
     * and shows the frame.
     */
    public static void main(String[] args) {

        proper=new Properties();
        try{
            // Para ejecución desde Atlas.jar
            FileInputStream in = new FileInputStream("histo.cfg");
            proper.load(in);
            in.close();
        }
        catch(FileNotFoundException e){
            ipRem="203.0.113.10";
            portRem="5432";
            dbName="histologia";
            userDb="<db-user>";
            passwdDb="<db-password>";
        }
        catch (IOException io){
            ipRem="203.0.113.10";
            portRem="5432";
            dbName="histologia";
            userDb="<db-user>";
            passwdDb="<db-password>";
        }

        // The default locale selects every resource bundle, here and in the constructor.
        loca=Locale.getDefault();
        princip=ResourceBundle.getBundle("Princip",loca);
        System.out.println(princip.getString("intro"));

        System.out.println(args.length);
        try {
            // The look and feel is set before any component is created, so all of them use it.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception er) {
            System.out.println("L&F error");
        }
        // The constructor needs proper and princip, which are both set above.
        f=new Histologia();

        f.setTitle(princip.getString("titu"));

        // Frame size is fixed at 800 by 570 pixels.
        f.setSize(800,570);
        f.setVisible(true);
    }
}
