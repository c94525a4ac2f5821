/*
 * Shows a wizard step with instruction text above a shuttle. Its left list holds the available
 * columns and its right, reorderable list holds the chosen ones. onEntry reads columns from the
 * wizard context and fills both lists through populateShuttle, and onExit writes both lists back
 * so a later visit can restore them. Every change to the chosen list, whether a selection or a
 * shuttle move, recomputes the wizard buttons: the second flag passed to wizardEnableButtons is
 * true only while at least one column is chosen. That logic reads m_ctx, which only onEntry sets,
 * so onEntry must run before the user interacts with the lists.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.bali.ewt.shuttle.ShuttleEvent;
import oracle.bali.ewt.shuttle.ShuttleListener;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Import wizard step that lets the user choose which of the available
 * columns are used.
 */
public class ColumnShuttlePanel extends DefaultTraversablePanel
{
  /**
   * Holds the DATA_COLUMNS array from the last onEntry, which fills the available list when no
   * earlier choice is stored.
   */
  private Column[] columns;
  private static final long serialVersionUID = 1491043340600879948L;
  @SuppressWarnings({ "unused", "hiding" })
  private static final String HTMLCONTENT = "text/html";
  private DefaultListModel fromModel;
  private DefaultListModel toModel;
  private JList fromList;
  private JList toList;
  private ListPicker fromPicker;
  private ReorderableListPicker toPicker;
  /**
   * Context from the latest onEntry, read by both the selection listener and fixButtons.
   */
  private TraversableContext m_ctx;

  public ColumnShuttlePanel()
  {
    super();
    setLayout(new BorderLayout());
    add(createInstructions(), BorderLayout.NORTH);
    add(createShuttle(), BorderLayout.CENTER);
    // Renderers are set here because both lists exist only after createShuttle has returned.
    fromList.setCellRenderer(new SourceColumnRenderer());
    toList.setCellRenderer(new SourceColumnRenderer());
  }

  /**
   * The pane is read-only and not focusable, so the instruction text acts like a label and
   * keyboard traversal skips it.
   */
  private JTextPane createInstructions()
  {
    JTextPane textPane = new JTextPane();
    textPane.setText(DataImportArb.getString("SHUTTLE_INFO"));
    textPane.setEditable(false);
    textPane.setOpaque(false);
    textPane.setRequestFocusEnabled(false);
    textPane.setFocusable(false);
    return textPane;
  }

  /**
   * Standalone preview that shows the panel without calling onEntry, so both lists are empty. The
   * loop prints nothing, because getSelected returns a zero-length array, not null.
   */
  public static void main(String[] args)
  {
    ColumnShuttlePanel newPanel = new ColumnShuttlePanel();
    JFrame frame = new JFrame("ColumnShuttle");
    frame.setLayout(new java.awt.GridBagLayout());
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().setLayout(new GridLayout(1, 1));
    frame.getContentPane().add(newPanel);
    frame.setSize(newPanel.getPreferredSize());
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    Column[] listSelected = newPanel.getSelected();
    if (listSelected != null)
    {
      for (int i = 0; i < listSelected.length; i++)
      {
        System.out.println(listSelected[i]);
      }
    }
  }

  /**
   * Used internally to create the components of the Shuttle Dual List Picker
   * 
   * @return A populated Shuttle Dual List Picker
   */
  private Shuttle createShuttle()
  {
    Shuttle shuttle = new Shuttle();
    fromModel = new DefaultListModel();
    toModel = new DefaultListModel();
    fromList = new JList();
    toList = new JList();
    // A selection change in the chosen list applies the same rule as fixButtons: the second flag
    // is true only while toModel holds at least one column.
    toList.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent lse)
        {
          if (toModel.size() > 0) {
              m_ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
          } else {
              m_ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
          }
        }
      });
    fromPicker = new ListPicker(fromList);
    toPicker = new ReorderableListPicker(toList);
    shuttle.setToPicker(toPicker);
    shuttle.setFromPicker(fromPicker);
    fromList.setModel(fromModel);
    toList.setModel(toModel);
    // Moves, removals and reorders all end in fixButtons, so the buttons follow the chosen count
    // however it changed.
    shuttle.addShuttleListener(new ShuttleListener()
      {
        public void shuttleItemsMoved(ShuttleEvent event)
        {
            fixButtons();
        }

        public void shuttleItemsRemoved(ShuttleEvent event)
        {
            fixButtons();
        }

        public void shuttleItemsReordered(ShuttleEvent event)
        {
            fixButtons();
        }
      });
    shuttle.add(new JLabel(DataImportArb.getString("SHUTTLE_AVAIL_COLUMNS")),
      "FromHeader");
    shuttle.add(new JLabel(DataImportArb.getString("SHUTTLE_CHOSEN_COLUMNS")),
      "ToHeader");
    return shuttle;
  }
  /**
   * Example: moving the last chosen column back to the available list leaves toModel empty, so the
   * call becomes (true, false, false).
   */
  private void fixButtons()
  {
      if (toModel.size() > 0) {
          m_ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
      } else {
          m_ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
          
      }
  }

  /**
   * Populate the models for the Columns available and chosen
   * 
   * @param selectable Columns available for selection
   * @param selected Columns already selected
   */
  public void populateShuttle(Column[] selectable, Column[] selected)
  {
    // Both models are cleared first, so each call replaces the lists rather than adding to them. A
    // null array leaves that list empty.
    fromModel.removeAllElements();
    toModel.removeAllElements();
    if (selectable != null)
    {
      for (int i = 0; i < selectable.length; i++)
      {
        fromModel.add(i, selectable[i]);
      }
    }
    if (selected != null)
    {
      for (int i = 0; i < selected.length; i++)
      {
        toModel.add(i, selected[i]);
      }
    }

  }

  /**
   * Get the list of selected columns
   */
  public Column[] getSelected()
  {
    // Copies the chosen list in its displayed order, which the reorderable picker lets the user
    // change. An empty list yields a zero-length array.
    Column[] cols = new Column[toModel.getSize()];
    for (int i = 0; i < toModel.getSize(); i++)
    {
      cols[i] = (Column) toModel.get(i);
    }
    return cols;
  }

  /**
   * Get the list of selectable columns
   */
  public Column[] getSelectableColumns()
  {
    // Copies the available list in displayed order, giving a zero-length array when it is empty.
    Column[] cols = new Column[fromModel.getSize()];
    for (int i = 0; i < fromModel.getSize(); i++)
    {
      cols[i] = (Column) fromModel.get(i);
    }
    return cols;
  }

  public void onEntry(TraversableContext ctx)
  {
   m_ctx = ctx;
   // Buttons start with the second flag true, and each branch below then corrects them for the
   // list contents.
   m_ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
    // LOAD_METHOD must be in the context as an Integer, since it is cast and unboxed here.
    int loadMethod = ((Integer) m_ctx.get("LOAD_METHOD")).intValue();
    columns = (Column[]) ctx.get("DATA_COLUMNS");
    Object selectedColumns = ctx.get("SELECTED_COLUMNS");
    // SELECTED_COLUMNS is present once onExit has stored it, so a revisit restores both lists as
    // the user left them.
    if (selectedColumns != null)
    {
      populateShuttle((Column[]) ctx.get("SELECTABLE_COLUMNS"),
        (Column[]) ctx.get("SELECTED_COLUMNS"));
      fixButtons();
    }
    else
    {
      // With no stored choice, every data column starts as available and none as chosen, so the
      // second flag is turned off.
      populateShuttle(columns, null);
      m_ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
    }
  }

  public void onExit(TraversableContext ctx) throws TraversalException
  {
    // Both lists are saved because onEntry rebuilds the available list from SELECTABLE_COLUMNS,
    // not DATA_COLUMNS, whenever SELECTED_COLUMNS exists.
    ctx.put("SELECTED_COLUMNS", getSelected());
    ctx.put("SELECTABLE_COLUMNS", getSelectableColumns());
  }
}
