/*
 * Checks whether a value is a valid identifier under the database character set of the named
 * connection, with the rejection text taken from the message bundle.
 */
package oracle.dbtools.raptor.controls.validators;

import java.io.UnsupportedEncodingException;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.i18n.util.OraSQLUtil;
import oracle.javatools.db.DBException;

public class DBCharset implements IValidator
{

    public String getMessage()
    {
        return Messages.getString("DBCharset.0");       
    }

    public boolean isValid(String connName, Object value)
    {
        boolean ret = false;
        try
        {
            // The character set is read from the live connection looked up by name.
            String dbCharset = NLSUtils.getDBCharset(Connections.getInstance().getConnection(connName));
            ret = OraSQLUtil.isValidIdentifier(value.toString(), dbCharset);
        }
        catch (DBException e)
        {
            ;
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return ret;
    }
}
