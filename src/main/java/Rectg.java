/*
 * Rectangle outline built from two corners, drawn with stroke width w in a decoded color. laX,
 * laY, elW and elH widen its bounds by w per side: x 10, width 30 and w 2 give 8 and 34.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

class Rectg extends Forma {

    private int ww,h;

      Rectg(int x,int y, int xp, int yp,float w,String col){
        this.x=x;
        this.y=y;
        ww=xp-x;
        h=yp-y;
        this.w=w;
        this.col=col;
      }
    void dibujar(Graphics2D g2d){
        g2d.setPaint(Color.decode(this.col));
        g2d.setStroke(new BasicStroke(w));
        g2d.draw(new Rectangle2D.Double(x,y,ww,h));

    }
    public int laX(){return (int)(x-w);}
    public int laY(){return (int)(y-w);}
    public int elW(){return (int)(ww+2*w);}
    public int elH(){return (int)(h+2*w);}
}
