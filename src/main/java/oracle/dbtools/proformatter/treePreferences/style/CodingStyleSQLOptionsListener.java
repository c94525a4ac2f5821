/*
 * Callback that receives the options object whose settings changed.
 */
package oracle.dbtools.proformatter.treePreferences.style;

public interface CodingStyleSQLOptionsListener
{
	public void optionsChanged(CodingStyleSQLOptions source);
}
