/*
 * Actualización del atlas remoto desde el servidor web de stubs/web: descarga pghisto.sql y las
 * preparaciones nuevas en la carpeta de trabajo que deja un clon.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AtlasActualizacionRemotaTest {

    @BeforeClass
    public static void arrancar() throws Exception {
        Atlas.arrancarWeb();
        Atlas.arrancar("remoto");
    }

    @AfterClass
    public static void parar() throws Exception {
        Atlas.pararWeb();
    }

    @Test
    public void actualizarDescargaSqlEImagenes() throws Exception {
        String[] nuevos = {"pghisto/pghisto.sql", "images/45.jpg", "images/45p.jpg", "images/46.jpg", "images/46p.jpg"};
        for (String n : nuevos) Files.deleteIfExists(Paths.get("../..", n));
        Atlas.pulsar(Atlas.menu("update"));
        assertEquals(Histologia.princip.getString("askupdtit") + ": " + Histologia.princip.getString("askupd"),
            Atlas.contestar(JOptionPane.YES_OPTION));
        // Contestar este aviso cierra el programa con System.exit: se deja abierto
        assertEquals(Histologia.princip.getString("updpgok"), Atlas.dialogo().getMessage());
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()), Atlas.ajustes().getProperty("dateu"));
        for (String n : nuevos)
            assertArrayEquals(n, Files.readAllBytes(new File(Atlas.RAIZ, "stubs/web/upd/" + new File(n).getName()).toPath()),
                Files.readAllBytes(Paths.get("../..", n)));
    }
}
