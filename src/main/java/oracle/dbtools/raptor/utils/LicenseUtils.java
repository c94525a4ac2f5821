/*
 * Guards features that need a separately licensed pack by checking the pack setting stored for a
 * connection. Depending on that setting it refuses with an error, asks the user and saves the
 * answer, or allows the feature. Each public method builds a title, warning text and help topic
 * for one pack and hands them to requires. The dbName overloads store the name in the static
 * m_dbName, which later no-argument calls keep using in place of the active connection.
 */
package oracle.dbtools.raptor.utils;

import oracle.dbtools.raptor.config.LicensingEditorConfig;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.TriStateCheckBox;

public class LicenseUtils {

    private static String m_dbName = null;

    public LicenseUtils() {
        super();
    }
    
    /**
     * Maps the type string to a pack constant and display name; an unrecognized type leaves pack
     * at 0 and the name empty. Returns true only when the setting is TRUE, or when it is PARTIAL
     * and the user confirms.
     */
    private static boolean requires(String type, String title,String warningText,String helpTopic) {
        boolean result = false;
        int pack = 0;
        String packName = "";
        if(type.equals("requiresChangeManagement")) {
            pack = LicensingEditorConfig.CHANGE_MANGEMENT_PACK;
            packName = UtilsResources.getString( "CHANGE_MGMT_NAME");
        
        }
        else if(type.equals("requiresTuning")) {
            pack = LicensingEditorConfig.TUNING_PACK;
            packName = UtilsResources.getString( "TUNING_NAME");

        } else if(type.equals("requiresDiag")) {
            pack = LicensingEditorConfig.DIAGNOSTICS_PACK;
            packName = UtilsResources.getString( "DIAG_NAME");

        }

        // Uses the name from the last dbName overload that was called, if any, otherwise the
        // active connection.
        String name = m_dbName == null ? Connections.getActiveConnectionName() : m_dbName;
        switch (LicensingEditorConfig.getInstance().getLicensingPackSetting( name,  pack)) {
            // FALSE shows an error naming the pack and returns false without prompting.
            case FALSE:
                MessageDialog.error(Ide.getMainWindow(),
                                    UtilsResources.format( "ERROR_MESSAGE",
                                                           packName),
                                    title,
                                    null);
                break;
            case PARTIAL:
                boolean confirm = MessageDialog.confirm(Ide.getMainWindow(),
                                                        warningText,
                                                        title,
                                                        helpTopic);
                if (confirm) {
                    result = true;
                }
                // The answer is saved as TRUE or FALSE, so later calls for this connection and
                // pack go straight to the allow or error branch without a prompt.
                LicensingEditorConfig.getInstance().setLicensingPackSetting(name,
                                                                            confirm?TriStateCheckBox.State.TRUE:TriStateCheckBox.State.FALSE,
                                                                            pack);
                break;
            case TRUE:
                result = true;
        }
        return result;
    }

    public static boolean requiresChangeManagement() {
        String title = UtilsResources.getString("CHANGE_MGMT_TITLE");
        String warningText = UtilsResources.format( "LICENSE_TEXT",
                                                    UtilsResources.getString( "CHANGE_MGMT_NAME"));
        String helpTopic = "f1_requireschangemanagement_html";
        return LicenseUtils.requires( "requiresChangeManagement",  title, warningText, helpTopic);
    }

    public static boolean requiresTuning() {
        String title = UtilsResources.getString("TUNING_TITLE");
        String warningText = UtilsResources.format( "LICENSE_TEXT",
                                                    UtilsResources.getString( "TUNING_NAME"));
        String helpTopic = "f1_requirestuning_html";
        return LicenseUtils.requires( "requiresTuning",  title, warningText, helpTopic);
    }


    public static boolean requiresDiag() {
        String title = UtilsResources.getString("DIAG_TITLE");
        String warningText = UtilsResources.format( "LICENSE_TEXT",
                                                    UtilsResources.getString( "DIAG_NAME"), m_dbName);
        String helpTopic = "f1_requiresdiag_html";
        return LicenseUtils.requires( "requiresDiag",  title, warningText, helpTopic);
    }

    public static boolean requiresChangeManagement(String dbName) {
        // Stored before requires runs, because requires reads m_dbName to pick the connection; the
        // value stays set for later calls.
        m_dbName = dbName;
        String title = UtilsResources.getString("CHANGE_MGMT_TITLE");
        // Only this overload uses MANAGEMENT_PACK_LICENSE_TEXT with the connection's display name;
        // the other dbName overloads use LICENSE_TEXT.
        String warningText = UtilsResources.format( "MANAGEMENT_PACK_LICENSE_TEXT",
                                                    UtilsResources.getString( "CHANGE_MGMT_NAME"), Connections.getDisplayName( m_dbName));
        String helpTopic = "f1_requireschangemanagement_html";
        return LicenseUtils.requires( "requiresChangeManagement",  title, warningText, helpTopic);
    }

    public static boolean requiresTuning(String dbName) {
        m_dbName = dbName;
        String title = UtilsResources.getString("TUNING_TITLE");
        String warningText = UtilsResources.format( "LICENSE_TEXT",
                                                    UtilsResources.getString( "TUNING_NAME"));
        String helpTopic = "f1_requirestuning_html";
        return LicenseUtils.requires( "requiresTuning",  title, warningText, helpTopic);
    }


    public static boolean requiresDiag(String dbName) {
        m_dbName = dbName;
        String title = UtilsResources.getString("DIAG_TITLE");
        String warningText = UtilsResources.format( "LICENSE_TEXT",
                                                    UtilsResources.getString( "DIAG_NAME"));
        String helpTopic = "f1_requiresdiag_html";
        return LicenseUtils.requires( "requiresDiag",  title, warningText, helpTopic);
    }


}
