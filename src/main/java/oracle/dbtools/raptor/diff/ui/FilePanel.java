package oracle.dbtools.raptor.diff.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanelAcc;
import oracle.dbtools.raptor.diff.Messages;

/**
 * A <code>Panel</code> which has a textbox to hold a FileName and a Browse
 * button to allow the user to select the file.
 * 
 * @see java.awt.Panel
 */
public class FilePanel extends JPanel implements ActionListener {

  private static final long serialVersionUID = 1L;
  private JTextField _fileName;
  private Component _parent;
  private JButton _browse;
  private String _defaultName = "";
  private String _encoding;

  public FilePanel(Component parent) {
    super();
    _parent = parent;
    setLayout(new BorderLayout());
    _fileName = new JTextField(_defaultName);
    add(_fileName, BorderLayout.CENTER);
    _browse =
      new JButton(StringUtils.stripMnemonic(Messages.getString("FilePanel.0")));
    _browse.setMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("FilePanel.0")));
    _browse.addActionListener(this);
    add(_browse, BorderLayout.EAST);
    // The preferred size is measured after both children are added, then widened by 150 pixels and
    // fixed as the size, preferred size and maximum size.
    int width = Double.valueOf(this.getPreferredSize().getWidth()).intValue();
    Dimension allDim =
      new Dimension(width + 150, Double.valueOf(this.getPreferredSize().getHeight()).intValue());
    this.setSize(allDim);
    this.setPreferredSize(allDim);
    this.setMaximumSize(allDim);
  }

  /**
   * Prompt the user to select a file from the file system based on a
   * JFileChooser and Accessory, which hold the encoding information as well.
   */
  public void prompt() {
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle(DiffWizArb.getString("FILE_DIALOG"));
    String fileName = _fileName.getText();
    String dir = DBConfig.getInstance().getString("EXPORTDIR");
    // A missing or empty configured directory falls back to the user's home directory.
    if (dir == null || dir.equals("")) {
      dir = System.getProperty("user.home");
    }
    dir = dir + File.separator;
    if (fileName.equals("")) {
      // Both branches make the same call, so a failure in the first simply repeats it once.
      try {
        fc.setSelectedFile(new File(dir + "diff.sql"));
      } catch (Exception e) {
        fc.setSelectedFile(new File(dir + "diff.sql"));
      }
    } else {
      // A name that contains a separator is used as it stands; a bare name is placed under the
      // configured directory.
      if (fileName.lastIndexOf(File.separator) > -1) {
        fc.setSelectedFile(new File(fileName));
      } else {
        fc.setSelectedFile(new File(dir + fileName));
      }
    }
    fc.setAccessory(new FilePanelAcc());
    int retval = fc.showSaveDialog(_parent);
    if (retval == JFileChooser.APPROVE_OPTION) {
      String fn = fc.getSelectedFile().toString();
      // The substring starts at the last separator, so a dot in a directory name is not mistaken
      // for an extension. For example, "/a.b/out" stays "/out" and gets ".sql" appended.
      String fileExt = fn.substring(fn.lastIndexOf(File.separator));
      if (fileExt.lastIndexOf(".") > -1) {
        _fileName.setText(fc.getSelectedFile().toString());
      } else {
        _fileName.setText(fc.getSelectedFile().toString() + ".sql");
      }
      // The encoding is updated only when the dialog is approved; a cancelled dialog keeps the
      // earlier value, which stays null until the first approval.
      _encoding = ((FilePanelAcc) fc.getAccessory()).getEncoding();
    }
  }

  /**
   * Set the File Name in the textbox
   * 
   * @param name
   *            String
   */
  public void setFileName(String name) {
    _fileName.setText(name);
  }

  /**
   * Get the FileName in the textbox (NOTE: Not validated or escaped)
   * 
   * @return String the filename
   */
  public String getFileName() {
    return _fileName.getText();
  }

  public String getEncoding() {
    return _encoding;
  }

  /**
   * Respond to the prompt request from the browse button
   * 
   * @param actionEvent
   *            ActionEvent
   */
  public void actionPerformed(ActionEvent actionEvent) {
    prompt();
  }
}
