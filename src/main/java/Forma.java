/*
 * Base for drawn shapes: subclasses set x, y and col and fill themselves in dibujar. situar
 * scrolls Histologia.jsc to bring (x,y) into view.
 */
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JViewport;

abstract class Forma {
    
    int x;
    int y;
    float w;
    String col;
    
    
    
    
    abstract void dibujar(Graphics2D g);
    
    
    void situar(){ JViewport vie= Histologia.jsc.getViewport();
    System.out.println("Situaria en " + this.x+" , "+this.y);
    int ow=0; int oh=0;
    // Keeps a 200-pixel margin, floored at 0: x 350, y 120 scrolls to (150,0).
    if (this.x>=200)ow=this.x-200;
    if (this.y>=200)oh=this.y-200;
    vie.setViewPosition(new Point(ow,oh));
    Histologia.jsc.setViewport(vie);
    }
    
}
