/*
 * Creates a default body for a package or type spec. The body URL is derived from the spec URL,
 * and a skeleton body is generated from the spec. The skeleton is written into the node at that
 * URL, which then opens in an editor. A node listener reports the saved body as a child of the
 * spec node. The action is enabled only for PL/SQL nodes that report no body.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.net.URL;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.ora.ddlgen.OracleSourceDDLGenerator;

/**
 * Implements the create body action for the DB Navigator -- this creates
 * the body for the type or package in question
 */
public class CreateBodyAction extends AbstractMenuAction {
	@Override
	public void launch() {
		DBObject dbo = getDBObject();
		SchemaObject dbobj = dbo.getSchemaObject();
		String objName = dbo.getObjectName();
		final Node specNode = dbo.getNode();
		// Null when the spec URL's base type is neither PACKAGE nor TYPE, in which case launch
		// does nothing.
		URL bodyURL = determineBodyURL(objName, specNode.getURL());
		if (bodyURL != null){
			String contents = OracleSourceDDLGenerator.defaultBodyForSpec((SpecPlSql)dbobj, objName);
			if (contents != null){
				try {
					final Node node = NodeFactory.findOrCreate(bodyURL);
					if(node instanceof TextNode){
						// On each save the body is announced as a child of the spec. On close the
						// listener removes itself.
						node.addNodeListener(new NodeListener() {
							
							public void nodeSaved(NodeEvent arg0) {
								UpdateMessage.fireChildAdded(specNode, node);
								
								
							}
							
							public void nodeClosed(NodeEvent arg0) {
								node.removeNodeListener(this);
								
								
							}
						});
						TextBuffer buf = null;
						try{
							buf = ((TextNode)node).acquireTextBuffer();
							buf.beginEdit();
							// Removes everything from offset 0 before appending, so any existing
							// buffer text is replaced by the generated body within one edit.
							buf.removeToEnd(0);
							buf.append(contents.toCharArray());

						} finally {
							// endEdit and releaseTextBuffer run only if the buffer was acquired.
							if (null != buf){
								buf.endEdit();
								((TextNode)node).releaseTextBuffer();
							}
						}
					}
			        
			        if (null != node){
						// Opening the editor is deferred to the Swing event thread.
						SwingUtilities.invokeLater(new Runnable(){
							public void run() {
								EditorUtil.openDefaultEditorInFrame(node);
							}
						});
			        }

				} catch (IllegalAccessException e) {
				} catch (InstantiationException e) { }
			}
		}
	}
	
	public static URL determineBodyURL(String objName, URL specURL){
		URL bodyURL = null;
		
		String objType = null;
		String baseType = DBURLFormatHelper.getBaseType(specURL);
		
		if ("PACKAGE".equals(baseType)){
			objType = "PACKAGE BODY";
		} else if ("TYPE".equals(baseType)){
			objType = "TYPE BODY";
		}
		
		// For example, a spec with base type PACKAGE gets a "sqldev.nav" URL of type "PACKAGE
		// BODY" on the same connection, catalog and schema, with objName appended.
		if (objType != null){
			bodyURL = DBURLFormatHelper.getURL(
			 			  DBURLFormatHelper
						    .getURL(
						      "sqldev.nav"
						    , DBURLFormatHelper.getConnectionName(specURL)
							, DBURLFormatHelper.getCatalog(specURL)
						    , DBURLFormatHelper.getSchema(specURL)
						    , objType
						    )
						, objName
					  );
		}
		
		return bodyURL;
	}
		

	@Override
	public boolean isEnabled(Context ctx) {
		boolean enabled = false;
		// Reads the object from the context property rather than from getDBObject.
		DBObject dbo = (DBObject)ctx.getProperty("ObjectAction.DBOBJECT");
		if (null != dbo){
			Node node = dbo.getNode();
			if (node instanceof PlSqlNode){
				enabled=!((PlSqlNode)node).hasBody();
			}
		}
		return enabled;
	}

	
}
