/*
 * Abstract Swing panel that shows an ExtendedType value as a read-only two-column property table,
 * with optional image and text tabs switched on by check boxes and with load and save buttons
 * beneath. The constructor stores the value and calls the subclass's createGUI, which can build
 * the standard layout through createDefaultGUI from the subclass's getTableData. Saving takes two
 * steps: save only lets the user pick a target URL, kept in saveToURL, and saveToDisk later
 * streams the value to that file. The last approved URL and the two view flags are static, so
 * every panel shares them.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.net.URLChooser;
import oracle.ide.util.ResourceUtils;

public abstract class ExtendedTypeEditPanel extends JPanel {
    protected ExtendedType extendedType;
    protected URL saveToURL = null;
    /**
     * Shared by all panels: the target most recently approved in save, used as the starting
     * selection of the next save dialog.
     */
    protected static URL _lastSaveUrl;
    protected JButton loadButton = new JButton();
    protected JButton saveButton = new JButton();
    protected JPanel buttonPanel = new JPanel(new GridBagLayout());
    protected JLabel imageLabel = new JLabel();
    protected JTextArea textArea = new JTextArea();
    protected JCheckBox viewAsImageBtn;
    protected JCheckBox viewAsTextBtn;
    protected JTabbedPane tabbedPane;
    /**
     * Read by getFileName and assigned here only through setJTable, so a subclass must set it
     * before getFileName runs, which save does whenever the preselected location is a directory.
     */
    private JTable _table;
    /**
     * Static, so every panel reads and updates the same flags; createDefaultGUI resets them to
     * false at the start of each build.
     */
    protected static boolean showImage = false;
    protected static boolean showText = false;

    /**
     * createGUI runs inside this constructor, before any subclass field initializers, so subclass
     * code it reaches (such as getTableData) can rely only on extendedType and the fields declared
     * in this class.
     */
    public ExtendedTypeEditPanel(ExtendedType extendedType1) {
        super();
        extendedType = extendedType1;
        createGUI();
    }

    protected abstract void createGUI();

    /**
     * Builds the standard layout: a tabbed pane whose property-table tab is always present, image
     * and text tabs added and removed by the check boxes, and a button row of load, save, a label
     * and the two check boxes.
     */
    protected void createDefaultGUI() {
        // With both flags false, each freshly built panel shows only the property tab until a box
        // is ticked.
        showImage = false;
        showText = false;
        setLayout(new GridBagLayout());
        viewAsImageBtn = new JCheckBox();
        viewAsTextBtn = new JCheckBox();
        ResourceUtils.resButton(viewAsImageBtn, Translate.translate(Messages.getString("ExtendedTypeEditPanel.0"))); //$NON-NLS-1$
        ResourceUtils.resButton(viewAsTextBtn, Translate.translate(Messages.getString("ExtendedTypeEditPanel.1"))); //$NON-NLS-1$
        viewAsImageBtn.setSelected(showImage);
        viewAsTextBtn.setSelected(showText);
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        // The table comes from createTable, whose rows come from the subclass's getTableData.
        JScrollPane propsScrollPane = new JScrollPane(createTable());
        propsScrollPane.setPreferredSize(new Dimension(400, 300));
        propsScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        propsScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        propsScrollPane.setViewportBorder(null);
        propsScrollPane.getViewport().setBackground(Color.white);
        tabbedPane.addTab(Translate.translate(Messages.getString("ExtendedTypeEditPanel.2")), propsScrollPane); //$NON-NLS-1$
        imageLabel.setVerticalAlignment(SwingConstants.TOP);
        // Final because the check box listener adds this same scroll pane to the tabbed pane, and
        // removes it again, each time the box is toggled.
        final JScrollPane imageScrollPane = new JScrollPane(imageLabel);
        imageScrollPane.setPreferredSize(new Dimension(400, 300));
        imageScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        imageScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        imageScrollPane.setViewportBorder(null);
        imageScrollPane.getViewport().setBackground(Color.white);
        try {
            if (showImage) {
                tabbedPane.addTab(Translate.translate(Messages.getString("ExtendedTypeEditPanel.3")), imageScrollPane); //$NON-NLS-1$
                showAsImage(extendedType);
            }
        } catch (Exception err) {
            showAsImage(null);
        }
        textArea.setEditable(false);
        final JScrollPane textScrollPane = new JScrollPane(textArea);
        textScrollPane.setPreferredSize(new Dimension(400, 300));
        // Unlike the other two tabs, the text tab always shows both scroll bars, since the text
        // area does not wrap long lines.
        textScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        textScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        textScrollPane.setViewportBorder(null);
        textScrollPane.getViewport().setBackground(Color.white);
        try {
            if (showText) {
                tabbedPane.addTab(Translate.translate(Messages.getString("ExtendedTypeEditPanel.4")), textScrollPane); //$NON-NLS-1$
                showAsText(extendedType);
            }
        } catch (Exception err) {
            showAsText(null);
        }

        // The tabs take row 0 across three grid columns and all extra space (weights 1.0, fill
        // BOTH); the buttons sit unstretched in row 1.
        add(tabbedPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        // Ticking adds and selects the image tab, renders the image into it and records the choice
        // in the shared flag; unticking removes the tab and sets the icon to null, so the decoded
        // image is dropped.
        viewAsImageBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    try {
                        if (viewAsImageBtn.isSelected()) {
                            tabbedPane.addTab(Translate.translate(Messages.getString("ExtendedTypeEditPanel.5")), imageScrollPane); //$NON-NLS-1$
                            showAsImage(extendedType);
                            showImage = true;
                            tabbedPane.setSelectedComponent(imageScrollPane);
                        } else {
                            tabbedPane.remove(imageScrollPane);
                            showAsImage(null);
                            showImage = false;
                        }
                    } catch (Exception err) {
                        showAsImage(null);
                    }
                }
            });
        // getButtonPanel has already placed load and save in columns 0 and 1, so the label and the
        // two check boxes follow in columns 2 to 4.
        buttonPanel.add(new JLabel(Translate.translate(Messages.getString("ExtendedTypeEditPanel.6"))), //$NON-NLS-1$
                        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                               new Insets(5, 5, 0, 5), 0, 0));
        buttonPanel.add(viewAsImageBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                               GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        viewAsTextBtn.setSelected(showText);
        viewAsTextBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    try {
                        if (viewAsTextBtn.isSelected()) {
                            tabbedPane.addTab(Translate.translate(Messages.getString("ExtendedTypeEditPanel.7")), textScrollPane); //$NON-NLS-1$
                            showAsText(extendedType);
                            showText = true;
                            tabbedPane.setSelectedComponent(textScrollPane);
                        } else {
                            tabbedPane.remove(textScrollPane);
                            // showAsText(null) returns without touching the text area, and
                            // showAsText appends, so the text must be cleared here or ticking the
                            // box again would show the content twice.
                            textArea.setText(""); //$NON-NLS-1$
                            showAsText(null);
                            showText = false;
                        }
                    } catch (Exception err) {
                        showAsText(null);
                    }
                }
            });
        buttonPanel.add(viewAsTextBtn, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                              GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                new Insets(5, 5, 0, 5), 0, 0));
    }

    /**
     * Wraps the subclass rows under two translated column titles; isCellEditable is overridden so
     * every cell is read-only, while cell selection stays enabled.
     */
    protected JTable createTable() {
        String[] columnNames =
        { Translate.translate(Messages.getString("ExtendedTypeEditPanel.8")), Translate.translate(Messages.getString("ExtendedTypeEditPanel.9"))}; //$NON-NLS-1$ //$NON-NLS-2$
        final String[][] tableData = getTableData();
        JTable table =
            new JTable(tableData, columnNames) {
                public boolean isCellEditable(int row,
                                              int col) {
                    return false;
                }
            };
        table.setBackground(this.getBackground());
        table.setRowHeight(20);
        table.setCellSelectionEnabled(true);
        table.setPreferredSize(new Dimension(350, 200));
        table.setTableHeader(new JTableHeader());
        return table;
    }

    public void setJTable(JTable table) {
        _table = table;
    }

    public JTable getJTable() {
        return _table;
    }

    protected abstract String[][] getTableData();

    protected abstract boolean processExtendedType();

    protected abstract Component getDefaultComponent();

    protected abstract void load();

    /**
     * Labels the shared load button and routes its clicks to the subclass's load.
     */
    protected JButton getLoadButton() {
        ResourceUtils.resButton(loadButton, Translate.translate(Messages.getString("ExtendedTypeEditPanel.10"))); //$NON-NLS-1$
        loadButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        load();
                    }
                });
        return loadButton;
    }

    /**
     * Clicks run save, which only chooses the target URL; the writing happens in saveToDisk.
     */
    protected JButton getSaveButton() {
        ResourceUtils.resButton(saveButton, Translate.translate(Messages.getString("ExtendedTypeEditPanel.11"))); //$NON-NLS-1$
        saveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    save();
                }
            });
        return saveButton;
    }

    protected JPanel getButtonPanel() {
        buttonPanel.add(getLoadButton(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        buttonPanel.add(getSaveButton(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        return buttonPanel;
    }

    /**
     * Shows a save dialog that preselects either the user's home directory, while no save has been
     * approved yet, or the last approved target. When the preselection is a directory, the table's
     * file name is appended so the dialog opens on a suggested file. Nothing is written here.
     */
    protected void save() {
        URLChooser urlChooser = new URLChooser();
        urlChooser.setDefaultTitle(Translate.translate(Messages.getString("ExtendedTypeEditPanel.12"))); //$NON-NLS-1$
        urlChooser.setSelectionMode(0);
        urlChooser.setSelectionScope(0);
        urlChooser.clearChooseableURLFilters();

        if (_lastSaveUrl == null) {
            try {
                // Default to the user's home directory
                final String propertyName = "user.home";
                String userhome = System.getProperty(propertyName);
                File uhDir = new File(userhome);
                URL uhURL = uhDir.toURL();
                urlChooser.setSelectedURL(uhURL);
            } catch (MalformedURLException e) {
            }
        } else {
            urlChooser.setSelectedURL(_lastSaveUrl);
        }

        // URL.getFile gives the path part of the URL, which is checked on the local file system to
        // decide whether a file name must be appended.
        File saveToFile = new File(urlChooser.getSelectedURL().getFile());
        if (saveToFile.isDirectory()) {
            try {
                // Example: with the home directory preselected and a selected row whose file-name
                // column holds report.bin, the dialog opens on report.bin inside that directory;
                // with no such column, getFileName returns an empty string and only a separator is
                // appended.
                String newURLPath = urlChooser.getSelectedURL() + File.separator + getFileName();
                urlChooser.setSelectedURL(new URL(newURLPath));
            } catch (MalformedURLException ex) {
                // ignore
            }
        }
        // On cancel, saveToURL keeps its earlier value.
        if (urlChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            saveToURL = urlChooser.getSelectedURL();
            // store away last save URL for save default later...
            _lastSaveUrl = urlChooser.getSelectedURL();
        }
    }

    /**
     * Scans the column titles for one equal, ignoring case, to file_name or file name, and returns
     * that column's value in the selected row. If several columns match, the last one wins; if
     * none matches, it returns an empty string. A matching column requires a selected row, since
     * getSelectedRow gives -1 when there is none.
     */
    public String getFileName() {
        String fileName = ""; //$NON-NLS-1$
        for (int i = 0; i < getJTable().getColumnCount(); i++) {
            String col = getJTable().getColumnName(i);
            if (col.equalsIgnoreCase("file_name") || col.equalsIgnoreCase("file name")) { //$NON-NLS-1$ //$NON-NLS-2$
                fileName = getJTable().getValueAt(getJTable().getSelectedRow(), i).toString();
            }
        }
        return fileName;
    }

    public URL getSaveToURL() {
        return saveToURL;
    }

    /**
     * Tries to decode the value's bytes as an image. When ImageIO cannot, it rewinds and tries
     * again after skipping an embedded OLE header; if that also fails, it shows one of two
     * messages in place of an icon. A null value or a null stream clears the label.
     */
    protected void showAsImage(final ExtendedType extendedType) {
        if (extendedType == null) {
            imageLabel.setIcon(null);
            imageLabel.setText(null);
            return;
        }
        InputStream in = null;
        try {
            in = extendedType.getBinaryStream();
            if (in == null) {
                imageLabel.setIcon(null);
                imageLabel.setText(null);
                return;
            }
            // Marks the start so the stream can be rewound after a failed decode; this relies on
            // the stream supporting mark and reset, and the limit of Integer.MAX_VALUE keeps the
            // mark valid however much ImageIO consumes.
            in.mark(Integer.MAX_VALUE);
            BufferedImage image = ImageIO.read(in);
            if (image != null) {
                imageLabel.setIcon(new ImageIcon(image));
            } else {
                // Rewinds to the start so the header check sees the first bytes; skipOLEHeader's
                // own reset returns to this same mark.
                in.reset();
                if (skipOLEHeader(in)) {
                    image = ImageIO.read(in);
                    if (image != null) {
                        imageLabel.setIcon(new ImageIcon(image));
                    } else {
                        imageLabel.setText(Translate.translate(Messages.getString("ExtendedTypeEditPanel.17"))); //$NON-NLS-1$
                    }
                } else {
                    imageLabel.setText(Translate.translate(Messages.getString("ExtendedTypeEditPanel.18"))); //$NON-NLS-1$
                }
            }
        } catch (Exception e) {
        } finally {
            // The stream is closed whatever the outcome, and a failure while closing is ignored.
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Checks the first read for the two strings of an embedded Paint picture header. If both
     * match, it positions the stream at the first 'BM' after them and returns true; any mismatch,
     * a short read or an I/O error returns false. It relies on the caller having marked the start
     * of the stream.
     */
    private boolean skipOLEHeader(InputStream in) {
        String BITMAP_IMAGE = "Bitmap Image"; //$NON-NLS-1$
        String PAINT_PICTURE = "Paint.Picture"; //$NON-NLS-1$
        final int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        try {
            // Step 1 - Get some bytes
            bytesRead = in.read(buffer);
            // At least 46 bytes are needed to hold the second string: its offset of 33 plus the 13
            // characters of Paint.Picture.
            if (bytesRead == -1 || bytesRead < 46)
                return false;
            // Step 2 - Confirm that the OLE header starts out with 'Bitmap Image' string at offset 20
            StringBuffer s = new StringBuffer();
            for (int i = 20; i < 20 + BITMAP_IMAGE.length(); i++) {
                // Each byte is cast straight to a char, so the comparison holds only for
                // single-byte ASCII text; offsets 20 to 31 hold the 12 characters of Bitmap Image.
                s.append((char) buffer[i]);
            }
            if (!s.toString().equals(BITMAP_IMAGE))
                return false;
            // Step 3 - Confirm that after that it has the 'Paint.Picture' string at offset 33
            s = new StringBuffer();
            for (int i = 33; i < 33 + PAINT_PICTURE.length(); i++) {
                s.append((char) buffer[i]);
            }
            if (!s.toString().equals(PAINT_PICTURE))
                return false;
            // Step 4 - keep scanning until you hit 'BM' signature or end of buffer
            int buffloc = 33 + PAINT_PICTURE.length(); // jump to next possible offset
            boolean foundSignature = false;
            // Scanning stops one byte short of bytesRead so that buffloc + 1 stays inside the
            // bytes actually read; a 'BM' must therefore lie wholly within this first read.
            for (; buffloc < bytesRead - 1; buffloc++) {
                if (buffer[buffloc] == 66 && buffer[buffloc + 1] == 77) { // look for 'BM'
                    foundSignature = true;
                    break;
                }
            }
            // Step 5 - If you found the signature, reset stream and skip bytes you already read
            if (foundSignature) {
                // Example: a 'BM' found at offset 60 resets to the marked start and skips 60
                // bytes, so the next ImageIO.read begins at the bitmap's own signature.
                in.reset();
                in.skip(buffloc);
                return true;
            }
        } catch (IOException e) {
            // The first stack frame becomes the log message, with the full exception attached.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            return false;
        }
        return false;
    }

    /**
     * Appends the value's bytes to the text area line by line, decoded with the platform default
     * charset and rejoined with a newline whatever terminator they used. Null does nothing and
     * leaves any existing text; a null stream makes the InputStreamReader constructor throw, which
     * the catch swallows.
     */
    protected void showAsText(ExtendedType extendedType) {
        if (extendedType == null) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(extendedType.getBinaryStream()));
            String line;
            if (reader == null) {
                return;
            }
            while ((line = reader.readLine()) != null) {
                textArea.append(line + "\n"); //$NON-NLS-1$
            }
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes the value to the file chosen in save: a new FileOutputStream on the URL's path is
     * handed to the value, whose saveToDisk does the writing. Returns false when no target was
     * approved or when writing fails, the failure being passed to ExceptionHandler; returns true
     * only after saveToDisk returns.
     */
    protected boolean saveToDisk() {
        FileOutputStream saveToDiskOutputStream = null;
        final URL saveToURL = getSaveToURL();
        if (saveToURL != null) {
            try {
                saveToDiskOutputStream = new FileOutputStream(saveToURL.getFile());
                extendedType.setToDiskStream(saveToDiskOutputStream);
                extendedType.saveToDisk(null, null, null, null, false);
                return true;
            } catch (Exception e) {
                ExceptionHandler.handleException(e);
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Only loading is gated; saving stays available in read-only mode because it does not change
     * the value.
     */
    public void setEditable(boolean editable){
        loadButton.setEnabled(editable);
    }
}
