/*
 * Stand-in for the IDE host: the build system's compiler, reduced to the log pages compilers
 * report to. The error log is a compiler page, added to the log window and shown when first asked
 * for; the output log is the log window's message page.
 */
package oracle.ide.compiler;

import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.jdeveloper.compiler.CompilerPage;

public class Compiler {
    private static Compiler compiler;
    private LogPage errorLog;

    public static synchronized Compiler getCompiler() {
        if (compiler == null) {
            compiler = new Compiler();
        }
        return compiler;
    }

    /** The page compile errors and warnings are logged to. */
    public synchronized LogPage getErrorLog() {
        if (errorLog == null) {
            errorLog = new CompilerPage();
            LogManager.getLogManager().addPage(errorLog);
            LogManager.getIdeLogWindow().selectPage(errorLog);
        }
        return errorLog;
    }

    /** The page other compiler output is logged to. */
    public LogPage getOutputLog() {
        return LogManager.getLogManager().getMsgPage();
    }
}
