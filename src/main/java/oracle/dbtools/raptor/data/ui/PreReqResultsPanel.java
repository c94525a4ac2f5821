/*
 * Shows prerequisite-test progress as rows of a SimpleTablePanel whose EventStatusModel has three
 * columns: test name, status, information. testStarted and testCompleted each pass a three-value
 * row to updateProgress, and reset clears the shared model.
 */
package oracle.dbtools.raptor.data.ui;

import oracle.dbtools.raptor.data.DataImportArb;

public class PreReqResultsPanel implements PreReqListener
{
    private EventStatusModel m_model = new EventStatusModel(new String[] { DataImportArb.getString("PREREQ_CHECK_HEADING_TESTNAME"),DataImportArb.getString("PREREQ_CHECK_HEADING_STATUS"),DataImportArb.getString("PREREQ_CHECK_HEADING_INFORMATION") });
    /**
     * Field initializers run in order, so m_model exists before the panel is built on it. reset
     * clears this same model.
     */
    private SimpleTablePanel m_eventPanel = new SimpleTablePanel( 600, null, m_model );
    
    public SimpleTablePanel getPanel()
    {
        return m_eventPanel;
    }
    
    public void testCompleted( String name, boolean success, String statusString )
    {
        // The status column shows the localized success or failure text. statusString goes into
        // the information column.
        String result = success ?  DataImportArb.getString("PREREQ_TEST_SUCCESS") : DataImportArb.getString("PREREQ_TEST_FAIL");            
        m_eventPanel.updateProgress( new String[] {name,result,statusString} );        
    }

    
    public void testStarted( String name, String runString )
    {
        String result =  DataImportArb.getString("PREREQ_TEST_STARTED");            
        m_eventPanel.updateProgress( new String[] {name,result,runString} );        
    }
    
    public void reset() {
        m_model.clear();
    }
}
