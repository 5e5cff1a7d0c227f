/*
 * Fills a downward arrow in colour col, 65 tall, placed around (x,y) and scaled by sc about that
 * point. The box from laX, laY, elW and elH is fixed at 26×32. It starts 13 left of and 30 above
 * (x,y).
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

class Flecha2 extends Forma
{

    private float sc;

    Flecha2(int x, int y, float sc, String col) {
        this.x = x;
        this.y = y;
        this.sc = sc;
        this.col = col;
    }

    void dibujar(Graphics2D g) {

        g.setPaint(Color.decode(col));
        int[] xPoints = new int[]
        {
            20, 0, 16, 16, 24, 24, 40
        };
        int[] yPoints = new int[]
        {
            65, 35, 35, 0, 0, 35, 35
        };
        GeneralPath polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, xPoints.length);
        polygon.moveTo(xPoints[0]+x, yPoints[0]+y);

        for (int index = 1; index < xPoints.length; index++)
        {
            polygon.lineTo(xPoints[index]+x, yPoints[index]+y);
        }
        polygon.closePath();
        AffineTransform mat = new AffineTransform();
        // The shift puts the shaft top 60 above y and the tip 5 below it. After scaling with sc
        // 0.5, the tip sits 2.5 below and the shaft top 30 above.
        mat.setToTranslation(-20, -60);
        polygon.transform(mat);
        mat.setToScale(sc, sc);
        polygon.transform(mat);
        mat.setToTranslation((1 - sc) * x, (1 - sc) * y);
        polygon.transform(mat);
        g.fill(polygon);

    }

    int laX()
    {
        return x-13;
    }

    int laY()
    {
        return y-30;
    }

    int elW()
    {
        return  26;
    }

    int elH()
    {
        return 32;
    }
}
