/*
 * Folder node for a connection's other-schemas container. It stores its own URL and the connection
 * name derived from it, and takes its label and icon from the schemas instance given at
 * construction. Observer attach, detach and notify calls are forwarded to a private IdeSubject so
 * that listeners can follow this folder.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Locatable;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

public class OtherSchemasFolder extends DefaultFolder
  implements Locatable, RefreshableFolder, Subject
{
  public static final String SCHEMAS_TYPE = "Schemas";

  private DBSchemasInstance m_inst;

  private String m_cName;

  private URL m_url;

  /**
   * Receives every Subject call made on this folder.
   */
  private Subject m_subjectProxy = new IdeSubject();

  public OtherSchemasFolder(URL url, DBSchemasInstance inst)
  {
    // setURL only sets the URL and connection name, so it does not need m_inst to be assigned yet.
    setURL(url);
    m_inst = inst;
  }

  public String getShortLabel()
  {
    // Reuses ObjectFolder's helper, so a filtered schemas list gets the FILTER_FORMAT label.
    return ObjectFolder.getShortLabel(m_inst);
  }

  public DBSchemasInstance getDBSchemasInstance()
  {
    return m_inst;
  }

  public String getConnectionName()
  {
    return m_cName;
  }

  public Icon getIcon()
  {
    return m_inst.getDescriptor().getIcon();
  }

  public URL getURL()
  {
    return m_url;
  }

  public void setURL(URL url)
  {
    m_url = url;
    m_cName = DBURLFormatHelper.getConnectionName(url);
  }

  public void attach(Observer observer)
  {
    m_subjectProxy.attach(observer);
  }

  public void detach(Observer observer)
  {
    m_subjectProxy.detach(observer);
  }

  public void notifyObservers(Object observed, UpdateMessage message)
  {
    m_subjectProxy.notifyObservers(observed, message);
  }
}
