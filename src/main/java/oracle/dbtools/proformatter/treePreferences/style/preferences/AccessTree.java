/*
 * Supplies the platform label, code and sample SQL used by the Access preferences page; the label
 * and code equal the ACCESS and ACCESSINT constants.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class AccessTree extends CodingStyleTreeDisplayPanel {

	private static final long serialVersionUID = -5027198071783211919L;

	public String getPlatformString() {
		return "Microsoft Access";
	}

	public int getPlatformInt() {
		return 4;
	}

	/**
	 * The panel's preview shows this text unformatted first and then passes it through the
	 * selected profile's format call. It has uneven indentation and no trailing newline.
	 */
	public String getSample() {
		StringBuffer asb = new StringBuffer();
		asb.append(" SELECT ");
		asb.append("\n");
		asb.append("  first_name, last_name ");
		asb.append("\n");
		asb.append("   FROM ");
		asb.append("\n");
		asb.append("  personal_info ");
		asb.append("\n");
		asb.append("  WHERE ");
		asb.append("\n");
		asb.append("  county  = 'TYRONE' ");
		asb.append("\n");
		asb.append("AND city = 'Omagh';");

		return asb.toString();
	}

}
