/*
 * Declares a get and set pair for a string-to-string map of values.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.Map;

public interface IDisplayDetail {
	public Map<String, String> getValues();
	public void setValues(Map<String, String> tablename);
}
