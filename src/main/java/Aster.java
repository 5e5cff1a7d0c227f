/*
 * Draws a shape as a single "*" character in the given colour and font size, and reports a fixed
 * bounding box around it through laX, laY, elW and elH.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

class Aster extends Forma {
 
  private int f;
  
  /**
   * Constructor.
   *
   * @param x Posicion X.
   * @param y Posicion Y.
   * @param f Tamano (fuente).
   * @param col Color.
   */
  Aster (int x, int y, int f, String col) {
   
    this.x = x;
    this.y = y;
    this.f = f;
    this.col = col;
  }

  /**
   * Dibuja un asterisco.
   *
   * @param d Objeto 2D para dibujar.
   */
  void dibujar (Graphics2D d) {
    
    d.setPaint (Color.decode (col)); 
    d.setFont (new Font ("Serif", Font.PLAIN, f));
    // Only sizes 100 and 60 get an offset. It is added to the stored x and y in place, so every
    // later call moves the mark again by the same amount.
    if (f == 100) {
      y = y + 56; 
      x = x - 20;
    }
    else if (f == 60) {
      y = y + 37;      
      x = x - 12;
    }
    d.drawString("*", x, y); 
  } // dibujar

  int laX () {
  
    return x - 20;
  }

  int laY () {
    
    return y - 20;
  }

  int elW () {
  
    return 46;
  }
  
  int elH () {
    
    return 53;
  }  
} // Aster
