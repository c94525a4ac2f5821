/*
 * Lets a ValidatablePanel report a failed check as a TraversalException. Each constructor forwards
 * its arguments unchanged to the TraversalException constructor with the same parameter types. It
 * adds no fields or behaviour of its own, so callers handle it like any other TraversalException.
 */
package oracle.dbtools.raptor.ui.panels;

import oracle.ide.panels.TraversalException;

public class ValidatablePanelException extends TraversalException {

    public ValidatablePanelException(String string) {
        super(string);
        
    }

    public ValidatablePanelException(Object object) {
        super(object);
    }

    public ValidatablePanelException(String string, String string2) {
        super(string, string2);
    }

    public ValidatablePanelException(Object object, String string) {
        super(object, string);
    }

    public ValidatablePanelException(String string, String string2, String string3) {
        super(string, string2, string3);
    }

    public ValidatablePanelException(Object object, String string, String string2) {
        super(object, string, string2);
    }

}
