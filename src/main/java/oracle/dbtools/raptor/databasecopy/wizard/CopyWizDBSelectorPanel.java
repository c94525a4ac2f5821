package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;

/*
 * CopyWizDBSelectorPanel class is a source and destination database selection wizard
 * panel.  The desired source and destination database are required for this wizard
 * to continue.
 */
public class CopyWizDBSelectorPanel extends DefaultTraversablePanel 
                                    implements ActionListener {
  /**
   * Generated serial UID
   */
  private static final long serialVersionUID = 1L;
  /**
   * Panel that contains connection details for source and destination databases.
   */
  private CopyDBConnPanel m_copyDBConnPanel  = new CopyDBConnPanel();
  /**
   * Panel that contains the different options for copying one or more database.
   */
  private CopyOptionsPanel m_optionsPanel = new CopyOptionsPanel();
  /**
   * Panel that contains the options for copying database objects.
   */
  private CopyDdlOptionPanel m_copyDdlOptionPanel = new CopyDdlOptionPanel();
  /**
   * Panel that contains the options for copying table data.
   */
  private CopyDataOptionPanel m_copyDataOptionPanel = new CopyDataOptionPanel();
  /**
   * Check box to indicate whether user wants to bypass the remaining wizard steps and just see the summary page.
   */
  private final JCheckBox  m_chkbxToSummary = new JCheckBox();
  /**
   * Wizard type.
   */
  private String m_wizardType;
  /**
   * Object selection list model.
   */
  private ExtractListModel m_listModel;
  /**
   * Wizard context.
   */
  private TraversableContext m_dataContext;
  /**
   * DDL types.
   */
  private DDLTypes ddlTypes;
  
  /**
   * Create a new CopyWizDBSelectorPanel instance.
   */
  public CopyWizDBSelectorPanel() {
    // The checkbox row goes in SOUTH and the stacked option panels in CENTER, so the checkbox
    // stays pinned below the options when the dialog is resized.
    this.setLayout(new BorderLayout());
    //Add checkbox to get to summary page
    JPanel toFullSummary = new JPanel();
    toFullSummary.setLayout(new GridBagLayout());
    ResourceUtils.resButton(m_chkbxToSummary, CopyWizArb.getString( "GOTO_SUMMARY" ));
    m_chkbxToSummary.setEnabled(true);
    
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    // This FlowLayout replaces the BorderLayout set just above, so the checkbox is laid out
    // left-aligned in one row.
    p.setLayout(new FlowLayout(FlowLayout.LEFT));
    p.add(m_chkbxToSummary, BorderLayout.SOUTH);
    add(p, BorderLayout.SOUTH);
    
    JPanel copyDbPanel = new JPanel();
    copyDbPanel.setLayout(new GridBagLayout());
    // The four sub-panels stack in column 0, rows 0 to 3, with zero weights so each keeps its
    // preferred height. A 6-pixel top inset separates them, except the options panel, which sits
    // flush under the connection panel.
    copyDbPanel.add(m_copyDBConnPanel.getPanel(),
                    new GridBagConstraints(0,0,1,1,
                                           0.0, 0.0, 
                                           GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                                           new Insets(6, 0, 0, 0), 0 ,0));
    copyDbPanel.add(m_optionsPanel.getPanel(),
                    new GridBagConstraints(0,1,1,1,
                                           0.0, 0.0, 
                                           GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
                                           new Insets(0, 0, 0, 0), 0 ,0));
    copyDbPanel.add(m_copyDdlOptionPanel.getPanel(),
                    new GridBagConstraints(0,2,1,1,
                                           0.0, 0.0, 
                                           GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
                                           new Insets(6, 0, 0, 0), 0 ,0));
    copyDbPanel.add(m_copyDataOptionPanel.getPanel(),
                    new GridBagConstraints(0,3,1,1,
                                           0.0, 0.0, 
                                           GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
                                           new Insets(6, 0, 0, 0), 0 ,0));
    // This empty filler in row 4 takes all the weight (1.0, 1.0) and absorbs extra space, so the
    // rows above stay packed at the top instead of being centred.
    JPanel p1 = new JPanel();
    copyDbPanel.add(p1, new GridBagConstraints(0,4,1,1,
                                               1.0, 1.0, 
                                               GridBagConstraints.PAGE_END, GridBagConstraints.BOTH,
                                               new Insets(0,0,0,0), 0 ,0));
    p1.setBorder(BorderFactory.createEmptyBorder());
    
    this.add(copyDbPanel, BorderLayout.CENTER);
  }
  
  /**
   * Do stuff when we enter the Copy Database Selector Panel.
   * 
   * @param context The wizard context which contains needed input.
   */
  @Override
  public void onEntry(TraversableContext context) {
    // Kept so that later handlers work against the wizard context currently in use.
    m_dataContext = context;
    // Back is off because this panel is the start state of the wizard.
    context.getWizardCallbacks().wizardEnableButtons(/* back */false, /* next */true, /* finish */false);
    // launchWizard always puts a list model under this key. onExit writes connection names and
    // scope flags into it.
    m_listModel = (ExtractListModel)context.get((Object) "EXTRACT_LIST_MODEL");
    // Either name may be null when the wizard was launched without preset connections.
    m_copyDBConnPanel.setSourceConnection((String)context.get((Object) "DATABASE_COPY_SOURCE_CONNECTION_NAME"));
    m_copyDBConnPanel.setTargetConnection((String)context.get((Object) "DATABASE_COPY_DESTINATION_CONNECTION_NAME"));
    // These listeners are added on every entry. Extra registrations only repeat the same enable or
    // disable call in actionPerformed.
    m_optionsPanel.getObjectsCopyComponent().addActionListener(this);
    m_optionsPanel.getSchemasCopyComponent().addActionListener(this);
    m_optionsPanel.getTablespaceCopyComponent().addActionListener(this);
    m_wizardType = (String)context.get((Object) "WIZARD_TYPE");
  }
  
  /**
   * Do stuff before the Copy Database Selector Panel exits.
   * 
   * @param context The wizard context which contains needed input.
   * @throws TraversalException If some validation fails.
   */
  @Override
  public void onExit(TraversableContext context) throws TraversalException {
    // Checks run in this order: source connection, destination connection, same database and same
    // user, same database for tablespace or maintained-schema copies, DBA role on both sides, then
    // at least one of DDL or data. The first failure throws, and nothing has been written to the
    // context at that point.
    String conName = m_copyDBConnPanel.getSourceConnection();
    Connection con = null;
    m_dataContext = context;
    if( conName != null ) {
      try {
        // A DBException is only logged. con stays null and is reported below as a missing source.
        con = Connections.getInstance().getConnection(conName);
      } catch (DBException e) { 
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      } 
    }
    // This covers both a name that was never chosen and a connection that could not be opened.
    if( con == null ) {
      throw new TraversalException(CopyWizArb.getString("NO_SOURCE_CONNECTION"));
    } 
    
    String conName2 = m_copyDBConnPanel.getTargetConnection();
    Connection con2 = null;
    if( conName2 != null ) {
      try {
        con2 = Connections.getInstance().getConnection(conName2);
      } catch (DBException e) {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }
    }
    if( con2 == null ) {
      throw new TraversalException(CopyWizArb.getString("NO_DEST_CONNECTION"));
    }   
    
    // Matching URL and matching user name mean the copy would target itself.
    if (checkDatabaseConnections(conName, conName2)) { 
      throw new TraversalException(CopyWizArb.getString("SAME_CONNECTION"));
    }
    else if((m_optionsPanel.getTablespaceCopyOption() || (m_optionsPanel.getSchemasCopyOption() && 
                                          m_optionsPanel.getMaintainSchemasOption())) 
                                          && validateDatabases( conName, conName2)) {
    
      // Tablespace copies, and schema copies that keep schema names, are refused whenever the URLs
      // match, even if the users differ.
      throw new TraversalException(CopyWizArb.getString("SAME_DATABASE_SRC_DEST")); 
    } 
    
    // Only tablespace and schema copies need the DBA role. The source is checked first, so its
    // message wins when both sides lack the role.
    if (m_optionsPanel.getTablespaceCopyOption() || m_optionsPanel.getSchemasCopyOption()) {
      
      if (!validateRolesOfUsers( conName)) {
        throw new TraversalException(CopyWizArb.getString("INSUFFICIENT_PRIVILEGES_SRC"));
      }
      
      if (!validateRolesOfUsers(conName2)) {
        throw new TraversalException(CopyWizArb.getString("INSUFFICIENT_PRIVILEGES_DEST"));
      }
    }
    
    // At least one of DDL or data must be selected.
    if (!(m_copyDdlOptionPanel.getChkbxCopyDDL() ||
        m_copyDataOptionPanel.getChkbxCopyData())) {
      throw new TraversalException(CopyWizArb.getString("NOTHING_TO_DO"));
    }
    
      
    // Both the open connections and their names are passed to later panels. CONNECTION_NAME is set
    // to the source name.
    context.put("DATABASE_COPY_SOURCE_CONNECTION", con );
    context.put("DATABASE_COPY_SOURCE_CONNECTION_NAME", 
                conName);
    context.put("DATABASE_COPY_DESTINATION_CONNECTION", con2 );
    context.put("DATABASE_COPY_DESTINATION_CONNECTION_NAME", 
                conName2);
      
    //Fill in the ListModel in context with the source and destination connections...
    context.put((Object) "CONNECTION_NAME",  
                conName);
      
    // This relies on onEntry having read a non-null model from the context.
    m_listModel.setSourceConnName(conName);
    m_listModel.setDestConnName(conName2);
     
    //Pick up scope options as set on this panel
    m_listModel.isDDLEnabled(m_copyDdlOptionPanel.getChkbxCopyDDL());
    // The DDL and data flags set here govern which scopes the list model covers.
    m_listModel.isDataEnabled(m_copyDataOptionPanel.getChkbxCopyData());
    
    //Add options to Context
    context.put("DATABASE_COPY_OBJECTS_COPY", m_optionsPanel.getObjectsCopyOption());
    context.put("DATABASE_COPY_SCHEMAS_COPY", m_optionsPanel.getSchemasCopyOption());
    context.put("DATABASE_COPY_TABLESPACE", m_optionsPanel.getTablespaceCopyOption());
    // MAINTAIN_SCHEMAS and CONSOLIDATE_SCHEMA are written only for schema copies. Otherwise those
    // keys keep any earlier value or stay absent.
    if (m_optionsPanel.getSchemasCopyOption()) {
      context.put("MAINTAIN_SCHEMAS", m_optionsPanel.getMaintainSchemasOption());
      context.put("CONSOLIDATE_SCHEMA", m_optionsPanel.getConsolidateSchemasOption());
    }
    context.put("DATABASE_COPY_DDL_ENABLED", m_copyDdlOptionPanel.getChkbxCopyDDL());
    context.put("DATABASE_COPY_DDL_DO_NOT_REPLACE", m_copyDdlOptionPanel.getDoNotReplaceDest());
    context.put("DATABASE_COPY_DDL_DO_REPLACE", m_copyDdlOptionPanel.getDoReplaceDest());
    context.put("DATABASE_COPY_DATA_ENABLED", m_copyDataOptionPanel.getChkbxCopyData());
    context.put("DATABASE_COPY_DATA_TRUNCATE_ENABLED", m_copyDataOptionPanel.getChkbxTruncData());
  }
  
  /**
   * Get the transition to the next panel.
   * 
   * @return The transition name.
   */
  @Override
  public Object getExitTransition() {
    //Override to send user to summary when requested
    return getTransition();
  }
  
  /**
   * Get the transition to the next panel.
   * 
   * @return The summary transition if the summary check box is selected; otherwise the object types transition.
   */
  private Object getTransition() {
    // "Finish" jumps straight to the summary state and skips every panel in between.
    if (m_chkbxToSummary.isSelected())
    {
      return "Finish";
    }
    else {
      return "TransitionObjectTypes";
    }
  }
  
  /**
   * Does the user have proper role privileges to perform the requested operation?
   * 
   * @param connection The connection we want to check for roles.
   * 
   * @return True if the connection has the DBA role; false otherwise.
   */
  protected boolean validateRolesOfUsers(String connection) {
    // Any SQL or DB error leaves this false, and the caller reports that as insufficient
    // privileges.
    boolean hasDbaRole = false;
    try {
      DBUtil dbUtil = DBUtil.getInstance(connection);
      Connection con = Connections.getInstance().getConnection(connection);
      String userName = con.getMetaData().getUserName();
      Iterator<?> iter = dbUtil.executeReturnList("select granted_role ROLE from USER_ROLE_PRIVS where username = '"
                                                      + userName +"'", null).iterator();
      while (iter.hasNext()) {
        // Each row is a map keyed by the column alias ROLE. Only an exact, case-sensitive "DBA"
        // grant counts.
        if ("DBA".equals(((Map<?, ?>) iter.next()).get("ROLE"))) {
          hasDbaRole = true;
          break;
        }
      }
    } catch ( SQLException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } catch (DBException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    return hasDbaRole;
  }
  
  /**
   * Validate whether the source and target database are the same.
   * 
   * @param source The source connection.
   * @param target The target connection.
   *  
   * @return True if the source and target database are the same; false otherwise. 
   */
  public boolean validateDatabases( String source, String target ) {
    // Sameness is judged by exact JDBC URL string equality. Two different URL strings count as
    // different databases. Any error leaves this false.
    boolean sameDatabase = false;
    try {
      String sourceURL = Connections.getInstance().getConnection(source).getMetaData().getURL();
      String targetURL = Connections.getInstance().getConnection(target).getMetaData().getURL();
         if( sourceURL.equals( targetURL) ) {
           sameDatabase = true;
         } 
    } catch (SQLException e)  {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } catch (DBException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    return sameDatabase;
  }

  /**
   * Check whether the source and target connections use the same database and the same user.
   * 
   * @param source The source connection.
   * @param target The target connection.
   *  
   * @return True if we cannot perform the copy; otherwise, false if we can.
   */
  public boolean checkDatabaseConnections( String source, String target ) {
    // Any error leaves this false, so onExit moves on to its later checks.
    boolean unableToCopyDatabase = false;
    try {
      if (validateDatabases(source, target)) {
        String sourceUser = Connections.getInstance().getConnection(source).getMetaData().getUserName();
        String targetUser = Connections.getInstance().getConnection(target).getMetaData().getUserName();
        // User names are compared exactly, including case.
        if (sourceUser.equals(targetUser)) {
          unableToCopyDatabase = true;
        } 
      }
    } catch (SQLException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } catch (DBException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } 
    return unableToCopyDatabase;
  }
  
  /**
   * Enable "go to summary" only when "Objects" is selected and disable it
   * when schemas or tablespaces are selected.
   * 
   * @param event The click event.
   */
  @Override
  public void actionPerformed( ActionEvent event) {
    // The objects choice re-enables the summary shortcut, and schemas or tablespace disable it.
    // Other commands leave it unchanged.
    if("ObjectCopyActionCommand".equals( event.getActionCommand() )) {
      m_chkbxToSummary.setEnabled(true);
    } else if ("SchemasCopyActionCommand".equals( event.getActionCommand() ) || 
               "TablespaceCopyActionCommand".equals( event.getActionCommand() )) {
      m_chkbxToSummary.setEnabled(false);
    } 
  }
}
