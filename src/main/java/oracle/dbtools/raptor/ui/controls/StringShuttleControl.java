/*
 * Wraps a ShuttlePanel that moves strings between an available list and a selected list, and
 * exposes the panel's component as the control's UI. getValue reports the panel's added, removed
 * and selected lists under those three keys, and setLists reloads both lists.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.panels.ShuttlePanel;

public class StringShuttleControl extends ActionControl {

    List<String> _added = new ArrayList<String>();
    List<String> _removed = new ArrayList<String>();

    ShuttlePanel sp;
    Component ui;
    
    public StringShuttleControl(String name, String label, List<String> available, List<String> selected) {
        super(name, label);
        sp = new ShuttlePanel(available, selected);
        sp.setName(name);
        ui = sp.getPanel();
    }
    
    @Override
    public Component getUI() {
        return ui;
    }
    
    @Override
    public Value getValue() {
        Value value = new Value();
        value.addList("added", sp.getAdded());
        value.addList("removed", sp.getRemoved());
        value.addList("selected", sp.getSelected());
        return value;
    }

    public void setLists(List<String> available, List<String> selected){
         sp.setLists(available, selected);
    }

    
    @Override
    public void setEditable(boolean editable) {
        // Editability is forwarded to the panel's shuttle enable switch.
        sp.enableShuttle(editable);
    }

}
