package oracle.dbtools.raptor.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

import oracle.ide.net.JarUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Walks an XML document and reports folders, items and other top-level elements to subclass
 * callbacks; folders can nest to any depth.
 */
public abstract class AbstractFolderedXml {

	protected static Logger LOGGER = Logger.getLogger(AbstractFolderedXml.class.getName());
  
  private XMLDocument _document;
  protected XLIFFHelper xliff = new XLIFFHelper();
  
  public AbstractFolderedXml(){

  }
  
  /**
   * implement this to create the folder object
   * @param name
   * @param description
   * @param tip
   * @param node
   */
  public abstract void openFolder(String name, String description, String tip, Node node);
  
  /**
   * implement this to complete the creation of folder object. The original TreeNode and the children have been added
   */
  public abstract void closeFolder();
  
  /**
   * implement this to create the item and link to folder if needed
   * @param node
   */
  public abstract void newItem(Node node);
  
  /**
   * implement this to handle top level elements that are neither folders, items nor comments
   * @param node
   */
  public  void newNode(Node node) {};
  
  
  
  /**
	 * @param node
	 */
	private void processFolder(Node node) {
		String name = XMLHelper.getNodeValue(node, "name");
		String description = XMLHelper.getNodeValue(node, "description");
		String tip = XMLHelper.getNodeValue(node, "tip");
		
		// Name, description and tip pass through the XLIFF lookup, so its base document must be
		// set before parsing for translations to resolve.
		openFolder(xliff.getTranslation(name), xliff.getTranslation(description), xliff.getTranslation(tip), node);

		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String nodeName = child.getNodeName();
			// Element names match case-insensitively, so "Folder" and "FOLDER" both open a folder.
			if (nodeName.equalsIgnoreCase("folder")){
				// Nested folders recurse without a matching closeFolder here; only the top-level
				// call in processNode closes, once per top-level folder.
				processFolder(child);
			} else if (nodeName.equalsIgnoreCase("item")){
				newItem(child);
			} else if (nodeName.equalsIgnoreCase("description")
		    		 ||nodeName.equalsIgnoreCase("name")
				 || nodeName == null)
		    {
				//handled elsewhere
		    
			} else{
				// Unknown children, text and comments included, are only logged at FINER level and
				// skipped.
				LOGGER.finer("Folder:Unsupported node in xml:"+nodeName);
		    }
		}

	}

    private void processNode(Node node) {
    	NodeList children = node.getChildNodes();
    	for (int i = 0; i < children.getLength(); i++) {
    		Node child = children.item(i);
    		String nodeName = child.getNodeName();
    		if (nodeName.equalsIgnoreCase("folder")) {
    			processFolder(child);
    			// closeFolder runs after the whole subtree, nested folders and items included, has
    			// been reported.
    			closeFolder();
    		} else if (nodeName.equalsIgnoreCase("item"))
    		{
    			newItem(child);
    		}else if (nodeName.equalsIgnoreCase("#comment")){
    		    //comments are ignored
    		} else
    		{
    			// Anything that is not a folder, item or comment goes to newNode, which does
    			// nothing unless overridden.
    			newNode(child);
    		}
    	}
    }

    public void processXML(InputStream str, URL jarUrl) throws Exception {
        String entry = JarUtil.getJarEntry(jarUrl);
        if (entry != null){
          // The entry path gets a leading slash so the XLIFF base name always has one form.
          if (!entry.startsWith("/"))
            entry = "/"+entry;
          xliff.setBaseDocName(entry);
        }
        // When the URL yields no jar entry, the base document name keeps its earlier value.
        processXML(str);
      }

    private DOMParser parser;
  
  public void processXML(InputStream str) throws Exception {
    // One parser is reused across calls and reset each time, so this method is not safe to run
    // concurrently on one instance.
    if(parser == null) {
      parser = new DOMParser();
    } else {
      parser.reset();
    }
    parser.setPreserveWhitespace(false);
    parser.parse(str);
    _document = parser.getDocument();
    NodeList nl = _document.getChildNodes();

    for (int i = 0; i < nl.getLength(); i++) {
      Node node = nl.item(i);
      processNode(node);

    }
    // The stream is closed only after a successful parse and walk; if either throws, the caller
    // must close it.
    str.close();
  }
  
  public Document getDocument() {
      return _document;
    }

    public static void main(String[] args) {
    }

}
