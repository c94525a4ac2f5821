package oracle.dbtools.raptor.navigator;

import java.awt.Component;

/**
 * Interface implemented by panels that are able to provide access to the component that has the focus.
 *
 */
public interface ViewableSelectionComponentProvider {

    /**
     * Returns the component that has the focus.
     * @return Component that has the focus.
     */
    public Component getViewableSelectionComponent();

}
