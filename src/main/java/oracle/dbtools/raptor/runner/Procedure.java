/*
 * Represents one callable PL/SQL program and generates the anonymous block that runs it. The first
 * call to getTableModel reads its arguments from ALL_ARGUMENTS into a ParamTableModel and maps
 * each dictionary type to a declarable type. buildBlock asks each Parameter for its pieces in a
 * fixed order: declarations, initialization of parameters that are not OUT, the call, then output
 * for parameters that are not IN. The model and the block are cached; resetDocument drops both,
 * and saveDocument builds the block from the current, possibly edited, model.
 */
package oracle.dbtools.raptor.runner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.util.Service;
import oracle.ide.util.FastStringBuffer;
import oracle.javatools.db.Database;
import oracle.javatools.parser.plsql.data.PlsqlRoot;

/**
 * A program the runner can call: a stand-alone procedure or function, or one subprogram (and
 * overload) of a package. Its parameters are read from the dictionary (ALL_ARGUMENTS); it
 * generates the anonymous block that declares them, calls the program and hands OUT values back
 * through binds.
 */
class Procedure {
    /**
     * DATA_LEVEL = 0 keeps top-level arguments only and leaves out the attributes of composite
     * types. NVL(OVERLOAD, '0') lets a program that is not overloaded, whose OVERLOAD is null,
     * match overload 0. SEQUENCE gives the dictionary's argument order.
     */
    private static final String ARGS_QUERY =
        "SELECT ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT, DEFAULTED, PLS_TYPE, TYPE_OWNER, TYPE_NAME, TYPE_SUBNAME"
        + " FROM SYS.ALL_ARGUMENTS WHERE OBJECT_ID = ? AND OBJECT_NAME = ? AND NVL(OVERLOAD, '0') = ?"
        + " AND DATA_LEVEL = 0 ORDER BY SEQUENCE";

    private final String m_schema;
    private final String m_package;
    private final String m_name;
    private final int m_objectId;
    private final int m_overload;
    private final Database m_db;
    private ParamTableModel m_model;
    /**
     * The generated block, cached until resetDocument.
     */
    private char[] m_block;

    /** A subprogram of package pkg. */
    Procedure(String schema, String pkg, String name, int objectId, int overload, Database db, PlsqlRoot root) {
        m_schema = schema;
        m_package = pkg;
        m_name = name;
        m_objectId = objectId;
        m_overload = overload;
        m_db = db;
    }

    /** A stand-alone procedure or function. */
    Procedure(String schema, String name, int objectId, Database db, PlsqlRoot root) {
        // A stand-alone program uses overload 0, which matches the '0' the query substitutes for a
        // null OVERLOAD.
        this(schema, null, name, objectId, 0, db, root);
    }

    String getName() {
        // The display name; the schema is left out, although the generated call includes it.
        return m_package != null ? m_package + "." + m_name : m_name;
    }

    /** The parameters, read from the dictionary once. */
    ParamTableModel getTableModel() throws SQLException {
        if (m_model == null) {
            m_model = new ParamTableModel(readParameters());
        }
        return m_model;
    }

    private List<Parameter> readParameters() throws SQLException {
        List<Parameter> params = new ArrayList<Parameter>();
        Connection conn = m_db.getConnection();
        try (PreparedStatement ps = conn.prepareStatement(ARGS_QUERY)) {
            ps.setInt(1, m_objectId);
            ps.setString(2, m_name);
            // Bound as text because the query compares it with the string NVL(OVERLOAD, '0'); for
            // example 0 becomes "0".
            ps.setString(3, String.valueOf(m_overload));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String dataType = rs.getString(3);
                    if (dataType == null) {
                        continue; // the row of a program without parameters
                    }
                    Type type = type(dataType, rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9));
                    // An unnamed argument at position 0 is a function's return value and takes the
                    // return constructor. Other arguments carry a name, a mode (Mode.of reads any
                    // unknown text as IN) and a default flag, which is set when DEFAULTED is 'Y'.
                    if (rs.getString(1) == null && rs.getInt(2) == 0) {
                        params.add(new ParamImpl(type));
                    } else {
                        params.add(new ParamImpl(rs.getString(1), type, Mode.of(rs.getString(4)), "Y".equals(rs.getString(5))));
                    }
                }
            }
        }
        return params;
    }

    /**
     * The checks run in order and the first match wins. REF CURSOR is declared as SYS_REFCURSOR.
     * The CHAR types and RAW get a length: VARCHAR2 becomes VARCHAR2(200). Named types are written
     * as owner.name.subname, for example SCOTT.PKG.T_REC. TIMESTAMP types keep their full name.
     * NUMBER uses PLS_TYPE when there is one.
     */
    private static Type type(String dataType, String plsType, String owner, String name, String subname) {
        if (dataType.equals("REF CURSOR")) {
            return new Type("SYS_REFCURSOR", "REF CURSOR", true);
        }
        if (dataType.endsWith("CHAR2") || dataType.endsWith("CHAR") || dataType.equals("RAW")) {
            return new Type(dataType + "(200)", dataType, true);
        }
        if (name != null) {
            String full = (owner != null ? owner + "." : "") + name + (subname != null ? "." + subname : "");
            return new Type(full, dataType, false);
        }
        if (dataType.startsWith("TIMESTAMP")) {
            return new Type(dataType, "TIMESTAMP", true);
        }
        return new Type(plsType != null && dataType.equals("NUMBER") ? plsType : dataType, dataType, true);
    }

    /** The anonymous block that runs this program; kept until resetDocument. */
    char[] generateRunBlock() throws SQLException {
        if (m_block == null) {
            // Built only once; later calls return the same array even after types are edited,
            // until resetDocument. Because the cached array itself is returned, a change by the
            // caller changes the cache.
            m_block = buildBlock().toCharArray();
        }
        return m_block;
    }

    private String buildBlock() throws SQLException {
        ParamTableModel model = getTableModel();
        FastStringBuffer buf = new FastStringBuffer();
        Parameter ret = null;
        buf.append("DECLARE\n");
        for (int i = 0; i < model.getRowCount(); i++) {
            model.getParameter(i).generateDeclaration(buf);
            // Remembers the return parameter (the last one, if there are several); its variable
            // receives the call's result.
            ret = model.getParameter(i).isReturn() ? model.getParameter(i) : ret;
        }
        buf.append("BEGIN\n");
        for (int i = 0; i < model.getRowCount(); i++) {
            Parameter p = model.getParameter(i);
            // A return value or an OUT parameter needs no initial value before the call.
            if (!p.isReturn() && p.getMode() != Mode.OUT) {
                p.generateInitialization(buf);
            }
        }
        buf.append("\n  ");
        if (ret != null) {
            buf.append(ret.getVarName()).append(" := ");
        }
        // The call is always qualified with the quoted schema, and with the package when there is
        // one.
        buf.append(Service.addDoubleQuote(m_schema)).append('.');
        if (m_package != null) {
            buf.append(Service.addDoubleQuote(m_package)).append('.');
        }
        buf.append(Service.addDoubleQuote(m_name));
        // sep starts as "(\n" so the first argument opens the argument list. If it is still "(\n"
        // at the end, no argument was written and the call ends with a plain ";", as in r :=
        // "S"."F";.
        String sep = "(\n";
        for (int i = 0; i < model.getRowCount(); i++) {
            Parameter p = model.getParameter(i);
            if (!p.isReturn()) {
                buf.append(sep);
                p.generateCallReference(buf);
                sep = ",\n";
            }
        }
        buf.append(sep.equals(",\n") ? "\n  );\n" : ";\n");
        for (int i = 0; i < model.getRowCount(); i++) {
            Parameter p = model.getParameter(i);
            // Every parameter whose mode is not IN (OUT and IN/OUT) writes code that hands its
            // value back.
            if (p.getMode() != Mode.IN) {
                p.generateResultOutput(buf);
            }
        }
        // The rollback is written commented out, so the block carries no rollback of the call's
        // changes.
        buf.append("--rollback; \nEND;\n");
        return buf.toString();
    }

    /** Drops the block and parameters so both are generated again from the dictionary. */
    void resetDocument() {
        // Clearing both makes the next getTableModel read the dictionary again and the next
        // generateRunBlock rebuild the block.
        m_block = null;
        m_model = null;
    }

    /** Keeps the block and parameters (types edited by the user) for the next run of this program. */
    void saveDocument() {
        // Runs only when a model exists and no block has been built yet; the block is built from
        // the model in memory, so the type edits made in the table are kept.
        if (m_block == null && m_model != null) {
            try {
                m_block = buildBlock().toCharArray();
            } catch (SQLException e) {
                // the block is generated again on the next run
            }
        }
    }

    @Override
    public String toString() {
        // The overload number is shown only when it is positive, for example "PKG.P (2)".
        return m_overload > 0 ? getName() + " (" + m_overload + ")" : getName();
    }
}
