/**
 * Clase que se usa para pasar los datos relativos a una celula.
 */
class Celula extends Tipo {
  
  /**
   * Constructor.
   *
   * @param elem Elemento asociado a la celula.
   * @param map Total asociado a las células descritas.
   * @param mapc Total de células describibles.
   * @param cur Total de células correctamente descritas.
   * @param curc Código referente a la celula que se ha hecho la prueba.
   * @param col El color de aciertos en % de la celula.
   * @param ord Orden en el que aparece la célula.
   */
  Celula (String elem, String map, String mapc, String cur, String curc,
  	  String col, String ord) {
    
    // The seven strings are stored unchanged in the fields inherited from Tipo, with no parsing or
    // checks. A null elem prints as "null" on the next line.
    this.elem = elem;
    System.out.println (this.elem);
    this.map = map;
    this.mapc = mapc;
    this.cur = cur;
    this.curc = curc;
    this.col = col;
    this.ord = ord;
  }
} // Celula
