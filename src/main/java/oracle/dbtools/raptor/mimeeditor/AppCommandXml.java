/*
 * Holds the data of one OSProperties section of the application location XML: an OS name plus
 * three lists of mime types, file extensions and commands that the SAX parser in this package
 * fills one tag at a time. The lists are parallel, and the parser pairs the entries at the same
 * index into one mapping.
 */
package oracle.dbtools.raptor.mimeeditor;

import java.util.Vector;

/**
 * AppCommandXml class:  
 *  Represents one "OSProperties" section in the ApplicationLocation.xml file 
 */
public class AppCommandXml {
	  private String m_extension=null;
	  private String m_oSName=null;
	  /**
	   * Entry i of this list, of the extension list and of the command list are read together by
	   * index, so values must be added in matching order and in equal numbers.
	   */
	  private Vector<String>  m_appMimeType; // Mime types
	  private Vector<String>  m_appExtension; // file extensions
	  private Vector<String> m_applicationComm;
       
      /**
       * Constructor where we intialise all vectors
       */
      public AppCommandXml() {
		    m_appMimeType = new Vector<String>();
		    m_appExtension = new Vector<String>();
		    m_applicationComm = new Vector<String>();		  
	  }
	  
	  public void addAppMimeType(String value) {
		  m_appMimeType.addElement(value);
	  }
	  
	  public void addApplicationCommand(String value) {
		  m_applicationComm.addElement(value);
	  }
	  
	  public void addAppExtension(String value) {
		  m_appExtension.addElement(value);
	  }

	  public String getOSName() {
		  return m_oSName;
	  }
	  
	  public void setOSName(String value) {
		  m_oSName=value;
	  }
	  
	  /**
	   * Returns the live vector held by this object, so changes made by a caller change this
	   * section too.
	   */
	  public Vector<String> getAppMimeTypeVec() {
		  return    m_appMimeType;  
	  }	  
	  
	  public Vector<String> getAppExtensionVec() {
		  return   m_appExtension;
	  }	 
	  
	  public Vector<String> getApplicationCommandVec() {
		  return   m_applicationComm; 
	  }	 
	  
	  public String getExtension() {
		return m_extension;
	}

	public void setExtension(String extension) {
		m_extension = extension;
	}
	  
	  /**
	   * Values are appended with no separator, so mime types "a" and "b" print as "ab"; the
	   * extension list and m_extension are not included.
	   */
	  @Override 
	  public String toString() {
		  StringBuffer strBuf=new StringBuffer();
		  strBuf.append("OS Name, Mime Types and Application Command - ");
		  
		  strBuf.append("OSName:"+getOSName());
		 
		  strBuf.append("Mime Types  - ");    
		  for(int i=0; i<m_appMimeType.size(); i++) {
			  String tmpMimeType = m_appMimeType.elementAt(i).toString();
			  strBuf.append(tmpMimeType);
		  }
		  strBuf.append("Application Command - ");      
		  for(int i=0; i<m_applicationComm.size(); i++) {
			 String  tmpApplicationComm = m_applicationComm.elementAt(i).toString();
			 strBuf.append(tmpApplicationComm);
		  }
		 return strBuf.toString();  
	  }
 	  	  
 }
