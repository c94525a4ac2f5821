/*
 * Sequence alter check; the one privilege fills both PRIV1 and PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class SequenceCheck extends PrivCheck
{

  @Override
  protected String getPrimaryPrivilegeName()
  {
    return "ALTER ANY SEQUENCE"; //$NON-NLS-1$
  }
  
}
