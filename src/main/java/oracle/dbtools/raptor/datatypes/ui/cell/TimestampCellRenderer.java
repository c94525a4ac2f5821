/*
 * Spinner renderer for timestamps, using a date model and a millisecond-precision pattern.
 * setValue unwraps a DataValue to its JAVA typed value before storing it, and getValue returns the
 * stored Date as a Timestamp.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.ValueType;

public class TimestampCellRenderer extends SpinnerCellRenderer {
    public TimestampCellRenderer() {
        super(new SpinnerDateModel());
        setEditor(new JSpinner.DateEditor(this,"yyyy-MM-dd HH:mm:ss.SSS"));
    }
    
    @Override
    public Object getValue() {
        Date value = (Date)super.getValue();
        // There is no null check, so the model must hold a Date here.
        return new Timestamp(value.getTime());
    }
    @Override
    public void setValue(Object value) {
        if (value instanceof DataValue) {
            // The call recurses, so the unwrapped value goes through the same type check before
            // reaching the spinner.
            setValue(((DataValue)value).getTypedValue(ValueType.JAVA));
        } else {
            super.setValue(value);
        }
    }
}
