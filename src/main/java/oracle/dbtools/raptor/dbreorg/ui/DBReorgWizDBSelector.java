/*
 * Builds the first wizard page, where the user picks a source connection, one of three
 * reorganization types and whether to jump straight to the summary. Choosing a connection in the
 * combo box starts a background task that opens it, with a wait cursor showing meanwhile; a failed
 * or cancelled attempt clears the selection. onEntry builds the controls only on the first entry.
 * onExit opens the chosen connection again and refuses to leave without it, then stores the
 * connection, its name and a shared ExtractListModel tagged with the reorg type in the traversal
 * context for the later pages. getExitTransition then names the next wizard state.
 */
package oracle.dbtools.raptor.dbreorg.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.border.TitledPane;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.OracleConnectionComboBox;
import oracle.dbtools.raptor.dbdiff.Messages;
import oracle.dbtools.raptor.dbreorg.DBReorgArb;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.controls.WaitCursor;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

public class DBReorgWizDBSelector extends DefaultTraversablePanel {
  private static final long serialVersionUID = 1L;

  /**
   * When checked, getExitTransition skips the middle steps and goes to the summary.
   */
  private final JCheckBox cbBlockFinish = new JCheckBox();
  /**
   * Created on the first exit and reused on later exits, so whatever the later pages store in it
   * survives moving back and forth.
   */
  private ExtractListModel _listModel;
  private OracleConnectionComboBox sourceConnSelector = new OracleConnectionComboBox();
  /**
   * Makes the controls get built only once, however often the page is entered.
   */
  private boolean _first = true;

  private JRadioButton _schemaobjects = new JRadioButton();
  private JRadioButton _schema = new JRadioButton();
  private JRadioButton _tablespace = new JRadioButton();
  
  /**
   * For each newly selected, non-empty connection name, opens the connection in a background task.
   * Deselect events and empty names are ignored.
   */
  private void createValidator(final DBConnectionComboBox connSelector) {
    final JComboBox cb = connSelector.getJComboBox();

    cb.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // The cast relies on the combo box items being connection name strings.
        final String cName = (String)e.getItem();

        if ((e.getStateChange() == ItemEvent.SELECTED) && (ModelUtil.hasLength(cName))) {
          WaitCursor wc = new WaitCursor(DBReorgWizDBSelector.this);
          // The task can be cancelled and shows in the task viewer. Its result is always null;
          // only success, failure or cancel matters.
          RaptorTask connTask = new RaptorTask<Void>(Messages.getString("DiffWizDBSelector.0"), true, IRaptorTaskRunMode.TASKVIEWER) //$NON-NLS-1$
          {
            protected Void doWork() throws TaskException
            {
              try {
                Connections.getInstance().getConnection(cName);
              }
              catch (DBException ex) {
                throw new TaskException(ex);
              }
              return null;
            }
          };
          // The callbacks can run off the event thread, which is why cleanup posts its Swing work
          // with invokeLater.
          connTask.getDescriptor().addListener(new RaptorTaskAdapter() {
            public void taskCancelled(RaptorTaskEvent rte) {
              cleanup(true);
            }

            public void taskFailed(RaptorTaskEvent rte) {
              Throwable cause = rte.getThrowable();
              // Walks down nested DBExceptions to the innermost cause that is still an Exception,
              // so the handler reports the underlying error. It stops when the cause is null or
              // not an Exception. Example: a DBException wrapping a SQLException yields the
              // SQLException.
              while ((cause instanceof DBException)) {
                Throwable root = cause.getCause();
                if (!(root instanceof Exception))
                  break;
                cause = root;
              }

              ExceptionHandler.handleException((Exception)cause);

              cleanup(true);
            }

            public void taskFinished(RaptorTaskEvent rte) {
              cleanup(false);
            }

            private void cleanup(final boolean failure) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  wc.hide();
                  if (failure)
                  {
                    // Leaves no connection selected, so the user has to choose again. The
                    // resulting deselect event is ignored by the listener, so it starts no new
                    // task.
                    cb.setSelectedIndex(-1);
                  }
                }
              });
            }
          });
          // The cursor shows before the task is queued, and cleanup hides it whichever way the
          // task ends.
          wc.show();
          RaptorTaskManager.getInstance().addTask(connTask);
        }
      }
    });
  }

  public void onEntry(TraversableContext tc) {
    if (_first) {
      _first = false;
      _schemaobjects.setText(StringUtils.stripMnemonic(DBReorgArb.getString(DBReorgArb.SCHEMA_OBJECT)));
      _schemaobjects.setMnemonic(StringUtils.getMnemonicKeyCode(DBReorgArb.getString(DBReorgArb.SCHEMA_OBJECT)));
      // Schema objects is the default type.
      _schemaobjects.setSelected(true);

      _schema.setText(StringUtils.stripMnemonic(DBReorgArb.getString(DBReorgArb.SCHEMA)));
      _schema.setMnemonic(StringUtils.getMnemonicKeyCode(DBReorgArb.getString(DBReorgArb.SCHEMA)));

      _tablespace.setText(StringUtils.stripMnemonic(DBReorgArb.getString(DBReorgArb.TABLESPACE)));
      _tablespace.setMnemonic(StringUtils.getMnemonicKeyCode(DBReorgArb.getString(DBReorgArb.TABLESPACE)));

      // The group keeps the three type choices mutually exclusive.
      ButtonGroup group = new ButtonGroup();
      group.add(_schemaobjects);
      group.add(_schema);
      group.add(_tablespace);

      JPanel panelType = new JPanel();
      panelType.setLayout(new GridBagLayout());
      panelType.add(_schemaobjects, new GridBagConstraints(0, 0, 1, 1, 0.7D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      panelType.add(_schema, new GridBagConstraints(0, 1, 1, 1, 0.7D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
      panelType.add(_tablespace, new GridBagConstraints(0, 2, 1, 1, 0.7D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

      TitledPane typePanel= new TitledPane(new JLabel(DBReorgArb.getString(DBReorgArb.TYPE_TITLE)), panelType);

      // The listener is attached before the selection is cleared. Clearing fires only a deselect,
      // which the listener ignores, so no connection is opened on startup.
      createValidator(sourceConnSelector);
 
      // Starts with no connection chosen.
      sourceConnSelector.getJComboBox().setSelectedIndex(-1);

      setLayout(new GridBagLayout());

      JLabel lab1 = new JLabel(StringUtils.stripMnemonic(DBReorgArb.getString(DBReorgArb.S_CON_LABEL)));
      lab1.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DBReorgArb.getString(DBReorgArb.S_CON_LABEL)));
      lab1.setLabelFor(sourceConnSelector.getJComboBox());

      add(lab1, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      add(sourceConnSelector.getJComboBox(), new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 6, 5, 
          0), 0, 0));
      
      add(typePanel,  new GridBagConstraints(0,2,2,1,0.0D,0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10,0,5,0), 0, 0));

      ResourceUtils.resButton(cbBlockFinish, DBReorgArb.getString(DBReorgArb.GOTO_SUMMARY));

      add(cbBlockFinish, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 0, 0, 0), 0, 0));

    }

    tc.getWizardCallbacks().wizardEnableButtons(false, true, false);
  }

  /**
   * Turns the selected radio button into the REORG_TYPE value. TABLESPACE is the fallback when
   * neither of the first two buttons is selected.
   */
  private String getType()
  {
    String type;
    if (_schemaobjects.isSelected()) {
      type = "OBJECT";
    } else {
      if (_schema.isSelected()) {
        type = "SCHEMA";
      }
      else
        type = "TABLESPACE";
    }
    return type;
  }

  public void onExit(TraversableContext tc) throws TraversalException {
    // On the first exit this sets up the model with data turned off and with DDL types whose
    // general show flag is off and whose table and index flags are on.
    if (_listModel == null) {
      _listModel = new ExtractListModel();
      _listModel.isDataEnabled(false);
      DDLTypes types = new DDLTypes();
      types.setShow(false);
      types.setShowTable(true);
      types.setShowIndex(true);
      _listModel.setDDLTypes(types);
    }
    String currentConnectionName = sourceConnSelector.getCurrentConnectionName();
    Connection srcConn = null;
    if (currentConnectionName != null) {
      try {
        // Opens the connection again synchronously, although the selection listener has already
        // opened it in the background.
        srcConn = Connections.getInstance().getConnection(currentConnectionName);
      }
      catch (DBException ex) {
        // When opening fails, the selection is cleared and srcConn stays null, so the check below
        // stops the traversal.
        sourceConnSelector.getJComboBox().setSelectedIndex(-1);
      }
    }

    // This check also fails when no connection name is selected at all.
    if (srcConn == null) {
      throw new TraversalException(DBReorgArb.getString(DBReorgArb.NO_SOURCE_CONNECTION));
    }

    _listModel.setSourceConnName(currentConnectionName);

    // Later pages read these keys: the object shuttle reads SOURCE_CONNECTION_NAME and the summary
    // reads EXTRACT_LIST_MODEL.
    tc.put("SOURCE_CONNECTION_NAME", currentConnectionName);
    tc.put("SOURCE_CONNECTION", srcConn);

    _listModel.setProperty("REORG_TYPE", getType());

    tc.put("EXTRACT_LIST_MODEL", _listModel);
  }

  /**
   * These names must match the transitions in DBReorgWizMain. "Fin" leads to the summary state and
   * "A" leads to the types step.
   */
  public Object getExitTransition()
  {
    if (cbBlockFinish.isSelected()) {
      return "Fin";
    }
    return "A";
  }
}
