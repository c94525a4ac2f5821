/*
 * Shows the properties of a column picked from an existing table, not one being defined.
 * setTable(Relation) turns each database column into a Column (name, nullability, type, precision
 * or size, scale, comment), keeps them in m_table and puts a new combo box in the name slot.
 * Picking a column shows either the date-mask control (DATE and TIMESTAMP types) or the precision
 * and scale controls, then refreshColumn fills the fields from m_table. getColumnDetails hands
 * back the selected Column with the mask copied into its format. setTable(Relation) must run
 * before any method that reads the combo box.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.DataType;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.Table;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;

/**
 * Column panel that is used where columns are known.
 */
public class KnownColumnPropertiesPanel extends ColumnPropertyPanel {

	private static final long serialVersionUID = -5738627397607366539L;
	/**
	 * The combo currently added to the panel, kept so the next setTable(Relation) can remove it
	 * before adding its replacement.
	 */
	private JComboBox columnCombo;
    /**
     * One renderer is shared by every combo box that setTable(Relation) builds.
     */
    private ColumnListRenderer renderer = new ColumnListRenderer();
    /**
     * Grid column 1, row 0, two columns wide, filling horizontally: the slot where the column
     * combo is placed.
     */
    private GridBagConstraints nameFieldConstraints = new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);
    private ItemListener columnListener = new ItemListener() {
        // Only SELECTED is handled, so the deselection of the old item does not trigger a second
        // rebuild.
        public void itemStateChanged(ItemEvent event) {
            // Only SELECTED is handled; the matching DESELECTED event for the old
            // item is ignored so the panel is rebuilt once per change.
            if(event.getStateChange() == ItemEvent.SELECTED) {
                final Column selectedItem = (Column) ((JComboBox)event.getSource()).getSelectedItem();
                // This check is exact and case-sensitive, unlike getColumnDetails and setColumn,
                // which ignore case.
                if(!selectedItem.getType().equals(DataType.DATE.toString()) &&
                    !selectedItem.getType().equals(DataType.TIMESTAMP.toString()) &&
                    !selectedItem.getType().equals(DataType.TIMESTAMPTZ.toString()) &&
                    !selectedItem.getType().equals(DataType.TIMESTAMPLTZ.toString()))
                {
                    // The date mask is removed and precision/scale is removed before being added
                    // again, so switching from a date column, or between two non-date columns,
                    // starts from the same layout.
                    removeDateMask();
                    removePrecisionScale();
                    addPrecisionScale();
                } else {
                    removePrecisionScale();
                    addDateMask();
                }
                
                // refreshColumn looks the column up by name in m_table. The next line uses the
                // inherited column field, which setColumn assigns, so that field must be non-null
                // before the user changes the selection.
                refreshColumn(selectedItem);
                column.refreshData(selectedItem);
            }
        }
    };
    private JComboBox box;
    
    /**
     * Reads box, which exists only after setTable(Relation) has run.
     */
    public Column getCurrentSelection() {
    	return (Column)box.getSelectedItem();
    }


    public KnownColumnPropertiesPanel() 
    {
        // The type is shown in a disabled text field at row 1, so it can be read but not edited
        // here.
        typeField = new JTextField();
        add(typeField, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        ((JTextField)typeField).setEnabled(false);
        enabled(false);
    }
    
    protected void refreshColumn(final Column column) {
    	// Values come from m_table's copy, looked up by name, not from the argument. Null type,
    	// default or comment become empty strings.
    	Column c = m_table.getColumnByName(column.getName());
				((JTextField)typeField).setText(c.getType() != null ? c.getType() : "");
				scaleField.setText(String.valueOf(c.getScale()));
				precisionField.setText(String.valueOf(c.getPrecision()));
				nullCheck.setSelected(c.isNullable());
				defaultField.setText(c.getDefault() != null ? c.getDefault() : "");
				commentArea.setText(c.getComment() != null ? c.getComment() : "");
    }
    
    /**
     * Rebuilds the column list and the combo from a database relation. Each call replaces the
     * previous combo.
     */
    public void setTable(Relation table) {
        Table gtab = new Table();
        String name = null;
        String type = null; 
        
        gtab.setTablename(table.getName());
        ArrayList<Column> columns = new ArrayList<Column>(); 
        try {
            oracle.javatools.db.Column[] rcols = table.getColumns();
            for (int i = 0; i < rcols.length; i++) {
                Column gc = new Column();
                
                name = rcols[i].getName();
                gc.setName(name);
                
                boolean nn = rcols[i].isNotNull();
                gc.setNullable(!nn);
                
                // Supports timestamps with time zones.
                DataTypeUsage dataTypeUsage = rcols[i].getDataTypeUsage();
                // With a time_zone attribute the type becomes the base type name, then " WITH ",
                // then the attribute value. Without one it is the base type name alone.
                if (dataTypeUsage.getAttributeValue("time_zone") != null) {
                	type = DataTypeHelper.getDataType(dataTypeUsage).toString() + " WITH " + dataTypeUsage.getAttributeValue("time_zone");
                	gc.setType(type);
                } else {
                	type = DataTypeHelper.getDataType(dataTypeUsage).toString();
                	gc.setType(type);
                }
                
                
                
                // If there is no precision attribute, size is used instead. For example, a column
                // with no precision but a size of 30 gets precision 30.
                String prec = DataTypeHelper.getStringAttributeValue(rcols[i].getDataTypeUsage(), "precision");
                if(prec == null) {
                    prec = DataTypeHelper.getStringAttributeValue(rcols[i].getDataTypeUsage(), "size");
                }
                
                String sca = DataTypeHelper.getStringAttributeValue(rcols[i].getDataTypeUsage(), "scale");
                // parseInt throws NumberFormatException on a non-integer string, and the
                // DBException handler below does not catch it.
                if(sca != null)
                    gc.setScale(Integer.parseInt(sca));
                
                if(prec != null)
                    gc.setPrecision(Integer.parseInt(prec));
                
                gc.setComment((String)rcols[i].getProperty("Comment"));
                
                columns.add(gc);
            }
            gtab.setColumns(columns.toArray(new Column[columns.size()]));
            // m_table is replaced only when every column converts. After a DBException it keeps
            // its previous value, while the combo gets whatever columns were added before the
            // failure.
            m_table = gtab;
        }
        catch(DBException e) {
            // The message logged is the first stack frame of the exception. The exception itself
            // is attached as the cause.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
            
        // The listener is added only after the combo is built. Its initial selection of the first
        // column therefore fires no event, which is why the date-mask check and refreshColumn call
        // below are made directly.
        box = new JComboBox((Column[])columns.toArray(new Column[columns.size()]));
        box.setRenderer(renderer);
        if (columnCombo != null) {
            remove(columnCombo);
        }
        columnCombo = box;
        box.addItemListener(columnListener); 
        add(box, nameFieldConstraints);
        Column column = (Column)box.getSelectedItem();
        // For the first column only the date mask is added. Precision and scale are left as they
        // are.
        if(column.getType().equals(DataType.DATE.toString()) || 
            column.getType().equals(DataType.TIMESTAMP.toString()) || 
            column.getType().equals(DataType.TIMESTAMPTZ.toString()) ||
            column.getType().equals(DataType.TIMESTAMPLTZ.toString()) )
            addDateMask();

        refreshColumn(column);
        // Makes the layout pick up the swapped-in combo box.
        validate();
    }
    
    /**
     * True as soon as any column's type exactly matches DATE or one of the three TIMESTAMP types.
     * False for an empty list.
     */
    private boolean dateColumnExists(ArrayList<Column> columns) {
        for(Iterator<Column> i = columns.iterator(); i.hasNext();) {
            Column c = i.next();
            
            if(c.getType().equals(DataType.DATE.toString())) 
                return true;
            
            if(c.getType().equals(DataType.TIMESTAMP.toString()) || 
                c.getType().equals(DataType.TIMESTAMPTZ.toString()) ||
                c.getType().equals(DataType.TIMESTAMPLTZ.toString()))
                return true;
        }
        
        return false;
    }

	@Override
	void switchColumn(Column c) {
		c.getName();
	}
	
	@Override
	void setColumnName(String cn) {
		// A column name is applied by selecting the matching combo entry, not by editing text.
		this.setSelectedName(cn);
	}
	
	@Override
	void setDataType(String type) {
    	((JTextField)typeField).setText(type);		
	}
	
	@Override
	void setTable(GenericTable tablename) {
		// Replaces only m_table. The combo keeps listing the columns from the last
		// setTable(Relation) call.
		m_table = tablename.getTable();
	}
	
	@Override
	public Column getColumnDetails() {
        // Returns the Column object held in the combo model itself, so the format set below stays
        // on that entry.
        Column column = (Column)box.getSelectedItem();
        
        if(DataType.DATE.toString().equalsIgnoreCase(column.getType()) || 
            DataType.TIMESTAMP.toString().equalsIgnoreCase(column.getType()) || 
            DataType.TIMESTAMPTZ.toString().equalsIgnoreCase(column.getType()) || 
            DataType.TIMESTAMPLTZ.toString().equalsIgnoreCase(column.getType())) {
            
            column.setFormat(dateMask.getText());
        }
			
		return column;
    }
	
	@Override
	void setColumn(Column column) {
		 	// column is assigned first because setColumnName may change the combo selection. The
		 	// listener then calls column.refreshData, so it must see the new column. The setters
		 	// after it overwrite what refreshColumn filled in with the argument's values.
		 	this.column = column;
		    setColumnName(column.getName());
		    setDataType(column.getType());
		    setPrecision(column.getPrecision());
		    setScale(column.getScale());
		    setNullable(column.isNullable());
		    defaultField.setText(column.getDefault());
		    setComment(column.getComment());
		    if(DataType.DATE.toString().equalsIgnoreCase(this.column.getType()) ||
		    	    DataType.TIMESTAMP.toString().equalsIgnoreCase(this.column.getType()) ||
		    	    DataType.TIMESTAMPTZ.toString().equalsIgnoreCase(this.column.getType()) ||
		    	    DataType.TIMESTAMPLTZ.toString().equalsIgnoreCase(this.column.getType()))
		        setDateMask(column.getFormat());
		    
	}
	
	/**
	 * Checks every entry, so with duplicate names the last match ends up selected. If no name
	 * matches, the selection does not change.
	 */
	private void setSelectedName(String name) {
		ComboBoxModel model = box.getModel();
		for(int i = 0; i < model.getSize(); i++) {
            if(((Column)model.getElementAt(i)).getName().equals(name))
                box.setSelectedIndex(i);	
		}
	}
	
	
}
