/*
 * Builds a panel that shows a JTable in a scroll pane beside an optional column of add/remove and
 * first/previous/next/last buttons, and passes each button click to a
 * TableActionControlPanelController. The constructor wires the buttons and the table's selection
 * listener, then lays out the panel and sets button states. setButtons and setTitle rebuild the
 * layout from the shared buttonMask and title fields. Every selection change or setEnabled call
 * recomputes which buttons are enabled from the selected row and the model's row count, then
 * reapplies visibility from the mask, which also rebuilds the layout.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.Header;
import oracle.javatools.ui.HeaderPanel;

/**
 * A GUI component consisting of a JTable within a JScrollPane, and a
 * button panel consisting of add/remove, first/previous/next/last buttons
 */
public class TableActionControlPanel extends JPanel implements LayoutControl
{
  private static final long serialVersionUID = 1L;

  /** Flag representing the "add" button */
  public static final int ADD_BUTTON = 0x01;

  /** Flag representing the "remove" button */
  public static final int DELETE_BUTTON = 0x02;

  /** Flag representing the "first" button */
  public static final int FIRST_BUTTON = 0x04;

  /** Flag representing the "previous" button */
  public static final int PREVIOUS_BUTTON = 0x08;

  /** Flag representing the "next" button */
  public static final int NEXT_BUTTON = 0x10;

  /** Flag representing the "last" button */
  public static final int LAST_BUTTON = 0x20;

  /** Flag representing the "add" and "remove" buttons */
  public static final int ADD_DELETE_BUTTONS = ADD_BUTTON|DELETE_BUTTON;

  /** Flag representing the "first", "previous", "next" and "last" buttons */
  public static final int SHUTTLE_BUTTONS = FIRST_BUTTON|PREVIOUS_BUTTON|NEXT_BUTTON|LAST_BUTTON;

  /** Flag representing all buttons */
  public static final int ALL_BUTTONS = ADD_DELETE_BUTTONS|SHUTTLE_BUTTONS;

  private JScrollPane scrollPane = new JScrollPane();
  private JTable table;

  /**
   * The same model given to the table; setButtonStates reads its row count, and a null model
   * leaves every button disabled.
   */
  private TableModel tableModel;
  /**
   * May be null, in which case button clicks are ignored by the handlers below.
   */
  private TableActionControlPanelController controller;

  private JButton addButton    = new JButton();
  private JButton removeButton = new JButton();
  private JButton firstButton  = new JButton();
  private JButton prevButton   = new JButton();
  private JButton nextButton   = new JButton();
  private JButton lastButton   = new JButton();
  private JPanel  tablePanel   = LayoutControl.GBC.createPanel();
  private JPanel  buttonPanel  = LayoutControl.GBC.createPanel();
  private LayoutManager layout = new BorderLayout();
  private TableListSelectionListener tableListSelectionListener = new TableListSelectionListener();
  /**
   * Starts at 0, so no button column is laid out until setButtons is called with at least one
   * flag.
   */
  private int buttonMask = 0;
  private String title;

  /**
   * Create a new instance of TableActionControlPanel
   * @param visibleRows no. of visible rows will control table size
   */
  public TableActionControlPanel(TableModel tableModel, TableActionControlPanelController controller,
                                 final int visibleRows)
  {
    // A negative count, as passed by the two-argument constructor, keeps a plain JTable and fixes
    // the scroll pane's preferred size at 18x22 pixels, so the surrounding layout decides its real
    // size.
    if( visibleRows < 0 )
    {
      // default sizing with a small fixed preferred size
      table = new JTable();
      scrollPane.setPreferredSize(new Dimension(18, 22));
    }
    else
    {
      table = new JTable()
      {
        private static final long serialVersionUID = 1L;
        
        @Override
        public Dimension getPreferredScrollableViewportSize()
        {
          // Viewport height is row height times visibleRows, e.g. 16-pixel rows and visibleRows 5
          // give 80 pixels, while width follows the table's own preferred width; visibleRows 0
          // gives a zero-height viewport.
          return new Dimension((int) getPreferredSize().getWidth(),
                               getRowHeight() * visibleRows );
        }
      };
    }

    this.tableModel = tableModel;
    this.controller = controller;

    // Any exception from jbInit is printed and swallowed, so construction always completes even if
    // wiring stopped partway.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Create a new instance of TableActionControlPanel
   */
  public TableActionControlPanel(TableModel tableModel, TableActionControlPanelController controller )
  {
    this( tableModel, controller, -1 );
  }

  private void jbInit() throws Exception
  {
    addButton.setName("addButton");
    removeButton.setName("removeButton");
    firstButton.setName("firstButton");
    prevButton.setName("prevButton");
    nextButton.setName("nextButton");
    lastButton.setName("lastButton");
    table.setName("table");
    // Makes the table stop a cell edit when focus leaves it, so a value typed before clicking a
    // button reaches the model.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    scrollPane.setName("scrollPane");

    addButton.setIcon(OracleIcons.getIcon("add.png"));
    addButton.setMargin(new Insets(0, 0, 0, 0));
    addButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          addButton_actionPerformed(e);
        }
      });

    removeButton.setIcon(OracleIcons.getIcon("delete.png"));
    removeButton.setMargin(new Insets(0, 0, 0, 0));
    removeButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          removeButton_actionPerformed(e);
        }
      });

    firstButton.setIcon(OracleIcons.getIcon("first.png"));
    firstButton.setMargin(new Insets(0, 0, 0, 0));
    firstButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          firstButton_actionPerformed(e);
        }
      });

    prevButton.setIcon(OracleIcons.getIcon("previous.png"));
    prevButton.setMargin(new Insets(0, 0, 0, 0));
    prevButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          prevButton_actionPerformed(e);
        }
      });

    nextButton.setIcon(OracleIcons.getIcon("next.png"));
    nextButton.setMargin(new Insets(0, 0, 0, 0));
    nextButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          nextButton_actionPerformed(e);
        }
      });

    lastButton.setIcon(OracleIcons.getIcon("last.png"));
    lastButton.setMargin(new Insets(0, 0, 0, 0));
    lastButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          lastButton_actionPerformed(e);
        }
      });

    // Every selection change re-runs setButtonStates; the initial states are set at the end of
    // jbInit, after layout.
    table.getSelectionModel().addListSelectionListener(tableListSelectionListener);
    table.setModel(tableModel);
    scrollPane.setViewportView(table);
    updateLayout();
    setButtonStates();
  }

  /**
   * Update the layout of the panel
   */
  private void updateLayout()
  {
    // Clears both this panel and the table panel first, because setButtons, setTitle and each
    // selection change call this again and would otherwise stack duplicate components.
    removeAll();
    JPanel newPanel = null;
    tablePanel.removeAll();
    tablePanel.add( scrollPane,
                    GBC.gbc(0, 0, 1, 1, GBC.Inset.FIRST_LINE_START_COMP,
                                    GBC.Fill.XY, GBC.Spring.XY) );

    // True when any of the six flags is set; bits outside ALL_BUTTONS are ignored.
    if( (buttonMask & ALL_BUTTONS) > 0 )
    {
      buttonPanel.removeAll();
      int row = 0;
      // The first button in the column gets first-line insets and later ones line-start insets, so
      // with no add/remove pair the first button takes the first-line insets.
      GBC.Inset insets = GBC.Inset.FIRST_LINE_START_COMP;

      // Either flag adds both buttons; setButtons hides whichever one is not in the mask.
      if( (buttonMask & ADD_DELETE_BUTTONS) > 0 )
      {
        buttonPanel.add( addButton, GBC.gbc(0, row++, 1, 1, insets) );
        insets = GBC.Inset.LINE_START_COMP;
        buttonPanel.add( removeButton, GBC.gbc(0, row++, 1, 1, insets) );
      }

      // With all buttons the rows are add 0, remove 1, spring 2, first 3, previous 4, next 5, last
      // 6, spring 7, so the shuttle group sits apart from the add/remove pair.
      GBC.addVSpring(buttonPanel, row++);

      if( (buttonMask & SHUTTLE_BUTTONS) > 0 )
      {
        buttonPanel.add( firstButton, GBC.gbc(0, row++, 1, 1, insets) );
        insets = GBC.Inset.LINE_START_COMP;
        buttonPanel.add( prevButton, GBC.gbc(0, row++, 1, 1, insets) );
        buttonPanel.add( nextButton, GBC.gbc(0, row++, 1, 1, insets) );
        buttonPanel.add( lastButton, GBC.gbc(0, row++, 1, 1, insets) );
        GBC.addVSpring(buttonPanel, row++);
      }

      tablePanel.add(buttonPanel, GBC.gbc(1, 0, 1, 1,
                                      GBC.Inset.FIRST_LINE_CONTROL2BUTTON_COMP,
                                      GBC.Fill.Y));
    }

    // A non-null title wraps the table panel in an expanded header that cannot be collapsed; a
    // null title shows the table panel directly.
    if( title != null )
    {
      HeaderPanel hp = new HeaderPanel();
      hp.getHeader().setLevel(Header.Level.DIALOG);
      hp.getHeader().setText(title);
      hp.getHeader().setExpanded(true);
      hp.getHeader().setExpandable(false);

      hp.setHostedComponent(tablePanel);
      newPanel = hp;
    }
    else
    {
      newPanel = tablePanel;
    }

    setLayout(layout);
    add( newPanel, BorderLayout.CENTER );
  }

  /**
   * Set which buttons are shown
   * @param buttons bit mask 0x01 = ADD_BUTTON, 0x02 = DELETE_BUTTON etc.
   *          ADD_BUTTON, DELETE_BUTTON, FIRST_BUTTON, PREVIOUS_BUTTON, NEXT_BUTTON, LAST_BUTTON
   */
  public void setButtons( int buttons )
  {
    // Stores the mask, shows each button whose bit is set, then rebuilds and revalidates the
    // layout so the button column appears or disappears.
    buttonMask = buttons;
    addButton.setVisible( (buttons & ADD_BUTTON) == ADD_BUTTON );
    removeButton.setVisible( (buttons & DELETE_BUTTON) == DELETE_BUTTON );
    firstButton.setVisible( (buttons & FIRST_BUTTON) == FIRST_BUTTON );
    prevButton.setVisible( (buttons & PREVIOUS_BUTTON) == PREVIOUS_BUTTON );
    nextButton.setVisible( (buttons & NEXT_BUTTON) == NEXT_BUTTON );
    lastButton.setVisible( (buttons & LAST_BUTTON) == LAST_BUTTON );
    updateLayout();
    validate();
  }

  public int getButtons()
  {
    return buttonMask;
  }

  /**
   * Each handler forwards the raw ActionEvent; the panel itself never moves the selection, which
   * is left to the controller.
   */
  private void addButton_actionPerformed(ActionEvent e)
  {
    if( controller != null )
      controller.addButtonPressed(e);
  }

  private void removeButton_actionPerformed(ActionEvent e)
  {
    if( controller != null )
      controller.removeButtonPressed(e);
  }

  private void firstButton_actionPerformed(ActionEvent e)
  {
    if( controller != null )
      controller.firstButtonPressed(e);
  }

  private void prevButton_actionPerformed(ActionEvent e)
  {
    if( controller != null )
      controller.previousButtonPressed(e);
  }

  private void nextButton_actionPerformed(ActionEvent e)
  {
    if( controller != null )
      controller.nextButtonPressed(e);
  }

  private void lastButton_actionPerformed(ActionEvent e)
  {
    if( controller != null )
      controller.lastButtonPressed(e);
  }

  /**
   * Callbacks for the six buttons, each receiving the button's ActionEvent.
   */
  public interface TableActionControlPanelController
  {
    public void addButtonPressed(ActionEvent e);
    public void removeButtonPressed(ActionEvent e);
    public void firstButtonPressed(ActionEvent e);
    public void previousButtonPressed(ActionEvent e);
    public void nextButtonPressed(ActionEvent e);
    public void lastButtonPressed(ActionEvent e);
  }

  public JTable getTable()
  {
    return table;
  }

  /**
   * Cascades the enabled state to the table and recomputes button states, so disabling the panel
   * disables every button.
   */
  public void setEnabled(boolean isEnabled)
  {
    super.setEnabled(isEnabled);
    table.setEnabled(isEnabled);
    setButtonStates();
  }

  private void setButtonStates()
  {
    // Add stays enabled whenever the panel is enabled with a model, whether or not a row is
    // selected.
    if( isEnabled() && tableModel != null )
    {
      int row = table.getSelectedRow();
      addButton.setEnabled(true);
      if( row >= 0 )
      {
        // With 5 rows and row 4 selected, first and previous are enabled and next and last are not
        // (4 < 4 is false); with row 0 of a one-row table all four are disabled, while remove
        // stays enabled whenever any row is selected.
        firstButton.setEnabled(row != 0);
        prevButton.setEnabled(row != 0);
        nextButton.setEnabled(row < tableModel.getRowCount() - 1);
        lastButton.setEnabled(row < tableModel.getRowCount() - 1);
        removeButton.setEnabled(true);
      }
      else                         // Nothing selected
      {
        firstButton.setEnabled(false);
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        lastButton.setEnabled(false);
        removeButton.setEnabled(false);
      }
    }
    else
    {
      // component is disabled
      addButton.setEnabled(false);
      removeButton.setEnabled(false);
      firstButton.setEnabled(false);
      prevButton.setEnabled(false);
      nextButton.setEnabled(false);
      lastButton.setEnabled(false);
    }

    // update visibility of buttons
    setButtons( buttonMask );
  }

  /**
   * Keeps button states in step with the selection, including during drag selection, since it does
   * not check whether the value is still adjusting.
   */
  private class TableListSelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      setButtonStates();
    }
  }

  /**
   * Optionally set a title for the panel. If a non null title
   * is set, a header panel will be rendered around the table
   * panel and the title shown as the text of the panel
   */
  public void setTitle(String title)
  {
    // Rebuilds the layout so the header is added or, with null, removed.
    this.title = title;
    updateLayout();
  }
}
