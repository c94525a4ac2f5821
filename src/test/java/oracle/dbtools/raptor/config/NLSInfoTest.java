/*
 * Drives the NLS preferences page and the config change listener without the full IDE running. The
 * first test gives the page an empty HashStructure through the context's property storage and
 * fires the page's only plain JButton. It then reads the values back through DBConfig for that
 * context after onExit. The second test changes the saved fetch size while a ConfigChangeListener
 * is registered, then polls for up to ten seconds until the factory's default auto-commit follows
 * the saved AUTOCOMMIT value of true. Its finally block puts the fetch size and both auto-commit
 * settings back.
 */
package oracle.dbtools.raptor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import oracle.ide.config.Preferences;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.javatools.data.HashStructure;
import oracle.javatools.db.ora.OracleDatabaseFactory;

import org.junit.Test;

/**
 * The NLS page's defaults button, with no language or territory saved yet; a changed fetch size
 * reaching the open sessions.
 */
public class NLSInfoTest {
    @Test
    public void defaultsButtonFillsThePageWhenNothingIsSaved() throws Exception {
        HashStructure settings = HashStructure.newInstance();
        TraversableContext ctx = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        // The storage supplier always returns this empty structure, so the page finds no language
        // or territory when it is entered.
        ctx.setPropertyStorage(() -> settings);
        NLSInfo page = new NLSInfo();
        page.onEntry(ctx);
        JButton defaults = button(page);
        // Calling each listener with an ACTION_PERFORMED event acts like a click, without showing
        // the page.
        for (ActionListener l : defaults.getActionListeners()) {
            l.actionPerformed(new ActionEvent(defaults, ActionEvent.ACTION_PERFORMED, defaults.getActionCommand()));
        }
        // onExit writes the page's fields into the context's storage, so DBConfig is read only
        // after it.
        page.onExit(ctx);
        DBConfig cfg = DBConfig.getInstance(ctx);
        assertEquals("BINARY", cfg.getString("NLS_COMP"));
        // After the defaults, the date language equals the language.
        assertEquals(cfg.getString("NLS_LANG"), cfg.getString("NLS_DATE_LANG"));
    }

    /** A new fetch size alone keeps the saved auto-commit mode for the sessions. */
    @Test
    public void fetchSizeChangeKeepsSavedAutoCommit() throws Exception {
        DBConfig cfg = DBConfig.getInstance();
        String fetchSize = cfg.getString("ARRAYFETCHSIZE");
        cfg.putBoolean("AUTOCOMMIT", true);
        // Starting the factory at false means it reaches true only if the listener pushes the
        // saved AUTOCOMMIT value.
        OracleDatabaseFactory.setDefaultAutocommit(false);
        ConfigChangeListener listener = new ConfigChangeListener();
        cfg.addStructureChangeListener(listener);
        try {
            // Adding one to the current fetch size guarantees a changed value, which is the only
            // change made.
            cfg.putString("ARRAYFETCHSIZE", String.valueOf(Integer.parseInt(fetchSize) + 1));
            long end = System.currentTimeMillis() + 10000;
            // The listener may apply the change later, so the loop checks every 50 ms until the
            // flag turns true or ten seconds pass.
            while (!OracleDatabaseFactory.getDefaultAutocommit() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(OracleDatabaseFactory.getDefaultAutocommit());
        } finally {
            Preferences.getPreferences().removeStructureChangeListener(listener);
            cfg.putString("ARRAYFETCHSIZE", fetchSize);
            cfg.putBoolean("AUTOCOMMIT", false);
            OracleDatabaseFactory.setDefaultAutocommit(false);
        }
    }

    /** The page's one button (the combos' arrow buttons are of other classes). */
    private static JButton button(Container page) {
        for (Component child : page.getComponents()) {
            // Returns null when the page has no plain JButton, and the first test would then fail
            // on the null button.
            if (child.getClass() == JButton.class) {
                return (JButton) child;
            }
        }
        return null;
    }
}
