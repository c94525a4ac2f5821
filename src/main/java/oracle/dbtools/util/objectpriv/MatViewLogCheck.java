/*
 * Registered for materialized view logs, it reuses MatViewCheck's privilege check unchanged.
 */
package oracle.dbtools.util.objectpriv;

class MatViewLogCheck extends MatViewCheck {
}
