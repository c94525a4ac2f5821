/*
 * A Swing panel, shown in a one-page wizard dialog, lets the user pick a database program to run,
 * look at its parameters and edit the anonymous PL/SQL block that calls it. runDialog builds the
 * dialog. Opening the window calls init, which queries the data dictionary and fills the target
 * list. Selecting a target calls _targetChanged, which loads the parameter table and puts a
 * persisted or generated block into a code editor. Confirming the dialog is vetoed unless _commit
 * validates the block, using a validator chosen by connection type. The static validator map and
 * the block-file map are shared by every panel instance, including the profiler and debugger
 * subclasses.
 */
package oracle.dbtools.raptor.runner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.db.model.SqlNode;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.DirOptionsArb;
import oracle.ide.util.FileUtilities;
import oracle.ide.util.ResourceUtils;
import oracle.ideri.util.Product;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.layout.BoxLayout2;
import oracle.jdevimpl.runner.debug.JDebugger;
import oracle.sql.CLOB;

/**
 * An editor for specifying the run target and providing values for the program's
 * parameters.
 */
public class PlSqlRunnerPanel extends JPanel
{
  /**
   * Validators keyed by the connection type that ObjectFactory.getConnectionType reports;
   * checkPlSql looks the type up here. The static initializer further down adds the "Oracle"
   * entry, and the map is a plain HashMap with no synchronization.
   */
  private static Map<String, PlSqlWrapperValidator> s_validators =
    new HashMap<String, PlSqlWrapperValidator>();

  /**
   * Register a PlSqlWrapperValidator for a given connection type.
   *
   * @param name connection type name
   * @param validator validator for this connection type
   */
  public static void registerValidator(String name, PlSqlWrapperValidator validator)
  {
    // Registering again under an existing name replaces the earlier validator, including the
    // built-in "Oracle" one.
    s_validators.put(name, validator);
  }

  /**
   * Validates block text by binding it as the SRC value of the "runnerBlock" query from source.xml
   * and executing that statement. Any database error reaches the caller as a SQLException, which
   * _commit shows to the user before vetoing the dialog close.
   */
  private static final class OraclePlSqlWrapperValidator implements PlSqlWrapperValidator
  {
    /** {@inheritDoc} */
    @Override
    public void checkPlSql(String text, Connection conn) throws SQLException
    {
      CLOB clob = null;
      PreparedStatement ps = null;
      // validate the block through the runnerBlock query
      try
      {
        final Query query;
        final Map binds;
        final QueryXMLSupport queryInfo;
        queryInfo = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/runner/source.xml");
        query = queryInfo.getQuery("runnerBlock", conn);
        binds = new HashMap();
        // The text is carried in a temporary CLOB rather than a string bind, and the finally block
        // frees it whether or not execution succeeds.
        clob = CLOB.createTemporary(conn, false, 10);
        clob.setString(1, text);
        binds.put("SRC", clob);
        ps = DBUtil.getInstance(conn).prepareExecute(query.getSql(), binds);
        // A null statement from prepareExecute is turned into a SQLException, so validation counts
        // as failed instead of being silently skipped.
        if (ps == null)
        {
          throw new SQLException(Messages.getString("PlSqlRunnerPanel.4"));
        }
        ps.execute();
      }
      finally
      {
        if (clob != null)
        {
          clob.freeTemporary();
        }
        // Errors from closing the statement are swallowed so they cannot replace an exception
        // already thrown by execute.
        if (ps != null)
        {
          try
          {
            ps.close();
          }
          catch (Exception ignore)
          {
          }
        }
      }
    }
  }

  private BorderLayout m_layMain = new BorderLayout();
  private JSplitPane m_splContent = new JSplitPane();
  private JSplitPane m_splTop = new JSplitPane();
  private JPanel m_pnlTarget = new JPanel();
  private JPanel m_pnlParams = new JPanel();
  private JPanel m_pnlBlock = new JPanel();
  private GridBagLayout m_layTarget = new GridBagLayout();
  private JLabel m_lblTarget = new JLabel();
  private JScrollPane m_scrTarget = new JScrollPane();
  private JList m_lstTarget = new JList();
  private GridBagLayout m_layParams = new GridBagLayout();
  private JLabel m_lblParams = new JLabel();
  private JScrollPane m_scrParams = new JScrollPane();
  private GridBagLayout m_layBlock = new GridBagLayout();
  private JScrollPane m_scrBlock = new JScrollPane();
  private JTable m_tblParams = new JTable();
  private TableColumnModel m_colMdl = new DefaultTableColumnModel();
  /**
   * Public, and reassigned in _targetChanged to the code editor's pane, so any reference to it
   * taken before a target change points at a pane no longer on screen.
   */
  public BasicEditorPane m_txtBlock = EditorFactory.createIdeEditorPane();
  private JLabel m_lblBlock = new JLabel();
  private ListSelectionModel m_selModel = new DefaultListSelectionModel();
  private JButton m_btnReset = new JButton();
  private JButton m_btnFromFile = new JButton();
  private JButton m_btnToFile = new JButton();
  private Component m_glue = Box.createHorizontalGlue();
  private JPanel m_pnlButtons = new JPanel();
  private BoxLayout2 m_layButtons = new BoxLayout2();
  private TableColumn m_colName = new TableColumn();
  private TableColumn m_colType = new TableColumn();
  private TableColumn m_colMode = new TableColumn();
  /**
   * The program being run. Package-private so the profiler subclass can set a property on it;
   * setNode replaces it.
   */
  PlSqlNode m_node;
  /**
   * Assigned in runDialog before the dialog runs. _updateOK dereferences it, so init must not run
   * before that assignment; the windowOpened trigger guarantees this.
   */
  private JEWTDialog m_dlg;

  /**
   * Returns one row per distinct subprogram name and overload found in ALL_ARGUMENTS for the
   * package. Bind 1 is the owner and bind 2 is the package name; the columns are read back as
   * name, overload and object id.
   */
  private static final String PACKAGE_QUERY =
    "SELECT DISTINCT A.OBJECT_NAME, A.OVERLOAD, A.OBJECT_ID"
    + " FROM SYS.ALL_ARGUMENTS A, SYS.ALL_OBJECTS B"
    + " WHERE A.OBJECT_ID = B.OBJECT_ID"
    + " AND B.OWNER = ? AND B.OBJECT_NAME = ? AND B.OBJECT_TYPE = 'PACKAGE'";
  /**
   * Looks up the object id by owner and name with no object-type filter, so callers read only the
   * first row returned.
   */
  private static final String PROC_QUERY =
    "SELECT OBJECT_ID FROM SYS.ALL_OBJECTS"
    + " WHERE OWNER = ? AND OBJECT_NAME = ?";

  /**
   * Construct an instance for a given procedure.
   *
   * @param node procedure
   */
  public PlSqlRunnerPanel( PlSqlNode node)
  {
    m_node = node;
    // Layout failures are logged, not thrown, so a panel can exist with a partly built layout; the
    // log message is the top stack frame.
    try
    {
      jbInit();
      HelpSystem.getHelpSystem().registerTopic(this, "f1_run_plsql_html");

    }
    catch (Exception ex)
    {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }
  }

  /** The Profiler panel */
  public static class PlSqlProfilerPanel extends PlSqlRunnerPanel
  {
    /**
     * Holds the comment label and field. The constructor adds it at BorderLayout.NORTH, a slot
     * jbInit leaves empty.
     */
    private JPanel pnlComment = new JPanel();
    protected JLabel lblComment = new JLabel();
    // the text field for the comment
    private JTextField fldComment = new JTextField(30);

    /**
     * Constructor
     * @param node
     */
    public PlSqlProfilerPanel(PlSqlNode node)
    {
      // The superclass constructor has already laid out the centre and south areas, so this only
      // adds the comment row.
      super(node);
      pnlComment.add(lblComment);
      pnlComment.add(fldComment);
      ResourceUtils.resLabel(lblComment, fldComment, RunnerArb.getString(
                             "LABEL_PROFILE_COMMENT"));
      add(pnlComment, BorderLayout.NORTH);
    }

    /**
     * @return profile dialog title
     */
    String getTitle()
    {
      return RunnerArb.getString("PROFILE_DIALOG_TITLE");
    }

    /**
     * Comments return
     */
    void setCommentsReturn()
    {
      // Called by runDialog only after the user confirms. It stores the typed comment on the node
      // under the "commentReturn" property.
      m_node.setProperty("commentReturn", fldComment.getText());
    }
  }


    /** the debugger panel */
  public static class PlSqlDebuggerPanel extends PlSqlRunnerPanel
  {
    /**
     * Constructor
     * @param node
     */
    public PlSqlDebuggerPanel(PlSqlNode node)
    {
      super(node);
    }

    /**
     * @return debug dialog title
     */
    String getTitle()
    {
      return RunnerArb.getString("DEBUG_DIALOG_TITLE");
    }
  }



  /**
   * @return run dialog title
   */
  String getTitle()
  {
    // runDialog calls this polymorphically, so the subclass overrides decide the dialog title.
    return RunnerArb.getString("RUN_DIALOG_TITLE");
  }

  /**
   * Comments return
   */
  void setCommentsReturn()
  {
  }


  /**
   * Prompt the user for the necessary details (target and parameters)
   * and generate an anonymous block to execute the program.
   *
   * @return a buffer containing the generated block
   */
  public TextBuffer runDialog()
  {
    // Remains null when the program is invalid, the dialog is cancelled, or a SQL or I/O error
    // occurs.
    TextBuffer bufrRtn = null;
    // A missing INVALID property parses as false, so only a value of "true" (any case) blocks the
    // run.
    if (Boolean.parseBoolean((String)m_node.getProperty("INVALID") ) )
    {
      // 'program is invalid' error msg
      MessageDialog.error(Ide.getMainWindow(),
                          RunnerArb.getString("INVALID_PROGRAM_MSG"),
                          RunnerArb.getString("INVALID_PROGRAM_TITLE"),
                          null // help topic
                          );
      return null;
    }
    String sTitle = getTitle();
    final JEWTDialog dlg =
      OnePageWizardDialogFactory.createJEWTDialog(this, m_lstTarget,
      sTitle);

    // A "closed" change with new value TRUE triggers validation; throwing PropertyVetoException
    // keeps the dialog open so the user can correct the block.
    dlg.addVetoableChangeListener(
      new VetoableChangeListener()
      {
        public void vetoableChange(PropertyChangeEvent evt)
                throws PropertyVetoException
        {
          if( "closed".equals(
                  evt.getPropertyName()) &&
              Boolean.TRUE.equals(evt.getNewValue()))
          {
            // validate the block before closing;
            // if that fails, veto the close.
            if( !_commit())
            {
              throw new PropertyVetoException("no", evt);
            }
          }
        }
      } );
    dlg.setResizable(true);
    // init is deferred until the window opens, so the database queries run after m_dlg is
    // assigned, which _updateOK relies on.
    dlg.addWindowListener(
      new WindowAdapter()
      {
        public void windowOpened(WindowEvent wEvt)
        {
          init();
        }
      } );

    m_dlg = dlg;
    try
    {
      // On confirmation, the buffer returned is the document of whichever pane m_txtBlock holds
      // now; after _targetChanged that is the code editor's pane.
      if (WizardLauncher.runDialog(dlg))
      {
        BasicDocument doc = (BasicDocument)m_txtBlock.getDocument();
        bufrRtn = doc.getTextBuffer();

        setCommentsReturn();

        // set the holder for any target that has a paramTableModel, so the
        // starter can access it
        DBStarterFactory.PlSqlStarter.paramTableModel = ((Procedure)m_lstTarget.getSelectedValue()).getTableModel();
      }

      // persist the anonymous block
      if (anonymousNode != null)
      {
        anonymousNode.save();
      }
    }
    catch (SQLException se)
    {
      Logger.getLogger(PlSqlRunnerPanel.class.getName()).log(Level.WARNING, se.getStackTrace()[0].toString(), se);
    }
    catch (IOException ioe)
    {
      Logger.getLogger(PlSqlRunnerPanel.class.getName()).log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);
    }
    finally
    {
      // Pairs with editorOpened in _targetChanged, so the debugger is told the editor closed on
      // every exit path.
      if( editor!=null)
      {
        JDebugger.getInstance().editorClosed(editor);
      }
    }
    return bufrRtn;
  }


// Private methods ---------------------------------------------------------

  private void _updateOK( boolean bValid )
  {
    // Called with true only when init found at least one target without a SQL error; every other
    // path disables OK.
    m_dlg.setOKButtonEnabled(bValid);
  }


  /**
   * { @inheritDoc }
   */
  public Dimension getPreferredSize()
  {
    // Caps the preferred width at 600 pixels and keeps the height, e.g. 900x400 becomes 600x400
    // while 500x400 stays as it is.
    Dimension dimSuper = super.getPreferredSize();
    dimSuper = new Dimension( Math.min( dimSuper.width, 600 ), 
                              dimSuper.height );
    return dimSuper;
  }


  /**
   * Set a new <code>PlSqlNode</code>
   */
  public void setNode(PlSqlNode node)
  {
    // Only swaps the reference. The target list is rebuilt from m_node the next time init runs,
    // when the dialog opens.
    m_node = node;
  }


  private void init()
  {
    // Filled completely and installed on the list only at the end, so the selection listener sees
    // the full list at once.
    DefaultListModel model = new DefaultListModel();
    String sType = (String)m_node.getProperty("TYPE");
    try
    {
      // The parsed source is shared by every Procedure built below; the buffer acquired here is
      // released in the outer finally.
      PlsqlRoot pobjRoot =
        PlsqlParser.parsePlsql( m_node.acquireTextBuffer() );

      URL url = m_node.getURL();
      // A node backed by a file is mapped to its matching database URL, so schema and name come
      // from the database form.
      if( !DBURLFormatHelper.isDBURL( url ) )
      {
        url = m_node.matchingDbUrl();
      }
      String sSchema = DBURLFormatHelper.getSchema(url );
      String sName = DBURLFormatHelper.getName(url);
      Database db = getDatabase(m_node);
      // With no database the method returns early, leaving the list model unchanged and OK
      // disabled; the finally still releases the buffer.
      if( db == null )
      {
        _updateOK(false);
        return;
      }
      Connection conn = db.getConnection();
      // Synchronizing on the connection object serializes these queries with other code that locks
      // the same object, such as generateAnonymousBlock.
      synchronized(conn)
      {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
          // For a package or package body, every returned row becomes a target, one per subprogram
          // and overload.
          if( "PACKAGE".equals(sType) || "PACKAGE BODY".equals(sType) )
          {
            ps = conn.prepareStatement(PACKAGE_QUERY);
            ps.setString(1, sSchema);
            ps.setString(2, sName);
            rs = ps.executeQuery();
            while( rs.next() )
            {
              String subprocName = rs.getString(1);
              int overload = rs.getInt(2);
              int objID = rs.getInt(3);
              model.addElement(
                new Procedure(sSchema, sName, subprocName, objID, overload, db, pobjRoot));
            }
          }
          else
          {
            ps = conn.prepareStatement(PROC_QUERY);
            ps.setString(1, sSchema);
            ps.setString(2, sName);
            rs = ps.executeQuery();
            // For a standalone program only the first matching row is used.
            if( rs.next() )
            {
              int objID = rs.getInt(1);
              model.addElement(new Procedure(sSchema, sName, objID, db, pobjRoot));
            }
          }

          // No target found in the database: disable OK.
          if( 0 == model.getSize() )
          {
            m_txtBlock.setText( "The file-based source "
                              + sName
                              + " is not present in the database. "
                              + "\nWas it compiled?" );
            _updateOK(false);
          }
          else
          {
            // If everything looks good, update the dialog status.
            _updateOK(true);
          }
        }
        catch (SQLException se)
        {
          // Query errors are shown in a dialog and disable OK, but the list is still installed
          // below with whatever rows were added before the failure.
          SQLErrorDialog.showErrorDialog(
            this, RunnerArb.getString("ERROR_MSG_TITLE"), se );
          _updateOK(false);
        }
        finally
        {
          if( rs != null )
          {
            try
            {
              rs.close();
            }
            catch( Exception e1)
            {
            }
          }
          if( ps != null )
          {
            try
            {
              ps.close();
            }
            catch( Exception ee2)
            {
            }
          }
        }
      }
    }
    finally
    {
      m_node.releaseTextBuffer();
    }
    // Selecting index 0 fires the selection listener, so _targetChanged loads the first target's
    // parameters and block without user action.
    m_lstTarget.setModel( model );
    if( model.size() > 0 )
    {
      m_lstTarget.setSelectedIndex( 0 );
    }
    m_splContent.invalidate();
  }


  private void jbInit() throws Exception
  {
    setLayout(m_layMain);
    // Axis 0 lays the buttons out in a row.
    m_layButtons.setAxis(0);
    m_pnlButtons.setLayout(m_layButtons);
    m_splContent.setOrientation(JSplitPane.VERTICAL_SPLIT);
    m_pnlTarget.setLayout(m_layTarget);
    m_pnlParams.setLayout(m_layParams);
    m_pnlBlock.setLayout(m_layBlock);
    ResourceUtils.resLabel(m_lblTarget,
                           m_lstTarget,
                           RunnerArb.getString("LABEL_TARGET"));

    m_scrTarget.setMinimumSize(new Dimension(150, 100));
    m_lstTarget.setSelectionModel(m_selModel);
    m_lstTarget.setVisibleRowCount(5);
    ResourceUtils.resLabel(m_lblParams,
                           m_tblParams,
                           RunnerArb.getString("LABEL_PARAMS"));

    m_scrBlock.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    m_scrBlock.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    // Column auto-creation is off, so the three columns defined here, bound to model indexes 0, 1
    // and 2, survive each setModel call in _targetChanged.
    m_tblParams.setAutoCreateColumnsFromModel(false);
    m_colName.setModelIndex(0);
    m_colName.setPreferredWidth(220);
    m_colName.setHeaderValue(RunnerArb.getString("HEADER_PARAMETER"));
    m_colMdl.addColumn(m_colName);
    m_colType.setModelIndex(1);
    m_colType.setPreferredWidth(110);
    m_colType.setHeaderValue(RunnerArb.getString("HEADER_DATA_TYPE"));
    m_colMdl.addColumn(m_colType);
    m_colMode.setModelIndex(2);
    m_colMode.setPreferredWidth(50);
    m_colMode.setHeaderValue(RunnerArb.getString("HEADER_MODE"));
    m_colMdl.addColumn(m_colMode);
    m_tblParams.setColumnModel(m_colMdl);
    ResourceUtils.resLabel(m_lblBlock,
                           m_txtBlock,
                           RunnerArb.getString("LABEL_BLOCK"));

    // Single selection keeps getSelectedValue well defined. The listener skips adjusting events,
    // so _targetChanged runs once per settled selection.
    m_selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_selModel.addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          if(!e.getValueIsAdjusting())
          {
            _targetChanged();
          }
        }
      } );
    ResourceUtils.resButton(m_btnReset,
                            RunnerArb.getString("LABEL_RESET"));

    ResourceUtils.resButton(m_btnFromFile,
                            RunnerArb.getString("LABEL_FROM_FILE"));

    m_btnReset.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _resetDocument();
        }
      } );
    m_btnFromFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _loadFromFile();
        }
      } );
    ResourceUtils.resButton(m_btnToFile,
                            RunnerArb.getString("LABEL_TO_FILE"));

    m_btnToFile.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _saveToFile();
        }
      }
    );
    m_pnlButtons.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

    // Set divider locations once the panel is showing.
    addHierarchyListener(
      new HierarchyListener()
      {
        public void hierarchyChanged(HierarchyEvent evt)
        {
          long flags = evt.getChangeFlags();
          if ((flags & HierarchyEvent.SHOWING_CHANGED) != 0 &&
              PlSqlRunnerPanel.this.isShowing())
          {
            m_splContent.setDividerLocation(0.33);
            m_splTop.setDividerLocation(0.4);

            // be sure to disconnect this listener
            removeHierarchyListener(this);
          }
        }
      }
    );

    // The list and table panels share one pattern: a label in row 0, and a scroll pane in row 1
    // that takes all extra space.
    m_pnlTarget.add(m_lblTarget,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)
                                           , 0, 0));
    m_scrTarget.getViewport().add(m_lstTarget, null);
    m_pnlTarget.add(m_scrTarget,
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)
                                           , 0, 0));
    m_splTop.add(m_pnlTarget, JSplitPane.LEFT);
    m_pnlParams.add(m_lblParams,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)
                                           , 0, 0));
    m_scrParams.getViewport().add(m_tblParams, null);
    m_pnlParams.add(m_scrParams,
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)
                                           , 0, 0));
    m_splTop.add(m_pnlParams, JSplitPane.RIGHT);
    m_splContent.add(m_splTop, JSplitPane.TOP);
    m_scrBlock.getViewport().add(m_txtBlock, null);
    m_pnlBlock.add(m_lblBlock,
                   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                          , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)
                                          , 0, 0));
    m_pnlBlock.add(m_scrBlock,
                   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                          , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)
                                          , 0, 0));
    m_splContent.add(m_pnlBlock, JSplitPane.BOTTOM);
    add(m_splContent, BorderLayout.CENTER);
    // Glue added first pushes the three buttons to the right edge.
    m_pnlButtons.add(m_glue, null);
    m_pnlButtons.add(m_btnToFile, null);
    m_pnlButtons.add(m_btnFromFile, null);
    m_pnlButtons.add(m_btnReset, null);
    add(m_pnlButtons, BorderLayout.SOUTH);
  }


  /**
   * save the current text in the block editor to a file
   */
  protected void _saveToFile()
  {
    URLFileChooser chooser = new URLFileChooser();
    chooser.setSelectionScope( 0 );
    chooser.setSelectionMode( 0 );
    chooser.setURLFilter( SqlNode.SQL_FILTER );
    int rtn = chooser.showSaveDialog(this, RunnerArb.getString("TITLE_TO_FILE"));
    if (rtn == JFileChooser.APPROVE_OPTION)
    {
      URL[] selection = chooser.getSelectedURLs();
      // Only the first selected URL is used.
      if (selection != null && selection[0] != null)
      {
        URL url = selection[0];
        // Append the .sql suffix when the name has none
        String suffix = URLFileSystem.getSuffix(url);
        // Adds ".sql" only when the chosen name has no suffix, e.g. "run1" becomes "run1.sql"
        // while "run1.txt" is kept.
        if (!ModelUtil.hasLength(suffix))
        {
            url = URLFactory.newURL(URLFileSystem.getParent(url), URLFileSystem.getFileName(url)
                    + ".sql");
        }

        try
        {
          String str = m_txtBlock.getText();
          // Uses the IDE's encoding, or the platform default when it is null; _loadFromFile makes
          // the same choice, so a saved file reloads unchanged.
          String encoding = Ide.getEnvironOptions().getEncoding();
          byte[] data = null;
          if( encoding != null )
          {
            data = str.getBytes(encoding);
          }
          else
          {
            data = str.getBytes();
          }
          FileUtilities.writeFile(url, data);
        }
        catch( IOException e )
        {
          // Write failures go to the IDE exception handler; the editor text is not changed.
          ExceptionHandler.handleException(e);
        }
      }
    }
  }


  /**
   * Load the block text from a file.
   */
  private void _loadFromFile()
  {
    URL url = null;
    try
    {
      URLFileChooser chooser = new URLFileChooser();
      chooser.setSelectionScope( 2 );
      chooser.setSelectionMode( 0 );
      chooser.setURLFilter( SqlNode.SQL_FILTER );
      int ok = chooser.showOpenDialog(this, DirOptionsArb.getString(12));
      if (ok == JFileChooser.APPROVE_OPTION)
      {
        URL[] selection = chooser.getSelectedURLs();
        if (selection != null && selection[0] != null)
        {
          url = selection[0];
          // The whole file is read into memory and replaces the block text; the text is not
          // validated until _commit.
          byte[] data = FileUtilities.readFile(url);
          String newText = null;
          String encoding = Ide.getEnvironOptions().getEncoding();
          if( encoding != null )
          {
            newText = new String(data, encoding);
          }
          else
          {
            newText = new String(data);
          }
          m_txtBlock.setText( newText );
        }
      }
    }
    catch( FileNotFoundException e)
    {
      // The missing path is appended to the localized message; url is already set because readFile
      // is what raises this exception.
      String msg = RunnerArb.getString("INVALID_FILE_NOT_FOUND")
        + URLFileSystem.getPlatformPathName(url);
      MessageDialog.error(Ide.getMainWindow(),
                          msg,
                          RunnerArb.getString("INVALID_PROGRAM_TITLE"),
                          null);

    }
    catch(Exception ioe)
    {
      // Any other failure is shown with its raw message and also logged.
      MessageDialog.error(Ide.getMainWindow(),
                          ioe.getMessage(),
                          RunnerArb.getString("INVALID_PROGRAM_TITLE"),
                          null);
      
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);
    }
  }


  /**
   * Regenerate anonymous block, discarding parameter values.
   */
  private void _resetDocument()
  {
    Procedure proc = (Procedure)m_lstTarget.getSelectedValue();
    if (null != proc)
    {
      // Rebuilds the table and block through _targetChanged after the Procedure resets its own
      // document. Nothing happens when no target is selected.
      proc.resetDocument();
      _targetChanged();
    }
  }

  /**
   * Created lazily, once per panel, and reused for every target change; anonymousNode is reused
   * too, with its URL switched to each target's block file.
   */
  private CodeEditor editor = null;
  private PlSqlNode anonymousNode = null;

  // Holder for blocks persisted across different instances of this panel
  private static Map<String, URL> persistedBlocks;

  // Prefix for temporary block files
  public final static String anonBlock = "anon_block";

  /**
   * Runs after the s_validators field initializer above, so the map already exists when "Oracle"
   * is registered.
   */
  static
  {
    s_validators.put("Oracle", new OraclePlSqlWrapperValidator());
    persistedBlocks = new HashMap<String, URL>();
  }

  private void _targetChanged()
  {
    if( editor == null )
    {
      editor = new CodeEditor();

    }

    // reset table
    ParamTableModel paramModel = null;
    // With no selection, the dereference inside the try fails, so the method logs and returns,
    // leaving the table and block unchanged.
    Procedure pobjProc = (Procedure)m_lstTarget.getSelectedValue();
    try
    {
      paramModel = pobjProc.getTableModel();
    }
    catch( Exception e )
    {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      return;
    }

    // If getTableModel threw, the error was logged and the method returned above.
    boolean bHasParams = (paramModel.getRowCount() > 0);
    // Table and label are disabled for a program with no parameters, though the empty model is
    // still installed.
    m_tblParams.setEnabled(bHasParams);
    m_lblParams.setEnabled(bHasParams);
    m_tblParams.setModel( paramModel );


    URL url;
    URL myUrl;
    TextBuffer buf = null;

    try
    {
      // Temporary block files are created in the IDE's system directory for this product.
      myUrl = ExtensionRegistry.getExtensionRegistry().getSystemDirectory(Product.getProductID());
      StringBuilder parameters = new StringBuilder();
      // Builds a signature such as " P_ID NUMBER P_NAME VARCHAR2" from each parameter's name and
      // type name.
      for(int i = 0; i < paramModel.getRowCount(); i++)
      {
        Parameter par = paramModel.getParameter(i);
        parameters.append(" " + par.getParamName() + " " +par.getType().getTypeName());
      }

      // hashcode for same parameter list /types / url
      String hash = m_node.getURL().toString() + pobjProc.getName() + parameters.toString().hashCode();

      url = persistedBlocks.get(hash);

      if (anonymousNode == null)
      {
        anonymousNode = new PlSqlNode();
      }

      // First visit for this key: create a temp file, register it, and fill the buffer with the
      // generated template block.
      if (url == null)
      {
        // temp blocks
        URL anonBlocks = URLFileSystem.createTempFile(anonBlock, ".pls", myUrl);

        anonymousNode.setURL(anonBlocks);
        persistedBlocks.put(hash, anonBlocks);

        // fill the buffer with the generated template block text
        buf = anonymousNode.acquireTextBuffer();
        // The write lock is held from here until the finally block; clearing to the end first
        // makes the insert replace whatever the buffer held.
        buf.writeLock();
        buf.removeToEnd(0);

        buf.insert(0,pobjProc.generateRunBlock());
      }
      else
      {
        // fill the buffer from the persisted block, or the generated template if it is empty
        anonymousNode.setURL(url);
        buf = anonymousNode.acquireTextBuffer();
        buf.writeLock();
        buf.removeToEnd(0);
        // Reloads the persisted file using the IDE encoding; if the file is empty, the template is
        // generated instead.
        buf.insert(0, new InputStreamReader(new FileInputStream(URLFileSystem.getPath(url)),
                                            Ide.getEnvironOptions().getEncoding()));
        if (buf.getLength() == 0)
          buf.insert(0,pobjProc.generateRunBlock());
      }

      // release the node's text buffer
      anonymousNode.releaseTextBuffer();
      // create a context node to set to code editor
      Context cntxt = new Context(anonymousNode);
      editor.setContext(cntxt);

      // Registered with the debugger so it can work with this editor; runDialog's finally
      // unregisters it.
      JDebugger.getInstance().editorOpened(editor);

      // Get the basic editor pane behind the code editor and set to the scroll pane view
      m_scrBlock.getViewport().remove(m_txtBlock);
      m_txtBlock = editor.getFocusedEditorPane();
      m_scrBlock.getViewport().add(m_txtBlock, null);
      m_scrBlock.setRowHeaderView(editor.getGutter());


    }
    catch( Exception e )
    {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    finally
    {
      // Releases the write lock on every path, including when generating or reading the block
      // throws.
      if( buf != null )
      {
        buf.writeUnlock();
      }
    }
  }


  /**
   * Commit panel changes.
   * @return true if commit is a success, false if commit fails due to a
   *  SQLException
   */
  private boolean _commit()
  {
    boolean bOK = false;
    // Reads the document of the current pane, which _targetChanged may have swapped for the code
    // editor's.
    BasicDocument document = (BasicDocument)m_txtBlock.getDocument();
    TextBuffer buf = document.getTextBuffer();
    try
    {
      Database db = getDatabase( m_node );
      // No database: returns false and the dialog close is vetoed.
      if( db == null )
      {
        return bOK;
      }
      // Throws SQLException on a rejected block; the procedure's document is saved only after
      // validation passes.
      checkPlSql(
        db, buf );
      Procedure proc = (Procedure)m_lstTarget.getSelectedValue();
      if (null != proc)
      {
        proc.saveDocument();
      }
      bOK = true;
    }
    catch( SQLException se )
    {
      // The error dialog shows the database message and the method returns false, which vetoes the
      // close.
      SQLErrorDialog.showErrorDialog(this,
        RunnerArb.getString("ERROR_MSG_TITLE"), se);
    }
   return bOK;
  }


  /**
   * Intended to check for plsql errors (e.g. ORA-06550)
   * @param db
   * @param buf
   * @throws SQLException
   */
  private static void checkPlSql(Database db, TextBuffer buf)
    throws SQLException
  {
    // The whole buffer is validated as one block.
    final String text =
      buf.getString(0, buf.getLength());
    Connection conn = db.getConnection();
    try
    {
      if (conn == null)
      {
        throw new SQLException( "Failed to obtain database connection" );
      }
      // The Connections lock keeps other users of this connection out while the validator runs;
      // the finally block releases it on every path.
      if( !Connections.getInstance().lock(conn))
      {
        throw new SQLException("Failed obtain db connection lock ");
      }
      ObjectFactory fact = ObjectFactory.getFactory(
        Connections.getInstance().getConnectionName(conn), conn);
      if( fact == null)
      {
        throw new SQLException("Unknown error fetching ObjectFactory");
      }

      // The connection type selects the validator, e.g. "Oracle" gives
      // OraclePlSqlWrapperValidator. An unregistered type fails with SQLException, so the close is
      // vetoed.
      String type = fact.getConnectionType();
      PlSqlWrapperValidator validator = s_validators.get(type);
      if (validator == null)
      {
        throw new SQLException("Unsupported connection type: " + type);
      }
      validator.checkPlSql(text, conn);
    }
    finally
    {
      Connections.getInstance().unlock(conn);
    }
  }


  private static Database getDatabase(DatabaseSourceNode node)
  {
    // Uses the node's own connection name, or derives one from its URL when unset.
    String connName = node.getConnectionName();
    if( connName == null )
    {
      connName = DBURLFormatHelper.getConnectionName(node.getURL());
    }

    Database db = null;
    try
    {
      db = Connections.getInstance().getDatabase( connName , true);
    }
    catch (DBException dbe)
    {
      // On failure the error is shown and null is returned; callers check for it.
      MessageDialog.error(Ide.getMainWindow(), dbe.getMessage(), null, null);
    }
    return db;
  }

  /**
   * Utility method for the profiler - do NOT do UI work in this method
   * @return the generated anonymous block that runs the program, or an empty string
   */
  public static String generateAnonymousBlock(PlSqlNode node, String connName)
  {
    // Runs the same lookup as init without dialogs. For a package only the first returned row is
    // used, so the block targets whichever subprogram the query lists first.
    Procedure pobjProc = null;
    String sType = node.getType();
    try
    {
      PlsqlRoot pobjRoot = PlsqlParser.parsePlsql(node.acquireTextBuffer());

      URL url = node.getURL();
      if (!DBURLFormatHelper.isDBURL(url))
        url = node.matchingDbUrl();
      String sSchema = DBURLFormatHelper.getSchema(url);
      String sName = DBURLFormatHelper.getName(url);
      Database db =  Connections.getInstance().getDatabase(connName);
      Connection conn = db.getConnection();
      // Locks the same connection object as init, so the two lookups do not interleave on one
      // connection.
      synchronized( conn)
      {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
          if( "PACKAGE".equals(sType) || "PACKAGE BODY".equals(sType) )
          {
            ps = conn.prepareStatement(PACKAGE_QUERY);
            ps.setString(1, sSchema);
            ps.setString(2, sName);
            rs = ps.executeQuery();
            if (rs.next())
            {
              String subprocName = rs.getString(1);
              int overload = rs.getInt(2);
              int objID = rs.getInt(3);
              pobjProc =
                new Procedure(sSchema, sName, subprocName, objID, overload, db, pobjRoot);
            }
          }
          else
          {
            ps = conn.prepareStatement(PROC_QUERY);
            ps.setString(1, sSchema);
            ps.setString(2, sName);
            rs = ps.executeQuery();
            if( rs.next() )
            {
              int objID = rs.getInt(1);
              pobjProc = new Procedure(sSchema, sName, objID, db, pobjRoot);
            }
          }
          // program not present in the database
          if( pobjProc == null )
          {
            // Returns "" when the program is not in the database; SQL errors are printed and also
            // end at the final empty return.
            return "";
          }
          return new String( pobjProc.generateRunBlock());
        }
        catch (SQLException se)
        {
          System.err.println(se.getMessage());
        }
        finally
        {
          if( rs != null )
          {
            try
            {
              rs.close();
            }
            catch( Exception e1)
            {
            }
          }
          if( ps != null )
          {
            try
            {
              ps.close();
            }
            catch( Exception ee2)
            {
            }
          }
        }
      }
    }
    catch (DBException dbe)
    {
      // Connection lookup failures are printed to standard error and give an empty string.
      System.err.println(dbe.getMessage());
      return "";
    }
    finally
    {
      // Releases the text buffer acquired for parsing on every path.
      node.releaseTextBuffer();
    }
    return "";
  }


}
