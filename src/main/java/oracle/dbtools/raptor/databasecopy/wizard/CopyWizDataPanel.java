package oracle.dbtools.raptor.databasecopy.wizard;

import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizDataSelector;
import oracle.ide.panels.TraversableContext;

/**
 * CopyWizDataPanel class is the data selection panel of the copy wizard.
 */
public class CopyWizDataPanel extends ExtractWizDataSelector {
  /**
   * Generated serial UID.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Do we need to add multiple schemas in the list of data objects?
   */
  private boolean m_schemasCopy = false;
  /**
   * Do we need to add tablespaces in the list of data objects?
   */
  private boolean m_tablespaceCopy = false;

  /**
   * Do stuff when we enter the data panel.
   * 
   * @param context The wizard context that contains needed input.
   */
  @Override
  public void onEntry(TraversableContext context) {
    // Both flags are always written by the source/destination panel's onExit, which runs first. If
    // either key is absent, unboxing throws a NullPointerException.
    m_schemasCopy = ((Boolean)context.get("DATABASE_COPY_SCHEMAS_COPY")).booleanValue();
    m_tablespaceCopy = ((Boolean)context.get("DATABASE_COPY_TABLESPACE")).booleanValue();
    // Both flags are set before super.onEntry runs.
    setAddTableSpace( m_tablespaceCopy );
    setAddMultipleSchemas( m_schemasCopy );
    super.onEntry( context );
  }
  
  /**
   * Get the transition to the next panel.
   * 
   * @return The transition to the summary page.
   */
  @Override
  public Object getExitTransition() {
    // The data step always leads to the summary.
    return "Finish";
  }
}
