/*
 * Stand-in for the IDE host: a language's brace matching; the editor holds what the language gives.
 */
package oracle.javatools.editor.language;

public interface BraceProvider {
}
