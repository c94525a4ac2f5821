/*
 * Identifies this preferences panel by the name "Oracle" and number 1, the same pair OracleTree
 * returns, and creates a new OracleTree for its tree display on each call.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class Oracle extends CodingStylePreferencesPanel {
	

	public Oracle() {
		super();
	}

	public static final long serialVersionUID = 1973L;

	@Override
	public String getPlatformString() {
		return "Oracle";
	}

	@Override
	public int getPlatformInt() {
		return 1;
	}

	@Override
	public CodingStyleTreeDisplayPanel getCodingStyleTreeDisplayPanel() {
		return new OracleTree();
	}
}
