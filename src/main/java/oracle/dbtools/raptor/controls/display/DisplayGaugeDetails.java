/*
 * Settings panel for a gauge display: a two-entry type combo, a checkbox and four numeric spin
 * boxes for min, max, low and high, each limited to 0 through 99999999. getValues and setValues
 * convert between these controls and a string map keyed TYPE, QUERY, MIN, MAX, LOW and HIGH. The
 * map getValues builds can be fed back into setValues. Ticking the checkbox disables the four spin
 * boxes through an item listener. Until setValues runs, the controls show a 0 to 100 range with
 * thresholds at 33 and 66.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

public class DisplayGaugeDetails extends JPanel implements IDisplayDetail {
    private JComboBox _type;
    private JCheckBox _query;
    /**
     * Lower and upper bounds shared by all four spin boxes.
     */
    private final int MIN_VALUE = 0;    
    private final int MAX_VALUE = 99999999;
    private NumericSpinBox _min;
    private NumericSpinBox _max;
    private NumericSpinBox _low;
    private NumericSpinBox _high;
    
  /**
   * Localized combo entries; getValues and setValues map index 0 to DIAL and index 1 to
   * STATUSMETER, so the order matters.
   */
  private String[] GAUGE_TYPES = { Messages.getString("DisplayGaugeDetails.32"), 
                                   Messages.getString("DisplayGaugeDetails.33") };

    public DisplayGaugeDetails() {
        super();
        init();
    }

    private void init() {
        setLayout(new GridBagLayout());

        _type = new JComboBox();
        _type.setModel(new DefaultComboBoxModel(GAUGE_TYPES));
        _query = new JCheckBox();
        _query.setSelected(false);

        _min = new NumericSpinBox(MIN_VALUE, MAX_VALUE);
        _max = new NumericSpinBox(MIN_VALUE, MAX_VALUE);
        _low = new NumericSpinBox(MIN_VALUE, MAX_VALUE);
        _high = new NumericSpinBox(MIN_VALUE, MAX_VALUE);

        // Defaults give a 0 to 100 range split into three bands at 33 and 66.
        _min.setIntValue(0);
        _max.setIntValue(100);
        _low.setIntValue(33);
        _high.setIntValue(66);
        
        JLabel typeLbl = new JLabel();
        JLabel minLbl = new JLabel();
        JLabel maxLbl = new JLabel();
        JLabel lowLbl = new JLabel();
        JLabel highLbl = new JLabel();
        
        ResourceUtils.resLabel(typeLbl, _type, Messages.getString("DisplayGaugeDetails.0"));
        
        ResourceUtils.resButton(_query, Messages.getString("DisplayGaugeDetails.34"));
        ResourceUtils.resLabel(minLbl, _min, Messages.getString("DisplayGaugeDetails.30"));
        ResourceUtils.resLabel(maxLbl, _max, Messages.getString("DisplayGaugeDetails.9"));
        ResourceUtils.resLabel(lowLbl, _low, Messages.getString("DisplayGaugeDetails.11"));
        ResourceUtils.resLabel(highLbl, _high, Messages.getString("DisplayGaugeDetails.13"));
        
        JPanel typePanel = new JPanel(new GridBagLayout());
        // Row counter reused for each panel; it is reset to 0 before each panel's rows are added.
        int y = 0;        
        typePanel.add(typeLbl, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 
                                                      new Insets(0, 0, 0, 6), 0, 0));
        typePanel.add(_type, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                                    new Insets(0, 0, 0, 0), 0, 0));
        
        JPanel metersPanel = new JPanel(new GridBagLayout());
        y = 0;
        // Pre-increment places the first meter row at row 1, leaving row 0 empty, which
        // GridBagLayout gives no height.
        metersPanel.add(minLbl, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 
                                                       new Insets(10, 10, 0, 6), 0, 0));
        metersPanel.add(_min, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                                     new Insets(10, 0, 0, 10), 0, 0));
        
        metersPanel.add(maxLbl, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 
                                                       new Insets(10, 10, 0, 6), 0, 0));
        metersPanel.add(_max, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                                     new Insets(10, 0, 0, 10), 0, 0));
        
        metersPanel.add(lowLbl, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 
                                                       new Insets(10, 10, 0, 6), 0, 0));
        metersPanel.add(_low, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                                     new Insets(10, 0, 0, 10), 0, 0));
        
        // Only the last meter row gets a bottom inset of 10, padding the space above the titled
        // border.
        metersPanel.add(highLbl, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 
                                                        new Insets(10, 10, 10, 6), 0, 0));
        metersPanel.add(_high, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                                      new Insets(10, 0, 10, 10), 0, 0));

        UIUtils.makeTitledBorder(metersPanel, Messages.getString("DisplayGaugeDetails.31"));
        
        y = 0;
        add(typePanel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                              new Insets(10, 10, 0, 0), 0, 0));
        add(_query, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                           new Insets(15, 10, 0, 0), 0, 0));        
        add(metersPanel, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 
                                                new Insets(15, 10, 0, 0), 0, 0));
        Component c = Box.createGlue();        
        // Glue in the last row, three columns wide with weights 1.0 and fill BOTH, takes up all
        // spare space so the earlier rows stay packed at the top left.
        add(c, new GridBagConstraints(0, ++y, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                                                         new Insets(0, 0, 0, 0), 0, 0));
        
        _query.addItemListener(new ItemListener() {
              public void itemStateChanged(ItemEvent e) {
                  // Inverted: a ticked box disables the spin boxes and an unticked one enables
                  // them. setValues changes the checkbox model, so this also runs when settings
                  // are loaded and the selection changes.
                  boolean state = !_query.isSelected();
                  _min.setEnabled(state);
                  _max.setEnabled(state);
                  _low.setEnabled(state);
                  _high.setEnabled(state);
              }
          });
    }

    public Map<String, String> getValues() {
        Map<String, String> settings = new HashMap<String, String>();
        // Index 0 gives DIAL; any other index, including -1 when nothing is selected, gives
        // STATUSMETER.
        settings.put("TYPE", (_type.getSelectedIndex() == 0 ? "DIAL" : "STATUSMETER"));        
        // Stored as "true" or "false", which Boolean.parseBoolean in setValues reads back.
        settings.put("QUERY", Boolean.toString(_query.isSelected()));
        settings.put("MIN", Integer.toString(_min.getIntValue()));
        settings.put("MAX", Integer.toString(_max.getIntValue()));
        settings.put("LOW", Integer.toString(_low.getIntValue()));
        settings.put("HIGH", Integer.toString(_high.getIntValue()));

        return settings;
    }

    public void setValues(Map<String, String> settings) {

        // A null or empty map leaves every control as it was.
        if (settings == null || settings.isEmpty())
            return;

        Object typeObj = null;
        String type = settings.get("TYPE");
        // A missing or empty TYPE and "DIAL" in any case both pick the first entry; any other
        // text, such as "statusmeter" or "BAR", picks the second.
        if (type == null || type.isEmpty()) {
          typeObj = GAUGE_TYPES[0];
        }
        else if (type.equalsIgnoreCase("DIAL")) {
          typeObj = GAUGE_TYPES[0];
        }
        else {
          typeObj = GAUGE_TYPES[1];
        }
      _type.getModel().setSelectedItem(typeObj);
        
        // Boolean.parseBoolean returns true only for "true" in any case, so a missing QUERY key
        // unticks the box.
        _query.getModel().setSelected(Boolean.parseBoolean(settings.get("QUERY")));
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, e.g.
        // "50" sets 50 but "" throws; no order between min, low, high and max is enforced here.
        _min.setIntValue(Integer.parseInt(settings.get("MIN")));
        _max.setIntValue(Integer.parseInt(settings.get("MAX")));
        _low.setIntValue(Integer.parseInt(settings.get("LOW")));
        _high.setIntValue(Integer.parseInt(settings.get("HIGH")));
    }
}
