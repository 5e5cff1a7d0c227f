/*
 * Shows the slide image scaled by the static zoom and centred in the panel, and lets shapes be
 * painted into it and erased again. The constructor loads the JPEG once, from the images folder or
 * over HTTP depending on the "tipo" property, copies it into Histologia.bimage and keeps its
 * Graphics2D in Histologia.big, which paintSenal draws into. borrarSennal restores a rectangle by
 * reading that region again from an ImageReader opened on the unmarked image. zoom changes the
 * scale and the preferred size, and getXOffset and getYOffset return the same centring offsets
 * that paintComponent uses.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JPanel;

class rSP extends JPanel {

	RenderingHints qualityHints;
	static RatonAdapter raton;
	ImageInputStream iis;	
	File temp = new File("temp.jpg");
	Iterator readers;
	ImageReader reader;
	
	/**
	 * Image width and height in pixels, set once from the loaded image and used both to clip erase
	 * regions and to size the scaled view.
	 */
	static int imw, imh;
	File fim;
	/**
	 * Scale factor shared by drawing and the offset getters; starts at 0.75.
	 */
	static double zoom;
	
	rSP() throws IOException {

		readers = ImageIO.getImageReadersByFormatName("jpg");
		// Takes the first registered JPEG reader, which is later given the unmarked image as
		// input.
		reader = (ImageReader)readers.next();
		
		//para el ratón
		raton = new RatonAdapter();
		addMouseMotionListener(raton);
		addMouseListener(raton);
		
		qualityHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    qualityHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	    qualityHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	    qualityHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	    qualityHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	    
	    zoom = 0.75;

		try {
			MediaTracker track = new MediaTracker(this);
			if (Histologia.proper.getProperty("tipo").equals("local")) {
				System.out.println("Imagen local...");
				fim = new File(Histologia.dirImages, Histologia.prepar.pid+".jpg");
				Histologia.image = ImageIO.read(fim);
		    	track.addImage(Histologia.image, 0);
				try{track.waitForID(0);}catch(InterruptedException e){System.out.println("Error leyendo imagen desde el disco duro");e.printStackTrace();}
			} else {
				System.out.println("Imagen de red...");
				Histologia.image = ImageIO.read(new URL("http://"+Histologia.ipRem+"/images/"+Histologia.prepar.pid+".jpg"));
				track.addImage(Histologia.image, 0);
				try{track.waitForID(0);}catch(InterruptedException e){System.out.println("Error leyendo imagen via http");e.printStackTrace();}

			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	    System.out.println("Image conseguida");
	    imw = Histologia.image.getWidth(this);
	    imh = Histologia.image.getHeight(this);
		// The preferred size is the image scaled by zoom: a 1000 by 800 image at 0.75 asks for 750
		// by 600.
		setPreferredSize(new Dimension( (int) (imw*zoom), (int) (imh*zoom)) );
		
		    Histologia.bimage = new BufferedImage(imw, imh, BufferedImage.TYPE_INT_RGB);
		    Histologia.big = Histologia.bimage.createGraphics();
		    Histologia.big.setRenderingHints(qualityHints);
		    Histologia.big.drawImage(Histologia.image, 0, 0, this);
		    // From here on only bimage is drawn.
		    Histologia.image = null;
		    System.out.println("BufferedImage conseguidas");

		 // lector de la imagen original para restaurar zonas al borrar señales
		 try {
			 // In remote mode there is no local file, so the loaded image is first written to
			 // temp.jpg and the reader reads from that copy; otherwise it reads the original file.
			 if (Histologia.proper.getProperty("tipo").equals("remoto")){
				 ImageIO.write(Histologia.bimage, "jpg", temp);
				 iis = ImageIO.createImageInputStream(temp);
				 reader.setInput(iis, true);
			 } else {
				 iis = ImageIO.createImageInputStream(fim);
				 reader.setInput(iis, true);
			 }
			 
		 } catch (IOException e) {
			e.printStackTrace();
		 }
		 
		 Histologia.letrero.setEnabled(true);
	
	}
	
	protected void paintComponent  (Graphics g){
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(qualityHints);
		//imagen centrada en el panel
		int xRef = getWidth()/2-(int)(imw*zoom)/2;
		int yRef = getHeight()/2-(int) (imh*zoom)/2;
		// xRef and yRef centre the scaled image: a 900-pixel-wide panel showing a 750-pixel-wide
		// image gives xRef = 450 - 375 = 75.
		g2d.drawImage(Histologia.bimage, xRef, yRef, (int)(imw*zoom), (int)(imh*zoom), this);
	}
	
	
	
	int getXOffset() {
		return getWidth()/2 - (int) (imw*zoom)/2;
	}
	
	int getYOffset() {
		return getHeight()/2 - (int) (imh*zoom)/2;
	}
	
	void situarse(Forma f) {
		f.situar();
	}

	void paintSenal(Forma f) {
		f.dibujar(Histologia.big);
	 }
	
	/**
	 * Clips the rectangle to the image bounds, so on a 1000-pixel-wide image x 950 with width 100
	 * becomes width 50. It then reads that region from the unmarked image and draws it back at the
	 * same place in bimage, covering any marks there, and repaints Histologia.estudio.
	 */
	void borrarSennal(int x, int y, int width, int height) {

        if (y+height > imh) {
			height = imh-y;
		}
		if (x+width > imw) {
			width = imw-x;
		}

		if (width < 0) {
			width = width * (-1);
		}

        try {
			ImageReadParam param = reader.getDefaultReadParam();
			param.setSourceRegion(new Rectangle(x, y, width, height));

    	    Histologia.big.drawImage(reader.read(0, param), x, y, this);
    	    
    	    System.out.println("Borrando señal en "+x+", "+y+"con "+width+", "+height);

        } catch (IOException e) {
			e.printStackTrace();
		}

		Histologia.estudio.revalidate();
        Histologia.estudio.repaint();
        
	}

	 /**
	  * Sets the shared zoom, resizes Histologia.rightSplitPanel and revalidates Histologia.estudio
	  * so that its layout picks up the new size; the final lines only print memory figures.
	  */
	 public void zoom(double z) {
		 zoom = z;
		 Histologia.rightSplitPanel.setPreferredSize(new Dimension( (int) (imw*z), (int) (imh*z)) );
		 Histologia.estudio.revalidate();
		 Histologia.estudio.repaint();
		 
		 long max = Runtime.getRuntime().maxMemory();
		 long total = Runtime.getRuntime().totalMemory();
		 long free = Runtime.getRuntime().freeMemory();
		 System.out.println("Max =  "+max);
		 System.out.println("Total Memory - FreeMemory = "+total+" - "+free+" = "+(total-free));
	  }
	
}
