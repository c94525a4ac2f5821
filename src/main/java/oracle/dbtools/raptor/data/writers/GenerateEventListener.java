/*
 * Receives each GenerateEvent fired through GenerateAudience.
 */
package oracle.dbtools.raptor.data.writers;

public interface GenerateEventListener
{
  public void raiseEvent(GenerateEvent e);
}
