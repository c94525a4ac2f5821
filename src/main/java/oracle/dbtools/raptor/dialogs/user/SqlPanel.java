/*
 * Builds a read-only tab that previews the SQL generated for the user, with a heading label over a
 * scrollable editor pane. UserDialog writes into the public _sql field whenever the preview is
 * refreshed, switching editability on only around each write.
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

public class SqlPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Public so UserDialog can clear and fill it directly. The constructor makes it non-editable.
	 */
	public BasicEditorPane _sql;
   public SqlPanel() {
        HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialogsql_html");
		this.setLayout(new GridBagLayout());
		
	      JLabel label_hdr = new JLabel();
	      
	      label_hdr.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT );
	      label_hdr.setText(Messages.getString("SqlPanel.1"));
	      this.add(label_hdr,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 5, 0), 0, 0));
      
	      _sql=EditorFactory.createIdeEditorPane();
	      _sql.setText("");
	      BasicDocument document = new BasicDocument("foo.plsql");
	      // The preferred 300x200 size is copied onto the scroll pane, fixing the initial editor
	      // area. setEditable(false) keeps users from typing into the preview.
	      _sql.setPreferredSize(new Dimension(300, 200));
	      _sql.setDocument(document);
	      LineHighlightPlugin line_hilight_plugin = new LineHighlightPlugin();
	      _sql.installPlugin(line_hilight_plugin);
	      _sql.setEditable(false);

	      // Both scroll bars are always shown. Weight 1.0 and BOTH fill on row 1 let the editor
	      // take all the extra space.
	      JScrollPane editor_sp = new JScrollPane(_sql, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	      editor_sp.setPreferredSize(_sql.getPreferredSize());
	      editor_sp.setSize(editor_sp.getPreferredSize());
	        // add SQL editor pane
	      this.add(editor_sp,        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
	                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	                new Insets(0, 10, 10, 10), 0, 0));
	}
}
