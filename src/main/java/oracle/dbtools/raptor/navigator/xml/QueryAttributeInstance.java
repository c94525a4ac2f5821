/*
 * Pairs one query parameter with a predicate, a value array and a case-sensitivity flag, and turns
 * them into a SQL fragment for that parameter. The one-argument constructor picks defaults and
 * delegates to the four-argument one. getSQLFragment then chooses which Predicate method to call
 * from the parameter's type string.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.query.QueryParameter;

public class QueryAttributeInstance {
    public QueryAttributeInstance(QueryParameter param) {
        // NUMBER and DATE parameters default to EQ and every other type to LIKE, so a VARCHAR2
        // parameter starts as LIKE. The default values are a single empty string, and matching is
        // not case sensitive.
        this(param,
            "NUMBER".equals(param.getType()) || "DATE".equals(param.getType()) ?
                Predicate.EQ :
                Predicate.LIKE, new String[] { "" }, false);
    }

    public QueryAttributeInstance(QueryParameter param, Predicate pred, String[] values, boolean caseSensitive) {
        m_param = param;
        m_pred = pred;
        m_values = values;
        m_caseSensitive = caseSensitive;
    }

    /**
     * The flag is inverted on the way out: with m_caseSensitive false, the third argument is true.
     * The stored values are not used in building the fragment.
     */
    public String getSQLFragment(String dbName) {
        String type = m_param.getType();
        if ("NUMBER".equals(type))
            return m_pred.getSQLFragment(m_param.getName(), dbName);
        else if ("DATE".equals(type))
            return m_pred.getDateSQLFragment(m_param.getName(), dbName);
        else
            return m_pred.getSQLFragment(m_param.getName(), dbName, !m_caseSensitive);
    }

    public QueryParameter getAttribute() {
        return m_param;
    }

    public void setAttribute(QueryParameter param) {
        m_param = param;
    }

    public String getType() {
        return m_param.getType();
    }

    public String[] getValues() {
        return m_values;
    }

    public void setValues(String[] values) {
        m_values = values;
    }

    public Predicate getPredicate() {
        return m_pred;
    }

    public void setPredicate(Predicate pred) {
        m_pred = pred;
    }

    public void setCaseSensitive(boolean b) {
        m_caseSensitive = b;
    }

    public boolean isCaseSensitive() {
        return m_caseSensitive;
    }

    private QueryParameter m_param;
    private Predicate m_pred;
    private String[] m_values;
    private boolean m_caseSensitive;
}
