/*
 * Index alter check; PrivCheck binds this one privilege as both PRIV1 and PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class IndexCheck extends PrivCheck {

    @Override
    protected String getPrimaryPrivilegeName() {
        return "ALTER ANY INDEX"; //$NON-NLS-1$
    }
    
}
