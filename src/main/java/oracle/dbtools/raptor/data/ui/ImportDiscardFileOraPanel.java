/*
 * Shows a "use discard file" checkbox beside a discard directory field for import into Oracle, and
 * syncs both with the config keys IMPORT_ORA_USE_DISCARD and IMPORT_ORA_DISCARD_DIR. The directory
 * control is a plain text field when no directory list is given, or an editable combo box over
 * that list otherwise. setOptions and onExit pick their cast by the same null test on the list.
 * When the panel is checkbox controlled, ticking or clearing the box enables or disables the
 * directory control.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * ImportDiscardFileOraPanel used to show the discard file specific to the
 * Import Data to Oracle
 */
public class ImportDiscardFileOraPanel extends JPanel
{
	private JCheckBox _importFileCheckBox;
	private Component m_directoryValue;
	private boolean m_checkBoxControlled;
	/**
	 * A null list selects the text field, and any non-null list, even an empty one, selects the
	 * combo box; the choice is fixed at construction.
	 */
	private Vector<String> m_dirList;
	private static final long	serialVersionUID	= -2739487292165944123L;

	public ImportDiscardFileOraPanel()
	{
		this(false, null);
	}

	public ImportDiscardFileOraPanel(boolean checkBoxControlled)
	{
		this(checkBoxControlled, null);
	}

	public ImportDiscardFileOraPanel(boolean checkBoxControlled, Vector<String> dirList)
	{
		try
		{
			m_checkBoxControlled = checkBoxControlled;
			m_dirList = dirList;
			jbInit();
		} catch (Exception e)
		{
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	private void jbInit() throws Exception
	{
		setLayout(new GridBagLayout());
		initFilePanel();
	}

	public JCheckBox getCheckBox()
	{
		return _importFileCheckBox;
	}
	
	public boolean isUseFileEnabled()
	{
		return _importFileCheckBox.isSelected();
	}

	void initFilePanel()
	{
		int row = 0;
    _importFileCheckBox = new JCheckBox();
	// Checked by default until onEntry loads the stored flag.
	_importFileCheckBox.setSelected(true);
    _importFileCheckBox.setText(PreferencesArb.getString("IMPORT_USE_DISCARD"));
    if (m_checkBoxControlled) {
    	_importFileCheckBox.addActionListener(new ActionListener()
    	{
      	@Override
    		public void actionPerformed(ActionEvent event)
      	{
      		JCheckBox source = (JCheckBox) event.getSource();
      		// m_directoryValue is created by getDirectoryValue later in initFilePanel, and this
      		// listener only runs on a user click after that, so the field is set by then.
      		m_directoryValue.setEnabled(source.isSelected());
      	}
    	});
    }

		add(_importFileCheckBox, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
		// The directory control is placed in grid column 2 on the same row as the checkbox, with
		// an 8 pixel left inset separating it from the box.
		add(getDirectoryValue(), new GridBagConstraints(2,row,1,1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 8, 6, 0), 0, 0));
	}
		
	protected Component getDirectoryValue()
	{
		// The control is created lazily once, so repeated calls return the same component, and the
		// casts elsewhere match the type chosen here.
		if(m_dirList == null)
		{
			if (m_directoryValue == null)
			{
				m_directoryValue = new JTextField("",20);
				((JTextField) m_directoryValue).setText("");
			}
			return m_directoryValue;
		} else 
		{ if (m_directoryValue == null)
		{
			m_directoryValue = new JComboBox(m_dirList);
			((JComboBox) m_directoryValue).setEditable(true);
		}
		return m_directoryValue;
	}
	}
	
	public void onEntry()
	{
		setOptions(DBConfig.getInstance());
	}

	public void onEntry(TraversableContext context)
	{
		setOptions(DBConfig.getInstance(context));
	}
	
	private void setOptions(DBConfig config)
	{
		if(m_dirList == null)
			((JTextField) m_directoryValue).setText(config.getString("IMPORT_ORA_DISCARD_DIR"));
		else
			((JComboBox) m_directoryValue).setSelectedItem(config.getString("IMPORT_ORA_DISCARD_DIR"));
		_importFileCheckBox.setSelected(config.getBoolean("IMPORT_ORA_USE_DISCARD"));

		// Without checkbox control the directory stays enabled, whatever the stored flag says.
		if (m_checkBoxControlled)
    	m_directoryValue.setEnabled(config.getBoolean("IMPORT_ORA_USE_DISCARD"));
	}
	
	public void onExit(TraversableContext context) throws TraversalException
	{
		DBConfig instance = DBConfig.getInstance(context);

		instance.putBoolean("IMPORT_ORA_USE_DISCARD", _importFileCheckBox.isSelected());
		if(m_dirList == null)
			instance.putString("IMPORT_ORA_DISCARD_DIR", ((JTextField) m_directoryValue).getText());
		else
			instance.putString("IMPORT_ORA_DISCARD_DIR", (String) ((JComboBox) m_directoryValue).getSelectedItem());
	}
}
