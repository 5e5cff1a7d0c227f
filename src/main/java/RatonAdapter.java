/*
 * Handles the mouse over the image panel. A move checks whether the pointer is over a mapped
 * region and sets a hand or arrow cursor. A press over a region shows the structure name in
 * Histologia.letrero and, on right click, removes that structure's arrows. A release restores the
 * hint text. dentro carries the last move's result into press and release, and estructura is set
 * through setEstructura.
 */
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

 class RatonAdapter extends MouseInputAdapter {
    private boolean dentro;
    private Cursor mano= new Cursor(Cursor.HAND_CURSOR);
    private Cursor flecha=new Cursor(Cursor.DEFAULT_CURSOR);
    private String estructura="";

    public void mouseMoved(MouseEvent me) {

    dentro=false;
     // Panel coordinates become image coordinates by removing the offset and dividing by zoom: x
     // 110, offset 10 and zoom 2.0 give 50.
     dentro=Histologia.prepar.mapas.estaIn((int)((me.getX()-Histologia.rightSplitPanel.getXOffset())*(1.0/rSP.zoom)),(int)((me.getY()-Histologia.rightSplitPanel.getYOffset())*(1.0/rSP.zoom)));
      if(dentro)
       Histologia.rightSplitPanel.setCursor(mano);
      else{
        Histologia.rightSplitPanel.setCursor(flecha);
      }
    }

  public void mousePressed(MouseEvent me) {
        System.out.println("Clic en : "+ (me.getX()-Histologia.rightSplitPanel.getXOffset())+ " , "+(me.getY()-Histologia.rightSplitPanel.getYOffset()));
        if(dentro){
            Histologia.letrero.setText(Histologia.mayini(estructura));
            if(SwingUtilities.isRightMouseButton(me)){
               // Arrow keys are the structure name plus a digit from 0 to 5. Each one found is
               // erased from the panel and dropped from lSP.parches.
               for(int i=0;i<6;i++){
                    String est=estructura+i;
                    if(lSP.parches.containsKey(Histologia.mayini(est))){
                        Parche p=(Parche)lSP.parches.get(Histologia.mayini(est));
                        System.out.println("Hay que borrar en "+p.x);
                        Histologia.rightSplitPanel.borrarSennal(p.x,p.y,p.w,p.h);
                        lSP.flag=false;
                        lSP.parches.remove(Histologia.mayini(est));
                    }
                }
            }

	}
  }
   public void mouseReleased(MouseEvent e) {
            if(dentro){
                if(!Histologia.estudioTips)
                Histologia.letrero.setText(Histologia.estp.getString("iden"));
                else Histologia.letrero.setText("Para eliminar una flecha, pulsar con el bot\u00f3n derecho no sobre la misma, sino sobre la estructura que la flecha se\u00f1ala");
            }
    }
  void setEstructura(String e){
    estructura=e;
  }

 }
