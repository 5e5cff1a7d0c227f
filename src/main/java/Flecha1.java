/*
 * Fills an upward arrow in colour col with its tip on (x,y). The head is 40 wide and 30 deep, and
 * the 8-wide shaft reaches 65 below the tip. Everything is scaled by sc about the tip. laX, laY,
 * elW and elH give a fixed 26×44 box that ignores sc.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

class Flecha1 extends Forma{
    
private float sc;
    
    Flecha1(int x,int y,float sc, String col)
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
            20, 0, 16, 16,24,24,40
        };
        int[] yPoints = new int[] {
            0,30, 30, 65,65,30,30
        };
        GeneralPath polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, xPoints.length);
        polygon.moveTo(xPoints[0]+x, yPoints[0]+y);
        
        for (int index = 1; index < xPoints.length; index++) {
            polygon.lineTo(xPoints[index]+x, yPoints[index]+y);
        }
        polygon.closePath();
        AffineTransform mat= new AffineTransform();
        mat.setToTranslation(-20,0);
        polygon.transform(mat);
        mat.setToScale(sc,sc);
        polygon.transform(mat);
        
        // Together with the scale, this maps each point p to sc·p+(1−sc)·(x,y), a scaling about
        // (x,y). With sc 0.5 and x, y at 100, shaft corner (104,165) lands at (102,132.5).
        mat.setToTranslation((1-sc)*x,(1-sc)*y);
        polygon.transform(mat);
        
        g.fill(polygon);
        
        
        
    }
    int laX(){
        return x-13;}
    int laY(){
        return y;}
    int elW(){
        return  26;}
    int elH(){
        return 44;}
    
}
