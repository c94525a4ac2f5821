/*
 * Stand-in for the IDE host: the editor's document (plain text); its text buffer and line map read
 * and edit this same text, and the language picked from the file name colours it.
 */
package oracle.javatools.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import oracle.javatools.buffer.DocumentTextBuffer;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.DocumentRenderer;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.editor.language.LanguageSupport;

public class BasicDocument extends javax.swing.text.PlainDocument {
    private final DocumentTextBuffer buffer;
    private LanguageSupport languageSupport;

    public BasicDocument() {
        this(null);
    }

    /** A document for a file of this name; the name's extension picks the language. */
    public BasicDocument(String fileName) {
        buffer = new DocumentTextBuffer(this);
        putProperty(Document.TitleProperty, fileName);
        putProperty(tabSizeAttribute, EditorProperties.getProperties().getIntegerProperty("tab-size"));
        LanguageModule m = LanguageModule.findModule(fileName);
        if (m != null) {
            setLanguageSupport(m.createLanguageSupport());
        }
    }

    public TextBuffer getTextBuffer() {
        return buffer;
    }

    public LineMap getLineMap() {
        return buffer.getLineMap();
    }

    public synchronized void setLanguageSupport(LanguageSupport support) {
        if (languageSupport != null) {
            languageSupport.deinstall(this);
        }
        languageSupport = support;
        if (support != null) {
            support.install(this);
        }
        putProperty("language-support", support);
    }

    public synchronized LanguageSupport getLanguageSupport() {
        return languageSupport;
    }

    public DocumentRenderer getDocumentRenderer() {
        LanguageSupport ls = getLanguageSupport();
        return ls != null ? ls.getDocumentRenderer() : null;
    }

    @Override
    protected void fireInsertUpdate(DocumentEvent e) {
        buffer.documentChanged(e);
        super.fireInsertUpdate(e);
    }

    @Override
    protected void fireRemoveUpdate(DocumentEvent e) {
        buffer.documentChanged(e);
        super.fireRemoveUpdate(e);
    }

    @Override
    protected void fireChangedUpdate(DocumentEvent e) {
        buffer.documentChanged(e);
        super.fireChangedUpdate(e);
    }
}
