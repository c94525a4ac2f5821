/*
 * Compiles PL/SQL source on a JDBC connection and gathers the compiler's errors and warnings.
 * plsSubmit locks the shared connection and refuses to run while the debugger is active. It lexes
 * the header for the object type, owner and name, and may insert an owner prefix. It wraps text
 * that lacks REPLACE in the CREATE_TEXT query, sets session warning flags, and executes the
 * statement. It then reads the COMPILER_ERRORS query for that object and returns everything in an
 * OraSubmitResults. Both the constructor and plsSubmit unlock the connection in a finally block.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.compiler.OraSubmitResults;
import oracle.dbtools.raptor.compiler.PlSqlErrorInfo;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.config.Preferences;
import oracle.ide.runner.Debugger;
import oracle.ide.util.FastStringBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;

/**
 * Oracle specific PL/SQL Support
 */
final class OraPls{
  /**
   * Shared with other users through Connections, so every use here is wrapped in lock and unlock.
   */
  private Connection m_conn;
  private String m_user;
  private Logger logger = Logger.getLogger(OraPls.class.getName());

  /**
   * Throws IllegalStateException when the lock is unavailable.
   */
  public OraPls(Connection conn) throws SQLException {
    m_conn = conn;
    if (!Connections.getInstance().lock(m_conn)){
      throw new IllegalStateException("Cannot lock connection");
    }
    try{
      // The session user is kept so plsSubmit can tell whether an owner prefix is needed.
      m_user = m_conn.getMetaData().getUserName();
    }finally{
      Connections.getInstance().unlock(m_conn);
    }
  }
  
  public OraSubmitResults plsSubmit(String objOwner, String text) {

    final OraSubmitResults result = new OraSubmitResults();
    if (!Connections.getInstance().lock(m_conn)) {
      result.setSubmitFailed(true);
      result.addError(new PlSqlErrorInfo(0 /* line */, 0 /* col */,
                                                 "Unable to lock connection for compilation."));
      return result;
    }
    try {

      final DBUtil util = DBUtil.getInstance(m_conn);
      // This early return still unlocks, through the outer finally.
      if (Debugger.getDebugger().isDebugging()) {
          result.setSubmitFailed(true);
          result.addError(new PlSqlErrorInfo(0 /* line */, 0 /* col */,
                                             ConnectionArb.getString("ERROR_COMPILING_WHILE_DEBUGGING")));
          return result;
      }
      
      // Scan the header for the object type, owner and name
      Lexer scanner = PlsqlParser.createSqlLexer();
      scanner.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
      LexerToken token = scanner.createLexerToken();
      String owner = null;
      String objName = null;
      String objType = null;
      boolean replace = false;
      int tok;
      boolean isSchemaSet = false;
      // The start of the first name token in the header, which is where an owner prefix is
      // inserted.
      int nameOffset = -1;
      // The scan ends at token 0 or at the break below the switch, so only the header is examined.
      while ((tok = scanner.lex(token)) != 0) {
         
          int offset = token.getStartOffset();
          int end = token.getEndOffset();
          String val = scanner.getTextBuffer().getString(offset, end - offset);
          switch (tok) {
          case 80:
          case 160:
          case 815:
          case 1050:
          case 1080:
            // These codes leave the switch and reach the loop's final break, which ends the scan.
            break;
          case 48:
          case 49:
          case 801:
          case 1094:
            // These codes are skipped and scanning continues.
            continue;
          case 72: // dot: owner.object
            // Marks the name just read as the schema, so the next name is the object.
            isSchemaSet = true;
            if (objName == null)
              logger.info("Oops! Dot found before name");
            continue;
          case 188: // BODY
            // BODY only upgrades a PACKAGE or TYPE that was already seen, giving "PACKAGE BODY" or
            // "TYPE BODY".
            if("PACKAGE".equals(objType))
              objType = "PACKAGE BODY";
            else if ("TYPE".equals(objType))
              objType = "TYPE BODY";

            continue;
          case 392: // FUNCTION
            objType = "FUNCTION";
            continue;
          case 702: // PACKAGE
            objType = "PACKAGE";
            continue;
          case 752: // PROCEDURE
            objType = "PROCEDURE";
            continue;
          case 975: // TYPE
            objType = "TYPE";
            continue;
          case 1058: // REPLACE
            replace = true;
            continue;
          case 1112: // TRIGGER
            objType = "TRIGGER";
            continue;
             
          // A name token. For "hr.pkg", "hr" becomes objName and sets nameOffset, the dot sets
          // isSchemaSet, then "pkg" moves "hr" into owner and becomes objName.
          default:
            if (objName != null) {
              // A second name with no dot before it means the object name is finished. This break
              // leaves the switch, and the loop's final break stops the scan.
              if (!isSchemaSet) {
                // the object name is complete
                break;
              }
              // the previous name was the schema
              owner = objName;
            } else {
              // Only the first name's position is recorded, so a prefix goes before the whole
              // name.
              nameOffset = offset;
            }
            objName = util.scrubObjectName(val);
            isSchemaSet = false;
            continue;
          }
          
          break; // once we have object and name go directly here
      }

      String sql = text;
      
      // apply owner
      if (owner == null && objOwner != null)
      {
        owner = objOwner;
        if (ModelUtil.areDifferent(m_user, owner) && nameOffset != -1) {
          // Example: objOwner HR and text "create procedure p" become "create procedure "HR".p";
          // the extra 40 characters leave room for the quoted owner.
          FastStringBuffer fsb = new FastStringBuffer(text.length() + 40);
          fsb.append(text.substring(0, nameOffset));
          fsb.append(DBUtil.addDoubleQuote(objOwner));
          fsb.append('.');
          fsb.append(text.substring(nameOffset));
          sql = fsb.toString();
        }
      }
      
      // Text without REPLACE is passed as the first argument to the CREATE_TEXT query template.
      if (!replace) {
        sql = MessageFormat.format(PlSqlSupport.getQuery(m_conn, "CREATE_TEXT").getSql(), sql);
      }
      
      // Runs before the execute so the session warning settings apply to this compile.
      setWarningFlags();

      Statement stmt = null;
      ResultSetWrapper setList = null;
      try {
        try {
            stmt = m_conn.createStatement();
            // Turning off escape processing stops JDBC from rewriting brace escape syntax inside
            // the PL/SQL text.
            stmt.setEscapeProcessing(false);
            // Work around ORA-02303 by dropping the type with FORCE when configured.
            String workaroundSql = sql;
            // With the DROPTYPEFORCE setting on, the type is dropped with FORCE first, so its
            // dependents cannot block the replace.
            if ((objType == "TYPE") && DBConfig.getInstance().getBoolean("DROPTYPEFORCE")) {
                try {
                    stmt.execute("drop type " + (owner != null ? owner + "." : "") + objName + " force");
                } catch (SQLException dropEx) {
                    // The type may not exist yet; the create statement below still runs.
                    logger.log(Level.FINE, dropEx.getMessage(), dropEx);
                }
            }
            stmt.execute(workaroundSql);
        } catch(SQLException sqle) {
            // Error 2303 without that setting adds an advisory message but does not mark the
            // submit failed. Error 24344 is ignored so that compile errors are still read. Any
            // other error marks the submit failed and is rethrown to the outer catch.
            if ((sqle.getErrorCode() == 2303) && 
            !(DBConfig.getInstance().getBoolean(
                    "DROPTYPEFORCE")) && 
                objType == "TYPE") {
                result.addError(new PlSqlErrorInfo(1, 1, "ORA-02303: can't drop or replace a type with type or table dependents.  SQLDev advices setting \"Drop Type Force\" preference"));
            } else if (sqle.getErrorCode() != 24344) {
                  result.setSubmitFailed(true);
                  throw sqle;
            }
        }

        Query compileErrorsQuery = PlSqlSupport.getQuery(m_conn, "COMPILER_ERRORS");
          
        // Named parameters for the COMPILER_ERRORS query, which identify the object found in the
        // header.
        Map params = new HashMap();
        params.put("NAME", objName);
        params.put("TYPE", objType);
        params.put("OWNER", owner);
        
        
        setList = util.executeQuery(compileErrorsQuery.getSql(), params);
        ResultSet errors = setList.getResultSet();
        while (errors.next()) {
          int line = errors.getInt(1);
          int col = errors.getInt(2);
          String msg = errors.getString(3);
          String stat = errors.getString(4);

          // Any status other than ERROR is recorded as a warning.
          final boolean warn = !"ERROR".equals(stat);

          // Shift the reported line by the offset computed for the submitted text and object type
         int off = PlSqlNode.offset(sql, objType);
          
          // Each reported line is shifted by PlSqlNode.offset for the submitted text and object
          // type.
          result.addError(new PlSqlErrorInfo(line + off, col, msg, warn));
        }
        
      }catch (SQLException e){
        SQLException ce = e;
          while (ce != null) {
              result.addError(new PlSqlErrorInfo(0, 0, ce.getMessage()));
              ce = ce.getNextException();
          }
      }catch (Exception e){
        // Other exceptions are only logged, and the result goes back without entries for them.
        logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      } finally{
        // Close failures are ignored, so cleanup cannot hide the result.
        if(setList != null)
            setList.close();
        try{
          if(stmt != null)
            stmt.close();
        } catch(Exception e) {
        }
      }
      return result;
    }finally{
      // Runs on every path after the lock succeeded, including the debugger early return.
      Connections.getInstance().unlock(m_conn);
    }
  }
  
  private void setWarningFlags() {
    // Skips non-Oracle connections, and versions that do not meet the 10.1 check.
    if (!Connections.getInstance().isOracle(m_conn) || !DBUtil.checkVersion(m_conn, null, new Version("10.1"))){
      return;
    }
    PlSqlCompilerOptions options = GlobalSettings.createGlobalSettings(Preferences.getPreferences()).getPlSqlCompilerOptions();
    if (null==options){
      return;
    }
    PreparedStatement stmt = null;
    try{
      stmt = m_conn.prepareCall(PlSqlSupport.getQuery(m_conn, "WARNINGS_FLAG").getSql());
      // One call runs per warning category that has a value, binding the category name, the value
      // name and "SESSION".
      for (PlSqlCompilerOptions.WarningCategory cat: PlSqlCompilerOptions.WarningCategory.values()){
        PlSqlCompilerOptions.WarningValue val = options.getWarningValue(cat);
        if (null==val)
          continue;
        DBUtil.bind(stmt, Arrays.asList(new String[]{cat.name(), val.name(), "SESSION"}));
        stmt.execute();
      }
    }catch (SQLException e){
        // Failures are logged and never reach the caller, so compilation goes ahead with whatever
        // flags were set.
        SQLException ce = e;
          while (ce != null) {
              logger.log(Level.SEVERE, "", ce);
              ce = ce.getNextException();
          }
    }finally{
      try{
        if(stmt != null)
          stmt.close();
      } catch(Exception e) {
      }
    }
  }
}
