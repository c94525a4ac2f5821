/*
 * Stand-in for the IDE host: base of a language support bound to one document; parts are made on first use.
 */
package oracle.javatools.editor.language;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;

public abstract class AbstractLanguageSupport implements LanguageSupport {
    private BasicDocument document;
    private DocumentRenderer renderer;
    private BraceProvider braceProvider;
    private OffsetDescriptionProvider descriptionProvider;

    @Override
    public void install(BasicDocument document) {
        this.document = document;
        renderer = null;
    }

    @Override
    public void deinstall(BasicDocument document) {
        if (this.document == document) {
            this.document = null;
        }
    }

    @Override
    public BasicDocument getDocument() {
        return document;
    }

    public TextBuffer getTextBuffer() {
        return document != null ? document.getTextBuffer() : null;
    }

    @Override
    public Object getProperty(String name) {
        return getPropertyImpl(name);
    }

    protected Object getPropertyImpl(String name) {
        return null;
    }

    @Override
    public synchronized DocumentRenderer getDocumentRenderer() {
        if (renderer == null) {
            renderer = createDocumentRenderer();
        }
        return renderer;
    }

    @Override
    public synchronized BraceProvider getBraceProvider() {
        if (braceProvider == null) {
            braceProvider = createBraceProvider();
        }
        return braceProvider;
    }

    @Override
    public synchronized OffsetDescriptionProvider getOffsetDescriptionProvider() {
        if (descriptionProvider == null) {
            descriptionProvider = createOffsetDescriptionProvider();
        }
        return descriptionProvider;
    }

    protected abstract DocumentRenderer createDocumentRenderer();

    protected BraceProvider createBraceProvider() {
        return null;
    }

    protected OffsetDescriptionProvider createOffsetDescriptionProvider() {
        return null;
    }
}
