/*
 * Identifies this preferences panel by the name "Microsoft SQL Server" and number 5, the pair
 * SQLServerTree returns, and creates a new SQLServerTree for its tree display.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class SQLServer extends CodingStylePreferencesPanel {
	private static final long serialVersionUID = -8922468487047587390L;

	@Override
	public String getPlatformString() {
		return "Microsoft SQL Server";
	}

	@Override
	public int getPlatformInt() {
		return 5;
	}

	@Override
	public CodingStyleTreeDisplayPanel getCodingStyleTreeDisplayPanel() {
		return new SQLServerTree();
	}
}
