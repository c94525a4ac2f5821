/*
 * View alter check binding two distinct privileges, the first as PRIV1 and the second as PRIV2.
 */
package oracle.dbtools.util.objectpriv;

class ViewCheck extends PrivCheck
{

  @Override
  protected String getPrimaryPrivilegeName()
  {
    return "CREATE ANY VIEW";
  }

  @Override
  protected String getSecondaryPrivilegeName()
  {
    return "ALTER ANY VIEW";
  }



}
