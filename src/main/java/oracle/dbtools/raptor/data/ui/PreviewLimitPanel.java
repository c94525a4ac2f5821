/*
 * Holds a check box and a spin box for the import preview row limit. Callers lay out the
 * components taken from the getters. Either onEntry overload loads values from the
 * ImportDataFormat if one was given, otherwise from DBConfig: the default instance with no
 * argument, or the context's instance. onExit always stores both values in the context's DBConfig
 * under IMPORT_USE_PREVIEW_LIMIT and IMPORT_PREVIEW_LIMIT. With checkBoxControlled, clicking the
 * box enables or disables the spin box.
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
 * Loading limit preview panel whose state is controlled by the values
 * represented in
 * {@link oracle.dbtools.raptor.data.core.ImportDataFormat@ImportDataFormat}
 * object. Meanwhile, if no object is specified then items are controlled by the
 * global preview limit setting in the IDE.
 * 
 * @see DBConfig
 * @see ImportDataFormat
 */
public class PreviewLimitPanel
{
	private JCheckBox previewLimitCheckBox;
	private NumericSpinBox previewLimitSpinBox;
	/**
	 * Checked by initPreviewLimit, which is why the constructor sets it before calling jbInit.
	 */
	private boolean checkBoxControlled;
	private ImportDataFormat dataFormat;

	private static final long serialVersionUID = -2739487292165944123L;

	public PreviewLimitPanel()
	{
		this(true);
	}

	public PreviewLimitPanel(ImportDataFormat format, boolean checkBoxControlled)
	{
		this(checkBoxControlled);
		// Set after the components exist. setOptions is the only reader.
		dataFormat = format;
	}

	public PreviewLimitPanel(boolean checkBoxControlled)
	{
		try
		{
			this.checkBoxControlled = checkBoxControlled;
			jbInit();
		}
		catch (Exception e)
		{
			// Exceptions during construction are logged and swallowed, leaving any component not
			// yet created null.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	private void jbInit() throws Exception
	{
		initPreviewLimit();
	}

	public JCheckBox getPreviewLimitCheckBox()
	{
		return previewLimitCheckBox;
	}

	public NumericSpinBox getPreviewLimitSpinBox()
	{
		return previewLimitSpinBox;
	}

	void initPreviewLimit()
	{
		previewLimitCheckBox = new JCheckBox();
		// Starts checked, consistent with the spin box being enabled by default.
		previewLimitCheckBox.setSelected(true);
		previewLimitCheckBox.setText(DataImportArb.getString("WIZARD_PREVIEW_LIMIT"));
        if (checkBoxControlled)
        {
            previewLimitCheckBox.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JCheckBox cb = (JCheckBox) e.getSource();
                    
                    // Fires only for user clicks. setSelected in setOptions raises no ActionEvent,
                    // so it does not change the spin box's enabled state.
                    previewLimitSpinBox.setEnabled(cb.isSelected());
                }
            });
        }
		// Allows 0 through Integer.MAX_VALUE. The listener above reads this field only when it
		// fires.
		previewLimitSpinBox = new NumericSpinBox(0, Integer.MAX_VALUE);
	}

	public void onEntry()
	{
		setOptions(DBConfig.getInstance());
	}

	public void onEntry(TraversableContext e)
	{
		setOptions(DBConfig.getInstance(e));
	}

	private void setOptions(DBConfig cfg)
	{
		// A format supplied at construction overrides the global settings, and cfg goes unused.
		if (dataFormat != null)
		{
			previewLimitCheckBox.setSelected(dataFormat.getUsePreviewLimit());
			previewLimitSpinBox.setIntValue(dataFormat.getPreviewLimit());
		}
		else
		{
			previewLimitCheckBox.setSelected(cfg.getBoolean("IMPORT_USE_PREVIEW_LIMIT"));
			previewLimitSpinBox.setIntValue(cfg.getInt("IMPORT_PREVIEW_LIMIT"));
		}
	}

	public void onExit(TraversableContext e) throws TraversalException
	{
		// Always writes to global config, including when the values came from dataFormat, which is
		// not updated.
		DBConfig config = DBConfig.getInstance(e);
		config.putBoolean("IMPORT_USE_PREVIEW_LIMIT", previewLimitCheckBox.isSelected());
		config.putInt("IMPORT_PREVIEW_LIMIT", previewLimitSpinBox.getIntValue());
	}

}
