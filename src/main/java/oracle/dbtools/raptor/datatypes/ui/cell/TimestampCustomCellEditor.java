/*
 * Custom timestamp editor that shows a DateTimeEditor beside a button for setting the current
 * time. The panel holding them is built on first request. configure must run before values are
 * read or written, because both value methods use the stored data type. Values arriving in any
 * form the type can wrap become a Date for the editor. Values leaving are the type's string form
 * of a Timestamp.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.ValueType;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;
import oracle.ide.util.ResourceUtils;

public class TimestampCustomCellEditor extends BaseCustomCellEditor {

    /**
     * Created lazily by getCustomEditorComponent and reused afterwards.
     */
    protected JPanel m_customEditorComponent;

    /**
     * The same editor instance is both laid out in the panel and returned as the focus component.
     */
    private DateTimeEditor m_editor = new DateTimeEditor(null);
    
    private JButton m_todayButton = new JButton();

	private DataType m_dataType;
	private DateFormat dateFormat;

    
    public TimestampCustomCellEditor() {
        // A plain BaseCellEditor serves as the wrapped editor.
        super(new BaseCellEditor());
    }
    
    /*
     * The customEditorComponent is a panel with the editor and a "today" button.
     */
    @Override
    protected JComponent getCustomEditorComponent() {
        // The null check ensures the listener and layout are set up only once.
        if(null == m_customEditorComponent) {
            m_customEditorComponent = new JPanel();
            // Setup today button.
            ResourceUtils.resButton(m_todayButton, Messages.getString("DateTimeEditPanel.1"));
            m_todayButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Reset calendar to current time.
                    m_editor.setCalendar(Calendar.getInstance());
                }
            });
            //layout
            GroupLayout layout = new GroupLayout(m_customEditorComponent);
            m_customEditorComponent.setLayout(layout);
            // Setup auto create gaps.
            layout.setAutoCreateGaps(true);
            layout.setAutoCreateContainerGaps(true);

            //horizontal layout.
            layout.setHorizontalGroup(layout.createSequentialGroup()
                .addComponent(m_editor)
                .addComponent(m_todayButton));

            //vertical layout.
            layout.setVerticalGroup(layout.createParallelGroup()
                .addComponent(m_editor)
                .addComponent(m_todayButton));
        }
        return m_customEditorComponent;
    }
    
    @Override
    protected JComponent getCustomEditorFocusComponent() {
        return m_editor;
    }

    /*
     * The value is the dateTime value in the editor as a string.
     */
    @Override
    protected Object getCustomEditorValue() {
        Date date = m_editor.getDate();
        // An empty editor gives a null timestamp, which is passed to the data type as is.
        Timestamp time = date == null ? null : new java.sql.Timestamp(date.getTime());
        return m_dataType.getDataValue(time).getStringValue();
    }

    /*
     * Set the editor value.
     */
    @Override
    protected void setCustomEditorValue(Object value) {
        // This throws NullPointerException if configure has not yet set m_dataType.
        DataValue dataValue = m_dataType.getDataValue(value);
        m_editor.setDate((Date) dataValue.getTypedValue(ValueType.JAVA));
    }

	@Override
	public void configure(DataType type) {
		super.configure(type);
		m_dataType = type;
        // Reset so that getDateFormat creates a fresh format for this configuration.
        dateFormat = null;
        m_editor.setDateFormat(getDateFormat(type));
	}

    public DateFormat getDateFormat(DataType type) {
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
        return dateFormat;
    }
}
