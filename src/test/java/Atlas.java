/*
 * Ayuda de las pruebas: prepara la carpeta de trabajo (target/atlas/app/histologia), arranca el
 * programa como lo hace su main y maneja sus ventanas desde fuera, como lo haría el usuario.
 */
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.h2.tools.RunScript;

class Atlas {

    static final File RAIZ = new File(System.getProperty("atlas.raiz", "../../../.."));

    private static Process web;

    /** Deja la carpeta de trabajo lista para el modo dado y abre la ventana principal. */
    static void arrancar(String tipo) throws Exception {
        if (tipo.equals("local")) {
            RunScript.execute("jdbc:h2:" + new File("../../data").getCanonicalPath() + "/histologia",
                "DB_USER", "DB_PASSWORD", new File(RAIZ, "atlas/sql/histologia.sql").getPath(),
                StandardCharsets.UTF_8, false);
        }
        Files.copy(Paths.get("histo-" + tipo + ".cfg"), Paths.get("histo.cfg"),
            StandardCopyOption.REPLACE_EXISTING);
        Histologia.main(new String[0]);
        esperar("la ventana principal", () -> Histologia.f != null && Histologia.f.isShowing());
    }

    /** Sirve stubs/web en el puerto 80 de esta máquina, como pide el README. */
    static void arrancarWeb() throws Exception {
        if (webEscucha()) return;
        web = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1",
            "--directory", new File(RAIZ, "stubs/web").getPath()).inheritIO().start();
        esperar("el servidor web", Atlas::webEscucha);
    }

    static void pararWeb() throws Exception {
        if (web == null) return;
        web.destroy();
        web.waitFor();
        web = null;
    }

    static boolean webEscucha() {
        try (Socket s = new Socket("localhost", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void esperar(String que, BooleanSupplier condicion) throws Exception {
        long fin = System.currentTimeMillis() + 60000;
        while (!vale(condicion)) {
            if (System.currentTimeMillis() > fin) fail("No llega " + que);
            Thread.sleep(100);
        }
    }

    static boolean vale(BooleanSupplier s) throws Exception {
        boolean[] r = new boolean[1];
        SwingUtilities.invokeAndWait(() -> r[0] = s.getAsBoolean());
        return r[0];
    }

    static void enEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Pulsa sin esperar, para las acciones que abren un diálogo modal. */
    static void pulsar(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** La opción del menú principal cuyo texto es el de la clave dada de Princip. */
    static JMenuItem menu(String clave) {
        String texto = Histologia.princip.getString(clave);
        for (int i = 0; i < Histologia.f.getJMenuBar().getMenuCount(); i++) {
            JMenu m = Histologia.f.getJMenuBar().getMenu(i);
            for (Component c : m.getMenuComponents())
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(texto)) return (JMenuItem) c;
        }
        throw new AssertionError("Sin opción " + clave);
    }

    /** Los componentes de la clase dada dentro de c, en el orden en que se añadieron. */
    static <T> List<T> buscar(Container c, Class<T> clase) {
        List<T> r = new ArrayList<T>();
        for (Component h : c.getComponents()) {
            if (clase.isInstance(h)) r.add(clase.cast(h));
            if (h instanceof Container) r.addAll(buscar((Container) h, clase));
        }
        return r;
    }

    /** El botón de c con el texto dado. */
    static JButton boton(Container c, String texto) {
        return buscar(c, JButton.class).stream().filter(b -> b.getText().equals(texto)).findFirst().get();
    }

    /** Si alguna etiqueta de la ventana principal, como las de la barra de estado, contiene el texto. */
    static boolean enBarraDeEstado(String texto) {
        return buscar(Histologia.f.getContentPane(), JLabel.class).stream().anyMatch(l -> l.getText().contains(texto));
    }

    /** Los ajustes que el programa ha guardado en histo.cfg. */
    static Properties ajustes() throws Exception {
        Properties cfg = new Properties();
        try (FileInputStream in = new FileInputStream("histo.cfg")) {
            cfg.load(in);
        }
        return cfg;
    }

    static <T extends Window> T ventana(Class<T> clase) throws Exception {
        Window[] w = new Window[1];
        esperar("una ventana " + clase.getSimpleName(), () -> {
            for (Window v : Window.getWindows())
                if (clase.isInstance(v) && v.isShowing()) { w[0] = v; return true; }
            return false;
        });
        return clase.cast(w[0]);
    }

    /** Espera el diálogo de mensaje y lo devuelve sin contestarlo. */
    static JOptionPane dialogo() throws Exception {
        JOptionPane[] op = new JOptionPane[1];
        esperar("un diálogo", () -> {
            for (Window v : Window.getWindows())
                if (v instanceof JDialog && v.isShowing())
                    for (JOptionPane o : buscar(((JDialog) v).getContentPane(), JOptionPane.class))
                        // El del monitor de progreso es una subclase
                        if (o.getClass() == JOptionPane.class) { op[0] = o; return true; }
            return false;
        });
        return op[0];
    }

    /** Espera el diálogo de mensaje, lo contesta con la respuesta dada y devuelve su texto. */
    static String contestar(Object respuesta) throws Exception {
        JOptionPane op = dialogo();
        JDialog d = (JDialog) SwingUtilities.getWindowAncestor(op);
        String texto = d.getTitle() + ": " + op.getMessage();
        enEdt(() -> op.setValue(respuesta));
        esperar("el cierre del diálogo", () -> !d.isShowing());
        return texto;
    }

    /** Hace la acción y espera la nueva lista de resultados; devuelve los pid que muestra. */
    static List<String> resultados(Runnable accion) throws Exception {
        JScrollPane vieja = Histologia.scrollPane;
        enEdt(accion);
        esperar("la lista de resultados", () -> Histologia.scrollPane != vieja
            && Histologia.scrollPane != null && !Histologia.stop.isEnabled());
        return new ArrayList<String>(Histologia.pid);
    }

    /** Abre la preparación como lo hace un clic en la lista y espera la pestaña de estudio. */
    static void abrir(String pid) throws Exception {
        enEdt(() -> Histologia.estConstruct(pid));
        esperarEstudio();
    }

    static void esperarEstudio() throws Exception {
        esperar("la preparación", () -> !Histologia.estImagen && Histologia.pest.getSelectedIndex() == 2);
    }
}
