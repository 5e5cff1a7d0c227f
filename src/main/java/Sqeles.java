/*
 * Wraps one JDBC connection and a single shared result set. initdb opens either an embedded local
 * database or a PostgreSQL server, chosen by the tipo property of Histologia.proper; the
 * constructor's url, user and password are used only for the remote case. query and the qt methods
 * each replace rs and close the statement behind the previous one. Callers must read rs right
 * after the call, and need separate instances to keep two result sets open.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

class Sqeles{

	private String dbase,driver,url,user,passwd,puerto,unica;
	private Connection db;
	private Statement stat;
        private PreparedStatement pstat;

	ResultSet rs;
       static int t;

	static JProgressBar progress;

	public Sqeles(String u,String us, String pa) {

	url=u;
	user=us;
	passwd=pa;
	}
   public Sqeles() {}

	void initdb() {
			try {
		// Any other tipo value leaves db null, so setAutoCommit throws NullPointerException, which
		// the last catch reports as a driver failure.
		if(Histologia.proper.getProperty("tipo").equals("local")){
  System.out.println("mckoidb:");
   Class.forName("com.mckoi.JDBCDriver").newInstance();
   db = DriverManager.getConnection("jdbc:mckoi:local://../mckoi/db.conf", "DB_USER", "DB_PASSWORD");
                    }
		else if(Histologia.proper.getProperty("tipo").equals("remoto")){
                    System.out.println("DB: postgresql");
                    driver="org.postgresql.Driver";
                    Class.forName(driver);
                    db = DriverManager.getConnection(url,user,passwd);
                  }

			// With auto-commit off, any write on this connection needs an explicit commit.
			db.setAutoCommit(false);

		}catch(SQLException e) {
			e.printStackTrace();
   System.out.println("Error al conectar con la base de datos");
			JOptionPane.showMessageDialog(Histologia.p,Histologia.errorp.getString("db"),Histologia.errorp.getString("con"),JOptionPane.ERROR_MESSAGE);
		}catch(ClassNotFoundException e) { e.printStackTrace();
		System.out.println("Fallo al cargar el driver " + driver); }
    catch(Exception e){
     e.printStackTrace();
		System.out.println("Fallo al cargar el driver " + driver);}
    System.out.println("Listo.");
    }

 void query(String q) throws SQLException{
    if (stat != null) stat.close(); // also closes the previous result set
    stat = db.createStatement();
             System.out.println("antes de query:"+q);
    rs = stat.executeQuery(q);
             System.out.println("Tras el query");
  }

	 public void close() {
		try {
			if (db != null) db.close();
 		} catch (SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Histologia.p,Histologia.errorp.getString("db"),Histologia.errorp.getString("con"),JOptionPane.ERROR_MESSAGE);
	  }
	 }

	/**
	 * The id is bound as a parameter and the result is left in rs. The prepared statement is
	 * tracked apart from stat, so this call does not close the statement behind a query() result.
	 */
	void qtmic(String id){

  String q ="select micros from mic where mid = ? ";

  try {
   if (pstat != null) pstat.close();
   pstat = db.prepareStatement(q);
   pstat.setString(1,id);
   rs = pstat.executeQuery();
  } catch(SQLException e) {
   e.printStackTrace();
   JOptionPane.showMessageDialog(Histologia.p,Histologia.errorp.getString("db"),Histologia.errorp.getString("con"),JOptionPane.ERROR_MESSAGE);

}

	}
 void qttec(String id){

 String q="select tecnica from tec where tcid = ? ";

  try {
   if (pstat != null) pstat.close();
   pstat = db.prepareStatement(q);
   pstat.setString(1,id);
   rs = pstat.executeQuery();
  } catch(SQLException e) {
   e.printStackTrace();
   JOptionPane.showMessageDialog(Histologia.p,Histologia.errorp.getString("db"),Histologia.errorp.getString("con"),JOptionPane.ERROR_MESSAGE);

}

}
   /**
    * Returns the largest pid, or 0 when prepar is empty, since SQL NULL reads as 0 through getInt.
    * Returns -1 on any exception.
    */
   int getMaxId(){
    int i=-1;

    String q="select max(pid) from prepar";
    try {
     if (stat != null) stat.close();
     stat=db.createStatement();
     rs=stat.executeQuery(q);

      while(rs.next()){
       i=rs.getInt(1);}  //columna 1, devolve o maior pid das preparacions
     // The statement is closed before returning, so rs is closed and must not be read after this
     // call.
     stat.close();

    System.out.println("max(prepar.pid) es "+i);
    return i;

 } catch(Exception e){e.printStackTrace();}

    return -1;//error
   }

static void update(int x, int w, String c, String s){}

}
