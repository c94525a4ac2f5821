/*
 * Stand-in for the IDE host: tab titles of the query builder.
 */
package oracle.bali.dbUI.resource;

import java.util.ListResourceBundle;

public class DBUIBundle extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[][] {
            { "VIEWBUILDER", "&Build Query" },
            { "CONSTRAINTBUILDER", "&Where Clause" },
            { "SQL", "&SQL" },
            { "RESULTS", "&Results" }
        };
    }
}
