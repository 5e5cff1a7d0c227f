/*
 * Loads one preparation, identified by pid, from the database into plain fields that other classes
 * read. It loads the color list, the title with its microscopy, technique, organ and tissue names,
 * and then, when the row's flags allow, its cell types, structures and a three-level index tree.
 * datos must be called before those fields are used. It reads through the shared Histologia.sesion
 * and switches to sesion1 and sesion2 for the nested index loops, because each query on a
 * connection wrapper closes that wrapper's previous result set. The helper methods search lists of
 * Tipo by their elem name.
 */
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JOptionPane;

class Preparacion {
    String pid;
    String titulo;
    String microscopia;
    String tecnica;
    String organo;
    String tejido;
    ArrayList tipos_cel;
    ArrayList mic_estruct;
    ArrayList indices;
    private ArrayList cursores;
    /**
     * Color strings from the colores table, in colid order.
     */
    ArrayList colores;
    /**
     * Created anew by datos. Tipo.addMap appends shapes to the mapas of Histologia.prepar.
     */
    Mapa mapas;
    /**
     * Flags read from the prepar columns ceb, eb and ib. They decide which lists datos loads.
     */
    boolean cel,est,ind,subind;
    private Celula oce;
    private Indice oin;

    /**
     * Scratch values reused for each row read in datos.
     */
    private String nom,map,cmap,cur,ccur,col,sub,ord,idid;

    /**
     * Only stores the id. Nothing is read until datos runs.
     */
    Preparacion(String id){
        pid=id;
    }

    void datos(){
        colores=new ArrayList();
        mapas=new Mapa();
        Vector subin=new Vector();

    System.out.println("Entrado en datos");
    try {

        // Column 2 of each colores row is kept, so list position follows colid order.
        Histologia.sesion.query("select * from colores order by colid");
        while(Histologia.sesion.rs.next()){
          colores.add(Histologia.sesion.rs.getString(2));
        }

       System.out.println("Ya salio");
    System.out.println("select * from prepar where pid="+pid);
     // pid is inserted into the SQL text as is, so it must already be a valid literal for the
     // column.
     Histologia.sesion.query("select * from prepar where pid="+pid);
      while(Histologia.sesion.rs.next()){
        titulo=Histologia.sesion.rs.getString("prepa");
        System.out.println("\n\nPreparacion:");
        System.out.println(titulo);
        String mid=Histologia.sesion.rs.getString("mid");
        String tcid=Histologia.sesion.rs.getString("tcid");
        String orid=Histologia.sesion.rs.getString("orid");
        String tid=Histologia.sesion.rs.getString("tid");
        cel=Histologia.sesion.rs.getBoolean("ceb");
        est=Histologia.sesion.rs.getBoolean("eb");
        ind=Histologia.sesion.rs.getBoolean("ib");
       System.out.println("Boolean ind: "+ind);

       // Microscopy is always looked up. The other three lookups run only for a non-empty id. A
       // null id throws NullPointerException, which the SQLException handler does not catch.
       microscopia=dat("select micros from mic where mid="+mid,"micros");
        if(!tcid.equals("")){
          tecnica=dat("select tecnica from tec where tcid="+tcid,"tecnica");
System.out.println(tecnica);
       }
        if(!orid.equals("")){
          organo=dat("select org from orga where orid="+orid,"org");
System.out.println(organo);
       }
        if(!tid.equals("")){
          tejido=dat("select tej from tjd where tid="+tid,"tej");
System.out.println(tejido);
       }

       // The lists are recreated even when the flag is off, so they are empty, not null.
       tipos_cel=new ArrayList();
        if (cel) {
            // Cell rows come from celu joined to cel for the name, sorted by orden.
            Histologia.sesion.query("select  cpid,celula,cmap,cmapc,ccur,ccurc, ccol, orden from celu a,cel b where cpid="+pid+" and a.cid=b.cid  order by orden");

            while (Histologia.sesion.rs.next()){
                nom=Histologia.mayini(Histologia.sesion.rs.getString("celula"));
                map=Histologia.sesion.rs.getString("cmap");
                cmap=Histologia.sesion.rs.getString("cmapc");
                cur=Histologia.sesion.rs.getString("ccur");
                ccur=Histologia.sesion.rs.getString("ccurc");
                col=Histologia.sesion.rs.getString("ccol");
                ord=Histologia.sesion.rs.getString("orden");
                oce=new Celula(nom,map,cmap,cur,ccur,col,ord);
                tipos_cel.add(oce);
            }
       }



       mic_estruct=new ArrayList();
        // Structures load only when the eb flag is set and the microscopy id is "1".
        if (est&&mid.equals("1")) {
            System.out.println("select  epid,estruc,emap, emapc, ecur, ecurc, ecol, orden from estru a, est b  where epid="+pid+" and a.eid=b.eid order by orden");
            Histologia.sesion.query("select epid,estruc,emap, emapc, ecur, ecurc, ecol, orden from estru a, est b  where epid="+pid+" and a.eid=b.eid order by orden");
            while (Histologia.sesion.rs.next()){
                nom=Histologia.mayini(Histologia.sesion.rs.getString("estruc"));
                map=Histologia.sesion.rs.getString("emap");
                cmap=Histologia.sesion.rs.getString("emapc");
                cur=Histologia.sesion.rs.getString("ecur");
                ccur=Histologia.sesion.rs.getString("ecurc");
                col=Histologia.sesion.rs.getString("ecol");
                ord=Histologia.sesion.rs.getString("orden");
                mic_estruct.add(new Estruct(nom,map,cmap,cur,ccur,col,ord));

              }
        }

       indices=new ArrayList();
        if (ind){
            // Only top-level indices are read here: those that are shown (mostrar true) and have
            // no parent (super null).
            Histologia.sesion.query("select ipid,a.iid,indice,sub,super,mostrar,imap, imapc, icur, icurc, icol, orden from indi a, ind b where ipid="+pid+" and mostrar=true and super is null and a.iid=b.iid order by orden");
            System.out.println("Consultando indices");
            while (Histologia.sesion.rs.next()){
                System.out.println("En el resultset de indices");
                nom=Histologia.mayini(Histologia.sesion.rs.getString("indice"));
                map=Histologia.sesion.rs.getString("imap");
                cmap=Histologia.sesion.rs.getString("imapc");
                cur=Histologia.sesion.rs.getString("icur");
                ccur=Histologia.sesion.rs.getString("icurc");
                col=Histologia.sesion.rs.getString("icol");
                ord=Histologia.sesion.rs.getString("orden");
                boolean esSub=Histologia.sesion.rs.getBoolean("sub");
                // The Indice keeps its iid so that child rows can be matched through their super
                // column.
                oin=new Indice(nom,Histologia.sesion.rs.getString("iid"),esSub,Histologia.sesion.rs.getString("mostrar"),map,cmap,cur,ccur,col,ord);
                indices.add(oin);
                System.out.println("AAAAAAAA");
                // For an index with children, rows whose super equals its iid are read on sesion1,
                // so the result set on sesion stays open for the outer loop.
                if (esSub){
                    System.out.println("En subindice");
                    System.out.println("select indi.iid, ind.indice, sub, super, mostrar, imap, imapc, icur, icurc, icol, orden from indi ,ind  where ipid="+pid+" and ind.iid=indi.iid and super="+oin.iid+" order by orden");
                    Histologia.sesion1.query("select  indi.iid, ind.indice, sub, super, mostrar, imap, imapc, icur, icurc, icol, orden from indi ,ind  where ipid="+pid+" and ind.iid=indi.iid and super="+oin.iid+" order by orden");
                    System.out.println("Consultando subindices");
                    while (Histologia.sesion1.rs.next()){
                        idid=Histologia.sesion1.rs.getString("iid");
                        nom=Histologia.mayini(Histologia.sesion1.rs.getString("indice"));
                        map=Histologia.sesion1.rs.getString("imap");
                        cmap=Histologia.sesion1.rs.getString("imapc");
                        cur=Histologia.sesion1.rs.getString("icur");
                        ccur=Histologia.sesion1.rs.getString("icurc");
                        col=Histologia.sesion1.rs.getString("icol");
                        sub=Histologia.sesion1.rs.getString("sub");
                        ord=Histologia.sesion1.rs.getString("orden");
                        System.out.println("S : "+ord);

                        Subindice osi=new Subindice(nom,Histologia.sesion1.rs.getString("mostrar"),map,cmap,cur,ccur,col,idid,sub,ord);
                        oin.anadirSub(osi);

                        // Here sub is compared as the text "t" rather than read with getBoolean,
                        // so the third level loads only when the column's text is exactly "t". A
                        // null sub throws NullPointerException.
                        if (sub.equals("t")){
                        System.out.println("select  indice,sub,super,mostrar, imap, imapc, icur, icurc, icol, orden from indi a,ind b where ipid="+pid+" and a.iid=b.iid and super="+idid+" order by orden");
                        // The third level uses sesion2 so that the sesion1 loop is not closed.
                        Histologia.sesion2.query("select indice,sub,super,mostrar, imap, imapc, icur, icurc, icol, orden from indi a,ind b where ipid="+pid+" and a.iid=b.iid and super="+idid+" order by orden");
                            System.out.println("COnsultando subsubindices");
                            while (Histologia.sesion2.rs.next()){
                                nom=Histologia.mayini(Histologia.sesion2.rs.getString("indice"));
                                map=Histologia.sesion2.rs.getString("imap");
                                cmap=Histologia.sesion2.rs.getString("imapc");
                                cur=Histologia.sesion2.rs.getString("icur");
                                ccur=Histologia.sesion2.rs.getString("icurc");
                                col=Histologia.sesion2.rs.getString("icol");
                                ord=Histologia.sesion2.rs.getString("orden");
                                SubSubindice sus=new SubSubindice(nom,Histologia.sesion2.rs.getString("mostrar"),map,cmap,cur,ccur,col,ord);
                                osi.anadirSubSub(sus);

                            }
                        }
                    }
                }

              }
         }

         }




    } catch(SQLException e) {
      // On any SQLException the rest of the load stops. Fields already set keep their values and
      // an error dialog is shown.
      System.out.println("Error en consulta: ");
      JOptionPane.showMessageDialog(Histologia.p,
      Histologia.errorp.getString("db"),Histologia.errorp.getString("con"),
      JOptionPane.ERROR_MESSAGE);
    }



    } //fin metodo


    /**
     * Runs the query on Histologia.sesion and returns the named column of its first row. With no
     * row, reading the column normally throws SQLException, which reaches the caller.
     */
    String dat(String query,String property) throws SQLException{
       Histologia.sesion.query(query);
       Histologia.sesion.rs.next();
       return Histologia.sesion.rs.getString(property);
    }

    /**
     * Collects up to six entries of t whose elem equals e, in list order. Unused slots stay null,
     * and a seventh match throws ArrayIndexOutOfBoundsException.
     */
    Tipo[] getEl(ArrayList t, String e){
        Tipo[] ta=new Tipo[6];

        int i=0;
        for (ListIterator li=t.listIterator();li.hasNext();){
            Tipo ti=(Tipo)li.next();
            if (ti.elem.equals(e))
                ta[i++]=ti;
        }
        if (ta.length>0)
            return ta;
        else return null;
    }

    /**
     * Returns the first entry whose elem equals e, or null when none matches.
     */
    Tipo getEle(ArrayList t, String e){
        for (ListIterator li=t.listIterator();li.hasNext();){
            Tipo ti=(Tipo)li.next();
            if (ti.elem.equals(e))
                return ti;
        }
        return null;
    }

    /**
     * Returns true when any Tipo in v has elem equal to e. Every compared name is logged.
     */
    boolean isVal(ArrayList v,String e){
        System.out.println(" searching "+e);
        for (ListIterator li=v.listIterator();li.hasNext();){
            Tipo ti=(Tipo)li.next();
            System.out.println("... "+ti.elem);
            if (ti.elem.equals(e)){
                System.out.println("OK, "+e);
                return true;
            }
        }
        return false;
    }

}
