/*
 * Adds PDF-only settings to the inherited report layout, each kept in a private field with a
 * getter and a setter that stores the argument unchanged, without checks or cross-field rules. The
 * enums bound the choices for PDF version, compression, encryption strength and BLOB handling. A
 * new instance starts at PDF_1_4, DEFAULT compression, BLOB columns left out, no zip file,
 * security and permissions off, STANDARD_128 encryption, null passwords and all four allowed flags
 * on.
 */
package oracle.dbtools.raptor.format;

/**
 * The options of a PDF report export beyond the report layout: PDF version and compression, what
 * is done with BLOB columns, and document security (passwords, encryption, permissions).
 */
public class PDFFormatOptions extends ReportFormatOptions {
    /**
     * The constants run from oldest to newest version, so comparing ordinal values ranks them.
     */
    public enum PDF_COMPATIBILITY { PDF_1_4, PDF_1_5, PDF_1_6, PDF_1_7 }

    public enum COMPRESSION_LEVEL { NONE, DEFAULT, BEST }

    /**
     * Stored even while security is off; the default STANDARD_128 applies until a setter changes
     * it.
     */
    public enum ENCRYPTION_LEVEL { STANDARD_40, STANDARD_128, AES_128 }

    /** BLOB columns are left out, written as images, or written to files beside the report. */
    public enum BLOB_ACTION { NONE, IMAGE, FILE }

    private PDF_COMPATIBILITY _supportedVersion = PDF_COMPATIBILITY.PDF_1_4;

    public PDF_COMPATIBILITY getSupportedVersion() {
        return _supportedVersion;
    }

    public void setSupportedVersion(PDF_COMPATIBILITY value) {
        _supportedVersion = value;
    }

    private COMPRESSION_LEVEL _compressionLevel = COMPRESSION_LEVEL.DEFAULT;

    public COMPRESSION_LEVEL getCompressionLevel() {
        return _compressionLevel;
    }

    public void setCompressionLevel(COMPRESSION_LEVEL value) {
        _compressionLevel = value;
    }

    private BLOB_ACTION _blobAction = BLOB_ACTION.NONE;

    public BLOB_ACTION getBlobAction() {
        return _blobAction;
    }

    public void setBlobAction(BLOB_ACTION value) {
        _blobAction = value;
    }

    /**
     * Starts false; nothing here ties it to the BLOB action, so any combination can be stored.
     */
    private boolean _createZipFile;

    public boolean isCreateZipFile() {
        return _createZipFile;
    }

    public void setCreateZipFile(boolean value) {
        _createZipFile = value;
    }

    /**
     * Turning this off does not clear the passwords, encryption level or permission flags; they
     * keep whatever was last set.
     */
    private boolean _securityAllowed;

    public boolean isSecurityAllowed() {
        return _securityAllowed;
    }

    public void setSecurityAllowed(boolean value) {
        _securityAllowed = value;
    }

    private boolean _openPasswordRequired;

    public boolean isOpenPasswordRequired() {
        return _openPasswordRequired;
    }

    public void setOpenPasswordRequired(boolean value) {
        _openPasswordRequired = value;
    }

    /**
     * Starts null, and the setter accepts a value whatever _openPasswordRequired says.
     */
    private String _openPassword;

    public String getOpenPassword() {
        return _openPassword;
    }

    public void setOpenPassword(String value) {
        _openPassword = value;
    }

    private ENCRYPTION_LEVEL _encryptionLevel = ENCRYPTION_LEVEL.STANDARD_128;

    public ENCRYPTION_LEVEL getEncryptionLevel() {
        return _encryptionLevel;
    }

    public void setEncryptionLevel(ENCRYPTION_LEVEL value) {
        _encryptionLevel = value;
    }

    private boolean _permissionsAllowed;

    public boolean isPermissionsAllowed() {
        return _permissionsAllowed;
    }

    public void setPermissionsAllowed(boolean value) {
        _permissionsAllowed = value;
    }

    /**
     * Starts null, like the open password; the two passwords are set independently.
     */
    private String _permissionPassword;

    public String getPermissionPassword() {
        return _permissionPassword;
    }

    public void setPermissionPassword(String value) {
        _permissionPassword = value;
    }

    /**
     * This flag and the three below start true, so every action is allowed until a caller turns
     * one off.
     */
    private boolean _copyingAllowed = true;

    public boolean isCopyingAllowed() {
        return _copyingAllowed;
    }

    public void setCopyingAllowed(boolean value) {
        _copyingAllowed = value;
    }

    private boolean _updatingAllowed = true;

    public boolean isUpdatingAllowed() {
        return _updatingAllowed;
    }

    public void setUpdatingAllowed(boolean value) {
        _updatingAllowed = value;
    }

    private boolean _printingAllowed = true;

    public boolean isPrintingAllowed() {
        return _printingAllowed;
    }

    public void setPrintingAllowed(boolean value) {
        _printingAllowed = value;
    }

    private boolean _accessibleDevicesCopyingAllowed = true;

    public boolean isAccessibleDevicesCopyingAllowed() {
        return _accessibleDevicesCopyingAllowed;
    }

    public void setAccessibleDevicesCopyingAllowed(boolean value) {
        _accessibleDevicesCopyingAllowed = value;
    }
}
