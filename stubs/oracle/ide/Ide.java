/*
 * Stand-in for the IDE host: the static entry to the host's services (main window, menu bar,
 * command ids, settings, life-cycle listeners, default workspace and project).
 */
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.ide.config.DTCache;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;

/**
 * Lazily builds each of the host's services (main window, menu bar, status bar, wait cursor,
 * default workspace and project) on its first call, under the class lock. Listeners are told
 * through fire: code 0 when the addins are loaded, 1 when the window opens, 2 when it is closing.
 */
public final class Ide {
    private static IdeMainWindow mainWindow;
    private static boolean running;
    private static final Map<String, Integer> cmdIds = new HashMap<String, Integer>();
    /** Ids below this belong to the host's own commands, which extensions use by number. */
    private static final int FIRST_EXTENSION_CMD_ID = 100;
    static {
        cmdIds.put("Delete", 20);
        cmdIds.put("Refresh", 51);
        cmdIds.put("Properties", 56);
    }
    private static final List<IdeListener> listeners = new ArrayList<IdeListener>();
    private static final Properties ideProperties = new Properties();
    private static IdeArgs ideArgs = new IdeArgs(new String[0], !GraphicsEnvironment.isHeadless());
    private static Menubar menubar;
    private static StatusBar statusBar;
    private static WaitCursor waitCursor;
    private static Workspace defaultWorkspace;
    private static Project defaultProject;
    private static final KeyStrokeContextRegistry keyStrokes = new KeyStrokeContextRegistry();

    private Ide() {
    }

    public static synchronized IdeMainWindow getMainWindow() {
        if (mainWindow == null && !GraphicsEnvironment.isHeadless()) {
            mainWindow = new IdeMainWindow(System.getProperty("ide.title", "Database Developer"));
            mainWindow.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    fire(1);
                }

                @Override
                public void windowClosing(WindowEvent e) {
                    fire(2);
                }
            });
        }
        return mainWindow;
    }

    public static boolean isRunning() {
        return running;
    }

    /** Set by the start once the addins are initialized: tells the listeners the addins are loaded. */
    public static void setRunning(boolean isRunning) {
        boolean started = isRunning && !running;
        running = isRunning;
        if (started) {
            fire(0);
        }
    }

    /** The user's settings folder: the system property ide.user.dir, else ~/.dbtools. */
    public static String getUserSettingsDirectory() {
        File dir = new File(System.getProperty("ide.user.dir", System.getProperty("user.home") + File.separator + ".dbtools"));
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * In this stub this is the user settings folder, unlike the IDE host, where it is the
     * product's install folder.
     */
    public static String getProductHomeDirectory() {
        return getUserSettingsDirectory();
    }

    public static String getTrueUserHomeDirectory() {
        return System.getProperty("user.home");
    }

    public static synchronized void addIdeListener(IdeListener l) {
        listeners.add(l);
    }

    public static synchronized void removeIdeListener(IdeListener l) {
        listeners.remove(l);
    }

    private static void fire(int what) {
        List<IdeListener> copy;
        synchronized (Ide.class) {
            copy = new ArrayList<IdeListener>(listeners);
        }
        IdeEvent e = new IdeEvent(Ide.class);
        for (IdeListener l : copy) {
            if (what == 0) {
                l.addinsLoaded(e);
            } else if (what == 1) {
                l.mainWindowOpened(e);
            } else {
                l.mainWindowClosing(e);
            }
        }
    }

    /** Command ids: each command name gets one number, given out in order after the host's own. */
    public static int createCmdID(String name) {
        return findOrCreateCmdID(name);
    }

    public static synchronized int findCmdID(String name) {
        Integer id = cmdIds.get(name);
        return id != null ? id : -1;
    }

    public static synchronized int findOrCreateCmdID(String name) {
        Integer id = cmdIds.get(name);
        if (id == null) {
            id = FIRST_EXTENSION_CMD_ID + cmdIds.size();
            cmdIds.put(name, id);
        }
        return id;
    }

    public static synchronized String findCmdName(int id) {
        for (Map.Entry<String, Integer> e : cmdIds.entrySet()) {
            if (e.getValue() == id) {
                return e.getKey();
            }
        }
        return null;
    }

    public static synchronized Menubar getMenubar() {
        if (menubar == null) {
            IdeMainWindow w = getMainWindow();
            menubar = new Menubar(w != null ? w.getJMenuBar() : new javax.swing.JMenuBar());
        }
        return menubar;
    }

    public static synchronized StatusBar getStatusBar() {
        if (statusBar == null) {
            statusBar = new StatusBar();
            IdeMainWindow w = getMainWindow();
            if (w != null) {
                w.getContentPane().add(statusBar, BorderLayout.SOUTH);
            }
        }
        return statusBar;
    }

    public static synchronized WaitCursor getWaitCursor() {
        if (waitCursor == null) {
            waitCursor = new WaitCursor(getMainWindow());
        }
        return waitCursor;
    }

    public static IdeSettings getSettings() {
        return IdeSettings.getInstance();
    }

    public static EnvironOptions getEnvironOptions() {
        return (EnvironOptions) getSettings().getData(EnvironOptions.KEY);
    }

    public static DTCache getDTCache() {
        return DTCache.getInstance();
    }

    public static KeyStrokeContextRegistry getKeyStrokeContextRegistry() {
        return keyStrokes;
    }

    public static IdeArgs getIdeArgs() {
        return ideArgs;
    }

    public static void setIdeArgs(IdeArgs args) {
        ideArgs = args;
    }

    public static Properties getIdeProperties() {
        return ideProperties;
    }

    /** A host property, else the system property of that name. */
    public static String getProperty(String name) {
        String v = ideProperties.getProperty(name);
        return v != null ? v : System.getProperty(name);
    }

    public static synchronized Workspace getDefaultWorkspace() {
        if (defaultWorkspace == null) {
            defaultWorkspace = new Workspace(URLFactory.newFileURL(getUserSettingsDirectory() + "default.jws"));
        }
        return defaultWorkspace;
    }

    public static synchronized Project getDefaultProject() {
        if (defaultProject == null) {
            defaultProject = new Project(URLFactory.newFileURL(getUserSettingsDirectory() + "default.jpr"));
        }
        return defaultProject;
    }

    /**
     * In this stub this is always the default workspace, unlike the IDE host, which returns the
     * workspace the user has open.
     */
    public static Workspace getActiveWorkspace() {
        return getDefaultWorkspace();
    }

    /**
     * In this stub this is always the default project, unlike the IDE host, which returns the
     * project the user has active.
     */
    public static Project getActiveProject() {
        return getDefaultProject();
    }
}
