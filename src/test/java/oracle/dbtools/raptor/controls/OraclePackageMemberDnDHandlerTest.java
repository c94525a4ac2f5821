/*
 * Compiles package DND_PKG with two overloads of put on connection pkgdnd, then resolves its
 * navigator node from a sqldev.nav URL through NodeFactory. The resolver and recognizer are set
 * before that lookup. The package's MEMBER children are listed through PlSqlArguments. Each member
 * is wrapped as a navigator child element and dropped alone on OraclePackageMemberDnDHandler,
 * which gives one DECLARE block per overload.
 */
package oracle.dbtools.raptor.controls;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.net.DBRecognizer;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlArguments;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Displayable;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Recognizer;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * A package member dragged from the navigator into a worksheet: the call block declares the
 * arguments of that member only, not those of its other overloads.
 */
public class OraclePackageMemberDnDHandlerTest {
    private static final String CONN = "pkgdnd";

    @Test
    public void overloadedProcedureGivesItsOwnArguments() throws Exception {
        Main.processHooks(); // the navigator descriptors the manifest names
        DBUtil.setConnectionResolver(Connections.getInstance()); // as RaptorDBAddin does at start
        Recognizer.registerLowPriorityRecognizer(new DBRecognizer()); // as RaptorDBAddin does at start
        Connection conn = StandInDb.open(CONN, "XE");
        // The spec ends with a slash on its own line, the terminator a script needs after a PL/SQL
        // block.
        ScriptUtils.runSqlReturnResult("create or replace package dnd_pkg as\n"
            + "  procedure put(p_id in number);\n"
            + "  procedure put(p_name in varchar2, p_day in date);\n"
            + "end;\n/\n", conn);
        // The inner call gives the PACKAGE folder URL of schema HR; the outer call appends DND_PKG
        // to it.
        URL spec = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PACKAGE"), "DND_PKG");
        DatabaseNode node = (DatabaseNode) NodeFactory.findOrCreate(spec);

        List<String> drops = new ArrayList<String>();
        // Each member is dropped alone, giving one drop per overload; the asserts take the
        // one-argument put first and the two-argument put second.
        for (DBChildInstance member : new PlSqlArguments().listChildren(node, "MEMBER")) {
            List<Displayable> dropped = new ArrayList<Displayable>();
            dropped.add((Displayable) DatabaseNavigatorElementFactory.createChildElement(spec, "MEMBER", member));
            drops.add(new OraclePackageMemberDnDHandler().handleDrop(dropped));
        }
        assertEquals(2, drops.size());
        // Each block declares only its own overload's parameters: P_ID for the first, P_NAME and
        // P_DAY for the second, where VARCHAR2 gets a length of 200 and DATE gets none.
        assertEquals("DECLARE\n  P_ID NUMBER;\nBEGIN\n  DND_PKG.put(P_ID => P_ID);\nEND;", drops.get(0).trim());
        assertEquals("DECLARE\n  P_NAME VARCHAR2(200);\n  P_DAY DATE;\nBEGIN\n"
            + "  DND_PKG.put(P_NAME => P_NAME, P_DAY => P_DAY);\nEND;", drops.get(1).trim());
    }
}
