package oracle.dbtools.raptor.plsql.language;

import oracle.javatools.editor.language.BraceProvider;
import oracle.javatools.editor.language.LanguageSupport;

/**
 * The brace matching of a PL/SQL document; the host asks nothing of it beyond its language support.
 */
final class PLSQLBraceProvider implements BraceProvider {
    /**
     * Set once at construction; the getter returns exactly what was passed, null included.
     */
    private final LanguageSupport m_support;

    PLSQLBraceProvider(LanguageSupport support) {
        m_support = support;
    }

    LanguageSupport getLanguageSupport() {
        return m_support;
    }
}
