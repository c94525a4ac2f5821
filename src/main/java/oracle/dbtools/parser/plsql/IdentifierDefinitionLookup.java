/*
 * Implements "go to declaration" for PL/SQL and SQL editors, both as a menu or keyboard command
 * and as a Ctrl-click. It finds the identifier token under the caret, decides what that identifier
 * refers to, and then jumps there. Both entry points, handleEvent and getIdentifierAtOffset, first
 * copy the current node's or editor's pane, token list, parse tree, connection and schema into
 * instance fields. They then call parseIdentifierAtOffset, which leaves at most one Action in
 * m_action. That Action runs later, through finishIdLookup or performDeclarationClick, and the
 * schema is copied into it just before. Local definitions and package members move a selection or
 * caret inside an editor; tables, views, types, stored code and scripts are found through a Query
 * or the file system and opened through the registered ViewerOpener or the SQL opener.
 */
package oracle.dbtools.parser.plsql;

import java.awt.Point;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.ViewerOpener;
import oracle.dbtools.raptor.editors.DbEditor;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.Member;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.TNSHelper;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.AbstractBrowseClickPlugin;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.util.Pair;

/**
 * Acts as the Controller for DEF_LOOKUP_ID, using the static instance that init creates, and also
 * as a browse-click plugin whose ctx decides where getIdentifierAtOffset reads its parser from; an
 * instance with a null ctx resolves nothing on click.
 */
public final class IdentifierDefinitionLookup extends AbstractBrowseClickPlugin implements Controller {
    private static final Logger LOGGER = Logger.getLogger(IdentifierDefinitionLookup.class.getName());
    /**
     * Command id that handleEvent and update compare against; the IdeAction created in init is
     * registered under it.
     */
    public static final int DEF_LOOKUP_ID = Ide.findOrCreateCmdID("oracle.dbtools.parser.plsql.IdentifierDefinitionLookup.DEF_LOOKUP_ID");
    /**
     * Classpath resource holding the key bindings; init registers it with this class's class
     * loader.
     */
    private static final String ACCELERATOR_FILE = "oracle/dbtools/parser/plsql/accelerators.xml";
    
    /**
     * Parse tree and token list taken from the same parser object, so the token indices inside
     * tree nodes are positions in m_src.
     */
    private ParseNode m_output;
    private List<LexerToken> m_src;
    /**
     * Focused editor pane; the LOCAL, MEMBER and PLSQL actions move its selection.
     */
    BasicEditorPane m_pane;
    /**
     * Connection name used for every database lookup; isAvailable also overwrites it each time
     * update runs.
     */
    String m_connName;
    /**
     * SCHEMA property of the PlSqlNode, or null from the editor branch of handleEvent; it is
     * copied into Action.schema before eval.
     */
    private String m_schema;

    /**
     * For a PlSqlNode, prefers the node's own connection name and otherwise derives one from its
     * URL. For a FindableEditor, uses the DbEditor's name or else the "Connections.db_name"
     * context property. Any other context yields null, which makes isAvailable report false.
     */
    private String getConnectionName(Context context) {
        String connName = null;
        Node n = context.getNode();
        View view = context.getView();
        if (n instanceof PlSqlNode) {
            PlSqlNode plSqlNode = (PlSqlNode) n;
            if (plSqlNode.getConnectionName() != null) {
                connName = plSqlNode.getConnectionName();
            } else {
                connName = DBURLFormatHelper.getConnectionName(plSqlNode.getURL());
            }
        } else if (view instanceof FindableEditor) {
            if (view instanceof DbEditor) {
                connName = ((DbEditor)view).getConnectionName();
            } else {
                connName = (String)context.getProperty("Connections.db_name");
            }            
        }
        return connName;
    }
    
    /**
     * Handles only DEF_LOOKUP_ID, and returns true for it even when neither branch matches, so the
     * command is consumed either way. The node branch passes the node on so that member lookups
     * can use it. The editor branch sets m_schema to null so that a schema from an earlier node is
     * not carried into this lookup.
     */
    @Override
    public boolean handleEvent(IdeAction ideAction, Context context) {
        if (ideAction.getCommandId() == DEF_LOOKUP_ID) {
            Node n = context.getNode();
            View v = context.getView();
            m_connName = getConnectionName(context);
            if (n instanceof PlSqlNode) {
                PlSqlNode node = (PlSqlNode)n;
                m_schema = (String)node.getProperty("SCHEMA");
                m_pane = ((FindableEditor) v).getFocusedEditorPane();
                m_src = node.getParser().src;
                m_output = node.getParser().output;
                finishIdLookup(node);
            } else if ((v instanceof FindableEditor) && (v instanceof EquippedWithParser) && (v instanceof DbEditor)) {
            	m_pane = ((FindableEditor) v).getFocusedEditorPane();
                BackgroundParser parser = ((EquippedWithParser) v).getParser();
                m_src = parser.src;
                m_output = parser.output;
                m_schema = null;
                finishIdLookup(null);
            }
            return true;
        }
        return false;
    }

    /**
     * Resolves the identifier at the caret and runs the chosen action at once; when nothing
     * resolves, m_action stays null and the command does nothing.
     */
    void finishIdLookup(PlSqlNode node) {
        int offset = m_pane.getCaretPosition();
        LOGGER.info(Messages.getString("IdentifierDefinitionLookup.3")+offset);
        parseIdentifierAtOffset(offset, m_output, m_src, m_connName, m_pane, node);
        if (m_action != null) {
            // The schema must be set before eval, because TABLE, PLSQL and TYPE hand it to their
            // Query.
            m_action.schema = m_schema;
            m_action.eval();
        }
    }

    /**
     * Enables the command only while isAvailable holds; other commands are left to other
     * controllers by returning false.
     */
    @Override
    public boolean update(IdeAction ideAction, Context context) {
        if (ideAction.getCommandId() == DEF_LOOKUP_ID) {
            ideAction.setEnabled(isAvailable(context));
            return true;
        }
        return false;
    }
    
    /**
     * Requires a connection name, a Connections registry and a lock for that connection that is
     * not held, plus parsed output from the node's parser or the editor's BackgroundParser.
     */
    private boolean isAvailable(Context context) {
        m_connName = getConnectionName(context);
        if(m_connName==null) {
            return false;
        }
        // A connection with no lock object counts as unavailable, the same as a locked one.
        boolean avail = Connections.getInstance()!=null && Connections.getInstance().getLock(m_connName)!=null && !Connections.getInstance().getLock(m_connName).isLocked();
        if(avail) {
            Node n = context.getNode();
            View v = context.getView();
            if (n instanceof PlSqlNode) {
                PlSqlNode node = (PlSqlNode)n;
                if (node.getParser()!=null && node.getParser().output!=null) {
                    return true;
                }
            } else if ((v instanceof FindableEditor) && (v instanceof EquippedWithParser) && (v instanceof DbEditor)) {
                // Also need to check if the parser has been initiated.
                BackgroundParser parser = ((EquippedWithParser) v).getParser();
                if (parser != null && parser.output!=null) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * Creates the shared instance only once, with a null context, and wires it as the controller
     * of the lookup action. It also adds a context-menu listener for editors and registers the
     * accelerator file.
     */
    public static void init() {
        if (instance == null) {
            instance = new IdentifierDefinitionLookup(null);
        }
        
        IdeAction action = IdeAction.get(DEF_LOOKUP_ID, null, Messages.getString("IdentifierDefinitionLookup.4"),
                                         null, null, null, null, null, true);
        action.addController(instance);

        // The same menu item is reused and is added to each editor context menu only when
        // isMenuAvailable passes for that menu's context.
        JMenuItem menuItem = Ide.getMenubar().createMenuItem(action);
        ContextMenuListener listener = new CtxMenuListener(menuItem);
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(listener);

        Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(instance.getClass().getClassLoader(), ACCELERATOR_FILE);
    }
    
    /**
     * Adds the lookup item when an editor context menu opens; it takes no part in hiding the menu
     * or in default actions.
     */
    private static final class CtxMenuListener implements ContextMenuListener {
        private JMenuItem mi;

        CtxMenuListener(JMenuItem mi) {
            this.mi = mi;
        }

        public void menuWillHide(ContextMenu contextMenu) {
        }

        public boolean handleDefaultAction(Context context) {
            return false;
        }

        public void menuWillShow(ContextMenu contextMenu) {
            // A menu without a context adds nothing.
            Context c = contextMenu == null ? null : contextMenu.getContext();
            if (c == null) {
                return;
            }
            
            if (isMenuAvailable(c)) {
                contextMenu.add(mi);
            }
        }
    }
    
    /**
     * Checks only the kind of node or view, not the connection lock or the parser state, so the
     * item can be shown while update leaves it disabled.
     */
    private static boolean isMenuAvailable(Context context) {
        Node n = context.getNode();
        View v = context.getView();
        if (!(n instanceof PlSqlNode) && (!((v instanceof FindableEditor) && (v instanceof EquippedWithParser) && (v instanceof DbEditor)))) { 
            return false;
        }
        return true;
    }

    /**
     * Single controller instance created lazily by init.
     */
    private static IdentifierDefinitionLookup instance = null;

    /**
     * Deferred navigation step chosen by parseIdentifierAtOffset. The caller fills schema right
     * before eval, and only TABLE, PLSQL and TYPE read it.
     */
    abstract static class Action {
        String schema = null;
        abstract void eval();
        
        /**
         * Selects a definition found in the same parse tree, in the given pane.
         */
        static class LOCAL extends Action {
            List<LexerToken> src;
            ParseNode def;
            BasicEditorPane panel;
            
            LOCAL(List<LexerToken> src, ParseNode def, BasicEditorPane panel) {
                this.src = src;
                this.def = def;
                this.panel = panel;
            }
            
            void eval() {
                // Only the first token of the definition is selected; for a definition node
                // covering tokens 40 to 46, the selection runs from token 40's begin to token 40's
                // end.
                NumberRange range = new NumberRange(src.get(def.from).begin, src.get(def.from).end);
                panel.setSelectionStart(range.start);
                panel.setSelectionEnd(range.end);
            }
        }
        
        /**
         * Opens a table or view found in the database by name and optional owner.
         */
        static class TABLE extends Action {
            List<LexerToken> src;
            ParseNode id;
            String connName;

            TABLE(List<LexerToken> src, ParseNode id, String connName) {
                this.src = src;
                this.id = id;
                this.connName = connName;
            }

            void eval() {
                String owner = null;
                // A three-token span such as owner . name with from 7 and to 10 takes token 7 as
                // the owner and token 9 as the name; any other span uses only its last token, with
                // no owner.
                if (id.from+3 == id.to) {
                    owner = src.get(id.from).content;
                }
                goToTable(connName, src.get(id.to-1).content, owner , schema);
            }
        }
        
        /**
         * Jumps to a package member, either in the current pane or in an editor opened on another
         * PlSqlNode; the constructor used decides which of panel and node is set.
         */
        static class MEMBER extends Action {
            Member member;
            BasicEditorPane panel = null;
            PlSqlNode node = null;
            
            MEMBER(Member member, BasicEditorPane panel) {
                this.member = member;
                this.panel = panel;
            }
            
            MEMBER(Member member, PlSqlNode node) {
                this.member = member;
                this.node = node;
            }
            
            void eval() {
                // Selects exactly the member name; a member "FOO" at codeOffset 120 gets the
                // selection 120 to 123.
                if (panel != null) {
                    panel.setSelectionStart(member.codeOffset);
                    panel.setSelectionEnd(member.codeOffset + member.name.length());
                } else {
                    EditorManager em = EditorManager.getEditorManager();
                    Context c = null;
                    // The raw List cast adapts getAllEditors to List<Editor>. The loop keeps the
                    // last open editor whose context node is the target node.
                    for (Editor e : (List<Editor>) (List) em.getAllEditors()) {
                        Context ctx = e.getContext();
                        if ((ctx != null ? ctx.getNode() : null) == node) {
                            c = ctx;
                        }
                    }
                    // When no editor shows the node, a new IDE context for it lets openEditor open
                    // a CodeEditor, whose caret is then placed at the member offset.
                    if (c == null) {
                        c = Context.newIdeContext(node);
                    }

                    ((CodeEditor) em.openEditor(new OpenEditorOptions(c, CodeEditor.class))).setCaretPosition(
                        member.codeOffset);
                }
            }
        }
        
        /**
         * Jumps to a procedure or function, first within the current source and then in the
         * database.
         */
        static class PLSQL extends Action {
            List<LexerToken> src;
            ParseNode id;
            ParseNode output;
            String connName;
            int scannerPos;
            BasicEditorPane panel;

            PLSQL(List<LexerToken> src, ParseNode id, String connName, int scannerPos, ParseNode output, BasicEditorPane panel) {
                this.src = src;
                this.id = id;
                this.connName = connName;
                this.scannerPos = scannerPos;
                this.output = output;
                this.panel = panel;
            }

            void eval() {
                String owner = null;
                String content = src.get(id.from).content;
                // For a dotted name such as pkg.proc with the caret on pkg, owner becomes "pkg"
                // and content becomes "proc"; otherwise content is the token itself and owner
                // stays null.
                if (src.size() > id.from+2 && ".".equals(src.get(id.from+1).content)) {
                    owner = src.get(id.from).content;
                    content = src.get(id.from+2).content;
                }
                // look for current pkg
                if (owner == null || owner.equalsIgnoreCase(getPkgName(src))) {
                    Set<ParseNode> progs = output.children();
                    for (ParseNode prog : progs) {
                        // Each top-level node gets only its first child examined, and within that
                        // child only its second child (cuIdx 1). The first token of that
                        // grandchild is compared with the name, and a match is selected in the
                        // pane.
                        int progIdx = -1;
                        Set<ParseNode> cus = prog.children();
                        for (ParseNode cu : cus) {
                            progIdx++;
                            if (progIdx > 0) {
                                break;
                            }
                            int cuIdx = -1;
                            Set<ParseNode> stmts = cu.children();
                            for (ParseNode stmt : stmts) {
                                cuIdx++;
                                if (cuIdx == 0) {
                                    continue;
                                }
                                if (cuIdx > 1) {
                                    break;
                                }
                                LexerToken doc = src.get(stmt.from);
                                if (content.equalsIgnoreCase(doc.content)) {
                                    panel.setSelectionStart(doc.begin);
                                    panel.setSelectionEnd(doc.end);
                                    return;
                                }
                            }
                        }
                    }
                }
                // When nothing matched locally, the database is searched with the owner and name.
                goToPlSql(connName, owner, content, src, schema);
            }
        }
        
        /**
         * Opens a type by name, using the same owner rule as TABLE: a three-token span supplies
         * the owner and the last token supplies the name.
         */
        static class TYPE extends Action {
            List<LexerToken> src;
            ParseNode id;
            String connName;

            TYPE(List<LexerToken> src, ParseNode id, String connName) {
                this.src = src;
                this.id = id;
                this.connName = connName;
            }

            void eval() {
                String owner = null;
                if (id.from+3 == id.to) {
                    owner = src.get(id.from).content;
                }
                goToType(connName, src.get(id.to-1).content, owner, schema);

            }
        }

        /**
         * Opens a script file named after an @ reference.
         */
        static class SCRIPT extends Action {
            String fileName;
            String connName;

            SCRIPT(String fileName, String connName) {
                this.fileName = fileName;
                this.connName = connName;
            }

            void eval() {
                goToScript(connName, fileName);
            }
        }
    }
    
    /**
     * Queues a TABLE and a VIEW lookup for the name in one Query whose limit() is 2, then opens
     * whatever URL fetch returns. The fourth parameter carries the action's schema into the Query
     * constructor.
     */
    private static void goToTable(String connName, String tabName, String owner, String conn) {
        Query query = new Query(connName, conn) {
                public int limit() {
                    return 2;
                }
            };
        query.prepareObject(tabName, "TABLE", owner);
        query.prepareObject(tabName, "VIEW", owner);
        goTo(query.fetch(), true);
    }

    /**
     * Builds one Query whose limit() is 10 from several lookups, fetches it and opens the result
     * through goTo.
     */
    private static void goToPlSql(String connName, String owner, String procName, List<LexerToken> src, String conn) {
        Query query = new Query(connName, conn) {
                public int limit() {
                    return 10;
                }
            };
        // An unqualified name searches all functions and procedures with that name. It also
        // searches either source inside the current package body or, when the source has no
        // package body header, packages with that name. A qualified name uses owner both for the
        // PROCEDURE and FUNCTION lookups and as the first argument of prepareAllSource.
        if (owner == null) {
            query.prepareAllObjects(procName, "FUNCTION");
            query.prepareAllObjects(procName, "PROCEDURE");
            String pkg = getPkgName(src);
            if (pkg != null) {
                query.prepareAllSource(pkg, procName);
            } else {
                query.prepareAllObjects(procName, "PACKAGE");
            }
        } else {
            query.prepareObject(procName, "PROCEDURE", owner);
            query.prepareObject(procName, "FUNCTION", owner);
            query.prepareAllSource(owner, procName);
        }
        goTo(query.fetch(), true);
    }

    /**
     * Queues a single TYPE lookup, with limit() set to 2, and opens the URL that fetch returns.
     */
    private static void goToType(String connName, String typeName, String owner, String conn) {
        Query query = new Query(connName, conn) {
                public int limit() {
                    return 2;
                }
            };
        query.prepareObject(typeName, "TYPE", owner);
        goTo(query.fetch(), true);
    }

    /**
     * Turns an @ reference into a file path: the first "@" is removed and the text is trimmed
     * before the prefix rules are applied.
     */
    private static void goToScript(String conn, String rawName) {
        String sep = java.io.File.separator;
        // make sure we dont have the @
        String fileName = rawName.replaceFirst("@", "").trim();

        // A leading "?" stands for the Oracle home; "?/rdbms/x.sql" becomes the home plus
        // "/rdbms/x.sql", or just "/rdbms/x.sql" when no home is found.
        if (fileName.startsWith("?")) {
            String oracle_home = TNSHelper.getOracleHome();
            fileName = (oracle_home == null ? "" : oracle_home) + fileName.substring(1);
        } else if (!fileName.startsWith(File.separator) && !fileName.contains(":")) {
            String path = DBConfig.getInstance().getScriptDirectory().getFile();
            fileName = path + File.separator + fileName;
        }

        File file = new File(fileName);
        // Only an existing, readable file is opened, in a new SQL editor bound to conn; anything
        // else shows a File Not Found dialog.
        if (file.exists() && file.canRead()) {
            try {

                URL url = file.toURI().toURL();
                RaptorDBAddin.getSqlOpener().openNewEditor(url, conn);

            }catch(MalformedURLException m) {
                // A URL conversion failure is only printed to standard error, and no editor opens.
                System.err.println("goToScript() MalformedURLException: " + fileName);
            }
        } else {
            MessageDialog.information(Ide.getMainWindow(),
                    "File does not exist or cannot be located. ",
                    "File Not Found", "f1_ctrlclick_file_html");
        }
    }

    /**
     * Returns the token that follows "PACKAGE BODY" among the first tokens. For CREATE OR REPLACE
     * PACKAGE BODY emp_pkg, BODY sets wasBody, so the next token gives "emp_pkg". A package spec
     * with no BODY, or a header starting later, gives null.
     */
    private static String getPkgName(List<LexerToken> src) {
        String currType;
        boolean wasPackage = false;
        boolean wasBody = false;
        int stopAfter = 10;
        int index = -1;
        String ret = null;

        for (LexerToken doc : src) { // look at first N tokens for Package name
            // Only tokens 0 through 10 are examined.
            if (++index > stopAfter) {
                break;
            }
            currType = doc.content;
            if (wasBody) {
                ret = currType;
            }
            // wasBody is computed from the previous token's wasPackage before wasPackage is
            // updated, so only PACKAGE directly followed by BODY arms the next token.
            wasBody = wasPackage && "BODY".equalsIgnoreCase(currType);
            wasPackage = "PACKAGE".equalsIgnoreCase(currType);
        }
        return ret;
    }

    /**
     * Opens the object a navigator URL names and reports whether the opener succeeded; a null URL
     * returns false. viewerOpener must have been set through registerViewerOpener first.
     */
    public static boolean goTo(URL url, boolean checkCatalog) {
        if (url == null) {
            return false;
        }
        String catalog = null;
        if( checkCatalog ) {
            catalog = oracle.dbtools.util.Service.from2chars(DBURLFormatHelper.getCatalog(url));
        }
        if (catalog != null) {
            // The catalog text up to its first comma is parsed as an int, and Service.X and
            // Service.Y split it into the line and offset to open at. The URL is then rebuilt with
            // the same connection, schema, base type and name but an empty catalog.
            int base = Integer.parseInt(catalog.substring(0, catalog.indexOf(',')));
            int line = oracle.dbtools.util.Service.X(base);
            int offset = oracle.dbtools.util.Service.Y(base);
            url =
                DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", DBURLFormatHelper.getConnectionName(url),
                    "", DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getBaseType(url)),
                    DBURLFormatHelper.getName(url));
            return viewerOpener.waitOnOpen(url, line, offset);
        } else {
            String string = DBURLFormatHelper.getName(url);
            boolean ret = viewerOpener.waitOnOpen(url, 0, 0);
            // If opening fails for a dotted name, a second try uses only the part before the first
            // dot; "PKG.PROC" becomes "PKG".
            if (!ret && string.indexOf('.') >= 0) {
                string = string.substring(0, string.indexOf('.'));
                url =
                    DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", DBURLFormatHelper.getConnectionName(url),
                        "", DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getBaseType(url)),
                        string);
                return viewerOpener.waitOnOpen(url, 0, 0);
            } else {
                return ret;
            }
        }
    }

    /**
     * One-token node spanning the identifier under the caret; finishIdSelection turns it into the
     * highlight range.
     */
    private ParseNode m_id;
    /**
     * Definition found in the parse tree for m_id, or null.
     */
    private ParseNode m_def;
    /**
     * Action chosen by the last parseIdentifierAtOffset call; null means the identifier could not
     * be resolved.
     */
    private Action m_action;

    /**
     * Picks the action in a fixed order: an @ script, a table reference in the parse tree, a local
     * definition, then a package member through the node's spec or body. After that it classifies
     * by parse context, and as a last resort looks the name up as a database object. Earlier
     * matches return before later ones are tried.
     */
    protected void parseIdentifierAtOffset(int offset, ParseNode output, List<LexerToken> src, String connName ,BasicEditorPane panel, PlSqlNode node) {
        m_action = null;
        m_id = null;
        LOGGER.info("Source offset:"+offset);
        int index = -1;
        for (LexerToken doc : src) {
            index++;
            // Both ends are inclusive, so a caret just past a token's last character still hits
            // it, and the first matching token in list order wins.
            if (doc.begin<=offset && offset<=doc.end) {
                if (doc.type == Token.IDENTIFIER && doc.content.startsWith("@")) {
                    // The token after "@" names the file; an @ token becomes a SCRIPT action at
                    // once, without any parse-tree lookup.
                    String scriptName = doc.content.substring(1);
                    // remove surrounding double quotes from the file name
                    if (scriptName.charAt(0)=='"') {
                        scriptName = scriptName.substring(1, scriptName.length()-1);
                    }
                    m_action = new Action.SCRIPT(scriptName, connName);
                    m_id = new ParseNode(index, index+1, -1, -1, null);
                    return;
                } else if (doc.type == Token.IDENTIFIER || doc.type == Token.DQUOTED_STRING) {
                    m_id = new ParseNode(index, index+1, -1, -1, null);
                    break;
                }
            }
        }
        // m_id is cleared at the start, so a miss here leaves it null and the lookup ends.
        if (m_id == null) {
            return;
        }
        LOGGER.info("Identifier: ["+m_id.from+","+m_id.to+")");
        m_def = getIdentifierDefinition(m_id.content(src), m_id.from, output, src);
        // When the definition node spans the identifier itself and carries the table_reference or
        // aliased_dml_table_expression_clause symbol, the name is opened as a database table
        // instead of having its text selected.
        if (m_def != null && m_def.from <= m_id.from && m_id.to <= m_def.to && (m_def.contains(IdentifiersDb.instance.table_reference) || m_def.contains(IdentifiersDb.instance.aliased_dml_table_expression_clause))) {
            m_action = new Action.TABLE(src, m_id, connName);
            return;
        }
        if (m_def != null) {
            LOGGER.info(MessageFormat.format(Messages.getString("IdentifierDefinitionLookup.10"), m_def.from, m_def.to));
            m_action = new Action.LOCAL(src, m_def, panel);
            return;
        }
        // Member lookup happens only when a PlSqlNode is known, which is the handleEvent node
        // branch or a click in a node's editor.
        if (node != null) {
            Member member = node.getMember(m_id.content(src));
            if (member != null) {
                // In a spec, the implementation is preferred. The URL is rebuilt with the base
                // type plus " BODY", so PACKAGE becomes PACKAGE BODY, and that node's members are
                // initialized before the lookup.
                if (!node.isBody() ) {
                    URL url = node.getURL();
                    String type = DBURLFormatHelper.getBaseType(url) + " BODY";
                    url  = DBURLFormatHelper.getURL("sqldev.nav", DBURLFormatHelper.getConnectionName(url),"",
                        DBURLFormatHelper.getSchema(url), type);
                    url = DBURLFormatHelper.getURL(url, DBURLFormatHelper.getName(node
                                               .getURL()));
                    PlSqlNode pln = (PlSqlNode)DatabaseNavigatorElementFactory.getObjectNode(url);
                    if( pln != null ) {
                        pln.initMembers();
                        Member bodyMember = pln.getMember(m_id.content(src));
                        if( bodyMember != null ) {
                                LOGGER.info("Found member:"+bodyMember.name);
                                m_action = new Action.MEMBER(bodyMember, pln);
                                return;
                            }
                    }
                }
                LOGGER.info("Found member:"+member.name);
                // With no body, or no member of that name in the body, the caret jumps to the
                // member in the current pane.
                m_action = new Action.MEMBER(member, panel);
                return;
            } else {
                // In a body, a name not declared there is looked up in the spec, whose type is the
                // base type cut at its first space; PACKAGE BODY becomes PACKAGE.
                if( node.isBody() ) {
                    URL n = node.getURL();
                    String c = DBURLFormatHelper.getBaseType(n);
                    URL url = DBURLFormatHelper.getURL("sqldev.nav", DBURLFormatHelper.getConnectionName(n),"",
                        DBURLFormatHelper.getSchema(n), c.substring(0,c.indexOf(' ')));

                    url = DBURLFormatHelper.getURL(url, DBURLFormatHelper.getName(node.getURL()));
                    PlSqlNode pln = (PlSqlNode)DatabaseNavigatorElementFactory.getObjectNode(url);

                    if( pln != null ) {
                        member = pln.getMember(m_id.content(src));
                        if( member != null ) {
                            LOGGER.info("Found member:"+member.name);
                            m_action = new Action.MEMBER(member, pln);
                            return;
                        }
                    }
                }
            }
        }
        // The classification uses the parse-tree symbols at the identifier and at its enclosing
        // node: call or expression contexts lead to PLSQL, and ADT field or object contexts lead
        // to TYPE.
        ParseNode parent = output.parent(m_id.from, m_id.to);
        if (m_id.contains(IdentifiersDb.instance.procedure_call) 
            || m_id.contains(IdentifiersDb.instance.expr)
            || m_id.contains(IdentifiersDb.instance.unconstrained_type) 
            || (parent != null && parent.contains(IdentifiersDb.instance.procedure_call))) {
            m_action = new Action.PLSQL(src, m_id, connName, offset, output, panel);
        } else if ((parent != null && parent.contains(IdentifiersDb.instance.adt_field))
                   || (parent != null && parent.contains(IdentifiersDb.instance.object_d))) {
            m_action = new Action.TYPE(src, m_id, connName);
        } else { // look up dbobject
            // The identifier's last token, upper-cased, is resolved as a database object. TABLE
            // and VIEW map to TABLE, and PACKAGE types, PROCEDURE and FUNCTION map to PLSQL; any
            // other type, or no object, leaves m_action null.
            DBObject obj = DBObject.getDBObjectForName(src.get(m_id.to-1).content.toUpperCase(), connName);
            if (obj != null) {
                if ("TABLE".equals(obj.getObjectType()) || "VIEW".equals(obj.getObjectType())) {
                    m_action = new Action.TABLE(src, m_id, connName);
                } else if (obj.getObjectType().startsWith("PACKAGE") || "PROCEDURE".equals(obj.getObjectType()) || "FUNCTION".equals(obj.getObjectType())) {
                    m_action = new Action.PLSQL(src, m_id, connName, offset, output, panel);
                }
            }
        }
    }    
    
    /**
     * Gathers the identifier declarations visible in the tree and asks IdentifiersDb which of them
     * defines id_name as seen from token offset.
     */
    public ParseNode getIdentifierDefinition(String id_name, int offset, ParseNode rule, List<LexerToken> src) {
        Map<ParseNode, Pair<Integer, Integer>> value_sets = null;
        // A LazyNode tree collects only around the single token range offset to offset+1, while
        // any other tree collects over the whole rule.
        if (rule instanceof LazyNode) {
            value_sets = IdentifiersDb.collectIdentifiers(offset, offset + 1, (LazyNode) rule);
        } else {
            value_sets = IdentifiersDb.instance.collectIdentifiers(rule);
        }
        return IdentifiersDb.getIdentifierDefinition(id_name, offset, src, value_sets);
    }

    /**
     * Editor context for click handling; null for the instance that init creates.
     */
    Context ctx;

    public IdentifierDefinitionLookup(Context context) {
        ctx = context;
    }
    
    /**
     * Returns the character range to highlight for a click at offset. It gives null when there is
     * no context, no parsed output, or nothing resolvable at that spot. As a side effect it leaves
     * m_action ready for performDeclarationClick.
     */
    protected NumberRange getIdentifierAtOffset(int offset) {
        if (ctx == null) {
            return null; // get out
        }
        
        Node n = ctx.getNode();
        View v = ctx.getView();
        if (n instanceof PlSqlNode) {
            PlSqlNode node = (PlSqlNode)n;
            m_pane = ((FindableEditor) v).getFocusedEditorPane();
            m_schema = (String)node.getProperty("SCHEMA");
            if (node.getConnectionName() != null) {
                m_connName = node.getConnectionName();
            } else {
                m_connName = DBURLFormatHelper.getConnectionName(node.getURL());
            }
            if (node.getParser() == null || node.getParser().output == null) {
                return null;
            }
            m_src = node.getParser().src;
            m_output = node.getParser().output;
            return finishIdSelection(offset, node);
        } else if ((v instanceof FindableEditor) && (v instanceof EquippedWithParser) && (v instanceof DbEditor)) {
            m_pane = ((FindableEditor) v).getFocusedEditorPane();
            m_connName = ((DbEditor)v).getConnectionName() ;
            BackgroundParser parser = ((EquippedWithParser) v).getParser();
            
            if (parser == null || parser.output == null) {
                return null;
            }
            m_src = parser.src;
            m_output = parser.output;
            return finishIdSelection(offset, null);
        }
        return null;
    }

    /**
     * The range runs from the begin of m_id's first token to the end of its last token, and is
     * returned only when some action was chosen.
     */
    private NumberRange finishIdSelection(int offset, PlSqlNode node) {
        parseIdentifierAtOffset(offset, m_output, m_src, m_connName, m_pane, node);
        if (m_action != null) {
            return new NumberRange(m_src.get(m_id.from).begin, m_src.get(m_id.to-1).end);
        } 
        return null;
    }
    
    /**
     * Runs the action that the last getIdentifierAtOffset or handleEvent left, with the current
     * schema; nothing happens when none was found.
     */
    protected void performDeclarationClick(Point point) {
        if (m_action != null) {
            m_action.schema= m_schema;
            m_action.eval();
        }
        
    }

    /**
     * Shared opener used by goTo for every database navigation; null until registerViewerOpener is
     * called.
     */
    private static ViewerOpener viewerOpener;

    public static void registerViewerOpener(ViewerOpener opener) {
        viewerOpener = opener;
    }

}
