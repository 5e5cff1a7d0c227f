/*
 * Los trabajos del atlas en modo remoto: el PostgreSQL de esta máquina que cargan .ci/run y el
 * README, y las imágenes del servidor web de stubs/web.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the web server and then the application in "remoto" mode once for the whole class, so
 * every test shares one running window and one Histologia.sesion. The tests check results read
 * from the PostgreSQL data: the status bar count, category and compound searches, table cells, a
 * thumbnail fetched over the web, and the server settings dialog. Only the web server is stopped
 * at the end.
 */
public class AtlasRemotoTest {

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
    public void ventanaYBusquedasContraPostgresql() throws Exception {
        assertTrue(Atlas.enBarraDeEstado(">44</font> preparaciones"));
        // The category lookup for "carhue" returns three preparation keys in order.
        assertEquals(Arrays.asList("14", "15", "16"), AtlasLocalTest.categoria("carhue"));
        assertEquals("Tricrómico de Masson", AtlasLocalTest.tabla().getValueAt(2, 1));
        // La miniatura llega del servidor web
        assertEquals(64, ((ImageIcon) AtlasLocalTest.tabla().getValueAt(0, 2)).getIconWidth());
        // Compared as sets, so the order in which the search returns rows does not matter.
        assertEquals(new HashSet<>(Arrays.asList("21", "22", "15", "4")),
            new HashSet<>(AtlasLocalTest.compuesta("o", "", "", "sangre", "osteona:estrato espinoso:")));
    }

    @Test
    public void estudioConImagenDeRed() throws Exception {
        AtlasLocalTest.estudio();
    }

    @Test
    public void ajustesDelServidorGuardanYReconectan() throws Exception {
        assertTrue(Atlas.menu("conser").isEnabled());
        // The click runs on the event dispatch thread through Atlas.enEdt.
        Atlas.enEdt(Atlas.menu("conser")::doClick);
        ConfPanel panel = Atlas.ventana(ConfPanel.class);
        assertEquals("localhost", ConfPanel.ipT.getText());
        ResourceBundle servi = ResourceBundle.getBundle("Servi");
        // Blanking both fields and pressing the button labelled by the Servi key "vade" must
        // refill them with localhost and histologia, as checked next.
        Atlas.enEdt(() -> {
            ConfPanel.ipT.setText("");
            ConfPanel.dbT.setText("");
            Atlas.boton(panel.getContentPane(), servi.getString("vade")).doClick();
        });
        assertEquals("localhost", ConfPanel.ipT.getText());
        assertEquals("histologia", ConfPanel.dbT.getText());
        // The old session is kept to prove that connecting builds a new one.
        Sqeles antes = Histologia.sesion;
        Atlas.enEdt(() -> Atlas.boton(panel.getContentPane(), servi.getString("conec")).doClick());
        assertFalse(panel.isShowing());
        assertNotSame(antes, Histologia.sesion);
        // 44 matches the preparation count shown in the status bar.
        assertEquals(44, Histologia.sesion.getMaxId());
        // The saved settings must record host, port 5432 and the remote type.
        Properties cfg = Atlas.ajustes();
        assertEquals("localhost", cfg.getProperty("ip"));
        assertEquals("5432", cfg.getProperty("port"));
        assertEquals("remoto", cfg.getProperty("tipo"));
    }
}
