/*
 * Reads ApplicationLocation.xml from the classpath with SAX, using the parser object itself as the
 * handler, and collects one AppCommandXml per OSProperties element into appCommandList. The
 * constructor records the current OS name through OSProperties, and a parseAppCommandXML call must
 * run before the lookups, since getMimeTypeExtensionCommands and getMimeApplicationCommand only
 * search the sections already collected. Each lookup uses the first section whose OS name equals
 * the current one. Command text is turned into an OS-specific command line through the
 * OSProperties helper. Each parse appends to the list already held.
 */
package oracle.dbtools.raptor.mimeeditor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.javatools.data.ListStructure;
import oracle.javatools.dialogs.MessageDialog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The AppCommandXmlParser class is used to retrieve the application location command for the 
 * external editor using the ApplicationLocation.xml file
 *
 */
public class AppCommandXmlParser  extends DefaultHandler {
	
    private String m_appMimeType = null;
    private String m_applicationCommand = null;
    private String m_appExecCommand = null;
    private List<AppCommandXml> appCommandList;
    /**
     * Text of the most recent characters callback; reset to "" at every start tag, so an empty
     * element leaves it as "".
     */
    private String tempVal;
    /**
     * Section currently being filled, from its opening OSProperties tag until the closing tag adds
     * it to the list.
     */
    private AppCommandXml tempAppComm;
    private OSProperties m_OsProperty;
    /**
     * Static, so every instance shares the OS name and file name; each constructor call overwrites
     * them.
     */
    private static String m_OsName = null;
    private static String m_xmlFileName = null;
    private static String m_appLocationCommandXML = "ApplicationLocation.xml";  
    
    /**
     * AppCommandXmlParser constructor
     */
    public AppCommandXmlParser() {
      appCommandList = new ArrayList<AppCommandXml>();
      // Runs before any parse so the OS name is ready for the lookups that match sections against
      // it.
      setXMLCommandFile();    
    }
    
    /**
     * Parse the ApplicationLocation.xml file
     * @return always true
     */
    public boolean parseAppCommandXML() {
	    SAXParserFactory spf = SAXParserFactory.newInstance();
			    
	    try {
	    		SAXParser saxParser = spf.newSAXParser();
	    		// Passing this object as the handler makes startElement, characters and endElement
	    		// run for each tag and fill appCommandList.
	    		saxParser.parse(getApplicationLocationXmlFile().openStream(), (DefaultHandler)this);
			} catch(SAXException e) {
				// Failures are logged and passed to ExceptionHandler, and the method still returns
				// true, so the caller sees the same result as after a good parse.
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				ExceptionHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				ExceptionHandler.handleException(e);				
			}
			catch (IOException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);				
				ExceptionHandler.handleException(e);
			} 	    	    
	    return true;  
    }
    
    /**
     * Search for the application location xml file for this Operating System and 
     * return a map from extension to a MimeType, Application Command list
     * 
     * @return the map, or null if this Operating System has no entry
     */
    public Map<String,  List<String>> getMimeTypeExtensionCommands() {
    	// Sections are compared by exact, case-sensitive OS name; only the first match is used.
    	for(AppCommandXml appCommXml: appCommandList) {     
    		if(getOsName().equals(appCommXml.getOSName())) {
    			Vector<String> appMimeTypeVec = appCommXml.getAppMimeTypeVec();	
    			Vector<String> appExtensionVec = appCommXml.getAppExtensionVec();
    			Vector<String> applicationCommandVec = appCommXml.getApplicationCommandVec();
    			// Each value is a two-element list: the mime type, then the OS-specific command
    			// line or null.
    			Map map = new HashMap();

    			// The loop count comes from the extension list while the mime type and command are
    			// read at the same index, so a section with fewer mime types or commands than
    			// extensions makes elementAt throw ArrayIndexOutOfBoundsException.
    			for(int i=0; i<appExtensionVec.size(); i++){
    				// Create a new List for each MimeType, Application Extension and Application Command
    				ListStructure mimeCommandListVec = ListStructure.newInstance();
    				// Get the OS specific MimeType tag and add it to the vector list
        			String mimeType = appMimeTypeVec.elementAt(i).toString();
        			mimeCommandListVec.add(mimeType);
        			// Get the OS specific Application Command tag and add it  to the vector list 
        			String applicationCommand = applicationCommandVec.elementAt(i).toString();  			
        			// An empty command stores null as the second element instead of calling
        			// getAppExecCommandLine.
        			if(applicationCommand !=null && applicationCommand.equals("") == false) {
        			  String appCommExecCommandLine = this.getAppExecCommandLine(applicationCommand);        			
        			  mimeCommandListVec.add(appCommExecCommandLine);
        			} else
        				  mimeCommandListVec.add(null);
        			
        			// Adds the Mime Type, Application Command list to the Map under its extension
        			String extension = "."+appExtensionVec.elementAt(i).toString();
        			// Keys gain a leading dot, so extension "txt" is stored under ".txt"; a
        			// repeated extension in the same section replaces the earlier entry.
        			map.put(extension, mimeCommandListVec);  			
     			}   	
    			return map;
    		}		
    	}
    	return null;
    }     
    
    /**
     * Parse the ApplicationLocation.xml file for a mime type and extension and get the application command for it. 
     */
    public boolean parseAppCommandXML(String mimeType) {
    	// Parse the mime type that has been passed in to retrieve a specific application command
    	this.setAppMimeType(mimeType);  	  	
	    // The mime type stored above does not filter parsing: every section is still collected,
	    // and the value is used later by getMimeApplicationCommand.
	    SAXParserFactory spf = SAXParserFactory.newInstance();
			    
	    try {
	    		SAXParser saxParser = spf.newSAXParser();
	    		saxParser.parse(getApplicationLocationXmlFile().openStream(), (DefaultHandler)this);
			} catch(SAXException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				ExceptionHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);		
				ExceptionHandler.handleException(e);				
			}
			catch (IOException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);				
				ExceptionHandler.handleException(e);
			} 	    	    
	    return true;  
	 }
    
    /**
     * Looks in the current OS's section for the stored mime type; the loop does not stop at a
     * match, so with repeated mime types the last one's command wins, and with no match the
     * command left from an earlier call (or null) is returned.
     */
    public  String getMimeApplicationCommand() {
      for(AppCommandXml appCommXml: appCommandList) {     
		   
	      if(getOsName().equals(appCommXml.getOSName())) {
		      Vector<String> appMimeTypeVec = appCommXml.getAppMimeTypeVec();	
		      Vector<String> applicationCommandVec = appCommXml.getApplicationCommandVec();
	
		      for(int i=0; i<appMimeTypeVec.size(); i++) {
		          String mimeType = appMimeTypeVec.elementAt(i).toString();
		          if(getAppMimeType().equals(mimeType)) {                  
		             String applicationCommand = applicationCommandVec.elementAt(i).toString();
		             this.setApplicationCommand(applicationCommand);
		             }
		          }	
		      return this.getApplicationCommand();    
	      }
      }
      return null;
    }

    
	// Event Handlers
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		//reset 
		tempVal = "";
		// Tag names are compared case-insensitively here and in endElement.
		if(qName.equalsIgnoreCase("OSProperties")) {
			// Create a new AppCommandXml, it gets added to the list when </OSProperties> is reached
			tempAppComm = new AppCommandXml();			
		}
	
	}	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Replaces rather than appends, so when SAX splits an element's text over several
		// callbacks only the last piece is kept.
		tempVal = new String(ch, start,length);
	}
	
	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		
		// Child tags are written into whichever section was opened last, so OSName, MimeType,
		// Extension and Command are expected inside an OSProperties element.
		if(qName.equalsIgnoreCase("OSProperties")) {
			appCommandList.add(tempAppComm);
		}
		// Once we have detected the OSName, Mime Type, Extension or Command tags 
		// we set each one
		if(qName.equalsIgnoreCase("OSName")) {
			// For an empty element such as an empty Command tag, tempVal is still "" from
			// startElement, so "" is stored; getMimeTypeExtensionCommands then maps that command
			// to null.
			tempAppComm.setOSName(tempVal);
		}else if(qName.equalsIgnoreCase("MimeType")) {
			tempAppComm.addAppMimeType(tempVal);
		}else if(qName.equalsIgnoreCase("Extension")) {
			tempAppComm.addAppExtension(tempVal);
		}else if(qName.equalsIgnoreCase("Command")) {
			tempAppComm.addApplicationCommand(tempVal);
		}		

	}	
	
    /**
     * Creates the OSProperties helper that both getAppExecCommandLine overloads depend on, so it
     * must run before either one.
     */
    public void setXMLCommandFile() {
    	m_OsProperty = new OSProperties();
    	setOsName(m_OsProperty.getOSName());
    	setXmlCommandFileName(m_appLocationCommandXML);
    }
    
    /**
     * Builds a command line from the command found by getMimeApplicationCommand; only Unix and
     * Windows names are handled, any other OS name prints a message and returns null.
     */
    public  String getAppExecCommandLine() {
    	String appExecCommand = null; 

    	if(m_OsProperty.getOSName().equals(OSProperties.osUnix)) {
            appExecCommand = m_OsProperty.getUnixCommandLine(this.getMimeApplicationCommand());
    	}    	
    	else if(m_OsProperty.getOSName().equals(OSProperties.osWindows)) {
            appExecCommand = m_OsProperty.getWindowsCommandLine(this.getMimeApplicationCommand());    		    		
    	}else 
    		System.out.println("Your OS is not support!!");
    	
    	return appExecCommand;    		
    }
    
    /**
     * Unlike the overload above, this also handles Mac; an unknown OS shows an information dialog
     * and returns null, and any other name returns null with no message.
     */
    public  String getAppExecCommandLine(String mimeApplicationCommand) {
    	String appExecCommand = null; 

    	if(m_OsProperty.getOSName().equals(OSProperties.osUnix)) {
            appExecCommand = m_OsProperty.getUnixCommandLine(mimeApplicationCommand);
    	}else if(m_OsProperty.getOSName().equals(OSProperties.osWindows)) {
            appExecCommand = m_OsProperty.getWindowsCommandLine(mimeApplicationCommand);    		    		
    	}else if(m_OsProperty.getOSName().equals(OSProperties.osMac)) {
            appExecCommand = m_OsProperty.getMacCommandLine(mimeApplicationCommand);    		    		    		
    	}else if(m_OsProperty.getOSName().equals(OSProperties.osUnknown)) {
    		MessageDialog.information(Ide.getMainWindow(), MimeEditorArb.getString(MimeEditorArb.NO_OS_SUPPORT_ERR), 
  				  					  MimeEditorArb.getString(MimeEditorArb.NO_OS_SUPPORT_ERR_TITLE), 
  				  					  null);    		    		    		    
    	}
    	
    	return appExecCommand;    		
    }
    
    public String getAppMimeType() {
    	return m_appMimeType;
    }

    public void setAppMimeType(String appMimeType) { 
    	m_appMimeType = appMimeType;
    }
    
    public String getApplicationCommand() {
    	return m_applicationCommand;
    }
    
    public void setApplicationCommand(String appCommand) { 
    	m_applicationCommand = appCommand;
    }    
    
    public String getAppExecCommand() {
      return m_appExecCommand;
    }
    
    public void setAppExecCommand(String appExecCommand) {
      m_appExecCommand=appExecCommand;	
    } 
          
    public String getOsName() {
    	return m_OsName;
    }
    
    public void setOsName(String osName) { 
    	m_OsName=osName;
    }
    
    public String getXmlCommandFileName() {
    	return m_xmlFileName;
    }
    
    public void setXmlCommandFileName(String xmlFileName) {
    	m_xmlFileName=xmlFileName;
    }
    
    
    /**
     * The path is absolute within the classpath; getResource returns null when the resource is
     * absent.
     */
    protected URL getApplicationLocationXmlFile() {
    	String appLocationXml = "/"+"oracle/dbtools/raptor/mimeeditor/"+"ApplicationLocation.xml";
    	return getClass().getResource(appLocationXml);	
    }
}
