package oracle.dbtools.raptor.ui.controls;

import java.awt.Container;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ui.Utils;
import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * Implements a composite ActionControl where the UI is a container of controls and provides access to child controls.
 * This control has no value itself and the controls {@code getValue()} returns {@code null}.
 */
public abstract class ContainerActionControl extends ActionControl {
    /**
     * Null while enabled. When set, it holds exactly the children that were enabled at disable
     * time, and being non-null marks the control as disabled.
     */
    private ArrayList<ActionControl> _reactivateList;
    private Container container;

    /**
     * Initializes an object.
     * 
     * @param name Optional name, may be null.
     * @param label Optional label, may be null.
     * @param container Optional container UI, may be null.
     */
    protected ContainerActionControl(String name, String label, Container container) {
        super(name, label);
        this.container = container;
    }

    /**
     * Initializes an object.
     * The UI object must be provided in the {@code setUI(Container)}.
     * 
     * @param name Optional name, may be null.
     * @param label Optional label, may be null.
     */
    protected ContainerActionControl(String name, String label) {
        // getUI() returns null until setUI is called.
        this(name, label, null);
    }

    /**
     * Initializes an object.
     * 
     * @param container Optional container UI, may be null.
     */
    protected ContainerActionControl(Container container) {
        this(null, null, container);
    }

    /**
     * @return Controls contained in the UI container.
     */
    @Override
    public abstract List<ActionControl> getChildControls();

    /**
     * Returns {@code null} as this control does not provide a value itself.
     * 
     * @see oracle.dbtools.raptor.ui.actions.ActionControl#getValue()
     */
    @Override
    public Value getValue() {
        return null;
    }

    protected void setUI(Container container) {
        this.container = container;
    }
    
    /**
     * @see oracle.dbtools.raptor.ui.actions.ActionControl#getUI()
     */
    @Override
    public Container getUI() {
        return container;
    }

    /**
     * The default implementation will reset all child controls.
     * 
     * @see oracle.dbtools.raptor.ui.actions.ActionControl#reset()
     */
    @Override
    public void reset() {
        // Child controls are fetched on each call, so children added later are included.
        for (ActionControl child : getChildControls()) {
            child.reset();
        }
    }

    /**
     * Sets all child controls with the {@code editable} parameter.
     * 
     * @see oracle.dbtools.raptor.ui.actions.ActionControl#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean editable) {
        for (ActionControl child : getChildControls()) {
            child.setEditable(editable);
        }
    }
    
    /**
     * Returns true unless the UI has been disabled with {@code enableUI(false)}.
     * @see oracle.dbtools.raptor.ui.actions.ActionControl#isUIEnabled()
     */
    @Override
    public boolean isUIEnabled() {
        return _reactivateList == null;
    }

    /**
     * Disabling remembers which child controls were enabled so that only those are re-enabled later.
     */
    @Override
    public void enableUI(boolean enabled) {
        // Enabling with no record is a no-op. Children that were already disabled before the
        // disable stay disabled.
        if (enabled) {
            if (_reactivateList != null) {
                for (ActionControl control : _reactivateList) {
                    control.enableUI(true);
                }
                _reactivateList = null;
            }
        } else if (_reactivateList == null) {
            _reactivateList = new ArrayList<ActionControl>();
            for (ActionControl control : getChildControls()) {
                if (control.isUIEnabled()) {
                    _reactivateList.add(control);
                    control.enableUI(false);
                }
            }
        }
    }
    
    /**
     * The query is looked up relative to the runtime class, so each subclass resolves its own
     * path.
     */
    protected String getQuery(Connection connection, String path) {
        return Utils.getQuery(getClass(), connection, path);
    }
}
