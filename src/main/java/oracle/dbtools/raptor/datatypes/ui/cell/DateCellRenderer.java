/*
 * Renders date cells as a spinner backed by a SpinnerDateModel with a year-to-seconds format.
 * setValue unwraps a DataValue to its Java-typed value before passing it on. It catches any
 * exception and logs it at SEVERE, using the top stack frame as the message, so rendering goes on.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.ValueType;

public class DateCellRenderer extends SpinnerCellRenderer
{
    public DateCellRenderer()
    {
        super(new SpinnerDateModel());
        setEditor(new JSpinner.DateEditor(this, "yyyy-MM-dd HH:mm:ss"));
    }
    
    @Override
    public void setValue( Object object)
    {
        try
        {
            if (object instanceof DataValue)
            {
                super.setValue( ((DataValue)object).getTypedValue( ValueType.JAVA));
            }
            else
            {
                super.setValue( object);
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass().getName()).log( Level.SEVERE, e.getStackTrace()[0].toString(), e);
        }
    }
  
}
