package oracle.dbtools.raptor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Logs focus events for application components.
 * The class can be enabled to log all focus events or disabled to suppress output.
 * Using the singleton instance individual components are added or removed to be logged.
 * This can be used to determine which components are incorrectly acquiring focus. 
 */
public class KeyboardFocusLogger
    implements FocusListener, PropertyChangeListener
{
    /**
     * Shared instance; setBorder and resetBorder compare by identity against it to tell marked
     * components apart.
     */
    private static Border DEBUG_BORDER = BorderFactory.createLineBorder( Color.RED );
    private static KeyboardFocusLogger _keyboardFocusLogger = null;
    private KeyboardFocusManager keyboardFocusManager = null;
    private boolean decorateBorder = true;
    
    private static final String FOCUS_OWNER = "focusOwner";
    private static Logger LOGGER = Logger.getLogger( KeyboardFocusLogger.class.getName() );

    private KeyboardFocusLogger() { ; }

    public static KeyboardFocusLogger getInstance()
    {
        // Lazy and unsynchronized, so it relies on being used from one thread such as the event
        // dispatch thread.
        if ( null == _keyboardFocusLogger ) {
            _keyboardFocusLogger = new KeyboardFocusLogger();
        }
        return _keyboardFocusLogger;
    }

    /**
     * The global focus owner property change listener will catch focus changes and log them.
     * Events that occur before this is started are not logged.
     */
    public static void start()
    {
        start( true );
    }
    
    /**
     * The global focus owner property change listener will catch focus changes and log them.
     * @param decorateBorder set to true to change the border of the focus owner component to RED while tracking to make it easily identifiable.
     */
    public static void start( boolean decorateBorder )
    {
        getInstance().startImpl( decorateBorder );
    }
    
    /**
     * The global focus owner property change listener will catch focus changes and log them.
     * @param decorateBorder set to true to change the border of the focus owner component to RED while tracking to make it easily identifiable.
     */
    private void startImpl( boolean decorateBorder )
    {
        // Calling start twice registers the listener twice, so each focus change is logged twice.
        this.decorateBorder  = decorateBorder ;
        setKeyboardFocusManager( KeyboardFocusManager.getCurrentKeyboardFocusManager() );
    }
    /**
     * Registers this logger as the focus owner property change listener of the given manager.
     * @param keyboardFocusManager the keyboard focus manager to listen to.
     */
    private void setKeyboardFocusManager( KeyboardFocusManager keyboardFocusManager )
    {
        this.keyboardFocusManager = keyboardFocusManager;
        this.keyboardFocusManager.addPropertyChangeListener( FOCUS_OWNER, this );
    }
    

    /**
     * Removes the global focus owner listener.
     */

    public static void stop()
    {
        getInstance().stopImpl();
    }
    /**
     * Removes the global focus owner listener.
     */
    private void stopImpl()
    {
        if ( null != keyboardFocusManager ) {
            // The singleton is removed, which is the same object as this since only getInstance
            // creates one.
            keyboardFocusManager.removePropertyChangeListener( FOCUS_OWNER, _keyboardFocusLogger );
            keyboardFocusManager = null;
        }
    }

    /**
     * Log the gain of focus for these objects.
     * @param event
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained( FocusEvent event )
    {
        // Per-component events are logged only while the global listener is off, so a watched
        // component is not logged twice.
        if ( null == keyboardFocusManager ) {
            log( event );
        }
    }

    /**
     * Log the loss of focus for these objects.
     * @param event
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost( FocusEvent event )
    {
        if ( null == keyboardFocusManager ) {
            log( event );
        }
    }

    /**
     * Change whether the focus owner component is to have its boarder decorated to be easily seen.
     * @param decorateBorder the value.
     * @return the old value.
     */
    public boolean setDecorateBorder( boolean decorateBorder )
    {
        boolean oldDecorateBorder = this.decorateBorder;
        this.decorateBorder = decorateBorder;
        return oldDecorateBorder;
    }
    
    /**
     * Add this object for tracking focus.
     * @param component the component whose focus changes are to be tracked.
     */
    public void watch( JComponent component )
    {
        // Removing first keeps a component watched more than once from getting duplicate
        // listeners.
        ignore( component );
        component.addFocusListener( this );
    }
    
    /**
     * Remove this object for tracking focus.  Note: it may still receive focus changes if the global flag is on.
     * @param component the component whose focus changes are to be tracked.
     */
    public void ignore( JComponent component )
    {
        component.removeFocusListener( this );
    }

    /** 
     * Add this object and all its direct children to be tracked.  Recursively apply this to all direct JComponent children.
     * @param component the component to be logged.
     */
    public void watchAll( JComponent component )
    {
        watch( component );
        // Only JComponent children are walked; plain AWT children and their subtrees are skipped.
        for ( Component child : component.getComponents() ) {
            if ( child instanceof JComponent ) {
                watchAll( (JComponent)child );
            }
        }
    }

    /**
     * Remove this object and all its direct children from tracking.  Recursively apply this to all direct JComponent children.
     * Note: the global flag may cause children to continue to be tracked.
     * @param component
     */
    public void ignoreAll( JComponent component )
    {
        ignore( component );
        for ( Component child : component.getComponents() ) {
            if ( child instanceof JComponent ) {
                ignoreAll( (JComponent)child );
            }
        }
    }
    
    protected void log( FocusEvent event )
    {
        LOGGER.log( Level.FINER, event.toString() );
    }
    
    /**
     * Log the change in focus owner and update the DEBUG border to mark the new focus owner.
     * @param event
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange( PropertyChangeEvent event )
    {
        if ( FOCUS_OWNER.equals( event.getPropertyName() ) )
        {
            log( event );
            Object oldValue = event.getOldValue();
            Object newValue = event.getNewValue();
            // The old owner is restored before the new one is marked, so at most one component
            // shows the red border at a time.
            if ( decorateBorder ) {
                if ( oldValue instanceof JComponent ) {
                    resetBorder( (JComponent)oldValue );
                }
                if ( newValue instanceof JComponent ) {
                    setBorder( (JComponent)newValue );
                }
            }
        }
    }

    private Map<JComponent, Border> originalBorderMap = new HashMap<JComponent, Border>();
    
    private void resetBorder( JComponent component )
    {
        if ( DEBUG_BORDER == component.getBorder() ) {
            // Only restored if it still shows the debug border; if the border was changed since,
            // that change is kept and the saved entry stays in the map.
            component.setBorder( originalBorderMap.remove( component ) );
        }
    }
    
    private void setBorder( JComponent component )
    {
        Border border = component.getBorder();
        // Skipping components already marked keeps the debug border from being saved as the
        // original.
        if ( border != DEBUG_BORDER ) {
            originalBorderMap.put( component, border );
            component.setBorder( DEBUG_BORDER );
        }
    }

    /**
     * The logging method
     * @param event
     */
    protected void log( PropertyChangeEvent event )
    {
        String propertyName = event.getPropertyName();
        Object oldValue = event.getOldValue();
        Object newValue = event.getNewValue();
        // Each value is right-aligned in 10 columns, so "focusOwner" and "old" line up over two
        // lines.
        String message = String.format( "%1$10s: %2$s\n%3$10s: %4$s", propertyName, newValue, "old" , oldValue );
        LOGGER.log( Level.INFO, message );
    }
    
}
