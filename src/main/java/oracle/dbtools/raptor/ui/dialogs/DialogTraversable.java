package oracle.dbtools.raptor.ui.dialogs;

import java.awt.Component;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.LayoutControl.GBC;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Handles the creation of a panel suitable for use in a
 * <code>TraversalPane</code>.  Clients must implement the 
 * <code>{@link #createComponent()}</code> method which will be called 
 * automatically.
 */

public abstract class DialogTraversable implements Traversable
{
  /**
   * Returns the UI component. The UI will be created if necessary.
   *
   * @return The panel. 
   */
  public final Component getComponent()
  {
    // The lock makes sure only one thread builds the panel, so createComponent runs at most once
    // per instance.
    synchronized (this)
    {
      if (m_panel == null)
      {
        // The created component is wrapped in the dialog main panel; the wrapper, not the raw
        // component, is cached and returned.
        m_panel = GBC.createDialogMainPanel(createComponent());
      }
    }

    return m_panel;
  }

  /**
   * {@inheritDoc}
   */
  public void onExit(TraversableContext context) throws TraversalException
  {
  }

  /**
   * {@inheritDoc}
   */
  public void onEntry(TraversableContext context)
  {
  }

  /**
   * @return null for the exit transition
   */
  public Object getExitTransition()
  {
    // A null exit transition is used on every exit unless a subclass overrides this.
    return null;
  }

  /**
   * Creates the UI, which will be wrapped in the dialog main panel.
   * Called while synchronized on this.
   * @return The component for the panel.
   */
  protected abstract Component createComponent();

  /**
   * Returns the appropriate component to receive focus on
   * initial display.
   * @return The component.
   */
  public abstract Component getInitialFocusComponent();

  /**
   * Panel wrapping the created component
   */
  private JPanel m_panel;

  /**
   * Constructs a <code>DialogTraversable</code>
   */
  protected DialogTraversable()
  {
    super();
  }
}
