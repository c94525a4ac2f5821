/*
 * Preferences page that edits the shortcut list offered by the URL file chooser, which DBConfig
 * holds as a URLPath. onEntry loads the stored list into an embedded URLPathEditPanel, and onExit
 * saves the panel's path back. The panel layout is built in the constructor.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.util.Logger;
import oracle.ide.component.URLPathEditPanel;
import oracle.ide.net.URLPath;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class URLChooserPreferences extends DefaultTraversablePanel {
  
  private static final long serialVersionUID = 1L;

  private URLPathEditPanel m_pnlPath = new URLPathEditPanel();
  public URLChooserPreferences() {
    setHelpID("f1_urlchooser_html");
    try {
      jbInit();
    } catch (Exception ex) {
      // A layout failure is only logged, so the page still opens, possibly without its editor.
      Logger.warn(this.getClass(), ex);
    }
  }
  @Override
  public void onEntry(TraversableContext traversableContext) {
    URLPath path = DBConfig.getInstance(traversableContext).getURLFileChooserShortcuts();
    // When nothing is stored, the editor keeps its current contents.
    if (path != null) {
      m_pnlPath.setPath(path);
    }
  }
  @Override
  public void onExit(TraversableContext traversableContext) throws TraversalException {
    DBConfig.getInstance(traversableContext).setURLFileChooserShortcuts(m_pnlPath.getPath());
  }
  private void jbInit() throws Exception {
    setLayout(new BorderLayout());
    m_pnlPath.setPathLabel(DBDevExtensionResource.get("URLFILECHOOSER_SHORTCUTS_PREF"));
    // Jar entries are turned off in this editor.
    m_pnlPath.setJarPathsAllowed(false);
    add(m_pnlPath, BorderLayout.CENTER);
  }
}
