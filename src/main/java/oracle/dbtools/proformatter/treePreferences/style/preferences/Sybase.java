/*
 * Identifies this preferences panel by the name "Sybase" and number 3, the pair SybaseTree
 * returns, and creates a new SybaseTree for its tree display on each call.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class Sybase extends CodingStylePreferencesPanel {

	
	public Sybase() {
		super();
	}

	public static final long serialVersionUID = 1975L;

	@Override
	public String getPlatformString() {
		return "Sybase";
	}

	@Override
	public int getPlatformInt() {
		return 3;
	}

	@Override
	public CodingStyleTreeDisplayPanel getCodingStyleTreeDisplayPanel() {
		return new SybaseTree();
	}
}
