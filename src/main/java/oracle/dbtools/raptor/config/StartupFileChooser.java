/*
 * Preferences panel with a label, a text field and a Browse button for picking a login script
 * file. onEntry fills the field from the config string stored under the empty key, but shows it
 * empty when the GLOGIN flag is false. onExit saves the field back under that key and sets GLOGIN
 * to true. When the field is empty, getStartFile picks a default login.sql from DEFAULTPATH, then
 * from the SQLPATH environment entries, then from the user's home directory. Browse opens the
 * chooser on that default file.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.FileField;

public final class StartupFileChooser extends DefaultTraversablePanel
{
  private static final long serialVersionUID = 1L;
  private JLabel    lblSqlPlusPath  = new JLabel();
  private JTextField tfSqlPlusPath   = new FileField();
  private JButton    btnBrowse       = new JButton();
  private GridBagLayout layMain         = new GridBagLayout();
  private boolean optionGlogin = true;
  
  public StartupFileChooser()
  {
    super();
    try
    {
      jbInit();
      setHelpID("f1_startupfilechooser_html");
    }
    catch (Exception e)
    {
      Logger logger = Logger.getLogger(getClass().getName());
      logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  public void onEntry(TraversableContext context)
  {
    DBConfig config = DBConfig.getInstance(context);
    optionGlogin = config.getBoolean("GLOGIN");
    String LoginFileName = config.getString("");

    
    // A false GLOGIN discards the stored name, so the field starts empty. onExit always stores
    // GLOGIN as true, so once the panel has been left this branch runs only if GLOGIN is set false
    // again.
    if (!optionGlogin) {
    	optionGlogin = true;
    	LoginFileName="";
    }
    
    tfSqlPlusPath.setText(LoginFileName);
 
  }

  public void onExit(TraversableContext context)
  {
    DBConfig config = DBConfig.getInstance(context);
    // The field text is stored as-is, including an empty string. An empty value later makes Browse
    // fall back to the login.sql search in getStartFile.
    config.putString("", tfSqlPlusPath.getText());
        config.putBoolean( "GLOGIN", true);
	  }
  public JTextField getPathField() {
    return tfSqlPlusPath;
   }
  /**
   * Changes only the field. Nothing reaches the config until onExit.
   */
  public void setPathField(String fileName) {
	    tfSqlPlusPath.setText(fileName);
  }
  
  
  private void jbInit() throws Exception
  {
    // The label text comes from ConnectionArb, while the Browse text is shared with
    // SQLPlusFileChooser through PreferencesArb.
    String name2 = (ConnectionArb.getString("GLOGIN_FILE"));
    ResourceUtils.resLabel(lblSqlPlusPath, tfSqlPlusPath,name2);
      String name = StringUtils.stripMnemonic(PreferencesArb.getString(PreferencesArb.SQLPLUS_BROWSE_TEXT));
    ResourceUtils.resButton(btnBrowse, name);
    btnBrowse.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString(PreferencesArb.SQLPLUS_BROWSE_TEXT)));
    btnBrowse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnBrowse_actionPerformed(e);
      }
    });

    setLayout(layMain);
    add(btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    add(tfSqlPlusPath, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
    add(lblSqlPlusPath, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  void btnBrowse_actionPerformed(ActionEvent e)
  {
      String loginFile =  tfSqlPlusPath.getText();
    URLFileChooser chooser = new URLFileChooser();
    // Preselects the file named in the field, or the default found by getStartFile when the field
    // is empty, so the dialog opens on that file.
    chooser.setSelectedFile(getStartFile(loginFile));
    chooser.setSelectionScope(0);
    String title = (ConnectionArb.getString("GLOGIN_DIALOG_LABEL"));
    if (chooser.showOpenDialog(this, title) == JFileChooser.APPROVE_OPTION)
    	{
      File selFile = chooser.getSelectedFile();
      if ( selFile != null )
        tfSqlPlusPath.setText(selFile.toString());
    }

  }
    

  
  public File getStartFile(String loginFile) {

      /*
       * If no file is given, use login.sql in the default SQL*Plus path. If that doesn't exist, use
       * the first entry in the SQLPATH environment variable that contains a login.sql file.
       * If none exist then use login.sql in the user's home directory.
       */

      File userFile = null;
      // Only null or the exact empty string start the search. Any other text, even blanks or a
      // path to a missing file, becomes a File with no existence check.
      if (loginFile == null || loginFile.equals("")) {
          userFile = null;
          // DEFAULTPATH is treated as one directory, with login.sql appended to it.
          String dflt = DBConfig.getInstance().getString("DEFAULTPATH");
          if (dflt != null) {
              // check the default path
              File sql = new File(dflt + File.separator + "login.sql");
              if (sql.exists()) 
                  userFile = sql;
          }
          if (userFile == null && System.getenv().get("SQLPATH") != null) {
              // now check SQLPATH
              File sql = null;
              // Once sql points at an existing file, later entries no longer replace it. The first
              // pass always sets sql, and later passes replace it only while the current file is
              // missing. With SQLPATH /a:/b:/c and only /b/login.sql present, sql becomes
              // /a/login.sql, then /b/login.sql, and stays there.
              boolean first=true;
              for (String sqlPath:  System.getenv().get("SQLPATH").split(File.pathSeparator)) {
                  if (first || !sql.exists()) {
                      sql = new File(sqlPath + File.separator + "login.sql");
                  }
                  first=false;
              }
              // If no entry had the file, sql ends as the last entry's missing login.sql. userFile
              // then stays null and the home-directory fallback applies.
              if (sql.exists()) 
                  userFile = sql;
          }
          if (userFile == null) {
              // default to the user's home directory
              userFile = new File(Ide.getTrueUserHomeDirectory() + File.separator + "login.sql");
          }          
      } else {
          userFile = new File(loginFile);
      }
  return userFile;
}
   
  @Override
  public void enable(boolean enable) {
      // Only the field and the button follow the enabled state. The label is left as it is.
      tfSqlPlusPath.setEnabled(enable);
      btnBrowse.setEnabled(enable);
  }
}
