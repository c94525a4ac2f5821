/*
 * Builds a date entry panel for filters: a DateTimeEditor over a date-only format in the default
 * locale, with a button panel below it. When the date is null, the panel starts from the current
 * time. The Today button resets the editor to now. getValue formats the editor's date with the
 * same format, so the time of day is left out of the text.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;
import oracle.ide.util.ResourceUtils;

/**
 * Class to handle the filtering on Date and Time.
 * 
 */
public class FilterDateEditPanel extends JPanel
{
	/**
	 * These fields are protected so subclasses can add further buttons to buttonPanel.
	 */
	protected DateTimeEditor					dateEditor		= null;
	protected JButton						setTodayButton	= new JButton();
	protected JButton						setNullButton	= new JButton();
	protected JButton						setSysdateButton	= new JButton();
	protected JPanel						buttonPanel		= new JPanel(new GridBagLayout());
	/**
	 * The editor is built with this format's own calendar, so the editor and getValue read and
	 * write dates the same way.
	 */
	DateFormat					format			= DateFormat.getDateInstance();
	
	public FilterDateEditPanel( Date pValue )
	{
		//set date to today, if date is blank
		if(pValue == null || pValue.toString().equals(""))
		{
			pValue = new Date(new Date().getTime());
		}

		this.initUI(pValue);
	}

	public void initUI(Date pValue)
	{
		dateEditor = new DateTimeEditor(pValue, format.getCalendar(), format);

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridheight = 1;
		// The editor spans two columns and takes all the extra width. The button panel sits on the
		// next row at its natural size, with a 5 pixel gap above it.
		constraints.gridwidth = 2;
		constraints.weightx = 1;
		constraints.weighty = 0;
		add(dateEditor, constraints);

		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = 1;
		constraints.gridy = 1;
		constraints.weightx = 0;
		constraints.insets = new Insets(5, 0, 0, 0);
		add( getButtonPanel(), constraints );
	}
	
	public JComponent getDefaultComponent()
	{
		return dateEditor;
	}
	
	protected JPanel getButtonPanel()
	{
		buttonPanel.add( getSetTodayButton(), new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0, 0 ) );
		return buttonPanel;
	}
	
	protected JButton getSetTodayButton()
	{
		ResourceUtils.resButton(setTodayButton, DatabaseNavigatorResources.getString("FILTER_DATE_TODAY") );
		setTodayButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent actionevent )
			{
				// A new Date gives the current time down to the millisecond, so Today also sets
				// the time of day and not just the date.
				dateEditor.setDate( new Date( new Date().getTime() ) );
			}
		} );
		setTodayButton.setEnabled( true );
		return setTodayButton;
	}
	
	public Date getDate()
	{
		// returning a new date so that changes to the
		// date will not affect the value in the TimeEditor
		// for the next panel visit.
		return new Date( dateEditor.getDate().getTime() );
	}
	
	public String getHelpTopicId()
	{
		return "f1_filterPanel_date_html";
	}

	/**
	 * For example, a date of 14:30 on some day gives only that day's date text here, because
	 * format is a date instance.
	 */
	public String getValue()
	{
		return format.format( getDate() );
	}
}
