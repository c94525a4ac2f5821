/*
 * Represents a PL/SQL unit open in the code editor, whether it is backed by a navigator database
 * URL or by a local file, and ties opening, saving and structure browsing together. Name, type and
 * owner are derived on demand by scanning the first tokens of the source held by the background
 * parser. Saving reuses them to build the navigator URL the unit is compiled against. It then runs
 * the PL/SQL translator, turns the error list into the INVALID property and a log message,
 * refreshes overlays and notifies registered observers. Members are parsed on demand from the text
 * buffer, and for a body they are compared with the matching spec to flag private routines.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.compiler.PlSqlErrorInfo;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.ViewerOpener;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.NavWindow;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.dbtools.raptor.plsql.PLSQLAddin;
import oracle.dbtools.raptor.runner.ArgusHelper;
import oracle.dbtools.raptor.runner.DBSourceFinder;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Service;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.db.model.DBObjectPlSqlNode;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.log.LogPage;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.Debugger;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.compiler.IdeLog;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.ojc.interfaces.Storage;

public class PlSqlNode extends RunnableSourceNode implements DBObjectPlSqlNode,Comparable<PlSqlNode>, EquippedWithParser {
  /**
   * Cached structure of the unit; an empty list is treated as not yet parsed, so initMembers and
   * addMembersTo parse on first use, and parseMembers clears and refills this same list in place.
   */
  private List<Member>members=new LinkedList<Member>();
  /**
   * Supplies the token list (src) and text that parseNameTypeOwner and offset(String) read;
   * callers reach it through getParser.
   */
  private BackgroundParser parser=new BackgroundParser();
  /**
   * Nodes cannot be renamed in place but do support save-as.
   */
  public PlSqlNode() {
    Attributes ats = getAttributes();
    ats.unset(ElementAttributes.RENAMEABLE);
    ats.set(ElementAttributes.SAVEABLE_AS);    
  }
  /**
   * Shows a wait cursor while the URL is parsed and the content loaded, then restores the default
   * cursor.
   */
  protected void openImpl() throws IOException  {
    Ide.getMainWindow().setCursor(
                  new Cursor(Cursor.WAIT_CURSOR));  
    
    parseURL();
    super.openImpl();
    // Auto-pinning skips anonymous blocks, recognised by anon_block in the URL's file part.
    if (DBConfig.getInstance().getBoolean("AUTOPINPLSQLEDITORS") && !getURL().getFile().contains("anon_block")) {
      PLSQLAddin.pin(this);
    }
    // The read-only flag is reset from preferences on every open, overriding any earlier
    // toggleReadOnly.
    readOnly = DBConfig.getInstance().getBoolean("READONLYSQLEDITORS");
    Ide.getMainWindow().setCursor(
                  new Cursor(Cursor.DEFAULT_CURSOR));  
  }
  protected void closeImpl() throws IOException {
    // An expired text buffer during close is ignored so that the node is still unpinned
    // afterwards.
    try {
      super.closeImpl();
    } catch (ExpiredTextBufferException e) {
    }
    PLSQLAddin.unpin(this);
  }

  public boolean mayHaveChildren() {
    // Only database-backed units offer child nodes; file-based ones report none.
    return DBURLFormatHelper.isDBURL(getURL());
  }
  public Icon getIcon() {
    // The icon is tried in order: the connection type's implementation for the wrapped navigator
    // node, then the descriptor of the node instance for database URLs that are not anonymous
    // blocks, then the default source icon.
    Icon icon = null;
    if (m_node != null && m_node.getObjectFactory() != null) {
      icon = m_node.getObjectFactory().getConnectionTypeDescriptor().getImpl().getIcon(m_node);
    }
    if (icon == null && DBURLFormatHelper.isDBURL(getURL()) && 
        getNodeInstance() != null && !"BLOCK".equals(m_type) &&
        getNodeInstance().getDescriptor() != null) {
      icon = getNodeInstance().getDescriptor().getIcon();
    } else if (icon == null) {
      icon = super.getIcon();
    }
    return icon;
  }
  public boolean isBody() {
    // True when the URL's base type contains BODY, as in PACKAGE BODY or TYPE BODY; false when no
    // base type is found.
    String base_type = DBURLFormatHelper.getBaseType(this.getURL());
    return base_type != null && base_type.contains("BODY");
  }
  public String getPackage(oracle.ide.model.Project project)
  {
    URL url = this.getURL();
    String str = DBURLFormatHelper.getBaseType(url);
    if(str == null)
      str = getType();
    str = ArgusHelper.getArgusNameForType(str);
    String schema = DBURLFormatHelper.getSchema(url);
    if(schema == null)
      schema = getOwner();
    if(schema == null)
    {
      try
      {
        String conn_name=getConnectionName();
        if (conn_name==null) {
          // Only an unambiguous mapping is used: with zero or several recorded database URLs the
          // schema is left unset.
          Set set = Project.getInstance().getDbURL(url.toString());
          if(set.size() == 1)
          {
            for (String s : (Set<String>) set) {
              schema = DBURLFormatHelper.getSchema(new URL(s));
            }
          }
        } else {
          schema = Connections.getInstance().getDatabase(conn_name, false).getUserName();
        }
      }
      catch(Exception exception)
      {
        return null;
      }
    }
    StringBuilder stringbuilder = new StringBuilder();
    stringbuilder.append("$Oracle.");
    stringbuilder.append(str);
    stringbuilder.append(".");
    stringbuilder.append(schema);
    return stringbuilder.toString();
  }
  public String getSourceFile()
  {
    // Uses the NAME property, else the URL's file name, cut at the first dot and given a .pls
    // extension, so emp_pkg.sql becomes emp_pkg.pls.
    String str = (String)getProperty("NAME");
    String s = ModelUtil.hasLength(str) ? str : URLFileSystem.getFileName(getURL());
    if(s.indexOf('.') >= 0)
      s = s.substring(0, s.indexOf('.'));
    return s + ".pls";
  }
  
  /**
   * Results of parseNameTypeOwner; null means not yet parsed or not found, so the getters rerun
   * the scan for as long as a value stays null.
   */
  private String m_parsedOwner = null;
  private String m_parsedType = null;
  private String m_parsedName = null;
  
  public String getType() {
    if (m_parsedType == null) {
      parseNameTypeOwner();
    }
    return m_parsedType;
  }

  public String getName() {
      if (m_parsedName == null) {
        parseNameTypeOwner();
      }
    return m_parsedName;
  }

  public String getOwner() {
    // An explicit SCHEMA property takes precedence over an owner parsed from the source.
    String o = (String)getProperty("SCHEMA");
    if (o != null) {
      return o;
    }
    if (m_parsedOwner == null) {
      parseNameTypeOwner();
    }
    return m_parsedOwner;
  }


  public URL matchingDbUrl() {
    // Builds the navigator URL from the parsed name, type and owner on the node's connection;
    // without an owner the connection's user name is used, and a lookup failure leaves the owner
    // null.
    String n = getName();
    String t = getType();
    String cn = getOwner();
    if (cn == null) {
      try {
        cn = Connections.getInstance().getDatabase(getConnectionName(), true).getUserName();
      } catch (DBException e) {
        //XXX: maybe log this ? 
      }
    }
    return DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", getConnectionName(), null, cn, t), n);
  }

  /**
   * For a file-based unit, saveImpl goes on to compile into the database only while this is true,
   * and clears it once it proceeds.
   */
  public boolean invokedFromToolbar = false;
  protected void saveImpl() throws IOException  {
    // File units are written to disk first, and the save stops with an offer to close if the file
    // path no longer exists. Database units, and files saved from the toolbar, are then compiled
    // into the connection's schema.
    URL url = getURL();
    if (!DBURLFormatHelper.isDBURL(url)) {
      if (!validated(url)) {
        if (MessageDialog.confirm(null, "File pathname has changed, reload?", "", null)) {
          close();
        }
        return;
      }
      super.saveImpl();
      if (!invokedFromToolbar) {
        return;
      }
    }
    invokedFromToolbar = false;
    String cName = getConnectionName();
    if (cName == null) {
      MessageDialog.error(Ide.getMainWindow(), DatabaseNavigatorResources.getString("PLSQLNODE_CONN_SELECT_PROMPT"), 
                          null, null);
      return;
    }
    // Re-parsing makes the compile target follow the current text rather than names cached before
    // the last edit.
    parseNameTypeOwner();
    // The owner falls back to getOwner (SCHEMA property) and then to the connection's user, and is
    // stored back as SCHEMA before compiling.
    if (m_parsedOwner == null) {
      if (getOwner()!= null) {
        m_parsedOwner = getOwner();
      } else {
        try {
          m_parsedOwner = Connections.getInstance().getDatabase(cName, true).getUserName();
        } catch (DBException e) {
          //XXX: maybe log this ? 
        }
      }
    }
    setProperty("SCHEMA", m_parsedOwner);

    // normalize a quoted schema name
    String name = m_parsedOwner;
    // A quoted owner has its outer quotes removed and is passed through Service.addDoubleQuote
    // before going into the URL; unquoted owners are used as they are.
    if (name != null) {
      int n = name.length();
      if (name.charAt(0) == '"' && n > 1 && name.charAt(n - 1) == '"') {
        name = name.substring(1, n - 1);
        name = Service.addDoubleQuote(name);
      }
    }
    // When the source yields no name or type, the node's own m_name and m_type are used and also
    // cached as the parsed values.
    String nm = m_parsedName;
    if (nm == null) {
      nm = m_name;
      m_parsedName=m_name;
    }
    if (m_parsedType == null) {
      m_parsedType = m_type;
    }
    URL dbUrl =
      DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", cName, null, name,
                                                        m_parsedType), nm);
      // Compiling while a debug session is running is refused with an IOException.
      if (Debugger.getDebugger().isDebugging()) {
        throw new IOException(ConnectionArb.getString("ERROR_SAVING_WHILE_DEBUGGING"));
      }
    // mark the buffer as saved
    //XXX not sure if using the buffer directly is a good idea.
    TextBuffer bufferDirectly = (TextBuffer)getTextBufferDirectly();
    // Clearing the modified flag before compiling marks the editor as saved even if the compile
    // then reports errors.
    if (bufferDirectly != null) {
      bufferDirectly.clearModified();
    }

      oracle.ide.compiler.Compiler c = oracle.ide.compiler.Compiler.getCompiler();
      PlSqlTranslator tr = new PlSqlTranslator();
      // The storage carries the target URL to the compiler page under PlSqlCompilerPage.URL, and
      // the shared error log page is cleared first so it shows only this compile's messages.
      Storage st = new IdeStorage(this);
      st.setProperty("PlSqlCompilerPage.URL", dbUrl);
      IdeLog log = new IdeLog();
      LogPage out = PlSqlCompilerPage.getErrorLog();
      out.clearAll();
      log.registerAsynchronousLogPage(out);
      log.setProject(NavWindow.getProject(cName));
      log.setWorkspace(NavWindow.getWorkspace());
      log.clear(st);
      tr.setLog(log);
      @SuppressWarnings("unchecked")
      List<PlSqlErrorInfo> errors = tr.translate(this);
      // INVALID starts as false and becomes true on any entry that is not a warning; warnings and
      // ORA-02303 messages beginning with can't only set the warning flag.
      setProperty("INVALID", "false");
      boolean warning = false;
      boolean error = false;
      for (PlSqlErrorInfo info: errors) {
        if (info.isWarning() || info.getErrorMessage().startsWith("ORA-02303: can't")) {
          warning = true;
          } else {
          setProperty("INVALID", "true");
          error = true;
        }
      }
      final int optimizeLevel = DBConfig.getInstance().getInt("PLSQLOPTIMLEVEL");
      // PLSQL_DEBUG is true when the preferred optimize level is below 2, so level 1 gives true
      // and level 2 gives false.
      setProperty("PLSQL_DEBUG", optimizeLevel < 2 ? "true" : "false");
      tr.setLog(null);
      log.completed();
      log.unregisterAsynchronousLogPage(out);
      // The message key reports success, errors, warnings or both, and is formatted with the short
      // label for the compiler output log.
      String message = "PLSQLNODE_COMPILED";
      
      if (error && warning) { //errors and warnings
        message = "PLSQLNODE_ERRORS_AND_WARNINGS";
      } else if (error) { //error
        message = "PLSQLNODE_ERRORS";
      } else if (warning) { //warning
        message = "PLSQLNODE_WARNINGS";
      }
      c.getOutputLog().log(DatabaseNavigatorResources.format(message, getShortLabel()));
      DatabaseOverlayClient.updateOverlay(this);
      // For a database unit the node keeps the compile target URL; if it differs from the old one,
      // for example because the CREATE text names another object, a rename event is fired.
      setURL(dbUrl);
      if (DBURLFormatHelper.isDBURL(url)) {
        if (!dbUrl.equals(url)) {
          UpdateMessage.fireObjectRenamed(this);
        }
        updateNavigator();
        for (Observer ob : listeners) {
          ob.update(this, null);
        }
        return;
      }
      // For a file, the file-to-database mapping is recorded in the project only when the compile
      // had no errors, and the node's URL is then restored to the file.
      if (!error) {
        Project.getInstance().save(url.toString(), dbUrl.toString());
      }
    //XXX not sure if setting it back and updating the navigator is the right approach
    setURL(url);
    updateNavigator();
    DBSourceFinder.resetWarning(this);
    for (Observer ob : listeners) {
      ob.update(this, null);
    }
  }
    //XXX This probably should be in a heleper someplace.
    private void updateNavigator() {
        // Signals a structure change, and revalidates and repaints this node's overlay icon when
        // an overlay tracker exists.
        UpdateMessage.fireStructureChanged(this);
        IconOverlayTracker iconOverlayTracker = DatabaseOverlayClient.getTracker();
        if (iconOverlayTracker != null) {
          iconOverlayTracker.validateOverlay(this);
          iconOverlayTracker.repaintOverlays();
        }
    }
    
    /**
     * Scans at most the first 10 tokens, stopping at (, RETURN, IS, AS, BEFORE or AFTER. The first
     * PACKAGE, PROCEDURE, FUNCTION, TRIGGER or TYPE sets the type, a later BODY is appended to it,
     * the next token becomes the name, and a dot moves that name into the owner. For CREATE
     * PROCEDURE hr.p AS this gives type PROCEDURE, owner HR and name P; quoted names only lose
     * their quotes.
     */
    public void parseNameTypeOwner() {
      m_parsedName = null;
      m_parsedType = null;
      m_parsedOwner = null;
      List<LexerToken> tokens = parser.src;
      // Prefers the background parser's token list and otherwise lexes at most the first 10000
      // characters of its text; with neither available, all three values stay null.
      if (tokens==null) {
        if (parser.text==null) {
          return;
        }
        tokens = LexerToken.parse(parser.text.length()>10000?parser.text.substring(0, 10000):parser.text);
      }
      String t = null;
      for (int i = 0; i < tokens.size() && i < 10; i++) {
        LexerToken token = tokens.get(i);
            if ("(".equalsIgnoreCase(token.content) ||
                "RETURN".equalsIgnoreCase(token.content) ||
                "IS".equalsIgnoreCase(token.content) ||
                "AS".equalsIgnoreCase(token.content) ||
                "BEFORE".equalsIgnoreCase(token.content) ||
                "AFTER".equalsIgnoreCase(token.content)) {
              break;
            } else if (t == null && "PACKAGE".equalsIgnoreCase(token.content)) {
              t = token.content.toUpperCase();
            } else if (t == null && "PROCEDURE".equalsIgnoreCase(token.content)) {
              t = token.content.toUpperCase();
            } else if (t == null && "FUNCTION".equalsIgnoreCase(token.content)) {
              t = token.content.toUpperCase();
            } else if (t == null && "TRIGGER".equalsIgnoreCase(token.content)) {
              t = token.content.toUpperCase();
            } else if (t == null && "TYPE".equalsIgnoreCase(token.content)) {
              t = token.content.toUpperCase();
            } else if (t != null && "BODY".equalsIgnoreCase(token.content)) {
              t += " " + token.content.toUpperCase();
            } else if (t != null && !"BODY".equalsIgnoreCase(token.content) &&
                       m_parsedName == null) {
              m_parsedName = token.content;
              if (m_parsedName != null) {
                if (m_parsedName.startsWith("\"") &&  m_parsedName.endsWith("\"")) {
                    m_parsedName = m_parsedName.substring(1, m_parsedName.length()-1);
                } else {
                  m_parsedName = m_parsedName.toUpperCase();
                }
              }
            } else if (".".equalsIgnoreCase(token.content)) {
              m_parsedOwner = m_parsedName;
              m_parsedName = null;
            }
          }
      
      if (m_parsedType == null) {
        m_parsedType = t;
      }
    }
  
  /**
   * Observers notified with update(this, null) at the end of each compile in saveImpl; addListener
   * ignores duplicates.
   */
  private LinkedList<Observer>listeners=new LinkedList<Observer>();
  public void addListener(Observer listener) {
    if (!listeners.contains(listener)) listeners.add(listener);
    
  }

  public void removeListener(Observer ob) {
    listeners.remove(ob);
  }
  public void initMembers(){
    if(members.size()==0) parseMembers();
  }
  public List<Member> parseMembers(){
    // The buffer is held only long enough to copy its whole text, and each acquire is paired with
    // releaseTextBuffer.
    TextBuffer buffer = acquireTextBuffer();
    String source = buffer.getString(0,buffer.getLength());
    releaseTextBuffer();
    
    // Lexing and parsing replace the cached members in place, so the returned list is the same
    // object held in members.
    List<LexerToken>toks=LexerToken.parse(source, false);
    members.clear();
    members.addAll(parseMembers(toks));
    return members; 
  }
  
  private List<Member> parseMembers(List<LexerToken> toks) {    
    // For a body, the spec URL is built by cutting the base type at its first space (PACKAGE BODY
    // becomes PACKAGE). Each function or procedure whose name is not declared in the spec,
    // compared case-insensitively, is marked private.
    PlsqlStructureParser plStructureParser = new PlsqlStructureParser();
    plStructureParser.parse(toks, PlSqlArguments.sort);
    List<Member> children = new LinkedList<Member>();
    children.addAll(plStructureParser.children);
    if (isBody()) {
        URL url = this.getURL();
        String tpe = DBURLFormatHelper.getBaseType(url);
        URL specUrl = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", 
                                                                        DBURLFormatHelper.getConnectionName(url), 
                                                                        "", 
                                                                        DBURLFormatHelper.getSchema(url), 
                                                                        tpe.substring(0, tpe.indexOf(' '))), 
                                                                        DBURLFormatHelper.getName(url));
        
        PlSqlNode spec=(PlSqlNode)DatabaseNavigatorElementFactory.getObjectNode(specUrl);
        // The spec's members are parsed first if its cache is empty, so the comparison uses its
        // current structure.
        if(spec.members.size()==0) spec.parseMembers();
        for( Member m:children) {
          if ( "FUNCTION".equals(m.type) || "PROCEDURE".equals(m.type) ){
            boolean found = false;
            for( Member m1:spec.members) {
              if ( ("FUNCTION".equals(m1.type) || "PROCEDURE".equals(m1.type))
                  && m1.name.equalsIgnoreCase(m.name)) {
                found = true;
                break;
              }
            }
            if ((!found)) {
              m.isPrivate = true;
            }
          }
        }
      }
    return children;
  }

  public void addMembersTo( Collection<Member> ret) {
    if(members.size()==0) parseMembers();
    for (Member m:members) ret.add(m);
  }
  public Member getMember(String name) {
    // Uses an exact, case-sensitive match on the cached list only; it does not trigger parsing, so
    // it returns null until members have been parsed.
    for(Member m:members) {
      if(m.name.equals(name)) return m;
    }
    return null;
  }
  public final String getSource(){
    // Source is trimmed, and for file units the SQL*Plus wrapper text around the unit is cut away
    // by trimRemErrorsSlash.
    String ret = super.getSource().trim();
    if (!DBURLFormatHelper.isDBURL(getURL())) {
       // us as file so we strip of 'REM ERROR' and 'SHOW ERRORS'
      ret = trimRemErrorsSlash(ret);
    }
    return ret;
  }
  private String trimRemErrorsSlash(String ret) {
    // Starts the result just after a REM line comment and ends it just before SHOW when SHOW
    // ERRORS follows. If the last token seen is /, the text ends before that slash, so text ending
    // END;\n/ keeps END;\n.
    int start = 0;
    int end = ret.length();    
    List<LexerToken> toks = LexerToken.parse(ret, true);
    LexerToken prev3 = null;
    LexerToken last = null;
    for (LexerToken token : toks) {
      if (prev3 != null && prev3.type == Token.LINE_COMMENT && prev3.content.toLowerCase().startsWith("rem")) {
        start =token.begin;
        prev3 = null;
        continue;
      } else if (token.content.equalsIgnoreCase("errors") && prev3 != null && prev3.content.equalsIgnoreCase("show")) {
        end = prev3.begin;
        break;
      } else if (token.type != Token.WS) {
        prev3 = token;
      }
      if (token.type != Token.WS && token.type != Token.LINE_COMMENT && token.type != Token.COMMENT) {
        last = token;
      }
    }
    if (last != null) {
      if ("/".equals(last.content)) {
        end = last.begin;
      }
    }
    return ret.substring(start, end);
  }

  /**
 * @param src
 * @param type
 * @return first line number of 'payload', 'procedure', 'function', etc.
 */
public static int offset(String src, String type){
    // Finds the first PROCEDURE, FUNCTION, PACKAGE or TYPE keyword, plus BEGIN or DECLARE when the
    // type is trigger, and counts the newlines before it. A keyword on the first line gives 0, one
    // after two header lines gives 2, and a source without any of them gives 0.
    List<LexerToken> toks = LexerToken.parse(src, true);
    int offset=-1;
    for(LexerToken t:toks) {
      if ("procedure".equalsIgnoreCase(t.content ) ||
        "function".equalsIgnoreCase(t.content ) || 
        "package".equalsIgnoreCase(t.content )   ||
        "type".equalsIgnoreCase(t.content ) ||
        ("trigger".equalsIgnoreCase(type) && ("begin".equalsIgnoreCase(t.content ) ||
          "declare".equalsIgnoreCase(t.content )))) {
          offset=t.begin;
        break;
      }
    }
    if(offset==-1) return 0;
    int lb=0;
    for( int i=0;i<offset;i++) {
      if('\n'==src.charAt(i))lb++;
    }
    return lb;
  }
  
  public int offset(String src) {
    // The argument is passed to the static offset as the type, and the source scanned is the
    // background parser's text.
    return offset(parser.text,src);
  }

  public Object getProperty(String key) {
    Object o;
    // Anonymous blocks report ANONYMOUS_BLOCK as SHORT_NAME; every other key goes to the
    // superclass.
    if("SHORT_NAME".equals(key) && "BLOCK".equals(m_type)) {
      o= "ANONYMOUS_BLOCK";
    } else {
      o=super.getProperty(key);
    }
    return o;
  } 
  public String getShortLabel(){
    String ret=super.getShortLabel();
    if(isBody()) ret+=" Body";
    return ret;
  }
  public int compareTo(PlSqlNode o) {
    // Orders nodes lexically by the full URL string.
    return this.getURL().toString().compareTo(o.getURL().toString());
  }
  public BackgroundParser getParser() {
    return parser;
  }
  private boolean readOnly=false;
   
  public boolean isReadOnly() {
    return readOnly;
  }
  
  public void toggleReadOnly(){
    readOnly=!readOnly;
  }

public boolean dictionarySupported() {
	return true;
}

	/**
	 * Set on the first hasBody call of each node: true when a probe of SYS.DBA_OBJECTS that can
	 * match no rows returns the count 0, in which case DBA_OBJECTS is queried; otherwise
	 * ALL_OBJECTS is used.
	 */
	private Boolean queryDba=null;
	/**
	 * Returns false without querying unless BODY_ALLOWED is true. Otherwise looks for an object of
	 * BODY_TYPE (default PACKAGE BODY) with this node's SCHEMA and NAME properties, and is true
	 * only when the query returns 1.
	 */
	@SuppressWarnings("unchecked")
	public boolean hasBody(){
		boolean yes=false;
		if(!canHaveBody()) return false;
		DBUtil dbutil = DBUtil.getInstance(getConnectionName());

		if(queryDba==null) queryDba="0".equals(dbutil.executeReturnOneCol("SELECT count(*) FROM SYS.DBA_OBJECTS where 1=0"));
		String bt=(String)this.getProperty("BODY_TYPE");
		if(bt==null)bt="PACKAGE BODY";
		String sql="SELECT 1 FROM SYS."+(queryDba?"DBA_OBJECTS":"ALL_OBJECTS")+"\n"+
		" WHERE OWNER = :SCHEMA AND OBJECT_TYPE = :BODY_TYPE and object_name = :NAME";
		HashMap bind = new HashMap();
		bind.put("SCHEMA", (String)this.getProperty("SCHEMA"));
		bind.put("BODY_TYPE", bt);
		bind.put("NAME", (String)this.getProperty("NAME"));

		String cnt = dbutil.executeReturnOneCol(sql, bind);
		yes="1".equals(cnt);
		return yes;
	}

	public boolean canHaveBody() {
		// An absent BODY_ALLOWED, or any value other than true, parses as false.
		return Boolean.parseBoolean((String)this.getProperty("BODY_ALLOWED"));
	}
	private static ViewerOpener viewerOpener;
    static {

      // Class loading registers this node type with the code editor as PL/SQL, so editors opened
      // on it get PL/SQL handling.
      CodeEditor.registerNodeType(PlSqlNode.class, CodeEditor.TYPE_PLSQL);
    }

  public static void registerViewerOpener(ViewerOpener opener) {
    viewerOpener = opener;
  }
  private boolean  validated(URL url) {
    // A file-based URL counts as valid only while its path exists on disk.
    String path = URLFileSystem.getPath(url);
    File file = new File(path);
    return file.exists();
  }
  public void notifyObservers(Object arg0, UpdateMessage arg1) {
    // OBJECT_CLOSED messages are not forwarded to observers; all others go to the superclass.
    if (arg1.getMessageID() != UpdateMessage.OBJECT_CLOSED) {
      super.notifyObservers(arg0, arg1);
    }
  }

  protected String getTypeImpl() {
    // The type parsed from the source takes precedence, and the superclass type is used only when
    // parsing found none.
    String t = getType();
    if (t == null) {
      t = super.getTypeImpl();
    }
    return t;
  }
    
}
