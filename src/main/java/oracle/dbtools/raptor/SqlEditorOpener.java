package oracle.dbtools.raptor;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;

import oracle.dbtools.parser.plsql.IdentifierDefinitionLookup;
import oracle.dbtools.raptor.editors.SqlWorksheet;
import oracle.dbtools.util.Resource;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.MenuSpec;
import oracle.ide.view.View;
import oracle.javatools.buffer.TextBuffer;

/**
 * The SQL opener: opens a new SQL worksheet (on a .sql node) holding the given text, or on the
 * given file, bound to the named connection, the editor context's "Connections.db_name" property.
 * When initialized it registers with RaptorDBAddin, makes the worksheet the editor of .sql
 * nodes (so they get no plain code editor beside it) and starts the declaration lookup.
 */
public class SqlEditorOpener implements ISQLEditor, Addin {
    public void initialize() {
        RaptorDBAddin.registerSqlOpener(this);
        EditorManager.getEditorManager().register(new EditorAddin() {
            public Class getEditorClass() {
                return SqlWorksheet.class;
            }

            public MenuSpec getMenuSpecification() {
                return new MenuSpec(null, null);
            }
        }, new Class[] { SqlNode.class });
        // go to declaration in worksheets and PL/SQL editors: the menu item and Ctrl+click
        IdentifierDefinitionLookup.init();
        // Every code editor gets a lookup of its own, bound to that editor's context.
        CodeEditor.registerFactory(context -> Collections.singletonList(new IdentifierDefinitionLookup(context)));
    }

    /** A new unsaved .sql node in the user's temporary folder, filled with the text. */
    public View openNewEditor(String text, String connName) {
        try {
            // Each call makes a new temporary file, so each opens a new worksheet and none reuses
            // an open one.
            URL url = URLFileSystem.createTempFile("worksheet", SqlNode.EXT, //$NON-NLS-1$
                                                   URLFactory.newDirURL(Resource.raptorUserTmp));
            SqlNode node = NodeFactory.findOrCreate(SqlNode.class, url);
            TextBuffer buffer = node.acquireTextBuffer();
            // The buffer is changed only under its write lock.
            buffer.writeLock();
            try {
                // Null text gives an empty worksheet.
                buffer.insert(0, text != null ? text : ""); //$NON-NLS-1$
            } finally {
                // Unlocked and released even when the insert throws, pairing the acquire above.
                buffer.writeUnlock();
                node.releaseTextBuffer();
            }
            return open(node, connName);
        } catch (IOException | ReflectiveOperationException e) {
            // Callers get an unchecked exception carrying the cause.
            throw new IllegalStateException(e);
        }
    }

    /** The file's node (of the type its extension names) in a code editor, a worksheet for .sql. */
    public View openNewEditor(URL fileURL, String connName) {
        try {
            return open(NodeFactory.findOrCreate(fileURL), connName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View open(Node node, String connName) {
        Context context = Context.newIdeContext(node);
        // Set before opening so a new editor has the connection from the start.
        context.setProperty(SqlWorksheet.CONNECTION_PROPERTY, connName);
        // Only .sql nodes open a worksheet; any other file gets a plain code editor.
        Class editorClass = node instanceof SqlNode ? SqlWorksheet.class : CodeEditor.class;
        OpenEditorOptions options = new OpenEditorOptions(context, editorClass);
        options.setFlags(OpenEditorOptions.FOCUS);
        Editor editor = EditorManager.getEditorManager().openEditor(options);
        // an editor already open on the file keeps its context: bind that one
        editor.getContext().setProperty(SqlWorksheet.CONNECTION_PROPERTY, connName);
        return editor;
    }
}
