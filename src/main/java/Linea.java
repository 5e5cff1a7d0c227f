/*
 * Draws a segment in the colour decoded from col with stroke width w. Vertical and horizontal
 * segments get perpendicular end caps reaching remate on each side, while diagonal ones get none.
 * The remaining methods give the bounding box of the horizontal (h) or vertical (v) form, widened
 * by the stroke.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

class Linea extends Forma
{
	private int
		x2, 
		y2,
		remate;
	Linea(int x, int y, int x2, int y2, int remate, float w, String col)
	{
		this.x=x; this.y=y; this.x2=x2; this.y2=y2; this.remate=remate; this.w=w; this.col=col;
	}
	void dibujar(Graphics2D g2)
	{
		g2.setPaint(Color.decode(col));
		g2.setStroke(new BasicStroke(w));
		g2.draw(new Line2D.Double(x,y,x2,y2));
		if(x==x2) // Es Vertical
		{
			g2.draw(new Line2D.Double(x-remate,y,x+remate, y)); // Superior
			g2.draw(new Line2D.Double(x-remate,y2, x+remate, y2)); // Inferior
		}
		else if(y==y2) // Es Horizontal
		{
			g2.draw(new Line2D.Double(x,y-remate, x, y+remate)); // Izquierda
			g2.draw(new Line2D.Double(x2,y2-remate, x2, y2+remate)); // Derecha
		}
	}
	/**
	 * For example, a horizontal line from x 10 to x2 50 with w 2 and remate 3 gives laXh 8, laYh
	 * y-5, elWh 44 and elHh 10.
	 */
	public int laXh(){ return (int)(x-w);}
	public int laYh(){ return (int)(y-remate-w); }
	public int laXv() { return (int)(x-remate-w); }
	public int laYv() { return (int)(y-w); }	
	public int elWv() { return (int)(2*(remate+w)); }
	public int elHv() { return (int)(y2-y+(2*w)); }
	public int elWh() { return (int)(x2-x+(2*w)); }
	public int elHh() { return (int)(2*(remate+w)); }
}
