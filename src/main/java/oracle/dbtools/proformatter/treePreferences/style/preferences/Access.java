/*
 * Binds the shared coding-style preferences page to one platform: the ACCESS label, the ACCESSINT
 * code (4), and an AccessTree whose sample SQL feeds the preview.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class Access extends CodingStylePreferencesPanel {
    public static final long serialVersionUID = 1971L;

    public String getPlatformString() {
		return ACCESS;
	}

	public int getPlatformInt() {
		return ACCESSINT;
	}

	public CodingStyleTreeDisplayPanel getCodingStyleTreeDisplayPanel() {
		return new AccessTree();
	}

}
