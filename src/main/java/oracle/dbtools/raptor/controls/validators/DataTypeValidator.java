/*
 * Validates one entered attribute value of the NUMBER data type against the connection's database
 * type rules. isValid builds a usage of the type holding that single attribute, fills it with the
 * entered integer and asks the type to validate it. Any failure is caught and its message kept in
 * _msg, which getMessage puts before a bundled text.
 */
package oracle.dbtools.raptor.controls.validators;

import java.util.HashMap;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeUsage;

public class DataTypeValidator implements IValidator
{
    
    /**
     * Holds the message of the last exception caught by isValid, and persists across calls on the
     * same instance.
     */
    private String _msg;
    
    public DataTypeValidator()
    {
        super();
    }
    
    /**
     * Returns the NUMBER type only when both the "datatype" and "selected_data_type" entries equal
     * "number" ignoring case; otherwise it returns null, which isValid treats as nothing to check.
     */
    private DataType getDataTypeFromObject(String connName, Object value) throws DBException
    {
        DataType dataType = null;
        String currentDataType = null;
        if(value instanceof ValidatableObject)
        {
            currentDataType = (String)((ValidatableObject)value).getValue("datatype");
        }
        Connections connections = Connections.getInstance();
        Database db = connections.getDatabase(connName);
        String repoDataType = null;
        // This cast is unconditional, so a value that is not a ValidatableObject throws here and
        // isValid reports it as invalid.
        repoDataType = (String)((ValidatableObject)value).getValue("selected_data_type");
        if(currentDataType!= null && currentDataType.equalsIgnoreCase("number") && repoDataType!=null && repoDataType.equalsIgnoreCase("number"))
        {
            dataType = db.getDataType("NUMBER");
        }
        return dataType;
    }

    public boolean isValid(String connName, Object value)
    {
        boolean ret = false;
        DataType dataType = null;
        HashMap<String, DataTypeAttribute> attributes = new HashMap<String, DataTypeAttribute>();
        HashMap<String, String> attributeValues = new HashMap<String, String>();
        String attrName = null;
        try
        {
            dataType = getDataTypeFromObject(connName, value);
            if(dataType==null)
                return true;
            
            attrName = (String)((ValidatableObject)value).getValue("typeAttrib");
            
            if(attrName==null)
                return true;
            
            // The name is lower-cased both for the lookup and as the map key, so the attribute and
            // its later value line up.
            DataTypeAttribute  attr = dataType.getDataTypeAttribute(attrName.toLowerCase());
            attributes.put(attrName.toLowerCase(), attr);
            DataTypeUsage usage = dataType.createUsage(attributes);
            String value_str = value.toString();
            // Blank input is accepted without validation.
            if (value_str==null || value_str.trim().length()<1)
                return true;
            // throws NumberFormatException for non-integer input
            int attr_value = Integer.parseInt(value.toString());
            attributeValues.put(attrName.toLowerCase(), value.toString());
            usage.setAttributeValues(attributeValues);
            // Any exception from here skips ret=true and lands in the catch.
            dataType.validateUsage(usage, null);
            ret=true;
        }
        catch(Exception e)
        {
            _msg = e.getMessage();
        }
        return ret;
    }

    public String getMessage()
    {
        return _msg + ".  " + Messages.getString("DataTypeValidator.0"); 
    }
}
