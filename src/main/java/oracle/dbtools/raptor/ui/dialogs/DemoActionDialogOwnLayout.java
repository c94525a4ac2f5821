/*
 * Builds a demo action dialog whose main tab lays out its own Swing panel instead of relying on
 * the stock control layout. createControls makes two text box controls, places their UIs side by
 * side in a GridBagLayout panel, then wraps that panel in a JPanelActionControl that also lists
 * the text controls as its children. getScript writes each collected value as a name=value line.
 */
package oracle.dbtools.raptor.ui.dialogs;

import java.awt.GridBagLayout;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.ui.controls.JPanelActionControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;

/**
 * Implementing LayoutControl makes its nested GBC helper usable here without an import.
 */
public class DemoActionDialogOwnLayout extends ActionDialog implements LayoutControl {
	private String title;
	private JPanelActionControl panelControl;
	private TextBoxActionControl txtControl;
	private TextBoxActionControl txtControl2;
	
	public DemoActionDialogOwnLayout(){
		this("Demo Action Dialog Own Layout");
	}
	
	public DemoActionDialogOwnLayout(String title){
		this.title = title;
	}
	
	@Override
	public String getTitle() {
		return this.title;
	}

	/**
	 * Entries follow the order getNames returns, so the values "name" Alex and "address" UK give
	 * "name=Alex\naddress=UK\n".
	 */
	@Override
	public String getScript(Values values) {
		StringBuilder sb = new StringBuilder();
		for (String name: values.getNames()) {
			sb.append(name);
			sb.append("=");
			sb.append(values.get(name));
			sb.append("\n");
		}
		return(sb.toString());
	}

	
	//Main tabs controls
	@Override
	protected List<ActionControl> createControls(Connection conn) {
		// Kept in fields so the same control objects supply the UI placed in the custom panel and
		// the children registered below.
		this.txtControl = new TextBoxActionControl("name", "Name", "Alex");
		this.txtControl2 = new TextBoxActionControl("address", "Address", "UK");
		final List<ActionControl> txtControls = new ArrayList<ActionControl>(){{ 
			add(DemoActionDialogOwnLayout.this.txtControl);
			add(DemoActionDialogOwnLayout.this.txtControl2);
		}
	};
	//Create our own layout and insert the text controls
	JPanel jpanel  = new JPanel(new GridBagLayout());
	
	// Both fields share the first row, one column apart, and stretch horizontally.
	jpanel.add(this.txtControl.getUI(),		GBC.gbc(0, 0, 1, 1, GBC.Inset.NONE, GBC.Fill.X, GBC.Spring.X));
	jpanel.add(this.txtControl2.getUI(),	GBC.gbc(1, 0, 1, 1, GBC.Inset.NONE, GBC.Fill.X, GBC.Spring.X));
	
	//Now create a Panel action control using ours
	this.panelControl = new JPanelActionControl(jpanel);
	//But set the children
	this.panelControl.addChildControls(txtControls);
	
	//Our top level control is this panel
	return new ArrayList<ActionControl>(){{ 
		// This single panel control is the dialog's only top-level control.
		add(panelControl);

	}};
	
	
	
	}

}
