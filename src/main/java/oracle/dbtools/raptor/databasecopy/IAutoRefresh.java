/*
 * Callback that CopyAPI runs on the Swing thread after a copy task finishes.
 */
package oracle.dbtools.raptor.databasecopy;

public interface IAutoRefresh
{
  public void refresh();  
}
