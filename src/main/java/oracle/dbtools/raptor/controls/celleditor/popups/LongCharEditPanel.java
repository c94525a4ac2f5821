/*
 * Popup editor for long character values that shows the text in a scrolling text area next to the
 * IDE's current line terminator choice. Text coming in through setValue has every line break
 * turned into the platform separator. getValue returns the text with the platform separator
 * replaced by the terminator chosen in the environment options. The panel registers itself as a
 * change listener on those options in the constructor and refreshes the terminator on each change;
 * only dismissPopupEditor unregisters it. Editability is kept in canChange, which drives both the
 * text area and the settings button.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.resource.EnvironOptionsArb;
import oracle.ide.resource.ExtensionBundle;
import oracle.ide.util.ResourceUtils;

/**
 * Edit long character values.
 * The returned value object is a String.
 *
 * If line terminator is not default then the getText method the returned String will replace
 * all Returns with control char (only NT ones controlled by IDE) select by user.
 *
 * But setText changes all Returns to default.
 *
 */

public class LongCharEditPanel extends AbstractPopupCellEditor implements ChangeListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Fetched again from the IDE by the constructor and on every getEOLSettings call.
	 */
	IdeSettings settings = Ide.getSettings();
	/**
	 * Terminator that getText writes; set by getEOLSettings, so it is null until that runs.
	 */
	String _EOLChars = null;
  String eolLabel = null;
  EnvironOptions envopts;
  protected Object value = null;
  protected boolean canChange = false;
  final JTextField _jtfLineTerminator = new JTextField();
  protected JTextArea jtaEditValue = new JTextArea(); // make it protected so can get/set / to be added
  private JButton lineTermBtn;
  /**
   * Tries a CRLF pair as one break before the single LF, CR, U+2028, U+2029 or U+0085 characters,
   * so "\r\n" becomes one separator rather than two.
   */
  private static final String LINE_SEPARATOR_PATTERN = "\r\n|[\n\r\u2028\u2029\u0085]";

	public LongCharEditPanel()
	{
		super();
		settings = Ide.getSettings();
	    envopts = (EnvironOptions) settings.getData("environment-options");
		// Registered before the UI is built; only dismissPopupEditor removes it.
		envopts.addChangeListener(this);
		// The terminator label must be known before the panel is built, because the read-only
		// field shows it.
		getEOLSettings();
		getLongCharEditPanel();
	}

	public LongCharEditPanel(Object value, boolean canChange)
	{
		// The no-argument constructor builds the UI while canChange is still false, so setEditable
		// then applies the flag to the button and text area.
		this();
		this.value = value;
		setEditable(canChange);
	}

  protected void getLongCharEditPanel(){

  	final int INDENT = 5;

	setLayout(new GridBagLayout());

    JLabel jl = new JLabel();
	String labelText = EnvironOptionsArb.getString(20);
	_jtfLineTerminator.setText(this.eolLabel);
	_jtfLineTerminator.setEditable(false);
	ResourceUtils.resLabel(jl, _jtfLineTerminator, labelText);

	lineTermBtn = new JButton();
	lineTermBtn.addActionListener(new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {
			LongCharEditPanel.this.settings.showDialog(Ide.getMainWindow(), new String[]{ExtensionBundle.get("ENVIRONMENT_SETTINGS")});
		}});
	lineTermBtn.setEnabled(canChange);
	ResourceUtils.resButton(lineTermBtn, Messages.getString("LongCharEditPanel.0")); //$NON-NLS-1$


	JLabel jlEditTextArea = new JLabel();
	ResourceUtils.resLabel(jlEditTextArea, jtaEditValue, ControlsArb.getString("RESULTSET_EDIT_VALUE")); //$NON-NLS-1$
	JScrollPane jspEditTextArea = new JScrollPane(jtaEditValue);
	jspEditTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	jspEditTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	jtaEditValue.setRows(10);
	jtaEditValue.setEditable(canChange);
	GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

	// Row 0 holds the label, the read-only terminator field, which takes all extra width, and the
	// settings button. Row 1 holds the text area's label across all three columns, and row 2 the
	// scroll pane, which takes all extra height.
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;

	add(jl, gridBagConstraints);
	gridBagConstraints.gridx++;
	gridBagConstraints.insets = new Insets(0, INDENT, 0, 0);
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
	add(_jtfLineTerminator, gridBagConstraints);
	gridBagConstraints.gridx++;
	gridBagConstraints.weightx = 0.0;
	add(lineTermBtn, gridBagConstraints);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy++;
	gridBagConstraints.gridwidth = 3;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.insets = new Insets(0, 0, 0, 0);
	add(jlEditTextArea, gridBagConstraints);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy++;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	add(jspEditTextArea, gridBagConstraints);
  }

	protected void getEOLSettings(){
		settings = Ide.getSettings();
	    envopts = (EnvironOptions) settings.getData("environment-options");
	    final int lineTerminatorSetting = envopts.getLineTerminator();
	    // Setting 1 gives CRLF, 2 gives LF and 3 gives CR; any other value falls back to the
	    // platform's line.separator.
	    if(lineTerminatorSetting == 1)
	    {
	      this._EOLChars = "\r\n";  //$NON-NLS-1$
	      this.eolLabel = EnvironOptionsArb
	      .getString(23);
	    } else if (lineTerminatorSetting == 3)
	    {
	      this._EOLChars = "\r";  //$NON-NLS-1$
	      this.eolLabel = EnvironOptionsArb
	      .getString(25);
	    } else if (lineTerminatorSetting == 2)
	    {
	      this._EOLChars = "\n";  //$NON-NLS-1$
	      this.eolLabel = EnvironOptionsArb
	      .getString(24);
	    } else
	    {
	      // Default to Platform setting
	      this._EOLChars = System.getProperty("line.separator");  //$NON-NLS-1$
	      this.eolLabel = EnvironOptionsArb
	      .getString(22);
	    }
	}

	/**
	 * getEOLChars returns the appropriate EOL characters for this usage context
	 * @return _EOLChars
	 */
	public String getEOLChars()
	{
		return this._EOLChars;
	}

	public EnvironOptions getEnvopts()
	{
		return envopts;
	}

	public String getEolLabel()
	{
		return eolLabel;
	}

	public void setText(String text){
		// Needs non-null text. Example: on a platform whose separator is "\n", "a\r\nb\rc" becomes
		// "a\nb\nc".
		String convertedStr = text.replaceAll(LINE_SEPARATOR_PATTERN, System.getProperty("line.separator"));
		this.jtaEditValue.setText(convertedStr);
	}

	public String getText(){
		String convertedStr = this.jtaEditValue.getText();
		// The platform separator is used as a regex. With setting 1 on a "\n" platform, "a\nb"
		// comes back as "a\r\nb".
		convertedStr = convertedStr.replaceAll(System.getProperty("line.separator"), this._EOLChars);
		return convertedStr;
	}

	public JComponent getDefaultComponent(){
		return this.jtaEditValue;
	}

	public void stateChanged(ChangeEvent e){
		// Deferred to the Swing event thread; re-reads the terminator so that both getText and the
		// label follow the new setting.
		SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						getEOLSettings();
						LongCharEditPanel.this._jtfLineTerminator.setText(LongCharEditPanel.this.eolLabel);
					}
		});
	}

	public void dismissPopupEditor(){
		// Unregisters from the environment options before the base reset.
		this.envopts.removeChangeListener(this);
		super.dismissPopupEditor();
	}

	@Override
	public JComponent getComponent()
	{
		return this;
	}

	@Override
	public String getHelpTopicId()
	{
		return "f1_extendeddataedit_html";  //$NON-NLS-1$
	}

	@Override
	public Object getValue()
	{
		// Always the converted text from the area; the value field is not what is returned.
		return this.getText();
	}
	
	public boolean isEditable() {
		return canChange;
	}

	/**
	 * Overrides the base accessors, so isEditable reports canChange and the base isEditable field
	 * is not used here.
	 */
	public void setEditable(boolean edit) {
		this.canChange = edit;
		lineTermBtn.setEnabled(canChange);
		jtaEditValue.setEditable(canChange);
	}
	
	@Override
	public boolean isNULL()
	{
		// Always false: this editor has no NULL state.
		return false;
	}

	@Override
	public void setValue(Object value)
	{
		// A null value leaves the previous text in place.
		if (value!=null) {
			this.setText(value.toString());
		}
	}

	@Override
	public String validateValue()
	{
		// Returns null for every input.
		return null;
	}

	@Override
	public void setConnection(Connection connection)
	{
		// nothing to set
	}

	@Override
	public void setPopupDialog(JEWTDialog dialog)
	{
		// no dialog to set
	}
}
