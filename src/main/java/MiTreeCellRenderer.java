/*
 * Draws each tree node with the default look and uses its text as the tooltip. When that text is a
 * key of lSP.leyenda, the icon becomes a 20x20 white square with a centered 10x10 swatch in the
 * legend's color.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

//Renderizador de nodos con muestra del color de la leyenda
class MiTreeCellRenderer extends DefaultTreeCellRenderer {
	
 public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus)
 {
   super.getTreeCellRendererComponent(tree, value, sel,expanded, leaf, row,hasFocus);
   setToolTipText(value.toString());
   if (lSP.leyenda.containsKey(value.toString())){
     BufferedImage bi=new BufferedImage(20,20,BufferedImage.TYPE_INT_RGB);
     Graphics2D g2d=bi.createGraphics();
     g2d.setColor(Color.white);
     g2d.fillRect(0,0,20,20);
     // Color.decode needs a numeric color string such as "#FF8000". Anything else throws
     // NumberFormatException.
     g2d.setColor(Color.decode(
      (String)lSP.leyenda.get(value.toString())));
      g2d.fillRect(5,5,10,10);
      ImageIcon ii=new ImageIcon(bi);
      setIcon(ii);

     }
     return this;
 }
}
