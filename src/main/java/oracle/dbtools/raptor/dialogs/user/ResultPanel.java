/*
 * Builds a read-only tab that shows the output of running the generated user script. The tab
 * stacks a heading label, a scrollable editor pane and a trailing label in one GridBag column.
 * UserDialog clears the pane through getSqlPane, then an output redirector streams the script text
 * into the pane's document while the script runs.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.help.HelpSystem;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class ResultPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Created once in the constructor and left read-only. UserDialog switches editability on only
	 * around each setText call.
	 */
	public BasicEditorPane _sql;
   public BasicEditorPane getSqlPane(){
      return _sql;
   }
	public ResultPanel() {
        HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialogsql_html");
		this.setLayout(new GridBagLayout());
		
	      JLabel label_hdr = new JLabel();
	      
	      label_hdr.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT );
	      label_hdr.setText(Messages.getString("ResultPanel.1"));
	      this.add(label_hdr,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 5, 0), 0, 0));
      
	      _sql=EditorFactory.createIdeEditorPane();
	      _sql.setText("");
	      BasicDocument document = new BasicDocument("foo.plsql");
	      // The 300x200 preferred size is copied onto the scroll pane below, so it sets the
	      // initial editor area. The pane is made non-editable so users cannot type into the shown
	      // output.
	      _sql.setPreferredSize(new Dimension(300, 200));
	      _sql.setDocument(document);
	      LineHighlightPlugin line_hilight_plugin = new LineHighlightPlugin();
	      _sql.installPlugin(line_hilight_plugin);
	      _sql.setEditable(false);

	      // Both scroll bars stay visible at all times. The editor row gets weight 1.0 and BOTH
	      // fill, so it takes all extra space when the dialog grows, while the labels keep their
	      // natural size.
	      JScrollPane editor_sp = new JScrollPane(_sql, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	      editor_sp.setPreferredSize(_sql.getPreferredSize());
	      editor_sp.setSize(editor_sp.getPreferredSize());
	        // add SQL editor pane
	      this.add(editor_sp,        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
	                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	                new Insets(0, 10, 10, 10), 0, 0));
	      
		  // Third row, below the editor, holding a second message label.
		  JLabel label = new JLabel();
		  label.setText(Messages.getString("ResultPanel.4"));
		  this.add(label,        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
		            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		            new Insets(10, 10, 5, 0), 0, 0));
	}
}
