/*
 * Sustituto del controlador JDBC embebido de McKoi, que ningún repositorio sirve: no es el
 * original. Acepta jdbc:mckoi:local://<fichero de configuración>, lee en ese fichero la carpeta
 * de la base de datos (database_path, relativa a la carpeta del fichero) y entrega la conexión a
 * una base H2 embebida llamada "histologia" en esa carpeta, con el usuario y la contraseña dados.
 */
package com.mckoi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JDBCDriver implements Driver {

  private static final String PREFIJO = "jdbc:mckoi:local://";

  static {
    try {
      DriverManager.registerDriver (new JDBCDriver ());
    }
    catch (SQLException e) {
      throw new ExceptionInInitializerError (e);
    }
  }

  public boolean acceptsURL (String url) {
    return url != null && url.startsWith (PREFIJO);
  }

  public Connection connect (String url, Properties info) throws SQLException {
    if (!acceptsURL (url))
      return null;
    File conf = new File (url.substring (PREFIJO.length ()));
    Properties ajustes = new Properties ();
    try (FileInputStream in = new FileInputStream (conf)) {
      ajustes.load (in);
    }
    catch (IOException e) {
      throw new SQLException ("No se puede leer " + conf, e);
    }
    File carpeta = new File (conf.getAbsoluteFile ().getParentFile (),
                             ajustes.getProperty ("database_path", "."));
    try {
      return DriverManager.getConnection ("jdbc:h2:" + carpeta.getCanonicalPath ()
                                          + "/histologia;IFEXISTS=TRUE", info);
    }
    catch (IOException e) {
      throw new SQLException ("Carpeta no válida: " + carpeta, e);
    }
  }

  public DriverPropertyInfo[] getPropertyInfo (String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion () { return 1; }

  public int getMinorVersion () { return 0; }

  public boolean jdbcCompliant () { return false; }

  public Logger getParentLogger () throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException ();
  }
}
