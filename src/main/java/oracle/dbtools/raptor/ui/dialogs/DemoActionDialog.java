package oracle.dbtools.raptor.ui.dialogs;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.ui.actions.ActionDialogTab;
import oracle.dbtools.raptor.ui.controls.CardLayoutActionControl;
import oracle.dbtools.raptor.ui.controls.OptionalActionControl;
import oracle.dbtools.raptor.ui.controls.PropertyPanelActionControl;
import oracle.dbtools.raptor.ui.controls.SideBySideActionControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;
import oracle.dbtools.raptor.ui.panels.CardLayoutPanel;
import oracle.javatools.util.ArrayMap;

/**
 * Demo dialog that builds a side-by-side layout: a property panel on the left and a titled card
 * layout with two groups on the right.
 */
public class DemoActionDialog extends ActionDialog {
	private String title;

	public DemoActionDialog(){		
		this("Demo Action Dialog");
	}
	
	public DemoActionDialog(String title){
		this.title = title;
	}
	
	@Override
	public String getTitle() {
		return this.title;
	}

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

	
	//Additional optional tabs
	@Override
    protected List<ActionDialogTab> createAdditionalTabs(){
		
		//Define one additional tab
		ActionDialogTab t1 = new ActionDialogTab("AnotherTab", "Another Tab"){
			// The tab's text box uses the name "name", the same name as the text boxes on the main
			// tab.
			protected List<ActionControl> createControls(Connection conn) {
				return new ArrayList<ActionControl>(){{ 
					add(new TextBoxActionControl("name", "Name", "Hello Another World!"));
				}};
			}
				
		};
		
		// A single-element list holding the extra tab.
		return new ArrayList<ActionDialogTab>(){{ 
			add(t1);
			}};
	}
	
	//Main tabs controls
	@Override
	protected List<ActionControl> createControls(Connection conn) {
		// Create the left property panel
		final PropertyPanelActionControl panel1 = new PropertyPanelActionControl("left", null);
		// Both left text boxes are created with their initial text, which shows until the user
		// edits it.
		panel1.addChildControls(new ArrayList<ActionControl>(){{ 
			add(new TextBoxActionControl("name", "Name", "Hello Left World!"));
			add(new TextBoxActionControl("description", "Description", "Hello Left World Description!"));
		}});
		
		// Create a property panel that is used as a card, with an optional control
		final PropertyPanelActionControl panel2 = new PropertyPanelActionControl();
		panel2.addChildControls(new ArrayList<ActionControl>(){{ 
			add(new TextBoxActionControl("name", "Name", "Hello Right World!"));
			// The description is wrapped as optional and created with false, so it starts in that
			// state rather than always being part of the card.
			add(new OptionalActionControl(false, new TextBoxActionControl("description", "Description", "Hello Right World Description!")));
		}});
		
		// Create a property panel that is used as a card
		final PropertyPanelActionControl card2 = new PropertyPanelActionControl();
		card2.addChildControls(new ArrayList<ActionControl>(){{ 
			add(new TextBoxActionControl("text", "Text", "Hello Right World!"));
		}});

		// Create a card layout containing those two panels 
		ArrayMap<String,ActionControl> cardmap = new ArrayMap<String,ActionControl>(){{ 
			put("Group #1", panel2);
			put("Group #2", card2);
		}};
		
		// The name "right" and the title-border type put the combo box and the cards inside a
		// titled border.
		final CardLayoutActionControl card = new CardLayoutActionControl("right", null, CardLayoutPanel.Type.TITLE_BORDER , cardmap);
		
		// Create side by side control for the left panel and the card layout
		final SideBySideActionControl sbs = new SideBySideActionControl(null, null, panel1, card);
		
		// Return the top level control
		return new ArrayList<ActionControl>(){{ 
			add(sbs);
		}};
		
	}

}
