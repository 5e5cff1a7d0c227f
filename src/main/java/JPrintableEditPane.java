import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.Serializable;

import javax.swing.JEditorPane;
import javax.swing.RepaintManager;

public class JPrintableEditPane extends JEditorPane implements Printable, Serializable
{
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setColor(Color.black);
        
        // Sin doble buffer mientras se imprime
        RepaintManager currentManager = RepaintManager.currentManager(this);
        currentManager.setDoubleBufferingEnabled(false);
        
        Dimension d=this.getSize();   //get size of document
        double panelWidth = d.width;   //width in pixels
        double panelHeight = d.height; //height in pixels
        
        double pageHeight=pageFormat.getImageableHeight(); // altura
        double pageWidth=pageFormat.getImageableWidth();     // ancho
        
        double scale =  pageWidth/panelWidth;   // factor de escalamiento
        int totalNumPages =(int)Math.ceil( scale*panelHeight/pageHeight );  //numero total de paginas
        
        // debug info
        System.out.println( "panelWidth = " + panelWidth + "  panelHeight = " + panelHeight );
        System.out.println( "pageHeight = " + pageHeight + "  pageWidth = " + pageWidth );
        System.out.println( "scale = " + scale + "  totalNumPages = " + totalNumPages );
        
        // si la pagina nueva se va hacia afuera...
        if(pageIndex>=totalNumPages)
        {
            currentManager.setDoubleBufferingEnabled(true);
            return Printable.NO_SUCH_PAGE;
        }
        // fijar la transformacion del objeto Graphic
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.translate(0f, -pageIndex*pageHeight);
        g2d.scale(scale, scale);
        this.paint(g2d);   //dibuja el panel en Graphic
        currentManager.setDoubleBufferingEnabled(true);
        return Printable.PAGE_EXISTS;
    }
}
