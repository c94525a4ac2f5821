/*
 * Alter check shared by packages, package bodies, procedures and functions, with one privilege as
 * PRIV1 and PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class PlSqlCheck extends PrivCheck
{

  @Override
  protected String getPrimaryPrivilegeName()
  {
    return "ALTER ANY PROCEDURE";
  }
  
}
