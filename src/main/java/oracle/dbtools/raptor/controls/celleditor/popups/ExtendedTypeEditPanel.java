/*
 * Provides the abstract Swing popup editor for an extended-type cell value. Its first tab holds a
 * table of saved-data facts and a table of local-file facts, each under a header of actions.
 * Subclasses build the layout in createGUI, usually by calling createDefaultGUI, and supply
 * getTableData, load and processExtendedType. Checking a view-as box adds a preview tab and queues
 * a modal background task that reads either the value's binary stream or its load-from URL; a
 * listener then posts the image or text onto the event thread. Save streams the value to a chosen
 * file, Set Null marks it null and closes the dialog given through setPopupDialog, and reload
 * rebuilds both tables and drops the preview tabs.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.controls.grid.ColumnAutoSizer;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.net.URLFactory;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.HyperlinkButton;
import oracle.javatools.ui.Header;
import oracle.javatools.ui.HeaderPanel;

/**
 * The is the base popup cell editor for editing extended types (e.g. blobs).
 * <p/>
 * This panel consists of a tabbed pane whose first tab holds:
 * <p/>
 * - Header panel with a Save button in header and saved info in the body.<br>
 * - Header panel with Load and Set Null buttons in header and local info in the body.<br>
 * <p/>
 * Further tabs are added on demand for the image or text preview of the saved and the local data.
 */
public abstract class ExtendedTypeEditPanel extends AbstractPopupCellEditor {
    /**
     * The value being edited, set before createGUI runs; the tables, previews, save and set-null
     * actions all read it.
     */
    protected ExtendedType extendedType;

    /**
     * Target from the most recent save dialog of this panel, or null when that dialog was not
     * approved; saveToDisk writes nothing while it is null.
     */
    protected URL saveToURL = null;

    /**
     * Static, so the last approved save location is shared by every panel and preselected the next
     * time any save dialog opens.
     */
    protected static URL _lastSaveUrl;

    /**
     * Info panel for saved data
     */
    protected HeaderPanel<JPanel> savedInfoHeaderPanel;

    /**
     * Info panel for local data
     */
    protected HeaderPanel<JPanel> localInfoHeaderPanel;


    /**
     * Table of saved-data facts filled from getTableData; getFileName reads its selected row.
     */
    protected JTable savedDataTable;

    /**
     * Two-row table holding the path and size of the local load-from file.
     */
    protected JTable localDataTable;

    /**
     * Headings of the two columns used by both info tables, also when reload rebuilds their
     * models.
     */
    protected String[] columnNames = { Messages.getString("ExtendedTypeEditPanel.0"), //$NON-NLS-1$
                                       Messages.getString("ExtendedTypeEditPanel.1") }; //$NON-NLS-1$

    /**
     * The buttons are created once here; the get*Button methods only label them and attach
     * listeners.
     */
    protected HyperlinkButton loadButton = new HyperlinkButton();
    protected HyperlinkButton saveButton = new HyperlinkButton();
    protected HyperlinkButton setNullButton = new HyperlinkButton();
    protected HyperlinkButton extEditorButton = new HyperlinkButton();
    protected HyperlinkButton editorButton = new HyperlinkButton();

    protected JPanel buttonPanel = new JPanel(new GridBagLayout());
    
    /**
     * The scroll panes below wrap these exact instances, so replacing a label or text area later
     * would leave its pane showing the old one.
     */
    protected JLabel savedDataImageLabel = new JLabel();
    protected JTextArea savedDataTextArea = new JTextArea();
    
    protected JLabel localDataImageLabel = new JLabel();
    protected JTextArea localDataTextArea = new JTextArea();

    /**
     * Initial check boxes only: getSavedInfoPanel and getLocalInfoPanel replace all four with new
     * instances, and the listeners and reload act on those replacements.
     */
    protected JCheckBox savedViewAsImageBtn = new JCheckBox();
    protected JCheckBox savedViewAsTextBtn = new JCheckBox();

    protected JCheckBox localViewAsImageBtn = new JCheckBox();
    protected JCheckBox localViewAsTextBtn = new JCheckBox();

    /**
     * Each pane is present as a tab only while its check box is checked; clearing the box or
     * calling reload removes it again.
     */
    protected JScrollPane savedImageScrollPane = new JScrollPane(savedDataImageLabel);
    protected JScrollPane savedTextScrollPane = new JScrollPane(savedDataTextArea);

    protected JScrollPane localImageScrollPane = new JScrollPane(localDataImageLabel);
    protected JScrollPane localTextScrollPane = new JScrollPane(localDataTextArea);

    /**
     * Created by createDefaultGUI; the check box listeners and reload use it, so a subclass
     * building its own GUI must still set it before they run.
     */
    protected JTabbedPane tabbedPane;

    protected JPanel infoPanel;

    /**
     * Whether each preview is on; the check box listeners set these, but reload unchecks the boxes
     * without resetting them.
     */
    protected boolean savedShowImage = false;
    protected boolean savedShowText = false;

    protected boolean localShowImage = false;
    protected boolean localShowText =false;

    /**
     * Connection given through setConnection and kept for subclasses.
     */
    protected Connection conn = null;

    /**
     * Returned by isEditable; setEditable also enables or disables the Load button from it.
     */
    protected boolean editable = false;

    /**
     * Dialog hosting the panel, given by setPopupDialog; the Set Null action closes it, so it must
     * be set before that button is used.
     */
    protected JEWTDialog _dialog = null;
    /**
     * Edit flag read and written only through isFileEdited and setFileEdited.
     */
    private boolean _isEdited;

    /**
     * Extended type edit panel constructor
     * @param extendedType The extended type object
     */
    public ExtendedTypeEditPanel(ExtendedType extendedType) {
        // createGUI is called from this constructor, so an override runs before any subclass field
        // initializers and must not depend on them.
        this.extendedType = extendedType;
        createGUI();
    }

    /**
     * Create the GUI. A subclass can override if a default GUI is not desired.
     */
    abstract protected void createGUI();

    /**
     * A utility method which creates the default layout
     */
    protected void createDefaultGUI() {
        // Places the saved section above the local section with equal weights, so spare height is
        // split between them; the saved panel is built first. The preview panes are only
        // configured here and become tabs later through the check boxes.
        setLayout(new GridBagLayout());

        tabbedPane = new JTabbedPane(SwingConstants.TOP);
        tabbedPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        infoPanel = new JPanel(new GridBagLayout());
        infoPanel.setPreferredSize(new Dimension(400, 300));
        infoPanel.add(getSavedInfoPanel(),
                      new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                             new Insets(5, 5, 5, 5), 0, 0));

        infoPanel.add(getLocalInfoPanel(),
                      new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                             new Insets(5, 5, 5, 5), 0, 0));

        tabbedPane.addTab(Messages.getString("ExtendedTypeEditPanel.4"), infoPanel);
      
        // Every preview pane gets the same 400 by 300 preferred size as the info panel.
        setupImageLabel(savedDataImageLabel, savedImageScrollPane);
        
        setupImageLabel(localDataImageLabel, localImageScrollPane);
        
        setupTextArea(localDataTextArea, localTextScrollPane);
        setupTextArea(savedDataTextArea, savedTextScrollPane);
        
        // The tabbed pane spans three grid columns of this panel and takes all spare space.
        add(tabbedPane, new GridBagConstraints(0, 0, 3, 1, 1, 1, GridBagConstraints.WEST,
                                               GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }
    
    protected void setupImageLabel(JLabel label, JScrollPane pane) {
        // Top alignment keeps a small image at the upper edge; scroll bars appear only when the
        // image exceeds the viewport.
        label.setVerticalAlignment(SwingConstants.TOP);
        pane.setPreferredSize(new Dimension(400, 300));
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setViewportBorder(null);
        pane.getViewport().setBackground(Color.white);
    }
    
    protected void setupTextArea(JTextArea area, JScrollPane pane) {
        // The text preview is read only and always shows both scroll bars, since a JTextArea does
        // not wrap lines by default.
        area.setEditable(false);
        pane.setPreferredSize(new Dimension(400, 300));                
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        pane.setViewportBorder(null);
        pane.getViewport().setBackground(Color.white);
    }

    /**
     * Get the saved info panel, <br/>
     * which contains the save button in its header and the saved info in the body
     */
    protected JPanel getSavedInfoPanel() {
        // Builds the saved-data section: a header with Save and the view-as check boxes over the
        // saved table. savedInfoHeaderPanel is assigned before addSavedInfoHeaderComps reads it,
        // and both saved check boxes are replaced, so earlier instances no longer reflect or drive
        // anything.
        JPanel panel = new JPanel(new GridBagLayout());
        savedInfoHeaderPanel = new HeaderPanel(panel);

        savedViewAsImageBtn = new JCheckBox();
        savedViewAsTextBtn = new JCheckBox();

        ResourceUtils.resButton(savedViewAsImageBtn, Messages.getString("ExtendedTypeEditPanel.2")); //$NON-NLS-1$
        ResourceUtils.resButton(savedViewAsTextBtn, Messages.getString("ExtendedTypeEditPanel.3")); //$NON-NLS-1$

        // set default selection
        savedViewAsImageBtn.setSelected(localShowImage);

        // listener for showAsImage() toggle button
        savedViewAsImageBtn.addActionListener(new ActionListener() {
            // Checking adds the saved image tab, queues the background image read and selects the
            // tab; unchecking removes the tab and clears the image. Any exception clears the image
            // rather than leaving the handler.
            public void actionPerformed(ActionEvent e) {
                try {
                    if (savedViewAsImageBtn.isSelected()) {
                        tabbedPane.addTab(Messages.getString("ExtendedTypeEditPanel.7"), savedImageScrollPane); //$NON-NLS-1$
                        showAsImage(extendedType, true);
                        savedShowImage = true;
                        tabbedPane.setSelectedComponent(savedImageScrollPane);
                    } else {
                        tabbedPane.remove(savedImageScrollPane);
                        showAsImage(null, true);
                        savedShowImage = false;
                    }
                } catch (Exception ex) {
                    showAsImage(null, true);
                }
            }
        });

        // set default selection
        savedViewAsTextBtn.setSelected(savedShowText);

        // listener for showAsText() toggle button
        savedViewAsTextBtn.addActionListener(new ActionListener() {
            // Checking adds the saved text tab and queues a read whose result ShowTextTaskListener
            // writes into the area. Unchecking removes the tab; showAsText with null does nothing,
            // so the old text stays until the next read.
            public void actionPerformed(ActionEvent e) {
                try {
                    if (savedViewAsTextBtn.isSelected()) {
                        tabbedPane.addTab(Messages.getString("ExtendedTypeEditPanel.9"), savedTextScrollPane); //$NON-NLS-1$
                        showAsText(extendedType, true);
                        savedShowText = true;
                        tabbedPane.setSelectedComponent(savedTextScrollPane);
                    } else {
                        tabbedPane.remove(savedTextScrollPane);
                        showAsText(null, true);
                        savedShowText = false;
                    }
                } catch (Exception ex) {
                    showAsText(null, true);
                }
            }
        });

        // The header opens expanded; its action controls can only be added once
        // savedInfoHeaderPanel exists.
        Header header = this.savedInfoHeaderPanel.getHeader();
        header.setText(Messages.getString("ExtendedTypeEditPanel.25")); //$NON-NLS-1$
        header.setLevel(Header.Level.SUB);
        header.setExpanded(true);
        addSavedInfoHeaderComps();

        panel.add(createTable(), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                                                     GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        return this.savedInfoHeaderPanel;
    }

    /**
     * Add components to the info header panels actionControls
     */
    protected void addSavedInfoHeaderComps() {
        // Controls in order: Save, a caption label, then the image and text check boxes; override
        // to change what the saved header offers. getSaveButton attaches its listener here.
        Header header = this.savedInfoHeaderPanel.getHeader();
        header.addActionControl(getSaveButton());
        header.addActionControl(new JLabel(Messages.getString("ExtendedTypeEditPanel.8"))); //$NON-NLS-1$
        header.addActionControl(savedViewAsImageBtn);
        header.addActionControl(savedViewAsTextBtn);
    }

    /**
     * Get the local info panel, <br/>
     * which contains the load button in its header and the local info in the body
     */
    protected JPanel getLocalInfoPanel() {
        // Builds the local-data section the same way, with Load and Set Null in the header over a
        // read-only table of the load-from path and size. Unlike the saved table, this one is
        // fitted to its data when built.
        JPanel panel = new JPanel(new GridBagLayout());
        this.localInfoHeaderPanel = new HeaderPanel(panel, true);

        // Overriding isCellEditable keeps the cells read only even after reload swaps in a
        // DefaultTableModel, whose cells would otherwise be editable.
        localDataTable = new JTable(getLocalDataTableData(), columnNames) {
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false;
            }
        };
        ColumnAutoSizer.autoResizeTable(localDataTable, ColumnAutoSizer.AUTO_FIT_ON_DATA);
        localDataTable.setCellSelectionEnabled(true);
        localDataTable.setBackground(getBackground());
        localDataTable.setTableHeader(new JTableHeader());
        
        localViewAsImageBtn = new JCheckBox();
        localViewAsTextBtn = new JCheckBox();

        ResourceUtils.resButton(localViewAsImageBtn, Messages.getString("ExtendedTypeEditPanel.2")); //$NON-NLS-1$
        ResourceUtils.resButton(localViewAsTextBtn, Messages.getString("ExtendedTypeEditPanel.3")); //$NON-NLS-1$

        // set default selection
        localViewAsImageBtn.setSelected(localShowImage);

        // listener for showAsImage() toggle button
        localViewAsImageBtn.addActionListener(new ActionListener() {
            // Same as the saved image toggle, but the data comes from the load-from URL and the
            // listener fills the local image label.
            public void actionPerformed(ActionEvent e) {
                try {
                    if (localViewAsImageBtn.isSelected()) {
                        tabbedPane.addTab(Messages.getString("ExtendedTypeEditPanel.28"), localImageScrollPane); //$NON-NLS-1$
                        showAsImage(extendedType, false);
                        localShowImage = true;
                        tabbedPane.setSelectedComponent(localImageScrollPane);
                    } else {
                        tabbedPane.remove(localImageScrollPane);
                        showAsImage(null, false);
                        localShowImage = false;
                    }
                } catch (Exception ex) {
                    showAsImage(null, false);
                }
            }
        });

        // set default selection
        localViewAsTextBtn.setSelected(localShowText);

        // listener for showAsText() toggle button
        localViewAsTextBtn.addActionListener(new ActionListener() {
            // Same as the saved text toggle, but the data comes from the load-from URL and the
            // listener fills the local text area.
            public void actionPerformed(ActionEvent e) {
                try {
                    if (localViewAsTextBtn.isSelected()) {
                        tabbedPane.addTab(Messages.getString("ExtendedTypeEditPanel.29"), localTextScrollPane); //$NON-NLS-1$
                        showAsText(extendedType, false);
                        localShowText = true;
                        tabbedPane.setSelectedComponent(localTextScrollPane);
                    } else {
                        tabbedPane.remove(localTextScrollPane);
                        showAsText(null, false);
                        localShowText = false;
                    }
                } catch (Exception ex) {
                    showAsText(null, false);
                }
            }
        });


        Header header = this.localInfoHeaderPanel.getHeader();
        header.setText(Messages.getString("ExtendedTypeEditPanel.30")); //$NON-NLS-1$
        header.setLevel(Header.Level.SUB);
        header.setExpanded(true);
        addLocalInfoHeaderComps();

        panel.add(localDataTable, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                                         GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        return this.localInfoHeaderPanel;
    }

    /**
     * Add components to the local info panel header
     */
    protected void addLocalInfoHeaderComps(){
         // Load, Set Null, the caption label, then the two check boxes; getLoadButton and
         // getSetNullButton attach their listeners here.
         Header header = this.localInfoHeaderPanel.getHeader();
         header.addActionControl(getLoadButton());
         header.addActionControl(getSetNullButton());
         header.addActionControl(new JLabel(Messages.getString("ExtendedTypeEditPanel.8")));
         header.addActionControl(localViewAsImageBtn);
         header.addActionControl(localViewAsTextBtn);
        
    }

    /**
     * Return the table data for loca data, subclasses can overrride
     * @return string[][] The table data
     */
    protected String[][] getLocalDataTableData() {
      // Returns two label/value rows. With no value or no load-from URL both values stay empty;
      // otherwise the path comes from the URL and the size from File.length, which gives 0 for a
      // missing file. For example a URL for /tmp/a.bin holding 1024 bytes yields the values
      // /tmp/a.bin and 1024.
      String filePath = "";
      String fileSize = "";
      if (this.extendedType != null) {
         if ((this.extendedType.getLoadFromURL() != null)) {
           filePath = this.extendedType.getLoadFromURL()
                                  .getPath();
           File lobFile = new File(filePath);
           fileSize = String.valueOf(lobFile.length());
         }
      }
     String[][] data = new String[][] { { Messages.getString("ExtendedTypeEditPanel.31"), filePath }, 
                                        { Messages.getString("ExtendedTypeEditPanel.32"), fileSize } 
                                      };
      return data;
    }

    /**
     * Create the saved info table and return it
     * @return JTable The info table
     */
    protected JTable createTable() {
        // Builds the saved table from getTableData with 20-pixel rows and read-only cells; its
        // columns are only fitted to the data on reload.
        String[][] data = getTableData();

        savedDataTable = new JTable(data, columnNames) {
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false;
            }
        };
        savedDataTable.setBackground(getBackground());
        savedDataTable.setRowHeight(20);
        savedDataTable.setCellSelectionEnabled(true);
        savedDataTable.setTableHeader(new JTableHeader());

        return savedDataTable;
    }

    /**
     * Set the JTable
     * @param dataTable JTable The table
     */
    public void setJTable(JTable dataTable) {
        // Replaces the table that getJTable, getFileName and reload use.
        this.savedDataTable = dataTable;
    }

    /**
     * Get the JTable
     * @return JTable The table
     */
    public JTable getJTable() {
        return this.savedDataTable;
    }

    /**
     * Subclasses to return the userdata table data
     * @return The table data
     */ 
    abstract protected String[][] getTableData();

    /**
     * Subclasses apply the data entered in the panel to the extended object.
     * 
     * @return boolean True if the extended object has been supplied successfully from panel.
     */
    abstract public boolean processExtendedType();

    /**
     * Load the local data; implemented by subclasses.
     */
    abstract protected void load();

    /**
     * Get the load button
     */
    protected HyperlinkButton getLoadButton() {
        // Each call labels the shared button and adds another listener, so calling it twice would
        // make one click run load twice.
        ResourceUtils.resButton(loadButton, Messages.getString("ExtendedTypeEditPanel.10")); //$NON-NLS-1$
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                load();
            }
        });

        return loadButton;
    }

    /**
     * Get the save button
     */
    protected HyperlinkButton getSaveButton() {
        // As with getLoadButton, each call adds one more listener to the same button.
        ResourceUtils.resButton(saveButton, Messages.getString("ExtendedTypeEditPanel.11")); //$NON-NLS-1$
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                save();
            }
        });

        return saveButton;
    }

    /**
     * Get the set null button
     */
    protected HyperlinkButton getSetNullButton() {
        // A click marks the value null, then calls closeDialog(false) on the dialog, which must
        // have been set through setPopupDialog.
        ResourceUtils.resButton(setNullButton, Messages.getString("ExtendedTypeEditPanel.24"));
        setNullButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                setNull();
                _dialog.closeDialog(false);
            }
        });

        return setNullButton;
    }

    /**
     * Display a file save dialog and call <code>saveToDisk()</code>.
     */
    protected void save() {
        // Opens a save dialog at the last approved location, or at the user's home folder the
        // first time. saveToDisk runs whatever the outcome but writes only when a target was
        // approved.
        URLFileChooser chooser = new URLFileChooser();
        chooser.setDefaultTitle(Messages.getString("ExtendedTypeEditPanel.12"));
        chooser.setSelectionMode(0);
        chooser.setSelectionScope(0);
        chooser.clearChooseableURLFilters();
        if (null == _lastSaveUrl) {
            String userhome_path = System.getProperty("user.home");
            chooser.setSelectedURL(URLFactory.newFileURL(new File(userhome_path)));
        } else {
            chooser.setSelectedURL(_lastSaveUrl);
        }
        int rev = chooser.showSaveDialog(this);
        // Only when the user approved the dialog are the target URL and the shared last location
        // updated.
        if (rev == JFileChooser.APPROVE_OPTION) {
            saveToURL = chooser.getSelectedURL();
            _lastSaveUrl = chooser.getSelectedURL();
        } else {
            saveToURL = null;
        }
        // saveToDisk already reports its own failures through ExceptionHandler.
        if (!(saveToDisk())) {
        }
    }

    public String getFileName() {
           // Scans every column of the saved table for a heading of file_name or file name,
           // ignoring case, and returns that cell of the selected row as text; if several match
           // the last one wins, and with no such column the result is empty.
           String fileName ="";
        for (int i=0; i<getJTable().getColumnCount(); i++) {
               String columnName = getJTable().getColumnName(i);
                   if (columnName.equalsIgnoreCase("file_name") || columnName.equalsIgnoreCase("file name")) {
                     fileName = getJTable().getValueAt(getJTable().getSelectedRow(), i).toString();
                   }
           }
           return fileName;
    }

    /**
     * Null after a cancelled save dialog.
     */
    public URL getSaveToURL() {
        return saveToURL;
    }

    /**
     * Reads the saved binary stream or the local file and displays it as an image.
     * @param eType The extendedType; null clears the image
     * @param savedData true for the saved data, false for the local data
     */
    protected void showAsImage(ExtendedType eType, boolean savedData) {
        // if no datatoshow, clear the image off
        if (eType == null) {
            // A null type clears the saved image label and returns without queuing a task.
            savedDataImageLabel.setIcon(null);
            savedDataImageLabel.setText(null);
            return;
        }
        InputStream in = null;
        try {
            // Saved data comes from the value's binary stream; local data comes from the load-from
            // URL, and without one the stream stays null.
            if (savedData) {
                in = eType.getBinaryStream();
            } else {
                if(eType.getLoadFromURL() != null) {
                    in = eType.getLoadFromURL().openStream();
                }
            }
            
            // With nothing to read, the saved label is cleared and no task is queued.
            if (in == null) {
                savedDataImageLabel.setIcon(null);
                savedDataImageLabel.setText(null);
                return;
            }
            
            // The listener is attached before the task is queued with RaptorTaskManager; it later
            // fills the saved or local label on the event thread.
            ShowImageTask task = new ShowImageTask(Messages.getString("ExtendedTypeEditPanel.22"), true, IRaptorTaskRunMode.MODAL,
                                                   in);
            task.getDescriptor().addListener(new ShowImageTaskListener(task, savedData));
            RaptorTaskManager.getInstance().addTask(task);
        } catch (Exception ex) {
            // Failures opening the stream are logged with the first stack frame as the message and
            // leave the labels unchanged.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, ex.getStackTrace()[0].toString(), ex);
        }

    }

    /**
     * Checks for an OLE wrapped bitmap and, if found, positions the stream at the bitmap data.
     */
    private boolean skipOLEHeader(InputStream is) {
        // Looks for an OLE wrapper around a bitmap: the text Bitmap Image at offset 20,
        // Paint.Picture at offset 33, then the first BM signature after them. On success the
        // stream is reset to its mark and skipped to that signature, so the caller must have
        // marked the stream at its start.
        String binaryType = "Bitmap Image";
        String pictureType = "Paint.Picture";
        
        byte[] buf = new byte[512];
        try {
            int bytesRead = is.read(buf);

            // At least 46 bytes are needed: 20 leading bytes, 12 for Bitmap Image, one separator
            // and 13 for Paint.Picture. Only this single read of up to 512 bytes is searched.
            if (bytesRead == -1 || bytesRead < 20+binaryType.length()+1+pictureType.length())
                return false;
                    
            StringBuffer bt = new StringBuffer();
            for (int i=20; i<20+binaryType.length(); i++) {
                bt.append((char) buf[i]);         
            }
            
            if (!bt.toString().equals(binaryType))
                return false;
            
            StringBuffer pt = new StringBuffer();
            // Offset 32 is passed over as the separator, so the second name is compared over
            // offsets 33 to 45.
            for (int i=20+binaryType.length()+1; i<20+binaryType.length()+1+pictureType.length(); i++) {
                pt.append((char) buf[i]);         
            }

            if (!pt.toString().equals(pictureType))
                return false;

            boolean matchFound = false;
            
            int i = 20+binaryType.length()+1+pictureType.length();
            // Searches from offset 46 up to the second-to-last byte read, since each test looks at
            // a byte and its successor.
            for (; i < bytesRead - 1; i++) {
                if (buf[i] == 'B' && buf[i+1] == 'M') {
                    matchFound = true;
                    break;
                }
            }
            
            if (matchFound) {
                // reset returns to the caller's mark and skip moves forward by the found offset;
                // for a signature at offset 80 the stream then starts at that B.
                is.reset();
                is.skip(i);
            } else {
                return false;
            }

        } catch (IOException e) {
            
            // A read error is logged as a warning and treated as no OLE header.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            
            return false;
        }     
        
        return true;
    }

    /**
     * Reads the saved binary stream or the local file and displays its lines in a text area.
     * @param eType The extendedType; null does nothing
     * @param savedData true for the saved data, false for the local data
     */
    protected void showAsText(ExtendedType eType, boolean savedData) {
        // A null type does nothing, so the area keeps its text. Otherwise the saved text area is
        // emptied, the stream is chosen as in showAsImage, and a ShowTextTask reads it; unlike
        // showAsImage, a null stream still queues a task, which produces empty text.
        if (eType != null) {
            try {
                savedDataTextArea.setText("");
                InputStream in = null;
                if (savedData) {
                    in = eType.getBinaryStream();
                } else {
                    if(eType.getLoadFromURL() != null) {
                        in = eType.getLoadFromURL().openStream();
                    }
                }
                ShowTextTask task = new ShowTextTask(Messages.getString("ExtendedTypeEditPanel.23"), true, IRaptorTaskRunMode.MODAL,
                                                     in);
                task.getDescriptor().addListener(new ShowTextTaskListener(task, savedData));
                RaptorTaskManager.getInstance().addTask(task);
            } catch (Exception ex) {
                // Failures opening the stream are logged and no task is queued.
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }
        }
    }

    /**
     * Set the extendedTtpe to null
     */
    protected void setNull() {
        // Marks the value itself null; this panel's isNULL still returns false.
        this.extendedType.setNULL(true);
    }

    /**
     * Save to output stream or file from the binary stream. Perform no processing on text.
     */
    protected boolean saveToDisk() {
        // Opens the chosen file from the URL's file part, hands the stream to the value and has it
        // write its data. Returns false when there is no target or when any step throws, after
        // passing the exception to ExceptionHandler.
        OutputStream out = null;

        // save blob data to an ostream.
        URL saveToURL = getSaveToURL();
        if (saveToURL != null) {
            try {
                out = new FileOutputStream(saveToURL.getFile());
                extendedType.setToDiskStream(out);
                extendedType.saveToDisk(null, null, null, null, false);
                return true;
            } catch (Exception ex) {
                ExceptionHandler.handleException(ex);
                return false;
            }
        }
        return false;
    }

    /**
     * Reload the table data and hide the preview tabs
     */
    protected void reload() {
        // Rebuilds both table models, refits their columns, removes all four preview tabs and
        // unchecks the boxes. setSelected fires no action event, so the check box listeners do not
        // run: the show flags and the preview contents keep their values until the next toggle.
        savedDataTable.setModel(new DefaultTableModel(getTableData(), columnNames));
        localDataTable.setModel(new DefaultTableModel(getLocalDataTableData(), columnNames));
        ColumnAutoSizer.autoResizeTable(savedDataTable, ColumnAutoSizer.AUTO_FIT_ON_DATA); 
        ColumnAutoSizer.autoResizeTable(localDataTable, ColumnAutoSizer.AUTO_FIT_ON_DATA);
        this.tabbedPane.remove(localTextScrollPane);
        this.tabbedPane.remove(localImageScrollPane);
        this.tabbedPane.remove(savedTextScrollPane);
        this.tabbedPane.remove(savedImageScrollPane);
        this.savedViewAsImageBtn.setSelected(false);
        this.savedViewAsTextBtn.setSelected(false);
        this.localViewAsImageBtn.setSelected(false);
        this.localViewAsTextBtn.setSelected(false);
        repaint();
    }

    @Override
    public void dismissPopupEditor() {
        // Clears every preview before the superclass closes the editor, so a later opening does
        // not show stale content.
        this.savedDataTextArea.setText("");
        this.savedDataImageLabel.setIcon(null);
        this.localDataTextArea.setText("");
        this.localDataImageLabel.setIcon(null);
        super.dismissPopupEditor();
    }

    @Override
    public void setEditable(boolean editable) {
        // Only the Load button follows this flag here.
        this.editable = editable;
        this.loadButton.setEnabled(editable);
    }

    @Override
    public JComponent getComponent() {
        // The panel itself is the editor component, as it is for getDefaultComponent.
        return this;
    }

    @Override
    public JComponent getDefaultComponent() {
        return this;
    }

    @Override
        public boolean isEditable() {
        return this.editable;
    }

    @Override
        public boolean isNULL() {
        // Always false; a null value is recorded on the extended type through setNull instead.
        return false;
    }

    @Override
    public void setConnection(Connection con) {
        this.conn = con;
    }

    /**
     * Validate the value to be stored as an object into the grid.
     * @return validation message in case of failure.
     */
    @Override
    public String validateValue() {
        // Null means the value passes; no check is made here.
        return null;
    }

    protected boolean isFileEdited() {
        return _isEdited;
    }

    protected void setFileEdited(boolean isEdited) {
        _isEdited = isEdited;
    }

    @Override
    public void setPopupDialog(JEWTDialog dialog) {
        _dialog = dialog;
    }


    /** Background task to retrieve the image */
    private class ShowImageTask extends RaptorTask {
        /**
         * Stream to decode; doWork closes it in every case, so each task consumes one stream.
         */
        InputStream _in = null;

        public ShowImageTask(String description, boolean ignoreDescription, IRaptorTaskRunMode runMode, InputStream in) {
            super(description, ignoreDescription, runMode);
            _in = in;
        }


        /**
         * Tries ImageIO first; if no reader recognises the data and the stream supports reset,
         * rewinds and retries after skipOLEHeader. An IOException yields a null icon, as does data
         * that neither attempt decodes.
         */
        protected ImageIcon doWork() throws TaskException {
            ImageIcon icon = null;

            if (_in == null)
                return icon;

            BufferedImage image;
            try {
                // A read limit of Integer.MAX_VALUE keeps the mark valid however far ImageIO
                // reads, so reset can rewind to the start.
                _in.mark(Integer.MAX_VALUE);
                try {                
                    image = ImageIO.read(_in);
                    if (image != null) {
                        icon = new ImageIcon(image);
                    } else {
                        if (_in.markSupported()) {
                            _in.reset();
                            if (skipOLEHeader(_in)) {
                                image = ImageIO.read(_in);
                            }
                            if (image != null) {
                                icon = new ImageIcon(image);
                            }
                        }
                    }
                } catch (IOException e) { }
            } finally {
                try {
                    _in.close();
                } catch (IOException e) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
                }
            }
            return icon;
        }
    }

    /** Background task to retrieve the text */
    private class ShowTextTask extends RaptorTask {
        /**
         * Stream to read; readText closes it.
         */
        InputStream _in = null;

        public ShowTextTask(String description, boolean ignoreDescription, IRaptorTaskRunMode runMode, InputStream in) {
            super(description, ignoreDescription, runMode);
            _in = in;
        }


        /** Load text from the input stream. */
        protected StringBuilder doWork() throws TaskException {
           return readText(_in);
        }
    }

    /** Retrieves StringBuilder from input stream */
    protected StringBuilder readText(InputStream in)  {
            // Decodes with the IDE encoding and appends each line followed by a newline, so CR LF
            // endings become LF and a final newline is always added: bytes a, CR, LF, b give a,
            // LF, b, LF. A null stream gives an empty result; a read error is logged and what was
            // read so far is returned. Reader and stream are both closed.
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            BufferedReader reader = null;
            
            if (in != null) {
                // Buffering to make yields better performance
                BufferedInputStream bufis = new BufferedInputStream(in);
                try {
                    reader = new BufferedReader(new InputStreamReader(bufis, IdeUtil.getIdeEncoding()));
                    if (reader != null) {
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line + "\n");
                        }
                    }
                } catch (IOException e) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
                } finally {
                    try {
                        if (reader != null)
                            reader.close();
                        if (in != null)
                            in.close();
                    } catch (IOException e) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
                    }
                }
            }
            return stringBuilder;
        }

    /** Listener to call into UI thread when task completed. */
    private class ShowImageTaskListener extends RaptorTaskAdapter {
        private ShowImageTask _task;        
        private boolean _savedData;


        ShowImageTaskListener(ShowImageTask task, boolean savedData) {
            super();
            _task = task;
            _savedData = savedData;
        }

        @Override
        public void taskFinished(RaptorTaskEvent e) {     
            try {
                // getResult gives what doWork returned; a null icon shows the message from key
                // ExtendedTypeEditPanel.20 in place of an image.
                final ImageIcon icon = (ImageIcon)_task.getResult();
                final String text = (icon == null ) ? Messages.getString("ExtendedTypeEditPanel.20") : null;               

                // Swing components are only touched inside invokeLater, on the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (_savedData) {
                            savedDataImageLabel.setIcon(icon);
                            savedDataImageLabel.setText(text);
                        } else {
                            localDataImageLabel.setIcon(icon);
                            localDataImageLabel.setText(text);
                        }
                    }
                });
            } catch (InterruptedException | ExecutionException e1) {
                taskFailed(null);
            }
        }

        /**
         * Failure and cancellation both show the task's error message in place of the image.
         */
        public void taskFailed(RaptorTaskEvent e) {
            showError(e);
        }

        public void taskCancelled(RaptorTaskEvent e) {
            showError(e);
        }


        private void showError(final RaptorTaskEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (_savedData) {
                        savedDataImageLabel.setIcon(null);
                        savedDataImageLabel.setText(RaptorTaskUtils.getErrorMessage(e.getThrowable()));
                    } else {
                        localDataImageLabel.setIcon(null);
                        localDataImageLabel.setText(RaptorTaskUtils.getErrorMessage(e.getThrowable()));
                    }
                }
            });
        }

    }

    /** Listener to call into UI thread when task completed. */
    private class ShowTextTaskListener extends RaptorTaskAdapter {
        private ShowTextTask _task;
        private boolean _savedData;

        ShowTextTaskListener(ShowTextTask task, boolean savedData) {
            super();
            _task = task;
            _savedData = savedData;
        }

        @Override
        public void taskFinished(RaptorTaskEvent e) {
           try {
                 // The StringBuilder from doWork becomes the shown text; an error from getResult
                 // is shown in the area instead.
                 showText(_task.getResult().toString(), null);
           } catch (InterruptedException e1) {
                 showText(null, e1);
           } catch (ExecutionException e1) {
                 showText(null, e1);
           }
        }

        public void taskFailed(RaptorTaskEvent e) {
            showText(null, e.getThrowable());
        }

        public void taskCancelled(RaptorTaskEvent e) {
            showText(null, e.getThrowable());
        }

        /**
         * Runs on the event thread and writes either the error message or the text into the saved
         * or local area chosen when the listener was built.
         */
        private void showText(final String text, final Throwable e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {      
                    if (_savedData) {
                        if (e != null) {
                            savedDataTextArea.setText(RaptorTaskUtils.getErrorMessage(e));
                        } else {
                            savedDataTextArea.setText(text);
                        }
                    } else {
                        if (e != null) {
                            localDataTextArea.setText(RaptorTaskUtils.getErrorMessage(e));
                        } else {
                            localDataTextArea.setText(text);
                        }

                    }
                }
            });
        }
    }

}
