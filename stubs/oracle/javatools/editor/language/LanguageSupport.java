/*
 * Stand-in for the IDE host: what a language gives a document: renderer for colouring, properties, braces.
 */
package oracle.javatools.editor.language;

import oracle.javatools.editor.BasicDocument;

public interface LanguageSupport {
    void install(BasicDocument document);

    void deinstall(BasicDocument document);

    BasicDocument getDocument();

    Object getProperty(String name);

    DocumentRenderer getDocumentRenderer();

    BraceProvider getBraceProvider();

    OffsetDescriptionProvider getOffsetDescriptionProvider();
}
