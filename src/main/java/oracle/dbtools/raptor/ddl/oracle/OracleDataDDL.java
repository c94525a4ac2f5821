/*
 * Produces a table's rows as INSERT statements framed by comment banners. doGetDDL builds a select
 * over the schema-qualified table, adds the optional filter and hands the query to an
 * InsertFormatter. Banner text goes through write, which sends it to the inherited writer _out
 * when one is set and otherwise collects it in _sb. Script requests take the same path.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.format.InsertFormatter;
import oracle.dbtools.raptor.format.SQLFormatterWrapper;
import oracle.dbtools.raptor.utils.DBObject;

public class OracleDataDDL extends OracleObjectDDL
{
/**
 * Created on the first buffered write and never cleared here, so a later call on the same instance
 * returns the text of earlier calls as well.
 */
private StringBuilder _sb = null;
    public OracleDataDDL()
    {
        super();
    }

    private void write(String s) {
      try {
        if (_out!=null) {
            _out.write(s);
            _out.flush();
        } else {
          if (_sb==null)
            _sb= new StringBuilder();
          _sb.append(s);
        }
    } catch (IOException e) {
            // A failed write drops that piece and processing continues.
            return;
    }
  }
  

    protected Map<String, String> getObjectBinds(String owner, String name){
        // Built from scratch rather than from the parent's binds: it holds only OWNER and
        // TYPE=TABLE, and the name argument is not used.
        Map<String, String> binds = new HashMap<String, String>();
        binds.put("OWNER", owner);
        binds.put("TYPE", "TABLE");
        return binds;
    }

    public String doGetDDL(DBObject dbObject)
    {
        return doGetDDL(dbObject,(IRaptorTaskProgressUpdater)null);
    }

    public String doGetDDL(DBObject dbObject, IRaptorTaskProgressUpdater updater)
    {
        InsertFormatter form = new InsertFormatter();
        String NEWLINE =getTerm();
        
        // The INSERT target is schema-qualified only when the format asks for the schema, while
        // the select below always reads the schema-qualified table.
        if (!_format.getSchema())
            form.setTableName(DBUtil.addDoubleQuote(dbObject.getObjectName()));
        else
            form.setTableName(DBUtil.addDoubleQuote(dbObject.getSchemaName()) + "." + DBUtil.addDoubleQuote(dbObject.getObjectName()));

        // "where 1=1" lets a filter be appended with a plain " and "; a filter of ID > 5 gives
        // "... where 1=1  and ID > 5".
        String sql = "select * from " + DBUtil.addDoubleQuote(dbObject.getSchemaName()) + "." + DBUtil.addDoubleQuote(dbObject.getObjectName()) + " where 1=1 ";
        String filterClause = null;
        if (getFilter() != null)
        {
            sql += " and " + getFilter();
            filterClause = "--   FILTER = " + getFilter()+NEWLINE;
        }
        else
        {
           filterClause = "--   FILTER = none used"+NEWLINE;

        }
        SQLFormatterWrapper sqfw=new SQLFormatterWrapper(dbObject.getConnectionName(), sql);
        form.setDataProvider(sqfw);
        try
        {   

            write(NEWLINE+"---------------------------------------------------"+NEWLINE);
            write("--   DATA FOR TABLE "+dbObject.getObjectName()+NEWLINE);
            write(filterClause);
            write("---------------------------------------------------"+NEWLINE);
            // Rows are printed straight to _out, not through write, so the string built in _sb
            // holds only the banners.
            form.print(_out,updater);
            write(NEWLINE+"---------------------------------------------------"+NEWLINE);
            write("--   END DATA FOR TABLE "+dbObject.getObjectName()+NEWLINE);
            write("---------------------------------------------------"+NEWLINE);
        }
        finally
        {
            // always release the formatter
            form.close();
        }
        // An empty string comes back when every piece went to _out.
        return _sb!=null ? _sb.toString() : "";
    }

    public String doGetDDLScript(DBObject dbObject)
    {
        return doGetDDLScript(dbObject, (IRaptorTaskProgressUpdater) null);
    }

    public String doGetDDLScript(DBObject dbObject, IRaptorTaskProgressUpdater updater)
    {
        return doGetDDL(dbObject,updater);
    }

}
