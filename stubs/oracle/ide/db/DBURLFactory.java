/*
 * Stand-in for the IDE host: the maker of URLs for database objects, through the helpers extensions
 * register.
 */
package oracle.ide.db;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

public final class DBURLFactory {
    /** Makes URLs for the objects of the providers it knows. */
    public interface Helper {
        boolean canCreateURL(DBObjectProvider provider);

        URL createURL(DBObjectProvider provider, SchemaObject object, String name);
    }

    private static final List<Helper> HELPERS = new CopyOnWriteArrayList<Helper>();

    private DBURLFactory() {
    }

    public static void registerHelper(Helper helper) {
        HELPERS.add(helper);
    }
}
