/*
 * Stand-in for the IDE host: a WHERE condition: either a test of one descriptor (column,
 * operator, value) or several conditions joined by AND or OR. toString() gives its SQL text.
 */
package oracle.bali.dbUI.constraint;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DataDescriptor;

public class DataConstraint {
    public static final int AND = 0;
    public static final int OR = 1;

    private final DataDescriptor _descriptor;
    private final String _operator;
    private final String _value;
    private final int _conjunction;
    private final DataConstraint[] _children;

    /** A test: descriptor operator value (value unused for IS NULL / IS NOT NULL). */
    public DataConstraint(DataDescriptor descriptor, String operator, String value) {
        _descriptor = descriptor;
        _operator = operator;
        _value = value;
        _conjunction = AND;
        _children = null;
    }

    public DataConstraint(int conjunction, DataConstraint[] children) {
        _descriptor = null;
        _operator = null;
        _value = null;
        _conjunction = conjunction;
        _children = children.clone();
    }

    public boolean isLeaf() {
        return _children == null;
    }

    public DataDescriptor getDataDescriptor() {
        return _descriptor;
    }

    public String getOperator() {
        return _operator;
    }

    public String getValue() {
        return _value;
    }

    public int getConjunction() {
        return _conjunction;
    }

    public int getChildCount() {
        return _children == null ? 0 : _children.length;
    }

    public DataConstraint getChild(int i) {
        return _children[i];
    }

    public String toString() {
        if (isLeaf()) {
            String name = _descriptor instanceof Column && ((Column)_descriptor).getTable() != null
                ? ((Column)_descriptor).getTable().getName() + "." + _descriptor.getName() : _descriptor.getName();
            return _operator.startsWith("IS") ? name + " " + _operator : name + " " + _operator + " " + _value;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _children.length; i++) {
            if (i > 0) {
                sb.append(_conjunction == OR ? " OR " : " AND ");
            }
            String s = _children[i].toString();
            sb.append(_children[i].isLeaf() ? s : "(" + s + ")");
        }
        return sb.toString();
    }
}
