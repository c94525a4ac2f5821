/*
 * English string bundle for the schema diff screens. Strings sit in an array indexed by the int
 * constants below. The static getters read from the instance that BundleLoader loads with this
 * class's name and class loader, not straight from contents.
 */
package oracle.dbtools.raptor.controls.diff;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class DiffArb extends ArrayResourceBundle {

    private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader
            .getBundle(DiffArb.class.getName(), DiffArb.class.getClassLoader());

    public final static ArrayResourceBundle getInstance() {
        return resources;
    }

    protected Object[] getContents() {
        return contents;
    }

    public static String getString(int key) {
        return resources.getStringImpl(key);
    }

    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }

    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }

    /**
     * The order here defines the keys: index 0 is "Operation Canceled" and index 8 is "Schemas:",
     * matching OPER_CANCEL through SCH_LABEL.
     */
    private static final Object[] contents = { "Operation Canceled", "Performing Diff", "Performing diff operation please be patient.",
            "Schema Diff", "Save As", "Open Editor", "Connection:", "Objects:", "Schemas:" };

    /**
     * Each constant is an array index, so a new string must be added at the same position here and
     * in the Japanese array.
     */
    public static final int OPER_CANCEL = 0;
    public static final int WORK_TITLE = 1;
    public static final int WORK_MESSAGE = 2;
    public static final int MENU_TEXT = 3;
    public static final int SAVE_BTN = 4;
    public static final int OPEN_BTN = 5;
    public static final int CON_LABEL = 6;
    public static final int OBJ_LABEL = 7;
    public static final int SCH_LABEL = 8;
}
