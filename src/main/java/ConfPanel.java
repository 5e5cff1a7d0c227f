/*
 * A form for the database connection settings: five labelled fields laid out in a grid, prefilled
 * from the static settings in Histologia. Connect copies the field texts back into those statics,
 * saves them as properties in histo.cfg, calls Histologia.initdb and hides the form. Defaults
 * refills the fields from the princip bundle without saving, Cancel just hides the form, and
 * closing the window ends the program.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Contiene el panel para pedir los datos de conexión al servidor de bases
 * de datos.
 */
class ConfPanel extends JFrame implements ActionListener {
  
  private JLabel ip, puert, db, user, passwd;
  /**
   * The text fields are static, so each new ConfPanel replaces them and any outside code reading
   * them sees the latest form.
   */
  static JTextField ipT, puertT, dbT, userT, passwdT;
  private JButton ok, cancel, pred;
  private JPanel b, dat;
  private GridBagLayout gridBag2;
  private GridBagConstraints c2;
  private ResourceBundle servip = ResourceBundle.getBundle ("Servi", 
  															Histologia.loca); 
  /**
   * Constructor.
   */
  ConfPanel () {

    b = new JPanel ();
    b.setLayout (new BorderLayout ());
    dat = new JPanel ();
    gridBag2 = new GridBagLayout ();
    c2 = new GridBagConstraints ();
    dat.setLayout (gridBag2);
    // Etiquetas
    ip = new JLabel ("IP");
    puert = new JLabel (servip.getString ("puerto"));
    db = new JLabel (servip.getString ("db"));
    user = new JLabel (servip.getString ("user"));
    passwd = new JLabel (servip.getString ("passwd"));
    // Campos de texto
    ipT = new JTextField (15);
    // Each field starts with the value currently held in Histologia, so reopening the form shows
    // the settings last applied.
    ipT.setText (Histologia.ipRem);
    puertT = new JTextField (5);
    puertT.setText (Histologia.portRem);
    dbT = new JTextField (20);
    dbT.setText (Histologia.dbName);
    userT = new JTextField (15);
    userT.setText (Histologia.userDb);
    passwdT = new JTextField (15);
    passwdT.setText (Histologia.passwdDb);
    // Botones
    ok = new JButton (servip.getString ("conec"));
    ok.addActionListener (this);
    cancel = new JButton (servip.getString ("cance"));
    cancel.addActionListener (this);
    pred = new JButton (servip.getString ("vade"));
    pred.addActionListener (this);  
    // El panel
    c2.anchor = GridBagConstraints.WEST;
    c2.gridx = 0;
    c2.gridy = 0;
    gridBag2.setConstraints (ip, c2);
    dat.add (ip);
    c2.gridx = 1;
    c2.gridy = 0;
    gridBag2.setConstraints (ipT, c2);
    dat.add (ipT);
    c2.anchor = GridBagConstraints.WEST;
    c2.gridx = 0;
    c2.gridy = 1;
    gridBag2.setConstraints (puert, c2);
    dat.add (puert);
    c2.gridx = 1;
    c2.gridy = 1;
    gridBag2.setConstraints (puertT, c2);
    dat.add (puertT);
    c2.anchor = GridBagConstraints.WEST;
    c2.gridx = 0;
    c2.gridy = 2;
    gridBag2.setConstraints (db, c2);
    dat.add (db);
    c2.gridx = 1;
    c2.gridy = 2;
    gridBag2.setConstraints (dbT, c2);
    dat.add (dbT);
    c2.anchor = GridBagConstraints.WEST;
    c2.gridx = 0;
    c2.gridy = 3;
    gridBag2.setConstraints (user, c2);
    dat.add (user);
    c2.gridx = 1;
    c2.gridy = 3;
    gridBag2.setConstraints (userT, c2);
    dat.add (userT);
    c2.anchor = GridBagConstraints.WEST;
    c2.gridx = 0;
    c2.gridy = 4;
    gridBag2.setConstraints (passwd, c2);  
    dat.add (passwd);
    c2.gridx = 1;
    c2.gridy = 4;
    gridBag2.setConstraints (passwdT, c2);  
    dat.add (passwdT);
    b.add (BorderLayout.CENTER, dat);
    JPanel k = new JPanel ();
    k.add (ok);
    k.add (cancel);
    b.add (BorderLayout.SOUTH, k);
    // The Defaults button runs across the top, above the grid.
    b.add (BorderLayout.NORTH, pred);
    this.getContentPane ().add (b);
    // Closing the window disposes the form and exits the whole application.
    this.addWindowListener (new WindowAdapter ()	{
      public void windowClosing (WindowEvent e) {
	      dispose ();
	      System.exit (0);
      }
    } );
  } // ConfPanel
  
  /**
   * El tratamiento de eventos.
   *
   * @param e El evento a tratar.
   */
  public void actionPerformed (ActionEvent e) {
  
    Object s = e.getSource ();
    
    if (s == ok) {
      // Aceptando coger los datos
      Histologia.ipRem = ipT.getText ();
      Histologia.portRem = puertT.getText ();
      Histologia.dbName = dbT.getText ();
      Histologia.userDb = userT.getText ();
      Histologia.passwdDb = passwdT.getText ();
      // Guardando los datos en el fichero fisico, archivo "histo.cfg"
      try {
        FileOutputStream fos;
        fos = new FileOutputStream ("histo.cfg");
        // The keys ip, port, db, user and passwd are written into the shared Histologia.proper.
        // store then writes every entry it holds to histo.cfg with an empty header comment.
        Histologia.proper.put ("ip", Histologia.ipRem);
        Histologia.proper.put ("port", Histologia.portRem);
        Histologia.proper.put ("db", Histologia.dbName);
        Histologia.proper.put ("user", Histologia.userDb);
        Histologia.proper.put ("passwd", Histologia.passwdDb);
	      Histologia.proper.store (fos, "");
	      // close runs only when store succeeds; an IOException from opening or writing is ignored
	      // and the connection is still attempted.
	      fos.close ();
      }
      catch (IOException io) {}
      // Lanzando conexión con los datos obtenidos      
      Histologia.initdb ();
      this.setVisible (false);
    }
    else
      if (s == pred) {
        // Valores predefinidos
        ipT.setText (Histologia.princip.getString ("predip"));
        puertT.setText (Histologia.princip.getString ("predport"));
        dbT.setText (Histologia.princip.getString ("preddb"));
        userT.setText (Histologia.princip.getString ("preduser"));
        passwdT.setText (Histologia.princip.getString ("predpasswd"));
      }
      else
        if (s == cancel) {
          // Hemos pulsado el botón de cancelar
          this.setVisible (false);
        }
  } // actionPerformed 
} // ConfPanel
