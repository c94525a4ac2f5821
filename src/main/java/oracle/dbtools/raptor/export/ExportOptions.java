/*
 * Builds a Swing panel of eight check boxes for export DDL options, each labelled with a
 * translated message and given a keyboard mnemonic, stacked in one titled column. The constructor
 * calls createCheckBoxes, which creates every box, sets its starting selection and lays out the
 * grid, then places that panel in the center of a BorderLayout. The getter and setter pairs read
 * and write each box's selected state directly, and setDefault restores the starting selection:
 * schema, terminator and pretty on, the other five off.
 */
package oracle.dbtools.raptor.export;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;

/**
 *   Provide a gui interface for setting various options on the export
 *   utility.
 **/
public class ExportOptions extends JPanel {
    private static final long serialVersionUID = 1L;
    
    /**
     * Each box is created only inside createCheckBoxes, which the constructor calls, so every
     * getter and setter depends on construction having finished; _terminiator backs getTerminator
     * and setTerminator.
     */
    private JCheckBox _schema;
    private JCheckBox _segments;
    private JCheckBox _terminiator;
    private JCheckBox _pretty;
    private JCheckBox _byte;
    private JCheckBox _force;
    private JCheckBox _alter;
    private JCheckBox _drop;
    
    public ExportOptions() {
        super();
        
        setLayout(new BorderLayout());
        // The check-box panel is the only child, so in the center slot it takes the whole area of
        // this panel.
        add(createCheckBoxes(), BorderLayout.CENTER);
    }
    
    private JPanel createCheckBoxes() {
        JPanel pnl = new JPanel(new SpringLayout());
        
        // Labels come from keys ExportOptions.0 through ExportOptions.7 in field order, each
        // passed through Translate.translate before the box is built.
        _schema =       new JCheckBox(Translate.translate(Messages.getString("ExportOptions.0")));
        // setMnemonic takes an int, and wrapping VK_S in an Integer and unwrapping it gives back
        // the same value; the eight boxes use eight different keys (S, G, T, P, I, F, C, D).
        _schema.setMnemonic((new Integer(KeyEvent.VK_S)).intValue());
        
        _segments =     new JCheckBox(Translate.translate(Messages.getString("ExportOptions.1")));
        _segments.setMnemonic((new Integer(KeyEvent.VK_G)).intValue());
        
        _terminiator =  new JCheckBox(Translate.translate(Messages.getString("ExportOptions.2")));
        _terminiator.setMnemonic((new Integer(KeyEvent.VK_T)).intValue());
        
        _pretty =       new JCheckBox(Translate.translate(Messages.getString("ExportOptions.3")));
        _pretty.setMnemonic((new Integer(KeyEvent.VK_P)).intValue());
        
        _byte =         new JCheckBox(Translate.translate(Messages.getString("ExportOptions.4")));
        _byte.setMnemonic((new Integer(KeyEvent.VK_I)).intValue());
        
        _force =        new JCheckBox(Translate.translate(Messages.getString("ExportOptions.5")));
        _force.setMnemonic((new Integer(KeyEvent.VK_F)).intValue());
        
        _alter =        new JCheckBox(Translate.translate(Messages.getString("ExportOptions.6")));
        _alter.setMnemonic((new Integer(KeyEvent.VK_C)).intValue());
        
        _drop =         new JCheckBox(Translate.translate(Messages.getString("ExportOptions.7")));
        _drop.setMnemonic((new Integer(KeyEvent.VK_D)).intValue());
        
        // This starting selection must match setDefault, because the two are written out
        // separately.
        _schema.setSelected(true);
        _segments.setSelected(false);
        _terminiator.setSelected(true);
        _pretty.setSelected(true);
        _byte.setSelected(false);
        _force.setSelected(false);
        _alter.setSelected(false);
        _drop.setSelected(false);
        
        // The add order fixes the top-to-bottom order in the single-column grid, so segments sits
        // above terminator.
        pnl.add(_schema);
        pnl.add(_segments);
        pnl.add(_terminiator);
        pnl.add(_pretty);
        pnl.add(_byte);
        pnl.add(_force);
        pnl.add(_alter);
        pnl.add(_drop);
        
        // The border title is taken straight from key ExportOptions.8, without the
        // Translate.translate step that the box labels go through.
        UIUtils.makeTitledBorder(pnl, Messages.getString("ExportOptions.8"));
        // The row count of 8 with 1 column must equal the number of components added above;
        // SpringUtilities lays out rows times columns cells, so adding or removing a box means
        // changing this count.
        SpringUtilities.makeCompactGrid(pnl, 8, 1, 0, 0, 0, 5);
        
        return pnl;
    }
    
    /**
     * Each getter reads the box's current state, so the result reflects any clicks the user made
     * up to the moment of the call.
     */
    public boolean getSchema() {
        return _schema.isSelected();
    }
    
    public boolean getSegments() {
        return _segments.isSelected();
    }
    
    public boolean getPretty() {
        return _pretty.isSelected();
    }
    
    public boolean getTerminator() {
        return _terminiator.isSelected();
    }
    
    public boolean getByte() {
        return _byte.isSelected();
    }
    
    public boolean getForce() {
        return _force.isSelected();
    }
    
    public boolean getAlter() {
        return _alter.isSelected();
    }
    
    public boolean getDrop() {
        return _drop.isSelected();
    }
    
    /**
     * Each setter changes a box's selection from code, so callers can load saved option values
     * into the panel.
     */
    public void setSchema(boolean sel) {
        _schema.setSelected(sel);
    }
    
    public void setSegments(boolean sel) {
        _segments.setSelected(sel);
    }
    
    public void setPretty(boolean sel) {
        _pretty.setSelected(sel);
    }
    
    public void setTerminator(boolean sel) {
        _terminiator.setSelected(sel);
    }
    
    public void setByte(boolean sel) {
        _byte.setSelected(sel);
    }
    
    public void setForce(boolean sel) {
        _force.setSelected(sel);
    }
    
    public void setAlter(boolean sel) {
        _alter.setSelected(sel);
    }
    
    public void setDrop(boolean sel) {
        _drop.setSelected(sel);
    }
    
    /**
     * Repeats the selection applied in createCheckBoxes; a changed default must be edited in both
     * places to keep reset and first display in step.
     */
    public void setDefault() {
        _schema.setSelected(true);
        _segments.setSelected(false);
        _terminiator.setSelected(true);
        _pretty.setSelected(true);
        _byte.setSelected(false);
        _force.setSelected(false);
        _alter.setSelected(false);
        _drop.setSelected(false);
    }
}
