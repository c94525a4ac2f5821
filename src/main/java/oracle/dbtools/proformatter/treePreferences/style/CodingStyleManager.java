/*
 * Holds one process-wide CodingStyleManager behind static accessors; getCodingStyleManager returns
 * null until setCodingStyleManager installs an implementation.
 */
package oracle.dbtools.proformatter.treePreferences.style;

import oracle.ide.Context;

public abstract class CodingStyleManager
{
	private static CodingStyleManager instance;
	
  public abstract CodingStyleSQLOptions getCodingStyleSQLOptions();
  public abstract CodingStyleSQLOptions getCodingStyleSQLOptions(Context context);
  
	public static CodingStyleManager getCodingStyleManager()
	{
		return instance;
	}
	
	public static void setCodingStyleManager(CodingStyleManager cm)
	{
		instance = cm;
	}
}
