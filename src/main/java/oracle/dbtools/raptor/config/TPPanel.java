/*
 * Preferences page that edits a list of third-party paths kept in the shared DBConfig. onEntry
 * copies the stored URLPath into an embedded URLPathEditPanel, and onExit writes the panel's path
 * back. Between those two calls the panel holds the working copy. The layout is built once, in the
 * constructor.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.component.URLPathEditPanel;
import oracle.ide.net.URLPath;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class TPPanel
  extends DefaultTraversablePanel
{
  private URLPathEditPanel m_pnlPath = new URLPathEditPanel();
  private BorderLayout borderLayout1 = new BorderLayout();

  public TPPanel()
  {
    setHelpID("f1_thirdpartydrivers_html");
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
    // A layout failure is logged at WARNING, with the first stack frame as the message, and
    // construction still completes, so the page may show partly built.
    Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
  }
  }

  public void onEntry(TraversableContext traversableContext)
  {
    URLPath thirdPartyPath = DBConfig.getInstance(traversableContext).getThirdPartyPath();
    // When no path is stored, the editor keeps whatever it already shows.
    if (thirdPartyPath != null)
    {
      m_pnlPath.setPath(thirdPartyPath);
    }
  }

  public void onExit(TraversableContext traversableContext)
    throws TraversalException
  {
    // Runs on every exit and overwrites the stored value, including when nothing was edited.
    DBConfig.getInstance(traversableContext).setThirdPartyPath(m_pnlPath.getPath());
  }

  private void jbInit()
    throws Exception
  {
    setLayout(borderLayout1);
    m_pnlPath.setPathLabel(PreferencesArb.getString("TP_PATH_LABEL"));
    add(m_pnlPath, "Center");
  }

}
