/*
 * A Swing row for editing one filter criterion, laid out as a column combo, a predicate combo, a
 * card-switched value area and a case-sensitivity checkbox. init fills a name-to-parameter map
 * from the columns, selects the criterion's column and predicate, and runs nameChanged then
 * predicateChanged, so the predicate list and value card are right before the stored values are
 * written in. Picking a column narrows the predicates by column type through FilterDetails, and
 * picking a predicate swaps the value card. commit reads the combos and fields back into a new
 * QueryAttributeInstance, relying on the map and details that init set.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.xml.Predicate;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.TraversalException;
import oracle.javatools.util.ModelUtil;

public class FilterEntryPanel
  extends JPanel
{
  /**
   * Card names under which the three value panels are registered in m_pnlValues and switched by
   * predicateChanged.
   */
  private static final String NULL_PANEL_KEY = "null";
  private static final String NORMAL_PANEL_KEY = "normal";
  private static final String BETWEEN_PANEL_KEY = "between";
  
  private JComboBox m_cmbName = new JComboBox();
  private JComboBox m_cmbPred = new JComboBox();
  
  private GridLayout m_layout = new GridLayout();
  private JPanel m_pnlValues = new JPanel();
  private CardLayout m_layoutValues = new CardLayout();
  private JPanel m_pnlNull = new JPanel();
  private JPanel m_pnlNormal = new JPanel();
  private JPanel m_pnlBetween = new JPanel();
  
  private GridBagLayout m_layoutBetween = new GridBagLayout();
  
  private JTextField m_fldNormal = new JTextField();
  private GridBagLayout m_layoutNormal = new GridBagLayout();
  private JTextField m_fldLower = new JTextField();
  private JLabel m_lblBetween = new JLabel();
  private JTextField m_fldUpper = new JTextField();
  
  private JCheckBox m_chkCase = new JCheckBox();
  
  private ComboItemListener m_listener = new ComboItemListener();
  /**
   * Keyed by the string shown in the name combo, which is the column ID for a Column and the name
   * otherwise; a repeated key keeps the last parameter added.
   */
  private Map<String, QueryParameter> m_paramMap = new HashMap();
  /**
   * Column type last applied by nameChanged; the placeholder differs from real type strings, so
   * the first selection rebuilds the predicate list.
   */
  private String m_type = "<UNINITIALIZED>";
  private FilterDetails m_details;
  private JButton m_dateButton;
  
  public FilterEntryPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // A failure while building the components is only logged, with the top stack frame as the
      // message, so the panel may be left partly built.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }
  
  public void init(FilterDetails details, QueryAttributeInstance instance, List<QueryParameter> columns)
  {
    this.m_details = details;
    String[] names = new String[columns.size()];
    int index = 0;
    for (QueryParameter column : columns)
    {
      String name = column.getName();
      // Uses the same key rule as the map, so the combo shows IDs for Column entries.
      if ((column instanceof Column)) {
        name = ((Column)column).getID();
      }
      this.m_paramMap.put(name, column);
      names[(index++)] = name;
    }
    this.m_cmbName.setModel(new NonNullableComboBoxModel(names));
    
    QueryParameter column = instance.getAttribute();
    String name = column.getName();
    if ((column instanceof Column)) {
      name = ((Column)column).getID();
    }
    this.m_cmbName.setSelectedItem(name);
    // Selecting an item fires the listener only when the selection actually changes, so both
    // updates are also called directly to cover an unchanged selection.
    nameChanged();
    
    Predicate pred = instance.getPredicate();
    this.m_cmbPred.setSelectedItem(pred);
    predicateChanged();
    
    String[] values = instance.getValues();
    if (values != null) {
      // Between predicates store two values, lower then upper; the length assert runs only when
      // assertions are enabled.
      if ((pred == Predicate.BETWEEN) || (pred == Predicate.NOT_BETWEEN))
      {
        assert (values.length == 2);
        this.m_fldLower.setText(values[0]);
        this.m_fldUpper.setText(values[1]);
      }
      else if ((pred != Predicate.NULL) && (pred != Predicate.NOT_NULL) && (pred != Predicate.COMPLEX))
      {
        this.m_fldNormal.setText(values[0]);
      }
    }
    // A disabled checkbox, which nameChanged leaves for non-character types or when
    // case-insensitive filters are unsupported, is shown ticked, meaning case sensitive.
    this.m_chkCase.setSelected((!this.m_chkCase.isEnabled()) || (instance.isCaseSensitive()));
  }
  
  /**
   * Builds the criterion from the current entries; returns null when the
   * required values are left empty.
   */
  public QueryAttributeInstance commit()
    throws TraversalException
  {
    boolean missingValues = false;
    
    String name = (String)this.m_cmbName.getSelectedItem();
    QueryParameter column = this.m_paramMap.get(name);
    Predicate pred = (Predicate)this.m_cmbPred.getSelectedItem();
    
    String[] values;
    // Null tests need no operand, so an empty array is sent.
    if ((pred == Predicate.NULL) || (pred == Predicate.NOT_NULL))
    {
      values = new String[0];
    }
    else if ((pred == Predicate.BETWEEN) || (pred == Predicate.NOT_BETWEEN))
    {
      String lower = this.m_fldLower.getText();
      String upper = this.m_fldUpper.getText();
      
      // only one of the two bounds given is an error
      boolean badBounds = false;
      if (ModelUtil.hasLength(lower))
      {
        if (!ModelUtil.hasLength(upper)) {
          badBounds = true;
        }
      }
      else if (ModelUtil.hasLength(upper)) {
        badBounds = true;
      } else {
        // Both bounds empty is not an error: missingValues makes the method return null instead of
        // throwing.
        missingValues = true;
      }
      if (badBounds) {
        throw new TraversalException(DatabaseNavigatorResources.getString("FILTER_MISSING_BOUNDS"));
      }
      values = new String[] { lower, upper };
    }
    else
    {
      // This checks the column type, not the predicate, so only complex columns skip the value
      // field.
      if ("COMPLEX_PREDICATE".equals(column.getType()))
      {
        values = new String[0];
      }
      else
      {
        String value = this.m_fldNormal.getText();
        if (!ModelUtil.hasLength(value)) {
          missingValues = true;
        }
        values = new String[] { value };
      }
    }
    // The case flag follows the same rule as init. For example, a NUMBER column leaves the
    // checkbox disabled, so the criterion is built case sensitive whatever the box shows.
    return missingValues ? null : new QueryAttributeInstance(column, pred, values, (!this.m_chkCase.isEnabled()) || (this.m_chkCase.isSelected()));
  }
  
  /**
   * Picks the field that matches the card predicateChanged shows: the predicate combo when null
   * tests have no field, the lower bound for ranges, and the single value field otherwise.
   */
  Component getDefaultFocusComponent()
  {
    Predicate pred = (Predicate)this.m_cmbPred.getSelectedItem();
    JComponent defaultComp;
    if ((pred == Predicate.NULL) || (pred == Predicate.NOT_NULL)) {
      defaultComp = this.m_cmbPred;
    } else if ((pred == Predicate.BETWEEN) || (pred == Predicate.NOT_BETWEEN)) {
      defaultComp = this.m_fldLower;
    } else {
      defaultComp = this.m_fldNormal;
    }
    return defaultComp;
  }
  
  private void jbInit()
    throws Exception
  {
    // Four equal columns hold name, predicate, value cards and checkbox, in the order the add
    // calls run below.
    setLayout(this.m_layout);
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.m_layout.setColumns(4);
    this.m_layout.setHgap(5);
    
    this.m_cmbName.addItemListener(this.m_listener);
    this.m_cmbName.getAccessibleContext().setAccessibleName(FilterResources.getString("NAME_CRITERIA"));
    
    this.m_cmbPred.addItemListener(this.m_listener);
    this.m_cmbPred.getAccessibleContext().setAccessibleName(FilterResources.getString("NAME_PREDICATE"));
    
    this.m_pnlValues.setLayout(this.m_layoutValues);
    this.m_pnlNormal.setLayout(this.m_layoutNormal);
    this.m_pnlBetween.setLayout(this.m_layoutBetween);
    
    this.m_lblBetween.setText(FilterResources.getString("LABEL_AND"));
    
    this.m_fldNormal.getAccessibleContext().setAccessibleName(FilterResources.getString("NAME_VALUE"));
    this.m_fldLower.getAccessibleContext().setAccessibleName(FilterResources.getString("NAME_LOWER_BOUND"));
    this.m_fldUpper.getAccessibleContext().setAccessibleName(FilterResources.getString("NAME_UPPER_BOUND"));
    
    this.m_chkCase.setText(FilterResources.getString("LABEL_CASE_SENSITIVE"));
    
    add(this.m_cmbName, null);
    add(this.m_cmbPred, null);
    this.m_pnlValues.add(this.m_pnlNull, "null");
    
    // The value field spans three grid cells and takes all spare width, while the date button
    // keeps its natural size at the east edge.
    this.m_pnlNormal.add(this.m_fldNormal, new GridBagConstraints(0, 0, 3, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.m_dateButton = new JButton("...");
    // Opens a one-page dialog with the date editor, and only when it is accepted copies its value
    // into the normal field; an error while reading the value is logged and the field is left as
    // it was.
    this.m_dateButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        FilterDateEditPanel editPanel = new FilterDateEditPanel(null);
        JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(editPanel, editPanel.getDefaultComponent(), ControlsArb.getString("RESULTSET_EDIT_VALUE_TITLE"));
        
        HelpSystem.getHelpSystem().registerTopic(editPanel, editPanel.getHelpTopicId());
        dialog.setResizable(true);
        if (WizardLauncher.runDialog(dialog)) {
          try
          {
            FilterEntryPanel.this.m_fldNormal.setText(editPanel.getValue());
          }
          catch (Exception ex)
          {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
          }
        }
      }
    });
    this.m_pnlNormal.add(this.m_dateButton, new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    this.m_pnlValues.add(this.m_pnlNormal, "normal");
    
    this.m_pnlBetween.add(this.m_fldLower, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.m_pnlBetween.add(this.m_lblBetween, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    this.m_pnlBetween.add(this.m_fldUpper, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    
    this.m_pnlValues.add(this.m_pnlBetween, "between");
    add(this.m_pnlValues, null);
    add(this.m_chkCase, null);
  }
  
  private void nameChanged()
  {
    String name = (String)this.m_cmbName.getSelectedItem();
    // An empty name model yields no selection, and then nothing is changed.
    if (name != null)
    {
      QueryParameter column = this.m_paramMap.get(name);
      String type = column.getType();
      // Button visibility is refreshed on every call, even when the type is the same.
      updateDateSelectButton(type);
      // The predicate list is rebuilt only when the type changes. Moving between two NUMBER
      // columns, for example, keeps the current list and selection.
      if (ModelUtil.areDifferent(type, this.m_type))
      {
        this.m_type = type;
        Predicate oldPred = (Predicate)this.m_cmbPred.getSelectedItem();
        
        Set<Predicate> supportedPreds = null;
        boolean caseVisible = false;
        // Enabled states are reset first because only the complex branch turns them off again.
        this.m_cmbPred.setEnabled(true);
        this.m_fldNormal.setEnabled(true);
        if ("NUMBER".equals(type))
        {
          supportedPreds = this.m_details.getSupportedPredicates(FilterDetails.TypeCategory.NUMBER);
        }
        else if ("DATE".equals(type))
        {
          supportedPreds = this.m_details.getSupportedPredicates(FilterDetails.TypeCategory.DATETIME);
        }
        else if ("COMPLEX_PREDICATE".equals(type))
        {
          supportedPreds = this.m_details.getSupportedPredicates(FilterDetails.TypeCategory.COMPLEX);
          this.m_cmbPred.setEnabled(false);
          this.m_fldNormal.setEnabled(false);
        }
        else
        {
          supportedPreds = this.m_details.getSupportedPredicates(FilterDetails.TypeCategory.CHARACTER);
          // Only character-category columns can offer the case checkbox, and only when the details
          // allow case-insensitive filters.
          caseVisible = this.m_details.isSupportsCaseInsensitiveFilters();
        }
        this.m_chkCase.setEnabled(caseVisible);
        
        this.m_cmbPred.setModel(new NonNullableComboBoxModel(supportedPreds.toArray()));
        // keep the previous predicate if the new type still supports it
        if ((oldPred != null) && (supportedPreds.contains(oldPred))) {
          this.m_cmbPred.setSelectedItem(oldPred);
        }
      }
    }
  }
  
  private void updateDateSelectButton(String type)
  {
    // The date picker button is visible for DATE columns and hidden for every other type.
    this.m_dateButton.setVisible("DATE".equals(type));
  }
  
  // shows the value entry card matching the selected predicate
  private void predicateChanged()
  {
    String predKey = null;
    Predicate pred = (Predicate)this.m_cmbPred.getSelectedItem();
    // Complex predicates share the empty card with null tests because they take no typed value.
    if ((pred == Predicate.NULL) || (pred == Predicate.NOT_NULL) || (pred == Predicate.COMPLEX)) {
      predKey = "null";
    } else if ((pred == Predicate.BETWEEN) || (pred == Predicate.NOT_BETWEEN)) {
      predKey = "between";
    } else {
      predKey = "normal";
    }
    this.m_layoutValues.show(this.m_pnlValues, predKey);
  }
  
  /**
   * One listener serves both combos. A column change also refreshes the card because nameChanged
   * may replace the predicate list and its selection. Each change fires separate deselect and
   * select events, and the repeat calls are harmless: nameChanged does nothing further for an
   * unchanged type, and predicateChanged only reshows a card.
   */
  private class ComboItemListener
    implements ItemListener
  {
    private ComboItemListener() {}
    
    public void itemStateChanged(ItemEvent event)
    {
      Object source = event.getSource();
      if (source == FilterEntryPanel.this.m_cmbName)
      {
        FilterEntryPanel.this.nameChanged();
        FilterEntryPanel.this.predicateChanged();
      }
      else if (source == FilterEntryPanel.this.m_cmbPred)
      {
        FilterEntryPanel.this.predicateChanged();
      }
    }
  }
}
