package oracle.dbtools.raptor.controls.validators;

import java.util.HashMap;

/**
 * When generating objects that will be checked, you can use
 * a ValidatableObject to pass more information than just a 
 * simple string - if the validator understands the information.
 */
public class ValidatableObject
{
   private HashMap<String, Object> _map;
   
   public ValidatableObject()
   {
      super();
      _map = new HashMap<String, Object>();
   }
   
   public Object getValue(String key)
   {
      return _map.get(key);
   }
   
   public void putValue(String key, Object value)
   {
      _map.put(key, value);
   }
   
   /**
    * Yields the "value" entry, or null when none was put. A non-String entry throws
    * ClassCastException.
    */
   public String toString()
   {
      return (String)_map.get("value");
   }
}
