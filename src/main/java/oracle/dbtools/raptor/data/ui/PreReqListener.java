package oracle.dbtools.raptor.data.ui;

/**
 * Interface for PreReq testing which allows notification of test activity
 * 
 *
 */
public interface PreReqListener
{
    /**
     * Run when completing a test
     * 
     * @param name
     *            test name
     * @param success
     *            if true the test completed successfully, otherwise the test
     *            failed
     * @param statusString
     *            extra information to be displayed in window
     */
    public void testCompleted(String name, boolean success, String statusString);

    /**
     * Called when test has started
     * 
     * @param name
     *            test name
     * @param runString
     *            extra information to be displayed in window
     */
    public void testStarted(String name, String runString);
}
