package oracle.dbtools.raptor.ui.wizard.summary;

/**
 * Provider for summary.
 */
public interface SummaryProvider {

  /**
   * Get the summary.
   * 
   * @param sCat
   *          the category to top-add
   * @return summary
   */
  SummaryItem getSummary(SummaryCategory sCat);
}
