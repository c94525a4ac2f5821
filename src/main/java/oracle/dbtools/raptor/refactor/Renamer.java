/*
 * Renames the PL/SQL identifier under the editor caret within the scope of the declaration it
 * refers to. rename finds the lexer token at the caret, asks the user for a new name and takes the
 * parse tree from the node's or the view's parser. finishRename then uses IdentifiersDb's
 * declaration scopes to choose the scope holding that token and rewrites each matching occurrence
 * in the editor pane. The fields carry state from rename to finishRename, so src, offset, newName,
 * root and pane must be set by rename first.
 */
package oracle.dbtools.raptor.refactor;

import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.parser.plsql.IdentifiersDb;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.util.Pair;

public class Renamer {
    /**
     * Lexer tokens of the whole source; the scope pairs and parse node bounds are indexes into
     * this list.
     */
    List<LexerToken> src;
    LazyNode root;
    /**
     * Index in src of the token under the caret, set by the scan in rename.
     */
    int offset;
    String newName;
    BasicEditorPane pane;
    
    public boolean rename (Context context){     
        Node node = context.getNode();
        View view = context.getView();
        
        // The view is cast to FindableEditor here; every replacement goes to its focused pane.
        pane = ((FindableEditor)view).getFocusedEditorPane();
        newName = null;
        
        // The node's parser is used when the node is a PlSqlNode; otherwise the parser of an
        // editor view that has one is used.
        if (node instanceof PlSqlNode) {
            src = ((PlSqlNode)node).getParser().src;
        } else if (view instanceof FindableEditor && view instanceof EquippedWithParser) {
            src = ((EquippedWithParser)view).getParser().src;
        }
        
        int cursor = pane.getCaretPosition();
        offset = -1;
        LexerToken prev = null;
        // Tokens are in text order, so once a token begins past the caret, the caret is between
        // tokens and the rename is refused. For example, with the caret at 10 and tokens at 4..8
        // and 12..15, the second token begins after 10 and the error is shown.
        for (LexerToken t : src) {
            offset++;    
            if (t.begin > cursor) {
                // cursor is not on any token
                
                MessageDialog.error(Ide.getMainWindow(),
                        Messages.getString("Renamer.0"),  //$NON-NLS-1$
                        null, null);
                return false;
            } 
            // Both ends are inclusive here, so a caret just after a name's last character still
            // selects that name.
            if (t.begin <= cursor && cursor <= t.end) {
                if (t.type != Token.IDENTIFIER) {       
                MessageDialog.error(Ide.getMainWindow(),
                        Messages.getString("Renamer.1"), //$NON-NLS-1$
                        null, null);
                    
                    return false;
                }
                // A name preceded by a dot is qualified, as in pkg.foo, and is refused.
                if (prev != null && ".".equals(prev.content)) {
                    // avoid body.foo - only handle bare identifiers
                    MessageDialog.error(Ide.getMainWindow(),
                            Messages.getString("Renamer.3"), //$NON-NLS-1$
                            null, null);
                    
                    return false;
                }
                // Token type is marked as Identifier but is this token a variable or not?
                // how does that show up in the parse tree? just check if it's declared in any
                // parent scope?
               break;   
            }
            prev = t;
        }
        
        // The dialog is pre-filled with the current name; cancelling yields null and the rename
        // ends with no change.
        newName = askForNewName(src.get(offset).content);
        if (newName == null) {
            return false;
        }
        
        if (node instanceof PlSqlNode) {
            root = ((PlSqlNode)node).getParser().output;
        } else if (view instanceof EquippedWithParser) {
            root = ((EquippedWithParser)view).getParser().output;
        }
        
        // Without a parse tree no declaration scope can be found.
        if (root == null) {
  
            MessageDialog.error(Ide.getMainWindow(), 
                    Messages.getString("Renamer.4"), 
                    null, null);
            
            return false;

        }
        finishRename();
        return true;
    }

    /**
     * Shows a one-page dialog with a label and a 30-column field holding the old name, and returns
     * the edited text, or null if the dialog is not confirmed. The text is not validated here.
     */
    private String askForNewName(String old) {  
        JPanel mainPanel = new JPanel(new FlowLayout());
        JTextField t = new JTextField(30);
        t.setText(old);
        mainPanel.add(new JLabel(Messages.getString("Renamer.5"))); //$NON-NLS-1$
        mainPanel.add(t);
        
        HelpSystem.getHelpSystem().registerTopic(mainPanel, "f1_rename_variable_html");       
        if (!OnePageWizardDialogFactory.runDialog(mainPanel, t, Messages.getString("Renamer.7") + old)) { //$NON-NLS-1$
            return null;
        }
        return t.getText();
    }

    
    void finishRename() {
        String var = src.get(offset).content;
        // Length change per replacement; renaming v to total gives delta 4.
        int delta = newName.length() - var.length();
        
        // Maps each declaration node to a pair of token indexes, start inclusive and end
        // exclusive, over which that declaration is visible, as the comparisons below use it.
        Map<ParseNode, Pair<Integer, Integer>> ctx =
            IdentifiersDb.collectIdentifiers(offset, offset + 1, root);
            // see if this is a name of a variable and if so, get its scope
            // this can get complicated
            
            Pair<Integer, Integer> first = null;
            for (ParseNode key : ctx.keySet()) {
                // The declared name is the last token of the declaration node; both sides go
                // through handleMixedCase before comparing.
                if(!Service.handleMixedCase(src.get(key.to-1).content).equals(Service.handleMixedCase(var)))
                    continue;
                final Pair<Integer, Integer> value = ctx.get(key);
                // Among same-named declarations whose scope holds the caret token, a later one
                // replaces the choice only if its scope starts inside the chosen scope, so a
                // nested declaration wins over an enclosing one.
                if (value.first <= offset && offset < value.second) {
                    if (first == null || (first.first <= value.first  && value.first <=  first.second)) {
                        first = value;
                    }
                }
            }
            // With no matching declaration the error is shown and nothing is replaced.
            if (first == null) {
                MessageDialog.error(Ide.getMainWindow(),
                        var + Messages.getString("Renamer.8"),  //$NON-NLS-1$
                        null, null);
            }
            
// j counts replacements already made; token positions come from the unedited text, so each later
// one shifts by j*delta. With delta 4, a third match at 50..51 is selected at 58..59.
int j = 0;
            
            int i = -1;
            if (first != null) {
                LexerToken prev = null;
            for (LexerToken t : src) {
                i++;
                // Only tokens inside the chosen scope are candidates for replacement.
                if (first.first <= i && i < first.second) {
                    if (Service.handleMixedCase(src.get(i).content).equals(Service.handleMixedCase(var))) {
                        // and this is the variable of interest
                        if (prev != null && ".".equals(prev.content)) {
                            // avoid body.foo and a subprogram called foo
                        } else if (nestedDeclWithSameName(ctx, i, Service.handleMixedCase(var), first)) {
                            // shadowed by a nested declaration
                        } else {
                            // earlier replacements shift positions by delta each
                            pane.setSelectionStart(t.begin + j * delta);
                            pane.setSelectionEnd(t.end + j * delta);
                            pane.replaceSelection(newName);
                            j++;
                        }
                    }
                }
                prev = t;
            }
            }
    }
    
    /**
     * Returns true when token i lies in a same-named declaration's scope that starts strictly
     * inside the chosen scope, so that occurrence belongs to the inner declaration and is left as
     * it is. var_ must already be passed through handleMixedCase.
     */
    private boolean nestedDeclWithSameName(
            Map<ParseNode, Pair<Integer, Integer>> ctx, int i, String var_,
            Pair<Integer, Integer> first) {
        for (ParseNode n: ctx.keySet()) {
            final Pair<Integer, Integer> v = ctx.get(n);
            if (v.first <= i && i < v.second) {
                if (first.first < v.first && v.first < first.second
                        // and they have the same name
                        && var_.equals(Service.handleMixedCase(src.get(n.to - 1).content))
                        ) {
                    // var_ is redeclared in a nested scope
                    return true;
                }
            }
        }
        return false;
    }

}
