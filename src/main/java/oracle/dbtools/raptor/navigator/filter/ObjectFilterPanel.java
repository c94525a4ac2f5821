/*
 * Builds an editable, ordered list of filter criteria for a navigator query, one FilterEntryPanel
 * per row, shown as a page of a traversable dialog. onEntry reads the filter details, the query
 * and any saved FilterArguments from the context and passes them to init. init gathers the
 * filterable columns and optional binds into a name-keyed map, picks a default attribute for new
 * rows, and adds one row per saved argument, or a single default row if there are none. A shared
 * PanelListener tracks which row holds keyboard focus and handles the add, remove, up and down
 * buttons by editing m_panels and rebuilding the visible list. onExit commits every row and writes
 * a fresh FilterArguments back under the same context key.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ComponentArb;
import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.layout.VerticalFlowLayout;

public class ObjectFilterPanel extends DefaultTraversablePanel {
  private static final String CMD_ADD = "ADD";
  private static final String CMD_REMOVE = "REMOVE";
  private static final String CMD_UP = "UP";
  private static final String CMD_DOWN = "DOWN";
  private JPanel m_panelButtons = new JPanel();
  private GridBagLayout m_layoutButtons = new GridBagLayout();
  private JButton m_btnAdd = new JButton();
  private JButton m_btnRemove = new JButton();
  private JButton m_btnUp = new JButton();
  private JButton m_btnDown = new JButton();
  private JScrollPane m_scrContent = new JScrollPane();
  private JPanel m_panelAttributes = new JPanel();
  private VerticalFlowLayout m_layoutAttributes = new VerticalFlowLayout();
  private JPanel m_pnlMatch = new JPanel();
  private GridBagLayout m_layMatch = new GridBagLayout();
  private JRadioButton m_radAny = new JRadioButton();
  private JRadioButton m_radAll = new JRadioButton();
  private ButtonGroup m_grpMatch = new ButtonGroup();
  private GridBagLayout m_layMain = new GridBagLayout();
  private PanelListener m_listener = new PanelListener();
  /**
   * Name of the attribute given to rows added without an argument: the column whose ID is "NAME"
   * if it is filterable, else the first filterable column in query order; stays null when no
   * column is filterable.
   */
  private String m_defaultAttr;
  private Query m_query;
  /**
   * Filterable columns and binds keyed by name; binds are put after columns, so a bind sharing a
   * column's name replaces that column.
   */
  private Map<String, QueryParameter> m_attrs = new HashMap<String, QueryParameter>();
  /**
   * The values of m_attrs sorted by name, handed to every row as its list of choosable attributes.
   */
  private List<QueryParameter> m_params = new ArrayList<QueryParameter>();
  /**
   * Display order of the rows, which is also the order their arguments are committed in onExit.
   */
  private List<FilterEntryPanel> m_panels = new ArrayList<FilterEntryPanel>();
  /**
   * Row that last held keyboard focus; null until focus first enters a row, and the remove, up and
   * down buttons act on it.
   */
  private FilterEntryPanel m_currPanel;
  private JLabel m_lblTop = new JLabel();
  private JCheckBox m_chkSyns = new JCheckBox();
  private JCheckBox m_chkOverrideSchemaFilter = new JCheckBox();
  private FilterDetails m_details;

  public ObjectFilterPanel() {
    super();
    // A failure here is logged at WARNING with the first stack frame as the message and not
    // rethrown, so the panel can come up partly built.
    try {
      jbInit();
    } catch (Exception e) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                 e.getStackTrace()[0].toString(), e);
    }
  }

  public Component getInitialSelection() {
    return m_btnAdd;
  }

  /**
   * The query must be non-null because its columns are read at once; a null details object is
   * replaced by a default FilterDetails.
   */
  private void init(FilterDetails details, Query query, FilterArguments filterArguments) {
    m_details = details == null ? new FilterDetails() : details;
    m_query = query;

    List cols = m_query.getCols();
    for (Iterator i = cols.iterator(); i.hasNext();) {
      Column column = (Column)i.next();
      if (column.isFilterable()) {
        m_attrs.put(column.getName(), column);
        // If more than one filterable column has ID "NAME", the last one seen wins.
        if ("NAME".equals(column.getID())) {
          m_defaultAttr = column.getName();
        }
      }
    }

    // Fallback scan walks the columns in query order, not the sorted order, so the first
    // filterable column of the query becomes the default.
    if (m_defaultAttr == null) {
      for (Iterator i = cols.iterator(); i.hasNext();) {
        Column column = (Column)i.next();
        if (m_attrs.containsKey(column.getName())) {
          m_defaultAttr = column.getName();
          break;
        }
      }
    }
    
    for (Iterator i = m_query.getOptionalBinds().iterator(); i.hasNext();) {
      Bind optParam = (Bind)i.next();
      if (optParam.isFilterable()) {
        m_attrs.put(optParam.getName(), optParam);
      }
    }

    m_params.addAll(m_attrs.values());
    // Sort the attributes
    Collections.sort(m_params, new Comparator<QueryParameter>() {
        public int compare(QueryParameter p1, QueryParameter p2) {
          return p1.getName().compareTo(p2.getName());
        }
      });

    // With no saved arguments, "match all" is selected.
    boolean matchAny = false;
    if (filterArguments != null) {
      QueryAttributeInstance[] args = filterArguments.getQueryArguments();
      if (args != null && args.length > 0) {
        for (QueryAttributeInstance arg : args) {
          addRow(arg);
        }
      }
      matchAny = filterArguments.isMatchAny();
    }

    if (matchAny) {
      m_radAny.setSelected(true);
    } else {
      m_radAll.setSelected(true);
    }

    m_chkSyns.setSelected(filterArguments != null && filterArguments.isIncludeSynonyms());
    // Synonym support is taken from the saved arguments, while the override box below is shown
    // according to the details object.
    m_chkSyns.setVisible(filterArguments != null && filterArguments.isSupportsSynonyms());
    
    m_chkOverrideSchemaFilter.setSelected(filterArguments != null && filterArguments.isOverrideSchemaFilter());
    m_chkOverrideSchemaFilter.setVisible(m_details.isSupportsSchemaFilters());

    // Guarantees at least one row, so the page never opens empty.
    if (m_panels.size() == 0) {
      addRow(null);
    }
  }

  /**
   * A null argument means a new row built on the default attribute; the row is appended at the end
   * of m_panels.
   */
  private void addRow(QueryAttributeInstance arg) {
    if (arg == null) {
      QueryParameter p = m_attrs.get(m_defaultAttr);
      arg = new QueryAttributeInstance(p);
    }

    FilterEntryPanel panel = new FilterEntryPanel();
    panel.init(m_details, arg, m_params);
    m_panels.add(panel);

    refreshRows();

    // Moving focus into the new row makes PanelListener mark it current and refresh the button
    // states.
    panel.getDefaultFocusComponent().requestFocusInWindow();
  }

  /**
   * Returns the first row's focus component, or null before any row exists.
   */
  Component getInitialFocusComponent() {
    Component c = null;
    if( m_panels.size() > 0 ){
      c = m_panels.get(0).getDefaultFocusComponent();
    }
    return c;
  }
  
  
  /**
   * Rebuilds the visible list from m_panels in list order; the reorder and remove actions depend
   * on this to show their changes. updateUI makes the panel lay itself out again.
   */
  private void refreshRows() {
    m_panelAttributes.removeAll();
    for (FilterEntryPanel panel : m_panels) {
      m_panelAttributes.add(panel);
    }
    m_panelAttributes.updateUI();
  }

  /**
   * Example with 3 rows and the current row at index 0: remove on, up off, down on. With one row,
   * remove is off. Nothing changes while no row has had focus.
   */
  private void updateButtons() {
    if (m_currPanel != null) {
      int size = m_panels.size();
      m_btnRemove.setEnabled(size > 1);

      int i = m_panels.indexOf(m_currPanel);
      m_btnUp.setEnabled(i > 0);
      m_btnDown.setEnabled(i < size - 1);
    }
  }

  private void jbInit() throws Exception {
    // Track which entry panel owns the focus so the buttons act on it
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .addPropertyChangeListener("focusOwner", m_listener);
    this.setLayout(m_layMain);
    m_panelButtons.setLayout(m_layoutButtons);
    m_panelButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // All four buttons share this 28 by 25 preferred size.
    Dimension buttonDim = new Dimension(28, 25);
    m_btnAdd.setActionCommand(CMD_ADD);
    m_btnAdd.addActionListener(m_listener);
    m_btnAdd.setPreferredSize(buttonDim);
    m_btnAdd.setIcon(OracleIcons.getIcon("add.png"));
    m_btnAdd.setToolTipText(FilterResources.getString("TOOLTIP_ADD_CRITERIA"));
    m_btnRemove.setActionCommand(CMD_REMOVE);
    m_btnRemove.addActionListener(m_listener);
    m_btnRemove.setPreferredSize(buttonDim);
    m_btnRemove.setIcon(OracleIcons.getIcon("delete.png"));
    m_btnRemove.setToolTipText(FilterResources.getString("TOOLTIP_REMOVE_CRITERIA"));
    m_btnUp.setActionCommand(CMD_UP);
    m_btnUp.addActionListener(m_listener);
    m_btnUp.setPreferredSize(buttonDim);

    m_btnUp.setIcon(ComponentArb.getIcon(0));
    m_btnUp.setToolTipText(FilterResources.getString("TOOLTIP_MOVE_CRITERIA_UP"));
    m_btnDown.setActionCommand(CMD_DOWN);
    m_btnDown.addActionListener(m_listener);
    m_btnDown.setPreferredSize(buttonDim);
    m_btnDown.setIcon(ComponentArb.getIcon(1));
    m_btnDown.setToolTipText(FilterResources.getString("TOOLTIP_MOVE_CRITERIA_DOWN"));
    m_scrContent.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    m_panelAttributes.setLayout(m_layoutAttributes);
    m_pnlMatch.setLayout(m_layMatch);
    m_radAny.setText(FilterResources.getString("LABEL_MATCH_ANY"));
    // Both radio buttons join one ButtonGroup, so exactly one match mode is selected at a time.
    m_grpMatch.add(m_radAny);
    m_radAll.setText(FilterResources.getString("LABEL_MATH_ALL"));
    m_lblTop.setText(FilterResources.getString("LABEL_FILTER_INSTRUCTIONS"));
    m_chkSyns.setText(FilterResources.getString("LABEL_INCLUDE_SYNS"));
    m_chkOverrideSchemaFilter.setText(FilterResources.getString("LABEL_OVERRIDE_FILTER"));
    m_grpMatch.add(m_radAll);
    m_panelButtons.add(m_btnAdd,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
                                              0));
    m_panelButtons.add(m_btnRemove,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0,
                                              0));
    m_panelButtons.add(m_btnUp,
                       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0,
                                              0));
    // Only the down button has a vertical weight, so spare height falls below it and the buttons
    // stay packed at the top.
    m_panelButtons.add(m_btnDown,
                       new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0,
                                              0));
    this.add(m_panelButtons, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));
    m_scrContent.getViewport().add(m_panelAttributes, null);
    // The internal padding of 335 by 265 gives the scrolling list of rows a usable minimum size.
    this.add(m_scrContent, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(0, 0, 0, 0), 335, 265));
    m_pnlMatch.add(m_radAny, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                                    0, 0));
    m_pnlMatch.add(m_radAll, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
                                                    0, 0));
    m_pnlMatch.add(m_lblTop, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 0, 0, 5), 0, 0));
    this.add(m_pnlMatch, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 5, 0), 0, 0));
    this.add(m_chkSyns, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
                                                    0, 0));
    this.add(m_chkOverrideSchemaFilter, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
                                                    0, 0));
  }

  @Override
  public void onEntry(TraversableContext context) {
    super.onEntry(context);
    // The three context keys must match the ones other pages use; onExit writes back under
    // "FilterCommand.ARGS".
    init((FilterDetails)context.find("FilterAndSortPanel.FILTER_DETAILS_KEY"),
         (Query)context.find("FilterCommand.QUERY"), (FilterArguments)context.find("FilterCommand.ARGS"));
  }

  @Override
  public void onExit(TraversableContext context) throws TraversalException {
    super.onExit(context);

    // Rows whose commit returns null are left out of the saved arguments.
    List<QueryAttributeInstance> args = new ArrayList<QueryAttributeInstance>();
    for (FilterEntryPanel panel : m_panels) {
      QueryAttributeInstance arg = panel.commit();
      if (arg != null) {
        args.add(arg);
      }
    }

    FilterArguments filterArguments = new FilterArguments();
    filterArguments.setQueryArguments(args.toArray(new QueryAttributeInstance[args.size()]));
    filterArguments.setMatchAny(m_radAny.isSelected());
    filterArguments.setIncludeSynonyms(m_chkSyns.isSelected());
    // Saving the checkbox's visibility carries synonym support forward, so init can read it back
    // on the next entry.
    filterArguments.setSupportsSynonyms(m_chkSyns.isVisible());
    filterArguments.setOverrideSchemaFilter(m_chkOverrideSchemaFilter.isSelected());
    context.put("FilterCommand.ARGS", filterArguments);
  }

  /**
   * Serves both as the button action listener and as the global focus-owner listener registered in
   * jbInit.
   */
  private class PanelListener implements ActionListener, PropertyChangeListener {
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if (CMD_ADD.equals(command)) {
        addRow(null);
      } else {
        // If no row has had focus, idx is -1 and none of the branches below changes anything.
        int idx = m_panels.indexOf(m_currPanel);
        if (CMD_REMOVE.equals(command)) {
          if (m_panels.remove(m_currPanel)) {
            refreshRows();
            FilterEntryPanel next =
              m_panels.get(idx >= m_panels.size() ? m_panels.size() - 1 : idx);
            if (next != null) {
              // The button states are refreshed only once this focus request lands in the row and
              // propertyChange fires.
              next.getDefaultFocusComponent().requestFocusInWindow();
            }
          }
        } else if (CMD_UP.equals(command)) {
          if (idx > 0) {
            // Remove then insert one slot earlier: with the current row at index 2, it ends up at
            // index 1.
            m_panels.remove(idx);
            m_panels.add(idx - 1, m_currPanel);
            refreshRows();
            updateButtons();
          }
        } else if (CMD_DOWN.equals(command)) {
          if (idx >= 0 && idx < m_panels.size() - 1) {
            m_panels.remove(idx);
            m_panels.add(idx + 1, m_currPanel);
            refreshRows();
            updateButtons();
          }
        }
      }
    }

    public void propertyChange(PropertyChangeEvent e) {
      // The new focus owner can be null or outside any row, for example the buttons themselves.
      // getAncestorOfClass then returns null and m_currPanel is kept, so clicking a button still
      // acts on the last focused row.
      Object comp = e.getNewValue();
      FilterEntryPanel panel =
        (FilterEntryPanel)SwingUtilities.getAncestorOfClass(FilterEntryPanel.class,
                                                            (Component)comp);
      if (panel != null && panel != m_currPanel) {
        m_currPanel = panel;
        updateButtons();
      }
    }
  }
}
