/*
 * Stand-in for the IDE host: supplies the descriptors a constraint builder offers.
 */
package oracle.bali.dbUI.db;

import java.beans.PropertyChangeListener;

public interface DataDescriptorProvider {
    int getDescriptorCount();

    DataDescriptor getDescriptor(int index);

    void addPropertyChangeListener(PropertyChangeListener l);

    void removePropertyChangeListener(PropertyChangeListener l);
}
