// Stand-in for the IDE host: oracle.javatools.controls.completionfield.FieldInsightProvider,
// supplies the completions a CompletionTextField offers for its current text.
package oracle.javatools.controls.completionfield;

import java.util.List;

public interface FieldInsightProvider {
    /** Completions for the field's text up to the caret. */
    List<String> getCompletions(String textBeforeCaret);
}
