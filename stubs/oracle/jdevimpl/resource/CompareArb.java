/*
 * Stand-in for the IDE host: the compare feature's strings (and action icons), by number.
 */
package oracle.jdevimpl.resource;

import java.text.MessageFormat;

import oracle.ide.util.ArrayResourceBundle;

public class CompareArb extends ArrayResourceBundle {
    private static final CompareArb INSTANCE = new CompareArb();
    private static final Object[] CONTENTS = new Object[60];

    static {
        Object[][] entries = {
            { 6, "Compare" }, { 7, "A file cannot be compared with itself." },
            { 8, "Compare" }, { 9, "A directory can only be compared with a directory, and a file with a file." },
            { 10, "Compare" }, { 11, "The selected file does not exist." },
            { 16, "Compare" }, { 17, "Compare Wit&h" },
            { 20, "&Other File..." }, { 21, "Compare With Other File" },
            { 22, "&Saved Version" }, { 23, "Compare With Saved Version" },
            { 24, "&Each Other" }, { 25, "Compare With Each Other" },
            { 26, "Select File to Compare" }, { 27, "Compare" },
            { 40, "Compare" }, { 41, "&First Difference" }, { 43, "&Previous Difference" },
            { 45, "&Next Difference" }, { 47, "&Last Difference" }, { 49, "Create &Patch..." },
            { 52, "Could not read {0}." }, { 53, "Compare" }, { 54, "Compare &Files" },
            { 55, "Ignore whitespace" }, { 56, "Show character differences" }
        };
        for (Object[] e : entries) {
            CONTENTS[(Integer)e[0]] = e[1];
        }
    }

    public static CompareArb getInstance() {
        return INSTANCE;
    }

    protected Object[] getContents() {
        return CONTENTS;
    }

    public static String getString(int key) {
        String s = INSTANCE.getStringImpl(key);
        return s != null ? s : Integer.toString(key);
    }

    public static String format(int key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
