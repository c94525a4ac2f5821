/*
 * Shows an Oracle day-to-second or year-to-month interval as editable text by passing its string
 * form to the text-box control; a null interval gives null initial text.
 */
package oracle.dbtools.raptor.ui.controls;

import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;

/**
 * UI to display/accept a oracle.sql.INTERVALxx object as text.
 * 
 */
public class IntervalActionControl extends TextBoxActionControl
{
    public IntervalActionControl(String descriptiveName, String prompt, INTERVALDS interval)
    {
        super(descriptiveName, prompt, interval == null ? null : interval.toString());
    }

    public IntervalActionControl(String descriptiveName, String prompt, INTERVALYM interval)
    {
        super(descriptiveName, prompt, interval == null ? null : interval.toString());
    }
}
