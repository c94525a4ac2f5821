/*
 * Stand-in for the IDE host: the wizard's messages.
 */
package oracle.ide.wizard;

public final class WizardArb {
    private static final String[] STRINGS = new String[29];

    static {
        STRINGS[28] = "The wizard's FSM cannot be null.";
    }

    private WizardArb() {
    }

    public static String getString(int key) {
        return key >= 0 && key < STRINGS.length ? STRINGS[key] : null;
    }
}
