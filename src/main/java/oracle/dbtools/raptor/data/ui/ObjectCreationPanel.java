/*
 * Lays out a wizard page with an HTML info text on top, a combo box of Oracle connection names,
 * and a free text field below it. The connection list is read once, in the constructor, and
 * filtered by getOrclCons. GridBagLayout gives the text field row all the extra height, so the
 * rows stay at the top of the page.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.panels.DefaultTraversablePanel;

public class ObjectCreationPanel extends DefaultTraversablePanel
{
	private static final long serialVersionUID = 0;

	private JTextField textField;
	private JComboBox comboBox;
	/**
	 * Content type that makes the JTextPane render the resource text as HTML.
	 */
	private static final String HTMLCONTENT = 	"text/html";
	
	public ObjectCreationPanel(){
		JLabel label1;
		JLabel label2;
		this.setLayout(new GridBagLayout());
		
		JTextPane pane = new JTextPane();
		pane.setContentType(HTMLCONTENT);
		pane.setText(DataImportArb.getString("DATA_TABLE_INFO"));
		// Read-only, transparent and not focusable, so the pane behaves like a multi-line label.
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setRequestFocusEnabled(false);
		pane.setFocusable(false);
		// Spans both grid columns in row 0.
		this.add(pane, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
	            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		label1 = new JLabel();		
		label1.setText(Messages.getString("ObjectCreationPanel.1"));
		this.add(label1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
	            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// Filled once from the connections known at construction. Connections added later do not
		// appear.
		comboBox = new JComboBox(getOrclCons(Connections.getInstance().getConnNames()));
		this.add(comboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
	            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		label2 = new JLabel();
		label2.setText(Messages.getString("ObjectCreationPanel.0"));
		this.add(label2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
	            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		textField = new JTextField();
		// weighty 1.0 gives this last row all the spare height. With NORTHWEST anchoring, the
		// content stays at the top.
		this.add(textField, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
	            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	

	/**
	 * Keeps only the names that Connections reports as Oracle connections, in their original
	 * order. An empty input gives an empty array.
	 */
	private String[] getOrclCons(String[] connNames)
	{
		ArrayList<String> oracleConn = new ArrayList<String>();
		Connections conn = Connections.getInstance();
		for(int i = 0; i < connNames.length; i++){
			if(conn.isOracle(connNames[i])){
				oracleConn.add(connNames[i]);
			}
		}
		return oracleConn.toArray(new String[oracleConn.size()]);
	}

	public static void main(String[] args)
	{
	}
}
