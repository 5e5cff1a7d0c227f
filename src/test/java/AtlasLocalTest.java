/*
 * Los trabajos del atlas en modo local: la base embebida a través del controlador McKoi de stubs/.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every test shares one program, started once in local mode, so each test sees the searches, tabs
 * and settings left by earlier ones; some tests put shared statics back in finally blocks.
 */
public class AtlasLocalTest {

    @BeforeClass
    public static void arrancar() throws Exception {
        Atlas.arrancar("local");
    }

    /**
     * A new temporary folder for each test, deleted after it; only the image-folder test uses it.
     */
    @Rule
    public TemporaryFolder temporal = new TemporaryFolder();

    /**
     * Each search replaces Histologia.scrollPane, so the table must be fetched again after every
     * search rather than kept.
     */
    static JTable tabla() {
        return (JTable) Histologia.scrollPane.getViewport().getView();
    }

    @Test
    public void ventanaPrincipalConBarraDeEstado() throws Exception {
        // The count of 44 comes from the SQL script that Atlas.arrancar runs for local mode.
        assertTrue(Atlas.enBarraDeEstado(">44</font> preparaciones"));
        assertTrue(Atlas.enBarraDeEstado("24 de diciembre de 2026"));
    }

    /** Elige búsqueda simple y la categoría de la clave dada de Bus. */
    static List<String> categoria(String clave) throws Exception {
        // The first radio button chooses simple search. Selecting index 0 before the wanted
        // category makes that selection a change even when the category was already chosen, so the
        // combo box fires and a new query runs.
        return Atlas.resultados(() -> {
            Atlas.buscar(Histologia.busquedas, JRadioButton.class).get(0).doClick();
            JComboBox categorias = Atlas.buscar(Histologia.busquedas, JComboBox.class).get(0);
            categorias.setSelectedIndex(0);
            categorias.setSelectedItem(Histologia.busqp.getString(clave));
        });
    }

    @Test
    public void busquedaPorCategoriaPagina() throws Exception {
        // This category holds 11 preparations and a page shows ten: 10 rows, numPrep 11, the
        // results tab selected, and only the next button enabled.
        List<String> pids = categoria("egla");
        assertEquals(10, pids.size());
        assertEquals(11, Histologia.numPrep);
        assertEquals(1, Histologia.pest.getSelectedIndex());
        assertEquals("Hematoxilina-eosina", tabla().getValueAt(0, 1));
        assertFalse(Histologia.prev.isEnabled());
        assertTrue(Histologia.next.isEnabled());

        // The second page holds just the eleventh preparation, pid 12; going back gives the same
        // first page again.
        assertEquals(Arrays.asList("12"), Atlas.resultados(Histologia.next::doClick));
        assertFalse(Histologia.next.isEnabled());
        assertTrue(Histologia.prev.isEnabled());

        assertEquals(pids, Atlas.resultados(Histologia.prev::doClick));
        assertFalse(Histologia.prev.isEnabled());

        // Otra categoría elegida mientras corre la consulta anterior: las consultas van una tras
        // otra y la lista queda con la última (se repite porque el choque depende del momento)
        AtomicInteger listas = new AtomicInteger();
        // Counts scroll panes added to the results panel; a new one is added for every list that
        // finishes.
        Histologia.resultados.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                if (e.getChild() instanceof JScrollPane) listas.incrementAndGet();
            }
        });
        for (String otra : new String[] {"sangre", "tegu", "sangre"}) {
            listas.set(0);
            // Both selections run in one event-thread task, so the query for the wanted category
            // is requested while the one for the other category may still be running.
            Atlas.enEdt(() -> {
                JComboBox categorias = Atlas.buscar(Histologia.busquedas, JComboBox.class).get(0);
                categorias.setSelectedItem(Histologia.busqp.getString(otra));
                categorias.setSelectedItem(Histologia.busqp.getString("egla"));
            });
            // Both lists must have arrived and the stop button be disabled before checking that
            // the last list shown is the wanted category's.
            Atlas.esperar("las dos listas", () -> listas.get() == 2 && !Histologia.stop.isEnabled());
            assertEquals(pids, Histologia.pid);
            assertEquals(11, Histologia.numPrep);
            assertEquals(10, tabla().getRowCount());
        }
    }

    /** Elige búsqueda compuesta con el operador dado, rellena órgano, célula, tejido e índice y consulta. */
    static List<String> compuesta(String op, String org, String cel, String tej, String ind) throws Exception {
        Atlas.enEdt(() -> {
            // The second radio button chooses compound search and the second combo box holds the
            // and/or operator; the text fields are static members of Formulario.
            Atlas.buscar(Histologia.busquedas, JRadioButton.class).get(1).doClick();
            Atlas.buscar(Histologia.busquedas, JComboBox.class).get(1).setSelectedItem(Histologia.busqp.getString(op));
            Formulario.t_orga.setText(org);
            Formulario.t_tcel.setText(cel);
            Formulario.t_tjd.setText(tej);
            Formulario.t_indice.setText(ind);
        });
        // Clicking ok runs the query, and resultados waits for the new list.
        return Atlas.resultados(Formulario.ok::doClick);
    }

    @Test
    public void busquedaCompuestaConY() throws Exception {
        // Organ and cell type joined with "y" leave only preparation 4.
        assertEquals(Arrays.asList("4"), compuesta("y", "Piel", "queratinocito", "", ""));
        // Un tejido abarca los que cuelgan de él hasta cuatro niveles más abajo
        assertEquals(Arrays.asList("4", "7"), compuesta("y", "piel", "", ":tejido epitelial:", ""));
        // Intro en un campo antes de pulsar ningún botón de lista no abre ninguna
        Atlas.enEdt(Formulario.t_orga::postActionEvent);
    }

    @Test
    public void busquedaCompuestaConO() throws Exception {
        // Un índice busca también entre las estructuras
        assertEquals(new HashSet<>(Arrays.asList("21", "22", "15", "4")),
            new HashSet<>(compuesta("o", "", "", "sangre", "osteona:estrato espinoso:")));
    }

    /**
     * Looks only at direct children and fails the test naming the missing text, instead of
     * returning null.
     */
    static DefaultMutableTreeNode nodo(DefaultMutableTreeNode padre, String texto) {
        for (int i = 0; i < padre.getChildCount(); i++) {
            DefaultMutableTreeNode h = (DefaultMutableTreeNode) padre.getChildAt(i);
            if (h.getUserObject().equals(texto)) return h;
        }
        throw new AssertionError("Sin nodo " + texto + " bajo " + padre);
    }

    /** Si dos colores se alejan más de lo que cambia al recomprimir el JPEG en modo remoto. */
    static boolean lejos(int a, int b) {
        // Compares the three low bytes of the packed RGB ints one by one, ignoring alpha; for
        // example 0x102030 against 0x102050 differs by 32 in the lowest byte, more than 24, so
        // they are far.
        for (int d = 0; d < 24; d += 8)
            if (Math.abs((a >> d & 255) - (b >> d & 255)) > 24) return true;
        return false;
    }

    /**
     * Turns image coordinates into panel coordinates by scaling with the static zoom and adding
     * the panel's offsets; at zoom 0.75, x 120 becomes 90 plus the x offset. The event is
     * dispatched on the event thread.
     */
    static void raton(int id, int x, int y, int modificadores, int boton) throws Exception {
        rSP panel = Histologia.rightSplitPanel;
        int px = (int) (x * rSP.zoom) + panel.getXOffset(), py = (int) (y * rSP.zoom) + panel.getYOffset();
        Atlas.enEdt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
            modificadores, px, py, 1, false, boton)));
    }

    @Test
    public void estudioDibujaYBorraSennales() throws Exception {
        estudio();
    }

    /** Abre la preparación 4, comprueba su árbol, marca dos elementos y borra uno con el botón derecho. */
    static void estudio() throws Exception {
        // Preparation 4's root node is its title, including the trailing space.
        Atlas.abrir("4");
        JTree arbol = Atlas.buscar(Histologia.leftSplitPanel, JTree.class).get(0);
        DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) arbol.getModel().getRoot();
        assertEquals("Epidermis de la piel gruesa ", raiz.getUserObject());
        DefaultMutableTreeNode celulas = nodo(raiz, "Tipos celulares");
        // The index branch is taken as the root's last child, whatever its text.
        DefaultMutableTreeNode indices = (DefaultMutableTreeNode) raiz.getLastChild();
        DefaultMutableTreeNode espinoso = nodo(nodo(nodo(indices, "Epidermis"), "Estratos de la epidermis"), "Estrato espinoso");
        // El tejido subcutáneo no se muestra y el queratinocito de orden 0 no tiene nodo propio
        assertEquals(2, indices.getChildCount());
        assertEquals(2, celulas.getChildCount());
        assertEquals("Hematoxilina-eosina", ((DefaultMutableTreeNode) raiz.getChildAt(0)).getUserObject());

        // Pixels of the image before any signs, one row of imw ints after another; later checks
        // index it as y * imw + x.
        int[] limpia = Histologia.bimage.getRGB(0, 0, rSP.imw, rSP.imh, null, 0, rSP.imw);
        // Selecting a node draws its signs and stores each box in lSP.parches under the node text
        // plus a number; the cell type gets two, numbered 0 and 1.
        Atlas.enEdt(() -> arbol.setSelectionPath(new TreePath(nodo(celulas, "Queratinocito").getPath())));
        Parche elipse = (Parche) lSP.parches.get("Queratinocito0"), asterisco = (Parche) lSP.parches.get("Queratinocito1");
        int[] antesElipse = Histologia.bimage.getRGB(0, 0, rSP.imw, rSP.imh, null, 0, rSP.imw);
        assertFalse(Arrays.equals(limpia, antesElipse));
        Atlas.enEdt(() -> arbol.setSelectionPath(new TreePath(espinoso.getPath())));
        assertTrue(lSP.parches.containsKey("Estrato espinoso0"));
        DefaultMutableTreeNode estructuras = nodo(raiz, Histologia.estp.getString("micro"));
        Atlas.enEdt(() -> arbol.setSelectionPath(new TreePath(nodo(estructuras, "Estrato córneo").getPath())));
        assertTrue(lSP.parches.containsKey("Estrato córneo0"));

        // El clic derecho sobre la célula borra sus dos señales y deja la del estrato
        raton(MouseEvent.MOUSE_MOVED, 120, 150, 0, MouseEvent.NOBUTTON);
        // The earlier move puts the pointer at image point 120,150; a press with button three
        // there names the cell type in the label and erases its signs.
        raton(MouseEvent.MOUSE_PRESSED, 120, 150, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        assertEquals("Queratinocito", Histologia.letrero.getText());
        assertNull(lSP.parches.get("Queratinocito0"));
        assertNull(lSP.parches.get("Queratinocito1"));
        assertTrue(lSP.parches.containsKey("Estrato espinoso0"));
        // Each erased box is read back and compared pixel by pixel with the same spot of the clean
        // snapshot, within the tolerance of lejos.
        for (Parche p : new Parche[] {elipse, asterisco}) {
            int[] ahora = Histologia.bimage.getRGB(p.x, p.y, p.w, p.h, null, 0, p.w);
            for (int j = 0; j < p.h; j++)
                for (int i = 0; i < p.w; i++)
                    assertFalse(lejos(limpia[(p.y + j) * rSP.imw + p.x + i], ahora[j * p.w + i]));
        }
    }

    @Test
    public void zoom() throws Exception {
        // Opening a preparation sets zoom to 0.75; each button moves it by 0.25, and the minus
        // button is disabled at 0.5 and the plus button at 1.0.
        Atlas.abrir("4");
        assertEquals(0.75, rSP.zoom, 0);
        Atlas.enEdt(Histologia.zmenos::doClick);
        assertEquals(0.5, rSP.zoom, 0);
        assertFalse(Histologia.zmenos.isEnabled());
        // The preferred size follows the zoom: 200 wide at 0.5 and 300 high at 1.0.
        assertEquals(200, Histologia.rightSplitPanel.getPreferredSize().width);
        Atlas.enEdt(Histologia.zmas::doClick);
        Atlas.enEdt(Histologia.zmas::doClick);
        assertEquals(1.0, rSP.zoom, 0);
        assertFalse(Histologia.zmas.isEnabled());
        assertTrue(Histologia.zmenos.isEnabled());
        assertEquals(300, Histologia.rightSplitPanel.getPreferredSize().height);
    }

    @Test
    public void pararLaCargaDeUnaPreparacion() throws Exception {
        assertEquals(Arrays.asList("4", "13"), categoria("tegu"));
        // Selecting row 0 starts loading preparation 4; stop is enabled and clicked at once, with
        // no press time, before the study tab appears. The label is cleared first so the wait sees
        // only the new notice.
        Atlas.enEdt(() -> {
            Histologia.letrero.setText("");
            tabla().setRowSelectionInterval(0, 0);
            Histologia.stop.setEnabled(true);
            Histologia.stop.doClick(0);
        });
        Atlas.esperar("el aviso de la parada", () -> Histologia.letrero.getText().startsWith("Hay "));
        // After stopping, the results tab (index 1) stays selected.
        assertEquals(1, Histologia.pest.getSelectedIndex());
        assertFalse(Histologia.stop.isEnabled());
        // Tras parar, la lista sigue abriendo preparaciones
        Atlas.enEdt(() -> tabla().setRowSelectionInterval(1, 1));
        Atlas.esperarEstudio();
        assertEquals("13", Histologia.prepar.pid);
    }

    @Test
    public void directorioDeImagenes() throws Exception {
        // En la carpeta elegida la miniatura de la 4 es su imagen (400 de ancho) y la imagen, su miniatura
        File carpeta = temporal.newFolder();
        Files.copy(Paths.get("../../images/4.jpg"), new File(carpeta, "4p.jpg").toPath());
        Files.copy(Paths.get("../../images/4p.jpg"), new File(carpeta, "4.jpg").toPath());
        // dirImages is static and shared by later tests, so it is restored in finally.
        File antes = Histologia.dirImages;
        try {
            // Pressed without waiting because the file chooser opens in a modal dialog.
            Atlas.pulsar(Atlas.menu("confImages"));
            JFileChooser selector = Atlas.buscar(Atlas.ventana(JDialog.class).getContentPane(), JFileChooser.class).get(0);
            Atlas.enEdt(() -> {
                selector.setSelectedFile(carpeta);
                selector.approveSelection();
            });
            assertEquals(Arrays.asList("4"), compuesta("y", "Piel", "queratinocito", "", ""));
            // The list's thumbnail is read from the swapped file, so it is 400 wide.
            assertEquals(400, ((ImageIcon) tabla().getValueAt(0, 2)).getIconWidth());
            Atlas.abrir("4");
            // The study image is likewise read from the swapped file, here 64 wide.
            assertEquals(64, rSP.imw);
            // La 13 no tiene imagen en esa carpeta: avisa y la lista sigue abriendo preparaciones
            Atlas.enEdt(() -> Histologia.estConstruct("13"));
            assertEquals(Histologia.errorp.getString("con") + ": " + Histologia.errorp.getString("ima"),
                Atlas.contestar(JOptionPane.OK_OPTION));
            // Waits for both loading flags to clear so the next test starts with the list idle.
            Atlas.esperar("el fin de la carga", () -> !Histologia.estImagen && !Histologia.stop.isEnabled());
        } finally {
            Histologia.dirImages = antes;
        }
    }

    @Test
    public void ajustesDeActualizacionGuardanUurl() throws Exception {
        // This window is not modal, so the click can wait on the event thread.
        Atlas.enEdt(Atlas.menu("confupd")::doClick);
        ConfUpdPanel panel = Atlas.ventana(ConfUpdPanel.class);
        // The field starts with the address held in local mode's settings.
        assertEquals("localhost/upd", ConfUpdPanel.ipiT.getText());
        ResourceBundle servi = ResourceBundle.getBundle("Servi");
        // Sin barra falta la ruta: avisa y deja la ventana abierta
        Atlas.enEdt(() -> ConfUpdPanel.ipiT.setText("localhost"));
        // Pressed without waiting because the warning is a modal dialog.
        Atlas.pulsar(Atlas.boton(panel.getContentPane(), servi.getString("ok")));
        assertEquals(servi.getString("ipi") + ": " + servi.getString("ipimal"), Atlas.contestar(JOptionPane.OK_OPTION));
        assertTrue(panel.isShowing());
        Atlas.enEdt(() -> ConfUpdPanel.ipiT.setText("localhost/otra/upd"));
        Atlas.enEdt(() -> Atlas.boton(panel.getContentPane(), servi.getString("ok")).doClick());
        assertFalse(panel.isShowing());
        // The address splits at its first slash: "localhost/otra/upd" gives host "localhost" and
        // path "otra/upd". The whole text is saved as uurl, with the mode kept as local.
        assertEquals("localhost", Histologia.updIpImg);
        assertEquals("otra/upd", Histologia.updDirImg);
        Properties cfg = Atlas.ajustes();
        assertEquals("localhost/otra/upd", cfg.getProperty("uurl"));
        assertEquals("local", cfg.getProperty("tipo"));
    }

    @Test
    public void ventanaDeAyuda() throws Exception {
        Atlas.enEdt(Atlas.menu("instruc")::doClick);
        TreeDemo ayuda = Atlas.ventana(TreeDemo.class);
        assertEquals(Histologia.princip.getString("ay"), ayuda.getTitle());
        JTree temas = Atlas.buscar(ayuda.getContentPane(), JTree.class).get(0);
        // The topics come from the anchors of ayuda.html, so only a minimum count is checked.
        assertTrue(temas.getModel().getChildCount(temas.getModel().getRoot()) >= 4);
        // setPage may load the page in the background, so the test waits for the document to fill.
        Atlas.esperar("la página de ayuda", () -> ayuda.editorPane.getDocument().getLength() > 100);
        Atlas.enEdt(ayuda::dispose);
    }

    @Test
    public void ventanaAcerca() throws Exception {
        // Pressed without waiting, as the window may block the event thread.
        Atlas.pulsar(Atlas.menu("acer"));
        Acerca acerca = Atlas.ventana(Acerca.class);
        JTabbedPane pestannas = Atlas.buscar(acerca.getContentPane(), JTabbedPane.class).get(0);
        assertEquals(4, pestannas.getTabCount());
        // Each tab's page may also load in the background and is waited for in turn.
        for (JEditorPane p : Atlas.buscar(pestannas, JEditorPane.class))
            Atlas.esperar("las páginas de Acerca", () -> p.getDocument().getLength() > 20);
        Atlas.enEdt(acerca::dispose);
    }

    @Test
    public void colaboradores() throws Exception {
        Atlas.enEdt(Atlas.menu("col")::doClick);
        Colabor colab = Atlas.ventana(Colabor.class);
        JTable tabla = Atlas.buscar(colab.getContentPane(), JTable.class).get(0);
        // The three rows come from the local database.
        assertEquals(3, tabla.getRowCount());
        assertEquals("Ana Fernández García", tabla.getValueAt(0, 0));
        Atlas.enEdt(colab::dispose);
        // Con la sesión cerrada, como durante una actualización, avisa y abre la ventana vacía
        Histologia.sesion.close();
        try {
            Atlas.pulsar(Atlas.menu("col"));
            assertEquals(Histologia.errorp.getString("con") + ": " + Histologia.errorp.getString("db"),
                Atlas.contestar(JOptionPane.OK_OPTION));
            Colabor vacia = Atlas.ventana(Colabor.class);
            assertEquals(0, Atlas.buscar(vacia.getContentPane(), JTable.class).get(0).getRowCount());
            Atlas.enEdt(vacia::dispose);
        } finally {
            // initdb reopens the session for the tests that follow, even when this one fails.
            Histologia.sesion.initdb();
        }
    }
}
