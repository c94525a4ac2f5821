/*
 * Menu action that loads Java into the schema of the selected navigator folder. The Java can be
 * source typed in or read from a local file, or a source, class or resource file on the server
 * reached through a database directory. launch builds the dialog with initUI, which calls
 * createDBDirBrowser and createFileBrowser, and the combo box's item listener switches which
 * inputs are usable. On OK the listener validates the input and builds one anonymous PL/SQL block
 * that runs a CREATE OR REPLACE AND RESOLVE JAVA statement through execute immediate on the
 * object's connection. The static s_selectedURL carries the last server file path from one dialog
 * to the next, and isEnabled offers the action only when a dbms_java function answers a query.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.celleditor.BFileInsertPanel;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Each launch rebuilds every Swing field below, so the fields always refer to the dialog currently
 * open.
 */
public class LoadJava extends AbstractMenuAction {
    /**
     * Text input
     */
    private JTextField _txfName;
    
    
    /**
     * Holds the Java source for the first combo choice; it is editable only while that choice is
     * selected, and the local file browser fills it.
     */
    private JTextArea _txaCode;
    
    /**
     * Internal variable to store selected URL
     */
    private static String s_selectedURL;

    /**
     * TextField to store selected FilePath
     */
    private JTextField m_txfFilePath;
    
    /**
     * Button to browse Folder Directory
     */
    private JButton m_btnBrowse;
    
    /**
     * ComboBox to show/select Java Types
     */
    private JComboBox m_cmbJavaType;    

    /**
     * Internal variable to store selected File URL.
     */
    protected URL s_selectedLocalFileURL;

    /**
     * Button to browse local files
     */
    private JButton m_btnBrowseLocal;

    /**
     * Constructor
     */
    public LoadJava() {
        super();
    }
    /**
     * Shows the Load Java dialog and creates the Java object on OK
     */
    @Override
    public void launch() {
        ActionListener okaction;
        JPanel panel = initUI();
        // The action command of the triggering event is handed to the panel dialog and to every
        // message dialog this action raises, together with the f1_load_java help topic.
        final String strActionCmd = ((ActionEvent) this.getContext().getEvent()).getActionCommand();
         
        // The same listener receives both OK and Cancel, and the JEWTDialog that is the event
        // source tells which one it was.
        okaction =
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean isCanceled = ((JEWTDialog) e.getSource()).isCancelled();
                    // Validation runs only when the dialog is not cancelled, so Cancel always
                    // closes the dialog.
                    if (!isCanceled && validateInput() == false) {
                        return;
                    }
                    // On Cancel everything below is skipped and the dialog just closes.
                    if (!isCanceled) {
                        //Read input from UI and create the Java object
                        String sT = _txfName.getText().trim();
                        String sQ =
                            "BEGIN execute immediate 'CREATE OR REPLACE AND RESOLVE JAVA ";
                        // sDir and sFile stay null for typed source, which never uses them.
                        String sDir = null;
                		String sFile = null;
                		// The context node must be an ObjectFolder, and its schema qualifies the
                		// name; for example, schema HR and name Foo give HR.Foo.
                		String sSchemaName = ((ObjectFolder)getContext().getNode()).getSchemaName();
                		String sFullName = sSchemaName + "." + sT; 
                		// Used only by the class choice, which names the schema instead of the
                		// object.
                		String sClassPrefix = "SCHEMA " + sSchemaName; 

              			// The path field is copied into the static field on every OK, even for
              			// typed source, so the next dialog opens with it pre-filled.
              			s_selectedURL = m_txfFilePath.getText();

                		// Only the three BFILE choices need a directory and file. The path is
                		// split at its last slash, so DIR/Foo.class yields directory DIR and file
                		// Foo.class, which matches the dir + "/" + file form built by the server
                		// browser.
                		if (s_selectedURL != null && m_cmbJavaType.getSelectedIndex() > 0) {                			
	                		try{
								sDir = s_selectedURL.substring(0,s_selectedURL.lastIndexOf("/")); 
								sFile = s_selectedURL.substring(s_selectedURL.lastIndexOf("/") + 1);
							} catch(IndexOutOfBoundsException ex){
								// A path with no slash makes lastIndexOf return -1, and
								// substring(0, -1) then throws and lands here. Returning before
								// closeDialog keeps the dialog open so the path can be corrected.
								MessageDialog.error(m_txfFilePath, "Invalid source file path specified.", strActionCmd, "f1_load_java");
								return;
							}
                		}

                        // Indexes follow the combo items built in initUI: 0 takes source from the
                        // text area, while 1, 2 and 3 read a server file as source, class or
                        // resource.
                        switch (m_cmbJavaType.getSelectedIndex()) {

                        case 0: 
                        	// FileSource
	                        String sCode = _txaCode.getText();
	                        // The source sits inside the single-quoted execute immediate literal,
	                        // so each quote is doubled; for example, 'x' becomes ''x''.
	                        sCode = sCode.replaceAll("'", "''");
	                        // The trailing " '; end;" closes the literal and the PL/SQL block.
	                        sQ += "SOURCE NAMED " + sFullName + " AS \n" + sCode;
	                        sQ += " '; end;";
	                        break; 
	                        
                        // The directory goes in as a double-quoted identifier, and the file name
                        // gets '' on each side, which the outer literal turns back into one quote.
                        // DIR and Foo.java therefore run as USING BFILE ("DIR", 'Foo.java').
                        case 1:
                        	// FileSource using BFILE
                        	sQ += "SOURCE NAMED " + sFullName + " USING BFILE (\"" + sDir + "\", ''" +  sFile + "'') '; end;";
                            break;

                        // The class form has no NAMED clause, which is why validateInput does not
                        // ask for a name when index 2 is selected.
                        case 2:
                        	// FileClass using BFILE
                        	sQ += "CLASS " + sClassPrefix + " USING BFILE (\"" + sDir + "\", ''" +  sFile + "'') '; end;";
	                        break; 

                        case 3:
                        	// FileResource using BFILE
                        	sQ += "RESOURCE NAMED " + sFullName + " USING BFILE (\"" + sDir + "\", ''" +  sFile + "'') '; end;";
	                        break; 

                        }

                        //Get database connection
                        Connection conn = getDBObject().getConnection();
                        // If the statement fails, the exception is shown and the method returns
                        // before closeDialog, so the dialog stays open with the entered values.
                        try {
                            //Create statement
                            Statement s = conn.createStatement();
                            s.executeUpdate(sQ);
                            s.close();
                        } catch (Exception ex) {
	    					ExceptionDialog.showExceptionDialog(
	    							Ide.getMainWindow(),
	    							ex,
	    							Messages.getString("LoadJava.ErrorInDialog"),
	    							Messages.getString("LoadJava.ErrorInDialog"),
	    							null);
                            return;
                       }
                        // On success the message is formatted with the entered name and the label
                        // of the selected type.
                        MessageDialog.information
                        (
                    		Ide.getMainWindow(), 
                    		MessageFormat.format
                    			(oracle.dbtools.raptor.dialogs.Messages.getString("LoadJava.15"),
                    			_txfName.getText(), 
                    			m_cmbJavaType.getSelectedItem()), 
                    		strActionCmd, "f1_load_java");
                    }
                    ((JEWTDialog) e.getSource()).closeDialog
                                                      (true);
                }
                
                /**
                 * Validates input
                 * @return boolean true if values are valid
                 */
                private boolean validateInput() {
                    // Both checks run in turn, so when both fail the missing-name message replaces
                    // the missing-path one and only that message is shown.
                    String errorMessage = null;

                    // Every BFILE choice needs a non-blank server path.
                    if ((m_cmbJavaType.getSelectedIndex() > 0 ) && (m_txfFilePath.getText().trim().length() <= 0)) {
                        errorMessage = Messages.getString("LoadJava.SOURCE_NOT_SPECIFIED");
                    }
                    // Every choice except the class file needs a name, and text made only of
                    // spaces counts as empty.
                    if ((_txfName.getText().trim().length() == 0) && (m_cmbJavaType.getSelectedIndex() != 2)) {
                        errorMessage = Messages.getString("LoadJava.NAME_NOT_SPECIFIED");
                    }
                    
                    if(errorMessage!=null){
                        final String strActionCmd = 
                            ((ActionEvent) getContext().getEvent()).getActionCommand();
                    	// The error is anchored to the combo box. Returning false makes the OK
                    	// handler return without closing the dialog.
                    	MessageDialog.error(m_cmbJavaType, errorMessage, 
                                   strActionCmd, "f1_load_java");
                    	return false;
                    }
                    return true;                    
                }
            };
        
        // Make the size of the Dialog Bigger
        panel.setPreferredSize(new Dimension(200, 400));
        // Registering the topic on the panel ties the dialog's help to f1_load_java.
        HelpSystem hs  =  HelpSystem.getHelpSystem();
        hs.registerTopic(panel, "f1_load_java");
        
        //Show dialog
        UIUtils.showPanelAsDialog(panel, strActionCmd, okaction, true);
    }
    
    /**
     * Initialize the panel
     * @return JPanel The initialized  panel
     */
    private JPanel initUI() {
        //Creates panel
        JPanel panel = new JPanel(new BorderLayout(5, 5));

        //Creates top panel with texts and textfield
        JPanel topPanel = new JPanel(new GridBagLayout());
        // Row 0 of the grid: the name label takes one column, then the name field spans three
        // columns and takes the extra width.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(5, 5, 0, 0);
        topPanel.add(new JLabel(Messages.getString("LoadJava.32")), constraints);
        _txfName = new JTextField();
        _txfName.setToolTipText(Messages.getString("LoadJava.PrimaryNameTooltip"));
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 3;
        topPanel.add(_txfName, constraints);

        //UI to choose the Java type
        this.m_cmbJavaType  = new JComboBox(new String[] {Messages.getString("LoadJava.31"),
                                                          Messages.getString("LoadJava.21"),
                                                          Messages.getString("LoadJava.22"),                                                          
                                                          Messages.getString("LoadJava.23")});
        // The listener added below must exist before the final selection reset in initUI, which
        // depends on it.
        m_cmbJavaType.setToolTipText(Messages.getString("LoadJava.TypeTooltip"));
        
        // Keeps the inputs in step with the chosen type by comparing the selected label with the
        // message strings. The first item enables the code area and the local browse button and
        // disables the server path and its browse button; any other item does the reverse. The
        // LoadJava.22 item, the class file, also disables the name field.
        ItemListener changeListener= new ItemListener(){
        public void itemStateChanged(ItemEvent event) {
          if (Messages.getString("LoadJava.31").equals(m_cmbJavaType.getSelectedItem())) {
            LoadJava.this._txaCode.setEditable(true);
            LoadJava.this._txaCode.setEnabled(true);
            LoadJava.this.m_btnBrowseLocal.setEnabled(true);
            LoadJava.this.m_txfFilePath.setEditable(false);
            LoadJava.this.m_txfFilePath.setEnabled(false);
            LoadJava.this.m_btnBrowse.setEnabled(false);
          } else {
            LoadJava.this._txaCode.setEditable(false);
            LoadJava.this._txaCode.setEnabled(false);
            LoadJava.this.m_btnBrowseLocal.setEnabled(false);
            LoadJava.this.m_txfFilePath.setEditable(true);
            LoadJava.this.m_txfFilePath.setEnabled(true);
            LoadJava.this.m_btnBrowse.setEnabled(true);
          } 
          if (Messages.getString("LoadJava.22").equals(m_cmbJavaType.getSelectedItem())) {
            LoadJava.this._txfName.setEnabled(false);
            LoadJava.this._txfName.setEditable(false);
          } else {
            LoadJava.this._txfName.setEnabled(true);
            LoadJava.this._txfName.setEditable(true);
          }
        }
      };
        m_cmbJavaType.addItemListener(changeListener);
        // Row 1 holds the type label and the combo box, laid out the same way as the name row.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.WEST;
        topPanel.add(new JLabel(Messages.getString("LoadJava.24")), constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        topPanel.add(m_cmbJavaType, constraints);
        
        //CreateBrowser
        createDBDirBrowser(topPanel, constraints);
        // createDBDirBrowser has already added row 2 with the server path, so the finished grid
        // goes at the top.
        panel.add(topPanel,           BorderLayout.NORTH);
        JPanel overallSourcePanel = new JPanel(new BorderLayout());
        overallSourcePanel.add(new JLabel(Messages.getString("LoadJava.25")), BorderLayout.NORTH); 
        //Textarea to input source code
        this._txaCode = new JTextArea();
        // Disabled text takes the background color, so the code is hidden while a BFILE type is
        // selected.
        this._txaCode.setDisabledTextColor(this._txaCode.getBackground());
        this._txaCode.setToolTipText(Messages.getString("LoadJava.SourceCodeTooltip"));
        
        JScrollPane scroll_panel = new JScrollPane(_txaCode);
        overallSourcePanel.add(scroll_panel,                   
                              BorderLayout.CENTER);
        
        // The local browse button goes below the text area.
        createFileBrowser(overallSourcePanel);
        
        panel.add(overallSourcePanel,                   
                              BorderLayout.CENTER);        
        // Reset the selection so the item listener sets up the initial state
        m_cmbJavaType.setSelectedIndex(-1);
        // The reset must come after _txaCode and m_btnBrowseLocal are created, because the
        // listener it fires changes both of them.
        m_cmbJavaType.setSelectedIndex(0);
        return panel;
    }
    
    /**
     * Creates and adds File browser to panel
     * @param panel Panel to which button is added.
     */
    private void createFileBrowser(JPanel panel) {
        //Create button
        this.m_btnBrowseLocal = new JButton(Messages.getString("LoadJava.BrowseLocal"));
        this.m_btnBrowseLocal.setToolTipText(Messages.getString("LoadJava.BrowseLocalTooltip"));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(this.m_btnBrowseLocal);
        panel.add(buttonPanel, BorderLayout.SOUTH); 
    
        m_btnBrowseLocal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // The chooser is limited to Java files and preselects the path field's text when
                // that text is not blank. A path that cannot become a URL is ignored, and the
                // chooser then opens with nothing selected.
                URLFileChooser browser = new URLFileChooser();
                
                browser.clearChooseableURLFilters();      
                browser.setSelectionScope(0);
                browser.setSelectionMode(0);
                browser.addChooseableURLFilter(new DefaultURLFilter(Messages.getString("LoadJava.JavaFiles"),
                                                                    new String[] { "java", ".JAVA" }));
                if (m_txfFilePath.getText().trim().length() > 0) {
                      try {
                          browser.setSelectedURL(new File(m_txfFilePath.getText()).toURI().toURL());
                      } catch (MalformedURLException ignore) {
                          //ignore
                      }                      
                  }    
                  
                // A result of 0 is the approve choice; any other result leaves the text area as it
                // was.
                if (browser.
                  showOpenDialog
                    (Ide.getMainWindow(),
                     Messages.getString("LoadJava.JavaFiles")) ==
                  0) {
                  s_selectedLocalFileURL = browser.getSelectedURL();

                BufferedReader reader = null;
                try {
                    // The path of the chosen URL is opened as a local file and decoded with the
                    // IDE encoding, or with UTF-8 when none is set.
                    FileInputStream fileInputStream = new FileInputStream(s_selectedLocalFileURL.getFile());
                    String encoding = IdeUtil.getIdeEncoding();
                    if (encoding == null) {
                      encoding = "UTF-8";
                    } 
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, encoding);
                    reader = new BufferedReader(inputStreamReader);
                    // The area is cleared before reading, so an error partway through leaves only
                    // the text read so far.
                    _txaCode.setText("");

                    // Reads up to 1000 characters at a time and appends each chunk, stopping when
                    // read returns -1.
                    char[] buf = new char[1000];
                    int numRead = -1;
                    while ((numRead = reader.read(buf)) >= 0) {
                      String readData = String.valueOf(buf, 0, numRead);
                      _txaCode.append(readData);
                    } 
                  } catch (Exception fnfe) {
                    // Any failure, such as a missing file or an unsupported encoding, is reported
                    // with the exception's message.
                    final String strActionCmd = 
                    ((ActionEvent) getContext().getEvent()).getActionCommand();
                    MessageDialog.error(m_txfFilePath, fnfe.getMessage(), 
                               strActionCmd, "f1_load_java");
                  } finally {
                    // The reader is closed whether or not reading succeeded, and any error from
                    // closing is dropped.
                    if (reader != null) {
                      try {
                        reader.close();                        
                      } catch (IOException ioe) {
                        // Ignore
                      } 
                    }
                  }
                }
            }
        });
    }
    
    /**
     * Creates and adds db directory file browser to panel
     * @param panel Panel to which button is added.
     */
    private void createDBDirBrowser(JPanel panel, GridBagConstraints constraints) {
        //TextField to display directory name
        this.m_txfFilePath = new JTextField();
        // Pre-fills the field with the path kept by the last OK or server browse.
        if (s_selectedURL != null &&
            s_selectedURL.toString().length() > 0) {
            m_txfFilePath.setText(s_selectedURL);
        }
        // Row 2: the label sits in column 0, the path field spans columns 1 and 2, and the browse
        // button goes in column 3.
        constraints.gridx      = 0;
        constraints.gridy      = 2;
        constraints.weightx    = 0;
        constraints.weighty    = 0;
        constraints.gridwidth  = 1;
        constraints.fill       = GridBagConstraints.NONE;
        panel.add(new JLabel(Messages.getString("LoadJava.SelectedFile")), constraints);
        constraints.gridx      = 1;
        constraints.gridy      = 2;
        constraints.gridwidth  = 2;
        constraints.weightx    = 1.0;
        constraints.weighty    = 1.0;
        constraints.fill       = GridBagConstraints.HORIZONTAL;
        panel.add(m_txfFilePath, constraints);

        m_txfFilePath.setToolTipText(Messages.getString("LoadJava.DirectoryNameTooltip"));
        //Create button
        this.m_btnBrowse = new JButton(Messages.getString("LoadJava.Browse"));
        this.m_btnBrowse.setToolTipText(Messages.getString("LoadJava.BrowseServerTooltip"));
        m_btnBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                
                    // Server browsing opens a BFileInsertPanel on the object's connection inside a
                    // one-page wizard dialog.
                    Connection conn = getDBObject().getConnection();
                             
                    BFileInsertPanel insertPanel = new BFileInsertPanel(conn, null, "");
                    HelpSystem hs = HelpSystem.getHelpSystem();
                    hs.registerTopic(insertPanel, "f1_load_java");
                    JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(insertPanel, insertPanel, ControlsArb.getString("RESULTSET_EDIT_VALUE_TITLE"));
                    dialog.setResizable(true);
                    dialog.setOKButtonEnabled(true);
                    

                    if (WizardLauncher.runDialog(dialog)) {
                        String dir = insertPanel.getDir();
                        String file = insertPanel.getFile();

                        // Directory and file are joined with a slash, the form the OK handler
                        // splits again. If either is null, the stored path becomes empty and the
                        // field keeps its previous text.
                        if (dir!= null && file != null) {
                            s_selectedURL = dir + "/" + file;
                        } else {
                            s_selectedURL = "";
                        }                       

                        if (s_selectedURL != null &&
                            s_selectedURL.toString().length() > 0) {
                            m_txfFilePath.setText(s_selectedURL);
                        }
                    }
                }
            });
        constraints.gridx = 3;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(this.m_btnBrowse, constraints);                
    }

    /**
     * Retrieves if the menu item in enabled for the specified node, context etc
     * @param context
     * @see oracle.ide.cmd.Cmd#isEnabled(oracle.ide.Context)
     */
    @Override
    public boolean isEnabled(Context context) {
        // The action is enabled only when the connection can be locked and the probe query returns
        // a row. Any SQLException, such as when dbms_java.longname cannot be called, disables it.
        Connection conn = getDBObject().getConnection();
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean locked = false;
        try {
            // If the lock is refused the method returns at once, and because locked stays false
            // the finally block does not unlock.
            locked = Connections.getInstance().lock(conn, false);
            if (locked == false) {
                return false;
            }
            String sGetCurrentlyOpenFilesQuery =
                "select dbms_java.longname('foo') from dual";
            ps = conn.prepareStatement(sGetCurrentlyOpenFilesQuery);

            rs = ps.executeQuery();
            // A query that returns no row also disables the action.
            if (rs.next() == false) {
                 return false;
            }
        } catch (SQLException fd) {
                return false;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch(SQLException sqlx) {
                throw new RuntimeException("");
            }
            // The lock is released on every path that obtained it, including the early returns.
            if (locked) {
                Connections.getInstance().unlock(conn);
            }
        }
        return true;
    }
}
