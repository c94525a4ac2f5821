package oracle.dbtools.raptor.plsql.language;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.language.BlockRenderer;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.editor.language.LanguageSupport;
import oracle.javatools.editor.language.StyleRegistry;

/**
 * PL/SQL source language module.
 */

public final class PLSQLLanguageModule extends LanguageModule {
    /**
     * Extensions without the leading dot; "sql" files also use this PL/SQL module.
     */
    private static final String[] supportedFileTypes = {"plsql", "pls", "pks", "pkb", "pkh", "sql"};

    /**
     * Accessor method, returns a presentation name for the
     * language module.
     *
     * @return The presentation name of the language module
     */
    public String getPresentationName() {
        // The display name comes from the editor resource bundle, so it follows the editor's
        // locale.
        return EditorProperties.getEditorBundle().getString("PLSQL_MODULE_NAME");
    }

     /**
      * Accessor method for the style names available for
      * this language module.
      *
      * @return the method will return a list of strings that
      * define names of available style.
      */
    @Override
    public String[] getStyleNames() {
        return PLSQLStyles.STYLE_NAMES;
    }

    /**
     * Accessor method for a sample of the language.
     *
     * @return The method will return a sample of the
     * language
     */
    @Override
    public String getContentSample() {
        // Sample text used to preview style settings; it includes comments, keywords, numbers and
        // string literals so each style appears.
        StringBuffer buf = new StringBuffer();

        buf.append("-- Create the department table first\n");
        buf.append("DROP TABLE dept;\n");
        buf.append("\n");
        buf.append("CREATE TABLE dept ( deptno NUMBER (2),\n");
        buf.append("                    dname VARCHAR2(10),\n");
        buf.append("                    loc VARCHAR2(9) );\n");
        buf.append("\n");
        buf.append("-- Insert some default values\n");
        buf.append("INSERT INTO dept VALUES ");
        buf.append("( 10, 'SALES', 'Boston' );\n");
        buf.append("INSERT INTO dept VALUES ");
        buf.append("( 20, 'EDUCATION', 'San Francisco' );\n");
        buf.append("INSERT INTO dept VALUES ");
        buf.append("( 30, 'CONSULTING', 'Seattle' );\n");
        buf.append("INSERT INTO dept VALUES ");
        buf.append("( 40, 'FINANCE', 'New York' );\n");
        buf.append("INSERT INTO dept VALUES ");
        buf.append("( 50, 'PERSONNEL', 'Chicago' );\n");
        buf.append("INSERT INTO dept VALUES ");
        buf.append("( 60, 'DEVELOPMENT', 'Seattle' );\n");

        return buf.toString();
    }

    /**
     * Accessor method for the supported file types.
     *
     * @return an array of strings that indicate the file
     * types that identify files as associated with this
     * language.
     */
    public String[] getSupportedFileTypes() {
        return supportedFileTypes;
    }

     /**
      * Creates the PL/SQL styles in the given style registry.
      *
      * @param reg     a reference to the style registry
      */
    public void registerStyles(StyleRegistry reg) {
        // The PLSQLStyles constructor registers its styles with reg; the instance itself is not
        // kept.
        new PLSQLStyles(reg);
    }

    /**
     * Creates a language support for a source document.
     */
    @Override
    public LanguageSupport createLanguageSupport() {
        // A new support object is created on every call.
        return new PLSQLLanguageSupport();
    }

    /**
     * Creates the block renderer for source documents.
     *
     * @param buf the text buffer for which the block
     *            renderer is created
     * @return the block renderer implementation for the
     * language.
     * @see BlockRenderer
     */
    public BlockRenderer createBlockRenderer(TextBuffer buf) {
        // A new renderer is created for each buffer it is asked for.
        return new PLSQLBlockRenderer(buf);
    }
}
