/*
 * Builds SQL text over table prepar into one StringBuffer, which getConsulta reads back. The
 * one-argument constructor and querycl select by key. The search constructor turns each input
 * string into a term list through crearVector. query then appends organ and tissue conditions
 * through buscar1 and cell and index conditions through buscar2. qcont is the shared counter
 * telling whether a condition is the first one, so only later conditions get the AND or OR prefix.
 */
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.StringTokenizer;

class Consulta {

    private ArrayList tipos,organo, indice,tejido;
    private String oper;
    private StringBuffer sqlQuery;
    /**
     * Starts at 1; any value above 1 means at least one condition has been appended.
     */
    int qcont;
    String cla;

    Consulta(String op, String te, String ce, String org, String ind){

        // Only "O" selects OR; any other value gives AND.
        if (op.equals("O")) oper="OR";
        else oper="AND";
        tejido=crearVector(te);
        tipos=crearVector(ce);
        organo=crearVector(org);
        indice=crearVector(ind);
        sqlQuery=new StringBuffer();
        qcont=1;
    }


     Consulta(String cl){
         cla=cl;
         sqlQuery=new StringBuffer();

    }

    public void querycl(){
     // Each call appends to the same buffer, so a second call repeats the text.
     sqlQuery.append("select  * from prepar where clave='" +escapar(cla)+"' order by orden");



    }

    public void query(){
        sqlQuery.append("select  * from prepar where ");
        buscar1(organo,'o') ;
        buscar1(tejido,'t');
        buscar2(tipos,'c');
        buscar2(indice,'i');
        sqlQuery.append("order by tid, orid");
        // qcont still being 1 means no list held any term, so nothing follows "where".
        if (qcont==1) System.out.println("No ha introducido parametros de búsqueda");
        System.out.println(sqlQuery);

    }

    /**
     * Cell terms ('c') match preparations through celu and cel. Index terms ('i') match either an
     * indi/ind entry or an estru/est structure with the same term. The first condition overall is
     * written bare, and later ones are prefixed with oper.
     */
    private void buscar2(ArrayList a, char h){
        String ind;
        for (ListIterator c= a.listIterator(); c.hasNext();){

            switch (qcont){
            case 1:if (h=='c')  {qcont++;sqlQuery.append(" (pid in (select cpid  from celu where cid in ( select cid from cel where celula like '"+c.next()+"')))  ");}
               else if (h=='i') { qcont++; ind=(String)c.next(); sqlQuery.append(" (pid in (select ipid  from indi where iid in ( select iid from ind where indice like '"+ind+"')) or pid in (select epid from estru where eid in (select eid from est where estruc like '"+ind+"')))");}
               break;
            default :if (h=='c')  {  qcont++;sqlQuery.append(" "+oper+" (pid in (select cpid  from celu where cid in ( select cid from cel where celula like '"+c.next()+"')))  ");}
              else if (h=='i') {qcont++;  ind=(String)c.next(); sqlQuery.append(" "+oper+" (pid in (select ipid from indi where iid in ( select iid from ind where indice like '"+ind+"')) or pid in (select epid from estru where eid in (select eid from est where estruc like '"+ind+"')))");}
                      }
            }
        }


      private void buscar1(ArrayList a,char h){
        String sup;
        for (ListIterator c= a.listIterator(); c.hasNext();){

              switch(qcont){
              case 1: if (h=='o')  {sqlQuery.append("(orid in (select orid from orga where org like '"+c.next()+"'))");qcont++;}
                  else if (h=='t') {sup=(String)c.next(); sqlQuery.append("(tid in ( select tid from tjd where tej like '"+sup+"') or tid in ( select tid from tjd where super in ( select tid from tjd where tej like '"+sup+"')) or tid in ( select tid from tjd where super in ( select tid  from tjd where super in ( select tid from tjd where tej like '"+sup+"'))) or tid in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where super in ( select tid from tjd where tej like '"+sup+"')))) or tid in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where tej like '"+sup+"')))))      ) ");qcont++;}
                   break;
               default : if (h=='o') {sqlQuery.append(" "+oper+" (orid in (select orid from orga where org like '"+c.next()+"'))");qcont++;}
                   else if (h=='t') {sup=(String)c.next();sqlQuery.append(" "+oper+" (tid in ( select tid from tjd where tej like '"+sup+"') or tid in ( select tid from tjd where super in ( select tid from tjd where tej like '"+sup+"')) or tid in ( select tid from tjd where super in ( select tid  from tjd where super in ( select tid from tjd where tej like '"+sup+"' ))) or tid in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where super in ( select tid from tjd where tej like '"+sup+"')))) or tid in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where super in (select tid from tjd where tej like '"+sup+"'))))) )");qcont++;}
                   qcont++;
               }
           }
        }

    // Duplica las comillas simples para que el termino no salga del literal SQL
    private static String escapar(String s){
            // Null passes through unchanged.
            if (s==null) return s;
            return s.replace("'","''");
        }

    /**
     * Splits the text at each colon. Odd-numbered pieces (first, third, ...) break into single
     * words, even-numbered pieces stay one phrase, and the piece after the last colon is always
     * split into words. Example: "a b:c d:e" gives a, b, "c d", e, each passed through
     * Histologia.minini and escapar. Empty input gives an empty list.
     */
    private ArrayList   crearVector (String tex){

            String tej="";
            int paso=0;
            String palabras;
            ArrayList  list1=new ArrayList();
            while (true){
                int indice=tex.indexOf(":");
                paso++;
                if (indice==-1){
                    StringTokenizer separador=new StringTokenizer(tex," ",false);
                    while (separador.hasMoreTokens()) {
                        palabras=separador.nextToken();
                        list1.add(escapar(Histologia.minini(palabras)));}
                    return list1;
                     }
                tej=tex.substring(0,indice).trim();
                if(paso%2!=0)  {
                    StringTokenizer separador=new StringTokenizer(tej," ",false);

                    while (separador.hasMoreTokens()) {

                    palabras=separador.nextToken();
                    list1.add(escapar(Histologia.minini(palabras))); }}

                else list1.add(escapar(Histologia.minini(tej)));
                tex=tex.substring(indice+1,tex.length());
                tex.trim();
                 }

            }

    /**
     * Returns everything appended so far; it is empty until query or querycl runs.
     */
    String getConsulta(){
            return sqlQuery.toString();
        }


    }
