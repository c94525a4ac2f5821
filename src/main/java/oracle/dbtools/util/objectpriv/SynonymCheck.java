/*
 * Synonym alter check; PrivCheck binds this privilege as PRIV1 and PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class SynonymCheck extends PrivCheck {

	@Override
	protected String getPrimaryPrivilegeName() {
		return "CREATE ANY SYNONYM"; //$NON-NLS-1$
	}
}
