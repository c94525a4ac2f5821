/*
 * Stand-in for the IDE host: the texts of the database UI, by index.
 */
package oracle.ide.db;

public final class UIArb {
    private static final Object[] CONTENTS = new Object[144];

    static {
        CONTENTS[143] = "PL/SQL Source Files";
    }

    private UIArb() {
    }

    public static String getString(int key) {
        return key >= 0 && key < CONTENTS.length ? (String) CONTENTS[key] : null;
    }
}
