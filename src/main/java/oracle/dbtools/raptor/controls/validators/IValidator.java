package oracle.dbtools.raptor.controls.validators;

/**
 * Checks a value typed into a prompt; getMessage says what is wrong when isValid is false.
 */
public interface IValidator {
    public boolean isValid(String connName, Object value);

    public String getMessage();
}
