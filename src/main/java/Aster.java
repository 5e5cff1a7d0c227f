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
    // Only sizes 100 and 60 get an offset. It applies to this drawing alone, so the stored x and y,
    // and the bounding box built from them, stay where they are.
    int xd = x, yd = y;
    if (f == 100) {
      yd = y + 56; 
      xd = x - 20;
    }
    else if (f == 60) {
      yd = y + 37;      
      xd = x - 12;
    }
    d.drawString("*", xd, yd); 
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
