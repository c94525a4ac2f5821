/*
 * Adapts a database Relation, optionally tied to a RelationUsage from a query's FROM clause, to
 * the diagram Table type that the view builder draws. Column, primary-key and unique-key wrappers
 * are built lazily by checkInit on the first column or key access and reused afterwards. The usage
 * can be swapped through setRelationUsage, as ViewBuilderScrollPane.reconstruct does, without
 * rebuilding the columns, and it decides what getName and getFromObject return.
 */
package oracle.dbtools.raptor.queryBuilder.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.db.Table;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.RelationUsage;

/**
 * Wrapper class for tables to allow tracking state 
 * of ViewBuilderModel
 */
public class TableWrapper extends Table {
    private Relation   _relation;
    private RelationUsage _usage;
    private List<ColumnWrapper> _colList;
    private List<ColumnWrapper> _pkColList;
    private List<ColumnWrapper> _ukColList;
    
    
    /**
     * Constructs TableWrapper
     * @param r Relation
     */
    public TableWrapper(Relation r) {
        // Built without a query usage, so getFromObject returns null and getName gives the
        // relation's own name until setRelationUsage is called.
        _relation = r;
        _usage = null;
    }
    
    /**
     * Constructs TableWrapper
     * @param ru RelationUsage
     * @throws DBException if the usage's object ID cannot be resolved
     */
    public TableWrapper(RelationUsage ru) throws DBException {
        _usage = ru;
        // Resolving the usage's object ID gives the relation whose columns are wrapped; the result
        // is cast to Relation.
        _relation = (Relation)ru.getObjectID().resolveID();
    }
    
    /**
     * Builds the column wrappers once and reuses them. A Column-to-wrapper map gives constraint
     * columns the same wrapper objects as the column list, so a primary key column is the
     * identical object returned by getColumn.
     */
    private void checkInit() {
        ColumnWrapper cw;
        if (_colList == null || _pkColList == null) {
            _colList = new ArrayList<ColumnWrapper>();
            Map<Column, ColumnWrapper> cm = new HashMap<Column, ColumnWrapper>();
            Column[] cols = getRelation().getColumns();
            for (int i = 0; i < cols.length; i++) {
                cw = new ColumnWrapper(this, cols[i]);
                _colList.add(cw);
                cm.put(cols[i], cw);
            }
            _pkColList = new ArrayList<ColumnWrapper>();
            _ukColList = new ArrayList<ColumnWrapper>();

            Constraint[] constraints = getRelation().getConstraints();
            String constraintType;
            for (int i = 0; i < constraints.length; i++) {
                constraintType = constraints[i].getConstraintType();
                // Constraints are told apart by their type string; types other than primary and
                // unique keys are ignored, and the columns of every unique constraint are appended
                // to one shared list.
                if (constraintType.equals("PKConstraint")) {
                    for (Column c : ((PKConstraint)constraints[i]).getColumns())  {
                        _pkColList.add(cm.get(c));
                    }
                }
                else if (constraintType.equals("" + "UniqueConstraint")) {
                    for (Column c : ((UniqueConstraint)constraints[i]).getColumns())  {
                        _ukColList.add(cm.get(c));
                    }
                }
            }
        }
    }
    
    /**
     * Returns Relation
     * @return Relation
     */
    public Relation getRelation() {
        return _relation;
    }

    /**
     * Returns FromObject
     * @return FromObject
     */
    public FromObject getFromObject() {
        // The FROM entry is the usage's parent in the query tree.
        return _usage != null ? (FromObject)_usage.getParent() : null;    
    }
    
    /**
     * Sets FromObject
     * @param f FromObject
     */
    public void setFromObject(FromObject f) {
        if (f.getExpression() instanceof RelationUsage) {
            setRelationUsage((RelationUsage)f.getExpression());
        }
    }

    /**
     * Returns RelationUsage
     * @return RelationUsage
     */
    public RelationUsage getRelationUsage() {
        return _usage;
    }
    
    /**
     * Sets RelationUsage
     * @param u RelationUsage
     */
    public void setRelationUsage(RelationUsage u) {
        _usage = u;
    }

    @Override
    public oracle.bali.dbUI.db.Column getColumn(int i)
    {
      checkInit();
      return _colList.get(i);
    }

    @Override
    public int getColumnCount()
    {
      checkInit();
      return _colList.size();
    }

    public String getDisplayName(Locale l)
    {
      return getRelation().getName();
    }

    public int getForeignKeyCount()
    {
      checkInit();
      return 0;
    }

    public Relationship getForeignKey(int i)
    {
      //TODO implement
      return null;    
    }

    public Relationship getForeignKey(DBObjectID dbObjectId)
    {
      //TODO implement
      return null;
    }

    @Override
    public String getName()
    {
        // With a usage, the name is the FROM entry's name, which the diagram shows in place of the
        // relation name.
        if (getRelationUsage() != null) {
            return ((FromObject)getRelationUsage().getParent()).getName();
        } else {
            return getRelation().getName();
        }
    }

    public oracle.bali.dbUI.db.Column getPrimaryKey(int i) {
        checkInit();
        return _pkColList.get(i);
    }

    public int getPrimaryKeyCount()
    {
      checkInit();
      return _pkColList.size();
    }

    @Override
    public Schema getSchema()
    {
      //TODO implement
      return null;
    }

    public oracle.bali.dbUI.db.Column getUniqueKey(int i) {
        checkInit();
        return _ukColList.get(i);
    }

    public int getUniqueKeyCount() {
        checkInit();
        return _ukColList.size();
    }
}
