/*
 * Preferences panel that edits the path text saved under the DBConfig key DEFAULTPATH. On entry,
 * onEntry loads that value into one text field, with any SQL_PATH_OVERRIDE setting appended. On
 * exit, onExit writes the field back to DEFAULTPATH and blanks the override. The Browse button
 * opens a chooser starting at the saved path or at the user's home directory, and on approval puts
 * the chosen file into the field.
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
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.FileField;

public final class SQLPlusFileChooser extends DefaultTraversablePanel
{
  private static final long serialVersionUID = 1L;
  private JLabel    lblSqlPlusPath  = new JLabel();
  private JTextField tfSqlPlusPath   = new FileField();
    private JButton    btnBrowse       = new JButton();
  private GridBagLayout layMain         = new GridBagLayout();

  /**
   * If jbInit throws, the error is logged as a warning using its first stack frame as the message,
   * and setHelpID is skipped because it follows jbInit in the same try block. The panel is still
   * created.
   */
  public SQLPlusFileChooser()
  {
    super();
    try
    {
      jbInit();
      setHelpID("f1_defaultsqlplusdir_html");
    }
    catch (Exception e)
    {
      Logger logger = Logger.getLogger(getClass().getName());
      logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  public void onEntry(TraversableContext context)
  {
    // Reads the context's DBConfig, while the Browse handler reads the global
    // DBConfig.getInstance() instead.
    DBConfig config = DBConfig.getInstance(context);
    String path = config.getString("DEFAULTPATH");
        String override = config.getString(PreferencesArb.SQL_PATH_OVERRIDE);
        // The override is joined only when it is non-empty, using the platform path separator. On
        // Unix, path /opt/sql with override /home/u/scripts gives /opt/sql:/home/u/scripts, and a
        // null or empty path gives just /home/u/scripts.
        if (override!=null && !override.equals("")) {
            if (path!=null && !path.equals("")) {
                path = path + File.pathSeparator + override;
            } else
                path = override;
        }
    tfSqlPlusPath.setText(path);
  }

  public void onExit(TraversableContext context)
  {
    DBConfig config = DBConfig.getInstance(context);
        // The merged text is written back and the override is then blanked, so the override is
        // folded into DEFAULTPATH once. Without the reset, the next onEntry would append it a
        // second time.
        config.putString("DEFAULTPATH", tfSqlPlusPath.getText());
        config.putString(PreferencesArb.SQL_PATH_OVERRIDE, "");
  }
    public JTextField getPathField() {
        return tfSqlPlusPath;
    }

  private void jbInit() throws Exception
  {
    // The same hint text serves as the tooltip for the whole panel, the label and the field.
    String s = PreferencesArb.getString(PreferencesArb.SQLPLUS_HINT_TEXT);
    setToolTipText(s);
    tfSqlPlusPath.setToolTipText(s);
    lblSqlPlusPath.setToolTipText(s);
    // Ties the label to the field, so the label's mnemonic moves focus to the path field.
    ResourceUtils.resLabel(lblSqlPlusPath, tfSqlPlusPath, PreferencesArb.getString(PreferencesArb.SQLPLUS_EXECUTABLE));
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
    // Browse button sits to the right of the field on row 1.
    add(btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    // Only the text field takes horizontal weight and a horizontal fill, so it stretches while
    // the button keeps its size.
    add(tfSqlPlusPath, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
    // Label on row 0 anchored WEST.
    add(lblSqlPlusPath, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  void btnBrowse_actionPerformed(ActionEvent e)
  {
    File file = null;
    // Only null counts as unset here, so an empty DEFAULTPATH yields File("") rather than the home
    // directory. The whole saved string is used as a single File.
    if ( DBConfig.getInstance().getString("DEFAULTPATH") == null )
      file = new File( Ide.getTrueUserHomeDirectory() );
    else
      file = new File( DBConfig.getInstance().getString("DEFAULTPATH") );

    URLFileChooser chooser = new URLFileChooser(file);
    chooser.setSelectionScope(1);

        String title = Messages.getString("SQLPlusFileChooser.1"); 
        // The field changes only on approval with a non-null selection. Cancelling leaves both the
        // field and the config unchanged, since the config is written only in onExit.
        if (chooser.showOpenDialog(this, title) == JFileChooser.APPROVE_OPTION)
        {
      File selFile = chooser.getSelectedFile();
      if ( selFile != null )
        tfSqlPlusPath.setText(selFile.toString());
    }
  }
}
