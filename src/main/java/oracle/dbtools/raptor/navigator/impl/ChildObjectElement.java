/*
 * Navigator leaf for a child of a database object that keeps its own URL and delegates properties
 * to a child instance. Labels, tooltip and icon are read from instance properties, each with a
 * fallback when the value is missing. Observers are held in a subject created on the first attach.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.Member;
import oracle.dbtools.raptor.navigator.xml.AbstractChildInstance;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Locatable;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.buffer.OffsetMark;

public class ChildObjectElement extends DefaultElement implements Locatable, Subject
{
  private URL m_url;
  private DBChildInstance m_impl;
  private IdeSubject m_proxy;


  public ChildObjectElement(URL url, DBChildInstance impl) {
    setURL(url);
    m_impl = impl;
  }

  /**
   * Only an AbstractChildInstance carries an offset mark; any other instance yields null.
   */
  public OffsetMark getOffsetMark() {
    if (m_impl instanceof AbstractChildInstance) {
        return (((AbstractChildInstance)m_impl).offsetMark);
    }
   return (null);
  }

  public URL getURL() {
    return m_url;
  }

  public void setURL(URL url) {
    m_url = url;
  }

  public String getShortLabel() {
    // The label is the child name taken from the URL, not a property of the instance.
    return DBURLFormatHelper.getChildName(m_url);
  }

  public String getLongLabel() {
    String value = (String) m_impl.getProperty("LONG_LABEL");
    
    // A null or empty LONG_LABEL falls back to the DefaultElement label.
    if ((value == null) || "".equals(value)){
       value = super.getLongLabel();
    }
    return value;
  }

  public String getToolTipText() {
    String value = (String) m_impl.getProperty(DatabaseElement.TOOLTIP);
    
    // This fallback calls DefaultElement's long label directly, so it skips the LONG_LABEL lookup
    // in this class.
    if ((value == null) || "".equals(value)){
       value = super.getLongLabel();
    }
    return value;
  }

  public Icon getIcon() {
    String type = (String)m_impl.getProperty(DatabaseElement.MEMBER_TYPE_KEY);
    
    boolean privateVisibility; 
    // A missing or non-Boolean value throws on the cast or the unboxing and is treated as not
    // private.
    try {
       privateVisibility = (Boolean)m_impl.getProperty(DatabaseElement.MEMBER_PRIVATE_VISIBILITY_KEY);
    } catch (Exception e) {
       privateVisibility = false;
    }
      
    Icon icon = Member.getIcon(type,privateVisibility);
    // When Member has no icon for this type and visibility, the descriptor's icon is used instead.
    if (icon == null) {
      icon = m_impl.getDescriptor().getIcon();
    }
    return icon;
  }

  public Object getProperty(String name) {
    return m_impl.getProperty(name);
  }

  public void setProperty(String property, Object value) {
    m_impl.setProperty(property, value);
  }

  public void attach(Observer observer) {
    if (m_proxy == null) {
      m_proxy = new IdeSubject();
    }
    m_proxy.attach(observer);
  }

  public void detach(Observer observer) {
    // Before the first attach there is no subject, so detach and notifyObservers do nothing.
    if (m_proxy != null) {
      m_proxy.detach(observer);
    }
  }

  public void notifyObservers(Object source, UpdateMessage update) {
    if (m_proxy != null) {
      m_proxy.notifyObservers(source, update);
    }
  }
}
