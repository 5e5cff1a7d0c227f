/*
 * Keeps three parallel lists in which the same index describes one shape, its type code and its
 * element name. estaIn walks the type codes, tests ellipses ("1") and rectangles ("2") against the
 * point, and on the first hit passes that element to rSP.raton.setEstructura and returns true.
 */
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.ListIterator;

class Mapa
{
	ArrayList
		forma,
		tipo,
		elemento;
	Mapa() 
	{ 
		 forma = new ArrayList();
		 tipo = new ArrayList();
		 elemento = new ArrayList();
	}
	boolean estaIn(int x, int y) 
	{ 
		int 
			i=0;
		
		ListIterator li = tipo.listIterator();
		while(li.hasNext()){
			String t = (String)li.next();
			if(t.equals("1"))
			{
				if(((Ellipse2D.Double)forma.get(i)).contains(new Point2D.Double(x,y)))
				{
					rSP.raton.setEstructura((String)elemento.get(i));
					return true;				
				}
			}
			else if(t.equals("2"))
			{
				if(((Rectangle2D.Double)forma.get(i)).contains(new Point2D.Double(x,y)))
				{			
					rSP.raton.setEstructura((String)elemento.get(i));
					return true;
				}
			}
			// The index advances for every entry, including unknown type codes, so positions stay
			// aligned across the three lists.
			i++;
		}
		return false;
	}
}
