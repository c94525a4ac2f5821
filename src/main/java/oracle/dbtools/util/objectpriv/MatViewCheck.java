/*
 * Materialized view alter check; the one privilege fills both PRIV1 and PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class MatViewCheck extends PrivCheck {

    @Override
    protected String getPrimaryPrivilegeName() {
        return "ALTER ANY MATERIALIZED VIEW"; //$NON-NLS-1$
    }
    
}
