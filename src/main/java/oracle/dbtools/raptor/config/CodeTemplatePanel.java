/*
 * Builds a preference page with two tables: an editable list of code templates, each an id and its
 * text, and a read-only list of template variable names with their descriptions. onEntry fills
 * both tables from CodeTemplateUtil.loadFiles and TemplateVariableHandler. The Add and Remove
 * buttons change the template rows. onExit commits any open edit and passes the model to
 * CodeTemplateUtil.save. The template column is edited through SQLCellEditor, whose panel holds a
 * one-line text field and a button that opens a larger editor dialog and copies its text back into
 * the field.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.templates.CodeTemplateUtil;
import oracle.dbtools.raptor.templates.TemplateVariableHandler;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;
import oracle.javatools.icons.OracleIcons;

public class CodeTemplatePanel extends DefaultTraversablePanel {
    
    private static final long serialVersionUID = 1L;
    /**
     * Holds the template rows. onEntry may swap in a new model, so code must read this field each
     * time rather than keep an earlier reference.
     */
    private JTable m_table;
    private DefaultTableModel m_model = new DefaultTableModel();
	/**
	 * Belongs to the outer panel but is assigned by every SQLEditorPanel that gets built, so it
	 * refers to the text field of the most recently created editor panel. getSQL and setSQL act on
	 * that field.
	 */
	private JTextField tfTemplate;
	/**
	 * The variable list is read-only because isCellEditable returns false for every cell.
	 */
	private DefaultTableModel m_var_model = new DefaultTableModel(){
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable m_var_table;
	    
    public CodeTemplatePanel() {
    	// A construction failure is reported through ExceptionHandler instead of being thrown, so
    	// the panel can appear only partly built.
    	try {
			jbInit();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
    }
    
    /**
     * Appends one row per entry, in list order, after any rows already present. The list itself
     * must not be null.
     */
    public void setColumns(List<CodeTemplateRow> list) {
       for(CodeTemplateRow row: list) {
    	   addRow(row.getId(), row.getTemplate());
       }
    }

    private void jbInit() {
        setHelpID("f1_codetemplatepreference_html");
		this.setLayout(new GridBagLayout());
		JScrollPane table_scroll = new JScrollPane();
		// The template table sits in grid row 1 and the variable table in row 3. Both have weight
		// 1.0, so they share the extra height equally.
		add(table_scroll, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,5,0,0), 0, 0));
		m_table = new JTable(m_model);
		m_model.addColumn(Messages.getString("CodeTemplatePanel.1"));
		m_model.addColumn(Messages.getString("CodeTemplatePanel.2"));
		m_table.setShowGrid(true);
		table_scroll.setViewportView(m_table);
		JButton bAdd = new JButton();
		ResourceUtils.resButton(bAdd, Messages.getString("CodeTemplatePanel.3"));
		bAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Appends a row with empty id and template, then selects the first cell of that
				// new last row.
				addRow(null, null);
                m_table.setRowSelectionInterval(m_table.getRowCount()-1,  m_table.getRowCount()-1);
                m_table.setColumnSelectionInterval(0, 0);
			}
		});
        // The tooltip repeats the full cell text, so a long template cut off by the column width
        // can still be read.
        m_table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public void setValue(Object aValue) {
                super.setValue(aValue);
                if (aValue != null) {
                    this.setToolTipText(aValue.toString());
                }
            };
        });
		add(bAdd, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,5,0,0), 0, 0));
		JButton bRemove = new JButton();
		ResourceUtils.resButton(bRemove, Messages.getString("CodeTemplatePanel.4"));
		bRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // Removes every selected row, one at a time. With rows 1 and 3 selected, row 1
                // goes first; the selection then shifts to row 2 (the old row 3), which goes next;
                // getSelectedRow then returns -1 and the loop ends.
                int row = m_table.getSelectedRow();
                int col = m_table.getSelectedColumn();
                while (row > -1 && col > -1) {
                    // An open edit is stopped before its row is removed.
                    if (m_table.isEditing())
                        m_table.getCellEditor(row, col).stopCellEditing();
                    m_model.removeRow(row);
                    row = m_table.getSelectedRow();
                }
			}
		});
		add(bRemove, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,5,0,0), 0, 0));
		JScrollPane jsp = new JScrollPane();
		add(jsp, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,5,0,0), 0, 0));
		m_var_table = new JTable(m_var_model);
		m_var_model.addColumn(Messages.getString("CodeTemplatePanel.5"));
		m_var_model.addColumn(Messages.getString("CodeTemplatePanel.6"));
		jsp.setViewportView(m_var_table);
		
        m_var_table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public void setValue(Object aValue) {
                super.setValue(aValue);
                if (aValue != null) {
                    this.setToolTipText(aValue.toString());
                }
            };
        });
        
        // Only column 1, the template text, gets SQLCellEditor; column 0 keeps the table's default
        // editor.
        TableColumn tc = m_table.getColumnModel().getColumn(0);
        tc = m_table.getColumnModel().getColumn(1);
        tc.setCellEditor(new SQLCellEditor());
    }

    public void addRow(String id, String template) {
        // Each row is {id, template}. Null values give empty cells, which is how the Add button
        // creates a blank row.
        m_model.addRow(new Object[] {id, template});
        // Tells listeners that all data changed, so every row is redrawn.
        m_model.fireTableDataChanged();
    }

    public void onEntry(TraversableContext traversableContext) {
    	// Map keys become ids and map values become template text. Row order follows the map's
    	// iteration order.
    	Map<String , String> files = CodeTemplateUtil.loadFiles();
    	DefaultTableModel model = new DefaultTableModel(new String[]{Messages.getString("CodeTemplatePanel.7"), Messages.getString("CodeTemplatePanel.8")}, 0);
        Set<String> keys = files.keySet();
        for(String key: keys){
        	model.addRow(new Object[]{key, files.get(key)});
        }
        // The new model replaces the current one only when its first header equals the message
        // "CodeTemplatePanel.9". Otherwise the table keeps its previous rows.
        if (model.getColumnName(0).equals(Messages.getString("CodeTemplatePanel.9"))) {
        	m_model = model;
            m_table.setModel(m_model);
            m_table.updateUI();
            // setModel rebuilds the column model. Without binding SQLCellEditor to column 1 again
            // here, the template column would fall back to the default editor.
            TableColumn tc = m_table.getColumnModel().getColumn(1);
            tc.setCellEditor(new SQLCellEditor());
        }
        // Existing variable rows are cleared first, so entering the page again doesn't add
        // duplicate rows.
        m_var_model.setRowCount(0);
        // The raw cast lets the handler key set be walked as strings. Each name is then looked up
        // again to get its description.
        for(String name : (Set<String>) (Set) TemplateVariableHandler.getHandlers().keySet()){
        	m_var_model.addRow(new Object[]{name, TemplateVariableHandler.getHandler(name).getDescription()});
        }
        m_var_table.updateUI();
    }

    public void onExit(TraversableContext traversableContext) throws TraversalException {
    	// Stopping the active edit writes the typed text into m_model. Without it, the value in
    	// the editor would be missing from what is saved.
    	if(m_table.getCellEditor() != null){
    		m_table.getCellEditor().stopCellEditing();
    	}
    	CodeTemplateUtil.save(m_model);
    }

	/**
	 * One SQLEditorPanel is reused for every cell this editor serves. Values enter through setSQL
	 * and leave through getSQL.
	 */
	class SQLCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = -5548409927660575961L;
        private SQLEditorPanel component;

		public SQLCellEditor() {
			component = new SQLEditorPanel();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object obj,
				boolean isSelected, int row, int column) {
			// The cell value is cast to String, so a non-string cell value would throw
			// ClassCastException. A null value clears the field.
			component.setSQL((String) obj);
			return component;
		}

		public SQLEditorPanel getComponent() {
			return component;
		}

		@Override
		public Object getCellEditorValue() {
			// Returns the current text of tfTemplate. The table stores this back into the cell
			// when editing stops.
			return component.getSQL();
		}

	}

	private class SQLEditorPanel extends JPanel {

		private SQLEditorPanel() {
			jbInit();
		}

		private void jbInit() {
			this.setLayout(new BorderLayout());
			tfTemplate = new JTextField();
			tfTemplate.setEditable(true);
			// Setting filterNewlines to false tells the field's document to keep line breaks
			// instead of turning them into spaces, so multi-line template text set from the dialog
			// survives.
			Document doc = tfTemplate.getDocument();
			if (doc != null) {
				Boolean entireDocument = Boolean.FALSE;
				doc.putProperty("filterNewlines", entireDocument);
				tfTemplate.setText("");
			}
			add(tfTemplate, BorderLayout.CENTER);
			JButton edit = new JButton(OracleIcons.getIcon("edit.png"));
			add(edit, BorderLayout.EAST);
			edit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Builds a full editor pane on a document named template.plsql, with line
					// highlighting and a line-number gutter. The gutter is shown as the scroll
					// pane's row header.
					BasicEditorPane pane = EditorFactory.createIdeEditorPane();
					BasicDocument doc = new BasicDocument(
							"template.plsql");
					pane.setDocument(doc);
					pane.setText(tfTemplate.getText());
					LineHighlightPlugin clp = new LineHighlightPlugin();
					pane.installPlugin(clp);
					LineGutterPlugin plugin = new LineGutterPlugin();
					pane.installPlugin(plugin);
					JScrollPane jsp = new JScrollPane(pane,
							JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
							JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					jsp.setRowHeaderView(plugin);
					JPanel jp = new JPanel(new BorderLayout());
					jp.add(jsp, BorderLayout.CENTER);
					// The 200x200 preferred size gives the dialog a usable editing area instead of
					// one sized to the empty pane.
					jp.setPreferredSize(new Dimension(200, 200));
					UIUtils.showPanelAsDialog(jp, Messages
							.getString("CodeTemplatePanel.13"), null,
							16);
					// Runs after showPanelAsDialog returns and copies whatever the pane then holds
					// into the field and its tooltip.
					setSQL(pane.getText());
				}
			});

		}

		public String getSQL() {
			return tfTemplate.getText();
		}

		public void setSQL(String value) {
			tfTemplate.setText(value);
			// The tooltip mirrors the text, so the whole template can be seen even though the
			// field shows a single line.
			tfTemplate.setToolTipText(value);
		}
	}

}
