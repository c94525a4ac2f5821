/*
 * Names the privilege PrivCheck binds as PRIV1 and PRIV2 for directories.
 */
package oracle.dbtools.util.objectpriv;

class DirectoryCheck extends PrivCheck {

    @Override
    protected String getPrimaryPrivilegeName() {
        return "CREATE ANY DIRECTORY"; //$NON-NLS-1$
    }
    
}
