/*
 * Stand-in for the IDE host: the attributes an element may have.
 */
package oracle.ide.model;

public final class ElementAttributes {
    public static final int CLOSEABLE = 1;
    public static final int RENAMEABLE = 2;
    public static final int SAVEABLE_AS = 4;
    public static final int NAVIGABLE = 8;
    public static final int NON_RELOADABLE = 16;

    private ElementAttributes() {
    }
}
