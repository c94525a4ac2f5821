/*
 * Round-trips a CConnectionInfo through CloudConnectionPanel. createNamespace loads it, and
 * onEntry and onExit with a forward traversal move the values into the panel and back.
 * createConnectionInfo then rebuilds the info, which must keep both the server root and the
 * service root.
 */
package oracle.dbtools.raptor.cloud.connection.ui;

import static org.junit.Assert.assertEquals;

import java.net.URI;

import oracle.dbtools.raptor.cloud.connection.CConnectionInfo;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;

import org.junit.Test;

/** Editing a cloud connection keeps the service it names under its root. */
public class CloudConnectionPanelTest {

    @Test
    public void editKeepsTheService() throws Exception {
        URI root = URI.create("http://127.0.0.1:8080/api/hr/");
        // Differs from root only by its service/ segment, so the check below fails if editing
        // replaces it with the root.
        URI service = URI.create("http://127.0.0.1:8080/api/hr/service/");
        CloudConnectionPanel panel = new CloudConnectionPanel();
        Namespace ns = panel.createNamespace(new CConnectionInfo("local", root, service, "hr"), new String[] { "local" });
        TraversableContext ctx = new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL);
        panel.onEntry(ctx);
        panel.onExit(ctx);
        CConnectionInfo edited = panel.createConnectionInfo(ns);
        assertEquals(root, edited.getServerRoot());
        assertEquals(service, edited.getServiceRoot());
    }
}
