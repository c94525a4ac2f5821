/*
 * Navigator folder base that wraps a typed database instance and a URL. Property reads and writes
 * go to the wrapped instance, except the connection name, which is parsed from the URL each time
 * it is set. That name also serves as the provider identifier and is the source for the store
 * name. Observer calls are forwarded to a subject owned by each folder.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

abstract class AbstractDatabaseFolder<T extends DBItemInstance> extends DefaultFolder implements DatabaseElement, Subject
{
  private String m_cName;
  private URL m_url;
  private Subject m_subjectProxy = new IdeSubject();
  private T m_inst;

  /**
   * The constructor calls setURL before storing the instance, so an override of setURL must not
   * use getInstance or getDescriptor.
   */
  protected AbstractDatabaseFolder(URL url, T instance){
    setURL(url);
    m_inst = instance;
  }

  public abstract String getShortLabel();

  protected final T getInstance() {
    return m_inst;
  }

  protected final DatabaseItem getDescriptor() {
    return m_inst.getDescriptor();
  }

  public final void setProperty(String name, Object value) {
    m_inst.setProperty(name, value);
  }

  public Object getProperty(String name) {
    Object value = null;
    // Only reads see the connection name parsed from the URL; setProperty with this key goes to
    // the instance and does not change what is returned here.
    if(CONNECTION_NAME_KEY.equals(name))
      value = m_cName;
    else {
      value = m_inst.getProperty(name);
    }
    return value;
  }

  public final URL getURL() {
    return m_url;
  }

  public void setURL(URL url) {
    // The connection name is recomputed on every URL change, so it always matches the current URL.
    m_cName = DBURLFormatHelper.getConnectionName(url);
    m_url = url;
  }

  @Override
  public Icon getIcon() {
    return m_inst.getDescriptor().getIcon();
  }

  public final Object getProviderIdentifier() {
    return getProperty(CONNECTION_NAME_KEY);
  }

  public String getSchemaName() {
    return null;
  }

  public final String getStoreName() {
    return Connections.getStoreName((String) getProperty(CONNECTION_NAME_KEY));
  }

  public final void attach(Observer observer) {
    m_subjectProxy.attach(observer);
  }

  public final void detach(Observer observer) {
    m_subjectProxy.detach(observer);
  }

  public final void notifyObservers(Object source, UpdateMessage message) {
    m_subjectProxy.notifyObservers(source, message);
  }
}
