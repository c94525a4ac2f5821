/*
 * CellEditingFactory registers this editor for OPAQUE values; it builds a read-only text field
 * with an edit button. For values that DataTypesUtil recognizes as XMLType, the field shows the
 * bracketed XML type name followed by the value's hash code instead of the content. The button
 * opens a dialog with a read-only editor pane that holds the full string value and adds line
 * numbers and line highlighting. getValue and getText return null, so nothing here flows back to
 * the table.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Document;

import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;
import oracle.javatools.icons.OracleIcons;

public class XMLTypeEditor implements ICellEditor {
	
	@Override
	public Component getComponent(JTable table, Object value, int row, int column) {
		JPanel result = new JPanel();
		result.setLayout(new BorderLayout());

		JTextField cachedText = null;
		// A null value yields no component, and the panel created above is dropped.
		if (value == null) {
			return null;
		}

		String cachedTxt = "";
		if (DataTypesUtil.isXMLType(value)) {
			// For example, a value whose hashCode is 42 shows as the bracketed type name followed
			// by 42.
			cachedTxt = "["+DataTypesUtil.getXMLSQLTypeName()+"]"+ value.hashCode();
			
		}
		
		try {

			cachedText = new JTextField();
			cachedText.setEditable(false);
			Document doc = cachedText.getDocument();
			if (doc!=null) {
				doc.putProperty("filterNewlines", Boolean.FALSE);
				if(cachedTxt!=null){
					cachedText.setText(cachedTxt);
				}
				else{
					cachedText.setText(DataTypesUtil.stringValue(value, null));
				}
				
			}
			cachedText.setToolTipText(cachedText.getText());
			result.add(cachedText, BorderLayout.CENTER);
			final JButton jButton1 = new JButton(OracleIcons.getIcon("edit.png"));
			jButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
			result.add(jButton1, BorderLayout.EAST);

			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {

					BasicEditorPane sep = EditorFactory.createIdeEditorPane();
					sep.setDocument(new BasicDocument("foo.xml"));
					// The full text is converted again on each click, from the value the listener
					// captured.
					sep.setText(DataTypesUtil.stringValue(value, null));
					LineHighlightPlugin leakHighLightPluginTestCase = new LineHighlightPlugin();
					sep.installPlugin(leakHighLightPluginTestCase);
					sep.setEditable(false);
					LineGutterPlugin lgp = new LineGutterPlugin();
					sep.installPlugin(lgp);

					JScrollPane txtPnlScroller = new JScrollPane(sep,
							JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					// The gutter serves as the scroll pane's row header, so its line numbers
					// scroll with the text.
					txtPnlScroller.setRowHeaderView(lgp);
					JPanel txtCompPanel = new JPanel();
					txtCompPanel.setLayout(new BorderLayout());
					txtCompPanel.add(txtPnlScroller, BorderLayout.CENTER);
					txtCompPanel.setPreferredSize(new Dimension(200,200));
					UIUtils.showPanelAsDialog(txtCompPanel,oracle.dbtools.raptor.Messages.getString("XMLTypeEditor.0"), null, 16);
					// Focus is requested back for the table once showPanelAsDialog returns.
					table.requestFocusInWindow();
				}

			});

		} catch (Exception ex) {
			// Any exception while building the field or the button yields no component instead of
			// a partial panel.
			return null;
		}
		
		return result;
	}

	public String getText(JTable table, Object value, int row, int column) {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

}
