/*
 * Holds a check box and a spin box for the maximum VARCHAR length used on import. Callers place
 * the components from the getters. onEntry loads them from the ImportDataFormat if one was given,
 * otherwise from the context's DBConfig keys IMPORT_USE_MAX_LENGTH and IMPORT_MAX_LENGTH. onExit
 * always writes both back to DBConfig. When checkBoxControlled is true, clicking the box enables
 * or disables the spin box.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Max length for varchar panel, whose state is controlled by the values
 * represented in
 * {@link oracle.dbtools.raptor.data.core.ImportDataFormat@ImportDataFormat}
 * object. Meanwhile, if no object is specified then items are controlled by the
 * global max length setting in the IDE.
 * 
 * @see DBConfig
 * @see ImportDataFormat
 */
public class MaxLengthPanel
{
	private JCheckBox maxLengthCheckBox;
	/**
	 * Must be set before jbInit, because initMaxLength decides from it whether to attach the click
	 * listener.
	 */
	private boolean checkBoxControlled;
	private NumericSpinBox maxLengthSpinBox;
	private ImportDataFormat dataFormat;

	private static final long serialVersionUID = -2739487292165944123L;

	public MaxLengthPanel()
	{
		this(true);
	}

	public MaxLengthPanel(ImportDataFormat format, boolean checkBoxControlled)
	{
		this(checkBoxControlled);
		// Assigned after the delegated constructor has built the components. Only onEntry reads
		// it.
		dataFormat = format;
	}

	public MaxLengthPanel(boolean checkBoxControlled)
	{
		try
		{
			this.checkBoxControlled = checkBoxControlled;
			jbInit();
		}
		catch (Exception e)
		{
			// Construction errors are only logged, so the getters can return null afterwards.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	private void jbInit() throws Exception
	{
		initMaxLength();
	}

	public JCheckBox getMaxLengthCheckBox()
	{
		return maxLengthCheckBox;
	}

	public NumericSpinBox getMaxLengthSpinBox()
	{
		return maxLengthSpinBox;
	}

	void initMaxLength()
	{
		maxLengthCheckBox = new JCheckBox();
		// Checked by default, matching the spin box's default enabled state.
		maxLengthCheckBox.setSelected(true);
		maxLengthCheckBox.setText(DataImportArb.getString("IMPORT_MAX_LENGTH"));
        if (checkBoxControlled)
        {
            maxLengthCheckBox.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JCheckBox cb = (JCheckBox) e.getSource();
                    
                    // Runs only on user clicks. Programmatic setSelected in onEntry raises no
                    // ActionEvent and leaves the spin box's enabled state as it was.
                    maxLengthSpinBox.setEnabled(cb.isSelected());
                }
            });
        }
		// Range 0 to Integer.MAX_VALUE. The listener reads this field at event time, so it can be
		// created after the listener.
		maxLengthSpinBox = new NumericSpinBox(0, Integer.MAX_VALUE);
	}

	public void onEntry(TraversableContext e)
	{
		// Format values win over the global settings. The context's config is read only when no
		// format was supplied.
		if (dataFormat != null)
		{
			maxLengthCheckBox.setSelected(this.dataFormat.getUseMaxLength());
			maxLengthSpinBox.setIntValue(this.dataFormat.getMaxLength());
		}
		else
		{
			DBConfig cfg = DBConfig.getInstance(e);
			maxLengthCheckBox.setSelected(cfg.getBoolean("IMPORT_USE_MAX_LENGTH"));
			maxLengthSpinBox.setIntValue(cfg.getInt("IMPORT_MAX_LENGTH"));
		}
	}

	public void onExit(TraversableContext e) throws TraversalException
	{
		// Writes to the global config even when a format supplied the values. The format object is
		// left unchanged.
		DBConfig config = DBConfig.getInstance(e);
		config.putInt("IMPORT_MAX_LENGTH", maxLengthSpinBox.getIntValue());
		config.putBoolean("IMPORT_USE_MAX_LENGTH", maxLengthCheckBox.isSelected());
	}

}
