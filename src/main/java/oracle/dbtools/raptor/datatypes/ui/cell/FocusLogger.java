/*
 * Logs each focus gain and loss it receives at FINER, under a logger named for the runtime class.
 * watch attaches the listener to one component, and watchAll does so for a component and every
 * JComponent descendant, recursively. ignore and ignoreAll detach it in the same way. Descendants
 * held inside plain AWT containers are not reached, and children added later are not covered.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

class FocusLogger extends FocusAdapter
{

  public FocusLogger()
  {
  }

  public void focusGained(FocusEvent e)
  {
      log(e);
      
      super.focusGained(e);
  }

  public void focusLost(FocusEvent e)
  {
      log(e);
      
      super.focusLost(e);
  }
  
  public void watch( JComponent component)
  {
      // Removing the listener first keeps it attached only once, even if the component is watched
      // repeatedly.
      ignore( component);
      
      component.addFocusListener(this);
  }

  public void ignore( JComponent component)
  {
      component.removeFocusListener(this);
  }

  public void watchAll( JComponent component)
  {
      watch( component);
      
      Component[] children = component.getComponents();
      for (Component child: children)
      {
          if (child instanceof JComponent)
          {
              watchAll( (JComponent)child);
          }
      }
  }

  public void ignoreAll( JComponent component)
  {
      ignore( component);

      Component[] children = component.getComponents();
      for (Component child: children)
      {
          if (child instanceof JComponent)
          {
              ignoreAll( (JComponent)child);
          }
      }
  }
  
  private void log(FocusEvent e)
  {
      Logger logger = Logger.getLogger( getClass().getName());
      logger.log( Level.FINER, e.toString());
  }
  
}
