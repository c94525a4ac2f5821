/*
 * Builds SELECT text from the query builder's chosen columns, its joins (Relationships, some
 * marked by OuterJoin) and a DataConstraint tree. getSQLString first collects the distinct tables,
 * then writes the select list and the from list. It then gathers one condition per joined column
 * pair, plus the constraint, and joins them under WHERE with "and". Identifiers are quoted through
 * Service.addDoubleQuote.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.dbtools.util.Service;

/**
 * Writes the query a query builder describes: the chosen columns, the tables they and the joins
 * come from, the join conditions (outer joins in the (+) form) and the WHERE condition.
 */
public class SQLGenerator {
    private String _connName;

    protected SQLGenerator() {
    }

    /**
     * Returns a new generator on each call, so no state is shared between builders.
     */
    public static SQLGenerator getSQLGenerator() {
        return new SQLGenerator();
    }

    /** The connection the query is for. */
    public void setConnName(String connName) {
        _connName = connName;
    }

    public String getSQLString(Column[] columns, DataConstraint constraint, Relationship[] relationships,
                               OuterJoin[] joins) {
        // Tables keep first-seen order: the tables of the columns first, then both sides of each
        // relationship. This order becomes the FROM order.
        List<Table> tables = new ArrayList<Table>();
        for (Column c : columns) {
            add(tables, c.getTable());
        }
        for (Relationship r : relationships) {
            add(tables, r.getColumn(0).getTable());
            add(tables, r.getReferencedColumn(0).getTable());
        }
        if (tables.isEmpty()) {
            // With no columns and no joins there is no table to select from, so the result is
            // empty text rather than a partial statement.
            return ""; //$NON-NLS-1$
        }
        StringBuilder sql = new StringBuilder("select \t"); //$NON-NLS-1$
        for (int i = 0; i < columns.length; i++) {
            sql.append(i > 0 ? ",\n\t" : "").append(name(columns[i])); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Tables can exist without chosen columns, for example when only a join is drawn; then the
        // query selects *.
        if (columns.length == 0) {
            sql.append('*');
        }
        sql.append("\nfrom\t"); //$NON-NLS-1$
        for (int i = 0; i < tables.size(); i++) {
            Table t = tables.get(i);
            sql.append(i > 0 ? ",\n\t" : ""); //$NON-NLS-1$ //$NON-NLS-2$
            // The schema prefix is written only when both the schema and its name are non-null.
            if (t.getSchema() != null && t.getSchema().getName() != null) {
                sql.append(Service.addDoubleQuote(t.getSchema().getName())).append('.');
            }
            sql.append(Service.addDoubleQuote(t.getName()));
        }
        List<String> conditions = new ArrayList<String>();
        for (Relationship r : relationships) {
            int outer = outerJoinType(r, joins);
            for (int k = 0; k < r.getColumnCount(); k++) {
                // The (+) marks the side that may have no match. With a LEFT outer join of
                // EMP.DEPTNO to DEPT.DEPTNO the condition is "EMP"."DEPTNO" = "DEPT"."DEPTNO"(+);
                // RIGHT puts it after "EMP"."DEPTNO". A key of two columns gives two conditions.
                conditions.add(name(r.getColumn(k)) + (outer == OuterJoin.RIGHT ? "(+)" : "") //$NON-NLS-1$ //$NON-NLS-2$
                               + " " + Relationship.getOperator(r.getRelationshipType()) + " " //$NON-NLS-1$ //$NON-NLS-2$
                               + name(r.getReferencedColumn(k)) + (outer == OuterJoin.LEFT ? "(+)" : "")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        if (constraint != null) {
            String where = condition(constraint);
            if (where.length() > 0) {
                // A compound constraint that follows join conditions is wrapped in parentheses so
                // that its "or" does not mix with the joining "and"s: with a join present, a or b
                // becomes join and (a or b).
                conditions.add(conditions.isEmpty() || constraint.isLeaf() ? where : "(" + where + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        for (int i = 0; i < conditions.size(); i++) {
            // The first condition opens WHERE and every later one is prefixed with "and".
            sql.append(i == 0 ? "\nwhere \t" : "\n and \t").append(conditions.get(i)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return sql.toString();
    }

    private static void add(List<Table> tables, Table t) {
        // Skips null tables and tables already listed, compared with equals.
        if (t != null && !tables.contains(t)) {
            tables.add(t);
        }
    }

    private static String name(DataDescriptor d) {
        // A column with a table is written as "T"."C"; any other descriptor is written as its
        // quoted name alone.
        if (d instanceof Column && ((Column)d).getTable() != null) {
            return Service.addDoubleQuote(((Column)d).getTable().getName()) + "." + Service.addDoubleQuote(d.getName()); //$NON-NLS-1$
        }
        return Service.addDoubleQuote(d.getName());
    }

    /** OuterJoin.LEFT or RIGHT when the relationship is an outer join, else -1. */
    private static int outerJoinType(Relationship r, OuterJoin[] joins) {
        // Matches by identity with the relationship object, and the first match wins; null joins
        // or no match gives -1, which writes no (+).
        if (joins != null) {
            for (OuterJoin j : joins) {
                if (j.getRelationship() == r) {
                    return j.getType();
                }
            }
        }
        return -1;
    }

    private static String condition(DataConstraint c) {
        if (c.isLeaf()) {
            String op = c.getOperator();
            // Operators starting with IS, such as IS NULL or IS NOT NULL, take no value. For
            // others the value is written as it is after the operator: column SAL of EMP, ">" and
            // 100 give "EMP"."SAL" > 100.
            boolean noValue = op != null && op.toUpperCase().startsWith("IS"); //$NON-NLS-1$
            return name(c.getDataDescriptor()) + " " + op + (noValue || c.getValue() == null ? "" : " " + c.getValue()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < c.getChildCount(); i++) {
            DataConstraint child = c.getChild(i);
            // Nested groups are parenthesized and this node's conjunction goes between every pair
            // of children: an AND node over leaf a and an OR node of b and c gives a and (b or c).
            String text = child.isLeaf() ? condition(child) : "(" + condition(child) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            sb.append(i > 0 ? (c.getConjunction() == DataConstraint.OR ? " or " : " and ") : "").append(text); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return sb.toString();
    }
}
