/*
 * Runs a CYK parse of a token list as a cancellable progress task and hands the resulting tree to
 * a subclass. A subclass sets src; doWork then builds the matrix, closes it and extracts the root
 * for outputRoot. Later, finish(Object) calls the subclass finish() only when the flag set by
 * doCancel is still false.
 */
package oracle.dbtools.raptor.refactor;

import java.util.List;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.Messages;
import oracle.ide.dialogs.ProgressRunnable;

abstract class ParseRunnable extends ProgressRunnable {
    boolean m_canceled = false;
    /**
     * Tokens to parse; they must be assigned before doWork runs.
     */
    List<LexerToken> src;  
    
    public ParseRunnable() {
        setTitle(Messages.getString("ParseRunnable.0")); //$NON-NLS-1$
    }

    @Override
    protected Object doWork() {
            // Off the event thread the work waits one second first, and an interrupt only ends
            // that wait early.
            if (!SwingUtilities.isEventDispatchThread()){
                try {
                    Thread.sleep(1000);
                } catch(InterruptedException ex) {
                }
            }

            Matrix m = CYK.initArray1(src);
            TreeMap prods = new TreeMap<>();
            int count = m.size();
            CYK.closure(m, 0, count + 1, prods);
            ParseNode root = CYK.forest(count, m);
            outputRoot(root);
            return "";
    }

    abstract void outputRoot(ParseNode root);

    @Override
    protected void finish(Object result) {
        if(!isCanceled()) {
            finish();
        }
    }

    abstract void finish();

// Cancellation only suppresses finish(); the parse itself keeps running.
    @Override
    protected void doCancel() {
        super.doCancel();
        m_canceled = true;
    }

    boolean isCanceled() {
        return m_canceled;
    }

}
