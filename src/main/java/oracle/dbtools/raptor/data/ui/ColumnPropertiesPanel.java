/*
 * Edits one target column: a combo box of every DataType replaces the base panel's typeField, and
 * a text field holds the name. Choosing a type changes which precision, scale and date-mask
 * widgets are shown. setColumn pushes a Column into the widgets, and because setDataType selects a
 * combo index, the type listener runs and lays out the matching fields. getColumnDetails reads the
 * widgets back into a new Column and keeps it in the shared column field. switchColumn looks the
 * column up in m_table, so setTable must run before it.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.DataType;
import oracle.dbtools.raptor.data.core.GenericTable;

public class ColumnPropertiesPanel extends ColumnPropertyPanel {

    private static final long serialVersionUID = -320015483611378667L;
    

    public ColumnPropertiesPanel() {
        super();
        
        // The items are the DataType constants in declaration order, and setDataType falls back to
        // index 0 when given a null type.
        typeField = new JComboBox(DataType.values());
        add(typeField, typeFieldConstraints);
        ((JComboBox) typeField).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox combo = (JComboBox)e.getSource();
                DataType type = (DataType)combo.getSelectedItem();
                // Each branch first removes precision and scale, so only the widgets it adds back
                // remain. NUMBER shows both and lets enableScale decide whether scale is editable;
                // DATE shows only the date mask; INTEGER shows none of them; the three timestamp
                // types show precision and mask; every other type shows precision alone.
                switch (type) {
                case NUMBER:
                    removePrecisionScale();
                    addPrecisionScale();
                    enableScale();
                    removeDateMask();
                    break;
                case DATE:
                    removePrecisionScale();
                    addDateMask();
                    break;
                case INTEGER:
                    removePrecisionScale();  
                    removeDateMask();
                    break;
                case TIMESTAMP:
                case TIMESTAMPTZ:
                case TIMESTAMPLTZ:
                    removePrecisionScale();
                    addPrecision();
                    addDateMask();
                    break;
                default:
                    removePrecisionScale();
                    addPrecision();
                    removeDateMask();
                    break;
                }
            }
            
        });
        
        nameField = new JTextField();
        GridBagConstraints nameFieldConstraints = new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);
        this.add(nameField, nameFieldConstraints);
        
     
    }

    @Override
    void switchColumn(Column targetColumn) {
        // A null target leaves the table and widgets unchanged. The source is looked up first
        // through getSrcColName and then by plain name, and the target is added to m_table only
        // when both lookups return null.
        Column sourceColumn = null;
        if (targetColumn != null) {
            sourceColumn = m_table.getSrcColName(targetColumn.getName());   
        }
        
        if (sourceColumn == null && targetColumn != null) {
            sourceColumn = m_table.getColumnByName(targetColumn.getName());
        }
        
        // add the column to the table if no matching column was found
        if (sourceColumn == null && targetColumn != null) {
            m_table.addColumn(targetColumn);        
        }
        
        if (targetColumn != null) {
            setColumn(targetColumn);
        }
    }


    @Override
    void setTable(GenericTable dataTable) {
        // Stores the underlying Table that switchColumn searches and appends to.
        m_table =  dataTable.getTable();
        
        for (Column column : m_table.getColumns()) {
        }
        
    }


    @Override
    void setColumnName(String name) {
        nameField.setText(name);
    }

    @Override
    void setDataType(String _type) {
        // The input is upper-cased and compared with each item's toString, so "number" selects an
        // item whose toString is "NUMBER", and an unmatched name leaves the selection as it was.
        // Selecting an index fires the combo's action listener, which rearranges the fields for
        // the type.
        if (_type != null) {
            ComboBoxModel model = ((JComboBox)typeField).getModel();
            
            for (int i = 0; i < model.getSize(); i++) {
                DataType nextType = (DataType) model.getElementAt(i);
                if (_type.toUpperCase().equals(nextType.toString())) {
                    ((JComboBox)typeField).setSelectedIndex(i);
                    break;
                }
            }
        } else {
            ((JComboBox)typeField).setSelectedIndex(0);
        }
    }

    @Override
    public Column getColumnDetails() {
        // Builds a fresh Column from the widgets instead of editing the loaded one. The result
        // also replaces the shared column field, which addPrecision and addScale later read.
        Column targetColumn = new Column();
        
        targetColumn.setName(nameField.getText());
        targetColumn.setType(((DataType) ((JComboBox) typeField).getSelectedItem()).toString());
        
        // Empty scale or precision text leaves that property unset, while non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (scaleField.getText() != null && !scaleField.getText().equals("")) {
            targetColumn.setScale(Integer.parseInt(scaleField.getText()));
        }
        if (precisionField.getText() != null && !precisionField.getText().equals("")) {
            targetColumn.setPrecision(Integer.parseInt(precisionField.getText()));
        }
        targetColumn.setNullable(nullCheck.isSelected());
        targetColumn.setComment(commentArea.getText());        
        targetColumn.setDefault(defaultField.getText());
        // The date mask is copied as the format only for DATE and the three timestamp types,
        // matched case-insensitively.
        if (DataType.DATE.toString().equalsIgnoreCase(targetColumn.getType())
        ||DataType.TIMESTAMP.toString().equalsIgnoreCase(targetColumn.getType())
        ||DataType.TIMESTAMPTZ.toString().equalsIgnoreCase(targetColumn.getType())
        ||DataType.TIMESTAMPLTZ.toString().equalsIgnoreCase(targetColumn.getType())) {
            targetColumn.setFormat(dateMask.getText()); 
        }
        
        // A VARCHAR2 column whose scale is below 1, for example 0, leaves with scale 200. For
        // NUMBER, enableScale turns a scale text of 200 back into 0.
        if (targetColumn.getType().equals(DataType.VARCHAR2.toString())) {
            if (targetColumn.getScale()<1) {
                targetColumn.setScale(200);
            }
        }
        column = targetColumn;
        return targetColumn;
    }
    
    public void enableComment(boolean enabled) {
        commentArea.setEnabled(enabled);
    }

    /**
     * update target column panel
     * @param targetColumn
     */
    void setColumn(Column targetColumn) {
        // The column is stored first because the type listener fired by setDataType may call
        // addPrecision, which copies column.getPrecision() into the field. setPrecision and
        // setScale then overwrite the fields with this column's values.
        column = targetColumn;
        
        setColumnName(targetColumn.getName());
        setDataType(targetColumn.getType());
        setPrecision(targetColumn.getPrecision());
        setScale(targetColumn.getScale());
        setNullable(targetColumn.isNullable());
        defaultField.setText(targetColumn.getDefault());
        setComment(targetColumn.getComment());
        if (DataType.DATE.toString().equalsIgnoreCase(targetColumn.getType())
                ||DataType.TIMESTAMP.toString().equalsIgnoreCase(targetColumn.getType())
                ||DataType.TIMESTAMPTZ.toString().equalsIgnoreCase(targetColumn.getType())
                ||DataType.TIMESTAMPLTZ.toString().equalsIgnoreCase(targetColumn.getType())) {
                    setDateMask(targetColumn.getFormat()); 
                }
    }
}
