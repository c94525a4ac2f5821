/*
 * Supplies a three-column Swing table model over ExtractObject rows: the object's URL, its column
 * list and its WHERE filter. setTable must be called with the JTable to install the URL renderer
 * and a shared String editor. The editor shows the cell text beside an edit button that opens
 * either a column-picker dialog or a predicate dialog. When the dialog is confirmed, JTable passes
 * the editor's value into setValueAt, which writes it onto the ExtractObject; cancelling leaves
 * the row unchanged. Whether the column list can be edited depends on the row's export format
 * options.
 */
package oracle.dbtools.raptor.extract.models;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.listtable.ListTableModel;
import oracle.dbtools.raptor.extract.ExtractResources;
import oracle.dbtools.raptor.extract.ui.panels.ColumnPanel;
import oracle.dbtools.raptor.extract.ui.panels.PredicatePanel;
import oracle.dbtools.raptor.format.IExportFormatOptions;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.icons.OracleIcons;

public class FilterListTableModel extends ListTableModel<ExtractObject> {
    private static final long serialVersionUID = 1L;
     
    //Column key values
    private static final int URL=0;
    /**
     * COLUMNS is also the value the cell editor compares its view column index against to choose
     * the column picker over the predicate dialog.
     */
    private static final int COLUMNS=1;
    private static final int WHERE=2;
    
    //Column names
    private static final String[] COL_NAMES = {
        ExtractResources.getString("EO_URL"), //$NON-NLS-N$
        ExtractResources.getString("EO_COLUMNS"), //$NON-NLS-N$
        ExtractResources.getString("EO_WHERE") //$NON-NLS-N$
    };
    
    //Column tool tips
    private static final String[] COL_TIPS = {
        ExtractResources.getString("EO_URL_TIP"), //$NON-NLS-N$
        ExtractResources.getString("EO_COLUMNS_TIP"), //$NON-NLS-1$
        ExtractResources.getString("EO_WHERE_TIP") //$NON-NLS-1$
    };
    
    public FilterListTableModel() {
        // The name and tip arrays are indexed by the same column constants, so their entries must
        // stay in the order URL, COLUMNS, WHERE.
        super(COL_NAMES, COL_TIPS);
    }

    @Override
    public void setTable(JTable table) {
        super.setTable(table);

        // URL.class is the java.net.URL type here, not the int constant URL, so the renderer
        // applies to columns whose class the model reports as URL; every String-class column
        // shares this one CustomCellEditor instance.
        table.setDefaultRenderer(URL.class, new URLCellRenderer());
        table.setDefaultEditor(String.class, new CustomCellEditor());
        
        // Letting the editor component take focus on a keystroke, together with the panel's
        // requestFocus override, puts focus on the edit button when typing starts an edit.
        table.setSurrendersFocusOnKeystroke(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(true);
    }

    /**
     *  Table methods that need implementing 
     **/
    @Override
    protected Object getValueAt(ExtractObject extractObject, int columnIndex) {
        switch (columnIndex) {
            case URL:
                return extractObject.getUrl();
            case COLUMNS:
                return extractObject.getColumns();
            case WHERE:
                return extractObject.getWhere();
            default:
                return null;
        }
    }

    @Override
    protected boolean isCellEditable(ExtractObject extractObject, int columnIndex) {
        switch (columnIndex) {
            case URL:
                return false;
            case COLUMNS:
                // The row's list model supplies the export format; when its options are null the
                // column list stays read-only.
                IExportFormatOptions options = (IExportFormatOptions)extractObject.getListModel().getDataFormat().getOptions();
                return (options != null && options.isColumnListFilterable());
            case WHERE:
                return true;
            default:
                return false;
        }
    }
    
    @Override
    protected void setValueAt(Object aValue, ExtractObject extractObject, int columnIndex) {
        switch (columnIndex) {
            case COLUMNS:
                extractObject.setColumns((String)aValue);
                break;
            case WHERE:
                extractObject.setWhere((String)aValue);
                break;
        }
    }
    /*
     * Renderer 
     */
    class URLCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The value's toString text is used when the value is not a URL, and null text is used
            // when the value is null.
            String name;
            if (null == value) {
                name = null;
            } else {
                name = value.toString();
            }
            URL url = null;
            if (value != null) {
                if (value instanceof URL) {
                    url = (URL)value;
                    String connName = DBURLFormatHelper.getConnectionName(url);
                    // A null connection name, or one with no registered connection info, leaves
                    // connectUser null.
                    String connectUser = connName == null || Connections.getInstance().getConnectionInfo(connName) == null ? null : Connections.getInstance().getConnectionInfo(connName).getProperty("user");
                    String schema = DBURLFormatHelper.getSchema(url);
                    // The schema is added only when it differs from the connection's user,
                    // compared case-sensitively. User SCOTT with schema HR and name EMP renders
                    // HR.EMP, while schema SCOTT, an empty schema or an unknown user renders just
                    // EMP.
                    if (connectUser != null && schema != null && schema.length() > 0 && !connectUser.equals(schema)) {
                        name = schema + "." + DBURLFormatHelper.getName(url);
                    } else
                        name = DBURLFormatHelper.getName(url);
                }
            }
            JLabel component = (JLabel)super.getTableCellRendererComponent(table, name, isSelected, hasFocus, row, column);
            // The URL, or null for non-URL values, is stored on the label as a client property and
            // also chooses the icon.
            component.putClientProperty("URL", url);
            component.setIcon(DBURLFormatHelper.getIcon(url));
            return component;
        }
    }
    
    /**
     * A single instance serves all String columns, so each call to getTableCellEditorComponent
     * overwrites the table, row, column, value and data object that handleEdit later reads.
     */
    class CustomCellEditor extends AbstractCellEditor implements TableCellEditor {        
        private static final long serialVersionUID = 1L;
        JTable _table;
        ExtractObject _dataObject;
        Object _value;
        int _rowIndex;
        int _vColIndex;
        ColumnPanel _columnEditor;
        PredicatePanel _whereEditor;
        JButton _editButton;
        
        public CustomCellEditor() {
            super();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {

            _table = table;
            _value = value;
            _rowIndex = rowIndex;
            _vColIndex = vColIndex;
            // Assumes the table's model is a ListTableModel of ExtractObject and uses rowIndex
            // directly as an index into its row list.
            _dataObject = ((ListTableModel<ExtractObject>)_table.getModel()).getRowList().get(rowIndex);

            // A new button and panel are built for every edit session.
            _editButton = new JButton(OracleIcons.getIcon("edit.png"));
            _editButton.setMargin(new Insets(2, 2, 2, 2));
            _editButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    handleEdit();
                }
            });

            JPanel panel = new JPanel(new BorderLayout()) {
                
                private static final long serialVersionUID = 1L;

                @Override
                public void requestFocus() {
                    _editButton.requestFocus();
                }
                };
            panel.setName("CustomCellEditor.Panel" + vColIndex);
            panel.add(BorderLayout.CENTER, new JLabel((String)value));
            panel.add(BorderLayout.EAST, _editButton);

            _editButton.setName("CustomCellEditor.EditButton" + vColIndex);
            
            return panel;        
        }
        
        /**
         * Runs when the edit button fires and waits for the dialog result. OK stores the panel's
         * toString text as the editor value and stops editing, so JTable writes that value through
         * setValueAt; any other result cancels editing.
         */
        private void handleEdit() {
            if (isColumnEdit()) {
                _columnEditor = new ColumnPanel(_dataObject, (String)_table.getModel().getValueAt(_rowIndex, _vColIndex));

                // widen the editor before showing it in a dialog
                Dimension size = _columnEditor.getPreferredSize();
                int height = (int)size.getHeight();
                // For example, a preferred size of 300 by 250 becomes 500 by 250. Both the size
                // and the preferred size are set so the dialog lays out at the wider width.
                size.setSize((int)size.getWidth() + 200, height);
                _columnEditor.setSize(size);
                _columnEditor.setPreferredSize(size);
                HelpSystem helpSys=HelpSystem.getHelpSystem();
                helpSys.registerTopic(_columnEditor, "f1_idedexporttabledata_html");
                if (WizardLauncher.runDialog(getDialog(_columnEditor, ExtractResources.getString("EO_TITLE_COLUMNS")))) {
                    // A predicate editor left over from an earlier WHERE edit on this shared
                    // editor is marked dirty, because the chosen columns have changed.
                    if (_whereEditor != null) {
                        _whereEditor.setDirty();
                    }
                    _value = _columnEditor.toString();
                    stopCellEditing();
                } else
                    cancelCellEditing();        
            } else {
                _whereEditor = new PredicatePanel(_dataObject, (String)_table.getModel().getValueAt(_rowIndex, _vColIndex));
                
                HelpSystem helpSys=HelpSystem.getHelpSystem();
                helpSys.registerTopic(_whereEditor, "f1_idedexporttabledata_html");
                
                _whereEditor.setVerticalDisplay(false);
                
                if (WizardLauncher.runDialog(getDialog(_whereEditor, ExtractResources.getString("EO_TITLE_WHERE")))) {
                    // Besides the WHERE text, the predicate panel's table is stored on the data
                    // object before editing stops.
                    _dataObject.setTable(_whereEditor.getTable());
                    _value = _whereEditor.toString();
                    stopCellEditing();
                } else
                    cancelCellEditing();
            }
            
            // Deferred to a later event so that focus is requested only after the dialog and the
            // stop or cancel of editing have been processed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    //only give focus back to the table if it is still visible
                    if (_table.isVisible()) {
                        _table.requestFocusInWindow();
                    }
                }
            }); 
        }

        private JEWTDialog getDialog(Component contents, String title) {
            JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(contents, null, title, 5);
            dialog.setResizable(true);
            dialog.setOKButtonEnabled(true);
            return dialog;
        }

        @Override
        public Object getCellEditorValue() {
            // Never returns null, so setValueAt always receives a String. Before any dialog is
            // confirmed, this is the value the edit started with.
            return _value == null ? "" : _value;
        }

        /**
         * Compares the view column index given to the editor with the model constant COLUMNS; any
         * other column opens the predicate dialog.
         */
        private boolean isColumnEdit() {
            return _vColIndex == COLUMNS;
        }
    }    
}
