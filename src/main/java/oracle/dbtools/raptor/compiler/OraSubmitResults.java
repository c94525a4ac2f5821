package oracle.dbtools.raptor.compiler;

import java.util.ArrayList;
import java.util.List;

/**
 * What submitting a PL/SQL unit's source gave: its compile messages, and whether the submit
 * itself failed (no lock, a statement error) rather than the unit compiling with errors.
 */
public class OraSubmitResults {
    private final List<PlSqlErrorInfo> m_errors = new ArrayList<PlSqlErrorInfo>();
    /**
     * Stays false until setSubmitFailed(true). With no errors listed and this false, the unit
     * compiled cleanly.
     */
    private boolean m_submitFailed;

    public void addError(PlSqlErrorInfo error) {
        m_errors.add(error);
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show in later calls.
     */
    public List<PlSqlErrorInfo> getErrorList() {
        return m_errors;
    }

    public boolean isSubmitFailed() {
        return m_submitFailed;
    }

    public void setSubmitFailed(boolean failed) {
        m_submitFailed = failed;
    }
}
