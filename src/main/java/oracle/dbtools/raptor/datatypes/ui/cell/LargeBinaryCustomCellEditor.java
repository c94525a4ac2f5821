/*
 * Displays a binary column value read-only in three tabs: a hex string, a text decoding and an
 * image preview. The user can load a new value from a file, save the current value to a file, or
 * open it in an external editor. Each new value passes through setCustomEditorValue, which
 * converts it with the configured DataType and refreshes every tab and button state in updateUI.
 * getInputStream is the one route from the stored DataValue to raw bytes, and the text, image,
 * save and external-edit paths all use it. The last load and save locations are static, so every
 * instance of this editor shares them.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.ValueType;
import oracle.dbtools.raptor.datatypes.ui.DatatypesUiArb;
import oracle.dbtools.raptor.mimeeditor.ExternalBlobEditor;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ResourceUtils;

public class LargeBinaryCustomCellEditor extends BaseCustomCellEditor {

  /**
   * Set by configure; setCustomEditorValue needs it, so configure must run before any value is
   * set.
   */
  private DataType dataType;
  
  /**
   * The value currently shown; it is null until a value is first set or if conversion fails.
   */
  private DataValue customEditorValue;
  
  protected JPanel customEditorPanel;
  
  private JTabbedPane tabbedPane;
  
  private JTextArea stringValue;
  
  private JTextArea textValue;
  
  private JLabel imageValue;
  
  private JButton loadButton;
  
  private JButton saveButton;
  
  private JButton externalEditButton;
  
  /**
   * Static, so the last chosen file is remembered across every editor instance; save also starts
   * here when nothing has been saved yet.
   */
  protected static URL _lastLoadUrl;
  
  protected static URL _lastSaveUrl;
  
  public LargeBinaryCustomCellEditor() {
    super(new NoEditCellEditor());
  }
  
  @Override
  public void configure(DataType dataType) {
    super.configure(dataType);
    this.dataType = dataType;
  }
  
  @Override
  protected Object getCustomEditorValue() {
    return customEditorValue;
  }
  
  @Override
  protected void setCustomEditorValue(Object value) {
    try {
      // Loaded files and externally edited files arrive here as FileInputStreams, and getDataValue
      // turns them into a DataValue. updateUI uses the panel built by getCustomEditorComponent, so
      // the component must exist first. If conversion or the refresh throws, the problem is only
      // logged.
      customEditorValue = dataType.getDataValue(value);
      updateUI();
    } catch (Exception e) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING,
          e.getStackTrace()[0].toString(), e);
    }
}
  
  @Override
  protected JComponent getCustomEditorComponent() {
    // The panel and its child components are built once, on first request, and are then reused.
    if (null == customEditorPanel) {
      customEditorPanel = new JPanel();
      createUI(customEditorPanel);
    }
    
    return customEditorPanel;
  }
  
  @Override
  protected JComponent getCustomEditorFocusComponent() {
    // for none of the tabs or buttons
    return null;
  }
  
  private void createUI(JPanel panel) {
    // string tab
    stringValue = new JTextArea();
    stringValue.setEditable(false);
    JScrollPane stringTab = new JScrollPane(stringValue);
    stringTab.setMinimumSize(new Dimension(-1, 35));
    
    // text tab
    textValue = new JTextArea();
    textValue.setEditable(false);
    JScrollPane textTab = new JScrollPane(textValue);
    textTab.setMinimumSize(new Dimension(-1, 60));
    
    // image tab
    imageValue = new JLabel();
    imageValue.setHorizontalAlignment(SwingConstants.CENTER);
    imageValue.setVerticalAlignment(SwingConstants.CENTER);
    JScrollPane imageTab = new JScrollPane(imageValue);
    imageTab.getViewport().setBackground(Color.white);
    imageTab.setMinimumSize(new Dimension(-1, 60));
    
    tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);        
    tabbedPane.add(DatatypesUiArb.get("LargeBinaryCustomCellEditor.Hex.Tab.Title"), stringTab);
    tabbedPane.add(DatatypesUiArb.get("LargeBinaryCustomCellEditor.Text.Tab.Title"), textTab);
    tabbedPane.add(DatatypesUiArb.get("LargeBinaryCustomCellEditor.Image.Tab.Title"), imageTab);
    
    // buttons
    loadButton = new JButton();
    ResourceUtils.resButton(loadButton, DatatypesUiArb
        .get("LargeBinaryCustomCellEditor.Load.Button"));
    loadButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        load();
      }
    });
    
    saveButton = new JButton();
    ResourceUtils.resButton(saveButton, DatatypesUiArb
        .get("LargeBinaryCustomCellEditor.Save.Button"));
    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        save();
      }
    });
    
    externalEditButton = new JButton();
    ResourceUtils.resButton(externalEditButton,
        DatatypesUiArb.get("LargeBinaryCustomCellEditor.ExternalEdit.Button"));
    externalEditButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        externalEdit();
      }
    });
    
    JPanel buttons = new JPanel(new
      FlowLayout(FlowLayout.LEADING));
    buttons.add(loadButton);
    buttons.add(saveButton);
    buttons.add(externalEditButton);
    
    panel.setLayout(new BorderLayout());
    panel.add(tabbedPane,BorderLayout.CENTER);
    panel.add(buttons,BorderLayout.SOUTH);
  }
  
  protected void updateUI() {
    
    // The wait cursor is reset through invokeLater, so it stays visible until the current event
    // finishes, including the slow text and image decoding below.
    customEditorPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    
    stringValue.setText(getStringValue(customEditorValue));
    
    textValue.setText(getTextValue(customEditorValue));
    
    Icon value = getIconValue(customEditorValue);
    imageValue.setIcon(value);
    if (null == value) {
      imageValue.setText(DatatypesUiArb.get("LargeBinaryCustomCellEditor.Image.Tab.NotImage"));
    }
    else {
      imageValue.setText(null);
    }
    
    // Save and external edit have no bytes to work on for a null value, so they are disabled. Load
    // stays enabled so a value can always be supplied.
    if ((null == customEditorValue) || (customEditorValue.isNull())) {
      saveButton.setEnabled(false);
      externalEditButton.setEnabled(false);
    }
    else {
      saveButton.setEnabled(true);
      externalEditButton.setEnabled(true);
    }
    
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        customEditorPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    });
  }
  
  private String getStringValue(DataValue value) {
    if ((null == value) || (value.isNull())) {
      return DBConfig.getInstance().getString("NULLDISPLAY");
    }
    
    // The hex tab shows the value's own string form, as the tab title suggests.
    return value.getStringValue().toString();
  }
  
  private String getTextValue(DataValue value) {
    if ((null == value) || (value.isNull())) {
      return DBConfig.getInstance().getString("NULLDISPLAY");
    }
    
    // Decodes the bytes with the platform default charset and joins lines with '\n'. A CR LF pair
    // becomes a single LF, and non-empty text always ends with a newline. For example, the bytes
    // "a\r\nb" display as "a\nb\n". If reading fails, whatever was read so far is returned.
    StringBuilder textBuffer = new StringBuilder();

    BufferedReader reader = null;
    try {
      InputStream in = getInputStream(value);
      if (null != in) {
        reader = new BufferedReader(new InputStreamReader(in));
        
        if (null != reader) {
          String line;
          while ((line = reader.readLine()) != null) {
            textBuffer.append(line).append('\n');
          }
        }
      }
    } catch (Exception e) {
        Logger.getLogger(getClass().getName()).log(Level.WARNING,
          e.getStackTrace()[0].toString(), e);
    } finally {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            // Empty
        }
    }
    
    return textBuffer.toString();
  }
  
  private Icon getIconValue(DataValue value) {
    if ((null == value) || (value.isNull())) {
      return null;
    }
    
    // Stays null, so the image tab shows its "not an image" message, for null values, for
    // unsupported base types, for undecodable bytes and for any exception.
    ImageIcon retVal = null;
    
    InputStream in = null;
    try {
      in = getInputStream(value);
      if (null != in) {
        // Try to load the image directly from the stream
        in.mark(Integer.MAX_VALUE);
        BufferedImage image = ImageIO.read(in);
        if (null != image) {
          retVal = new ImageIcon(image);
        }
        else {
          // Couldn't load image directly.
          in.reset();
          // Possibly OLE data, which can contain the image after a header
          if (skipOLEHeader(in)) {
              image = ImageIO.read(in);
              if (null != image) {
                  retVal = new ImageIcon(image);
              }
          }
        }
      }
    }
    catch (Exception e) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING,
          e.getStackTrace()[0].toString(), e);
    }
    finally {
        try {
            if (in!= null) {
                in.close();
            }
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                e.getStackTrace()[0].toString(), e);
        }
    }
    
    return retVal;
  }
 
  private InputStream getInputStream(DataValue value) {
    // BLOB and LONG RAW values already come as streams, while RAW comes as a byte array and is
    // wrapped in one. Every other base type returns null, which gives empty text, no image and an
    // empty file on save.
    if ("BLOB".equals(value.getDataType().getBaseDataTypeString())) {
        return (InputStream)value.getTypedValue(ValueType.JAVA);
    }
    else if ("LONG RAW".equals(value.getDataType().getBaseDataTypeString())) {
        return (InputStream)value.getTypedValue(ValueType.JAVA);
    }
    else if ("RAW".equals(value.getDataType().getBaseDataTypeString())) {
        byte[] binData = (byte[])value.getTypedValue(ValueType.JAVA);
        return new ByteArrayInputStream(binData);
    } 
    
    return null;
  }
  
  private boolean skipOLEHeader(InputStream in) {
    String dibHeader = "Bitmap Image";
    String paintObj = "Paint.Picture";
    
    // A single read of up to 512 bytes is examined, so the bitmap marker must fall inside the
    // bytes that this read returns.
    byte[] buf = new byte[512];
    try {
      int len = in.read(buf);
      // Need at least 46 bytes to validate
      if (len == -1 || len < 46) {
        return false;
      }
      
      // Check header at bytes 20-31
      StringBuffer line35 = new StringBuffer();
      for (int i = 20; i < 20 + dibHeader.length(); i++) {
        line35.append((char)buf[i]);
      }
      if (!line35.toString().equals(dibHeader)) {
        return false;
      }
      
      // Check header at bytes 33-45
      StringBuffer line41 = new StringBuffer();
      for (int i = 33; i < 33 + paintObj.length(); i++) {
        line41.append((char)buf[i]);
      }
      if (!line41.toString().equals(paintObj)) {
        return false;
      }
      
      boolean skipToIndex = false;
      
      // Search the bytes remaining in the array until we find the skip point
      int i = 33 + paintObj.length();
      for (; i < len; i++) {
        if ((buf[i] == 'B') && (buf[i + 1] == 'M')) {
          skipToIndex = true;
          break;
        }
      }
 
      if (skipToIndex) {
        // This rewinds to the mark set in getIconValue, which is the start of the stream, and then
        // skips forward so the next read begins at "BM". For example, if the marker is found at
        // index 78, 78 bytes are skipped.
        in.reset();
        in.skip(i);
        return true;
      }
    } 
    catch (IOException e) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING,
          e.getStackTrace()[0].toString(), e);
    }
    
    return false;
  }
  
  protected void load() {

    URLFileChooser chooser = new URLFileChooser();
    chooser.setSelectionMode(0);
    chooser.setSelectionScope(0);
    chooser.clearChooseableURLFilters();
    
    // With no earlier load, the chooser opens in the user's home directory.
    if (_lastLoadUrl == null) {
      final String javaHome = System.getProperty("user.home");
      chooser.setSelectedURL(URLFactory.newFileURL(new File(javaHome)));
    } else {
      chooser.setSelectedURL(_lastLoadUrl);      
    }
    
    // Only a result of 0 records the location and loads the file. The chosen file's stream is
    // handed to setCustomEditorValue, which converts it and refreshes the display.
    if (chooser.showOpenDialog(customEditorPanel) == 0) {
      _lastLoadUrl = chooser.getSelectedURL();
      
      try {
        setCustomEditorValue(new FileInputStream(_lastLoadUrl.getFile()));
      } catch (FileNotFoundException e) {
        ExceptionHandler.handleException(e);
      }
    }
  }
  
  protected void save() {
    URLFileChooser chooser = new URLFileChooser();
    chooser.setSelectionMode(0);
    chooser.setSelectionScope(0);
    chooser.clearChooseableURLFilters();
    
    if (_lastSaveUrl == null) {
      // With no earlier save, the dialog falls back to the last load location, and then to the
      // home directory.
      _lastSaveUrl = _lastLoadUrl;
    }
    
    if (_lastSaveUrl == null) {
      final String javaHome = System.getProperty("user.home");
      chooser.setSelectedURL(URLFactory.newFileURL(new File(javaHome)));
    } else {
      chooser.setSelectedURL(_lastSaveUrl);      
    }
    
    if (chooser.showSaveDialog(customEditorPanel) == 0) {
      _lastSaveUrl = chooser.getSelectedURL();
      
      FileOutputStream out = null;
      try {
        // The file is created before the source stream is checked, so a value of an unsupported
        // base type produces an empty file.
        out = new FileOutputStream(_lastSaveUrl.getFile());
        
        InputStream in = getInputStream(customEditorValue);
        if (null != in) {
          // The bytes are copied in 256-byte chunks until the stream reports end of data. Any
          // failure is handed to ExceptionHandler, and the output file is still closed.
          final int rwBufSize = 256;
          byte[] buf = new byte[rwBufSize];
          int bytesRead;
          while ((bytesRead = in.read(buf)) != -1) {
            out.write(buf, 0, bytesRead);
          }
        }
      }
      catch (Exception e) {
        ExceptionHandler.handleException(e);
      }
      finally {
        if (out != null) {
          try {
            out.close();
          } catch (IOException e) {
            ExceptionHandler.handleException(e);
          }
        }
      }
    }
  }
  
  protected void externalEdit() {
    try {
      ExternalBlobEditor editor = new ExternalBlobEditor();
      // The current bytes are handed to the external editor, which returns the location of the
      // file it edited.
      URL updatedURL = editor.displayBlobEditor(getInputStream(customEditorValue));
      FileInputStream updatedFis = new FileInputStream(updatedURL.getFile());
      // The value is replaced only when the editor reports that the file changed. An unchanged
      // edit leaves the current value as it is.
      if (editor.isFileModified()) {
       setCustomEditorValue(updatedFis);
      }
    }
    catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }
}
