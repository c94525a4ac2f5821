/*
 * Stand-in for the IDE host: section and weight numbers that order context menu items.
 */
package oracle.jdeveloper;

public interface JDeveloperMenuConstants {
    float SECTION_RUN_CTXT_MENU = 1.5f;
    float WEIGHT_RUN_RUN_FILE = 1.0f;
    float SECTION_CONNECTION_WINDOW_FILTER_CTXT = 6.5f;
    float SECTION_EDIT_PROPERTIES_CTXT_MENU = 9.5f;
}
