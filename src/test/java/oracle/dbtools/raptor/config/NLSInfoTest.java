package oracle.dbtools.raptor.config;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.javatools.data.HashStructure;

import org.junit.Test;

/** The NLS page's defaults button, with no language or territory saved yet. */
public class NLSInfoTest {
    @Test
    public void defaultsButtonFillsThePageWhenNothingIsSaved() throws Exception {
        HashStructure settings = HashStructure.newInstance();
        TraversableContext ctx = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        // The page reads and writes this empty structure, so nothing is saved when it opens.
        ctx.setPropertyStorage(() -> settings);
        NLSInfo page = new NLSInfo();
        page.onEntry(ctx);
        JButton defaults = button(page);
        // Each listener is called directly with a synthetic action event rather than clicking the
        // button.
        for (ActionListener l : defaults.getActionListeners()) {
            l.actionPerformed(new ActionEvent(defaults, ActionEvent.ACTION_PERFORMED, defaults.getActionCommand()));
        }
        // Leaving the page writes its fields into the settings that DBConfig reads back below.
        page.onExit(ctx);
        DBConfig cfg = DBConfig.getInstance(ctx);
        assertEquals("BINARY", cfg.getString("NLS_COMP"));
        // The date language is expected to follow the language.
        assertEquals(cfg.getString("NLS_LANG"), cfg.getString("NLS_DATE_LANG"));
    }

    /** The page's one button (the combos' arrow buttons are of other classes). */
    private static JButton button(Container page) {
        for (Component child : page.getComponents()) {
            if (child.getClass() == JButton.class) {
                return (JButton) child;
            }
        }
        // Null when the page has no plain JButton; the test then fails at getActionListeners.
        return null;
    }
}
