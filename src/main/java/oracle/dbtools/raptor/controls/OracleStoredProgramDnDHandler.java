package oracle.dbtools.raptor.controls;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.runner.PlSqlRunnerPanel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Displayable;

/**
 * This implementation handles the drag and drop functionality for: (1)
 * stored procedures
 */
public class OracleStoredProgramDnDHandler implements RaptorCodeEditorDnDHandler {
    /**
     * @param nodes
     * @see RaptorCodeEditorDnDHandler#handleDrop(List)
     */
    @Override
    public String handleDrop(List<Displayable> nodes) throws RaptorCodeEditorDnDHandlerException {
        // Each node is cast to PlSqlNode; any other type, or a generation failure, is rethrown as
        // RaptorCodeEditorDnDHandlerException.
        StringBuilder sb = new StringBuilder();
        try {
            for (Displayable dispObj : nodes) {
                // build the statement
                sb.append(buildStatementForPlSqlNode((PlSqlNode) dispObj) + DefaultRaptorCodeEditorDnDHandler.NL);
            }
        } catch (Exception e) {
            throw new RaptorCodeEditorDnDHandlerException(e);
        }
        return sb.toString();
    }

    @Override
    public void setWorksheetConnectionName(String workSheetConnectionName) {
        _worksheetConnectionName = workSheetConnectionName;
    }

    private String buildStatementForPlSqlNode(PlSqlNode dObj) throws SQLException, AbortException {
        String fmt = null;
        //generate anonymous block by getting arguments from database and invoking PlSqlRunnerPanel
        fmt = PlSqlRunnerPanel.generateAnonymousBlock(dObj, _worksheetConnectionName);
        return (fmt);
    }

    /**
     * Get Length of the parameter
     * @param dObj node whose connection is queried
     * @param ownerName owner of the program
     * @param paramName name of the parameter
     * @param funcName name of the program
     * @param pkgName name of the package
     * @return length of the parameter
     */
    private String getLengthForParam(PlSqlNode dObj, String ownerName, String paramName, String funcName,
            String pkgName) {
        // Filters on owner, object and argument name only, with no package, so overloads or
        // same-named members in several packages can match more than one row.
        String query = "SELECT DATA_LENGTH FROM SYS.ALL_ARGUMENTS WHERE OWNER = '" + ownerName + "' AND OBJECT_NAME = '"
                + funcName + "'AND ARGUMENT_NAME = '" + paramName + "'";

        String len = null;

        try {
            len = DBUtil.getInstance(Connections.getInstance().getConnection(dObj.getConnectionName()))
                    .executeReturnOneCol(query,Collections.<String>emptyList());
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
        // Returns null when the query fails; the failure is only logged.
        return len;
    }

    /**
     * Exact, case-sensitive match on the upper-case names below; null returns false.
     */
    static boolean isCharType(String dt) {
        return CHARACTER_TYPES.contains(dt);
    }

    private static final Set<String> CHARACTER_TYPES = new HashSet<String>(Arrays.asList(new String[] { "CHAR",
            "NCHAR", "VARCHAR2", "NVARCHAR2" }));

    private String _worksheetConnectionName;


}
