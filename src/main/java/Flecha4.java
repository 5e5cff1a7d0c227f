/*
 * Fills a left-pointing arrow in colour col whose tip (0,20) is moved onto (x,y). The head is 30
 * wide and 40 tall, and the 8-thick shaft reaches 65 to the right. Everything is scaled by sc
 * about the tip. The box from laX, laY, elW and elH starts at the tip, 13 above it, and is a fixed
 * 30×26.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

class Flecha4 extends Forma{
    
private float sc;
    
    Flecha4(int x,int y,float sc,String col)
    {
        this.x=x;
        this.y=y;
        this.sc=sc;
        this.col=col;
    }
    
    void dibujar(Graphics2D g)
    {
        
        g.setPaint(Color.decode(col));
        int[] xPoints = new int[] {
            0, 30, 30, 65,65,30,30
        };
        int[] yPoints = new int[] {
            20, 0, 16, 16,24,24,40
        };
        GeneralPath polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, xPoints.length);
        polygon.moveTo(xPoints[0]+x, yPoints[0]+y);
        
        for (int index = 1; index < xPoints.length; index++) {
            polygon.lineTo(xPoints[index]+x, yPoints[index]+y);
        }
        polygon.closePath();
        AffineTransform mat= new AffineTransform();
        // Only a vertical shift is needed because the tip already has x offset 0. With sc 2 at x
        // 50, the shaft end moves from 65 to 130 right of x.
        mat.setToTranslation(0,-20);
        polygon.transform(mat);
        mat.setToScale(sc,sc);
        polygon.transform(mat);
        
        mat.setToTranslation((1-sc)*x,(1-sc)*y);
        polygon.transform(mat);
        
        g.fill(polygon);
        
        
        
    }
    int laX(){
        return x;}
    int laY(){
        return y-13;}
    int elW(){
        return  30;}
    int elH(){
        return 26;}
    
}
