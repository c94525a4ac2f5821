/*
 * Stand-in for the IDE host: what a dialog or wizard passes to its pages: the shared Namespace of
 * values, the direction of the traversal, the wizard's callbacks and the settings being edited.
 */
package oracle.ide.panels;

import oracle.ide.config.Preferences;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.data.PropertyStorage;

public class TraversableContext extends Namespace {
    public static final int FORWARD_TRAVERSAL = 1;
    public static final int BACKWARD_TRAVERSAL = 2;
    public static final int CANCEL_TRAVERSAL = 3;

    private final Namespace data;
    private final int direction;
    private WizardCallbacks callbacks;
    private PropertyStorage storage;

    public TraversableContext(Namespace data, int direction) {
        this.data = data != null ? data : new Namespace();
        this.direction = direction;
    }

    @Override
    public Object get(Object key) {
        return data.get(key);
    }

    @Override
    public Object find(String key) {
        return data.find(key);
    }

    @Override
    public void put(Object key, Object value) {
        data.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return data.remove(key);
    }

    public int getDirection() {
        return direction;
    }

    public WizardCallbacks getWizardCallbacks() {
        return callbacks != null ? callbacks : WizardCallbacks.NONE;
    }

    public void setWizardCallbacks(WizardCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** The settings the pages edit: the dialog's copy, else the preferences. */
    public PropertyStorage getPropertyStorage() {
        return storage != null ? storage : Preferences.getPreferences();
    }

    public void setPropertyStorage(PropertyStorage storage) {
        this.storage = storage;
    }
}
