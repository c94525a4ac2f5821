/*
 * Provides the dockable outline window, which also serves as the factory that hands itself out for
 * any view id. getInstance keeps one cached window. Its panel is built lazily on the first getGUI
 * call, and refresh forwards the active editor to that panel only once it exists, so refreshes
 * that arrive earlier are dropped. install docks the window only in stand-alone mode. It is placed
 * relative to the database navigator window when there is one, and otherwise relative to the
 * explorer's default view.
 */
package oracle.dbtools.raptor.plsql.structure;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.Icon;

import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.plsql.Messages;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.Editor;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.NavigatorManager;
import oracle.javatools.icons.OracleIcons;

public class OutlineWindow extends DockableWindow implements
  DockableFactory {
  static final String VIEW_TYPE = "OUTLINE_VIEW_TYPE"; //$NON-NLS-1$
  static final String VIEW_ID = "oracle-dbtools-raptor-plsql-structure-Window"; //$NON-NLS-1$
  private Controller controller;
  private OutlinePanel gui;
  // keep just one instance
  private static OutlineWindow _outlineWindow = null;

  /**
   * Creates a new instance.
   */
  public OutlineWindow() {
    // The window id joins view type and view id with a dot, giving
    // OUTLINE_VIEW_TYPE.oracle-dbtools-raptor-plsql-structure-Window.
    super(VIEW_TYPE + '.' + VIEW_ID);
  }

  /**
   * Returns the class instance.
   * 
   */

  public static OutlineWindow getInstance() {

    // Created on the first call and returned on every later call; the constructor stays public, so
    // direct construction makes separate windows.
    if (_outlineWindow == null) {
      _outlineWindow = new OutlineWindow();
    }
    return _outlineWindow;
  }

  public Controller getController() {
    // Built on first request; the SController it returns declines every action.
    if (controller == null)
      controller = new SController();

    return controller;
  }

  @Override
  public Component getGUI() {
    if (gui == null)
      gui = new OutlinePanel();

    // The help topic is registered again on each call, whether the panel was just created or
    // reused.
    HelpSystem.getHelpSystem().registerTopic(gui, "f1_outlinestructure_html"); // documentation
    return gui;
  }

  @Override
  public int getDefaultVisibility(Layout layout) {
    return 0;
  }

  @Override
  public String getTabName() {
    return Messages.getString("OutlineWindow.1");
  }

  @Override
  public Icon getTabIcon() {
    return OracleIcons.getIcon("structure.png");
  }

  @Override
  public String getTitleName() {
    return Messages.getString("OutlineWindow.0");
  }

  @Override
  public Context getContext(EventObject event) {
    return super.getContext(event);
  }

  public HelpInfo getHelpInfo() {
    return new HelpInfo(
      "f1_outlinestructure_html");
  }

  public void refresh(Editor editor) {
    // Until getGUI has built the panel, refresh has nothing to update and ignores the editor.
    if (gui != null)
      gui.refresh(editor);
  }

  /**
   * Both methods return false, so this controller neither handles nor enables any action.
   */
  class SController implements Controller {

    public boolean handleEvent(IdeAction action, Context context) {
      return false;
    }

    public boolean update(IdeAction action, Context context) {
      return false;
    }
  }

  /**
   * Every view id resolves to this same window.
   */
  public Dockable getDockable(ViewId viewId) {
    return this;
  }

  @Override
  public void install() {

    // Outside stand-alone mode install does nothing and leaves docking to the host.
    if (RaptorExtensionConstants.isStandAlone() == true) {
      DockingParam param = new DockingParam();
      NavigatorManager ngm = DatabaseNavigatorManager.getInstance();
      if (ngm.getNavigatorWindow() != null) {
        param.setPosition(ngm.getNavigatorWindow(),
          3, 0);
      } else {
        // fall back to the explorer's default view for placement.
        ExplorerManager em = ExplorerManager.getExplorerManager();
        Dockable dockable = null;
        // Without an explorer manager the dockable stays null and is still passed as the position
        // reference.
        if (em != null) {
          ViewId navViewID = em.getDefaultViewId();
          dockable = DockStation.getDockStation().findDockable(
            navViewID);
        }
        param.setPosition(dockable, 4, 0);
      }
      // Docking uses whichever position was chosen above.
      DockStation.getDockStation().dock(this, param);
    }
  }
}
