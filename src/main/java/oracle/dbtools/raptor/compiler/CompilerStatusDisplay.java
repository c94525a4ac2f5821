package oracle.dbtools.raptor.compiler;

import oracle.ide.model.Node;

/**
 * Where the messages of compiling a PL/SQL unit are shown: registerAsynchronousLogPage readies
 * the display for one node, error/warning/outputLog report, unRegisterAsynchronousLogPage ends.
 */
public interface CompilerStatusDisplay {
    void registerAsynchronousLogPage(Node node);

    void error(int line, int col, int codeOffset, String msg);

    void warning(int line, int col, int codeOffset, String msg);

    /**
     * Log text with no source position, unlike error and warning.
     */
    void outputLog(String msg);

    void unRegisterAsynchronousLogPage();
}
