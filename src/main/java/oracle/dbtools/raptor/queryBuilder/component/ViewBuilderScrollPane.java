/*
 * Scrolls a ViewBuilder diagram and keeps its tables and column selections in line with the SQL in
 * the parent UI's SQL text area. reconstruct drives the sync: it makes the text area reparse its
 * SQL into the context "builder", then removes, refreshes or adds TableWrapper entries on the
 * diagram, calling updateColumns for each one it keeps or adds. parseSQL runs a separate PL/SQL
 * parse of the same text and lists any syntax errors in an error dialog. The two exists helpers
 * match tables by schema and table name.
 */
package oracle.dbtools.raptor.queryBuilder.component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.queryBuilder.Messages;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderUI;
import oracle.dbtools.raptor.queryBuilder.model.ColumnWrapper;
import oracle.dbtools.raptor.queryBuilder.model.TableWrapper;
import oracle.ide.Ide;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Relation;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.RelationUsage;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SynonymUsage;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.syntax.SqlDriver;

public class ViewBuilderScrollPane extends JScrollPane {
    private ViewBuilder _vb;
    private QueryBuilderUI _parent;

    public ViewBuilderScrollPane(QueryBuilderUI p, ViewBuilder vb) {
        super(vb);
        _vb = vb;
        _parent = p;
    }

    public void parseSQL() {
        PlsqlParser.ParsingOptions po = new PlsqlParser.ParsingOptions();
        po.inputType = 16;
        int kind = 16;
        SqlDriver parser = new SqlDriver();
        String sqlText = _parent.getSqlTextArea().getText();
        TextBuffer tb = TextBufferFactory.createReadTextBuffer(sqlText);
        parser.setTextBuffer(tb);

        // The returned root carries both the parse errors and the parsed units.
        PlsqlRoot pr = parser.qcpidrv(0);

        PlsqlError[] errors = pr.getErrors();
        if (errors != null && errors.length > 0) {
            int i, l;
            PlsqlError pe;
            StringBuilder sb = new StringBuilder();
            String errorMessage;
            int errorStart;
            int treeKind;

            // Each error becomes one line with its message and start offset, so the dialog lists
            // them all at once; the method then returns without looking at the units.
            for (i = 0, l = errors.length; i < l; ++i) {
                pe = errors[i];
                errorMessage = pe.getErrorMessage();
                errorStart = pe.getStartOffset();
                treeKind = pe.getTreeKind();

                sb.append("ERROR: " + errorMessage +
                          Messages.getString("ViewBuilderScrollPane.1") + errorStart + "\n");
            }

            MessageDialog.error(Ide.getMainWindow(), sb.toString(),
                                Messages.getString("ViewBuilderScrollPane.0"),
                                "f1_errsqlparse");
            return;
        }
        for (int i = 0; i < pr.getUnits().length; i++) {
            SqlExpression se =
                (SqlExpression) pr.getUnits()[i];
            if (se instanceof SqlQbcdef) {
                if (tabExistsInDiagram(se)) {
                }

            }
        }
    }

    /**
     * Returns true when any parsed unit names the same schema user and table as the diagram table;
     * the loop does not stop early, so every unit is scanned. Names compare with equals, so case
     * must match exactly.
     */
    public boolean tabExistsInSql(Table ct, PlsqlRoot pr) {
        //        check if diagram table exists in sql
        boolean existsInSql = false;
        String userName = ct.getSchema().getName();
        String tableName = ct.getName();
        String prUserName;
        String prTableName;
        SqlExpression[] units = (SqlExpression[]) pr.getUnits();
        int i;
        for (i = 0; i < units.length; i++) {
            SqlExpression se = units[i];
            prUserName = se.getColumnUserName();
            prTableName = se.getColumnTableName();
            if ((prUserName.equals(userName) && prTableName.equals(tableName))) {
                existsInSql = true;
            }
        }
        return existsInSql;
    }

    /**
     * Linear scan of the diagram's tables by exact schema and table name, stopping at the first
     * match.
     */
    public boolean tabExistsInDiagram(SqlExpression se) {
        //        check if table exist in diagram
        boolean existsInDiagram = false;
        String prUserName = se.getColumnUserName();
        String prTableName = se.getColumnTableName();
        String ctUserName;
        String ctTableName;
        Table[] tables = _vb.getTables();
        for (int i = 0; !existsInDiagram && i < tables.length; i++) {
            ctUserName = tables[i].getSchema().getName();
            ctTableName = tables[i].getName();
            if (prUserName.equals(ctUserName) &&
                prTableName.equals(ctTableName)) {
                existsInDiagram = true;
            }

        }
        return existsInDiagram;
    }
    
    /**
     * Update ViewBuilder and add or remove view items to make ViewBuilder reflect
     * SQLQueryBuilder query ("builder" in the context).
     */
    public void reconstruct() {
        
        try {
            // Reparses the pane first so that the builder read next reflects the current text; if
            // that parse fails, the earlier builder is used.
            _parent.getSqlTextArea().updateBuilder();
            SQLQueryBuilder builder = (SQLQueryBuilder)_parent.getContext().get("builder");
            
            // Keys each FROM entry by the ID of the object it reads, so diagram tables can be
            // matched by relation ID; a synonym is keyed by the ID of the object it refers to. Two
            // FROM entries over one object, as in a self-join, share a key, and the later one
            // wins.
            Map<DBObjectID, FromObject>  m = new HashMap<DBObjectID, FromObject>();
            for (FromObject fo : builder.listAllFromObjects()) {
                if (fo.getExpression() instanceof RelationUsage) {
                    m.put(((RelationUsage)fo.getExpression()).getObjectID(), fo);
                } else if (fo.getExpression() instanceof SynonymUsage) {
                    // synonym? -> Relation
                    m.put(((SynonymUsage)fo.getExpression()).getReferencedObject().getID(), fo);
                }
            }
            
            TableWrapper tw;
            TableWrapper tw1;
            TableWrapper tw2;
            FromObject    fo;
            
            // Each diagram table is either removed, when its relation has no FROM entry, or
            // refreshed, and its entry leaves the map so only new tables remain for the next loop.
            // Example: the diagram has EMP and DEPT and the query reads EMP and SALGRADE; DEPT is
            // removed, EMP is refreshed and SALGRADE is added.
            Table[] tables = _vb.getTables();
            for (int i = 0; i < tables.length; i++) {
                tw      = (TableWrapper)tables[i];
                Relation r = tw.getRelation();
                fo      = m.get(r.getID());
                if (fo == null) {
                    _vb.removeTable(tw);
                    continue;
                }
                // An entry keyed through a synonym is not a RelationUsage, so the table keeps its
                // current usage.
                if (fo.getExpression() instanceof RelationUsage) {
                    tw.setRelationUsage((RelationUsage)fo.getExpression());
                    updateColumns(tw);
                }
                m.remove(r.getID());
            }
            
            // add all the tables that became part
            // of the SQLQueryBuilder
            for (DBObjectID id : m.keySet()) {
                fo = m.get(id);
                // Synonym entries are not drawn as new tables, because a TableWrapper is built
                // only from a RelationUsage.
                if (!(fo.getExpression() instanceof RelationUsage)) {
                    continue;
                }
                // The constructor resolves the object ID and can throw DBException, which the
                // catch below logs, ending the pass.
                tw = new TableWrapper((RelationUsage)fo.getExpression());
                _vb.addTable(tw, false);
                updateColumns(tw);
            }
        } catch(Exception ex) {
            // Any failure is logged at WARNING, and the diagram stays as far as the loops got.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
        }
    }

    /**
     * Marks which of the table's columns the query uses. Column usages that depend on the table's
     * FROM entry are collected by column ID, and each column is then selected when it has a usage,
     * with its usage set or cleared.
     */
    private void updateColumns(TableWrapper tw) {
        SQLQueryBuilder builder = (SQLQueryBuilder)_parent.getContext().get("builder");
        ColumnWrapper cw;
        ColumnUsage   cu;
        SQLFragment[]  sf = builder.getDependentObjects(tw.getFromObject());
        Map<DBObjectID, ColumnUsage> cf = new HashMap<DBObjectID, ColumnUsage>();

        for (SQLFragment sqlFragment : sf) {
          if (sqlFragment instanceof ColumnUsage) {
              cf.put(((ColumnUsage)sqlFragment).getObjectID(),
                     (ColumnUsage)sqlFragment);
          }
        }
        // column asterix ?
        if (builder.getSQLQuery().getSelectObjects().length > 0 &&
            builder.getSQLQuery().getSelectObjects()[0].getExpression().getSQLText().equals("*")) {
            // When the first select item is written as *, every column is selected and the
            // columns' usages are left unchanged. Only the first item is tested, so SELECT *, x
            // matches and SELECT x, * does not.
            for (int i = 0; i < tw.getColumnCount(); i++) {
                _vb.setColumnSelected(tw.getColumn(i), true);
            }
        } else {
        // Example: for a table with columns A, B and C and the query SELECT A, A is selected with
        // its usage, while B and C are deselected and their usages set to null.
        for (int i = 0; i < tw.getColumnCount(); i++) {
            cw = (ColumnWrapper)tw.getColumn(i);
            cu = cf.get(cw.getColumn().getID());
            _vb.setColumnSelected(cw, cu != null);
            cw.setColumnUsage(cu);
            if (cu != null) {
                cf.remove(cw.getColumn().getID());
            }
        } 
        }
    }
}
