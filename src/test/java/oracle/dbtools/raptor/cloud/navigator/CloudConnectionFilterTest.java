/*
 * Serves canned JSON from an HttpServer on a free loopback port, registers a cloud connection
 * pointing at it, and walks a TreeExplorer built on the connection node. The explorer's filter
 * factory picks CloudConnectionFilter for the connection and CloudFolderFilter for folders. The
 * first lists folders from the service root, the second lists objects from a folder's URI. Each
 * request path is recorded in s_requests, so a failed wait can report what was fetched. Settings
 * go to a temporary ide.user.dir that stopService restores.
 */
package oracle.dbtools.raptor.cloud.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import oracle.dbtools.raptor.cloud.CloudAddin;
import oracle.dbtools.raptor.cloud.connection.CConnectionInfo;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.navigator.net.CloudURLFileSystemHelper;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A cloud connection's folders, then a folder's objects, listed in a navigator tree from a
 * cloud service played by an HTTP server on this machine.
 */
public class CloudConnectionFilterTest {
    private static final String CONN = "local";
    private static final String SERVICE = "/api/hr/service/";
    private static HttpServer s_server;
    private static String s_base;
    private static File s_settings;
    private static String s_oldSettings;
    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     */
    private static final List<String> s_requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps a request path to its JSON body; filled only in startService, before any request comes,
     * and then read by the handler.
     */
    private static final Map<String, String> s_answers = new LinkedHashMap<String, String>();

    @BeforeClass
    public static void startService() throws Exception {
        // setProperty returns the previous value, null when there was none; stopService uses it to
        // restore or clear the property.
        s_settings = Files.createTempDirectory("cloudsettings").toFile();
        s_oldSettings = System.setProperty("ide.user.dir", s_settings.getPath());
        // Port 0 lets the system pick a free port; the second 0 leaves the backlog at the default.
        s_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s_server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            s_requests.add(exchange.getRequestMethod() + " " + path);
            String body = s_answers.get(path);
            // Unknown paths get an empty JSON object with status 404; bytes.length is sent as the
            // content length so the whole body is written.
            byte[] bytes = (body != null ? body : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        s_server.start();
        // Built from the port actually bound; the absolute $ref values below all start with it.
        s_base = "http://127.0.0.1:" + s_server.getAddress().getPort();
        // the service lists its object types; an item without a type is skipped
        s_answers.put(SERVICE, "{\"items\":["
            + "{\"type\":\"TABLE\",\"uri\":{\"$ref\":\"" + s_base + SERVICE + "tables/\"}},"
            + "{\"uri\":{\"$ref\":\"broken/\"}},"
            + "{\"type\":\"VIEW\",\"uri\":{\"$ref\":\"" + s_base + SERVICE + "views/\"}}]}");
        // EMP comes before DEPT, and the test expects the objects in this listing order.
        s_answers.put(SERVICE + "tables/", "{\"items\":["
            + "{\"object_name\":\"EMP\",\"uri\":{\"$ref\":\"" + s_base + SERVICE + "tables/EMP/\"}},"
            + "{\"object_name\":\"DEPT\",\"uri\":{\"$ref\":\"" + s_base + SERVICE + "tables/DEPT/\"}}]}");
        // Only EMP has a listing of its own; the test expects DEPT to carry the same two viewers,
        // with DEPT in place of EMP in their URIs, such as tables/DEPT/ddl.
        s_answers.put(SERVICE + "tables/EMP/", "{\"items\":["
            + "{\"viewer\":\"Columns\",\"style\":\"TABLE\",\"uri\":{\"$ref\":\"" + s_base + SERVICE + "tables/EMP/columns\"}},"
            + "{\"viewer\":\"DDL\",\"style\":\"CODE\",\"uri\":{\"$ref\":\"" + s_base + SERVICE + "tables/EMP/ddl\"}}]}");

        // The connection's server root is base + /api/hr/ and its service root is base + SERVICE,
        // the path whose GET the test checks for.
        CloudAddin.registerURLs();
        CConnections.getInstance().addConnection(CONN, new CConnectionInfo(CONN, URI.create(s_base + "/api/hr/"),
                                                                           URI.create(s_base + SERVICE), "hr"));
    }

    @AfterClass
    public static void stopService() {
        // The connection is removed before the server stops; stop(0) does not wait for open
        // exchanges.
        CConnections.getInstance().removeConnection(CONN);
        s_server.stop(0);
        if (s_oldSettings != null) {
            System.setProperty("ide.user.dir", s_oldSettings);
        } else {
            System.clearProperty("ide.user.dir");
        }
    }

    @Test
    public void listsFoldersThenObjects() throws Exception {
        CloudConnection node = CloudConnections.getConnectionNode(CONN, true);
        assertNotNull(node);
        TreeExplorer[] explorer = new TreeExplorer[1];
        // The explorer is created on the event thread; elements that are neither connection nor
        // folder get null from the factory.
        SwingUtilities.invokeAndWait(() -> explorer[0] = new TreeExplorer(node, e -> e instanceof CloudConnection
            ? new CloudConnectionFilter() : e instanceof CloudFolder ? new CloudFolderFilter() : null));
        TNode root = explorer[0].getRoot();

        // the connection's children come from the service's listing, loaded by a background task
        List<Element> folders = waitForChildren(root, CloudFolder.class, 2);
        assertTrue(s_requests.contains("GET " + SERVICE));
        assertTrue(node.isConnectionOpen());
        int[] shown = new int[1];
        SwingUtilities.invokeAndWait(() -> shown[0] = root.getChildCount());
        assertEquals("the placeholder is replaced by the folders", 2, shown[0]);
        CloudFolder tables = (CloudFolder) folders.get(0);
        CloudFolder views = (CloudFolder) folders.get(1);
        assertEquals("TABLE", tables.getType());
        assertEquals("VIEW", views.getType());
        assertEquals(URI.create(s_base + SERVICE + "tables/"), tables.getRemoteURI());
        assertEquals(URI.create(s_base + SERVICE + "views/"), views.getRemoteURI());
        assertEquals(CONN, tables.getConnectionName());
        assertEquals(CloudURLFileSystemHelper.PROTOCOL, tables.getURL().getProtocol());

        // a folder's children: its objects, each with the viewers of the first one
        TNode tablesNode = (TNode) root.getChildAt(0);
        List<Element> objects = new ArrayList<Element>();
        SwingUtilities.invokeAndWait(() -> {
            // The folder's children are read straight from its child filter inside one
            // invokeAndWait, with no polling as for the folders.
            java.util.Iterator<?> it = tablesNode.getChildFilter().getChildren();
            while (it.hasNext()) {
                objects.add((Element) it.next());
            }
        });
        assertEquals(2, objects.size());
        CloudObject emp = (CloudObject) objects.get(0);
        CloudObject dept = (CloudObject) objects.get(1);
        assertEquals("EMP", emp.getName());
        assertEquals("DEPT", dept.getName());
        assertEquals(CONN, dept.getConnectionName());
        assertEquals("TABLE", dept.getObjectType());
        assertEquals(URI.create(s_base + SERVICE + "tables/DEPT/"), dept.getRemoteURI());
        assertEquals(2, dept.getViewers().size());
        assertEquals("CODE", dept.getViewers().get("DDL").getStyle());
        assertEquals(s_base + SERVICE + "tables/DEPT/ddl", dept.getViewers().get("DDL").getUriString());
        assertEquals(s_base + SERVICE + "tables/EMP/columns", emp.getViewers().get("Columns").getUriString());
    }

    /** The children of the node once count elements of the type are there (the tree changes on the event thread). */
    private static List<Element> waitForChildren(TNode node, Class<?> type, int count) throws Exception {
        // Polls for up to 20 seconds, every 50 ms, copying the children's data on the event thread
        // at each check.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<Element> found = new ArrayList<Element>();
            SwingUtilities.invokeAndWait(() -> {
                for (Enumeration<?> e = node.getChildTNodes(); e.hasMoreElements();) {
                    Element data = ((TNode) e.nextElement()).getData();
                    if (type.isInstance(data)) {
                        found.add(data);
                    }
                }
            });
            // Reaching count ends the wait, but more than count fails the equals, as three folders
            // would for a count of 2.
            if (found.size() >= count) {
                assertEquals(count, found.size());
                return found;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return after it only satisfies the method's return type.
        fail("the node's children did not load; requests seen: " + s_requests);
        return null;
    }
}
