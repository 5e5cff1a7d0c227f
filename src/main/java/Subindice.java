/*
 * Second-level index entry holding Tipo data plus its own iid, sub text and mostrar.
 * Preparacion.datos fills its subsubindices list through anadirSubSub, in orden order.
 */
import java.util.ArrayList;

class Subindice extends Tipo{
        String iid,sub,mostrar;
        ArrayList subsubindices;

        public Subindice(String elem,String m,String map,String mapc,String cur,String curc,String col,String id,String s,String ord){
            this.elem=elem;
            System.out.println("Subindice"+elem);
            this.map=map;
            this.mapc=mapc;
            this.cur=cur;
            this.curc=curc;
            mostrar=m;
            this.col=col;
            iid=id;
            sub=s;
            this.ord=ord;
            subsubindices=new ArrayList();
        }
        public void anadirSubSub(SubSubindice s){ subsubindices.add(s);}

}
