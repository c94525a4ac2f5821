/*
 * A single message bundle for the mime editor with static access to localized strings, images,
 * icons, integers and formatted messages; each static method forwards to INSTANCE, which
 * MessagesBase builds from the bundle named by BUNDLE_NAME with this class's class loader. The
 * string constants are keys into that bundle, passed to getString by the editor classes.
 */
package oracle.dbtools.raptor.mimeeditor;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Arborist bundle for the mime editor
 */
public class MimeEditorArb extends MessagesBase {

    /**
     * The intern() call makes this a run-time value rather than a compile-time constant, so it
     * must be initialised before INSTANCE.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.mimeeditor.MimeEditorArb".intern();  //$NON-NLS-1$

    /**
     * Static fields initialise top to bottom, so keeping this below BUNDLE_NAME makes the
     * constructor receive the bundle name instead of null.
     */
    private static final MimeEditorArb INSTANCE = new MimeEditorArb();

    private MimeEditorArb() {
        super(BUNDLE_NAME, MimeEditorArb.class.getClassLoader());
    }

    public static String getString(String message) {
        return INSTANCE.getStringImpl(message);
    }

    /**
     * Same result as getString.
     */
    public static String get(String message) {
        return getString(message);
    }

    public static Image getImage(String message) {
        return INSTANCE.getImageImpl(message);
    }

    /**
     * Passes the key and arguments to formatImpl on the shared instance.
     */
    public static String format(String message, Object... args) {
        return INSTANCE.formatImpl(message, args);
    }

    public static Icon getIcon(String message) {
        return INSTANCE.getIconImpl(message);
    }

    public static Integer getInteger(String message) {
        return INSTANCE.getIntegerImpl(message);
    }

    /**
     * Each value equals its constant's name and must match a key in the bundle for a lookup to
     * find its text.
     */
    public static final String MAC_EXEC_COMMAND = "MAC_EXEC_COMMAND"; //$NON-NLS-1$
    public static final String EXTERNAL_EDITOR_PROGRESS_TITLE = "EXTERNAL_EDITOR_PROGRESS_TITLE"; //$NON-NLS-1$
    public static final String NO_EXT_SUPPORT_ERR = "NO_EXT_SUPPORT_ERR"; //$NON-NLS-1$
    public static final String ERROR_EXECUTION = "ERROR_EXECUTION"; //$NON-NLS-1$
    public static final String EDIT_CANCELLED = "EDIT_CANCELLED"; //$NON-NLS-1$
    public static final String NO_EXT_SUPPORT_ERR_TITLE = "NO_EXT_SUPPORT_ERR_TITLE"; //$NON-NLS-1$
    public static final String EXTERNAL_EDITOR_PROGRESS_MSG = "EXTERNAL_EDITOR_PROGRESS_MSG"; //$NON-NLS-1$
    public static final String NO_OS_SUPPORT_ERR = "NO_OS_SUPPORT_ERR"; //$NON-NLS-1$
    public static final String NO_COMMAND_ERR_TITLE = "NO_COMMAND_ERR_TITLE"; //$NON-NLS-1$
    public static final String NO_OS_SUPPORT_ERR_TITLE = "NO_OS_SUPPORT_ERR_TITLE"; //$NON-NLS-1$
    public static final String WINDOWS_EXEC_COMMAND = "WINDOWS_EXEC_COMMAND"; //$NON-NLS-1$
    public static final String NO_COMMAND_ERR = "NO_COMMAND_ERR"; //$NON-NLS-1$
}
