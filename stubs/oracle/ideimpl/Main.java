/*
 * Stand-in for the IDE host: the program's start. It opens the main window, reads the project's
 * extension manifest (META-INF/extension.xml) and initializes the addins it names, in order, as the
 * IDE would. An addin whose class is not in the build is reported and skipped.
 */
package oracle.ideimpl;

import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Addin;
import oracle.ide.Ide;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class Main {
    public static final String MANIFEST = "META-INF/extension.xml";

    private Main() {
    }

    /** The class names of the manifest's addins, in start order. */
    public static List<String> readAddins() throws Exception {
        List<String> names = new ArrayList<String>();
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(MANIFEST)) {
            if (in == null) {
                throw new IllegalStateException(MANIFEST + " is not on the class path");
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList addins = doc.getElementsByTagName("addin");
            for (int i = 0; i < addins.getLength(); i++) {
                names.add(addins.item(i).getTextContent().trim());
            }
        }
        return names;
    }

    /** Initializes each addin of the manifest that is in the build; returns those initialized. */
    public static List<Addin> initializeAddins() throws Exception {
        List<Addin> started = new ArrayList<Addin>();
        for (String name : readAddins()) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.err.println("addin not in the build: " + name);
                continue;
            }
            Addin addin = (Addin) c.getDeclaredConstructor().newInstance();
            addin.initialize();
            started.add(addin);
        }
        return started;
    }

    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                if (!GraphicsEnvironment.isHeadless()) {
                    Ide.getMainWindow().pack();
                }
                List<Addin> started = initializeAddins();
                Ide.setRunning(true);
                System.out.println("initialized " + started.size() + " addin(s)");
                if (!GraphicsEnvironment.isHeadless()) {
                    Ide.getMainWindow().setVisible(true);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
