import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class MiLTreeCellRenderer extends DefaultTreeCellRenderer 
{
	    public Component getTreeCellRendererComponent(JTree tree, Object value,
		    boolean sel, boolean expanded, boolean leaf, int row,
		    boolean hasFocus) 
		{
        	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		    // Nodos sin icono; el texto del nodo se muestra tambien como tooltip
            setIcon(null);
            setToolTipText(value.toString());
		    return this;
		}
}
