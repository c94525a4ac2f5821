/*
 * Stand-in for the IDE host: accessible names of the query builder's parts.
 */
package oracle.bali.dbUI.resource;

import java.util.ListResourceBundle;

public class AccessibleBundle extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[][] {
            { "SCHEMA_VIEWER_NAME", "Tables" }
        };
    }
}
