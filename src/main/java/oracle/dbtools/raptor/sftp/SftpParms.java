package oracle.dbtools.raptor.sftp;

import oracle.dbtools.raptor.cloud.connection.CConnectionException;
import oracle.dbtools.raptor.cloud.connection.CConnections;

/**
 * Holds the settings for one SFTP upload; the system properties sqldev.ftpserver and
 * sqldev.ftpport override the host and port set here.
 */
public class SftpParms {
  /**
   * These are plain static fields, not constants; _authType starts at 0, the same value as
   * USER_AUTH.
   */
  public static int USER_AUTH = 0;
  public static int KEY_AUTH = 1;
  private int _authType = 0;
  private String _host;
  private int _port;
  private String _keyFile;
  private String _user;
  private char[] _pass;
  private String _serverDir;
  private String _localFile;
  private String _remoteFile;
  private String _cloudConnection;
  private String _importName;

  private final static String _configServer = System.getProperty("sqldev.ftpserver");
  private final static String _configPort = System.getProperty("sqldev.ftpport");

  
  /**
   * @return the cloudConnection
   */
  public String getCloudConnectionName() {
    return _cloudConnection;
  }

  /**
   * Retreives the service name from the cloud connection name
   * 
   * @return String
   * @throws CConnectionException
   */
  public String getCloudServiceName() throws CConnectionException {
    // Looks up the host of the named cloud connection; the connection name must already be set.
    String host = CConnections.getInstance().getConnectionInfo(_cloudConnection).getServerRoot().getHost();
    // The first dot-separated label is the service name, so "svc.region.host" gives "svc"; a host
    // with no dot, or one starting with a dot, is returned whole.
    if (host.indexOf(".") > 0) {
      return host.split("\\.")[0];
    }
    return host;
  }

  /**
   * @param cloudConnection the cloudConnection to set
   */
  public void setCloudConnection(String cloudConnection) {
    this._cloudConnection = cloudConnection;
  }

  /**
   * @return the importName
   */
  public String getImportName() {
    // Spaces become underscores both on set and on get; the name must be set before this is
    // called, or it throws.
    return _importName.replaceAll(" ", "_");
  }

  /**
   * @param importName the importName to set
   */
  public void setImportName(String importName) {
    this._importName = importName.replaceAll(" ", "_");
  }

  /**
   * 
   * @return int
   */
  public int getAuthType() {
    return _authType;
  }

  /**
   * Sets the _authType to the passed value.
   *
   * @param authType the authType to set
   */
  public void setAuthType(int authType) {
    this._authType = authType;
  }

  /**
   * Returns the _host.
   *
   * @return the host
   */
  public String getHost() {
    // The sqldev.ftpserver property wins over a set host; only when both are missing is the fixed
    // fallback host used.
    if (_host == null && _configServer == null) {
      return "sftp-host.example";
    }
    else if (_configServer != null) {
      return _configServer;
    }
    else {
      return _host;  
    }    
  }

  /**
   * Sets the _host to the passed value.
   *
   * @param host the host to set
   */
  public void setHost(String host) {
    this._host = host;
  }

  /**
   * Returns the port as a string.
   * 
   * @return String
   */
  public String getPortString() {
    // This gives the raw field, so it is "0" when unset, even though getPort gives 22 or the
    // configured value.
    return Integer.valueOf(_port).toString();
  }
  
  /**
   * Returns the _port number as an int
   *
   * A configured port takes precedence; otherwise the set port is used,
   * or PORT 22 when none is set.
   * 
   * @return the port
   */
  public int getPort() {
    // A port of 0 counts as unset. A non-numeric sqldev.ftpport throws NumberFormatException on
    // every call.
    if (_port == 0 && _configPort == null) {
      return 22;
    }
    else if (_configPort != null) {
      return Integer.valueOf(_configPort);      
    }    
    else {
      return _port;  
    }    
  }

  /**
   * Sets the _port to an integer using the string passed in
   *
   * @param port the port to set
   */
  public void setPort(String port) {
    // Throws NumberFormatException when the text is not a whole number.
    this._port = Integer.valueOf(port);
  }

  /**
   * Sets the _port to an int
   *
   * @param port the port to set
   */
  public void setPort(int port) {
    this._port = port;
  }

  /**
   * Returns the _keyFile.
   *
   * @return the keyFile
   */
  public String getKeyFile() {
    return _keyFile;
  }

  /**
   * Sets the _keyFile to the passed value.
   *
   * @param keyFile the keyFile to set
   */
  public void setKeyFile(String keyFile) {
    this._keyFile = keyFile;
  }

  /**
   * Returns the _user.
   *
   * @return the user
   */
  public String getUser() {
    return _user;
  }

  /**
   * Sets the _user to the passed value.
   *
   * @param user the user to set
   */
  public void setUser(String user) {
    this._user = user;
  }

  /**
   * Returns the _pass.
   *
   * @return the pass
   */
  public char[] getPass() {
    return _pass;
  }

  /**
   * Returns the password as a String
   * 
   * @return String
   */
  public String getPassString() {
    // Turns the char array into a new String; a null array gives the text "null".
    return String.valueOf(_pass);
  }

  /**
   * Sets the _pass to the passed value.
   *
   * @param pass the pass to set
   */
  public void setPass(char[] pass) {
    this._pass = pass;
  }

  /**
   * Returns the _serverDir.
   *
   * @return the serverDir
   */
  public String getServerDir() {
    return _serverDir;
  }

  /**
   * Sets the _serverDir to the passed value.
   *
   * @param serverDir the serverDir to set
   */
  public void setServerDir(String serverDir) {
    this._serverDir = serverDir;
  }

  /**
   * Returns the _localFile.
   *
   * @return the localFile
   */
  public String getLocalFile() {
    return _localFile;
  }

  /**
   * Sets the _localFile to the passed value.
   *
   * @param localFile the localFile to set
   */
  public void setLocalFile(String localFile) {
    this._localFile = localFile;
  }

  /**
   * Returns the _remoteFile.
   *
   * @return the remoteFile
   */
  public String getRemoteFile() {
    return _remoteFile;
  }

  /**
   * Sets the _remoteFile to the passed value.
   *
   * @param remoteFile the remoteFile to set
   */
  public void setRemoteFile(String remoteFile) {
    this._remoteFile = remoteFile;
  }  
}
