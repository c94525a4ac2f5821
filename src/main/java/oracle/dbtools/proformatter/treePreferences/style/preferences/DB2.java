/*
 * Binds the shared coding-style preferences page to the DB2 label and the DB2INT code (2), with a
 * DB2Tree supplying the sample SQL for the preview.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class DB2 extends CodingStylePreferencesPanel {
    public static final long serialVersionUID = 1972L;

    public String getPlatformString() {
		return DB2;
	}

	public int getPlatformInt() {
		return DB2INT;
	}

	public CodingStyleTreeDisplayPanel getCodingStyleTreeDisplayPanel() {
		return new DB2Tree();
	}

}
