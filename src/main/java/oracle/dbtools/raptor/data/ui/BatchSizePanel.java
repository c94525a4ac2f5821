/*
 * Holds a batch-size label and a numeric spin box for a host panel to lay out. It moves the
 * IMPORT_INSERT_BATCH_SIZE setting between the spin box and the DBConfig of the wizard context:
 * onEntry loads the setting into the spin box, and onExit stores the spin box value back. The
 * controls exist only after the constructor has run initBatchSize.
 */
package oracle.dbtools.raptor.data.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class BatchSizePanel
{

    private static final long serialVersionUID = -2739487292165944123L;
    private JLabel BatchSizeRowsLabel1;
    private NumericSpinBox BatchSizeSpinBox;

    public BatchSizePanel()
    {
        super();
        try
        {
            jbInit();
        } catch (Exception e)
        {
            // If building the controls fails, the error is logged as a warning with the first
            // stack frame as its message and is not rethrown, so the getters may then return null.
            Logger.getLogger(this.getClass().getName())
              .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    private void jbInit() throws Exception
    {
        initBatchSize();
    }

    public JLabel getBatchSizeLabel()
    {
        return BatchSizeRowsLabel1;
    }

    public NumericSpinBox getBatchSizeSpinBox()
    {
        return BatchSizeSpinBox;
    }

    void initBatchSize()
    {
        BatchSizeRowsLabel1 =
            new JLabel(Messages.getString("ImportModesPrefs.batchSize"));
        // The spin box accepts any value from 0 up to Integer.MAX_VALUE.
        BatchSizeSpinBox = new oracle.bali.ewt.spinBox.NumericSpinBox(0, Integer.MAX_VALUE);
    }

    public void onEntry(TraversableContext traversableContext)
    {
        DBConfig config = DBConfig.getInstance(traversableContext);
        BatchSizeSpinBox.setIntValue(config.getInt("IMPORT_INSERT_BATCH_SIZE"));
    }

    public void onExit(TraversableContext traversableContext)
        throws TraversalException
    {
        DBConfig config = DBConfig.getInstance(traversableContext);
        config.putInt("IMPORT_INSERT_BATCH_SIZE",
                      BatchSizeSpinBox.getIntValue());

    }

}
