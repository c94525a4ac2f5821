package oracle.dbtools.raptor.export.pdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import oracle.dbtools.raptor.format.PDFFormatOptions;
import oracle.dbtools.raptor.format.ReportFormatOptions;
import oracle.dbtools.raptor.format.ReportPatternInfo;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility class to convert a PDFFormatOptions instance into it's XML format
 * and back.
 */

public class PDFXMLUtil {

	/**
	 * Lazily created singleton with no synchronization; toXML also keeps per-call state in fields,
	 * so two threads converting at once would interleave output in the same buffer.
	 */
	private static PDFXMLUtil _pdfXML = null;
	private PDFFormatOptions _pdfOptions = null;
	private int _indent = 0;
	private StringBuffer _xmlFormat = null; // holds the formatted PDF options
	/**
	 * One map reused by every format step; each step must clear it first or attributes from the
	 * previous tag would leak into the next one.
	 */
	private LinkedHashMap<String,String> _pdfMap = new LinkedHashMap<String,String>();

	/**
	 * Get the singleton instance of the PDFXMLUtil class.
	 * @return The singleton instance of PDFXMLUtil.
	 */
	public static PDFXMLUtil getInstance(){
		if(_pdfXML==null){
			_pdfXML = new PDFXMLUtil();
		}
		return _pdfXML;
	}
	
	/**
	 * Process the PDFFormatOptions and their values into a String containing the XML
	 * values. 
	 * @param pdfOptions The PDFFormatOptions to convert into XML
	 * @param indent The level of indent.  This is calculated by the level of the XML nesting.
	 * Function added through getIndent.  
	 * @return A String representation of the PDFFormatOptions in XML form.
	 */
	public String toXML(PDFFormatOptions pdfOptions, int indent){
		_pdfOptions = pdfOptions;
		_indent = indent;	
		
		// A fresh buffer per call, so calling toXML twice on the singleton does not append to the
		// earlier result.
		_xmlFormat = new StringBuffer();

		// Process the XML that returns PDFFormatOptions
		formatPDF();
		formatDocProperties();
		formatCellLayout();
		formatColumnLayout();
		formatTableLayout();
		formatHeaderLayout();
		formatFooterLayout();		
		formatSecurity();
		formatPageSetup();
		
		// Handle the final end tag
		_xmlFormat.append(formatEndTag("pdf", 1));
				
		return _xmlFormat.toString();
	}
	
	private void formatPDF(){
		_pdfMap.clear();

		// Pass various options to populate the attributes
		_pdfMap.put("version", _pdfOptions.getSupportedVersion().toString());
		_pdfMap.put("compression", _pdfOptions.getCompressionLevel().toString());

		// Open start tag; it is closed at the end of toXML
    	_xmlFormat.append(formatStartTag("pdf", _pdfMap, 1, false));	 
	}
	
	private void formatDocProperties(){
		_pdfMap.clear();
		
		// Pass various options to populate the attributes
		_pdfMap.put("title", _pdfOptions.getTitle());
		_pdfMap.put("author", _pdfOptions.getAuthor());
		_pdfMap.put("subject", _pdfOptions.getSubject());
		_pdfMap.put("keywords", _pdfOptions.getKeywords());
		
		// Set it all at once
    	_xmlFormat.append(formatStartTag("docproperty", _pdfMap, 2, true));
	}
	
	private void formatCellLayout(){
		_pdfMap.clear();
		
		// Pass various options to populate the attributes
		_pdfMap.put("toppadding", Integer.toString(_pdfOptions.getCellPaddingTop()));
		_pdfMap.put("bottompadding", Integer.toString(_pdfOptions.getCellPaddingBottom()));
		_pdfMap.put("leftpadding", Integer.toString(_pdfOptions.getCellPaddingLeft()));
		_pdfMap.put("rightpadding", Integer.toString(_pdfOptions.getCellPaddingRight()));
		_pdfMap.put("horizontalalign", _pdfOptions.getCellHorizontalAlignment().toString());
		_pdfMap.put("verticalalign", _pdfOptions.getCellVerticalAlignment().toString());
		_pdfMap.put("wrap", Boolean.toString(_pdfOptions.isWrapText()));
		
		// Set it all at once
    	_xmlFormat.append(formatStartTag("cell", _pdfMap, 2, true));
	}
	
	private void formatColumnLayout(){
		_pdfMap.clear();

		// Pass various options to populate the attributes.  Like the others but
		// each column type (heading, footing, & blob) is tied to a different unique 
		// child node.		
    	_xmlFormat.append(formatStartTag("column", _pdfMap, 2, false));	 				

    	// heading & table attributes are similar, different values, so will reuse the
    	// attribute HashMap
    	_pdfMap.clear();
    	
    	_pdfMap.put("font", _pdfOptions.getHeaderFontName());
		_pdfMap.put("size", Integer.toString(_pdfOptions.getHeaderFontSize()));
		_pdfMap.put("style", _pdfOptions.getHeaderFontStyle().toString());
		_pdfMap.put("color", Integer.toString(_pdfOptions.getHeaderFontColor()));
		_pdfMap.put("rowshading", Integer.toString(_pdfOptions.getHeaderRowShading()));
		_pdfMap.put("labeling", _pdfOptions.getColumnHeadingsAction().toString());

		_xmlFormat.append(formatStartTag("heading", _pdfMap, 3, true));	 		

    	_pdfMap.clear();
    	
    	_pdfMap.put("font", _pdfOptions.getFooterFontName());
		_pdfMap.put("size", Integer.toString(_pdfOptions.getFooterFontSize()));
		_pdfMap.put("style", _pdfOptions.getFooterFontStyle().toString());
		_pdfMap.put("color", Integer.toString(_pdfOptions.getFooterFontColor()));
		_pdfMap.put("rowshading", Integer.toString(_pdfOptions.getFooterRowShading()));
		_pdfMap.put("labeling", _pdfOptions.getColumnFootingsAction().toString());

		_xmlFormat.append(formatStartTag("footing", _pdfMap, 3, true));	 		

    	_pdfMap.clear();
		
		_pdfMap.put("blob", _pdfOptions.getBlobAction().toString());
		_pdfMap.put("zip", Boolean.toString(_pdfOptions.isCreateZipFile()));
		
		_xmlFormat.append(formatStartTag("blob", _pdfMap, 3, true));
		
		_xmlFormat.append(formatEndTag("column", 2));
	}	
	
	private void formatTableLayout(){
		_pdfMap.clear();

		_pdfMap.put("font", _pdfOptions.getFontName());
		_pdfMap.put("size", Integer.toString(_pdfOptions.getFontSize()));
		_pdfMap.put("style", _pdfOptions.getFontStyle().toString());
		_pdfMap.put("color", Integer.toString(_pdfOptions.getFontColor()));		
		_pdfMap.put("userowshading", Boolean.toString(_pdfOptions.isUseRowShading()));
		_pdfMap.put("oddrowshading", Integer.toString(_pdfOptions.getOddRowShading()));
		_pdfMap.put("evenrowshading", Integer.toString(_pdfOptions.getEvenRowShading()));
		_pdfMap.put("showborders", Boolean.toString(_pdfOptions.isShowAllBorders()));				
		_pdfMap.put("spacingbefore", Integer.toString(_pdfOptions.getSpacingBeforeTable()));
		_pdfMap.put("spacingafter", Integer.toString(_pdfOptions.getSpacingAfterTable()));
		_pdfMap.put("horizontalalign", _pdfOptions.getTableHorizontalAlignment().toString());

		// Set it all at once
		_xmlFormat.append(formatStartTag("table", _pdfMap, 2, true));
	}
	
	private void formatHeaderLayout(){
		_pdfMap.clear();
		
		// Pass various options to populate the attributes
		_pdfMap.put("enable", Boolean.toString(_pdfOptions.isInsertHeader()));
		_pdfMap.put("generatedate", Boolean.toString(_pdfOptions.isAutoUpdateDate()));
				
		// Need a start tag				
		_xmlFormat.append(formatStartTag("header", _pdfMap, 2, false));	 
		
		_pdfMap.clear();
		
		// Need data tag
		_xmlFormat.append(formatStartTag("data", _pdfMap, 3, false));
		// The header text is written as element content with no newline after it, unlike tags, so
		// the closing data tag follows on the same line.
		_xmlFormat.append(formatValue(_pdfOptions.getHeader(), 3));
		_xmlFormat.append(formatEndTag("data", 3));
				
		ArrayList<ReportPatternInfo> patternList = _pdfOptions.getHeaderPatternList();
		
		if(patternList!=null){
			for (ReportPatternInfo reportPatternInfo : patternList) {
				_pdfMap.clear();
				_pdfMap.put("pattern", reportPatternInfo.getPattern());
				_pdfMap.put("position", Integer.toString(reportPatternInfo.getPosition()));
				_pdfMap.put("value", reportPatternInfo.getText());
				
 	            // Set it all at once
		    	_xmlFormat.append(formatStartTag("pattern", _pdfMap, 3, true));				
			}
		}
		
		// End the header layout
		_xmlFormat.append(formatEndTag("header", 2));		
	}
	
	private void formatFooterLayout(){
		_pdfMap.clear();
		
		// Pass various options to populate the attribute
		_pdfMap.put("enable", Boolean.toString(_pdfOptions.isInsertFooter()));
		// The same AutoUpdateDate flag is written on both header and footer; on read, whichever of
		// the two comes later in the document sets the final value.
		_pdfMap.put("generatedate", Boolean.toString(_pdfOptions.isAutoUpdateDate()));
				
		// Need a start tag				
		_xmlFormat.append(formatStartTag("footer", _pdfMap, 2, false));
		_pdfMap.clear();

		// Unlike the header, the footer text is stored in a value attribute of a self-closed data
		// tag, and populateFooter reads it back from that attribute; keep the two layouts in step
		// with how they are read.
		_pdfMap.put("value", _pdfOptions.getFooter());
		
		// Now need the data
		_xmlFormat.append(formatStartTag("data", _pdfMap, 3, true));
		
		ArrayList<ReportPatternInfo> patternList = _pdfOptions.getFooterPatternList();
		
		if(patternList!=null){
			for (ReportPatternInfo reportPatternInfo : patternList) {
				_pdfMap.clear();
				_pdfMap.put("pattern", reportPatternInfo.getPattern());
				_pdfMap.put("position", Integer.toString(reportPatternInfo.getPosition()));
				_pdfMap.put("value", reportPatternInfo.getText());
				
 	            // Set it all at once
		    	_xmlFormat.append(formatStartTag("pattern", _pdfMap, 3, true));				
			}
		}
		
		// End the footer layout
		_xmlFormat.append(formatEndTag("footer", 2));		
	}
		
	private void formatSecurity(){
		_pdfMap.clear();
		
		// First the standard options
		_pdfMap.put("enable", Boolean.toString(_pdfOptions.isSecurityAllowed()));
		_pdfMap.put("useopenpassword", Boolean.toString(_pdfOptions.isOpenPasswordRequired()));		
		_pdfMap.put("openpassword", _pdfOptions.getOpenPassword());		
		_pdfMap.put("encryption", _pdfOptions.getEncryptionLevel().toString());
		
		// Need a start tag				
		_xmlFormat.append(formatStartTag("security", _pdfMap, 2, false));
		_pdfMap.clear();

		// Next the sub tag		
        _pdfMap.put("enable", Boolean.toString(_pdfOptions.isPermissionsAllowed()));
        _pdfMap.put("permissionpassword", _pdfOptions.getPermissionPassword());
        _pdfMap.put("allowcopying", Boolean.toString(_pdfOptions.isCopyingAllowed()));
        _pdfMap.put("allowprinting", Boolean.toString(_pdfOptions.isPrintingAllowed()));
        _pdfMap.put("allowupdating", Boolean.toString(_pdfOptions.isUpdatingAllowed()));
        _pdfMap.put("allowaccessdevices", Boolean.toString(_pdfOptions.isAccessibleDevicesCopyingAllowed()));
		
		_xmlFormat.append(formatStartTag("permission", _pdfMap, 3, true));	

		// Finally, end the security node.
		_xmlFormat.append(formatEndTag("security", 2));
	}

	private void formatPageSetup(){
		_pdfMap.clear();
		
		// Pass various options to populate the attributes
		_pdfMap.put("papersize", _pdfOptions.getPaperSize().toString());
		_pdfMap.put("orientation", Integer.toString(_pdfOptions.getOrientation()));
		// Always written as inches; the reader ignores this attribute and takes the margins as
		// inch values directly.
		_pdfMap.put("measurement", "in");
		_pdfMap.put("margintop", Float.toString(_pdfOptions.getTopMarginUI()));
		_pdfMap.put("marginbottom", Float.toString(_pdfOptions.getBottomMarginUI()));
		_pdfMap.put("marginleft", Float.toString(_pdfOptions.getLeftMarginUI()));
		_pdfMap.put("marginright", Float.toString(_pdfOptions.getRightMarginUI()));
		
		// Set it all at once
    	_xmlFormat.append(formatStartTag("pagesetup", _pdfMap, 2, true));

	}
	
	/**
	 * Converts an XML tag into it's open form or empty form (if selfClose is set).
	 * @param nodeName Name of the XML node being formatted.
	 * @param attributes Attributes written into the tag, in map order.
	 * @param indent The level of the indent (number of tabs).
	 * @param selfClose If true creates the end to the tag definition (/>).  If
	 * false doesn't terminate the tag (>).
	 * @return A formatted tag. 
	 */
	private String formatStartTag(String nodeName, HashMap<String, String> attributes, int indent, boolean selfClose){
		StringBuffer formatTag = new StringBuffer();
		
		formatTag.append(getIndent(indent));
		formatTag.append("<").append(nodeName);

        if (attributes != null) {
        	// LinkedHashMap keeps insertion order, so attributes appear in the order the format
        	// methods put them; a plain HashMap passed here would still work but give unstable
        	// attribute order.
        	Object[] keys = attributes.keySet().toArray();      
            for (int i = 0; i < keys.length; ++i) {
                final String key = (String)keys[i];
                // A null value is written through StringBuffer.append as the four characters null,
                // so an option with no value comes back as that text on read rather than as null.
                final String value = attributes.get(key);
                formatTag.append(" ").append(key).append("=").append("\"").append(escapeXml(value)).append("\"");
            }
        }
        
        if(selfClose){
        	formatTag.append(" />").append("\n");
      	}else{
        	formatTag.append(">").append("\n");			
		}
        
		return formatTag.toString();	    	
	}	

	/**
	 * Formates an actual string value in XMl
	 * @param value Value to format
	 * @param indent level of indentation
	 * @return Value formated in XML
	 */
	private String formatValue(String value, int indent){
		StringBuffer formatTag = new StringBuffer();
		
		formatTag.append(getIndent(indent));
		
		formatTag.append(escapeXml(value));
		
		return formatTag.toString();	    	
	}
	
	/**
	 * Escapes the XML special characters of a value; null stays null.
	 * @param value Value to escape
	 * @return The escaped value
	 */
	private String escapeXml(String value){
		if(value == null){
			return null;
		}
		// Ampersand must be replaced first; doing it later would turn the entities produced by the
		// other replacements into double-escaped text such as &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * Creates the string to represent an XML end tag (</TAG_NAME>)
	 * @param nodeName Name of the XML node being closed.
	 * @param indent The level of the indent (number of tabs).
	 * @return A formatted end tag.
	 */
	private String formatEndTag(String nodeName, int indent){
		StringBuffer formatTag = new StringBuffer();
		
		formatTag.append(getIndent(indent));
		formatTag.append("</").append(nodeName).append(">").append("\n");			
				
		return formatTag.toString();	    	
	}
	
	/**
	 * Calculate the correct number of tabs for the indent.
	 * @param indent operator for how much indent of the XML is needed,
	 * added to the base indent given to toXML
	 * 0 = No indent
	 * 1 = 1 tab
	 * 2 = 2 tabs
	 * @return A string with the correct number of tabs inserted.
	 */
	private String getIndent(int indent){
		String indentSpace = "";
		
		// Every level is offset by the base indent given to toXML; for example a base of 2 and a
		// level of 3 gives 5 tabs.
		int inset = indent + _indent;
		
		for(int i = 0; i < inset; i++){
			indentSpace += "\t";
		}
		
		return indentSpace;
	}
		
	/**
	 * Populate the document properties option specified by the node 
	 * into pdfOptions
	 * @param pdfOptions
	 * @param node
	 */
	private void populateDocProperties(PDFFormatOptions pdfOptions, Node node){
		
    	pdfOptions.setTitle(XMLHelper.getAttributeNode(node, "title"));
    	pdfOptions.setAuthor(XMLHelper.getAttributeNode(node, "author"));
    	pdfOptions.setSubject(XMLHelper.getAttributeNode(node, "subject"));
    	pdfOptions.setKeywords(XMLHelper.getAttributeNode(node, "keywords"));
	}

	/**
	 * Populate the cell layout option specified by the node 
	 * into pdfOptions
	 * @param pdfOptions
	 * @param node
	 */
	private void populateCellLayout(PDFFormatOptions pdfOptions, Node node){
    	pdfOptions.setCellPaddingTop(Integer.parseInt(XMLHelper.getAttributeNode(node, "toppadding")));
    	pdfOptions.setCellPaddingBottom(Integer.parseInt(XMLHelper.getAttributeNode(node, "bottompadding")));
    	pdfOptions.setCellPaddingLeft(Integer.parseInt(XMLHelper.getAttributeNode(node, "leftpadding")));
    	pdfOptions.setCellPaddingRight(Integer.parseInt(XMLHelper.getAttributeNode(node, "rightpadding")));
    	// Enum values are restored with valueOf on the stored name, so renaming an enum constant
    	// makes older saved XML throw IllegalArgumentException here.
    	pdfOptions.setCellHorizontalAlignment(ReportFormatOptions.HORIZONTAL_ALIGNMENT.valueOf(XMLHelper.getAttributeNode(node, 
    			"horizontalalign")));
    	pdfOptions.setCellVerticalAlignment(ReportFormatOptions.VERTICAL_ALIGNMENT.valueOf(XMLHelper.getAttributeNode(node, 
    			"verticalalign")));    	
    	// Boolean.parseBoolean yields false for anything other than true in any case, including a
    	// missing attribute, so absent flags read as off.
    	pdfOptions.setWrapText(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "wrap")));	
	}

	/**
	 * Populate the column layout option specified by the node 
	 * into pdfOptions
	 * @param pdfOptions
	 * @param node
	 */
	private void populateColumnLayout(PDFFormatOptions pdfOptions, Node node){
		// Child elements are looked up by name, so heading, footing and blob may appear in any
		// order, but each must be present for the attribute reads below.
		Node columnNode = XMLHelper.getChildNode(node, "heading");
    	pdfOptions.setHeaderFontName(XMLHelper.getAttributeNode(columnNode, "font"));
    	pdfOptions.setHeaderFontSize(Integer.parseInt(XMLHelper.getAttributeNode(columnNode, "size")));
       	pdfOptions.setHeaderFontStyle(ReportFormatOptions.FONT_STYLE.valueOf(XMLHelper.getAttributeNode(columnNode, "style")));
       	pdfOptions.setHeaderFontColor(Integer.parseInt(XMLHelper.getAttributeNode(columnNode, "color")));
       	pdfOptions.setHeaderRowShading(Integer.parseInt(XMLHelper.getAttributeNode(columnNode, "rowshading")));
       	pdfOptions.setColumnHeadingsAction(ReportFormatOptions.COLUMN_LABELING.valueOf(XMLHelper.getAttributeNode(columnNode,
    			"labeling")));    	
       	
		columnNode = XMLHelper.getChildNode(node, "footing");
    	pdfOptions.setFooterFontName(XMLHelper.getAttributeNode(columnNode, "font"));
    	pdfOptions.setFooterFontSize(Integer.parseInt(XMLHelper.getAttributeNode(columnNode, "size")));
       	pdfOptions.setFooterFontStyle(ReportFormatOptions.FONT_STYLE.valueOf(XMLHelper.getAttributeNode(columnNode, "style")));
       	pdfOptions.setFooterFontColor(Integer.parseInt(XMLHelper.getAttributeNode(columnNode, "color")));
       	pdfOptions.setFooterRowShading(Integer.parseInt(XMLHelper.getAttributeNode(columnNode, "rowshading")));
       	pdfOptions.setColumnFootingsAction(ReportFormatOptions.COLUMN_LABELING.valueOf(XMLHelper.getAttributeNode(columnNode,
    			"labeling")));    	
       	
		columnNode = XMLHelper.getChildNode(node, "blob");       	
		pdfOptions.setBlobAction(PDFFormatOptions.BLOB_ACTION.valueOf(XMLHelper.getAttributeNode(columnNode,
				"blob")));
		pdfOptions.setCreateZipFile(Boolean.parseBoolean(XMLHelper.getAttributeNode(columnNode, "zip")));
       	
	}		
	
	private void populateHeader(PDFFormatOptions pdfOptions, Node node){
		
        pdfOptions.setInsertHeader(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "enable")));
        pdfOptions.setAutoUpdateDate(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "generatedate")));				
		
        pdfOptions.setHeader(XMLHelper.getNodeValue(node, "data"));
        
        // See if the header has any pattern children
        XMLNode[] headerPatterns = XMLHelper.getChildNodes(node, "pattern");
        
        String pattern;
        String text;
        int position;
        
        XMLNode patternNode;
        
        ArrayList<ReportPatternInfo> patternList = null;
        patternList = new ArrayList<ReportPatternInfo>();
        
        // A missing or non-numeric position attribute makes Integer.parseInt throw, which aborts
        // the whole read.
        for(int i = 0; i < headerPatterns.length; i++){
        	patternNode = headerPatterns[i];
        	
    		pattern = XMLHelper.getAttributeNode(patternNode, "pattern");
    		text = XMLHelper.getAttributeNode(patternNode, "value");
    		position = Integer.parseInt(XMLHelper.getAttributeNode(patternNode, "position"));
    		
    		patternList.add(new ReportPatternInfo(position, pattern, text));    		
    	}
    
    	// An empty pattern list is never stored, so options keep whatever list they already had
    	// when the node has no pattern children.
    	if(!patternList.isEmpty()){
    		pdfOptions.setHeaderPatternList(patternList);
    	}
	}	
	
	private void populateFooter(PDFFormatOptions pdfOptions, Node node){
		
        pdfOptions.setInsertFooter(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "enable")));
        pdfOptions.setAutoUpdateDate(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "generatedate")));		

        Node dataNode = XMLHelper.getChildNode(node, "data");
        pdfOptions.setFooter(dataNode != null ? XMLHelper.getAttributeNode(dataNode, "value") : null);
        
        // See if the footer has any pattern children
        XMLNode[] footerPatterns = XMLHelper.getChildNodes(node, "pattern");
        
        String pattern;
        String text;
        int position;
        
        XMLNode patternNode;
        
        ArrayList<ReportPatternInfo> patternList = null;
        patternList = new ArrayList<ReportPatternInfo>();
        
        for(int i = 0; i < footerPatterns.length; i++){
        	patternNode = footerPatterns[i];
        	
    		pattern = XMLHelper.getAttributeNode(patternNode, "pattern");
    		text = XMLHelper.getAttributeNode(patternNode, "value");
    		position = Integer.parseInt(XMLHelper.getAttributeNode(patternNode, "position"));
    		
    		patternList.add(new ReportPatternInfo(position, pattern, text));    		
    	}
    
    	if(!patternList.isEmpty()){
    		pdfOptions.setFooterPatternList(patternList);
    	}       
        
	}	
	
	private void populateTableLayout(PDFFormatOptions pdfOptions, Node node){    	
    	pdfOptions.setFontName(XMLHelper.getAttributeNode(node, "font"));
    	pdfOptions.setFontSize(Integer.parseInt(XMLHelper.getAttributeNode(node, "size")));
       	pdfOptions.setFontStyle(ReportFormatOptions.FONT_STYLE.valueOf(XMLHelper.getAttributeNode(node, "style")));
       	pdfOptions.setFontColor(Integer.parseInt(XMLHelper.getAttributeNode(node, "color")));
       	pdfOptions.setUseRowShading(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "userowshading")));
       	pdfOptions.setOddRowShading(Integer.parseInt(XMLHelper.getAttributeNode(node, "oddrowshading")));
       	pdfOptions.setEvenRowShading(Integer.parseInt(XMLHelper.getAttributeNode(node, "evenrowshading")));
       	pdfOptions.setShowAllBorders(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "showborders")));
       	pdfOptions.setSpacingBeforeTable(Integer.parseInt(XMLHelper.getAttributeNode(node, "spacingbefore")));
       	pdfOptions.setSpacingAfterTable(Integer.parseInt(XMLHelper.getAttributeNode(node, "spacingafter")));
       	pdfOptions.setTableHorizontalAlignment(ReportFormatOptions.HORIZONTAL_ALIGNMENT.valueOf(XMLHelper.getAttributeNode(node,
    			"horizontalalign")));
	}		
	
	private void populateSecurity(PDFFormatOptions pdfOptions, Node node){
        pdfOptions.setSecurityAllowed(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "enable")));
        pdfOptions.setOpenPasswordRequired(Boolean.parseBoolean(XMLHelper.getAttributeNode(node, "useopenpassword")));        
        pdfOptions.setOpenPassword(XMLHelper.getAttributeNode(node, "openpassword"));
        pdfOptions.setEncryptionLevel(PDFFormatOptions.ENCRYPTION_LEVEL.valueOf(XMLHelper.getAttributeNode(node, "encryption")));
		
        Node permissionNode = XMLHelper.getChildNode(node, "permission");
        
        pdfOptions.setPermissionsAllowed(Boolean.parseBoolean(XMLHelper.getAttributeNode(permissionNode, "enable")));
        pdfOptions.setPermissionPassword(XMLHelper.getAttributeNode(permissionNode, "permissionpassword"));
        pdfOptions.setCopyingAllowed(Boolean.parseBoolean(XMLHelper.getAttributeNode(permissionNode, "allowcopying")));
        pdfOptions.setUpdatingAllowed(Boolean.parseBoolean(XMLHelper.getAttributeNode(permissionNode, "allowupdating")));
        pdfOptions.setPrintingAllowed(Boolean.parseBoolean(XMLHelper.getAttributeNode(permissionNode, "allowprinting")));
        pdfOptions.setAccessibleDevicesCopyingAllowed(Boolean.parseBoolean(XMLHelper.getAttributeNode(permissionNode, "allowaccessdevices")));		
	}

	private void populatePageSetup(PDFFormatOptions pdfOptions, Node node){    	
    	pdfOptions.setPaperSize(ReportFormatOptions.PAPER_SIZE.valueOf(XMLHelper.getAttributeNode(node, "papersize")));
       	pdfOptions.setOrientation(Integer.parseInt(XMLHelper.getAttributeNode(node, "orientation")));
       	       
       	// Margins held as inches
    	pdfOptions.setTopMarginUI(Float.parseFloat(XMLHelper.getAttributeNode(node, "margintop")));
    	pdfOptions.setBottomMarginUI(Float.parseFloat(XMLHelper.getAttributeNode(node, "marginbottom")));
    	pdfOptions.setLeftMarginUI(Float.parseFloat(XMLHelper.getAttributeNode(node, "marginleft")));    	
    	pdfOptions.setRightMarginUI(Float.parseFloat(XMLHelper.getAttributeNode(node, "marginright")));         	
	}	

	private void populatePDF(PDFFormatOptions pdfOptions, Node node){
        pdfOptions.setSupportedVersion(PDFFormatOptions.PDF_COMPATIBILITY.valueOf(XMLHelper.getAttributeNode(node, "version")));
        pdfOptions.setCompressionLevel(PDFFormatOptions.COMPRESSION_LEVEL.valueOf(XMLHelper.getAttributeNode(node, "compression")));		
	}	
	
    /**
     * Convert a XML structure based on a PDF XML file back into a 
     * PDFFormatOptions instance
     * @param node The top node containing the XML that will be parsed into the 
     * format options.
     * @return Format options reflected by the node or null if node is bad     	
     */	
    public PDFFormatOptions getPDFOptions(Node node) {
    	PDFFormatOptions pdfOptions = null;

    	// Make sure we actually have a node and that it is for PDF data
		if ((node != null) && (node.getNodeName().equals("pdf"))) {   	
			
			pdfOptions = new PDFFormatOptions();
			
			// Process the main attributes			
			populatePDF(pdfOptions, node);
			
			// See if it has any children
			NodeList childList = node.getChildNodes();	
			
			Node childNode = null;
			String nodeName = null;
			
			// The child list also holds whitespace text nodes from the tab and newline layout;
			// they match none of the names and are skipped.
			for (int i = 0; i < childList.getLength(); i++) {				
				childNode = childList.item(i); 
				nodeName = childNode.getNodeName();
				
				
				// Unknown element names are ignored, so a document may omit any section and the
				// matching options keep the defaults of a new PDFFormatOptions.
				if (nodeName.equalsIgnoreCase("docproperty")) {
					populateDocProperties(pdfOptions, childNode);
					
				} else if (nodeName.equalsIgnoreCase("cell")) {
					populateCellLayout(pdfOptions, childNode);
					
				} else if (nodeName.equalsIgnoreCase("column")) {
					populateColumnLayout(pdfOptions, childNode);
					
				} else if (nodeName.equalsIgnoreCase("table")) {
					populateTableLayout(pdfOptions, childNode);
					
				} else if (nodeName.equalsIgnoreCase("header")) {
					populateHeader(pdfOptions, childNode);
					
				} else if (nodeName.equalsIgnoreCase("footer")) {
					populateFooter(pdfOptions, childNode);
					
				} else if (nodeName.equalsIgnoreCase("security")) {
					populateSecurity(pdfOptions, childNode);
					
				} else if (nodeName.equalsIgnoreCase("pagesetup")) {
					populatePageSetup(pdfOptions, childNode);
				} 
			} // End childList
			
		} 

        // Null when the node is missing or is not a pdf element; parse errors in a section are
        // thrown rather than turning into null.
        return pdfOptions;
	}
}
