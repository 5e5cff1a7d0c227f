/*
 * Holds one index entry: its element text, id, sub flag, display text and the Tipo fields it sets.
 * It also keeps a list of Subindice entries that anadirSub appends to in call order.
 */
import java.util.ArrayList;

class Indice extends Tipo
{
	private String
		mostrar;
	String
		iid;
	boolean	
		sub;
	ArrayList<Subindice>
		subindices;
			
	Indice(String elem, String iid, boolean sub, String mostrar, String map, String mapc, String cur, 
		String curc, String col, String ord
	){
		this.elem=elem;
		System.out.println(this.elem);
		this.iid=iid;
		this.sub=sub;
		this.mostrar=mostrar;
		this.map=map;
		this.mapc=mapc;
		this.cur=cur;
		this.curc=curc;
		this.col=col;
		this.ord=ord;
		subindices = new ArrayList<Subindice>();
	}
	void anadirSub(Subindice si){ subindices.add(si);}
}
