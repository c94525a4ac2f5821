/*
 * Shows the result of comparing database objects between a source and a destination connection,
 * and writes a script from the chosen differences. DbDiffEditor builds a toolbar and a split view
 * from the DbDiffObject list held by its DbDiffEditorNode. The top of the split is a check tree.
 * The bottom has two tabs: a side-by-side compare of the two create statements, and the script for
 * the selected object. Selecting a tree node or toggling a filter checkbox sets
 * _selectedDiffObject and calls refresh, which rebuilds both tabs. The generate action opens an
 * options dialog, and on apply it queues WriteDiffTask, which runs outputDiff in the background to
 * stream the checked objects' scripts to the chosen target and then opens it.
 */
package oracle.dbtools.raptor.dbdiff.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.dbdiff.DBDiffResources;
import oracle.dbtools.raptor.dbdiff.Messages;
import oracle.dbtools.raptor.dbdiff.editor.tree.CheckTreeManager;
import oracle.dbtools.raptor.dbdiff.editor.tree.DbDiffCheckTree;
import oracle.dbtools.raptor.dbdiff.models.DbDiffObject;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.ExportGenerationOutputStream;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.export.wizard.TargetOptionsPanel;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.config.EnvironOptions;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.CompareViewFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.compare.StreamType;
import oracle.jdevimpl.compare.CompareAddin;
import oracle.jdevimpl.compare.CompareInvocation;
import oracle.jdevimpl.compare.CompareUtil;

public class DbDiffEditor extends Editor {
  private JPanel _panel = new JPanel();
  private JPanel _ui = new JPanel();
  private Toolbar _toolbar = new Toolbar();

  private JLabel _connsLabel = new JLabel();
  /**
   * The two checkboxes together decide which objects the check tree lists. They start with equal
   * objects hidden and new objects shown.
   */
  JCheckBox _isShowEqualsCb = new JCheckBox(DBDiffResources.getString("DbDiffEditor_showEqual"),
                                            false);
  JCheckBox _isShowNewCb = new JCheckBox(DBDiffResources.getString("DbDiffEditor_showNew"), true);

  private DbDiffEditorNode _editorNode;

  /**
   * Refers to this instance, so the anonymous action in buildToolbar can call getGUI on the
   * editor.
   */
  private DbDiffEditor _editor;
  private DbDiffCheckTree _dbDiffCheckTree;
  private BasicEditorPane _sql;
  private CompareView _diff;
  /**
   * The object whose script and compare view are shown. When it is null, refresh clears both tabs.
   */
  private DbDiffObject _selectedDiffObject;
  /**
   * Holds the create-patch action's enabled state from before open, so close can restore it.
   */
  private boolean actionState;
  
  /**
   * The IDE's create-patch command. It stays disabled from open until close.
   */
  private IdeAction action = IdeAction.find(CompareAddin.getCreatePatchCommandID());

  /**
   * Line terminator, resolved and cached by getTerm on first use.
   */
  private String _EOL;

  private JPanel diffPanel = new JPanel(new GridBagLayout());
  /**
   * Used to append a fourteen-digit timestamp, from year down to second, to the preamble name, so
   * each run gets its own name.
   */
  private static final SimpleDateFormat S_DATEFORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
  /**
   * Set by the generate dialog and read later by the background task. _genOutputStream is only
   * created by outputDiff when there is something to write, and _destConnName is passed when the
   * written target is opened.
   */
  private TargetOptionsPanel _targetOptions;
  private TargetFormat _targetFormat;
  private ExportGenerationOutputStream _genOutputStream;
  private String _destConnName;

  private JEWTDialog _actionDialog;

  /**
   * Turns the editor's own scrolling off, because buildUI puts the tree and the tabs in their own
   * scroll panes.
   */
  public DbDiffEditor() {
    super();
    setEditorAttribute("scrollable", Boolean.FALSE);
    _editor = this;
    _panel.setLayout(new BorderLayout());
    HelpSystem.getHelpSystem().registerTopic(_ui, "f1_db_diffresults_html");

  }

  public boolean update(IdeAction ideAction, Context context) {
    return false;
  }

  /**
   * Needs the context node to be a DbDiffEditorNode whose diff objects are already set.
   * buildToolbar reads them for the connection label and buildUI builds the tree from them, so
   * both must run after the node is fetched. The toolbar goes at the top of the border layout and
   * the tree and tabs go in the centre.
   */
  public void open() {
    _editorNode = (DbDiffEditorNode)getContext().getNode();

    buildToolbar();
    _panel.add(_toolbar, BorderLayout.PAGE_START);
    buildUI();
    _panel.add(_ui);
    HelpSystem.getHelpSystem().registerTopic(_ui, "f1_db_diffresults_html");

    // The previous state is saved before disabling, so close can restore it.
    actionState = action.isEnabled();
    action.setEnabled(false);
  }
  
  public void close()
  {
    action.setEnabled(actionState);
    super.close();
  }


  /**
   * Each time the component is requested, both tabs are rebuilt from the current selection, and
   * then the same outer panel is returned.
   */
  public java.awt.Component getGUI() {
    refresh();
    return _panel;
  }

  /**
   * The script pane is made editable only while its text is replaced, and is locked again at the
   * end whichever branch runs. _sql must already exist, so buildSqlEditor has to have run before
   * the first call.
   */
  private void refresh() {
    _sql.setEditable(true);
    if (_selectedDiffObject != null) {
      ExtractObject extractObject = _selectedDiffObject.getExtractObject();
      // The script is chosen in this order. If the object can't be compared, the not-available
      // text is shown. If the object exists only in the source, or is changed, the alter script is
      // shown. Otherwise a single comment line says the objects are equal.
      if (!_selectedDiffObject.isAvailable())
        _sql.setText(_selectedDiffObject.getNotAvailable());
      else if (extractObject.isExistsSource() && !extractObject.isExistsDest())
        _sql.setText(_selectedDiffObject.getAlterRight());
      else if (_selectedDiffObject.isChanged())
        _sql.setText(_selectedDiffObject.getAlterRight());
      else
        _sql.setText("-- " + DBDiffResources.getString("DbDiffEditor_objectsEqual"));
      _sql.updateUI();

      // The left and right create statements become the two sides of the compare. A null or empty
      // statement gives an empty side.
      DiffTextCompareContributor leftContributor =
        new DiffTextCompareContributor(_selectedDiffObject.getCreateLeft());
      DiffTextCompareContributor rightContributor =
        new DiffTextCompareContributor(_selectedDiffObject.getCreateRight());

      CompareInvocation invocation =
        CompareUtil.createInvocationContext(leftContributor, rightContributor, StreamType.OTHER);
      try {
        _diff =
                CompareViewFactory.createCompareView(CompareUtil.createCompareModel(leftContributor,
                                                                                    rightContributor,
                                                                                    invocation));
        // The old compare view is removed first, so the panel holds one view at a time, stretched
        // in both directions.
        diffPanel.removeAll();
        diffPanel.add(_diff.getGUI(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                             GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.BOTH,
                                                             new Insets(0, 0, 0, 0), 0, 0));
        diffPanel.updateUI();
      } catch (CompareFailedException e) {
        // If the compare fails, the compare tab is left empty and the error is only logged, with
        // its first stack frame as the message. The script tab keeps the text set above.
        diffPanel.removeAll();
        diffPanel.updateUI();
        Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),
                                                   e);
      }
    } else {
      // With no selection, both tabs are cleared.
      _sql.setText("");
      diffPanel.removeAll();
      diffPanel.updateUI();
    }
    _sql.setEditable(false);
  }

  /**
   * Needs _editorNode to be set. Lays out, from left to right: the generate action, the connection
   * label, and the two filter checkboxes, with fillers and separators between them.
   */
  private void buildToolbar() {
    AbstractAction generateAction =
      new AbstractAction(Messages.getString("DbDiffEditor.12"),
                         CommonArb.getIcon("SQLWORKSHEET_ICON")) {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent event) {
        // Every click starts from fresh defaults: the DIFF wizard format, a single file, encoding
        // and save-as type shown, compression hidden and off, and the default save-as location.
        _targetFormat = new TargetFormat(TargetFormat.WIZARD, TargetFormat.DIFF);
        _targetFormat.setShowEncoding(true);
        _targetFormat.setShowCompression(false);
        _targetFormat.setShowSaveAsType(true);
        _targetFormat.isCompressed(false);
        _targetFormat.setSaveAsType(TargetFormat.SINGLE_FILE);
        _targetFormat.setSaveAs(_targetFormat.getDefaultSaveAs());
        // Calling getGUI here also triggers a refresh of both tabs.
        _targetOptions = new TargetOptionsPanel(_editor.getGUI(), _targetFormat);
        final JPanel optionsPanel = _targetOptions.getPanel();
        _targetOptions.getSaveAsTypeComponent().addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
              // The save-as type is reset only when a type is selected, not when one is deselected.
              if (e.getStateChange() == ItemEvent.SELECTED)
                _targetOptions.saveAsTypeChanged("sql");
            }
          });

        HelpSystem.getHelpSystem().registerTopic(optionsPanel, "f1_diffGenDDL_html");

        optionsPanel.setBackground(UIManager.getColor("EWTDialog.background"));

        _actionDialog =
                OnePageWizardDialogFactory.createJEWTDialog(optionsPanel, null, Messages.getString("DbDiffEditor.GenSqlTitle"),
                                                            14);

        // On apply, the options are read back. For save-as types below WORKSHEET the destination
        // is validated, and writeDiff runs only if the result is CONTINUE. The dialog closes on
        // any CONTINUE, which includes every command other than apply. CANCEL_WITH_MSG keeps the
        // dialog open and shows the validation message. Any other code keeps it open with no
        // message.
        ActionListener intentListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              int errorCode = TargetFormat.CONTINUE;
              String command = e.getActionCommand();
              if (command.equalsIgnoreCase("apply")) {
                _targetFormat = _targetOptions.getFormat();
                // The destination is validated only for save-as types below WORKSHEET.
                if (_targetFormat.getSaveAsType() < TargetFormat.WORKSHEET)
                  errorCode = _targetFormat.validateSaveAs(Ide.getMainWindow());
                if (errorCode == TargetFormat.CONTINUE)
                  writeDiff();
              }
              if (errorCode == TargetFormat.CONTINUE) {
                _actionDialog.setVisible(false);
                _actionDialog.dispose();
              } else if (errorCode == TargetFormat.CANCEL_WITH_MSG)
                MessageDialog.error(Ide.getMainWindow(), _targetFormat.getValidationMessage(),
                                    Messages.getString("DbDiffEditor.GenSqlTitle"),
                                    "DBDIFF_FILE_ERROR");
            }
          };

        _actionDialog.addActionListener(intentListener);
        // The dialog is the panel's preferred size plus 28 wide and 100 high. For example, a 400
        // by 300 panel gives a 428 by 400 dialog, which is then centred on the main window.
        Dimension s = optionsPanel.getPreferredSize();

        int h = (int)s.getHeight() + 100;
        int w = (int)s.getWidth() + 28;
        _actionDialog.setSize(w, h);

        _actionDialog.setPreferredSize(w, h);
        IdeUtil.centerWindow(Ide.getMainWindow(), _actionDialog);
        _actionDialog.setVisible(true);
      }
    };
    generateAction.putValue("ShortDescription", Messages.getString("DbDiffEditor.14"));
    _toolbar.add(generateAction);
    _toolbar.addFiller();


    _toolbar.addSeparator();
    _toolbar.addFiller();
    // The label is built only from the first diff object's list model, as "source -> destination".
    // The size check is needed because getFirst throws on an empty LinkedList, and the no-results
    // text is shown instead.
    if (_editorNode.getDiffObjects().size() > 0) {
      DbDiffObject dobj = _editorNode.getDiffObjects().getFirst();
      String lname =
        Connections.getDisplayName(Connections.getInstance().getConnectionName(dobj.getExtractObject().getListModel().getSourceConn()));
      String rname =
        Connections.getDisplayName(Connections.getInstance().getConnectionName(dobj.getExtractObject().getListModel().getDestConn()));
      _connsLabel.setText(lname + " -> " + rname);
    } else {
      _connsLabel.setText(Messages.getString("DbDiffEditor.NoResults"));
    }
    _toolbar.add(_connsLabel);

    _toolbar.addFiller();
    _toolbar.addSeparator();
    _toolbar.addFiller();

    // Either checkbox rebuilds the tree model with both current filter states. It then clears the
    // selection and refreshes, which empties both tabs.
    _isShowEqualsCb.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          _dbDiffCheckTree.refreshModel(_isShowEqualsCb.isSelected(), _isShowNewCb.isSelected());
          _selectedDiffObject = null;
          refresh();
        }
      });
    _toolbar.add(_isShowEqualsCb);
    _toolbar.addFiller();
    _toolbar.addSeparator();
    _toolbar.addFiller();

    // Handled the same way as the equal-objects checkbox.
    _isShowNewCb.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          _dbDiffCheckTree.refreshModel(_isShowEqualsCb.isSelected(), _isShowNewCb.isSelected());
          _selectedDiffObject = null;
          refresh();
        }
      });
    _toolbar.add(_isShowNewCb);
  }

  /**
   * Builds the tree from the node's diff objects. The selection listener copies the tree's
   * selected difference, which may be null, into _selectedDiffObject and refreshes.
   */
  private void buildUI() {
    _dbDiffCheckTree = new DbDiffCheckTree(_editorNode.getDiffObjects());
    JTree tree = _dbDiffCheckTree.getTree();
    _dbDiffCheckTree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          _selectedDiffObject = _dbDiffCheckTree.getSelectedDifference();
          refresh();
        }
      });
    // Must come before _sql is added as a tab below.
    buildSqlEditor();
    JScrollPane jspleft = new JScrollPane();
    jspleft.setViewportView(tree);

    JScrollPane jspright = new JScrollPane();
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.addTab(DBDiffResources.getString("DbDiffEditor_DdlTab"), null, diffPanel,
                      DBDiffResources.getString("DbDiffEditor_DdlTabTip"));
    tabbedPane.addTab(DBDiffResources.getString("DbDiffEditor_ScriptTab"), null, _sql,
                      DBDiffResources.getString("DbDiffEditor_ScriptTabTip"));
    jspright.setViewportView(tabbedPane);

    // The tree is on top and the tabs are below. With a resize weight of 0.5, the two halves share
    // any extra height equally.
    JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jspleft, jspright);
    sp.setOneTouchExpandable(true);
    sp.setResizeWeight(0.5);
    _ui.setLayout(new GridBagLayout());
    _ui.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * A read-only pane with a 300 by 200 preferred size. refresh makes it editable only while
   * setting its text.
   */
  private void buildSqlEditor() {
    _sql = EditorFactory.createIdeEditorPane();
    BasicDocument doc = new BasicDocument("foo.plsql");
    _sql.setDocument(doc);
    _sql.setPreferredSize(new Dimension(300, 200));
    _sql.setText("");
    _sql.setEditable(false);
  }


  public void update(Object observed, UpdateMessage message) {
  }

  private boolean _cancel = false;

  /**
   * Queues the write on the background task manager and returns at once. The task is pausable and
   * cancellable, and is created with isVisible false. Cancellation and failure are only logged at
   * SEVERE. Nothing is done on finish, because the task itself opens the output.
   */
  public void writeDiff() {
    WriteDiffTask task =
      new WriteDiffTask(Messages.getString("DbDiffEditor.16"), IRaptorTaskRunMode.MODAL_OPTIONAL,
                        true, true, false);
    task.getDescriptor().addListener(new RaptorTaskAdapter() {
        public void taskCancelled(RaptorTaskEvent event) {
          Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                     event.getTaskDescriptor().getName() + " " +
                                                     RaptorTaskUtils.getErrorMessage(event.getThrowable()));
        }
        public void taskFailed(RaptorTaskEvent event) {
          Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                     event.getTaskDescriptor().getName() + " " +
                                                     RaptorTaskUtils.getErrorMessage(event.getThrowable()));
        }

        public void taskFinished(RaptorTaskEvent event) {
        }
      });
    RaptorTaskManager.getInstance().addTask(task);
  }

  /**
   * Resolved once and then cached. While the IDE is running, the environment's line-terminator
   * setting maps 1 to CR LF, 2 to LF and 3 to CR. Any other value, or no running IDE, falls back
   * to the system line separator.
   */
  private String getTerm() {
    if (_EOL == null) {
      if (Ide.isRunning()) {
        EnvironOptions env =
          (EnvironOptions)Ide.getSettings().getData("environment-options");

        int eolType = env.getLineTerminator();
        if (eolType == 1)
          _EOL = "\r\n";
        else if (eolType == 3)
          _EOL = "\r";
        else if (eolType == 2)
          _EOL = "\n";
        else
          _EOL = System.getProperty("line.separator");
      } else
        _EOL = System.getProperty("line.separator");
    }
    return _EOL;
  }

  /**
   * Runs on the background task thread. The first pass walks every checked tree path. For each
   * DbDiffObject leaf it records the changed flag and, where needed, the alter script as
   * properties of the leaf's extract object, and keeps only objects with a non-empty script. The
   * second pass writes the kept objects in create order, each under a banner. After each object,
   * the progress message is set to the object name and checkCanProceed is called.
   */
  public void outputDiff(IRaptorTaskProgressUpdater updater) throws Exception {
    ArrayList allCheckedPaths =
      CheckTreeManager.getAllCheckedPaths(_dbDiffCheckTree.getCheckTreeManager(),
                                          _dbDiffCheckTree.getTree());
    ArrayList outputList = new ArrayList();
    for (Iterator iterator = allCheckedPaths.iterator(); iterator.hasNext(); ) {
      TreePath treePath = (TreePath)iterator.next();
      Object lastp = treePath.getLastPathComponent();
      if (lastp instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)lastp;
        Object userObject = node.getUserObject();
        if ((userObject != null) && (userObject instanceof DbDiffObject)) {
          DbDiffObject ddo = (DbDiffObject)userObject;
          ExtractObject extractObject = ((DbDiffObject)userObject).getExtractObject();
          // The flag is stored on every leaf, because the second pass only sees ExtractObjects and
          // needs it to tell changed objects from new ones.
          extractObject.setProperty("DIFF_IS_CHANGED", ddo.isChanged());
          if (!_cancel) {
            // An object that exists in the destination gets DIFF_DDL only if it is changed. An
            // object missing from the destination always gets it.
            if (extractObject.isExistsDest()) {
              if (ddo.isChanged()) {
                extractObject.setProperty("DIFF_DDL", ddo.getAlterRight());
              }
            } else {
              extractObject.setProperty("DIFF_DDL", ddo.getAlterRight());
            }
            updater.getDescriptor().setMessage(ddo.getObjectName());
            updater.checkCanProceed();
          }
          // Only objects with a non-empty DIFF_DDL are queued. If none qualify, no stream is
          // created and nothing is written.
          if (extractObject.getPropertyValue("DIFF_DDL") != null &&
            ((String)extractObject.getPropertyValue("DIFF_DDL")).length() > 0) {
            outputList.add(((DbDiffObject)userObject).getExtractObject());
          }
        }
      }
    }
    // If there is anything to output
    if (!outputList.isEmpty()) {
      _genOutputStream = new ExportGenerationOutputStream(_targetFormat);

      /**
       * Needed for output with or without control file to ensure that unique
       * files are referenced in the control file
       */
      _genOutputStream.startPreamble(ExportWizArb.getString("CONTROL_PREFIX") +
        S_DATEFORMAT.format(Calendar.getInstance().getTime()));
      _genOutputStream.endPreamble();

      // The header is a dashed frame around the creation line, which spells out the weekday and
      // month. Every line ends with getTerm's terminator.
      DateFormat format = new SimpleDateFormat("EEEE-MMMM-dd-yyyy");
      java.util.Date date = new java.util.Date();
      String createdDate =
        "--------------------------------------------------------" + getTerm() +
        Messages.getString("DbDiffEditor.FileCreated") + format.format(date) + "   " + getTerm() +
        "--------------------------------------------------------" + getTerm();

      // Write without control file
      if (_targetFormat.getSaveAsType() == TargetFormat.SINGLE_FILE)
        _genOutputStream.println(createdDate);
      else
        // Write with Control file
        _genOutputStream.setControllingFileHeader(createdDate);

      // The first object's list model sorts the whole output list into create order and supplies
      // the destination connection name. The empty list on the line above is replaced by that
      // result.
      ArrayList sortedObjs = new ArrayList();
      sortedObjs =
          ((ExtractObject)outputList.get(0)).getListModel().getCreateProcessList(outputList, ExtractListModel.TYPE_CREATE);

      _destConnName = ((ExtractObject)outputList.get(0)).getListModel().getDestConnName();
      for (int i = 0; i < sortedObjs.size(); i++) {
        ExtractObject eo = (ExtractObject)sortedObjs.get(i);
        // Reads back the flag from the first pass, which set it on every object it kept. This
        // matters because it is unboxed in the changed branch below.
        Boolean isChanged = (Boolean)eo.getPropertyValue("DIFF_IS_CHANGED");
        if (!_cancel) {
          DBObject dbObject = eo.getDBObject();
          // Objects in the destination are labelled with the Changed text and missing ones with
          // the New text. Each starts its own object in the stream, then gets a dashed banner with
          // its type and name, then its script.
          if (eo.isExistsDest()) {
            if (isChanged) {
              _genOutputStream.startObject(dbObject.getObjectName(), dbObject.getObjectType());
              _genOutputStream.println("---------------------------" + getTerm());
              _genOutputStream.println("--" + Messages.getString("DbDiffEditor.Changed") + " " +
                                       eo.getDBObject().getObjectType() + getTerm());
              _genOutputStream.println("--" + eo.getDBObject().getObjectName() + getTerm());
              _genOutputStream.println("---------------------------" + getTerm());
              _genOutputStream.println((String)eo.getPropertyValue("DIFF_DDL") + getTerm());
            }
          } else {
            _genOutputStream.startObject(dbObject.getObjectName(), dbObject.getObjectType());
            _genOutputStream.println("---------------------------" + getTerm());
            _genOutputStream.println("--" + Messages.getString("DbDiffEditor.New") + " " +
                                     eo.getDBObject().getObjectType() + getTerm());
            _genOutputStream.println("--" + eo.getDBObject().getObjectName() + getTerm());
            _genOutputStream.println("---------------------------" + getTerm());
            _genOutputStream.println((String)eo.getPropertyValue("DIFF_DDL") + getTerm());
          }
          updater.getDescriptor().setMessage(dbObject.getObjectName());
          updater.checkCanProceed();
        }
      }
      // Reached only when output was started, so the stream is always non-null here.
      _genOutputStream.finished();
    }
  }

  // Background task that writes the diff script
  private class WriteDiffTask extends RaptorTask<Void> {

    /**
     * The description is also used as the initial progress message. Note that the superclass takes
     * the visibility flag before the run mode.
     */
    public WriteDiffTask(String descr, IRaptorTaskRunMode runMode, boolean isPausable,
                         boolean isCancellable, boolean isVisible) {
      super(descr, isVisible, runMode);
      setMessage(descr);
      setPausable(isPausable);
      setCancellable(isCancellable);
    }


    /**
     * If outputDiff throws, the exception is logged as a warning and the method returns without
     * opening anything. Otherwise the written target is opened for the destination connection. A
     * failure caused by a CancellationException is ignored, and any other failure is logged as
     * SEVERE.
     */
    @Override
    protected Void doWork() {
      try {
        outputDiff(getRaptorTaskProgressUpdater());
      } catch (Exception e) {
        Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                   e.getStackTrace()[0].toString(), e);
        return null;
      }
      if (_genOutputStream != null) {
        try {
          _genOutputStream.openTargetInUI(_destConnName);
        } catch (Exception e) {
          if (!(e.getCause() instanceof CancellationException)) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                       e.getStackTrace()[0].toString(), e);
          }
        }
      }
      return null;
    }
  }
}
