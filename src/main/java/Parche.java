/**
 * Caja que ocupa una señal dibujada sobre la imagen; lSP la guarda en lSP.parches y
 * RatonAdapter la usa para borrar la señal con el botón derecho.
 */
class Parche {
    int x, y, w, h;

    Parche(int x, int y, int w, int h){
        this.x=x;
        this.y=y;
        this.w=w;
        this.h=h;
    }
}
