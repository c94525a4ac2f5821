/*
 * Supplies the label, code and sample SQL for the DB2 preferences page; getPlatformString and
 * getPlatformInt return the same values as the DB2 and DB2INT constants, and the preview formats
 * getSample with the selected profile.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class DB2Tree extends CodingStyleTreeDisplayPanel {
	public static final long serialVersionUID = 1983L;

    public String getPlatformString() {
		return "DB2";
	}

	public int getPlatformInt() {
		return 2;
	}

	/**
	 * Builds a query whose select list holds a correlated count subquery, so the preview shows how
	 * nested SELECTs, aliases and ORDER BY lists are laid out. "ANSWER" follows "SELECT id " with
	 * no separator, so the first line reads "SELECT id ANSWER". Unlike the Access sample, this
	 * text ends with a newline.
	 */
	public String getSample() {
		StringBuffer asb = new StringBuffer();
		asb.append("SELECT id ");
		asb.append("ANSWER");
		asb.append("\n");
		asb.append(",(SELECT COUNT(*)");
		asb.append("\n");
		asb.append("FROM staff ");
		asb.append("\n");
		asb.append("WHERE s2.id < 80");
		asb.append("\n");
		asb.append(" AND S2.YEARS IS NOT NULL");
		asb.append("\n");
		asb.append("AND s2.dept = s1.dept");
		asb.append("\n");
		asb.append("AND s2.salary >= s1.salary) AS R1");
		asb.append("\n");
		asb.append(",SALARY ");
		asb.append("\n");
		asb.append(",dept AS dp ");
		asb.append("\n");
		asb.append(" FROM staff s1");
		asb.append("\n");
		asb.append(" WHERE id < 80");
		asb.append("\n");
		asb.append(" AND years IS NOT NULL");
		asb.append("\n");
		asb.append(" ORDER BY r1 ASC");
		asb.append("\n");
		asb.append(" ,salary DESC;");
		asb.append("\n");

		return asb.toString();
	}

}
