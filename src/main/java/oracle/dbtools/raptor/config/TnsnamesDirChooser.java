/*
 * Preferences page that picks the directory stored under the TNS_NAMES_DIR config string. onEntry
 * turns the stored platform path into a file URL for the text field. It also seeds the chooser's
 * starting folder from DEFAULTPATH, falling back to the user's home directory. onExit turns the
 * field's URL back into a platform path string. The Browse button hands its clicks to the URL text
 * field, and getPathField exposes that field to callers.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Ide;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;

public final class TnsnamesDirChooser extends DefaultTraversablePanel {
  private static final long serialVersionUID = 1L;
  private JLabel lblTnsnamesPath = new JLabel();
  private URLTextField tnsnamesDirPath = new URLTextField();
  private JButton btnBrowse = new JButton();
  private GridBagLayout layMain = new GridBagLayout();

  public TnsnamesDirChooser()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
  }
  }

  public void onEntry(TraversableContext traversableContext)
  {
    DBConfig conf = DBConfig.getInstance(traversableContext);
    String path = conf.getString("TNS_NAMES_DIR");
    URL puri = null;
    // A missing or empty setting leaves puri null, which clears the field.
    if (ModelUtil.hasLength(path))
    {
      puri = URLFactory.newFileURL(path);
    }
    tnsnamesDirPath.setURL(puri);

    // The starting folder is set apart from the field's value, so the browse dialog opens
    // somewhere useful even when no TNS directory is set.
    path = conf.getString("DEFAULTPATH");
    if (ModelUtil.hasLength(path))
    {
      puri = URLFactory.newFileURL(path);
    }
    else
    {
      puri = URLFactory.newFileURL(Ide.getTrueUserHomeDirectory());
    }

    tnsnamesDirPath.setDefaultChooserURL(puri);
  }

  public void onExit(TraversableContext traversableContext)
  {
    DBConfig conf = DBConfig.getInstance(traversableContext);
    URL puri = tnsnamesDirPath.getURL();

    // A cleared field is saved as an empty string, so the next onEntry sees no length and shows
    // the field empty again.
    String path = puri != null ? URLFileSystem.getPlatformPathName(puri) : "";
    conf.putString("TNS_NAMES_DIR", path);
  }

  public JTextField getPathField()
  {
    return tnsnamesDirPath;
  }

  private void jbInit()
    throws Exception
  {
    String ltext = PreferencesArb.getString("TNS_NAMES_DIR_TEXT");
    ResourceUtils.resLabel(lblTnsnamesPath, tnsnamesDirPath, ltext);

    ltext = PreferencesArb.getString("TNS_NAMES_BROWSE");
    ResourceUtils.resButton(btnBrowse, ltext);
    // The text field is the button's ActionListener, so a click is handled by the field itself
    // rather than by this panel.
    btnBrowse.addActionListener(tnsnamesDirPath);
    tnsnamesDirPath.setDirectoryOnly(true);
    tnsnamesDirPath.setDialogType(0);
    setLayout(layMain);
    // The label sits on row 0. The field takes row 1, column 0, and absorbs the extra width. The
    // button sits to its right with a 12-pixel gap.
    add(btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    add(tnsnamesDirPath, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
    add(lblTnsnamesPath, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
}
