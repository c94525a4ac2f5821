/*
 * Lists the Oracle connection types offered by the panel's type combo, each showing a fixed or
 * localized label through toString.
 */
package oracle.dbtools.raptor.connections;

import oracle.dbtools.raptor.Messages;

public enum OracleConnectionType {

  BASIC(Messages.getString("OracleConnectionType.0")), TNS("TNS"), LDAP("LDAP"), ADVANCED(Messages.getString("OracleConnectionType.3")), BEQUEATH(Messages.getString("OracleConnectionType.4"));

  private String m_label;

  private OracleConnectionType(String label) {
    m_label = label;
  }

  @Override
  public String toString() {
    return m_label;
  }

}
