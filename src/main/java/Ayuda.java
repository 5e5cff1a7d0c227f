/*
 * A help window that loads ayuda.html from the working directory into a printable editor pane and
 * follows hyperlinks clicked in it. The frame holds a TreeDemo in its centre and Close and Print
 * buttons at the bottom, and shows itself at the end of the constructor. Print sends editorPane to
 * a PrinterJob after the user confirms the print dialog.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

class Ayuda extends JFrame implements ActionListener,
				      HyperlinkListener {
  
  private JButton cerr, print;
  private URL url;
  private JPanel pa, paInf;
  private String s;
  private JScrollPane editorScrollPane;
  private int textW = 720, textH = 510;
  JPrintableEditPane editorPane;

  Ayuda () {
  
    super ("Ayuda");
    pa = new JPanel ();
    paInf = new JPanel ();
    cerr = new JButton (Histologia.princip.getString ("cerrar"));
    print = new JButton ("Imprimir");
    cerr.addActionListener (this);
    print.addActionListener (this);
    pa.setLayout (new BorderLayout ());
    editorPane = new JPrintableEditPane ();
    // Carga de la pagina de ayuda y escucha de hipervinculos
    try {
	    // The page path is built from the user.dir property and the platform file separator, so
	    // ayuda.html must sit in the working directory.
	    s = "file:" + System.getProperty ("user.dir") +
	    						System.getProperty ("file.separator") + 
	    						"ayuda.html";
      url = new URL (s);
      editorPane.setPage (url);
      editorPane.setEditable (false);
      editorPane.addHyperlinkListener (this);
    } 
    catch (IOException e) { 
			System.err.println("Error en la URL: " + s);
    }
    pa.add("Center", new TreeDemo());

    paInf.add (cerr);
    paInf.add (print);
    pa.add ("South", paInf);
    getContentPane().add(pa);
    setVisible(true);
  } // Ayuda
  
  /**
   * Recupera y trata los eventos.
   *
   * @param e El evento accion.
   */
  public void actionPerformed (ActionEvent e) {

    Object s = e.getSource ();

    // Close only hides the frame without disposing it, so the same instance can be shown again.
    if (s == cerr) {
      // Se pulsa el boton de cerrar
      setVisible (false);
      System.out.println ("cerrar");
    }
    else
      if (s == print) {
	  // Se pulsa el boton imprimir
	  PrinterJob printJob = PrinterJob.getPrinterJob();
	  printJob.setPrintable(editorPane);	  
	  // printDialog returns false when the user cancels, and then nothing is printed; errors while
	  // printing are only logged.
	  if (printJob.printDialog()) {
	    try {
        printJob.print();
	    }
      catch(Exception f) {
        f.printStackTrace ();
	    }
	  }  
      }
  } // actionPerformed
  
  /**
   * Recupera y trata los eventos de hipervinculo.
   *
   * @param e Eventos de hipervinculo.
   */
  public void hyperlinkUpdate (HyperlinkEvent e) {
    
    System.out.println ("Hipervinculo");
    // Only clicks on a link are handled; mouse-over events (ENTERED and EXITED) are printed above
    // and then ignored.
    if (e.getEventType () == HyperlinkEvent.EventType.ACTIVATED) {
      JEditorPane j = (JEditorPane)e.getSource ();
      // Links inside HTML frames are handed to the document so that only the target frame reloads;
      // other links replace the whole page in the pane that fired the event.
      if (e instanceof HTMLFrameHyperlinkEvent) {
        HTMLFrameHyperlinkEvent evento = (HTMLFrameHyperlinkEvent)e;
			  HTMLDocument doc = (HTMLDocument)j.getDocument ();
				doc.processHTMLFrameHyperlinkEvent (evento);
      }
      else {
				try {
				  j.setPage (e.getURL ());
				} 
        catch (Throwable t) {
					t.printStackTrace ();
				}					
			}
    }
  }
} // Ayuda
