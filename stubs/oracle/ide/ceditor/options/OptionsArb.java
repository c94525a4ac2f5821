/*
 * Stand-in for the IDE host: the texts of the code editor's settings pages, by index.
 */
package oracle.ide.ceditor.options;

import java.text.MessageFormat;

public final class OptionsArb {
    /** Index, text pairs. */
    private static final Object[] TEXTS = {
        2, "&Enable Auto-Indent", 3, "Use &Block Selection on Selected Text", 4, "Use &Jump Scrolling",
        5, "Use Smart &Home", 6, "Use Smart &End", 7, "Use &Case Change for Word Boundaries",
        8, "Cut/Copy the &Line When Nothing Is Selected", 9, "&Adjust Imports on Paste",
        10, "&Indent Pasted Text", 11, "&Reformat Pasted Text", 12, "E&scape Text When Pasting into Strings",
        87, "Scheme &Name:", 88, "Save Scheme", 89, "The scheme name is empty.",
        90, "Enter a name for the scheme.", 91, "The Custom scheme cannot be deleted.",
        92, "Choose a saved scheme to delete.", 94, "&Scheme:", 95, "Save &As...", 96, "&Delete", 98, "All",
        99, "A&vailable Styles:", 100, "Sample:", 101, "Sample Text", 102, "&Font Style:",
        103, "&Foreground:", 104, "&Background:", 105, "Highlight Sample:", 106, "Highlighted Text",
        107, "&Enable Highlighting", 108, "&Priority:", 109, "Fo&reground:", 110, "Bac&kground:",
        112, "F&ont Style:", 113, "Sample &Text:", 114, "Use Default", 115, "Normal", 116, "Bold",
        117, "Italic", 118, "Bold Italic", 119, "&Underline Style:", 120, "Underline &Color:", 121, "None",
        122, "Single Strikethrough", 123, "Double Strikethrough", 124, "Single", 125, "Double",
        126, "Single Dotted", 127, "Double Dotted", 128, "Wavy", 129, "Single Separator",
        130, "Double Separator", 131, "Single Dotted Separator", 132, "Double Dotted Separator",
        133, "Perforated Separator", 134, "{0} (style)", 135, "{0} (highlight)", 142, "{0} seconds",
    };
    private static final Object[] CONTENTS = new Object[143];

    static {
        for (int i = 0; i < TEXTS.length; i += 2) {
            CONTENTS[(Integer) TEXTS[i]] = TEXTS[i + 1];
        }
    }

    private OptionsArb() {
    }

    public static String getString(int key) {
        return key >= 0 && key < CONTENTS.length ? (String) CONTENTS[key] : null;
    }

    public static String format(int key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
