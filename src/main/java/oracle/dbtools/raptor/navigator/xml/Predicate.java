package oracle.dbtools.raptor.navigator.xml;

import java.text.MessageFormat;
import java.util.EnumSet;
import java.util.Set;

public enum Predicate {
    EQ("="), NOT_EQ("<>"), LIKE("LIKE"), NOT_LIKE("NOT LIKE"),
    LT("<"), GT(">"), LT_EQ("<="), GT_EQ(">="),
    /**
     * Binds two variables, named by suffixing _0 and _1 to the bind name; for example bind X gives
     * "c BETWEEN :X_0 AND :X_1".
     */
    BETWEEN("BETWEEN") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_BETWEEN;
        }

        // count of bind variables needed
        public int getArgCount() {
            return 2;
        }
    },
    NOT_BETWEEN("NOT BETWEEN") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_BETWEEN;
        }

        // count of bind variables needed
        public int getArgCount() {
            return 2;
        }
    },
    IN("IN"), NOT_IN("NOT_IN"),
    /**
     * No bind variable: for example column c gives "c IS NULL".
     */
    NULL("IS NULL") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_NULL;
        }

        // count of bind variables needed
        public int getArgCount() {
            return 0;
        }
    },
    NOT_NULL("IS NOT NULL") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_NULL;
        }

        // count of bind variables needed
        public int getArgCount() {
            return 0;
        }
    },
    // Note: COMPLEX is a dummy; it has no fragment format or argument count.
    COMPLEX(" ") {
        protected String getFragmentFormat(boolean insensitive) {
            throw new RuntimeException("VT: N/A");
        }

        // count of bind variables needed
        public int getArgCount() {
            throw new RuntimeException("VT: N/A");
        }
    };

    private String _label;

    private static final String PATTERN_STANDARD = "{0} {1} :{2}";
    /**
     * Both sides are upper-cased so text comparisons ignore case.
     */
    private static final String PATTERN_STANDARD_INSENSITIVE = "UPPER({0}) {1} (UPPER(:{2}))";
    private static final String PATTERN_BETWEEN = "{0} {1} :{2}_0 AND :{2}_1";
    private static final String PATTERN_NULL = "{0} {1}";

    Predicate(String label) {
        _label = label;
    }

    public String toString() {
        return _label;
    }

    /**
     * Return a MessageFormat pattern used to generate the SQL fragment. The value for {0} is the column name, {1} is the predicate function, and
     * {2} is the bind variable name. NOTE the BETWEEN and NULL predicates override this to return a pattern appropriate for use when two or
     * zero bind variables are required, respectively
     */
    protected String getFragmentFormat(boolean ignoreCase) {
        return ignoreCase ? PATTERN_STANDARD_INSENSITIVE : PATTERN_STANDARD;
    }

    /**
     * Return the SQL fragment expressing the predicate applied to the column with bind variable. For example, for the EQ predicate and the
     * column "salary" and bind "SAL", this might return "salary = :SAL". The bind variable name can be used to locate the value to be applied in
     * an input.
     *
     * @param column      the name of the column (the left hand side of the predicate)
     * @param bindVariable the name of the bind variable (the right hand side of the predicate)
     * @return the SQL fragment; suitable for embedding in a query
     */
    public String getSQLFragment(String column, String bindVariable) {
        return getSQLFragment(column, bindVariable, false);
    }
    /**
     * isCharColumn picks the case-insensitive pattern. The BETWEEN and NULL forms ignore it, so
     * they stay case-sensitive.
     */
    public String getSQLFragment(String column, String bindVariable, boolean isCharColumn) {
        if (this == COMPLEX) {
            return column;
        }
        // uses "this" to get the label when formatting the pattern
        return MessageFormat.format(getFragmentFormat(isCharColumn), new Object[]{column, _label, bindVariable});
    }

    /**
     * Similar to getSQLFragment(), this returns the SQL fragment expressing the predicate applied to a column with bind variable. The difference
     * is that the date column is wrapped in TO_CHAR, except for the BETWEEN and NOT_BETWEEN predicates.
     *
     * @param column      the name of the column (the left hand side of the predicate)
     * @param bindVariable the name of the bind variable (the right hand side of the predicate)
     * @return the SQL fragment; suitable for embedding in a query
     */
    public String getDateSQLFragment(String column, String bindVariable) {
        // BETWEEN keeps the raw date column so bounds compare as dates. Other operators compare
        // TO_CHAR text and never use the case-insensitive form.
        String newColumn = "TO_CHAR(" + column + ")";
        if (_label.equals(Predicate.BETWEEN._label) || 
            _label.equals(Predicate.NOT_BETWEEN._label))
            return getSQLFragment(column, bindVariable);
        else
            return MessageFormat.format(getFragmentFormat(false), new Object[]{newColumn, _label, bindVariable});
    }

    /**
     * Return the number of bind variable operands needed. While all predicates need to right hand side secondary value (e.g. the pattern of the
     * LIKE, the value "33" of "> 33"), some must have two distinct operands (a lower and upper of the BETWEEN) and NULL and NOT_NULL do not need
     * any operand at all.
     */
    public int getArgCount() {
        return 1;
    }

    public static final Set<Predicate> NUMBER_PREDICATES = EnumSet.of(EQ, Predicate.NOT_EQ, LT, GT, LT_EQ, GT_EQ, BETWEEN, NOT_BETWEEN);
    public static final Set<Predicate> CHAR_PREDICATES = EnumSet.of(EQ, Predicate.NOT_EQ, LIKE, NOT_LIKE);
    /**
     * Dates allow the same operators as numbers, in a separate copy that can be changed
     * independently.
     */
    public static final Set<Predicate> DATE_PREDICATES = EnumSet.copyOf(NUMBER_PREDICATES);
    public static final Set<Predicate> COMPLEX_PREDICATES = EnumSet.of(COMPLEX);

}
