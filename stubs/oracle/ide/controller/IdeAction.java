/*
 * Stand-in for the IDE host: an action kept by command id. When performed it asks its controllers,
 * newest first, to handle it for the context of its view (or the main window's active view); update
 * asks them to set its enabled state.
 */
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controls.ToggleAction;
import oracle.ide.view.View;

public class IdeAction extends ToggleAction {
    public static final String CATEGORY = "Category";
    public static final String STATE = Action.SELECTED_KEY;

    private static final Map<Integer, IdeAction> ACTIONS = new HashMap<Integer, IdeAction>();

    private final int commandId;
    private final List<Controller> controllers = new ArrayList<Controller>();
    private Object data;
    private float menuWeight = 0.5f;
    private Object owner;
    private IdeAction global;
    private String command;

    protected IdeAction(int commandId, String name, String category, Integer mnemonic, Icon icon, Object data,
                        boolean enabled) {
        super(name, icon);
        this.commandId = commandId;
        this.data = data;
        putValue(CATEGORY, category);
        if (mnemonic != null) {
            putValue(MNEMONIC_KEY, mnemonic);
        }
        setEnabled(enabled);
    }

    /** The action of the id, or null. */
    public static synchronized IdeAction find(int commandId) {
        return ACTIONS.get(commandId);
    }

    public static IdeAction get(int commandId) {
        return get(commandId, null, Ide.findCmdName(commandId), null, null, null, null, true);
    }

    public static IdeAction get(int commandId, String name, Integer mnemonic) {
        return get(commandId, null, name, null, mnemonic, null, null, true);
    }

    public static IdeAction get(int commandId, String commandClass, String name, String category, Integer mnemonic,
                                Icon icon, Object data, boolean enabled) {
        return get(commandId, commandClass, name, category, mnemonic, icon, null, data, enabled);
    }

    /**
     * The action of the id, made with these values the first time it is asked for. The icon is an
     * Icon, or a resource bundle (array bundle) whose entry iconKey (index) names it.
     */
    public static synchronized IdeAction get(int commandId, String commandClass, String name, String category,
                                             Integer mnemonic, Object icon, Object iconKey, Object data,
                                             boolean enabled) {
        IdeAction a = ACTIONS.get(commandId);
        if (a == null) {
            Icon i = icon instanceof Icon ? (Icon) icon : null;
            if (icon instanceof oracle.ide.util.ArrayResourceBundle && iconKey instanceof Integer) {
                i = ((oracle.ide.util.ArrayResourceBundle) icon).getIconImpl((Integer) iconKey);
            } else if (icon instanceof java.util.ResourceBundle && iconKey != null) {
                Object v = ((java.util.ResourceBundle) icon).getObject(iconKey.toString());
                java.net.URL u = v instanceof Icon || v == null ? null : icon.getClass().getResource(v.toString());
                i = v instanceof Icon ? (Icon) v : u != null ? new javax.swing.ImageIcon(u) : null;
            }
            a = new IdeAction(commandId, name, category, mnemonic, i, data, enabled);
            a.command = commandClass;
            ACTIONS.put(commandId, a);
        }
        return a;
    }

    /** Updates every action for the context. */
    public static void updateAll(Context context) {
        List<IdeAction> all;
        synchronized (IdeAction.class) {
            all = new ArrayList<IdeAction>(ACTIONS.values());
        }
        for (IdeAction a : all) {
            a.updateAction(context);
        }
    }

    /** A copy of this action whose context is that of the given owner (a view). */
    public IdeAction newLocalAction(Object owner) {
        IdeAction local = new IdeAction(commandId, (String) getValue(NAME), (String) getValue(CATEGORY),
                                        (Integer) getValue(MNEMONIC_KEY), (Icon) getValue(SMALL_ICON), data,
                                        isEnabled());
        local.owner = owner;
        local.global = this;
        return local;
    }

    public int getCommandId() {
        return commandId;
    }

    /** The class name of the command run when no controller handles the action, or null. */
    public String getCommand() {
        return command != null ? command : global != null ? global.getCommand() : null;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public float getMenuWeight() {
        return menuWeight;
    }

    public void setMenuWeight(float weight) {
        menuWeight = weight;
    }

    public boolean getState() {
        return Boolean.TRUE.equals(getValue(STATE));
    }

    public void setState(boolean state) {
        putValue(STATE, state);
    }

    public void putValueDirectly(String key, Object value) {
        putValue(key, value);
    }

    public synchronized void addController(Controller c) {
        if (c != null && !controllers.contains(c)) {
            controllers.add(0, c);
        }
    }

    public synchronized List<Controller> getControllers() {
        List<Controller> all = new ArrayList<Controller>(controllers);
        if (global != null) {
            all.addAll(global.getControllers());
        }
        return all;
    }

    /** The context the action runs in: its view's, else the main window's active view's. */
    public Context getContext() {
        if (owner instanceof View) {
            return ((View) owner).getContext();
        }
        IdeMainWindow w = Ide.getMainWindow();
        View v = w != null ? w.getLastActiveView() : null;
        return v != null ? v.getContext() : Context.newIdeContext();
    }

    /** Asks the controllers to set the enabled state; returns whether one did. */
    public boolean updateAction(Context context) {
        for (Controller c : getControllers()) {
            if (c.update(this, context)) {
                return true;
            }
        }
        if (context != null && context.getView() != null && context.getView().getController() != null) {
            return context.getView().getController().update(this, context);
        }
        return false;
    }

    /** Asks the controllers to handle the action; returns whether one did. */
    public boolean performAction(Context context) {
        for (Controller c : getControllers()) {
            if (c.handleEvent(this, context)) {
                return true;
            }
        }
        if (context != null && context.getView() != null && context.getView().getController() != null
            && context.getView().getController().handleEvent(this, context)) {
            return true;
        }
        if (getCommand() != null) {
            try {
                CommandProcessor.getInstance().invoke(CommandProcessor.createCommand(getCommand(), context));
                return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    public void actionPerformed(ActionEvent e) {
        Context c = getContext();
        c.setEvent(e);
        performAction(c);
    }
}
