/*
 * Plugs into the IDE as an add-in: initialize registers a settings page and appends one item to
 * the Tools menu. The item is bound to a command ID created when the class loads. Its nested
 * controller enables the action for that ID and claims its events, and returns false for every
 * other command so other controllers can handle them.
 */
package oracle.dbtools.proformatter;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.panels.Navigable;

public final class DisplayData implements Addin  {

    public DisplayData() {
        super();
    }
	public static final int FORMAT_CMD_ID = Ide.createCmdID("dbtools.ProFormatter");

    static class ConfigMenuController implements Controller {
        public ConfigMenuController() {
            super();
        }

        public boolean handleEvent(IdeAction ideAction, Context context) {
            int id = ideAction.getCommandId();
            if (id == FORMAT_CMD_ID) {
                // On the format command it fetches the ConfigProFormat settings object by its key
                // and reports the event as handled.
                ConfigProFormat pfa =
                (ConfigProFormat)Ide.getSettings().getData("oracle.dbtools.proformatter.ConfigProFormat");
                return true;
            }
            return false;
        }

        public boolean update(IdeAction ideAction, Context context) {

            int id = ideAction.getCommandId();
            if (id == FORMAT_CMD_ID) {
                ideAction.setEnabled(true);
                return true;
            }
            return false;
        }
    }


    private JMenuItem createDisplayDataMenuItem(){
        String label = Messages.getString("DisplayData.2");
        // Built with the localized label and R as mnemonic; the controller added below decides
        // whether it is enabled.
        IdeAction action = IdeAction.get(FORMAT_CMD_ID, null, label,
                                         null, KeyEvent.VK_R, null, null, true);
        action.putValue("State", Boolean.TRUE);
        action.setState(true);
        action.addController(new ConfigMenuController());
        MenuManager mgr = (MenuManager)Ide.getMenubar();
        return mgr.createMenuItem(action);
    }
    public void initialize() {
        // Registers the preferences page before building the menu item, which goes at the end of
        // the Tools menu.
        IdeSettings.registerUI(new Navigable(ConfigPanelData.TITLE,
                                             ConfigPanelData.class));
        JMenu jtm = MenuManager.getJMenu("Tools");
        jtm.add(createDisplayDataMenuItem());
    }
}
