/*
 * Shows SQL text and moves it between the text pane and the query builder held in the parent UI's
 * context map under "builder". updateSql writes the builder's current SQL into the pane.
 * updateBuilder parses the pane text into a new builder, using the context's "schema" and
 * "provider" entries, and stores it back under the same key.
 */
package oracle.dbtools.raptor.queryBuilder.component;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;

import oracle.dbtools.raptor.queryBuilder.QueryBuilderUI;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;

/**
 * Text area for editing SQL.
 */
public class SQLTextArea extends JTextArea {
    QueryBuilderUI _parent;
    
    /**
     * Constructs SQLTextArea
     * @param ui entrance class
     */
    public SQLTextArea(QueryBuilderUI ui) {
        _parent = ui;
        setEditable(true);
    }

    /**
     * Update SQL statement (generated from QueryBuilder) displayed in 
     * SQL pane
     */
    public void updateSql() {
        // Needs a "builder" entry in the context, and replaces the pane's whole text, including
        // anything the user has typed.
        setText(getQueryBuilder().getSQLQuery().getSQLText());
    }
    
    /**
     * Update QueryBuilder using SQL from pane.
     */
    public void updateBuilder() {
        String sql = getText();
        try {
            Schema schema = (Schema) 
                _parent.getContext().get("schema");
            SQLQueryBuilder exp =
                SQLQueryBuilderFactory.createBuilder(getDBObjectProvider(), 
                                                     schema,
                                                     sql);
            // The builder is stored only when parsing succeeds; on a SQLQueryException the earlier
            // builder stays in the context, so callers such as reconstruct keep working from the
            // last query that parsed.
            _parent.getContext().put("builder", exp);
        } catch (SQLQueryException e) {
            // The log message is the exception's first stack frame, with the exception attached.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), 
                                                                            e);
        }
    }
    
    private SQLQueryBuilder getQueryBuilder() {
        return (SQLQueryBuilder) _parent.getContext().get("builder");
    }

    private DBObjectProvider getDBObjectProvider() {
        return (DBObjectProvider) _parent.getContext().get("provider");
    }
}
