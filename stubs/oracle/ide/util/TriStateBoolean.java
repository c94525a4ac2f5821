/*
 * Stand-in for the IDE host: a boolean with a third state (a partly checked box).
 */
package oracle.ide.util;

public final class TriStateBoolean {
    public static final TriStateBoolean TRUE = new TriStateBoolean("true");
    public static final TriStateBoolean FALSE = new TriStateBoolean("false");
    public static final TriStateBoolean TRI_STATE = new TriStateBoolean("tri-state");
    public static final TriStateBoolean UNDEF = new TriStateBoolean("undefined");

    private final String name;

    private TriStateBoolean(String name) {
        this.name = name;
    }

    /** TRUE, FALSE, or UNDEF for null. */
    public static TriStateBoolean getState(Boolean b) {
        return b == null ? UNDEF : b ? TRUE : FALSE;
    }

    /** The state of a group: UNDEF adds nothing, equal states stay, differing ones are TRI_STATE. */
    public TriStateBoolean aggregate(TriStateBoolean other) {
        if (this == UNDEF) {
            return other;
        }
        if (other == UNDEF || other == this) {
            return this;
        }
        return TRI_STATE;
    }

    public boolean isTrue() {
        return this == TRUE;
    }

    public boolean isFalse() {
        return this == FALSE;
    }

    public boolean isTriState() {
        return this == TRI_STATE;
    }

    @Override
    public String toString() {
        return name;
    }
}
