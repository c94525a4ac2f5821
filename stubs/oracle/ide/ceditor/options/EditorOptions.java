/*
 * Stand-in for the IDE host: the code editor's behaviour settings, kept in the preferences under
 * "EditorOptions".
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

public class EditorOptions extends HashStructureAdapter {
    public static final String KEY = "EditorOptions";

    private EditorOptions(HashStructure hash) {
        super(hash);
    }

    public static EditorOptions getInstance(PropertyStorage storage) {
        return new EditorOptions(findOrCreate(storage, KEY));
    }

    public boolean getAutoIndent() {
        return _hash.getBoolean("autoIndent", true);
    }

    public void setAutoIndent(boolean value) {
        _hash.putBoolean("autoIndent", value);
    }

    public boolean getUseBlockOnSelection() {
        return _hash.getBoolean("useBlockOnSelection", false);
    }

    public void setUseBlockOnSelection(boolean value) {
        _hash.putBoolean("useBlockOnSelection", value);
    }

    public boolean getUseJumpScroll() {
        return _hash.getBoolean("useJumpScroll", false);
    }

    public void setUseJumpScroll(boolean value) {
        _hash.putBoolean("useJumpScroll", value);
    }

    public boolean getUseSmartHome() {
        return _hash.getBoolean("useSmartHome", true);
    }

    public void setUseSmartHome(boolean value) {
        _hash.putBoolean("useSmartHome", value);
    }

    public boolean getUseSmartEnd() {
        return _hash.getBoolean("useSmartEnd", true);
    }

    public void setUseSmartEnd(boolean value) {
        _hash.putBoolean("useSmartEnd", value);
    }

    public boolean getUseCaseDelimitedWord() {
        return _hash.getBoolean("useCaseDelimitedWord", false);
    }

    public void setUseCaseDelimitedWord(boolean value) {
        _hash.putBoolean("useCaseDelimitedWord", value);
    }

    public boolean getUseLineStartForWord() {
        return _hash.getBoolean("useLineStartForWord", false);
    }

    public boolean getUseLineEndForWord() {
        return _hash.getBoolean("useLineEndForWord", false);
    }

    public boolean getCutCopyLine() {
        return _hash.getBoolean("cutCopyLine", true);
    }

    public void setCutCopyLine(boolean value) {
        _hash.putBoolean("cutCopyLine", value);
    }

    public boolean getImportsCopyPaste() {
        return _hash.getBoolean("importsCopyPaste", false);
    }

    public void setImportsCopyPaste(boolean value) {
        _hash.putBoolean("importsCopyPaste", value);
    }

    public boolean getIndentCopyPaste() {
        return _hash.getBoolean("indentCopyPaste", true);
    }

    public void setIndentCopyPaste(boolean value) {
        _hash.putBoolean("indentCopyPaste", value);
    }

    public boolean getReformatCopyPaste() {
        return _hash.getBoolean("reformatCopyPaste", false);
    }

    public void setReformatCopyPaste(boolean value) {
        _hash.putBoolean("reformatCopyPaste", value);
    }

    public boolean getEscapeStringPaste() {
        return _hash.getBoolean("escapeStringPaste", true);
    }

    public void setEscapeStringPaste(boolean value) {
        _hash.putBoolean("escapeStringPaste", value);
    }

    public boolean getReuseUndoEvent() {
        return _hash.getBoolean("reuseUndoEvent", true);
    }

    public boolean getReuseDocEvent() {
        return _hash.getBoolean("reuseDocEvent", true);
    }

    public boolean getUseExpensivePasteChecking() {
        return _hash.getBoolean("useExpensivePasteChecking", false);
    }
}
