/*
 * Base class for legend entries. addMap turns map and mapc into a hit-test shape in
 * Histologia.prepar.mapas. Kind "2" reads left, top, right, bottom as a rectangle, and kind "1"
 * reads a center and radii as an ellipse. Each of these adds the shape to forma and its kind to
 * tipo, while elem goes to elemento in every case, even for other kinds.
 */
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

class Tipo {
    protected String elem,map,mapc,cur,curc,col,ord;
    void addMap(){
        if (map.equals("2")){ //rectangulo
            // For example, "10,20,50,40" gives a rectangle at 10,20 sized 40 by 20. Fewer than
            // four tokens throws NoSuchElementException.
            StringTokenizer st=new StringTokenizer(mapc,",");
            //left top right bottom
            int left=Integer.parseInt(st.nextToken()),
            top=Integer.parseInt(st.nextToken()),
            right=Integer.parseInt(st.nextToken()),
            bottom=Integer.parseInt(st.nextToken()),w=right-left,h=bottom-top;
            Histologia.prepar.mapas.forma.add(new Rectangle2D.Double(left,top,w,h));
            System.out.println("Agregado mapa rect para "+elem+" : "+left+","+top+","+w+","+h);
            Histologia.prepar.mapas.tipo.add("2");
        }
        else if (map.equals("1")){//elipse
            // For example, "30,20,5,3" gives bounds at 25,17 sized 10 by 6.
            StringTokenizer st=new StringTokenizer(mapc,",");
            //centerx centery xradius y radius
            int cx=Integer.parseInt(st.nextToken()),
            cy=Integer.parseInt(st.nextToken()),
            rx=Integer.parseInt(st.nextToken()),
            ry=Integer.parseInt(st.nextToken()),
            x=cx-rx,
            y=cy-ry,
            w=2*rx,
            h=2*ry;
            Histologia.prepar.mapas.forma.add(new Ellipse2D.Double(x,y,w,h));
            Histologia.prepar.mapas.tipo.add("1");
            System.out.println("Agregado mapa elip para "+elem+" : "+x+","+y+","+w+","+h);
        }

        Histologia.prepar.mapas.elemento.add(elem);

    }
}
