/*
 * Stand-in for the IDE host: the base styles every registry has.
 */
package oracle.javatools.editor.language;

public class BuiltInStyles {
    static final String PLAIN = "base-plain-style";
    static final String COMMENT = "base-comment-style";
    static final String STRING = "base-string-style";
    static final String KEYWORD = "base-keyword-style";
    static final String IDENTIFIER = "base-identifier-style";
    static final String NUMBER = "base-number-style";
    static final String BRACE = "base-brace-style";
    static final String OPERATOR = "base-operator-style";

    public final BaseStyle plainStyle;

    public BuiltInStyles(StyleRegistry registry) {
        plainStyle = registry.lookupStyle(PLAIN);
    }
}
