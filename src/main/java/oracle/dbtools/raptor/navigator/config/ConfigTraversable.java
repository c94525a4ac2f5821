/*
 * Base for settings pages that build their content lazily. On the first call, getComponent asks
 * the subclass for a content panel, wraps it in a wizard-style panel and caches it, so later calls
 * return the same component. The entry, exit, transition and help hooks default to doing nothing
 * or returning null.
 */
package oracle.dbtools.raptor.navigator.config;

import java.awt.Component;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public abstract class ConfigTraversable implements Traversable
{
    /**
     * Subclass implementation.
     * 
     * @return content panel - cannot be <code>null</code>.
     */
    protected abstract JPanel createContentPanel();

    /**
     * Default implementation does nothing.
     */
    public void onEntry(TraversableContext context)
    {
        // Do nothing
    }

    public final Component getComponent()
    {
        // Locking on the instance makes the null check and the creation one step, so concurrent
        // first calls still create the content panel only once.
        synchronized (this)
        {
            if (m_panel == null)
            {
                m_panel = LayoutControl.GBC.createWizardPanel(createContentPanel());
            }
        }
        return m_panel;
    }

    /**
     * Default implementation does nothing.
     */
    public void onExit(TraversableContext context) throws TraversalException
    {
        // Do nothing
    }

    public Object getExitTransition()
    {
        return null;
    }

    public String getHelpID()
    {
        return null;
    }

    private JPanel m_panel;
}
