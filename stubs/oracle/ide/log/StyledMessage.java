/*
 * Stand-in for the IDE host: a log message with text attributes.
 */
package oracle.ide.log;

import javax.swing.text.AttributeSet;

public class StyledMessage {
    private final AttributeSet attributes;
    private final String message;

    public StyledMessage(AttributeSet attributes, String message) {
        this.attributes = attributes;
        this.message = message;
    }

    public AttributeSet getAttributes() {
        return attributes;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
