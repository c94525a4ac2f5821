package oracle.dbtools.raptor.refactor;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.plsql.StackParser;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.Test;

/** Extract Procedure takes a selection of PL/SQL statements (assignment, call) as a sequence of statements. */
public class ProcedureExtractorTest {
    @Test
    public void extractsSequenceOfPlSqlStatements() throws Exception {
        // A name of "add one" yields a call containing "addone": the space does not survive into
        // the procedure name.
        ProcedureExtractor.Pieces p = new ProcedureExtractor().extract("v_cnt := v_cnt + 1;\nbump(v_cnt);", "add one", null, null);
        // The header and body are checked together, since the assignment may land in either.
        assertTrue(p.header + p.body, (p.header + p.body).toLowerCase().contains("v_cnt := v_cnt + 1;"));
        assertTrue(p.call, p.call.toLowerCase().contains("addone"));
    }

    /** Local in a stand-alone procedure: the new procedure goes among its declarations, before its BEGIN. */
    @Test
    public void localProcedureGoesIntoDeclarationsOfStandAloneProcedure() throws Exception {
        String t = extractLocal("create or replace procedure p as v_total number := 0; v_name varchar2(30);"
            + " begin v_total := v_total + 1; v_name := 'x'; end;");
        int proc = t.indexOf("procedure bump");
        // The order must be: the outer header, then the new procedure among p's declarations, then
        // the body where the two statements became "bump;".
        assertTrue(t, t.indexOf("procedure p as") < proc && proc < t.indexOf("begin bump;"));
    }

    /** Local in a nested procedure: it goes into the innermost one, declared before it is called. */
    @Test
    public void localProcedureGoesIntoInnermostProcedure() throws Exception {
        String t = extractLocal("create or replace procedure p as v_total number := 0; procedure inner is"
            + " v_name varchar2(30); begin v_total := v_total + 1; v_name := 'x'; end; begin inner; end;");
        int proc = t.indexOf("procedure bump");
        // Here the new procedure goes inside inner, after its header and before inner's body,
        // which now calls bump.
        assertTrue(t, t.indexOf("procedure inner is") < proc && proc < t.indexOf("begin bump;"));
    }

    /** Extracts the two assignments of text as a local procedure named bump, as extract(Context) does once the name is given. */
    private static String extractLocal(String text) throws Exception {
        String sel = "v_total := v_total + 1; v_name := 'x';";
        BasicEditorPane pane = EditorFactory.createIdeEditorPane();
        pane.setDocument(new BasicDocument("p.sql"));
        pane.setText(text);
        // set up from the editor's parser as extract(Context) does
        ProcedureExtractor pe = new ProcedureExtractor();
        // These fields are set directly, as extract(Context) fills them from the editor. start and
        // end are character offsets in text; offset is the same position converted to a parser
        // offset.
        pe.src = LexerToken.parse(text);
        pe.root = StackParser.parse(pe.src);
        pe.start = text.indexOf(sel);
        pe.end = pe.start + sel.length();
        pe.offset = LexerToken.scanner2parserOffset(pe.src, pe.start);
        pe.selection = sel;
        pe.isLocal = true;
        pe.name = "bump";
        // parse and finishExtract are private and are reached by reflection. parse must accept the
        // selection before finishExtract rewrites the pane.
        Method parse = ProcedureExtractor.class.getDeclaredMethod("parse", String.class);
        parse.setAccessible(true);
        assertTrue((Boolean) parse.invoke(pe, sel));
        Method finish = ProcedureExtractor.class.getDeclaredMethod("finishExtract", ProcedureExtractor.Pieces.class,
                                                                   BasicEditorPane.class);
        finish.setAccessible(true);
        // No Pieces are passed; the result is written into pane, whose text is returned.
        finish.invoke(pe, null, pane);
        return pane.getText();
    }

    /** A bind variable assigned to an INTEGER becomes an IN INTEGER parameter of the new procedure. */
    @Test
    public void integerBindVariableBecomesParameter() throws Exception {
        ProcedureExtractor.Pieces p = new ProcedureExtractor().extract("declare n INTEGER; begin n := :x; end;", "set n", null, null);
        // The bind variable :x becomes a parameter named p_x, typed like the variable it is
        // assigned to.
        assertTrue(p.header, p.header.contains("p_x IN INTEGER"));
    }
}
