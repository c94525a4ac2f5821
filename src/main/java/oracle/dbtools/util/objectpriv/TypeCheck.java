/*
 * Type alter check; PrivCheck binds this privilege as PRIV1 and PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class TypeCheck extends PrivCheck
{

  @Override
  protected String getPrimaryPrivilegeName()
  {
    return "ALTER ANY TYPE";
  }
  
}
