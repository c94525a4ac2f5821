/*
 * Keeps a list of generation listeners and delivers each GenerateEvent to them synchronously, in
 * the order they were added.
 */
package oracle.dbtools.raptor.data.writers;

import java.util.ArrayList;

public class GenerateAudience
{
  /**
   * Created on first use by getListeners, so it is never null after any call.
   */
  private ArrayList<GenerateEventListener> m_listeners;

  public void fireListeners(GenerateEvent e)
  {
    for (GenerateEventListener listener : getListeners())
      listener.raiseEvent(e);
  }

  protected ArrayList<GenerateEventListener> getListeners()
  {
    if (m_listeners == null)
    {
      m_listeners = new ArrayList<GenerateEventListener>();
    }
    return m_listeners;
  }

  public void addListener(GenerateEventListener listener)
  {
    getListeners().add(listener);
  }

}
