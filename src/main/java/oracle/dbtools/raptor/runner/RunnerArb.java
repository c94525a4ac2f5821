/*
 * Gives static access to the runner resource bundle through one private instance created when the
 * class loads. Each static accessor hands its key to the matching inherited *Impl method of
 * MessagesBase and returns the result unchanged. The public constants name bundle keys.
 */
package oracle.dbtools.raptor.runner;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Accessor for the runner resource bundle. Strings, images, icons and integers
 * are looked up in the bundle named by {@link #BUNDLE_NAME}.
 */
public class RunnerArb extends MessagesBase {

    /**
     * Each constant's value equals its own name, so callers may pass either the constant or the
     * literal key; StructuredLogPage passes "OUTPUT_VARIABLES" as a literal.
     */
    public static final String INVALID_PROGRAM_TITLE = "INVALID_PROGRAM_TITLE";
    public static final String HEADER_MODE = "HEADER_MODE";
    public static final String HEADER_DEFAULT = "HEADER_DEFAULT";
    public static final String ERROR_FORMAT = "ERROR_FORMAT";
    public static final String LABEL_FROM_FILE = "LABEL_FROM_FILE";
    public static final String ERROR_LABEL = "ERROR_LABEL";
    public static final String OUTPUT_VARIABLES = "OUTPUT_VARIABLES";
    public static final String RUN_DIALOG_TITLE = "RUN_DIALOG_TITLE";
    public static final String LABEL_RESET = "LABEL_RESET";
    public static final String PROFILE_DIALOG_TITLE = "PROFILE_DIALOG_TITLE";
    public static final String VARIABLE_VALUE = "VARIABLE_VALUE";
    public static final String LABEL_PARAMS = "LABEL_PARAMS";
    public static final String INVALID_PROGRAM_MSG = "INVALID_PROGRAM_MSG";
    public static final String LABEL_TARGET = "LABEL_TARGET";
    public static final String LABEL_TO_FILE = "LABEL_TO_FILE";
    public static final String HEADER_DATA_TYPE = "HEADER_DATA_TYPE";
    public static final String TITLE_TO_FILE = "TITLE_TO_FILE";
    public static final String INVALID_FILE_NOT_FOUND = "INVALID_FILE_NOT_FOUND";
    public static final String DEBUG_DIALOG_TITLE = "DEBUG_DIALOG_TITLE";
    public static final String COLUMN_VARIABLE = "COLUMN_VARIABLE";
    public static final String LABEL_BLOCK = "LABEL_BLOCK";
    public static final String ERROR_MSG_TITLE = "ERROR_MSG_TITLE";
    public static final String HEADER_PARAMETER = "HEADER_PARAMETER";
    public static final String LABEL_PROFILE_COMMENT = "LABEL_PROFILE_COMMENT";

    /**
     * The bundle base name is this class's own fully qualified name.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.runner.RunnerArb";
    /**
     * Built eagerly during class initialization, so every static accessor finds it ready; the
     * private constructor keeps it the only instance.
     */
    private static final RunnerArb INSTANCE = new RunnerArb();

    private RunnerArb() {
        // Lookups go through the class loader that loaded RunnerArb.
        super(BUNDLE_NAME, RunnerArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    public static String get(String key) {
        // Alias of getString with the same result for the same key.
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs values are passed through to formatImpl as one array.
     */
    public static String format(String key, Object... values) {
        return INSTANCE.formatImpl(key, values);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
