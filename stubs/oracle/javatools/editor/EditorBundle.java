/*
 * Stand-in for the IDE host: the editor's own display strings.
 */
package oracle.javatools.editor;

import java.util.ListResourceBundle;

public class EditorBundle extends ListResourceBundle {
    @Override
    protected Object[][] getContents() {
        return new Object[][] {
            { "PLSQL_MODULE_NAME", "PL/SQL" },
            { "PLSQL_COMMENT_STYLE", "PL/SQL Comment" },
            { "PLSQL_KEYWORD_STYLE", "PL/SQL Keyword" },
            { "PLSQL_IDENTIFIER_STYLE", "PL/SQL Identifier" },
            { "PLSQL_STRING_STYLE", "PL/SQL String" },
            { "PLSQL_NUMBER_STYLE", "PL/SQL Number" },
            { "PLSQL_BRACE_STYLE", "PL/SQL Brace" },
            { "PLSQL_OPERATOR_STYLE", "PL/SQL Operator" },
        };
    }
}
