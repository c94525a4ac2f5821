/*
 * Uploads a local file over SFTP with JSch, using the host, port, credentials and paths held in
 * SftpParms. It also reports deployments to a cloud connection through form-encoded HTTP POSTs.
 * The two-argument SftpPut uploads first and then, when asked, posts a deploy record naming the
 * remote file and its size; updateDeploymentStatus and clearDeploymentLogs post on their own. Each
 * HTTP method creates its own client and shuts down its connection manager in a finally block.
 * Failures in the upload and in the posts are written to the log rather than thrown, so callers
 * get no error signal.
 */
package oracle.dbtools.raptor.sftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.cloud.connection.CConnection;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.rt.json.JSONToMap;
import oracle.javatools.util.ModelUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

public class SftpUtil {
  private static final Logger LOGGER = Logger.getLogger(SftpUtil.class.getName());

  /**
   * Reads the entity body as JSON into a string map; an IOException while reading yields null
   * instead of an error.
   */
  private static Map<String, String> getResults(HttpEntity entity) {
    try {
      return JSONToMap.read(entity.getContent());
    }
    catch (IOException e) {
      return null;
    }
  }


  /**
   * The upload reports problems only through the log, so the deploy record is posted whenever
   * chkAdr is true, whatever the upload's outcome.
   */
  public void SftpPut(SftpParms parms, boolean chkAdr) {

    SftpPut(parms);

    if (chkAdr) {
      File file = new File(parms.getLocalFile());
      // Uses the upload's default, the local file's name, when no remote name is set;
      // file.length() gives 0 if the local file does not exist.
      String remoteFile =
        (parms.getRemoteFile() == null) ? file.getName() : parms.getRemoteFile();
      createDeploymentRow(parms.getCloudConnectionName(), //connection
                          parms.getImportName(), //deployment
                          remoteFile, //fileName
                          "DEPLOY", //fileType
                          String.valueOf(file.length())); //fileSize
    }
  }


  private void createDeploymentRow(String connName, String impName, String fileName,
                                   String fileType, String fileSize) {
    DefaultHttpClient httpClient = new DefaultHttpClient();
    try {

      httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                                          HttpVersion.HTTP_1_1);

      CConnection c = CConnections.getInstance().getConnection(connName, true);

      HttpPost post = c.createPost("/create_deploy_record/");

      List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
      nvps.add(new BasicNameValuePair("p_imp_name", impName));
      nvps.add(new BasicNameValuePair("p_file_name", fileName));
      nvps.add(new BasicNameValuePair("p_file_type", fileType));
      nvps.add(new BasicNameValuePair("p_file_size", fileSize));
      nvps.add(new BasicNameValuePair("service_name", c.getDefaultServiceURI().toString()));
      post.setEntity(new UrlEncodedFormEntity(nvps));

      c.executeRequest(post, new ResponseHandler<Object>() {
          @Override
          public Object handleResponse(HttpResponse response) throws ClientProtocolException,
                                                                     IOException {
            // Success is judged by the reason phrase being exactly "OK", not by the status code;
            // any other phrase is logged as code:phrase at SEVERE. The handler returns null in
            // both cases, so the caller cannot tell them apart.
            if (response.getStatusLine().getReasonPhrase().equals("OK")) {
              return null;
            }
            else {
              Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                         response.getStatusLine().getStatusCode() +
                                                         ":" +
                                                         response.getStatusLine().getReasonPhrase());
              return null;
            }
          }
        });
    }
    catch (Exception ex) {
      // Any failure, including a connection lookup or encoding error, is logged by its message
      // only and not rethrown.
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, ex.getMessage());
    }
    finally {
      // Runs on success and failure alike, so the client's connections are released on every call.
      httpClient.getConnectionManager().shutdown();
    }

  }

  public void updateDeploymentStatus(String connName, String impName, String status) {
    DefaultHttpClient httpClient = new DefaultHttpClient();
    try {

      httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                                          HttpVersion.HTTP_1_1);

      CConnection c = CConnections.getInstance().getConnection(connName, true);


      // Posts the import name and new status; the response is checked by the same reason-phrase
      // rule as in createDeploymentRow.
      HttpPost post = c.createPost("/update_deploy_status/");

      List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
      nvps.add(new BasicNameValuePair("p_imp_name", impName));
      nvps.add(new BasicNameValuePair("p_status", status));
      nvps.add(new BasicNameValuePair("user_name", "user_name"));
      post.setEntity(new UrlEncodedFormEntity(nvps));
      c.executeRequest(post, new ResponseHandler<Object>() {
          @Override
          public Object handleResponse(HttpResponse response) throws ClientProtocolException,
                                                                     IOException {
            if (response.getStatusLine().getReasonPhrase().equals("OK")) {
              return null;
            }
            else {
              // Unlike createDeploymentRow, only the reason phrase is logged here, without the
              // status code.
              Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                         response.getStatusLine().getReasonPhrase());
              return null;
            }
          }
        });
    }
    catch (Exception ex) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, ex.getMessage());
    }
    finally {
      httpClient.getConnectionManager().shutdown();
    }

  }

  public void clearDeploymentLogs(String connName, String impName) {
    DefaultHttpClient httpClient = new DefaultHttpClient();
    try {

      httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                                          HttpVersion.HTTP_1_1);

      CConnection c = CConnections.getInstance().getConnection(connName, true);


      HttpPost post = c.createPost("/clear_deploy_logs/");

      List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
      nvps.add(new BasicNameValuePair("p_imp_name", impName));
      post.setEntity(new UrlEncodedFormEntity(nvps));
      c.executeRequest(post, new ResponseHandler<Object>() {
          @Override
          public Object handleResponse(HttpResponse response) throws ClientProtocolException,
                                                                     IOException {
            if (response.getStatusLine().getReasonPhrase().equals("OK")) {
              return null;
            }
            else {
              Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                         response.getStatusLine().getReasonPhrase());
              return null;
            }
          }
        });

    }
    catch (Exception ex) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, ex.getMessage());
    }
    finally {
      httpClient.getConnectionManager().shutdown();
    }

  }


  /**
   * @param parms SftpParms
   */
  public void SftpPut(SftpParms parms) {
    // The outer catch takes everything the inner block does not, including connection-lookup
    // errors from getCloudServiceName and an IOException from closing the stream, and logs it as a
    // transfer exception.
    try {
      // The JSch logger is static and shared by every JSch instance, so it is set before the
      // session is built.
      JSch.setLogger(new SftpLogger());
      JSch jsch = new JSch();
      Session session = null;
      ChannelSftp channelSftp = null;
      FileInputStream in = null;

      try {

        LOGGER.info("Connecting to: " + parms.getHost() + ":" + parms.getPort());

        // Known hosts are read from ~/.ssh/known_hosts only when that file exists. Because strict
        // host key checking is set to yes below, a host missing from that file makes connect fail.
        File knownHosts =
          new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts");
        if (knownHosts.isFile()) {
          jsch.setKnownHosts(knownHosts.getAbsolutePath());
        }

        // A key file takes precedence over a password. The key is looked up as a classpath
        // resource and turned into a File, which needs a file: URL; a resource inside a jar makes
        // new File(URI) throw IllegalArgumentException.
        if (ModelUtil.hasLength(parms.getKeyFile())) {
          LOGGER.info("Using Key File:" + parms.getKeyFile());
          URL keyUrl = this.getClass().getClassLoader().getResource(parms.getKeyFile());
          if (keyUrl == null) {
            throw new RuntimeException("Key file " + parms.getKeyFile() + "not found in classpath");
          }
          URI keyUri = keyUrl.toURI();
          jsch.addIdentity(new File(keyUri).getAbsolutePath());
          session = jsch.getSession(parms.getUser(), parms.getHost(), parms.getPort());
        }
        else if (ModelUtil.hasLength(parms.getPassString())) {
          LOGGER.info("Using username/passwd:" + parms.getUser() + "/" + "*****");
          session = jsch.getSession(parms.getUser(), parms.getHost(), parms.getPort());
          session.setPassword(parms.getPassString());
        }

        LOGGER.info("Connecting...");

        session.setConfig("StrictHostKeyChecking", "yes");

        // Sets a 15000 ms (15 second) timeout for the connect and later socket reads.
        session.setTimeout(15000);
        session.connect();

        channelSftp = (ChannelSftp)session.openChannel("sftp");
        channelSftp.connect();

        LOGGER.info("Connected...");

        // check to see if domain level ftp upload is customer desired location
        boolean uploadFound = false;
        LOGGER.info("Checking service name:" + parms.getCloudServiceName());
        // The service name is the first label of the cloud connection's host, so svc.example.com
        // gives svc. The channel first tries to cd into that directory, then into upload relative
        // to wherever it ended up. A failure at either step is only logged, and uploadFound is
        // true only when the cd into upload succeeded.
        if (ModelUtil.hasLength(parms.getCloudServiceName())) {
          try {
            channelSftp.cd(parms.getCloudServiceName());
            LOGGER.info("Logged into domain level and cd to service");
          }
          catch (SftpException ex) {
            LOGGER.info("No Service Name directory:" + ex.getLocalizedMessage());
          }

          try {
            channelSftp.cd("upload");
            uploadFound = true;
            LOGGER.info("cd upload");
          }
          catch (SftpException ex) {
            LOGGER.severe("No upload directory!:" + ex.getLocalizedMessage());
          }
        }

        // The configured server directory is used only when no upload directory was entered; a
        // failure here is an SftpException and stops the transfer.
        if (!uploadFound && ModelUtil.hasLength(parms.getServerDir())) {
          channelSftp.cd(parms.getServerDir());
        }

        LOGGER.info("Gathering file information");

        File file = new File(parms.getLocalFile());
        if (file.exists()) {
          LOGGER.info("File is valid and exists locally: " + file.getName());
          in = new FileInputStream(file);
          // The remote name defaults to the local file's name and is written back into parms, so
          // the caller sees the name that was used.
          parms.setRemoteFile(parms.getRemoteFile() == null ? file.getName() :
                              parms.getRemoteFile());

          LOGGER.info("Validating remote file: " + parms.getRemoteFile());

          Vector rfile = null;
          try {
            // ls on a missing path raises SftpException with id 2, the SFTP no-such-file status,
            // which leaves rfile null. Any other id is rethrown to the SftpException handler
            // below.
            rfile = channelSftp.ls(parms.getRemoteFile());
          }
          catch (SftpException ex) {
            //file not found code
            if (ex.id == 2) {

            }
            else {
              throw ex;
            }
          }
          // An existing remote file is deleted before the put. If that fails, the method returns
          // at once, and the finally block still closes the channel, session and stream.
          if (rfile != null && rfile.size() > 0) {
            LOGGER.info("Remote file exists removing it!");
            try {
              channelSftp.rm(parms.getRemoteFile());
            }
            catch (Exception ex) {
              LOGGER.severe("Unable to remove remote file exiting deployment processes!!!!");
              return;
            }
          }
          LOGGER.info("Loading file to FTP server: " + parms.getRemoteFile());
          channelSftp.put(in, parms.getRemoteFile());
        }
        else {
          // A missing local file is only logged; nothing is uploaded and no exception reaches the
          // caller.
          LOGGER.severe("Local file not found " + file.getAbsolutePath());

        }


      }
      catch (SftpException e) {
        e.printStackTrace();
        LOGGER.severe(" SFTP EXCEPTION: " + e.getMessage());
      }
      finally {
        if (channelSftp != null) {
          channelSftp.disconnect();
        }
        if (session != null) {
          session.disconnect();
        }
        if (in != null) {
          in.close();
        }
      }
    }
    catch (Exception e) {
      LOGGER.severe("Transfer exception " + e.getMessage());
    }
  }
}
