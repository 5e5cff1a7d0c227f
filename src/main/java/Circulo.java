/*
 * Holds an ellipse centred at (x, y) with horizontal radius r1 and vertical radius r2, and draws
 * it with stroke width w in a colour decoded from a hex string.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Contiene los datos relativos a un círculo.
 */
class Circulo extends Forma {
  
  private int r1, r2;
  
  /**
   * Constructor.
   *
   * @param  x Coordenada X.
   * @param  y Coordenada Y.
   * @param  r1 Radio horizontal.
   * @param  r2 Radio vertical.
   * @param  w Grueso del trazo.
   * @param  col Color del circulo. (RGB en forma hexadecimal)
   */ 
  Circulo (int x, int y, int r1, int r2, float w, String col) {
    
    this.x = x;
    this.y = y;
    this.r1 = r1;
    this.r2 = r2;
    this.w = w;
    this.col = col;
  }

  /**
   * Dibuja el circulo.
   *
   * @param d Objeto 2D para dibujar.
   */
  void dibujar (Graphics2D d) {
    
    d.setPaint (Color.decode (col));
    d.setStroke (new BasicStroke (w));
    d.draw (new Ellipse2D.Double (x - r1, y - r2, r1 * 2, r2 * 2));
  } // dibujar

  /**
   * The bounding box pads the ellipse by the stroke width on each side. For example, x = 100, r1 =
   * 30 and w = 2 give laX = 68 and elW = 64, and the fractions of w are truncated by the int
   * casts.
   */
  int laX () {
  
    return (int)(x - r1 - w);
  } // laX
   
  int laY () {
    
    return (int)(y - r2 - w);
  }

  int elW () {
  
    return (int)(2 * r1 + 2 * w); 
  }
  
  int elH () {
    
    return (int)(2 * r2 + 2 * w); 
  }
} // Circulo
