/*
 * Maps rule names to validator classes and creates a fresh validator instance on each lookup; the
 * four built-in rules are registered when the class initializes.
 */
package oracle.dbtools.raptor.controls.validators;

import java.util.HashMap;

import oracle.dbtools.raptor.apex.ApexStatusValidator;
import oracle.dbtools.raptor.utils.ExceptionHandler;

public class ValidatorRegistry
{
    /**
     * Created lazily on first registration, which the static block triggers at class
     * initialization.
     */
    private static HashMap<String, Class<? extends IValidator>> _validators=null;
    
    static
    {
        registerValidator("numeric", Numeric.class);
        registerValidator("charset", DBCharset.class);
        registerValidator("apex.status",ApexStatusValidator.class);
        registerValidator("datatype.validator", DataTypeValidator.class);
    }

    public static synchronized void registerValidator(String ruleName, Class<? extends IValidator> validatorClass)
    {
        if (_validators==null)
        {
        	_validators = new HashMap<String, Class<? extends IValidator>>();
        }
        _validators.put(ruleName, validatorClass);
    }
    
    public static synchronized void unRegisterValidator(String ruleName)
    {
        if (_validators!=null)
            _validators.remove(ruleName);
    }

    public static IValidator getValidator(String ruleName)
    {
        if (_validators==null || ruleName==null)
        {
            return null;
        }
        else
        {
            try
            {
				// Each call builds a new instance through the class's no-argument constructor; an
				// unknown rule makes get return null, and the resulting exception is passed to
				// ExceptionHandler before null is returned.
				return (IValidator)_validators.get(ruleName).newInstance();
			}
            catch (Exception e)
            {
				ExceptionHandler.handleException(e);
			}
            return null;
         }
    }
}
