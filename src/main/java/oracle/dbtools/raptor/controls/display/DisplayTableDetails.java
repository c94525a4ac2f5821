/*
 * A settings panel where the user picks a horizontal or vertical layout for a table display.
 * getValues and setValues convert the combo box index to and from the TYPE value "horizontal" or
 * "vertical". Picking the second entry shows an explanatory note below the combo box, and picking
 * the first clears it.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import oracle.dbtools.raptor.Messages;
import oracle.ide.util.ResourceUtils;

public class DisplayTableDetails extends JPanel implements IDisplayDetail {
    private static final long serialVersionUID = 1L;
    private JComboBox         _type;
    private JTextPane         _info;
    /**
     * Combo entries; setValues selects by these exact strings, so index 0 must stay horizontal and
     * index 1 vertical.
     */
    private String[] TABLE_TYPES = {Messages.getString("DisplayTableHorizontal"), Messages.getString("DisplayTableVertical")};
    
    public DisplayTableDetails() {
        init();
    }

    private void init() {
        setLayout(new GridBagLayout());
        _type = new JComboBox();
        _type.setModel(new DefaultComboBoxModel(TABLE_TYPES));

        JLabel lType = new JLabel();
        ResourceUtils.resLabel(lType, _type, Messages.getString("DisplayTableDetails.0")); //$NON-NLS-1$
        JTextPane jLabel = new JTextPane();
        jLabel.setOpaque(false);
        jLabel.setRequestFocusEnabled(false);
        jLabel.setFocusable(false);

        _info = new JTextPane();
        _info.setOpaque(false);
        _info.setRequestFocusEnabled(false);
        _info.setFocusable(false);
        
        JPanel jPanel1 = new JPanel(new GridBagLayout());      
        
        jPanel1.add(lType,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 6), 0, 0));
        jPanel1.add(_type,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
                
        // Rows stack top to bottom: description text, the label and combo row, the info note, then
        // glue whose full weight takes the spare space and keeps the rest at the top.
        int row = 0;
        add(jLabel,
            new GridBagConstraints(0, row, 1, 1, 0.5, 0.5, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 10, 0, 6), 0, 0));
        row++;
        add(jPanel1,
            new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 0), 0, 0));

        row++;
        add(_info,
            new GridBagConstraints(0, row, 1, 1, 0.5, 0.5, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                                   new Insets(20, 10, 0, 6), 0, 0));
        row++;
        Component comp = Box.createGlue();
        add(comp,
            new GridBagConstraints(0, row, 3, 3, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   new Insets(0, 0, 0, 0), 0, 0));
      
        jLabel.setText(Messages.getString("DisplayTableDetails.5")); 
        jLabel.setEditable(false);
   
        // setValues also triggers this listener when it changes the selection, so the note follows
        // loaded values as well.
        _type.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int which = _type.getSelectedIndex();
                if (which == 0){
                    _info.setText("");
                } else if (which == 1){
                    _info.setText(Messages.getString("DisplayTableDetails.4")); //$NON-NLS-1$
                }
            }
        });
    }

    public Map<String, String> getValues() {
        Map<String, String> values = new HashMap<String, String>();

        // Any index other than 0, including -1 when nothing is selected, maps to "vertical".
        values.put("TYPE", _type.getSelectedIndex() == 0 ?  "horizontal" : "vertical");

        return values;
    }

    /**
     * A null or empty map leaves the current selection. A missing or empty TYPE, or "horizontal"
     * in any letter case, selects horizontal; any other text, e.g. "grid", selects vertical.
     */
    public void setValues(Map<String, String> values) {
        if (values == null || values.isEmpty())
            return;
        
        String which = null; 
        String type = values.get("TYPE");
        if (type == null || type.isEmpty()){
            which = TABLE_TYPES[0];
        } else {
            if (type.equalsIgnoreCase("horizontal")){
                which = TABLE_TYPES[0];
            } else {
                which = TABLE_TYPES[1];
            }
        }
        _type.getModel().setSelectedItem(which);
    }
}
