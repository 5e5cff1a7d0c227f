/**
 * Tipo filled by the constructor from seven strings in order; prints elem.
 */
class Estruct extends Tipo{
    
     Estruct(String e,String m,String mc,String c,String cc,String co,String o){
       elem=e;map=m;mapc=mc;cur=c;curc=cc;col=co;ord=o;
       System.out.println(elem);
    }

}
