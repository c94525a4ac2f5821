/*
 * Holds a check box and a spin box for the import load limit. It is not a container itself:
 * callers take the components from the getters and lay them out. onEntry fills both from the
 * ImportDataFormat when one was given, otherwise from DBConfig. onExit always writes both values
 * to DBConfig under IMPORT_USE_LOAD_LIMIT and IMPORT_LOAD_LIMIT. With checkBoxControlled set,
 * clicking the box enables or disables the spin box.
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
 * Loading limit panel whose state is controlled by the values represented in
 * {@link oracle.dbtools.raptor.data.core.ImportDataFormat@ImportDataFormat}
 * object. If no object is specified then items are controlled by the global
 * load limit setting in the IDE.
 * 
 * @see DBConfig
 * @see ImportDataFormat
 */
public class LoadLimitPanel
{
	private JCheckBox loadLimitCheckBox;
	private NumericSpinBox loadLimitSpinBox;
	/**
	 * Read by initLoadLimit, so it is assigned before jbInit runs.
	 */
	private boolean checkBoxControlled;
	private ImportDataFormat dataFormat;

	private static final long serialVersionUID = -2739487292165944123L;

	public LoadLimitPanel()
	{
		this(true);
	}

	public LoadLimitPanel(ImportDataFormat format, boolean checkBoxControlled)
	{
		// this(...) builds the components first. dataFormat is assigned afterwards and is read
		// only later, in setOptions.
		this(checkBoxControlled);
		dataFormat = format;
	}

	public LoadLimitPanel(boolean checkBoxControlled)
	{
		try
		{
			this.checkBoxControlled = checkBoxControlled;
			jbInit();
		}
		catch (Exception e)
		{
			// Failures during construction are logged, not rethrown, so the component fields can
			// be left null.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	private void jbInit() throws Exception
	{
		initLoadLimit();
	}

	public JCheckBox getUseLoadLimitComponent()
	{
		return loadLimitCheckBox;
	}

	public NumericSpinBox getLoadLimitComponent()
	{
		return loadLimitSpinBox;
	}

	void initLoadLimit()
	{
	    loadLimitCheckBox = new JCheckBox();
	    // The box starts checked and the spin box starts enabled, so the two agree before any
	    // click.
	    loadLimitCheckBox.setSelected(true);
	    loadLimitCheckBox.setText(DataImportArb.getString("WIZARD_LOAD_LIMIT"));
	    if (checkBoxControlled)
        {
            loadLimitCheckBox.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JCheckBox cb = (JCheckBox) e.getSource();
                    
                    // Only clicks raise an ActionEvent. setSelected in setOptions does not, so
                    // loading options leaves the spin box's enabled state unchanged.
                    loadLimitSpinBox.setEnabled(cb.isSelected());
                }
            });
        }
		// Accepts 0 through Integer.MAX_VALUE. The listener above reads this field only when it
		// fires, so creating it last is fine.
		loadLimitSpinBox = new NumericSpinBox(0, Integer.MAX_VALUE);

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
		// A supplied ImportDataFormat takes precedence, and cfg is then ignored.
		if (dataFormat != null)
		{
			loadLimitCheckBox.setSelected(dataFormat.getUseLoadLimit());
			loadLimitSpinBox.setIntValue(dataFormat.getLoadLimit());
		}
		else
		{
			loadLimitCheckBox.setSelected(cfg.getBoolean("IMPORT_USE_LOAD_LIMIT"));
			loadLimitSpinBox.setIntValue(cfg.getInt("IMPORT_LOAD_LIMIT"));

		}
	}

	public void onExit(TraversableContext e) throws TraversalException
	{
		// Saves to the context's DBConfig even when the values were loaded from dataFormat.
		// dataFormat itself is not updated.
		DBConfig config = DBConfig.getInstance(e);
		config.putBoolean("IMPORT_USE_LOAD_LIMIT", loadLimitCheckBox.isSelected());
		config.putInt("IMPORT_LOAD_LIMIT", loadLimitSpinBox.getIntValue());
	}

}
