/*
 * Opens the BLOB or CLOB content of an ExtendedType in an external program. A modal background
 * task reads the value's binary stream, lets BlobMimeXmlParser decide the extension and whether it
 * is supported, copies the stream to a temp file named blob<n>.<ext>, runs the command that
 * ExternalEditorConfig holds for that extension with the file path as its argument, waits for it,
 * and then points the ExtendedType at the file's URL so the edited content can be loaded back.
 * State passes between steps through fields: the extension, the temp file path, two timestamps and
 * the modified and completed flags. createLocalTempFile must run before executeExternalEditor,
 * which reads the path and extension it sets.
 */
package oracle.dbtools.raptor.mimeeditor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.config.ExternalEditorConfig;
import oracle.dbtools.raptor.datatypes.blob.BlobMimeXmlParser;
import oracle.dbtools.raptor.datatypes.blob.IBlobMimeXmlParser;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.XMLExtendeType;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The ExternalBlobEditor class is used to process blob and clob datatypes in an external editor.
 * The datatype that is to been dealt with by an external editor is represented by an ExtendedType.
 *
 */
public class ExternalBlobEditor {

	  private static final Logger LOGGER = Logger.getLogger(ExternalBlobEditor.class.getName());
	  public ExternalBlobEditor() {
	  }
	  
	  public  void startExternalBlobEditor(ExtendedType extType, RaptorTaskAdapter documentOpenCompletionListener) {
		  startExternalBlobEditorMain(extType,documentOpenCompletionListener);
	  }
	  
	  public  void startExternalBlobEditorMain(final ExtendedType extType, RaptorTaskAdapter documentOpenCompletionListener) {
		// background task Modal
    	   final IRaptorTaskRunMode runMode = IRaptorTaskRunMode.MODAL;
   	       // The task's doWork runs startExternalEditor, and its Boolean result becomes the task
   	       // result.
   	       m_MimeTask = new RaptorTask<Boolean>(MessageFormat.format(MimeEditorArb.getString(MimeEditorArb.EXTERNAL_EDITOR_PROGRESS_MSG), 
   	       			      MimeEditorArb.getString(MimeEditorArb.EXTERNAL_EDITOR_PROGRESS_MSG),"Format"),true,runMode) {
   	           @Override
   	           public Boolean doWork() {
					return ExternalBlobEditor.this.startExternalEditor(extType);
   	           }
   	       };
   	       
   	       // The listener is attached before the task is handed to the manager so it is registered
   	       // when the task runs.
   	       m_MimeTask.getDescriptor().addListener(documentOpenCompletionListener);
   	       
   	       RaptorTaskManager.getInstance().addTask(m_MimeTask);    	  
    }
	  
	  
	  /**
	   * Returns true when a URL was produced, false when displayBlobEditor gave null, and true
	   * again after an SQL or IO error has been logged.
	   */
	  public boolean startExternalEditor(ExtendedType extType) {
		  URL blobURL = null;
		  InputStream in = null;
		  try {
			   // Get InputStream to BLOB and CLOB
			  if(extType instanceof XMLExtendeType) {
				  InputStream xmlInput = extType.getBinaryStream();	
				  ByteArrayOutputStream baos = new ByteArrayOutputStream();
				  int c =0;
				  while((c = xmlInput.read()) != -1) {
					  // read() gives 0 to 255, and write(int) keeps the low eight bits, so each
					  // byte is copied unchanged despite the char cast.
					  baos.write((char) c);  
				  }
				  blobURL = displayBlobEditor(new ByteArrayInputStream(baos.toByteArray()));
			  } else {				  
				  in =  extType.getBinaryStream();			  
				  blobURL = displayBlobEditor(in);
			  }
			  
			  // On success the ExtendedType will load from the temp file, and the completed flag
			  // is cleared so getProcessCompleted reports false.
			  if(blobURL != null) {
					  extType.setLoadFromURL(blobURL);
					  setExtendedType(extType);
					  setProcessCompleted(false);
					  return true;
			  } else
				return false;
	      } catch (SQLException sqle) {
				LOGGER.log(Level.WARNING, sqle.getStackTrace()[0].toString(), sqle);				
		  } catch (IOException ioe) {
			  // A cancellation wrapped in an IOException is reported as a status message rather
			  // than a logged warning.
			  if(ioe.getCause() instanceof CancellationException ) {
	                Log.status(MimeEditorArb.getString(MimeEditorArb.EDIT_CANCELLED));
	            } else  {
	                LOGGER.log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);			        
	            }	      
		  }
		  
		  return true; 
	  }
	  
	  /**
	   * Returns null after an information dialog when the content's type is not supported or no
	   * extension is found; otherwise writes the temp file, runs the editor and returns the file's
	   * URL.
	   */
	  public URL displayBlobEditor(InputStream in) { 
		  String extension = null;
		  IBlobMimeXmlParser xmlParser;
		  URL blobURL = null;
		  
		  try {
			  // Test to see if the extension and/or mime type of the InputStream can be executed externally
			  xmlParser = new BlobMimeXmlParser(in);
		        
		      if(xmlParser.isMimeTypeSupported()==false) {
		          MessageDialog.information(Ide.getMainWindow(), MessageFormat.format(MimeEditorArb.getString(MimeEditorArb.NO_EXT_SUPPORT_ERR), 
		        		                    "."+xmlParser.getExtension()), 
		                                    MimeEditorArb.getString(MimeEditorArb.NO_EXT_SUPPORT_ERR_TITLE), 
		                                    null);     	        	  
		          return null;
		      } 
		      extension = xmlParser.getExtension(); 
		      // The extension is stored before the null check, so a null extension is stored too.
		      setExtension(extension);
		      if(extension == null) {
		          MessageDialog.information(Ide.getMainWindow(), MessageFormat.format(MimeEditorArb.getString(MimeEditorArb.NO_EXT_SUPPORT_ERR), 
		        		                    "."+extension), 
		                                    MimeEditorArb.getString(MimeEditorArb.NO_EXT_SUPPORT_ERR_TITLE), 
		                                    null);     
		          
		          return null;
		      }
		      
		  // Create a local temp file of name blob.extension
		   createLocalTempFile(in, xmlParser.getExtension());
		    	    
		   // Waits for the external program to exit, so the URL is returned only after editing
		   // ends.
		   blobURL = executeExternalEditor(true);  
		   
		  } catch (IOException ioe) {
			  LOGGER.log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);				    			  
		  }
		  return blobURL;
	  }
	  
	  
	  /**
	   * The command is looked up under the dotted extension, e.g. ".txt"; a null or empty command
	   * shows a dialog and returns null. When waitForProcess is false the program is started but
	   * null is returned.
	   */
	  public URL executeExternalEditor(boolean waitForProcess) {
		  URL extURL= null;
		  
		  try {
			  // Look up the external command configured for this extension
		        ExternalEditorConfig extEditorConfig = ExternalEditorConfig.getInstance();
		        
		        String command = extEditorConfig.getCommandLine("."+getExtension());
		        if(command !=null && command.equals("") == false) {
		          execProcess(command, this.getAbsolutePathFileName(), waitForProcess);	        		          
		          if(waitForProcess==true) {
		        	  extURL = this.saveToStream();
		        	  // Any change to the file's last-modified time marks the file as modified;
		        	  // this method never sets the flag back to false.
		        	  if(getInitialTimeStamp()!=getFinalTimeStamp()) {
		        		  setFileModified(true);
		        	  }
		          }
		        } else 	      
		           MessageDialog.information(Ide.getMainWindow(), MessageFormat.format(MimeEditorArb.getString(MimeEditorArb.NO_COMMAND_ERR), 
		        				                                               "."+ getExtension()), 
		        				                                               MimeEditorArb.getString(MimeEditorArb.NO_COMMAND_ERR_TITLE), 
		                                                                   null);         
		  } catch (IOException ioe) {
			  LOGGER.log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);				    			  
		  } catch (SQLException ioe) {
			  LOGGER.log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);
		  }
		  
		  return extURL;
	  }
	  
	  /**
	   * File.createTempFile puts the file in the default temp directory, e.g. extension "pdf"
	   * gives a name like blob12345.pdf; setAbsolutePathFileName then reads the extension back
	   * from that name. A null stream leaves the file empty.
	   */
	  public void createLocalTempFile(InputStream in, String extension) throws IOException {
		  File tmpFile = File.createTempFile("blob", "."+extension);
		  outputFileOutputStream = new FileOutputStream(tmpFile);
		  this.setAbsolutePathFileName(tmpFile);
		
		  try {      
			  if (in != null) {
				  // Copies 256 bytes at a time until read returns -1.
				  byte[] buf = new byte[256];
				  while (true) {
					  int read = -1;
					  if ((read = in.read(buf)) == -1)
						  break;
					  outputFileOutputStream.write(buf, 0, read);
				  }
			  }
		  } catch (Exception e) {
		        ExceptionHandler.handleException(e);
		  } finally {
		        if (outputFileOutputStream != null) {
		          try {
		            outputFileOutputStream.close();
		            // Both timestamps get the same value after the file is closed, so a file the
		            // program never saves keeps them equal and is not marked modified.
		            this.setInitialTimeStamp(tmpFile.lastModified());
		            this.setFinalTimeStamp(tmpFile.lastModified());
		          } catch(IOException e){
		            ExceptionHandler.handleException(e);
		          }
		        }
		      }      
		  }

	  /**
	   * Copies nothing: records the file's current last-modified time as the final timestamp and
	   * returns its file URL for the ExtendedType to load.
	   */
	  public URL saveToStream() throws IOException, SQLException {
	      try {
	    	    File file = new File(m_localTempFile);
	    	    this.setFinalTimeStamp(file.lastModified());
	    	    return file.toURI().toURL();
	      } catch (MalformedURLException mue) {
		        LOGGER.log(Level.WARNING, mue.getStackTrace()[0].toString(), mue);	      	    	  
		        ExceptionHandler.handleException(mue);
		        throw mue;
	      }
	  }	  
	    
	  /*
	   * Check to see if the InputStream is of sufficent length.
	   * The length is set by the variable MINIMUM_BYTES
	   */
	  public boolean checkIfSufficentBytesToRead(InputStream in) throws IOException{
		  // Reads the stream to its end, so the stream is consumed afterwards; e.g. 100 bytes
		  // gives false and 200 bytes gives true against MINIMUM_BYTES of 128, and a null stream
		  // counts as 0 bytes.
		  try {
		      ByteArrayOutputStream bout = new ByteArrayOutputStream();
			  byte[] buffer = new byte[2]; 
			  int len =0;        
			  // Read the bytes from the InputStream into the ByteArrayOutputStream
			  if (in != null) {
				  while ((len = in.read(buffer)) != -1)
					bout.write(buffer, 0, len);   
			  }
			  // Check to see if the ByteArrayOutputStream is at least the minimum required
			  if(bout.size() >= MINIMUM_BYTES)
				  return true;
			  else 
				  return false;
		  } catch (IOException ioe) {
			  LOGGER.log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);				    			      
			  ExceptionHandler.handleException(ioe);
		  }
		  // The stream could not be read
		  return false;

	  }
	  
	  /**
	   * Waits for the program to exit by default.
	   */
	  public void execProcess(String command, String fileName) {
		  execProcess( command,  fileName, true) ;		  

	  }
	  
	  public void execProcess(String command, String fileName, boolean waitForIt) {
		  Process p = null;
		  try {						 
			  // Command and path are separate array elements, so a path with spaces stays one
			  // argument and the command string is used whole as the program to run.
			  String[] cmd = { command, fileName };
			  p = Runtime.getRuntime().exec(cmd);
			  // Wait for the external executable ie notepad.exe,vi etc to finish before we continue
			  if(waitForIt==true) {
			    p.waitFor();
			  }
		  } catch (InterruptedException ie) {
		      // On interruption or any other failure the process, if it was started, is destroyed
		      // and nothing is reported to the caller.
		      if (p != null) {
		        p.destroy();
		      }
		  }  catch (Exception e) {
		      if (p != null) {
		        p.destroy();
		      }
		  }
	  }
	  
	  public void setAbsolutePathFileName(File tmpFile) {
		  m_localTempFile = tmpFile.getAbsolutePath();
		  // 46 is the character code of '.', so this keeps the text after the last dot, e.g.
		  // "/tmp/blob123.txt" gives "txt".
		  m_Extension = m_localTempFile.substring(m_localTempFile.lastIndexOf(46) + 1);		  
	  }
	  
	  public String getAbsolutePathFileName() {
		  return m_localTempFile;
	  }
	  
	  public void setInitialTimeStamp(long fileTime) {
		  m_initialTimeStamp = fileTime;
	  }
	  
	  public long getInitialTimeStamp() {
		  return m_initialTimeStamp;
	  }
	  
	  public void setFinalTimeStamp(long fileTime) {
		  m_finalTimeStamp = fileTime;
	  }
	  
	  public long getFinalTimeStamp() {
		  return m_finalTimeStamp;
	  }

	  public void setExtension(String ext) {
		  m_Extension = ext;
	  }
	  
	  public String getExtension() {
		  return m_Extension;
	  }

	  public boolean isFileModified() {
		return m_fileModified;
	  }

	  public void setFileModified(boolean m_fileModified) {
		this.m_fileModified = m_fileModified;
	  }

	  public void setExtendedType(ExtendedType e) {
		  m_ExtendedType = e;
	  }
	  
	  public ExtendedType getExtendedType() {
		  return m_ExtendedType;
	  }	 

	  public boolean getProcessCompleted() {
		  return m_done;
	  }	
	  private int MINIMUM_BYTES = 128; 
	  
	  private FileOutputStream outputFileOutputStream = null;	 
	  /**
	   * Static, so every instance shares one temp file path and each new temp file replaces the
	   * path stored before it.
	   */
	  private static String m_localTempFile = null; 
	  private long m_initialTimeStamp;
	  private long m_finalTimeStamp;
	  private boolean m_fileModified = false;
	  private RaptorTask<Boolean> m_MimeTask;
	  private String  m_Extension = null;
	  private ExtendedType m_ExtendedType=null;
	  /**
	   * Starts true; startExternalEditor sets it to false once an editing session has been
	   * started.
	   */
	  private boolean m_done=true;
	  
	  public void setProcessCompleted(boolean done) {
		  m_done = done;
	  }	 
	  
}
