/*
 * Actualización del atlas local desde el servidor web de stubs/web: caído, con una versión nueva y
 * ya al día.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.Date;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program in local mode only; the web server is started and stopped inside the test,
 * because each step needs port 80 either free or serving.
 */
public class AtlasActualizacionTest {

    @BeforeClass
    public static void arrancar() throws Exception {
        Atlas.arrancar("local");
    }

    @AfterClass
    public static void parar() throws Exception {
        // pararWeb does nothing when the test has already stopped the server, so this only matters
        // if the test ends early.
        Atlas.pararWeb();
    }

    @Test
    public void actualizarDesdeElServidor() throws Exception {
        // With nothing listening on port 80, the update menu cannot reach the server and answers
        // with the failure notice.
        assertFalse("El puerto 80 debe estar libre", Atlas.webEscucha());
        Atlas.pulsar(Atlas.menu("update"));
        assertEquals(Histologia.princip.getString("updurlfailtit") + ": " + Histologia.princip.getString("updurlfail"),
            Atlas.contestar(JOptionPane.OK_OPTION));

        // El servidor cae tras ofrecer la actualización: la descarga falla, avisa y la base sigue abierta
        Atlas.arrancarWeb();
        Atlas.pulsar(Atlas.menu("update"));
        // Waiting for the question proves the offer was fetched while the server was up; only then
        // is it stopped, so the download itself fails.
        Atlas.dialogo();
        Atlas.pararWeb();
        assertEquals(Histologia.princip.getString("askupdtit") + ": " + Histologia.princip.getString("askupd"),
            Atlas.contestar(JOptionPane.YES_OPTION));
        assertEquals(Histologia.princip.getString("updfailtit") + ": " + Histologia.princip.getString("updfail"),
            Atlas.contestar(JOptionPane.OK_OPTION));
        // The highest id is still 44, so the failed download changed nothing and the database
        // still answers queries.
        assertEquals(44, Histologia.sesion.getMaxId());

        Atlas.arrancarWeb();
        // Counted before the successful update, so any connection the update leaves open would
        // raise the count afterwards.
        long conexiones = sockets();
        Atlas.pulsar(Atlas.menu("update"));
        assertEquals(Histologia.princip.getString("askupdtit") + ": " + Histologia.princip.getString("askupd"),
            Atlas.contestar(JOptionPane.YES_OPTION));
        assertTrue(Atlas.contestar(JOptionPane.OK_OPTION).endsWith(Histologia.princip.getString("updaccok")));
        // Cada descarga cierra su conexión
        assertEquals(conexiones, sockets());
        String hoy = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        assertEquals(hoy, Atlas.ajustes().getProperty("dateu"));
        // After the update the status bar counts 46 preparations and shows today's date in long
        // format.
        assertTrue(Atlas.enBarraDeEstado(">46</font> preparaciones"));
        assertTrue(Atlas.enBarraDeEstado(DateFormat.getDateInstance(DateFormat.LONG).format(new Date())));
        // Preparation 46 is now found by its category search and opens like any other.
        assertTrue(AtlasLocalTest.categoria("oren").contains("46"));
        Atlas.abrir("46");

        // A second update, with the server still running, finds nothing newer.
        Atlas.pulsar(Atlas.menu("update"));
        assertTrue(Atlas.contestar(JOptionPane.OK_OPTION).endsWith("actualizado a la última versión disponible"));
    }

    /** Las conexiones de red abiertas por este proceso. */
    static long sockets() throws IOException {
        // Reads the Linux process's descriptor links; a link whose target starts with "socket:" is
        // a socket, and a link that vanishes or cannot be read counts as none.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(f -> {
                try {
                    return Files.readSymbolicLink(f).toString().startsWith("socket:");
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }
}
