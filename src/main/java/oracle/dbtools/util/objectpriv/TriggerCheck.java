/*
 * Trigger alter check; the one privilege fills both PRIV1 and PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class TriggerCheck extends PrivCheck
{

  @Override
  protected String getPrimaryPrivilegeName()
  {
    return "ALTER ANY TRIGGER";
  }
  
}
