/*
 * Turns dropped package members into PL/SQL call text for the code editor. handleDrop sends each
 * dropped element through buildStatementForPkgMember, which reads connection, schema and package
 * from the element's URL. It fetches the member's top-level arguments with getArguments and hands
 * them to generateSQL, which fills the Oracle FunctionStatement or ProcedureStatement template. A
 * member that yields no text adds only a newline, and when no member yields text the superclass's
 * default drop handling runs instead.
 */
package oracle.dbtools.raptor.controls;

import java.net.URL;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Displayable;

import org.antlr.stringtemplate.StringTemplate;

/**
 * This implementation handles the drag and drop functionality for: (1) package
 * members (functions, procedures within the packages)
 */
public class OraclePackageMemberDnDHandler extends DefaultRaptorCodeEditorDnDHandler implements
        RaptorCodeEditorDnDHandler {
    /**
     * handleDrop to handle the DnD of package members.
     *
     * @param nodes
     * @see RaptorCodeEditorDnDHandler#handleDrop(List)
     */
    @Override
    public String handleDrop(List<Displayable> nodes) throws RaptorCodeEditorDnDHandlerException {
        StringBuilder sb = new StringBuilder();

        try {
            // Each element is cast to ChildObjectElement; a node of another type raises
            // ClassCastException, which is wrapped below.
            for (Displayable dispObj : nodes) {
                // build the statement
                sb.append(buildStatementForPkgMember((ChildObjectElement) dispObj)
                        + DefaultRaptorCodeEditorDnDHandler.NL);
            }
        } catch (Exception e) {
            throw new RaptorCodeEditorDnDHandlerException(e);
        }
        // if package member sql is empty, then do the default handling
        String sqlResult = sb.toString();
        // Every member appends a newline, so the trim is what detects that no member produced a
        // statement, for example a function whose base type is PACKAGE BODY.
        if (sqlResult == null || sqlResult.trim().length() == 0)
            return super.handleDrop(nodes);
        return sqlResult;
    }

    private String buildStatementForPkgMember(ChildObjectElement dObj) {
        URL objUrl = null;
        try {

            String fmt = "";
            String pkgName = null;
            String conn = null;
            String type = null;
            String name = null;
            String schema = null;
            String objTyp = "";

            if (dObj != null) {
                objUrl = dObj.getURL();
                conn = DBURLFormatHelper.getConnectionName(objUrl);
                pkgName = DBURLFormatHelper.getBaseType(objUrl);
                schema = DBURLFormatHelper.getSchema(objUrl);
                name = DBURLFormatHelper.getName(objUrl);
                type = (String) dObj.getProperty("NAME");
                objTyp = (String) dObj.getProperty("MEMBER_TYPE");
                // Procedures always get a statement, and functions only when the URL's base type
                // is not PACKAGE BODY; any other member type leaves fmt empty.
                if ((!"PACKAGE BODY".equals(pkgName) && "FUNCTION".equals(objTyp)) || "PROCEDURE".equals(objTyp)) {
                    Object overload = dObj.getProperty("OVERLOAD");
                    // A member with no OVERLOAD property is queried as overload 1, which matches
                    // the query's nvl(overload, '1'), so members that are not overloaded are still
                    // found.
                    ArrayList<Argument> argList = getArguments(conn, schema, name, type,
                            overload == null ? "1" : overload.toString());
                    // The schema prefix is added only when the schema differs from the user of the
                    // worksheet connection.
                    fmt = generateSQL(schema, name, type, argList, objTyp, RaptorCodeEditorDnDProviderRegistry
                            .isQualifyObjectName(_worksheetConnectionName, schema));
                }
            }

            return fmt;
        } catch (Exception e) {
            // A failure is logged and becomes an empty string, so handleDrop goes on with the next
            // member.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }

        return "";
    }

    private String generateSQL(String schema, String pkgName, String type, ArrayList<Argument> argList, String objTyp,
            boolean qualify) {
        String fmt = "";
        String functionName = null;

        boolean isFunction = false;
        String paramList[] = null;
        String procArgs[] = null;
        String argType = null;

        String retTyp = null;

        if (qualify) {
            // Schema and package go through DBUtil.addDoubleQuote but the member name is appended
            // as is: schema HR, package PKG and member GET_X give quoted HR, quoted PKG, then
            // GET_X, joined by dots.
            functionName = DBUtil.addDoubleQuote(schema) + "." + DBUtil.addDoubleQuote(pkgName) + "." + type;
        } else {
            functionName = DBUtil.addDoubleQuote(pkgName) + "." + type;
        }

        StringTemplate funcTemp = null;
        // get the appropriate string template
        if ("PROCEDURE".equals(objTyp)) {
            funcTemp = RaptorCodeEditorDnDProviderRegistry.getTemplate("Oracle", "ProcedureStatement");
        } else {
            isFunction = true;
            funcTemp = RaptorCodeEditorDnDProviderRegistry.getTemplate("Oracle", "FunctionStatement");
        }
        int dx = 0;
        if (argList != null) {
            for (Argument arg : argList) {
                // an unnamed OUT argument is the function's return value
                if ("OUT".equals(arg._argINOUT) && (arg._argName == null || arg._argName.trim().length() == 0)) {
                    retTyp = arg._argDataType;
                } else {
                    if (arg._argName != null) {
                        if (paramList == null) {
                            // Both arrays are sized to the whole argument list, so slots past dx
                            // stay null when rows are skipped: with three rows, one of them the
                            // return value, both arrays have length 3 and index 2 stays null.
                            paramList = new String[argList.size()];
                        }
                        paramList[dx] = arg._argName;
                        // argType is null only before the first named argument, so procArgs is
                        // allocated once.
                        if (argType == null) {
                            procArgs = new String[argList.size()];
                        }

                        // OBJECT and TABLE arguments use their user type name, prefixed by its
                        // owner when one is given; all other arguments use the plain data type.
                        argType = ("OBJECT".equals(arg._argDataType) || "TABLE".equals(arg._argDataType)) ? ((arg._argTypeOwner == null) ? arg._argTypeName
                                : arg._argTypeOwner + "." + arg._argTypeName)
                                : arg._argDataType;
                        // Character types get a length suffix, 200 when the dictionary gives none:
                        // a VARCHAR2 argument P_NAME of length 30 yields P_NAME VARCHAR2(30).
                        if (OracleStoredProgramDnDHandler.isCharType(arg._argDataType)) {
                            if (arg._argDataLength == null)
                                argType += "(200)";
                            else
                                argType += "(" + arg._argDataLength + ")";
                        }
                        procArgs[dx] = arg._argName + " " + argType;
                        dx++;
                    }

                }
            }
        }

        // If no named argument was found, paramList and procArgs go to the template as null;
        // returnType is set only for the function template.
        funcTemp.setAttribute("objectName", functionName);
        if (!isFunction) {
            funcTemp.setAttribute("paramList", paramList);
            funcTemp.setAttribute("procArgs", procArgs);
        } else {
            funcTemp.setAttribute("paramList", paramList);
            funcTemp.setAttribute("procArgs", procArgs);
            funcTemp.setAttribute("returnType", retTyp);
        }

        fmt = funcTemp.toString() + "\n";
        return fmt;
    }

    private ArrayList<Argument> getArguments(String conn, String schema, String pkgName, String functionName,
            String overload) {
        ArrayList<Argument> ret = new ArrayList<Argument>();
        // execute query to the database and build up an array list of argument
        // objects
        String query = "select"
                + " argument_name, data_type,  data_precision, data_scale, data_length, in_out, type_name, type_owner"
                + " from all_arguments where package_name = :pkgName and object_name = :name AND "
                + " owner=:schema and data_level = 0 and nvl(overload, '1') = :overload"
                + " order by position";

        ResultSetWrapper resultSet = null;

        HashMap<String, String> bindVars = new HashMap<String, String>();
        try {
            // add the bind variables
            bindVars.put("schema", schema);
            bindVars.put("pkgName", pkgName);
            bindVars.put("overload", overload);
            // Only the member name is upper-cased; schema and package name are bound exactly as
            // read from the URL.
            bindVars.put("name", functionName.toUpperCase());
            // The query runs only when a connection name is known and the resolver grants its
            // lock; otherwise the empty list is returned.
            if (conn != null && DBUtil.getConnectionResolver().lock(conn)) {
                // data_level 0 keeps top-level arguments and leaves out attributes of composite
                // types, and ordering by position keeps parameters in declaration order, the order
                // generateSQL emits them in.
                resultSet = DBUtil.getInstance(conn).executeOracleQuery(query, bindVars);
                ResultSet rs = resultSet.getResultSet();
                while (rs != null && rs.next()) {
                    // The select's column order matches the constructor's parameter order.
                    Argument a = new Argument(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs
                            .getString(5), rs.getString(6), rs.getString(7), rs.getString(8));
                    ret.add(a);
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the arguments read before the failure are still returned.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        } finally {
            // The unlock and the result set close run whether or not the query succeeded.
            if (conn != null) {
                DBUtil.getConnectionResolver().unlock(conn);
            }
            if (resultSet != null) {
                resultSet.close();
            }
        }
        return ret;
    }

    /**
     * Class to identify an argument for a package member
     */
    private class Argument {
        Argument(String argName, String argDataType, String argPrecision, String argScale, String argDataLength,
                String argINOUT, String argTypeName, String argTypeOwner) {
            _argName = argName;
            _argDataType = argDataType;
            _argPrecision = argPrecision;
            _argScale = argScale;
            _argDataLength = argDataLength;
            _argINOUT = argINOUT;
            _argTypeName = argTypeName;
            _argTypeOwner = argTypeOwner;
        }

        /**
         * Precision and scale are stored, but generateSQL reads only name, data type, length,
         * in/out mode, type name and type owner.
         */
        String _argName;
        String _argDataType;
        String _argPrecision;
        String _argScale;
        String _argDataLength;
        String _argINOUT;
        String _argTypeName;
        String _argTypeOwner;

    }

}
