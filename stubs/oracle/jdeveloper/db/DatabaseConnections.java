/*
 * Stand-in for the IDE host: one connection store. It keeps each connection definition as
 * java.util.Properties under its name, tells ConnectionsListeners of every change, saves and
 * loads the definitions as an XML file (the default store: connections.xml in the user's
 * settings folder; a password whose SavePassword is "false" is not written) and opens a JDBC
 * connection from a definition.
 */
package oracle.jdeveloper.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.ide.Ide;
import oracle.jdeveloper.db.adapter.DatabaseProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DatabaseConnections {
    public static final String DEFAULT_STORE = "IdeConnections";
    private static DatabaseConnections s_default;

    private final String _storeName;
    private final File _file;
    private final Map<String, Properties> _conns = new LinkedHashMap<String, Properties>();
    private final EventListenerList _listeners = new EventListenerList();

    protected DatabaseConnections(String storeName, File file) {
        _storeName = storeName;
        _file = file;
        load();
    }

    /** The default store, read from connections.xml in the user's settings folder. */
    public static synchronized DatabaseConnections getInstance() {
        if (s_default == null) {
            s_default = new DatabaseConnections(DEFAULT_STORE,
                                                new File(Ide.getUserSettingsDirectory(), "connections.xml"));
        }
        return s_default;
    }

    /** A store of its own over the given file (empty when the file holds no definitions). */
    public static DatabaseConnections getPrivateInstance(URL file) {
        File f;
        try {
            f = new File(file.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            f = new File(file.getFile());
        }
        return new DatabaseConnections(f.getName(), f);
    }

    public String getStoreName() {
        return _storeName;
    }

    public synchronized List<String> listConnections() {
        return new ArrayList<String>(_conns.keySet());
    }

    public synchronized boolean connectionExists(String name) {
        return _conns.containsKey(name);
    }

    /** A copy of the named definition, or null. */
    public synchronized Properties getProperties(String name) {
        Properties p = _conns.get(name);
        return p == null ? null : copy(p);
    }

    public void addConnection(String name, Properties props) throws ConnectionException {
        synchronized (this) {
            if (name == null || name.isEmpty()) {
                throw new ConnectionException("A connection needs a name");
            }
            if (_conns.containsKey(name)) {
                throw new ConnectionException("Connection " + name + " already exists");
            }
            _conns.put(name, named(props, name));
        }
        fire(0, new ConnectionsEvent(this, name, name));
    }

    /** Replaces a definition; a different newName renames it. */
    public void updateConnection(String oldName, String newName, Properties props) throws ConnectionException {
        synchronized (this) {
            if (!_conns.containsKey(oldName)) {
                throw new ConnectionException("Connection " + oldName + " does not exist");
            }
            if (!oldName.equals(newName) && _conns.containsKey(newName)) {
                throw new ConnectionException("Connection " + newName + " already exists");
            }
            Map<String, Properties> copy = new LinkedHashMap<String, Properties>(_conns);
            _conns.clear();
            for (Map.Entry<String, Properties> e : copy.entrySet()) {
                if (e.getKey().equals(oldName)) {
                    _conns.put(newName, named(props, newName));
                } else {
                    _conns.put(e.getKey(), e.getValue());
                }
            }
        }
        fire(2, new ConnectionsEvent(this, oldName, newName));
    }

    public void renameConnection(String oldName, String newName) throws ConnectionException {
        updateConnection(oldName, newName, getProperties(oldName));
    }

    public void removeConnection(String name) throws ConnectionException {
        synchronized (this) {
            if (_conns.remove(name) == null) {
                throw new ConnectionException("Connection " + name + " does not exist");
            }
        }
        fire(1, new ConnectionsEvent(this, name, name));
    }

    /** Opens a JDBC connection from the named definition (prompting for a missing password). */
    public Connection getJdbcConnection(String name) throws ConnectionException {
        Properties p = getProperties(name);
        if (p == null) {
            throw new ConnectionException("Connection " + name + " does not exist");
        }
        try {
            return new DatabaseProvider(p).getConnection();
        } catch (SQLException e) {
            throw new ConnectionException(e.getMessage(), e);
        }
    }

    public void addListener(ConnectionsListener l) {
        _listeners.add(ConnectionsListener.class, l);
    }

    public void removeListener(ConnectionsListener l) {
        _listeners.remove(ConnectionsListener.class, l);
    }

    private void fire(int kind, ConnectionsEvent e) {
        for (ConnectionsListener l : _listeners.getListeners(ConnectionsListener.class)) {
            if (kind == 0) {
                l.connectionAdded(e);
            } else if (kind == 1) {
                l.connectionRemoved(e);
            } else {
                l.connectionUpdated(e);
            }
        }
    }

    /** Writes every definition to the store's file. */
    public synchronized void saveConnections() throws ConnectionException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("connections");
            root.setAttribute("store", _storeName);
            doc.appendChild(root);
            for (Map.Entry<String, Properties> e : _conns.entrySet()) {
                Element c = doc.createElement("connection");
                c.setAttribute("name", e.getKey());
                for (String key : e.getValue().stringPropertyNames()) {
                    // A password marked not to be saved stays in memory only (no flag counts as saved).
                    if (key.equals("password")
                        && !Boolean.parseBoolean(e.getValue().getProperty("SavePassword", "true"))) {
                        continue;
                    }
                    Element p = doc.createElement("property");
                    p.setAttribute("name", key);
                    p.setAttribute("value", e.getValue().getProperty(key));
                    c.appendChild(p);
                }
                root.appendChild(c);
            }
            if (_file.getParentFile() != null) {
                _file.getParentFile().mkdirs();
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            try (OutputStream out = new FileOutputStream(_file)) {
                t.transform(new DOMSource(doc), new StreamResult(out));
            }
        } catch (Exception e) {
            throw new ConnectionException("Could not save connections to " + _file + ": " + e.getMessage(), e);
        }
    }

    private void load() {
        if (_file == null || !_file.isFile()) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_file);
            if (!"connections".equals(doc.getDocumentElement().getNodeName())) {
                return;
            }
            NodeList conns = doc.getDocumentElement().getElementsByTagName("connection");
            for (int i = 0; i < conns.getLength(); i++) {
                Element c = (Element)conns.item(i);
                Properties p = new Properties();
                NodeList props = c.getElementsByTagName("property");
                for (int j = 0; j < props.getLength(); j++) {
                    Element pe = (Element)props.item(j);
                    p.setProperty(pe.getAttribute("name"), pe.getAttribute("value"));
                }
                _conns.put(c.getAttribute("name"), p);
            }
        } catch (Exception e) {
            Logger.getLogger(DatabaseConnections.class.getName()).log(Level.INFO,
                "No connection definitions read from " + _file + ": " + e.getMessage());
        }
    }

    private static Properties named(Properties props, String name) {
        Properties p = props == null ? new Properties() : copy(props);
        p.setProperty("ConnectionName", name);
        return p;
    }

    private static Properties copy(Properties p) {
        Properties c = new Properties();
        for (String k : p.stringPropertyNames()) {
            c.setProperty(k, p.getProperty(k));
        }
        return c;
    }

}
