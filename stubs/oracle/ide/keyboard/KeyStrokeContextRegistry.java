/*
 * Stand-in for the IDE host: the key-stroke contexts and accelerator files of the extensions. An
 * accelerator file (a class-path resource) lists elements <action id="command name"
 * keystroke="ctrl shift F"/>; each sets the accelerator of the action of that command id.
 */
package oracle.ide.keyboard;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class KeyStrokeContextRegistry {
    private final List<KeyStrokeContext> contexts = new CopyOnWriteArrayList<KeyStrokeContext>();

    public void addContext(KeyStrokeContext context) {
        contexts.add(context);
    }

    /** Applies the file's accelerators (a class-path name, with or without a leading '/'); a missing file is reported and skipped. */
    public void addAcceleratorDefinitionFile(ClassLoader loader, String resource) {
        try (InputStream in = loader.getResourceAsStream(resource.startsWith("/") ? resource.substring(1) : resource)) {
            if (in == null) {
                System.err.println("accelerator file not found: " + resource);
                return;
            }
            NodeList actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("action");
            for (int i = 0; i < actions.getLength(); i++) {
                Element e = (Element) actions.item(i);
                int id = Ide.findCmdID(e.getAttribute("id"));
                IdeAction a = id >= 0 ? IdeAction.find(id) : null;
                KeyStroke ks = KeyStroke.getKeyStroke(e.getAttribute("keystroke"));
                if (a != null && ks != null) {
                    a.putValue(Action.ACCELERATOR_KEY, ks);
                }
            }
        } catch (Exception e) {
            System.err.println("cannot read accelerator file " + resource + ": " + e);
        }
    }
}
