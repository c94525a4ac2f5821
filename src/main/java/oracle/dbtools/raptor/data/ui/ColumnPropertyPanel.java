/*
 * Abstract base for the target-column editor, laying out labels and fields on a GridBagLayout
 * grid: name label in row 0, type in row 1, precision in row 3, scale in row 4, date mask in row
 * 5, nullable and default in row 6, and comment in rows 7 and 8. The constraints of the optional
 * widgets are kept in fields so the add and remove helpers can put them back in the same cells.
 * Subclasses supply the type widget, the name field and the table and column logic. The shared
 * column field holds the last loaded or built Column, and listeners are called in registration
 * order.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.Messages;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.ColumnChangeEvent;
import oracle.dbtools.raptor.data.core.ColumnChangeListener;
import oracle.dbtools.raptor.data.core.DataType;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.Table;
import oracle.javatools.util.ModelUtil;

abstract class ColumnPropertyPanel extends JPanel {
    private static final long serialVersionUID = 7720631577011179873L;
    protected Column currentSrcColumn;
    /**
     * Table that subclasses search and extend; it is set through setDataTable.
     */
    protected Table m_table;

    protected JLabel nameLabel;
    protected JLabel typeLabel;
    protected JLabel scaleLabel;
    protected JLabel precisionLabel;
    protected JLabel defaultLabel;
    
    protected JTextField nameField;
    /**
     * Declared as Component so a subclass may use either a JComboBox or a JTextField. enableScale
     * and the precision focus listener read the type name from either kind, and any other kind
     * never matches NUMBER.
     */
    protected Component typeField;
    protected JTextField scaleField;
    protected JTextField precisionField;
    protected JTextField defaultField;
    protected JCheckBox nullCheck;
    
    protected JLabel commentLabel;
    protected JTextArea commentArea;
    protected JScrollPane commentPane;
    
    /**
     * Kept so the optional precision, scale and date-mask widgets can be removed and re-added into
     * the same grid cells.
     */
    protected GridBagConstraints precisionTextfieldConstraints;
    protected GridBagConstraints scaleTextfieldConstraints;
    protected GridBagConstraints precisionLabelConstraints;
    protected GridBagConstraints scaleLabelConstraints;
    protected GridBagConstraints dateMaskLblConstraints;
    protected GridBagConstraints dateMaskConstraints;
    /**
     * Last Column loaded into or built from the panel. While it is null, addPrecision and addScale
     * leave the field text alone.
     */
    protected Column column;
    
    /**
     * Row 1, columns 1 and 2, stretched horizontally; subclasses use it when adding their type
     * widget.
     */
    protected GridBagConstraints typeFieldConstraints = new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

    /**
     * Duplicates are allowed, and removeColumnChangeListener removes one occurrence per call.
     */
    private ArrayList<ColumnChangeListener> listeners = new ArrayList<ColumnChangeListener>();
    protected JTextField dateMask;
    protected JLabel dateMaskLbl;

    public ColumnPropertyPanel() {
        super(new GridBagLayout());
        this.setBorder(BorderFactory
                .createTitledBorder(DataImportArb.getString("DATA_MAPPING_TGT_COLUMNS")));      

        nameLabel = new JLabel();
        nameLabel.setText(DataImportArb.getString("COLUMN_NAME_LABEL"));
        GridBagConstraints nameLabelConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0);
        this.add(nameLabel, nameLabelConstraints);

        typeLabel = new JLabel();
        typeLabel.setText(DataImportArb.getString("COLUMN_DATATYPE_LABEL"));
        GridBagConstraints typeLabelConstraints = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0);
        this.add(typeLabel, typeLabelConstraints);
        
        precisionLabel = new JLabel();
        precisionLabel.setText(DataImportArb.getString("COLUMN_PRECISION_LABEL"));
        precisionLabelConstraints = new GridBagConstraints();
        precisionLabelConstraints.insets = new Insets(5, 5, 0, 5);
        precisionLabelConstraints.gridy = 3;
        precisionLabelConstraints.gridx = 0;
        precisionLabelConstraints.anchor = GridBagConstraints.EAST;
        this.add(precisionLabel, precisionLabelConstraints);
        
        scaleLabel = new JLabel();
        scaleLabel.setText(DataImportArb.getString("COLUMN_SCALE_LABEL"));
        scaleLabelConstraints = new GridBagConstraints();
        scaleLabelConstraints.insets = new Insets(5, 5, 0, 5);
        scaleLabelConstraints.gridy = 4;
        scaleLabelConstraints.gridx = 0;
        scaleLabelConstraints.anchor = GridBagConstraints.EAST;
        this.add(scaleLabel, scaleLabelConstraints);

        dateMaskLbl = new JLabel();
        dateMaskLbl.setText(Messages.getString("ColumnPropertyPanel.0"));
        // The date-mask label's constraints are prepared here, but the label is added only through
        // addDateMask.
        dateMaskLblConstraints = new GridBagConstraints();
        dateMaskLblConstraints.insets = new Insets(5, 5, 0, 5);
        dateMaskLblConstraints.gridy = 5;
        dateMaskLblConstraints.gridx = 0;
        dateMaskLblConstraints.anchor = GridBagConstraints.EAST;
        
        defaultLabel = new JLabel();
        defaultLabel.setText(DataImportArb.getString("COLUMN_DEFAULT_LABEL"));
        // The default label sits in column 1 and its field in column 2, leaving column 0 of row 6
        // for the nullable check box.
        GridBagConstraints defaultLabelConstraints = new GridBagConstraints();
        defaultLabelConstraints.insets = new Insets(5, 5, 0, 5);
        defaultLabelConstraints.gridy = 6;
        defaultLabelConstraints.gridx = 1;
        defaultLabelConstraints.anchor = GridBagConstraints.EAST;
        this.add(defaultLabel, defaultLabelConstraints);

        precisionField = new JTextField();
        precisionTextfieldConstraints = new GridBagConstraints();
        precisionTextfieldConstraints.gridwidth = 2;
        precisionTextfieldConstraints.insets = new Insets(5, 5, 0, 5);
        precisionTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        precisionTextfieldConstraints.weightx = 1;
        precisionTextfieldConstraints.gridy = 3;
        precisionTextfieldConstraints.gridx = 1;
        // when focus leaves the precision field, enable scale only for NUMBER with a positive precision
        precisionField.addFocusListener(new java.awt.event.FocusListener() {
            @Override
            public void focusLost(FocusEvent arg0) {
                String text = ((JTextField)arg0.getSource()).getText();
                String typeName = "";
                if (typeField instanceof JComboBox) {
                    typeName = ((JComboBox<?>)typeField).getSelectedItem().toString();
                } else if (typeField instanceof JTextField) {
                    typeName = ((JTextField)typeField).getText();
                }
                // Scale is disabled first, so an empty precision, another type, or a precision of
                // 0 or less leaves it disabled. For example, precision "10" with NUMBER enables
                // it, while non-numeric precision text makes parseInt throw NumberFormatException.
                scaleField.setEnabled(false);
                if (ModelUtil.hasLength(text) && DataType.NUMBER.toString().equals(typeName)) {
                    if (Integer.parseInt(text.trim()) > 0 ) {
                        scaleField.setEnabled(true);
                    }
                }
            }

            @Override
            public void focusGained(FocusEvent arg0) {
            }
        });
        this.add(precisionField, precisionTextfieldConstraints);
 

        scaleField = new JTextField();
        scaleTextfieldConstraints = new GridBagConstraints();
        scaleTextfieldConstraints.gridwidth = 2;
        scaleTextfieldConstraints.insets = new Insets(5, 5, 0, 5);
        scaleTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        scaleTextfieldConstraints.weightx = 1;
        scaleTextfieldConstraints.gridy = 4;
        scaleTextfieldConstraints.gridx = 1;
        this.add(scaleField, scaleTextfieldConstraints);
        // Scale starts enabled. enableScale, the precision focus listener and enabled change it
        // later.
        scaleField.setEnabled(true);

        dateMask = new JTextField(); 
        dateMaskConstraints = new GridBagConstraints();
        dateMaskConstraints.gridwidth = 2;
        dateMaskConstraints.insets = new Insets(5, 5, 0, 5);
        dateMaskConstraints.fill = GridBagConstraints.HORIZONTAL;
        dateMaskConstraints.weightx = 1;
        dateMaskConstraints.gridy = 5;
        dateMaskConstraints.gridx = 1;
        // The date mask is added here and removed again at the end of the constructor, so a new
        // panel starts without it until addDateMask is called.
        this.addDateMask();

        defaultField = new JTextField();
        GridBagConstraints defaultFieldConstraints = new GridBagConstraints();
        defaultFieldConstraints.insets = new Insets(5, 5, 0, 5);
        defaultFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        defaultFieldConstraints.weightx = 1;
        defaultFieldConstraints.gridy = 6;
        defaultFieldConstraints.gridx = 2;
        this.add(defaultField, defaultFieldConstraints);

        nullCheck = new JCheckBox(Messages.getString("ColumnPropertyPanel.2"));
        GridBagConstraints nullCheckConstraints = new GridBagConstraints();
        nullCheckConstraints.insets = new Insets(5, 5, 0, 5);
        nullCheckConstraints.fill = GridBagConstraints.HORIZONTAL;
        nullCheckConstraints.weightx = 0;
        nullCheckConstraints.gridy = 6;
        nullCheckConstraints.gridx = 0;
        this.add(nullCheck, nullCheckConstraints);

        commentLabel = new JLabel();
        commentLabel.setText(DataImportArb.getString("COLUMN_COMMENT_LABEL"));
        GridBagConstraints commentLabelConstraints = new GridBagConstraints();
        commentLabelConstraints.insets = new Insets(0, 5, 0, 5);
        commentLabelConstraints.gridy = 7;
        commentLabelConstraints.gridx = 0;
        commentLabelConstraints.gridwidth = 2;
        commentLabelConstraints.anchor = GridBagConstraints.WEST;
        this.add(commentLabel, commentLabelConstraints);

        commentArea = new JTextArea();
        commentPane = new JScrollPane(commentArea);
        GridBagConstraints commentPaneConstraints = new GridBagConstraints();
        commentPaneConstraints.insets = new Insets(0, 5, 0, 5);
        commentPaneConstraints.fill = GridBagConstraints.BOTH;
        commentPaneConstraints.weightx = 1;
        commentPaneConstraints.weighty = 1;
        commentPaneConstraints.gridwidth = 3;
        commentPaneConstraints.gridy = 8;
        commentPaneConstraints.gridx = 0;
        this.add(commentPane, commentPaneConstraints);
        
        removeDateMask();
    }
    
    /**
     * Container.add first detaches a child that is already present, so calling this twice does not
     * duplicate widgets. revalidate and repaint make the GridBagLayout recompute after the
     * children change.
     */
    protected void addPrecisionScale() {
        add(precisionLabel, precisionLabelConstraints);
        add(scaleLabel, scaleLabelConstraints);
        add(precisionField, precisionTextfieldConstraints);
        add(scaleField, scaleTextfieldConstraints);
        revalidate();
        repaint();
    }
    
    /**
     * Removing a component that is not a child does nothing, so this can be called whatever is
     * currently showing.
     */
    protected void removePrecisionScale() {
        remove(precisionLabel);
        remove(scaleLabel);
        remove(precisionField);
        remove(scaleField);
        revalidate();
        repaint();
    }
    
    /**
     * When a column is loaded, its precision replaces the field text; for example, a column with
     * precision 10 shows "10".
     */
    protected void addPrecision() {
        add(precisionLabel, precisionLabelConstraints);
        add(precisionField, precisionTextfieldConstraints);
        if (column != null) {
            precisionField.setText(String.valueOf(column.getPrecision()));
        }
        revalidate();
        repaint();
    }
    
    protected void removePrecision() {
        remove(precisionLabel);
        remove(precisionField);
        revalidate();
        repaint();
    }
    
    /**
     * enableScale runs before the column's scale is written, so its 200-to-0 reset sees the old
     * text, and the loaded scale then overwrites it.
     */
    protected void addScale() {
        add(scaleLabel, scaleLabelConstraints);
        add(scaleField, scaleTextfieldConstraints);
        enableScale();
        if (column != null) {
            scaleField.setText(String.valueOf(column.getScale()));
        }
        revalidate();
        repaint();
    }
    
    
    /**
     * Scale is editable only when the type is NUMBER and the trimmed precision parses above 0.
     * With NUMBER and any non-empty precision, a scale text of 200 becomes "0", so precision "0"
     * with scale "200" leaves scale disabled and showing 0. Non-numeric precision or scale text
     * makes parseInt throw NumberFormatException.
     */
    protected void enableScale() {
        String typeName = null;
        if (typeField instanceof JComboBox) {
            typeName = ((JComboBox<?>)typeField).getSelectedItem().toString();
        } else if (typeField instanceof JTextField) {
            typeName = ((JTextField)typeField).getText();
        }
        String text = precisionField.getText();
        scaleField.setEnabled(false);
        if (ModelUtil.hasLength(text) && DataType.NUMBER.toString().equals(typeName)) {
            if (Integer.parseInt(text.trim()) > 0 ) {
                scaleField.setEnabled(true);
            }
            String scaleText = scaleField.getText();
            if (ModelUtil.hasLength(scaleText)&& Integer.parseInt(scaleText.trim()) == 200) {
                scaleField.setText("0");
            }
        }
    }
    
    protected void removeScale() {
        remove(scaleLabel);
        remove(scaleField);
        revalidate();
        repaint();
    }
    
    /**
     * Shows the date-mask label and field in row 5, and removeDateMask hides them. The mask text
     * survives removal because the same field object is re-added.
     */
    protected void addDateMask(){
        add(dateMaskLbl, dateMaskLblConstraints);
        add(dateMask, dateMaskConstraints);
        revalidate();
        repaint();
    }
    
    protected void removeDateMask(){
        remove(dateMaskLbl);
        remove(dateMask);
        revalidate();
        repaint();
    }

    /**
     * Opens the concrete subclass in a standalone dialog; no table or column is set, so the fields
     * start empty.
     */
    public static void main(String args[]) {
        JDialog dialog = new JDialog();
        dialog.add(new oracle.dbtools.raptor.data.ui.ColumnPropertiesPanel());
        dialog.pack();
 
 
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    abstract void setColumn(Column column);

    /**
     * @return the column
     */
    public Column getColumn() {
        return column;
    }

    protected void setComment(String comment) {
        commentArea.setText(comment);
    }

    protected String getComment() {
        return commentArea.getText();
    }

    protected void setNullable(boolean nullable) {
        nullCheck.setSelected(nullable);
    }

    /**
     * Returns whether the nullable check box is selected.
     */
    protected boolean setNullable() {
        return nullCheck.isSelected();
    }

    protected void setScale(int scale) {
        if (scaleField !=null) {
            scaleField.setText(String.valueOf(scale));
        }
    }

    /**
     * Empty or non-numeric scale text makes Integer.parseInt throw NumberFormatException, and a
     * null scale field yields 0.
     */
    protected int getScale() {
        if (scaleField !=null) {
           return Integer.parseInt(scaleField.getText());
        }
        return 0;
    }

    protected void setPrecision(int precision) {
        precisionField.setText(String.valueOf(precision));
    }
    
    abstract void setDataType(String type);

    abstract void setColumnName(String name);

    abstract void switchColumn(Column column);

    /**
     * Turns editing on or off for precision, scale, comment, nullable and default, and leaves
     * name, type and date mask as they are.
     */
    public void enabled(boolean bool) {
        precisionField.setEnabled(bool);
        scaleField.setEnabled(bool);
        commentArea.setEnabled(bool);
        nullCheck.setEnabled(bool);
        defaultField.setEnabled(bool);
    }

    /**
     * Public entry point that delegates to the package-private setTable that subclasses implement.
     */
    public void setDataTable(GenericTable dataTable) {
        setTable(dataTable);
    }

    abstract void setTable(GenericTable dataTable);

    abstract Column getColumnDetails();

    public void addColumnChangeListener(ColumnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeColumnChangeListener(ColumnChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls each registered listener in the order added, on the caller's thread; an exception from
     * one listener stops the rest.
     */
    public void firelisteners(ColumnChangeEvent event) {
        for (ColumnChangeListener listener : listeners) {
            listener.columnChanged(event);
        }
    }

    public JTextField getDateMask() {
        return dateMask;
    }
    
    /**
     * Writes the text only when the mask field exists, and the field keeps that text whether or
     * not it is currently shown.
     */
    public void setDateMask(String dateMask){
        if( null!=this.dateMask){
            this.dateMask.setText(dateMask);
        }
    }
}
