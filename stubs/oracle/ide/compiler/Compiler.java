/*
 * Stand-in for the IDE host: the build system's compiler, reduced to the log pages compilers
 * report to. The error log is a compiler page, added to the log window and shown when first asked
 * for; the output log writes each message as a line of the log window's message page.
 */
package oracle.ide.compiler;

import java.awt.Component;

import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.jdeveloper.compiler.CompilerPage;

public class Compiler {
    private static Compiler compiler;
    private LogPage errorLog;
    private final LogPage outputLog = new LogPage("CompilerOutput", null, null) {
        @Override
        public void log(Object message) {
            LogManager.getLogManager().getMsgPage().log(message, true);
        }

        @Override
        public void clearAll() {
            LogManager.getLogManager().getMsgPage().clearAll();
        }

        @Override
        public Component getGUI() {
            return LogManager.getLogManager().getMsgPage().getGUI();
        }
    };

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

    /** The page other compiler output is logged to, a message a line. */
    public LogPage getOutputLog() {
        return outputLog;
    }
}
