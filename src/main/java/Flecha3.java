/*
 * Fills a right-pointing arrow in colour col with its tip on (x,y). The head is 35 wide and 40
 * tall, and the 8-thick shaft reaches 65 to the left. Everything is scaled by sc about the tip.
 * The box from laX, laY, elW and elH stays 30×26, spanning 30 left of the tip and starting 13
 * above it.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

class Flecha3 extends Forma
{

    private float sc;

    Flecha3(int x, int y, float sc, String col) {
        this.x = x;
        this.y = y;
        this.sc = sc;
        this.col = col;
    }

    void dibujar(Graphics2D g) {

        g.setPaint(Color.decode(col));
        int[] xPoints = new int[]
        {
            65, 35, 35, 0, 0, 35, 35
        };
        int[] yPoints = new int[]
        {
            20, 0, 16, 16, 24, 24, 40
        };
        GeneralPath polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, xPoints.length);
        polygon.moveTo(xPoints[0]+x, yPoints[0]+y);

        for (int index = 1; index < xPoints.length; index++)
        {
            polygon.lineTo(xPoints[index]+x, yPoints[index]+y);
        }
        polygon.closePath();
        AffineTransform mat = new AffineTransform();
        // Moves the tip (65,20) so that (x,y) becomes the tip. The next two transforms then scale
        // about that point, so the tip stays put for any sc.
        mat.setToTranslation(-65, -20);
        polygon.transform(mat);
        mat.setToScale(sc, sc);
        polygon.transform(mat);
        mat.setToTranslation((1 - sc) * x, (1 - sc) * y);
        polygon.transform(mat);
        g.fill(polygon);

    }

    int laX()
    {
        return x-30;
    }

    int laY()
    {
        return y-13;
    }

    int elW()
    {
        return  30;
    }

    int elH()
    {
        return 26;
    }
}
