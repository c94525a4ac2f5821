/*
 * Edits long character values in a multi-line text area next to a display of the IDE's
 * line-terminator setting. Incoming text has every kind of line break rewritten to the system line
 * separator for editing. The edited value has the system separator rewritten to the configured
 * terminator. The editor registers as a change listener on the environment options, so the
 * terminator and its label are refreshed when the setting changes. The listener is removed when
 * the panel leaves the component hierarchy and added again when it returns.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.datatypes.DataTypeArb;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.resource.EnvironOptionsArb;
import oracle.ide.resource.ExtensionBundle;
import oracle.ide.util.ResourceUtils;

public class LongCharCustomCellEditor extends BaseCustomCellEditor implements ChangeListener {
  
  IdeSettings settings = Ide.getSettings();
    
  /**
   * Set only by getEOLSettings, so getCustomEditorValue needs getCustomEditorComponent to have run
   * first.
   */
  String _EOLChars = null;
  
  String eolLabel  = null;
  
  EnvironOptions envopts = null;
  
  protected Object value = null;
  
  /**
   * Read only while the panel is built, so changing it afterwards does not affect the text area or
   * the Change button.
   */
  protected boolean canChange = true;
  
  protected JPanel customEditorComponent;
  
  final JTextField _jtfLineTerminator = new JTextField();
  
  protected JTextArea jtaEditValue = new JTextArea();
  
  private JButton lineTermBtn;
  
  /**
   * CR LF is listed first so that a Windows line break matches as one break rather than two.
   */
  private static final String LINE_SEPARATOR_PATTERN = "\r\n|[\n\r\u2028\u2029\u0085]";
  
  public LongCharCustomCellEditor() {
    super(new TextCellEditor());
  }
  
  @Override
  protected JComponent getCustomEditorComponent() {
    // The settings must be read before the panel is built, because the panel fills the terminator
    // field from eolLabel.
    if (null == customEditorComponent) {
      customEditorComponent = new JPanel();
        
      envopts = (EnvironOptions)settings.getData("environment-options");
      envopts.addChangeListener(this);
       
      getEOLSettings();
  
      getLongCharEditPanel();
      
      customEditorComponent.addAncestorListener(new AncestorListener() {
        
        public void ancestorAdded(AncestorEvent event) {
          envopts.addChangeListener(LongCharCustomCellEditor.this);
        }
        
        public void ancestorMoved(AncestorEvent event) {
        }
        
        public void ancestorRemoved(AncestorEvent event) {
          envopts.removeChangeListener(LongCharCustomCellEditor.this);
        }
        
      });
    }
    
    return customEditorComponent;
  }
  
  @Override
  protected JComponent getCustomEditorFocusComponent() {
    return jtaEditValue;
  }

  @Override
  protected Object getCustomEditorValue() {
    // If the configured terminator is LF and the system separator is CR LF, the text "a\r\nb" is
    // returned as "a\nb". The separator is used as a regular expression, which works because CR
    // and LF have no special meaning in one.
    return jtaEditValue.getText().replaceAll(System.getProperty("line.separator"), _EOLChars);
  }
  
  @Override
  protected void setCustomEditorValue(Object value) {
    
    // A null value is ignored, so the text area keeps its previous text.
    if (null == value) {
      return;
    }
    
    Object tempValue = value;
    
    if (tempValue instanceof DataValue) {
      dataValue = (DataValue)value;
      // A DataValue is kept in dataValue, and its string form is what gets edited.
      tempValue = dataValue.getStringValue();
    }
    
    // On a system whose separator is LF, the text "a\r\nb\rc" becomes "a\nb\nc".
    String value1 = tempValue.toString().replaceAll(LINE_SEPARATOR_PATTERN, System.getProperty("line.separator"));
    jtaEditValue.setText(value1);
  }
  
  public void stateChanged(final ChangeEvent e) {
    // The refresh is deferred onto the event thread, because it updates a Swing text field.
    SwingUtilities.invokeLater(new Runnable(){
     
      public void run() {
        getEOLSettings();
        _jtfLineTerminator.setText(eolLabel);
      }
    });
  }
  
  protected void getLongCharEditPanel() {
    customEditorComponent.setLayout(new GridBagLayout());
    
    // This local label shadows the eolLabel field, and the field is what fills the terminator text
    // below.
    JLabel eolLabel = new JLabel();
    String _eolLabel = EnvironOptionsArb.getString(20);
    _jtfLineTerminator.setText(this.eolLabel);
    _jtfLineTerminator.setEditable (false);
    
    ResourceUtils.resLabel(eolLabel, _jtfLineTerminator, _eolLabel);
    
    lineTermBtn = new JButton();

    lineTermBtn.addActionListener(new ActionListener() {
      
      public void actionPerformed(ActionEvent e) {
        // Opens the IDE settings dialog. Any change made there comes back through stateChanged.
        settings.showDialog(Ide.getMainWindow(), new String[] {ExtensionBundle.get("ENVIRONMENT_SETTINGS")});
      }
    });

    lineTermBtn.setEnabled(canChange);

    ResourceUtils.resButton(lineTermBtn, DataTypeArb.get("BUTTON_CHANGE"));
    
    JLabel valueLabel = new JLabel();
    ResourceUtils.resLabel(valueLabel, jtaEditValue, DataTypeArb.getString("LABEL_VALUE"));
   
    JScrollPane jspEditValue = new JScrollPane(jtaEditValue);
    jspEditValue.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    jspEditValue.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jtaEditValue.setRows(10);
    jtaEditValue.setEditable(canChange);
    
    // The layout has three rows. The first row holds the terminator label, the stretching
    // terminator field and the Change button. The value label spans the second row, and the scroll
    // pane fills the third row and takes all extra height.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.FIRST_LINE_START;
    customEditorComponent.add(eolLabel, gbc);
    
    gbc.gridx++;
    gbc.insets = new Insets(0,5,0,0);
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    customEditorComponent.add(_jtfLineTerminator, gbc);
    
    gbc.gridx++;
    gbc.weightx = 0.0;
    customEditorComponent.add(lineTermBtn, gbc);
    
    gbc.gridx = 0; gbc.gridy++;
    gbc.gridwidth = 3;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0,0,0,0);
    customEditorComponent.add(valueLabel, gbc);
    
    gbc.gridx = 0; gbc.gridy++;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    customEditorComponent.add(jspEditValue, gbc);
    
  }
  
  protected void getEOLSettings() {
    settings = Ide.getSettings();
    envopts = (EnvironOptions)settings.getData("environment-options");
    // Setting 1 maps to CR LF, 2 to LF and 3 to CR. Any other value falls back to the system line
    // separator.
    int lineTerminator = envopts.getLineTerminator();
    
     if (lineTerminator == 1) {
         _EOLChars = "\r\n";
         eolLabel = EnvironOptionsArb.getString(23);
     } else if (lineTerminator == 3) {
         _EOLChars = "\r";
         eolLabel = EnvironOptionsArb.getString(25);
     } else if (lineTerminator == 2) {
         _EOLChars = "\n";
         eolLabel = EnvironOptionsArb.getString(24);
     } else {
         _EOLChars = System.getProperty("line.separator");
         eolLabel = EnvironOptionsArb.getString(22);
     }
    
  }
}
