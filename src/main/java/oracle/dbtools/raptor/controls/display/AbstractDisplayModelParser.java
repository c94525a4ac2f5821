/*
 * Reads display definitions from foldered XML and registers each one as an editor for every object
 * type and connection type it names. Each item node goes through newItem, which works out the type
 * lists, builds a DisplayModel from the element name and type attribute, and passes each pair to
 * the subclass's registerEditor. Items of type sharedQuery instead store their queries in
 * QueryCache under their id, where editor definitions find them by query id. Folder events are
 * ignored.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryCache;
import oracle.dbtools.raptor.utils.AbstractFolderedXml;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;

import org.w3c.dom.Node;

public abstract class AbstractDisplayModelParser extends AbstractFolderedXml {
	
	private static final String EDITOR_CLASS = "editorClass";
	/**
	 * Maps a node attribute value to the object types it covers; PlSqlBaseNode covers six kinds,
	 * so one such display registers six times for each connection type.
	 */
	private static Map<String, String[]> s_nodeTypeMap = new HashMap<String, String[]>();

	static {
		s_nodeTypeMap.put("TableNode", new String[]{"TABLE"}); 
		s_nodeTypeMap.put("ViewNode", new String[]{"VIEW"}); 
		s_nodeTypeMap.put("MViewNode", new String[]{"MATERIALIZED_VIEW"}); 
		s_nodeTypeMap.put("PlSqlBaseNode", new String[]{"PROCEDURE","FUNCTION","PACKAGE","PACKAGE BODY","TYPE","TYPE BODY"}); 
		s_nodeTypeMap.put("DatabaseLinkNode", new String[]{"DATABASE LINK"});
		s_nodeTypeMap.put("MViewLogNode", new String[]{"MATERIALIZED VIEW LOG"});
		s_nodeTypeMap.put("TriggerNode", new String[]{"TRIGGER"});
		s_nodeTypeMap.put("IndexNode", new String[]{"INDEX"});
		s_nodeTypeMap.put("RecycledObjectNode", new String[]{"RECYCLEBIN"});
		s_nodeTypeMap.put("DirectoryNode", new String[]{"DIRECTORY"});
		s_nodeTypeMap.put("QueueNode", new String[]{"QUEUE"});
		s_nodeTypeMap.put("QueueTableNode", new String[]{"QUEUE TABLE"});
		s_nodeTypeMap.put("JavaNode", new String[]{"JAVA"});
		s_nodeTypeMap.put("XmlSchemaNode", new String[]{"XML SCHEMA"});
		s_nodeTypeMap.put("FunctionNode", new String[]{"FUNCTION"});
	}
	
	public static String[] getTypesForNode(String node){
		return s_nodeTypeMap.get(node);
	}
	
	@Override
	public void openFolder(String currentNode, String name, String node, Node currentFolder) {
		// pass 
	}
	
	@Override
	public void closeFolder() {
		// pass
	}
	
	@Override
	public void newNode(Node node) {
		newItem(node);
	}

	
	
	public DisplayModel createDisplayModelFromEditor(Node node, String type) {
		// title
		// vertical
		// display

		DisplayModel dm = new DisplayModel();
		// Only editor-typed nodes are read; any other type returns an empty DisplayModel. Queries
		// come from QueryCache when the query child has a non-empty id, otherwise from the node
		// itself. A bottomquery child is added as the first child model, and a subquery child
		// follows, taking its style from its type attribute.
		if (type != null && type.equals("editor")) {
			dm.setName(XMLHelper.getNodeValue(node, "title"));
			dm.setType(XMLHelper.getAttributeNode(node, "vertical"));
			dm.setStyle(XMLHelper.getAttributeNode(node, "display"));
			String queryName = XMLHelper.getAttributeNode(XMLHelper.getChildNode(node, "query"),"id");

			dm.populateAttributes(node);
			if (queryName != null && !queryName.equals("")) {
				dm.setQueries(QueryCache.getQueries(queryName));
			} else {
				dm.setQueries(Query.getQueries(node));
			}

			// processBottomQuery
			Node n = XMLHelper.getChildNode(node, "bottomquery");
			if (n != null) {
				DisplayModel ndm = new DisplayModel();
				ndm.setName(XMLHelper.getNodeValue(
						XMLHelper.getChildNode(node, "bottomquery"), "title"));
				String queryName2 = XMLHelper
						.getAttributeNode(XMLHelper.getChildNode(XMLHelper
								.getChildNode(node, "bottomquery"), "query"),
								"id");
				if (queryName2 != null && !queryName2.equals("")) {
					ndm.setQueries(QueryCache.getQueries(queryName2));
				} else {
					ndm.setQueries(Query.getQueries(XMLHelper.getChildNode(
							node, "bottomquery")));
				}
				dm.addChild(ndm);
			}

			Node subquery = XMLHelper.getChildNode(node, "subquery");
			if (subquery != null) {
				DisplayModel ndm = new DisplayModel();
				ndm.setQueries(Query.getQueries(XMLHelper.getChildNode(node,
						"subquery")));
				ndm.setStyle(XMLHelper.getAttributeNode(XMLHelper.getChildNode(
						node, "subquery"), "type"));
				dm.addChild(ndm);

			}
		}
		return dm;
	}
	
	
	/**
	 * The XLIFF helper stays in the field after this call, so later newItem(Node) calls also pass
	 * it on for display elements.
	 */
	public void newItem(Node node, XLIFFHelper xliff) {
		this.xliff=xliff;
		newItem(node);
	}
	

	@Override
	public void newItem(Node node) {
		
		String type = XMLHelper.getAttributeNode(node, "type");
		
		// connType defaults to Oracle, so connType below is never null. Lists are split on bare
		// commas without trimming, so objectType="TABLE,VIEW" gives two entries, while "TABLE,
		// VIEW" keeps a leading space on the second.
		String connTypeS = XMLHelper.getAttributeNode(node, "connType")==null?"Oracle":XMLHelper.getAttributeNode(node, "connType");
		String otype = XMLHelper.getAttributeNode(node, "objectType");
		String[] objectType = null;
		String[] connType = null;
		if(connTypeS!=null && connTypeS.indexOf(",")!=-1){
			connType = connTypeS.split(",");
		} else if(connTypeS!=null){
			connType = new String[1];
			connType[0]=connTypeS;
		}
		// With no objectType, the node attribute is looked up in the map; an unknown name is
		// logged and leaves objectType null, so nothing is registered.
		if(otype==null){
			otype = XMLHelper.getAttributeNode(node, "node");
			if(otype!=null){
				objectType = s_nodeTypeMap.get(otype);
				if(objectType==null) {
					LOGGER.warning(ControlsArb.format("AbstractDisplayModel_BogusNodeType", otype));
				}
			}
		} else if(otype.indexOf(",")!=-1){
			objectType = otype.split(",");
		} else {
			objectType = new String[1];
			objectType[0]=otype;
		}

		DisplayModel displayModel=null;
		
		if (node.getNodeName().equals("display")) {
			if(xliff!=null){
				displayModel = DisplayModel.getDisplayModel(node, xliff, null);
			} else {
				displayModel = DisplayModel.getDisplayModel(node, null, null);
			}
		} else if (type != null && type.equals("editor")) {  
			displayModel = createDisplayModelFromEditor(node, type);
		} else if (type != null && type.equals("sharedQuery")) {	
			String queryName = XMLHelper.getAttributeNode(node, "id");
			QueryCache.putQuery(queryName, Query.getQueries(node));
		} else {
			displayModel = DisplayModel.getDisplayModel(node, null, null);
		}
		
		// Registration covers every pairing of object type and connection type:
		// objectType="TABLE,VIEW" with no connType calls registerEditor for (Oracle, TABLE) and
		// (Oracle, VIEW). The editorClass extended attribute, if present, is passed along. Shared
		// queries are skipped because no model is built for them.
		if(type==null || !type.equals("sharedQuery")){
			String editorClass = displayModel.getExtAttributes() == null ? null : displayModel.getExtAttributes()
					.get(EDITOR_CLASS);
			if (objectType != null) {
				for (String o : objectType) {
					for (String co : connType) {
						registerEditor(co, o, displayModel, editorClass);
					}
				}
			}
		}
		
	}
	
	// subclasses need to implement this to register the editor
	protected abstract void registerEditor(
			final String co,
			final String o,
			final DisplayModel displayModel,
			final String editorClass);
	
	
}
