/**
 * Third-level index entry that keeps name, map, cursor, color and order in the Tipo fields, plus
 * its mostrar text.
 */
class SubSubindice extends Tipo{
  private String mostrar;

  SubSubindice(String e,String m,String map,String mapc,String cur,String curc,String col,String ord){
    elem=e;
    System.out.println(elem);
    this.map=map;
    this.mapc=mapc;
    this.cur=cur;
    this.curc=curc;
    mostrar=m;
    this.col=col;
    this.ord=ord;
  }

}
