/*
 * Builds a wizard step with two titled groups: one for the first and last data rows, and one for
 * date, number, currency, delimiter and logical-value formats. Choosing CUSTOM in the date order
 * combo replaces the leading-zeros and four-digit-years checkboxes with a combo of custom date
 * orders in the same grid area. Choosing any other order swaps them back. onEntry fills the
 * number, currency, delimiter and logical fields from DBConfig each time the step is entered.
 * Callers read values through the getters; some return the text and others return the text field
 * itself.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.CustomDateOrder;
import oracle.dbtools.raptor.data.core.DateOrder;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DataFormatPanel extends DefaultTraversablePanel
{
  private static final long serialVersionUID = -881116672384492403L;
  private JTextField timeDelimiterTextfield;
  private JTextField dateDelimiterTextfield;
  private JTextField logicalFalseTextField;
  private JTextField logicalTrueTextField;
  private JTextField currencySymbolTextfield;
  private JTextField thousandSeparatorTextfield;
  private JTextField decimalSymbolTextField;
  private JComboBox dateOrderComboBox;
  private JTextField dataLastRowTextField;
  private JTextField dataFirstRowTextfield;
  private JCheckBox leadingZerosInCheckBox;
  private JCheckBox fourDigitYearsCheckBox;
  /**
   * Cell for the leading-zeros checkbox, at column 1, row 6, two columns wide. It is kept as a
   * field so switchUIDateType can re-add the checkbox at the same spot.
   */
  private GridBagConstraints leadConstraints = new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0);
  /**
   * Tracks whether the date order combo shows CUSTOM. The combo's listener sets it before
   * switchUIDateType reads it.
   */
  private boolean customDateType = false;
  /**
   * Cell for the four-digit-years checkbox at column 1, row 5, reused when the checkbox is
   * re-added.
   */
  private GridBagConstraints fourConstraints = new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0);

  /**
   * Spans columns 1 and 2 and rows 5 and 6, the area the two checkboxes occupy. With CUSTOM
   * chosen, both checkboxes are removed and the custom combo fills this 2x2 area in their place.
   */
  private GridBagConstraints otherFormatConstraints =
      new GridBagConstraints(1, 5, 2, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 15, 0, 5), 0, 0);
  /**
   * Built once from CustomDateOrder's orders, and added to the panel only while CUSTOM is chosen.
   */
  private JComboBox customDateTypes = new JComboBox(
    CustomDateOrder.getInstance().getOrders());

  public DataFormatPanel()
  {
    super();
    jbInit();
  }

  /**
   * Standalone preview; pack sizes the dialog to the panel's preferred size.
   */
  public static void main(String[] args)
  {
    JDialog frame = new JDialog();
    frame.add(new DataFormatPanel());
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  /**
   * @return the timeDelimiterTextfield
   */
  public JTextField getTimeDelimiterTextfield()
  {
    return timeDelimiterTextfield;
  }

  /**
   * Sets the text, while the matching getter returns the field itself.
   */
  public void setTimeDelimiterTextfield(String timeDelimiterTextfield)
  {
    this.timeDelimiterTextfield.setText(timeDelimiterTextfield);
  }

  /**
   * @return the text of the dateDelimiterTextfield
   */
  public String getDateDelimiterTextfield()
  {
    return dateDelimiterTextfield.getText();
  }

  public void setDateDelimiter(String textFieldValue)
  {
    dateDelimiterTextfield.setText(textFieldValue);
  }

  public String getLogicalFalseField()
  {
    return logicalFalseTextField.getText();
  }

  public void setLogicalFalseTextField(String textFieldValue)
  {
    logicalFalseTextField.setText(textFieldValue);
  }

  /**
   * Returns the current text, which onEntry fills from the DATA_IMPORT_TRUE setting.
   */
  public String getLogicalTrueTextField()
  {
    return logicalTrueTextField.getText();
  }

  public void setLogicalTrueTextField(String textFieldValue)
  {
    logicalTrueTextField.setText(textFieldValue);
  }

  /**
   * @return the currencySymbolTextfield
   */
  public JTextField getCurrencySymbolTextfield()
  {
    return currencySymbolTextfield;
  }

  public void setCurrencySymbol(String textFieldValue)
  {
    currencySymbolTextfield.setText(textFieldValue);
  }

  /**
   * @return the thousandSeparatorTextfield
   */
  public JTextField getThousandSeparatorTextfield()
  {
    return thousandSeparatorTextfield;
  }

  public void setThousandSeparator(String textFieldValue)
  {
    thousandSeparatorTextfield.setText(textFieldValue);
  }

  /**
   * Returns the current text, which onEntry fills from the NLS_DEC_SEP setting.
   */
  public String getDecimalSymbol()
  {
    return decimalSymbolTextField.getText();
  }

  public void setDecimalSymbol(String textFieldValue)
  {
    decimalSymbolTextField.setText(textFieldValue);
  }

  /**
   * @return the dateOrderComboBox
   */
  public JComboBox getDateOrderComboBox()
  {
    return dateOrderComboBox;
  }

  public void setDateOrderComboBox(String[] comboValues)
  {
    this.dateOrderComboBox = new JComboBox(comboValues);
  }

  /**
   * @return the text of the dataLastRowTextField
   */
  public String getDataLastRowTextField()
  {
    return dataLastRowTextField.getText();
  }

  public void setDataLastRowTextField(JTextField dataLastRowTextField)
  {
    this.dataLastRowTextField = dataLastRowTextField;
  }

  /**
   * @return the text of the dataFirstRowTextfield
   */
  public String getDataFirstRowTextfield()
  {
    return dataFirstRowTextfield.getText();
  }

  public void setDataFirstRowTextfield(String dataFirstRowTextfield)
  {
    this.dataFirstRowTextfield.setText(dataFirstRowTextfield);
  }

  /**
   * Lays the panel out on a grid. The row-range group on row 0 has only horizontal weight, and the
   * format group on row 1 has weighty 1.0, so any extra height goes to the format group.
   */
  private void jbInit()
  {
    this.setLayout(new GridBagLayout());
    JPanel fileLocation = new JPanel(new GridBagLayout());
    fileLocation.setBorder(BorderFactory.createTitledBorder(DataImportArb
      .getString("FORMAT_DATA_FILE_LOC")));
    JLabel dataFirstRowLabel = new JLabel();
    dataFirstRowLabel.setText(DataImportArb.getString("FORMAT_DATA_FIRST_ROW"));
    fileLocation.add(dataFirstRowLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
    dataFirstRowTextfield = new JTextField();
    // An ipadx of 70 gives the otherwise empty field a usable width. Its weightx of 2.0 sends the
    // group's spare width to this column.
    fileLocation.add(dataFirstRowTextfield, new GridBagConstraints(2, 1, 1, 1, 2.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 70, 0));
    JLabel dataLastRowLabel = new JLabel();
    dataLastRowLabel.setText(DataImportArb.getString("FORMAT_DATA_LAST_ROW"));
    fileLocation.add(dataLastRowLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
    dataLastRowTextField = new JTextField();
    fileLocation.add(dataLastRowTextField, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 70, 0));
    add(fileLocation, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    JPanel timePanel = new JPanel(new GridBagLayout());
    timePanel.setBorder(BorderFactory.createTitledBorder(DataImportArb
      .getString("FORMAT_DATA_TIME_TITLE")));
    add(timePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    JLabel dateOrderLabel = new JLabel();
    dateOrderLabel.setText(DataImportArb.getString("FORMAT_DATA_DATE_ORDER"));
    timePanel.add(dateOrderLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Filled with every DateOrder value, so the listener's cast to DateOrder holds and its
    // comparison with DateOrder.CUSTOM is meaningful.
    dateOrderComboBox = new JComboBox(DateOrder.values());
    dateOrderComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if ((DateOrder) ((JComboBox) e.getSource()).getSelectedItem() ==
            DateOrder.CUSTOM)
          {
            customDateType = true;
          }
          else
          {
            customDateType = false;
          }
          // Runs on every selection, including a repeat of the same non-custom order. A repeat is
          // harmless: Swing ignores removal of a component that is not a child, and add first
          // detaches a component from its current parent.
          switchUIDateType();
        }
      });
    timePanel.add(dateOrderComboBox, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    JLabel decimalSymbolLabel = new JLabel();
    decimalSymbolLabel.setText(DataImportArb.getString("FORMAT_DATA_DECIMAL_SYMBOL"));
    timePanel.add(decimalSymbolLabel, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    decimalSymbolTextField = new JTextField();
    timePanel.add(decimalSymbolTextField, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 50, 0));
    fourDigitYearsCheckBox = new JCheckBox();
    fourDigitYearsCheckBox.setText(DataImportArb
      .getString("FORMAT_DATA_FOUR_DIGIT_YEARS"));
    // Added with a shared constraints field so switchUIDateType can restore it to the same cell.
    timePanel.add(fourDigitYearsCheckBox, fourConstraints);
    JLabel thousandSeparatorLabel = new JLabel();
    thousandSeparatorLabel.setText(DataImportArb
      .getString("FORMAT_DATA_THOUSAND_SEPARATOR"));
    timePanel.add(thousandSeparatorLabel, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    thousandSeparatorTextfield = new JTextField();
    timePanel.add(thousandSeparatorTextfield, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 50, 0));
    leadingZerosInCheckBox = new JCheckBox();
    leadingZerosInCheckBox.setText(DataImportArb.getString("FORMAT_DATA_LEADING_ZEROS"));

    // Uses leadConstraints for the same reason, so the checkbox returns to row 6 after CUSTOM is
    // left.
    timePanel.add(leadingZerosInCheckBox, leadConstraints);
    JLabel currencySymbolLabel = new JLabel();
    currencySymbolLabel.setText(DataImportArb.getString("FORMAT_DATA_CURRENCY_SYMBOL"));
    timePanel.add(currencySymbolLabel, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    currencySymbolTextfield = new JTextField();
    timePanel.add(currencySymbolTextfield, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 50, 0));
    JLabel dateDelimiterLabel = new JLabel();
    dateDelimiterLabel.setText(DataImportArb.getString("FORMAT_DATA_DATE_DELIMITER"));
    timePanel.add(dateDelimiterLabel, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    dateDelimiterTextfield = new JTextField();
    timePanel.add(dateDelimiterTextfield, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 70, 0));
    JLabel logicalValueLabel = new JLabel();
    logicalValueLabel.setText(DataImportArb.getString("FORMAT_DATA_LOGICAL_VALUES"));
    timePanel.add(logicalValueLabel, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    logicalTrueTextField = new JTextField();
    timePanel.add(logicalTrueTextField, new GridBagConstraints(4, 8, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 50, 0));
    logicalFalseTextField = new JTextField();
    timePanel.add(logicalFalseTextField, new GridBagConstraints(5, 8, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 50, 0));
    JLabel timeDelimiterTextfieldLabel = new JLabel();
    timeDelimiterTextfieldLabel.setText(DataImportArb
      .getString("FORMAT_DATA_TIME_DELIMITER"));
    // Weighty 1.0 on this last row, with north anchors on the label and field, puts spare height
    // below the rows so the fields stay grouped at the top.
    timePanel.add(timeDelimiterTextfieldLabel, new GridBagConstraints(1, 9, 1, 1, 0.0, 1.0,
      GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    timeDelimiterTextfield = new JTextField();
    timePanel.add(timeDelimiterTextfield, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 70, 0));
  }

  private void switchUIDateType()
  {
    // The time panel has no field of its own, so it is reached as the parent of the decimal symbol
    // field, which jbInit placed in it.
    JPanel timePanel = (JPanel) decimalSymbolTextField.getParent();
    if (customDateType)
    {
      timePanel.remove(leadingZerosInCheckBox);
      timePanel.remove(fourDigitYearsCheckBox);
      timePanel.add(customDateTypes, otherFormatConstraints);
    }
    else
    {
      timePanel.remove(customDateTypes);
      timePanel.add(leadingZerosInCheckBox, leadConstraints);
      timePanel.add(fourDigitYearsCheckBox, fourConstraints);
    }
    // revalidate redoes the layout after components were added or removed, and repaint redraws the
    // area the removed ones left behind.
    timePanel.revalidate();
    timePanel.repaint();
  }

  /**
   * Runs on every entry, so whatever the user typed in these six fields is replaced by the
   * DBConfig settings each time. The row fields, date order and checkboxes are left as they were.
   */
  public void onEntry(TraversableContext ctx)
  {
    DBConfig config = DBConfig.getInstance();
    setDecimalSymbol(config.getString("NLS_DEC_SEP"));
    setThousandSeparator(config.getString("NLS_GRP_SEP"));
    setCurrencySymbol(config.getString("NLS_CURR"));
    setDateDelimiter(config.getString("NLS_DATE_FORM"));
    setLogicalFalseTextField(config.getString("DATA_IMPORT_FALSE"));
    setLogicalTrueTextField(config.getString("DATA_IMPORT_TRUE"));
  }

  @Override
  public void onExit(TraversableContext ctx) throws TraversalException
  {
    DBConfig.getInstance();
  }
}
