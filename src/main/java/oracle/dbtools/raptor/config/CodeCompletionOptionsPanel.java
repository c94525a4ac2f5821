/*
 * Preference page that shows the code-completion and formatting settings: Swing controls are
 * filled from DBConfig when the page is entered and written back when it is left. The constructor
 * lays out every control once through jbInit. onEntry and onExit then move values between DBConfig
 * and the controls under the same keys. Delays are stored in milliseconds, but each slider holds
 * tenths of a second, so values are divided by 100 on load and multiplied by 100 on save.
 * stateChanged and actionPerformed keep the delay captions and the enabled state of dependent
 * controls in step while the user edits.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.refactor.CaseConverter;
import oracle.ide.ceditor.options.OptionsArb;
import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

/**
 * Panel for setting the preference for the code completion insight options.
 */
public final class CodeCompletionOptionsPanel extends DefaultTraversablePanel
    implements ChangeListener,ActionListener
{
    /**
     * Builds the whole component tree once; later visits to the page only refresh values through
     * onEntry.
     */
    public CodeCompletionOptionsPanel()
    {
        setHelpID("f1_idedidesetcodeinsight_html");

        setLayout(new GridBagLayout());
        // jbInit places every child with GridBagConstraints, so the GridBagLayout must be
        // installed before this call.
        jbInit();
    }

    // ---------------------------------------------------------------
    @Override
    public void onEntry(TraversableContext traversableContext)
    {
      // Worksheet Popup Completion
      // Refresh whether completion on the worksheet is enabled.
      DBConfig dbConfig = DBConfig.getInstance(traversableContext);
      // The Boolean is unboxed when passed to setSelected, so a null result here would raise a
      // NullPointerException.
      Boolean worksheetEnabled = dbConfig.getBoolean("ENABLECOMPLETIONWORKSHEET");
      checkbox_WScompletionEnablePopup.setSelected(worksheetEnabled);

      // Refresh whether completion in the PL/SQL editor is enabled.
      Boolean plseditorEnabled = dbConfig.getBoolean("ENABLECOMPLETIONPLSQLEDITOR");
      checkbox_PLScompletionEnablePopup.setSelected(plseditorEnabled);
      
      //Worksheet  Popup Completion popup completion delay in milliseconds; user enters/sees: 0 - 3 seconds as 1 - 30 in state
      int worksheetDelay = dbConfig.getInt("DELAYCOMPLETIONWORKSHEET");
      // Integer division turns the stored milliseconds into slider steps; for example, 1500
      // becomes 15 and 1550 also becomes 15. JSlider clamps to its range of 1 to 30, so a stored 0
      // shows as 1. A changed value fires stateChanged, which rewrites the caption under the
      // slider.
      slider_WScompletionPopupDelay.setValue(worksheetDelay / 100);
   
      //PLSQL editor  Popup Completion popup completion delay in milliseconds; user enters/sees: 0 - 3 seconds as 1 - 30 in state
      int plseditorDelay = dbConfig.getInt("DELAYCOMPLETIONPLSQLEDITOR");
      // The same conversion and clamping as for the worksheet slider apply to the PL/SQL editor
      // delay.
      slider_PLScompletionPopupDelay.setValue(plseditorDelay / 100);
   
      //AutoformatOptions
       // Refresh generate aliases.
      Boolean generateAliases = dbConfig.getBoolean("AUTOGENERATEALIASES");
      checkbox_autoGenerateAliases.setSelected(generateAliases);
       // Refresh generate autogenerateGroupBy.
      Boolean autogenerateGroupBy = dbConfig.getBoolean("AUTOGENERATEGROUPBY");
      checkbox_autoGenerateGroupBy.setSelected(autogenerateGroupBy);
      // The incremental option can only be used while GROUP BY generation is on; actionPerformed
      // keeps the same rule while the page is open.
      checkbox_autoGenerateGroupByIncrementally.setEnabled(autogenerateGroupBy);
      
      // Refresh generate autogenerateGroupByIncrementally.
      Boolean autogenerateGroupByIncrementally = dbConfig.getBoolean("AUTOGENERATEGROUPBYINCREMENTALLY");
      // The selection is restored even when the checkbox is disabled, so a saved value survives
      // while GROUP BY generation is off.
      checkbox_autoGenerateGroupByIncrementally.setSelected(autogenerateGroupByIncrementally);

      // Refresh auto format
      Boolean autoFormat = dbConfig.getBoolean("AUTOFORMAT");
      checkbox_autoFormat.setSelected(autoFormat);
      
      //CaseConverter preference
      combo_formats.setModel(new DefaultComboBoxModel<>(CaseConverter.CASE.values()));
      // The current case mode comes from CaseConverter itself rather than DBConfig; onExit writes
      // the choice to NonUserConfigOptions under CaseConverter.state.
      combo_formats.setSelectedItem(CaseConverter.getState());
      // The case choice only matters when auto format is on, so the combo box is enabled to match.
      combo_formats.setEnabled(autoFormat);
    }

    // ---------------------------------------------------------------
    @Override
    public void onExit(TraversableContext traversableContext)
    {   
      // Each control is saved under the same key that onEntry read, so a round trip without edits
      // leaves the settings unchanged.
      DBConfig dbConfig = DBConfig.getInstance(traversableContext);
      dbConfig.putBoolean("ENABLECOMPLETIONWORKSHEET", checkbox_WScompletionEnablePopup.isSelected());
      dbConfig.putBoolean("ENABLECOMPLETIONPLSQLEDITOR", checkbox_PLScompletionEnablePopup.isSelected());

      //Worksheet  Popup Completion popup completion delay in milliseconds; user enters/sees: 0 - 3 seconds as 1 - 30 in state
      //so multiply by 100
      dbConfig.putInt("DELAYCOMPLETIONWORKSHEET", slider_WScompletionPopupDelay.getValue() * 100);
      //PLSQL Editor  Popup Completion popup completion delay in milliseconds; user enters/sees: 0 - 3 seconds as 1 - 30 in state
      //so multiply by 100
      dbConfig.putInt("DELAYCOMPLETIONPLSQLEDITOR", slider_PLScompletionPopupDelay.getValue() * 100);
      // Disabled checkboxes still save their selected state, so the incremental flag persists even
      // when GROUP BY generation is off.
      dbConfig.putBoolean("AUTOGENERATEALIASES", checkbox_autoGenerateAliases.isSelected());
      dbConfig.putBoolean("AUTOGENERATEGROUPBY", checkbox_autoGenerateGroupBy.isSelected());
      dbConfig.putBoolean("AUTOGENERATEGROUPBYINCREMENTALLY", checkbox_autoGenerateGroupByIncrementally.isSelected());
      dbConfig.putBoolean("AUTOFORMAT", checkbox_autoFormat.isSelected());
      
      // write out the value for CaseConverter.state
      NonUserConfigOptions.put("CaseConverter.state", combo_formats.getSelectedItem().toString());
      
    }

    // ---------------------------------------------------------------   
    private void jbInit()
    {
      // The formatter uses the default locale and exactly one fraction digit, so stateChanged
      // shows slider value 10 as 1.0 and 15 as 1.5, with the locale's decimal separator.
      numberFormatter = NumberFormat.getNumberInstance();
      numberFormatter.setMinimumFractionDigits(1);
      numberFormatter.setMaximumFractionDigits(1);

      // Each checkbox gets its caption from the Messages bundle through ResourceUtils.resButton.
      ResourceUtils.resButton(checkbox_WScompletionEnablePopup,
          Messages.getString("CodeCompletionOptionsPanel.1")); //$NON-NLS-1$
      ResourceUtils.resButton(checkbox_PLScompletionEnablePopup,
          Messages.getString("CodeCompletionOptionsPanel.2")); //$NON-NLS-1$
      
      ResourceUtils.resButton(checkbox_autoGenerateAliases,
          Messages.getString("CodeCompletionOptionsPanel.3")); //$NON-NLS-1$
      ResourceUtils.resButton(checkbox_autoGenerateGroupBy,
                              Messages.getString("Autogenerate_GROUP_BY_clause")); //$NON-NLS-1$
      ResourceUtils.resButton(checkbox_autoGenerateGroupByIncrementally,
                              Messages.getString("Incrementally")); //$NON-NLS-1$
      ResourceUtils.resButton(checkbox_autoFormat,
                              Messages.getString("AutoFormat")); //$NON-NLS-1$
      JLabel label_WScompletionPopupDelay = new JLabel();
      // The delay caption is passed together with its slider, and the label is placed above the
      // slider later in the layout.
      ResourceUtils.resLabel(label_WScompletionPopupDelay, slider_WScompletionPopupDelay,
          Messages.getString("CodeCompletionOptionsPanel.4")); //$NON-NLS-1$
      
      // Painted ticks start at the minimum of 1, so major ticks fall on 1, 11 and 21. Minor ticks
      // fall on every integer, and snapping keeps the value on whole tenths of a second.
      slider_WScompletionPopupDelay.setPaintLabels(false);
      slider_WScompletionPopupDelay.setPaintTicks(true);
      slider_WScompletionPopupDelay.setMajorTickSpacing(10);
      slider_WScompletionPopupDelay.setMinorTickSpacing(1);
      slider_WScompletionPopupDelay.setSnapToTicks(true);
      //listen for changes so the slider can display a specific value
      slider_WScompletionPopupDelay.addChangeListener(this);
      
      // These controls are enabled and disabled as a group with the worksheet checkbox.
      Component[] worksheetComponents =
        {
        slider_WScompletionPopupDelay, label_WScompletionPopupDelay,
        label_WScompletionPopupDelayText, label_WScompletionSliderMin, label_WScompletionSliderMax
        };

      // Disable the other completion option elements when the checkbox is
      // unselected. Otherwise, enable them. An ItemSelectableTracker does
      // just that.
      ItemSelectableTracker tracker_WScompletionEnablePopup = new ItemSelectableTracker(
          checkbox_WScompletionEnablePopup, worksheetComponents);

      // Registering the tracker as an item listener makes it react each time the checkbox
      // selection changes.
      checkbox_WScompletionEnablePopup.addItemListener(tracker_WScompletionEnablePopup);
      
      JLabel label_PLScompletionPopupDelay = new JLabel();
      ResourceUtils.resLabel(label_PLScompletionPopupDelay, slider_PLScompletionPopupDelay,
          Messages.getString("CodeCompletionOptionsPanel.5")); //$NON-NLS-1$
      
      // This slider is configured the same way as the worksheet slider, so both show the same tick
      // marks and step size.
      slider_PLScompletionPopupDelay.setPaintLabels(false);
      slider_PLScompletionPopupDelay.setPaintTicks(true);
      slider_PLScompletionPopupDelay.setMajorTickSpacing(10);
      slider_PLScompletionPopupDelay.setMinorTickSpacing(1);
      slider_PLScompletionPopupDelay.setSnapToTicks(true);
      //listen for changes so the slider can display a specific value
      slider_PLScompletionPopupDelay.addChangeListener(this);
      
      // These controls follow the PL/SQL editor checkbox, in the same way as the worksheet group.
      Component[] plseditorComponents =
        {
            slider_PLScompletionPopupDelay, label_PLScompletionPopupDelay,
            label_PLScompletionPopupDelayText, label_PLScompletionSliderMin, label_PLScompletionSliderMax
        };

      // Disable the other completion option elements when the checkbox is
      // unselected. Otherwise, enable them. An ItemSelectableTracker does
      // just that.
      ItemSelectableTracker tracker_PLScompletionEnablePopup = new ItemSelectableTracker(
          checkbox_PLScompletionEnablePopup, plseditorComponents);

      checkbox_PLScompletionEnablePopup.addItemListener(tracker_PLScompletionEnablePopup);
      
      // Insets are top, left, bottom and right; the 18-pixel left inset indents dependent controls
      // under their checkbox.
      Insets insets = new Insets(0, 0, 0, 0);
      Insets sliderInsets = new Insets(0, 0, 5, 5);
      Insets labelInsetsIndent = new Insets(0, 18, 5, 0);
      Insets labelInsetsIndentSliderLabelSpaced = new Insets(0, 18, 7, 5);
      
      // The row counter is shared: it numbers rows inside each inner panel, is reset for the
      // second panel, and then continues as the row index of the outer panel.
      int y = 0;
      
      JPanel checkboxWSCompletionPanel = new JPanel(new GridBagLayout());
      
      // The checkbox spans all three columns (minimum label, slider, maximum label) and takes the
      // spare width through weightx 1.0.
      GridBagConstraints c = new GridBagConstraints(0, y, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, sliderInsets, 0, 0);
      checkboxWSCompletionPanel.add(checkbox_WScompletionEnablePopup, c);
      y++;
      c =
          new GridBagConstraints(0, y, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
              labelInsetsIndentSliderLabelSpaced, 0, 0);
      checkboxWSCompletionPanel.add(label_WScompletionPopupDelay, c);
      y++;
      // Row 2 of the inner panel holds the minimum label, the slider and the maximum label in
      // columns 0, 1 and 2.
      c =
          new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              labelInsetsIndent, 0, 0);
      checkboxWSCompletionPanel.add(label_WScompletionSliderMin, c);
    
      c =
          new GridBagConstraints(1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,
              0, 0);
      checkboxWSCompletionPanel.add(slider_WScompletionPopupDelay, c);
      
      c =
          new GridBagConstraints(2, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              sliderInsets, 0, 0);
      checkboxWSCompletionPanel.add(label_WScompletionSliderMax, c);
      y++;

      // Row 3 centers the live delay caption in the slider's column, directly under the slider.
      c =
              new GridBagConstraints(1, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                  insets, 0, 0);
      checkboxWSCompletionPanel.add(label_WScompletionPopupDelayText, c);
      //vert add the two panels to a single panel
      add(checkboxWSCompletionPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.BOTH, insets, 0, 0));
      // The PL/SQL inner panel starts again from row 0; the worksheet panel was placed at the
      // fixed outer row 2.
      y=0;
      
      JPanel checkboxPLSCompletionPanel = new JPanel(new GridBagLayout());
      c = new GridBagConstraints(0, y, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, sliderInsets, 0, 0);
      checkboxPLSCompletionPanel.add(checkbox_PLScompletionEnablePopup, c);
      y++;
      c = new GridBagConstraints(0, y, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, labelInsetsIndentSliderLabelSpaced, 0, 0);
      checkboxPLSCompletionPanel.add(label_PLScompletionPopupDelay, c);
      y++;
      c = new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInsetsIndent, 0, 0);
      checkboxPLSCompletionPanel.add(label_PLScompletionSliderMin, c);
    
      c = new GridBagConstraints(1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0);
      checkboxPLSCompletionPanel.add(slider_PLScompletionPopupDelay, c);
      
      c = new GridBagConstraints(2, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, sliderInsets, 0, 0);
      checkboxPLSCompletionPanel.add(label_PLScompletionSliderMax, c);
      y++;
      c = new GridBagConstraints(1, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0);
      checkboxPLSCompletionPanel.add(label_PLScompletionPopupDelayText, c);
      // After the inner rows, y is 3, so the spacer sits in outer row 3 below the worksheet panel
      // at row 2. The increments that follow put the PL/SQL panel at 4, glue at 5, aliases at 6,
      // auto format at 7, the combo box at 8, GROUP BY at 9 and the incremental option at 10.
      // Empty rows 0 and 1 take no space.
      c = new GridBagConstraints(0, y, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0);
      
      // A 10-pixel vertical strut separates the worksheet and PL/SQL editor groups.
      add(Box.createVerticalStrut(10),c);
      add(checkboxPLSCompletionPanel, new GridBagConstraints(0, ++y, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, insets, 0, 0));
      //consume extra vertical space for more reasonable spacing
      add(Box.createGlue(), new GridBagConstraints(0, ++y, 2, 1, 1.0, 0.2, GridBagConstraints.WEST,
    		  GridBagConstraints.NONE, insets, 0, 0));

      //alias
      add(checkbox_autoGenerateAliases, new GridBagConstraints(0, ++y, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, sliderInsets, 0, 0));
     //auto format
      add(checkbox_autoFormat, new GridBagConstraints(0, ++y, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, sliderInsets, 0, 0));
      //listen to turn on combo box reflecting state
      checkbox_autoFormat.addActionListener(this);
      // The combo box uses the same 18-pixel indent as the slider captions to show that it depends
      // on the auto format checkbox.
      add(combo_formats, new GridBagConstraints(0, ++y, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, labelInsetsIndentSliderLabelSpaced, 0, 0));

      //autogenerategroup by
      add(checkbox_autoGenerateGroupBy, new GridBagConstraints(0, ++y, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                                     GridBagConstraints.NONE, sliderInsets, 0, 0));
      //listen to turn on/off incremental reflecting state
      checkbox_autoGenerateGroupBy.addActionListener(this);
      


      // The incremental option is indented under the GROUP BY checkbox it depends on.
      add(checkbox_autoGenerateGroupByIncrementally, new GridBagConstraints(0, ++y, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, labelInsetsIndentSliderLabelSpaced, 0, 0));

      

    }

    // ---------------------------------------------------------------
    private JCheckBox checkbox_WScompletionEnablePopup = new JCheckBox();
    /**
     * The range 1 to 30 with a start of 10 means 0.1 to 3.0 seconds with a default of 1.0 second,
     * which is stored as 100 to 3000 milliseconds.
     */
    private JSlider slider_WScompletionPopupDelay = new JSlider(1,30,10);
    /**
     * The worksheet minimum and maximum labels reuse the PL/SQL message keys, so both sliders show
     * identical end captions.
     */
    private JLabel label_WScompletionSliderMax = new JLabel(Messages.getString("label_PLScompletionSliderMax"));
    private JLabel label_WScompletionSliderMin = new JLabel(Messages.getString("label_PLScompletionSliderMin"));
    /**
     * This caption is empty until stateChanged first sets it.
     */
    private JLabel label_WScompletionPopupDelayText = new JLabel();
    private JCheckBox checkbox_PLScompletionEnablePopup = new JCheckBox();
    private JSlider slider_PLScompletionPopupDelay = new JSlider(1,30,10);
    private JLabel label_PLScompletionSliderMax = new JLabel(Messages.getString("label_PLScompletionSliderMax"));
    private JLabel label_PLScompletionSliderMin = new JLabel(Messages.getString("label_PLScompletionSliderMin"));
    private JLabel label_PLScompletionPopupDelayText = new JLabel();
    private JCheckBox checkbox_autoGenerateAliases = new JCheckBox();
    private JCheckBox checkbox_autoGenerateGroupBy = new JCheckBox();
    private JCheckBox checkbox_autoGenerateGroupByIncrementally = new JCheckBox();
    private JCheckBox checkbox_autoFormat = new JCheckBox();
    /**
     * The combo box holds CaseConverter.CASE values directly, so onExit stores the chosen
     * constant's toString form.
     */
    private JComboBox<CaseConverter.CASE> combo_formats = new JComboBox<>();

    /**
     * This formatter is created in jbInit and used only by stateChanged to format the delay in
     * seconds.
     */
    private NumberFormat numberFormatter;

	/**
	 * The source is compared by identity to find which slider moved and which caption to update.
	 * Only the two delay sliders register this listener, so any other source throws
	 * IllegalStateException.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {

		JSlider slider;
		JLabel label;
		Object source = e.getSource();
		if (source == slider_WScompletionPopupDelay){
			slider = slider_WScompletionPopupDelay;
			label = label_WScompletionPopupDelayText;
		} else if (source == slider_PLScompletionPopupDelay){
			slider = slider_PLScompletionPopupDelay;
			label = label_PLScompletionPopupDelayText;
		} else {
			throw new IllegalStateException(Messages.getString("CodeCompletionOptionsPanel.10")); //$NON-NLS-1$
		}
		// The slider value in tenths is converted to seconds; for example, 25 becomes 2.5f, which
		// the formatter shows as 2.5.
		float delay = (float)slider.getValue() / (float)10;
		// The formatted seconds are inserted into a message template from OptionsArb.
		String text = OptionsArb.format(142, numberFormatter.format(delay));
		label.setText(text);
		// The tooltip repeats the caption so the value can also be read while hovering over the
		// slider.
		slider.setToolTipText(text);
	}

	/**
	 * This listener is shared by the auto format and GROUP BY checkboxes. It recomputes both
	 * dependent enabled states whichever checkbox fired, so it never has to check the event
	 * source.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		//turn on combo box reflecting state
		combo_formats.setEnabled(checkbox_autoFormat.isSelected());
		// This applies the same rule as onEntry: the incremental option is usable only while GROUP
		// BY generation is selected.
		checkbox_autoGenerateGroupByIncrementally.setEnabled(checkbox_autoGenerateGroupBy.isSelected());
		
	}
    

}
