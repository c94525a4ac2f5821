package oracle.dbtools.raptor.controls;

/**
 * Custom Exception that is thrown by the RaptorCodeEditorDnDHandler class.
 * 
 */
public class RaptorCodeEditorDnDHandlerException extends Exception {

    public RaptorCodeEditorDnDHandlerException() {
        super();
    }

    /**
     * Construct exception from given throwable.
     * 
     * @param throwable
     *            - throwable from which the exception is created.
     */
    public RaptorCodeEditorDnDHandlerException(Throwable throwable) {
        // The cause is kept only in this field, not passed to super, so getCause() stays null.
        _srcException = throwable;
    }

    /**
     * Delegates to the wrapped throwable; the no-argument constructor yields null.
     */
    public String getMessage() {
        return _srcException != null ? _srcException.getMessage() : null;
    }

    private Throwable _srcException;

}
