package oracle.dbtools.raptor.controls.validators;

import oracle.dbtools.raptor.Messages;

public class Numeric implements IValidator
{

    /**
     * Splits on runs of non-digits, separators included. "123" gives one piece and passes, while
     * "1.5" gives two and fails.
     */
    public boolean isValid(String connName, Object value)
    {
        //for now do a simple RegEx check for the number
        String[] dec = value.toString().split("[\\D\\.\\,]+", -1);
        if (dec.length ==1 && dec[0].length() > 0)
            return true;
        else
            return false;
    }

    public String getMessage()
    {
        return Messages.getString("Numeric.1");
    }

}
