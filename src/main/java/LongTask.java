/*
 * Downloads a fixed series of files over plain sockets on a background thread while another thread
 * polls progress. go starts a thread whose ActualTask constructor does all the work. Each step
 * sends a GET line to port 80 of Histologia.updIpImg, copies every byte read until the server
 * closes into a local file, increments current and pauses five seconds. Any exception sets fallo
 * and calls stop, which also makes done true, so callers must check fallo to tell failure from
 * success.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class LongTask 
{
    /**
     * Volatile so the polling thread sees the worker's updates; increments and stop still
     * synchronize on the LongTask instance.
     */
    private volatile int
    	lengthOfTask,
    	current = 0;
    private int 
    	firstId;
    private String 
    	statMessage;
    // Una descarga ha fallado y la tarea se ha detenido
    volatile boolean 
    	fallo;
    final int 
    	BUFFER = 2048; 
    	
    LongTask(int ti, int fi) 
    {
        // Two database files come first, then ti image files. With ti 4 and fi 10 the six steps
        // are maxid, the database file, 11.jpg, 11p.jpg, 12.jpg and 12p.jpg; the first image id is
        // fi plus 1 because current/2 is already 1 at step 2.
        this.lengthOfTask = ti + 2;
        this.firstId=fi;
    }
    void go()
    {
        // Restarting from zero means a second call to go downloads everything again on a new
        // thread.
        current = 0;
	Thread worker = new Thread()
	{
		public void run()
		{
			new ActualTask();
		}
	};
        worker.start();	
    }
    int getLengthOfTask() { return lengthOfTask; }
    int getCurrent() { return current; }
    synchronized void stop() { current = lengthOfTask; } 
    boolean done() 
    {
    	if (current >= lengthOfTask) 
    	{ 
    		System.out.println("Done.");
    		return true; }
    	else { return false; }
    }
    String getMessage() { return statMessage; }
    class ActualTask
    {
        // Los dos primeros archivos son la base de datos; despues, dos imagenes por preparacion
        ActualTask()
        {
            while(current < lengthOfTask)
            {
                try
                {
                        // Each pass of the while loop handles two steps, so j marks the even or
                        // odd step of a pair and picks the plain or "p" image.
                        for (int j = 0; j < 2; j++)
                        {
                        	File filo=null;
                            if(current<2)
                            {    
                                switch (j) 
                                {
                                    case 0: filo = new File("../../data/maxid"); break;
                                    default: 
                                    {
                                    	// The "tipo" property picks the local database file here,
                                    	// and the same test below picks the remote name, keeping
                                    	// the two paired.
                                    	if(Histologia.proper.getProperty("tipo").equals("local"))
                                    	{    	
											filo = new File("../../data/data.zip");					
										}
										else
										{
											filo = new File("../../pghisto/pghisto.sql");
										}
                                    	
									}										
                                }    
                            }
                            else
                            {    
                                switch ( j )
                                {
                                    case 0 : filo=new File("../../images/"+(current/2+firstId)+".jpg"); break;
                                    default: filo=new File("../../images/"+(current/2+firstId)+"p.jpg");
                                } 
                            } 				
							FileOutputStream fo = new FileOutputStream(filo);
							InetSocketAddress isa = new InetSocketAddress(Histologia.updIpImg, 80);
							
							Charset c = Charset.forName("ISO-8859-1");
							CharsetEncoder ce = c.newEncoder();
							ByteBuffer buf=ByteBuffer.allocateDirect(1024);
							
							SocketChannel sc = SocketChannel.open();
							sc.connect(isa);
							FileChannel wbc = fo.getChannel();							
								
							// The request is a bare GET line followed by a blank line; the
							// response bytes are written to the file without being inspected.
							if(current<2)
							{
								switch(j)
								{
									//Se baja maxid 
									case 0: sc.write(ce.encode(CharBuffer.wrap( "GET /"+Histologia.updDirImg+"/maxid"+" \r\n\r\n")));	break;
									case 1: 
									{
										if(Histologia.proper.getProperty("tipo").equals("local"))
										{	
											sc.write(ce.encode(CharBuffer.wrap( "GET /"+Histologia.updDirImg+"/data.zip"+" \r\n\r\n")));									
										}
										else
										{
											sc.write(ce.encode(CharBuffer.wrap( "GET /"+Histologia.updDirImg+"/pghisto.sql"+" \r\n\r\n")));
										}
									}
								}									
							} 
							else
							{
								switch(j)
								{
									case 0: sc.write(ce.encode(CharBuffer.wrap( "GET /"+Histologia.updDirImg+ "/"+(firstId+current/2)+".jpg \r\n\r\n")));	break;
									case 1: sc.write(ce.encode(CharBuffer.wrap( "GET /"+Histologia.updDirImg+ "/"+(firstId+current/2)+"p.jpg \r\n\r\n")));
								}
							}
							if(current<2) { statMessage=Histologia.princip.getString("downdb"); }
							else
							{
								// Counts pairs rather than steps; with lengthOfTask 6, current 4
								// reports preparation 2 of 2.
								statMessage=Histologia.princip.getString("downprep")+" "+current/2+" "+Histologia.princip.getString("of")+" "+(lengthOfTask/2-1)+".";					
							}	
							System.out.print("Descargando "+filo.toString()+"... ");
							while(sc.read(buf) != -1) 
							{ buf.flip(); wbc.write(buf); buf.clear(); }
							wbc.close();
							sc.close();
							System.out.println("Listo");
							synchronized (LongTask.this) { current++; }
							Thread.sleep(5000);
							// When the last pass of the loop runs past the end, current is pulled
							// back so getCurrent never exceeds the length.
							if(current > lengthOfTask) { current = lengthOfTask; }
                        }                    
                }
                catch(Exception e){ e.printStackTrace(); fallo=true; stop(); }
            }
        }  
    }
}
