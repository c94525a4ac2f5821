/*
 * Stand-in for the IDE host: the weights of menu sections; items are sorted by weight.
 */
package oracle.ide.controller;

public final class MenuConstants {
    public static final float SECTION_FILE_IMPORT_EXPORT = 3.0f;
    public static final float SECTION_FILE_ADDINS = 8.0f;
    public static final float SECTION_EDIT_CTXT_MENU = 2.0f;
    public static final float SECTION_VIEW_ADDINS = 8.0f;
    public static final float SECTION_TOOLS_CTXT_MENU = 9.0f;
    public static final float WEIGHT_VIEW_CONNECTION_NAVIGATOR = 1.0f;

    private MenuConstants() {
    }
}
