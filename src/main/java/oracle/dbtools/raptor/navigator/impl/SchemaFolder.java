/*
 * Presents one database schema as an IDE folder node, and hands every property except the schema
 * and connection names to a DBSchemaInstance. The schema and connection names are parsed from the
 * node's URL whenever the URL is set. Observer registration and notification are forwarded to an
 * IdeSubject created with the folder.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

public class SchemaFolder extends DefaultFolder implements DatabaseElement, Subject {
  private String m_cName;
  private String m_schema;
  private Subject m_subjectProxy;
  private URL m_url;
  private DBSchemaInstance m_inst;

  public SchemaFolder(URL url, DBSchemaInstance inst, String conType) {
    // The proxy is created before anything else so that the Subject methods below work as soon as
    // construction ends.
    m_subjectProxy = new IdeSubject();
    setURL(url);
    // m_inst must be assigned before the setProperty call that follows, because setProperty writes
    // straight into the instance.
    m_inst = inst;
    setProperty("ConnectionType", conType);
  }

  public DBSchemaInstance getSchemaInstance() {
    return m_inst;
  }

  public String getShortLabel() {
    return m_schema;
  }

  public void setProperty(String key, Object value) {
    m_inst.setProperty(key, value);
  }

  /**
   * SCHEMA and ConnectionName come from the parsed URL, not from the instance. Setting either key
   * through setProperty therefore changes the instance but not what this method returns for that
   * key.
   */
  public Object getProperty(String key) {
    Object result = null;

    if ("SCHEMA".equals(key)) {
      result = m_schema;
    } else if ("ConnectionName".equals(key)) {
      result = m_cName;
    } else {
      result = m_inst.getProperty(key);
    }
    return result;
  }

  public URL getURL() {
    return m_url;
  }

  /**
   * Both names are recomputed from every new URL, so they always match m_url after this call.
   */
  public void setURL(URL url) {
    m_cName = DBURLFormatHelper.getConnectionName(url);
    m_schema = DBURLFormatHelper.getSchema(url);
    m_url = url;
  }

  public Icon getIcon() {
    return m_inst.getDescriptor().getIcon();
  }

  public String getObjectType() {
    return "SCHEMA";
  }

  public Object getProviderIdentifier() {
    return getProperty("ConnectionName");
  }

  public String getStoreName() {
    return Connections.getStoreName((String) getProperty("ConnectionName"));
  }

  public String getSchemaName() {
    return (String) getProperty("SCHEMA");
  }

  // Fowarding methods to proxy
  public void attach(Observer observer) {
    m_subjectProxy.attach(observer);
  }

  public void detach(Observer observer) {
    m_subjectProxy.detach(observer);
  }

  public void notifyObservers(Object arg, UpdateMessage message) {
    m_subjectProxy.notifyObservers(arg, message);
  }

}
