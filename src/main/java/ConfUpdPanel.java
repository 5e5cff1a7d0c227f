/*
 * Window for editing the image-update location, shown as one "host/dir" text field. Labels come
 * from the "Servi" bundle for Histologia.loca. The field sits in the centre, a preset button on
 * top, and OK and Cancel below. On OK, actionPerformed splits the text into Histologia.updIpImg
 * and Histologia.updDirImg, stores it in Histologia.proper and writes that to histo.cfg. The
 * preset button only refills the field, and Cancel only hides the window.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ConfUpdPanel extends JFrame implements ActionListener {
    private JLabel ipi;
    /**
     * Static, so all instances share one field and each new panel replaces it.
     */
    static JTextField ipiT;
    private JButton ok, cancel,pred;
    private JPanel b, dat;
    private GridBagLayout gridBag2;
    private GridBagConstraints c2;

    private ResourceBundle servip = ResourceBundle.getBundle("Servi", Histologia.loca);

    ConfUpdPanel() {

        b = new JPanel();
        b.setLayout(new BorderLayout());
        dat = new JPanel();
        gridBag2 = new GridBagLayout();
        c2 = new GridBagConstraints();
        dat.setLayout(gridBag2);
        ipi = new JLabel(servip.getString("ipi"));
        ipiT = new JTextField(25);
        // Joined with a slash so the OK handler can split it back at the first slash.
        ipiT.setText(Histologia.updIpImg+"/"+Histologia.updDirImg);
        ok = new JButton(servip.getString("ok"));
        ok.addActionListener(this);
        cancel = new JButton(servip.getString("cance"));
        cancel.addActionListener(this);
        pred=new JButton(servip.getString("vade"));
        pred.addActionListener(this);
//colocar los objetos en el panel
        c2.anchor = GridBagConstraints.WEST;
        c2.gridx = 0;
        c2.gridy = 0;
        gridBag2.setConstraints(ipi, c2);
        dat.add(ipi);
        c2.gridx = 1;
        c2.gridy = 0;
        gridBag2.setConstraints(ipiT, c2);
        dat.add(ipiT);

        b.add("Center", dat);
        JPanel pp=new JPanel();
        pp.add(ok);
        pp.add(cancel);
        b.add("South", pp);
        b.add("North",pred);

//colocar el panel sobre el lienzo
        this.getContentPane().add(b);

//ejecutar el frame y cerrar todo correctamente
        this.addWindowListener(new WindowAdapter() {
            // Closing the frame ends the whole program through System.exit, while OK and Cancel
            // only hide it.
            public void windowClosing(WindowEvent e) {
                dispose();
                System.exit(0);
            }
        });
    }



    public void actionPerformed(ActionEvent e) {
        Object tempo = e.getSource();
        if (tempo == ok) {


            String conexion=ipiT.getText();
            // The text is cut at the first slash: "host/dir/sub" gives updIpImg "host" and
            // updDirImg "dir/sub".
            int separador=conexion.indexOf('/');
            if (separador<0) {
                // Sin barra no hay ruta: avisa y no aplica ni guarda nada
                JOptionPane.showMessageDialog(this, servip.getString("ipimal"), servip.getString("ipi"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            Histologia.updIpImg=conexion.substring(0,separador);
            Histologia.updDirImg=conexion.substring(separador+1);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream("histo.cfg");
                // The unsplit text is stored under "uurl", then every property in
                // Histologia.proper is written out, replacing histo.cfg.
                Histologia.proper.put("uurl",conexion);
                Histologia.proper.store(fos,"");
                fos.close();
            } catch (IOException e1) {}

            setVisible(false);
        }
        else if (tempo == pred) {
            // Fills the field with the "preduurl" property without saving it; OK must still be
            // pressed to apply it.
            ipiT.setText(Histologia.proper.getProperty("preduurl"));
        }
     else if (tempo == cancel)
        setVisible(false);
    }




}
