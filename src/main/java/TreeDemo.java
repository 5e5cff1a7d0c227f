/*
 * The help window: a tree of the help topics beside the page ayuda.html, both read from the
 * working directory. Each topic is an anchor <a name="..."> of the page and is shown with the
 * text that follows it; choosing a topic scrolls the page to that anchor, and links clicked in
 * the page are followed.
 */
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeDemo extends JFrame implements HyperlinkListener,
				       TreeSelectionListener {

  private JTree tree;
  private DefaultMutableTreeNode top;
  JEditorPane editorPane;
  /** Ancla de la pagina para cada titulo del arbol. */
  private Hashtable anclas = new Hashtable ();
  private String ancla;

  TreeDemo () {

    File ayuda = new File ("ayuda.html");
    top = new DefaultMutableTreeNode (Histologia.princip.getString ("ayu"));
    editorPane = new JEditorPane ();
    editorPane.setEditable (false);
    editorPane.addHyperlinkListener (this);
    try {
      editorPane.setPage (ayuda.toURI ().toURL ());
      // Temas: cada ancla con nombre y el texto que la sigue
      FileReader in = new FileReader (ayuda);
      new ParserDelegator ().parse (in, new HTMLEditorKit.ParserCallback () {
        public void handleStartTag (HTML.Tag t, MutableAttributeSet a, int pos) {
          if (t == HTML.Tag.A && a.getAttribute (HTML.Attribute.NAME) != null)
            ancla = (String)a.getAttribute (HTML.Attribute.NAME);
        }
        public void handleText (char[] data, int pos) {
          if (ancla != null) {
            String titulo = new String (data).trim ();
            anclas.put (titulo, ancla);
            top.add (new DefaultMutableTreeNode (titulo));
            ancla = null;
          }
        }
      }, true);
      in.close ();
    }
    catch (IOException e) {
      System.err.println ("Error leyendo " + ayuda);
    }
    tree = new JTree (top);
    tree.addTreeSelectionListener (this);
    JSplitPane split = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT,
                                       new JScrollPane (tree),
                                       new JScrollPane (editorPane));
    split.setDividerLocation (200);
    getContentPane ().add (split);
  } // TreeDemo

  /**
   * Muestra la parte de la pagina del tema elegido.
   *
   * @param e Evento de seleccion del arbol.
   */
  public void valueChanged (TreeSelectionEvent e) {

    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent ();
    if (node == null || node == top)
      return;
    editorPane.scrollToReference ((String)anclas.get (node.getUserObject ()));
  } // valueChanged

  /**
   * Sigue los hipervinculos de la pagina.
   *
   * @param e Evento de hipervinculo.
   */
  public void hyperlinkUpdate (HyperlinkEvent e) {

    if (e.getEventType () == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        editorPane.setPage (e.getURL ());
      }
      catch (IOException t) {
        t.printStackTrace ();
      }
    }
  } // hyperlinkUpdate
} // TreeDemo
