/*
 * Completes a filter field's text with column names: it takes the word that ends at the caret and
 * returns every visible column name of the field's grid that begins with it, ignoring case, in the
 * grid's column order.
 */
package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.controls.completionfield.FieldInsightProvider;

/**
 * Offers the grid's column names that start with the word before the caret of a filter field.
 */
public class GridFilterInsightProvider implements FieldInsightProvider {
    private final GridFilterField _field;

    public GridFilterInsightProvider(GridFilterField field) {
        _field = field;
    }

    public List<String> getCompletions(String textBeforeCaret) {
        int start = textBeforeCaret.length();
        // This walks back over letters, digits and underscores: for "X = emp_n" it stops after the
        // space, so the word is "EMP_N".
        while (start > 0 && (Character.isLetterOrDigit(textBeforeCaret.charAt(start - 1))
                             || textBeforeCaret.charAt(start - 1) == '_')) {
            start--;
        }
        // An empty word, as after a space, matches every name.
        String word = textBeforeCaret.substring(start).toUpperCase();
        List<String> names = new ArrayList<String>();
        for (String name : _field.getColumnNames()) {
            if (name.toUpperCase().startsWith(word)) {
                names.add(name);
            }
        }
        return names;
    }
}
