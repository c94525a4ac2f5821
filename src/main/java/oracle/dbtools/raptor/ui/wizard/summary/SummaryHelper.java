package oracle.dbtools.raptor.ui.wizard.summary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SummaryHelper is a class to manage the summary providers for all wizard pages.
 */
public class SummaryHelper {

  /**
   * Helper to get summary provider in the summary page of wizard.
   */
  private static HashMap<String, SummaryProvider> m_summaryProvider = new HashMap<String, SummaryProvider>();

  /**
   * Helper to save all the wizard pages.
   */
  private static ArrayList<String> m_allWizardPagesList = new ArrayList<String>();

  /**
   * Register the Summary Provider.
   * 
   * @param catName
   *          the category name
   * @param sp
   *          summary provider
   */
  public static void addSummaryProvider(String catName, SummaryProvider sp) {
    // A null or blank category name is not registered. Registering the same name again replaces
    // its provider but adds the name to the order list a second time.
    if (m_summaryProvider != null && catName != null && catName.trim().length() > 0) {
      m_summaryProvider.put(catName, sp);
      m_allWizardPagesList.add(catName);
    }
  }

  /**
   * Get the Summary Provider.
   * 
   * @param category
   *          the category name
   * @return the summary provider
   */
  public static SummaryProvider getSummaryProvider(String category) {
    // A category that was never registered gives null.
    return (m_summaryProvider != null) ? m_summaryProvider.get(category) : null;
  }

  /**
   * Get all Summary Provider.
   * 
   * @return summary providers
   */
  public static HashMap<String, SummaryProvider> getAllSummaryProviders() {
    // Returns the live shared map, so changes made by callers affect every wizard page.
    return m_summaryProvider;
  }

  /**
   * Get all Summary Provider categories in registration order.
   * 
   * @return ArrayList<Strings>
   */
  public static ArrayList<String> getAllSummaryProvidersList() {
    // Returns the live list; it can hold duplicates and is what the summary page iterates over.
    return m_allWizardPagesList;
  }
}
