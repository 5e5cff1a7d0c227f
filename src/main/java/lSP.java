/*
 * Builds the navigation tree for the current slide held in Histologia.prepar and, when an entry
 * deep enough in the tree is chosen, draws its markers on the image panel. The constructor calls
 * createNodes, which lays out the category headers and their entries and fills the static leyenda
 * map of label to colour; only then is the JTree built from the filled root. A selection listener
 * turns the chosen node into an array of Tipo elements by reading the text of its parent and
 * grandparent. It then passes each element that has a map to cursor. cursor parses the element's
 * coordinate string into a shape, records the shape's bounding box in the static parches map and
 * has Histologia.rightSplitPanel place and paint it.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

class lSP
extends JPanel {

	/**
	 * Only when this is true is lineStyle set as the tree's JTree.lineStyle client property; with
	 * the false default the look and feel's own line drawing is kept.
	 */
	private boolean playWithLineStyle = false;
	private String lineStyle = "Angled";
	
	private boolean DEBUG = true;	
	
	static boolean flag=false;
	/**
	 * indi, subindi and subsubindi serve as loop cursors in createNodes, so after construction
	 * they hold the last index, subindex and subsubindex visited.
	 */
	private Indice indi;
    private Subindice subindi;
    private SubSubindice subsubindi;
	private JTree tree;
	private DefaultMutableTreeNode top;
	/**
	 * Key is an element's elem text followed by its position in elegido, such as "foo0" for the
	 * first entry, and the value is the Parche bounding box of the marker drawn for it. The
	 * constructor replaces the map, so keys from an earlier panel are dropped.
	 */
	static HashMap parches;
	/**
	 * Maps a label, after mayini, to its colour string from prepar.colores for each element that
	 * carries a map; createNodes rebuilds it on every call.
	 */
	static HashMap leyenda;
	/**
	 * Elements matched by the last tree selection; reset to null at the start of each selection
	 * event.
	 */
	private  Tipo[] elegido;
	
	lSP() {

	    parches = new HashMap();

	    // The root label is the title plus a trailing space, so it is never the empty string that
	    // marks the indices header.
	    top = new DefaultMutableTreeNode(Histologia.mayini(Histologia.prepar.titulo)+" ");
	    // Children are added before the JTree is built, so the tree model starts out complete.
	    createNodes(top);

	    tree = new JTree(top);

	    //permit one item at a time
	    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

	    //register the tree for tooltips
	    ToolTipManager.sharedInstance().registerComponent(tree);

	    tree.setCellRenderer(new MiTreeCellRenderer());

	    tree.addTreeSelectionListener(new TreeSelectionListener() {
	    	public void valueChanged(TreeSelectionEvent event) {

                DefaultMutableTreeNode node = 
    		(DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		        // clearSelection at the end of this handler fires the listener again with nothing
		        // selected, and that call ends here.
		        if (node == null) {
		        	//Nothing is selected.     
		        	return;
		        }
                Object val = node.getUserObject();
                elegido = null;
                // Only nodes at least two levels below the root are resolved; the root and its
                // direct children, such as technique, organ, tissue and the headers, select
                // nothing.
                if ( !node.equals(top)  &&  !node.getParent().equals(top) ) {
                  String col = node.getParent().toString();
                  String nombre = val.toString();
                  System.out.println("Selecccionado "+col +" : "+nombre+" "+Histologia.prepar.est);

                  	
                  // The parent is the cells header, whose label is the "tice" resource string, so
                  // the name is looked up in tipos_cel.
                  if ( col.equals(Histologia.estp.getString("tice")) ) {
                	  	//está en celulas
                	  	elegido = Histologia.prepar.getEl(Histologia.prepar.tipos_cel, nombre);
                  } else if( ((col.equals(Histologia.estp.getString("micro")) || col.equals(Histologia.estp.getString("ultra"))) && Histologia.prepar.est) || (col.equals("") && Histologia.prepar.ind)) {
                	  	//está en elementos estructurales y estamos en un padre (header)
                	  	//o en indices
                	    if ( Histologia.prepar.isVal(Histologia.prepar.mic_estruct, nombre) ) {
                	        // The parent is the microscopy header or the empty-labelled indices
                	        // header; a name found in mic_estruct is taken from there first,
                	        // otherwise from indices.
                	        elegido = Histologia.prepar.getEl(Histologia.prepar.mic_estruct, nombre);
                	    } else {
                    	    if (col.equals("")) {
                    	      System.out.println("indice");
                    	      elegido = Histologia.prepar.getEl(Histologia.prepar.indices, nombre);
                    	    }
                	    }
                  } else {
                    //ESTA EN INDICES
	                  if ( node.getParent().getParent().toString().equals("") ) {

	                    //indice, en indices, seleccionar en subindices
	                    Indice in = (Indice)Histologia.prepar.getEle(Histologia.prepar.indices, col);
	    		        // Here the grandparent is the indices header, so col names an index and
	    		        // the node is one of its subindices, looked up in that index's subindices
	    		        // list.
	    		        System.out.println("El indice es: "+in.elem);
	    		        System.out.println("Valor es: "+nombre);
	    		        //cojer subindices
	    		        elegido = Histologia.prepar.getEl(in.subindices, nombre);

	                  } else {
	                    //en subindices, seleccionar en subsubindics
	                    System.out.println("Has elegido subsubindice");
	                    // Otherwise the node is taken as a subsubindex: the grandparent names the
	                    // index and the parent names the subindex whose subsubindices list holds
	                    // the name.
	                    Indice in = (Indice)Histologia.prepar.getEle(Histologia.prepar.indices, node.getParent().getParent().toString());
	    		        System.out.println("Valor es: "+nombre);  
	    		        System.out.println("El indice es: "+in.elem);
	    		        Subindice su = (Subindice)Histologia.prepar.getEle(in.subindices, node.getParent().toString());
	    		        System.out.println("ALCANZDO: "+su.elem);
	    		        elegido = Histologia.prepar.getEl(su.subsubindices, nombre);
	                  }
	                }
	               
	                // Null entries and entries without a map have nothing to draw and are skipped;
	                // k is passed on so that several markers for one element get distinct parches
	                // keys.
	                for (int k=0; k<elegido.length; k++) {
	                	if ((elegido[k] != null) && (elegido[k].map != null)) {
                    		System.out.println("Cursor:"+elegido[k].cur);
	                		// col is a 1-based position in prepar.colores: a col of "1" picks
	                		// entry 0 and "3" picks entry 2.
	                		String col1 = (String)Histologia.prepar.colores.get(Integer.parseInt(elegido[k].col)-1);
	                		System.out.println("Color: "+col1);
	                		System.out.println("Coordenadas: "+elegido[k].curc);
	                		cursor(elegido[k], col1, k);
	                	}
	                }
                }

		        // Clearing the selection lets the same node be clicked again and fire another
		        // valueChanged; an already selected node raises no event when it is clicked again.
		        tree.getSelectionModel().clearSelection();
		        
		        }
	    });

	    if (playWithLineStyle) {
	        tree.putClientProperty("JTree.lineStyle", lineStyle);
	    }

	    setBackground(Color.white);

	    // FlowLayout keeps the tree at its preferred size instead of stretching it over the panel.
	    this.setLayout(new FlowLayout());
		this.add(tree);
	    
	}

	/**
	 * Turns one element's marker code cur and its comma-separated string curc into a shape of
	 * colour col. It then stores the shape's bounding box in parches under elem plus i and has the
	 * image panel place and paint it. Token layout by code: 1 and 2 read x, y, width, height and
	 * the stroke width grueso; 3 reads x, y, x1, y1, the half-length remate of the end marks, and
	 * grueso; 4 reads x, y and the asterisk's font size tamano; 5 to 8 read x, y and the arrow's
	 * scale escala. Too few tokens raise NoSuchElementException and non-numeric ones
	 * NumberFormatException, and neither is caught here.
	 */
	private void cursor(Tipo elegido1, String col, int i) {
		
	
		int xp, yp, wp, hp;
		xp = 0; yp = 0; wp=0; hp=0;
		
		if (elegido1.cur.equals("1") || elegido1.cur.equals("2")) {
			//circulo o rectangulo
			StringTokenizer st = new StringTokenizer(elegido1.curc, ",");
			int x, y, width, height, grueso;
			x = Integer.parseInt(st.nextToken());
			y =  Integer.parseInt(st.nextToken());
			width =  Integer.parseInt(st.nextToken());
			height =  Integer.parseInt(st.nextToken());
			grueso = Integer.parseInt(st.nextToken());
			if (elegido1.cur.equals("1")) {
				System.out.println("Dibujar circulo: "+x+","+y+","+width+","+height+","+grueso+","+col);
			    Circulo cir = new Circulo(x, y, width, height, grueso, col);
	            xp = cir.laX();
	            System.out.println("XP: "+xp);
	            yp = cir.laY();
	            System.out.println("YP: "+yp);
	            wp = cir.elW();
	            System.out.println("WP: "+wp);
	            hp = cir.elH();
	            System.out.println("HP: "+hp);
	            // The Parche records the circle's bounding box as given by laX, laY, elW and elH.
	            Parche parj = new Parche(xp, yp, wp, hp);
	            System.out.println("Parche: "+elegido1.elem);
	            parches.put(elegido1.elem+i, parj);
	            // situarse calls the shape's situar, and paintSenal draws it into Histologia.big,
	            // the graphics of the backing image, so the mark becomes part of that image.
	            Histologia.rightSplitPanel.situarse(cir);
	            Histologia.rightSplitPanel.paintSenal(cir);
				
			} else {
				Rectg rect = new Rectg(x, y, width, height, grueso, col);
	            xp = rect.laX();
	            yp = rect.laY();
	            wp = rect.elW();
	            hp = rect.elH();
	            Parche parj = new Parche(xp, yp, wp, hp);
	            parches.put(elegido1.elem+i, parj);
	            Histologia.rightSplitPanel.situarse(rect);
	            Histologia.rightSplitPanel.paintSenal(rect);
			}
		} else if(elegido1.cur.equals("3")) {
			
            //linea
			StringTokenizer st = new StringTokenizer(elegido1.curc, ",");
			int x, y, x1, y1, remate, grueso;
			x = Integer.parseInt(st.nextToken());
			y =  Integer.parseInt(st.nextToken());
			x1 =  Integer.parseInt(st.nextToken());
			y1 =  Integer.parseInt(st.nextToken());
			remate =  Integer.parseInt(st.nextToken());
			grueso = Integer.parseInt(st.nextToken());

        	Linea liv = new Linea(x, y, x1, y1, remate, grueso, col);
        	int xL, yL, wL, hL;
        	// Equal x values mean a vertical line, whose box comes from the v-suffixed getters;
        	// any other line uses the h-suffixed ones. For example 10,20,10,90 is vertical and
        	// 10,20,60,20 is not.
        	if (x == x1) {
        		xL = liv.laXv();
        		yL = liv.laYv();
        		wL = liv.elWv();
        		hL = liv.elHv();
        	} else {
        		xL = liv.laXh();
        		yL = liv.laYh();
        		wL = liv.elWh();
        		hL = liv.elHh();
        		
        	}
        	
        	Parche parj = new Parche(xL, yL, wL, hL);
         	parches.put(elegido1.elem+i, parj);
         	// Unlike the other shapes, a line is painted before situarse is called.
         	Histologia.rightSplitPanel.paintSenal(liv);
            Histologia.rightSplitPanel.situarse(liv);
            
		} else {
			
			if (!(elegido1.cur.equals("4") && elegido1.cur.equals("5") && elegido1.cur.equals("6") && elegido1.cur.equals("7") && elegido1.cur.equals("8"))) {
				// Codes 4 to 8 all start with x and y; the third token is read below in a way that
				// depends on the code.
				StringTokenizer st = new StringTokenizer(elegido1.curc, ",");
				int x, y;
				x = Integer.parseInt(st.nextToken());
				y =  Integer.parseInt(st.nextToken());
				
				if (elegido1.cur.equals("4")) {
					// asterisco
					int tamano =  Integer.parseInt(st.nextToken());
					Aster as = new Aster(x, y, tamano, col);
					int xAs, yAs, wAs, hAs;
					xAs = as.laX();
	        		yAs = as.laY();
	        		wAs = as.elW();
	        		hAs = as.elH();
	        	
	        		Parche parj = new Parche(xAs, yAs, wAs, hAs);
	        		parches.put(elegido1.elem+i, parj);
            		Histologia.rightSplitPanel.situarse(as);
	        		Histologia.rightSplitPanel.paintSenal(as);
	        		
				} else if (elegido1.cur.equals("5") || elegido1.cur.equals("6") || elegido1.cur.equals("7") || elegido1.cur.equals("8")) {	
					//flecha
					float escala = Float.parseFloat(st.nextToken());
					// For the arrow codes the third token is a float scale; 5, 6, 7 and 8 select
					// Flecha1, Flecha2, Flecha3 and Flecha4, each recorded and painted the same
					// way as the asterisk.
					if (elegido1.cur.equals("5")) {
					    	Flecha1 fl = new Flecha1(x, y, escala, col);
					    	int xAs, yAs, wAs, hAs;
							xAs = fl.laX();
			        		yAs = fl.laY();
			        		wAs = fl.elW();
			        		hAs = fl.elH();
			        	
			        		Parche parj = new Parche(xAs, yAs, wAs, hAs);
			        		parches.put(elegido1.elem+i, parj);
		            		Histologia.rightSplitPanel.situarse(fl);
			        		Histologia.rightSplitPanel.paintSenal(fl);
					    	
					} else if (elegido1.cur.equals("6")) {
					    	Flecha2 fl = new Flecha2(x, y, escala, col);
					    	int xAs, yAs, wAs, hAs;
							xAs = fl.laX();
			        		yAs = fl.laY();
			        		wAs = fl.elW();
			        		hAs = fl.elH();
			        	
			        		Parche parj = new Parche(xAs, yAs, wAs, hAs);
			        		parches.put(elegido1.elem+i, parj);
		            		Histologia.rightSplitPanel.situarse(fl);
			        		Histologia.rightSplitPanel.paintSenal(fl);
					} else if (elegido1.cur.equals("7")) {
					    	Flecha3 fl = new Flecha3(x, y, escala, col); 
					    	int xAs, yAs, wAs, hAs;
							xAs = fl.laX();
			        		yAs = fl.laY();
			        		wAs = fl.elW();
			        		hAs = fl.elH();
			        	
			        		Parche parj = new Parche(xAs, yAs, wAs, hAs);
			        		parches.put(elegido1.elem+i, parj);
		            		Histologia.rightSplitPanel.situarse(fl);
			        		Histologia.rightSplitPanel.paintSenal(fl);
					} else if (elegido1.cur.equals("8")) {
					    	Flecha4 fl = new Flecha4(x, y, escala, col); 
					    	int xAs, yAs, wAs, hAs;
							xAs = fl.laX();
			        		yAs = fl.laY();
			        		wAs = fl.elW();
			        		hAs = fl.elH();
			        	
			        		Parche parj = new Parche(xAs, yAs, wAs, hAs);
			        		parches.put(elegido1.elem+i, parj);
		            		Histologia.rightSplitPanel.situarse(fl);
			        		Histologia.rightSplitPanel.paintSenal(fl);
					}
				}
			}
		}
		// Revalidates and repaints once per call, whatever code was given, so the panel shows the
		// backing image with the new mark.
		Histologia.rightSplitPanel.revalidate();
		Histologia.rightSplitPanel.repaint();

		
	}
	
	/**
	 * Adds the root's children in a fixed order: technique; organ unless it is "."; tissue unless
	 * it is "." or equals the organ; then the cells header when prepar.cel, the microscopy header
	 * when prepar.est and the empty-labelled indices header when prepar.ind. For each element list
	 * it records a legend colour and calls addMap for elements with a map. It adds a tree node
	 * only for elements whose ord is not "0", so an element can colour the legend without showing
	 * in the tree.
	 */
	private void createNodes(DefaultMutableTreeNode topNode) {

	    DefaultMutableTreeNode categorie = null;
	    DefaultMutableTreeNode estructuras = null;
	    
	    DefaultMutableTreeNode estructura = null;
	    DefaultMutableTreeNode indices = null;
	    DefaultMutableTreeNode indice = null;
	    DefaultMutableTreeNode subindice = null;
	    DefaultMutableTreeNode celulas = null;
	    
	    DefaultMutableTreeNode hoja = null;

		categorie = new DefaultMutableTreeNode(Histologia.mayini(Histologia.prepar.tecnica));
	    topNode.add(categorie);
				    	
	    if (!Histologia.prepar.organo.equals(".")) {
	    	categorie = new DefaultMutableTreeNode(Histologia.mayini(Histologia.prepar.organo));
	    	topNode.add(categorie);
	    }
	    
	    if (!Histologia.prepar.tejido.equals(".") && !Histologia.prepar.tejido.equals(Histologia.prepar.organo)) {
	    	//tissue
	    	categorie = new DefaultMutableTreeNode(Histologia.mayini(Histologia.prepar.tejido));
	    	topNode.add(categorie);
	    }
	    
	    if (Histologia.prepar.cel) {
	    	celulas = new DefaultMutableTreeNode(Histologia.estp.getString("tice"));
	    	topNode.add(celulas);
	    }
    
	    leyenda = new HashMap();
	   
	    // Cell types are attached under the celulas header created above.
	    ListIterator litic = Histologia.prepar.tipos_cel.listIterator();
	    while (litic.hasNext()) {
	    
	      Celula copi = (Celula)litic.next();
	      if (copi.map != null) {
	        String ce = (String)Histologia.prepar.colores.get(Integer.parseInt(copi.col)-1);
	        leyenda.put(Histologia.mayini(copi.elem), ce);
	        System.out.println(copi.elem+" en leyenda, color "+copi.col);
	        copi.addMap();
	      }
	      if (!copi.ord.equals("0")) {
	    	  hoja = new DefaultMutableTreeNode(Histologia.mayini(copi.elem));
	    	  celulas.add(hoja);
	      }
	      
	    }
	    
	    System.out.println("Microsc: "+Histologia.prepar.microscopia);
	    //mic structs
	    if (Histologia.prepar.est) {
	    	// The header label depends on the microscopy type: the "micro" resource string when
	    	// microscopia equals the "opti" string, the "ultra" one otherwise.
	    	if (Histologia.prepar.microscopia.equals(Histologia.estp.getString("opti"))) {     	
	    		estructuras = new DefaultMutableTreeNode(Histologia.estp.getString("micro"));
	    	} else {
	    		estructuras = new DefaultMutableTreeNode(Histologia.estp.getString("ultra"));	
	    	}
		    topNode.add(estructuras);

		    ListIterator litis = Histologia.prepar.mic_estruct.listIterator();
		    while (litis.hasNext()) {
		    
		        Estruct copi = (Estruct)litis.next();
		        if (copi.map != null) {
		            String ce = (String)Histologia.prepar.colores.get(Integer.parseInt(copi.col)-1);
		            leyenda.put(Histologia.mayini(copi.elem), ce);
		            copi.addMap();
		        }
		        if (!copi.ord.equals("0"))  {
		             estructura = new DefaultMutableTreeNode(Histologia.mayini(copi.elem));
		             estructuras.add(estructura);
		        }
		         
		     }
	    }
	     
	    
	    //indices, subindices y subsubindices
	    if (Histologia.prepar.ind) {
	    	 // The indices header has an empty label; the selection listener uses that empty text
	    	 // to recognise indices and their subindices.
	    	 indices = new DefaultMutableTreeNode("");
	    	 
	    	 topNode.add(indices);

	    	 ListIterator litin = Histologia.prepar.indices.listIterator();
	    	 while (litin.hasNext()) {
	    	      indi = (Indice)litin.next();
	    	      if (indi.map != null) {
	    	        String ce = (String)Histologia.prepar.colores.get(Integer.parseInt(indi.col)-1);
	    	        leyenda.put(Histologia.mayini(indi.elem), ce);
	    	        indi.addMap();
	    	      }
	    	      if (!indi.ord.equals("0")) {

	    		      // indice keeps the node added last for an index, and the subindex nodes from
	    		      // the loop below are attached to it.
	    		      indice = new DefaultMutableTreeNode(Histologia.mayini(indi.elem));
	    		      indices.add(indice);
	    	      }
	    	      // Subindices are walked only when the index's sub flag is true, and
	    	      // subsubindices only when a subindex's sub string is "t".
	    	      if (indi.sub) {
		    	      ListIterator litins = indi.subindices.listIterator();
		    		  while (litins.hasNext()) {
		    		       subindi = (Subindice)litins.next();
		    		       if (subindi.map != null) {
		    		          String ce = (String)Histologia.prepar.colores.get(Integer.parseInt(subindi.col)-1);
		    		          leyenda.put(Histologia.mayini(subindi.elem), ce);
		    		          subindi.addMap();
		    		       }
		    		       System.out.println("SSS "+subindi.ord);
		    	 		   if (!subindi.ord.equals("0") ) {
		    	 			  // subindice likewise holds the latest subindex node, which receives the
		    	 			  // subsubindex nodes.
		    	 			  subindice = new DefaultMutableTreeNode(Histologia.mayini(subindi.elem));
		    	 			  indice.add(subindice);

		    		       }
		    	 		   if (subindi.sub.equals("t")) {
		    	 			   ListIterator litinss = subindi.subsubindices.listIterator();
		    	 			   while (litinss.hasNext()) {
		    	 				  subsubindi = (SubSubindice)litinss.next();
		    	 				  // Each subsubindex gets a legend entry even without a map; when
		    	 				  // it has a map the same colour is stored again and addMap runs.
		    	 				  String ce2 = (String)Histologia.prepar.colores.get(Integer.parseInt(subsubindi.col)-1);
		    	 				  leyenda.put(Histologia.mayini(subsubindi.elem), ce2);
		    	 				  if (subsubindi.map != null) {
		    	 					 String ce1 = (String)Histologia.prepar.colores.get(Integer.parseInt(subsubindi.col)-1);
			    	 		         leyenda.put(Histologia.mayini(subsubindi.elem), ce1);
			    	 		         subsubindi.addMap();
		    	 				  }
		    	 				  if (!subsubindi.ord.equals("0")) {
					    	 	        hoja = new DefaultMutableTreeNode(Histologia.mayini(subsubindi.elem));
					    	 	        subindice.add(hoja);
		    	 					}
		    	 			   }
		    	 		   }
		    	 	   }
	    	      }
	    	 }

	    }
	}

}
