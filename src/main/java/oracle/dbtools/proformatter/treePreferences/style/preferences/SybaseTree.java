/*
 * Gives the Sybase tree panel the name and number 3 that Sybase uses, plus a sample query built
 * fresh on each call; its text matches the SQL Server sample exactly, a correlated TOP 1 subquery.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

public class SybaseTree extends CodingStyleTreeDisplayPanel {

	public static final long serialVersionUID = 1986L;


	@Override
	public String getPlatformString() {
		return "Sybase";
	}

	@Override
	public int getPlatformInt() {
		return 3;
	}

	@Override
	public String getSample() {
		StringBuffer b = new StringBuffer();
		b.append("SELECT *\n");
		b.append("FROM TABLE1\n");
		b.append("WHERE COALESCE(coumnl2, 'aaa') =\n");
		b.append("(SELECT TOP 1 COALESCE(t1.column2, 'aaa')\n");
		b.append("FROM TABLE1 t1\n");
		b.append("WHERE t1.col1 =TABLE1.col1\n");
		b.append("ORDER BY t1.col2);\n");
		return b.toString();
	}
}
