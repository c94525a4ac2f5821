/*
 * Wires PL/SQL support into the IDE when the extension loads. initialize registers node
 * conversions, file extensions, runner and debugger hooks, editor plugins, listeners and six
 * built-in editor tabs, then adds tabs described in EDITOR extension XML files. Every tab goes
 * through the static registerEditor, whose weight callback decides for each PL/SQL node whether
 * the tab applies. Two pieces of state persist across calls: the static pinned list of nodes,
 * which the editor listener checks when closing surplus PL/SQL editors, and pinnedBuffers, which
 * holds a text buffer for each PL/SQL node between its open and close events.
 */
package oracle.dbtools.raptor.plsql;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.display.AbstractDisplayModelParser;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.plsql.PLSQLStatusDisplay;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.newscriptrunner.PLSQL;
import oracle.dbtools.raptor.plsql.folding.PlSqlFoldingPlugin;
import oracle.dbtools.raptor.plsql.language.PLSQLLanguageModule;
import oracle.dbtools.raptor.plsql.structure.OutlineMenu;
import oracle.dbtools.raptor.plsql.structure.OutlineWindow;
import oracle.dbtools.raptor.runner.DBStarterFactory;
import oracle.dbtools.raptor.runner.SmartPlsql;
import oracle.dbtools.raptor.runner.ToolTipPlsql;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.exception.SingletonClassException;
import oracle.ide.model.DeployableTextNode;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Recognizer;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.Runner;
import oracle.ide.util.MenuSpec;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdevimpl.debugger.jdi.DBJDIFileSystemHelperFactory;
import oracle.jdevimpl.debugger.probe.RaptorDebugProbeConnector;
import oracle.jdevimpl.debugger.support.DebugFactory;
import oracle.jdevimpl.runner.debug.RaptorDebuggingHelper;

/**
 * The PLSQLAddin class is the Addin associated with PL/SQL
 * extension.  As part of its initialize() method it performs the
 * following activities:
 * <ul> 
 *  <li>registers the PL/SQL File type recognizer.
 *  <li>add the "oracle/dbtools/raptor/plsql/accelerators.xml" accelerator
 *      definition file to the accelerator context rulebook. 
 * </ul>
 */
public class PLSQLAddin implements Addin {
   
	/**
	 * Loaded through the add-in's own class loader near the end of initialize.
	 */
	private static final String ACCELERATOR_FILE =
		"oracle/dbtools/raptor/plsql/accelerators.xml";

	/**
	 * The six built-in tabs are registered before customEditors adds the ones from extension
	 * files, so custom panels always come after them in registration order.
	 */
	@Override
	public void initialize() {
		Recognizer.registerConversion(PlSqlNode.class, SqlNode.class);
        Recognizer.registerConversion(PlSqlNode.class, DeployableTextNode.class);
        // register document info (display name)
        DocumentInfo documentinfo = new DocumentInfo("PL/SQL");
        Recognizer.registerDocumentInfo(PlSqlNode.class, documentinfo);
        // register with runner
        DBStarterFactory dbSqlStarterFactory = new DBStarterFactory();
        Runner.getRunner().registerStarterFactory(RunnableSourceNode.class,dbSqlStarterFactory);
        DebugFactory.registerDebugConnector(2, RaptorDebugProbeConnector.class, RaptorDebugProbeConnector.getVersion());
        DBJDIFileSystemHelperFactory.initialize();
        RaptorDebuggingHelper.initialize();
        //register SmartData and tooltip providers
        Debugger dbg = Debugger.getDebugger();
        // The debugger may be absent, in which case the smart-data and tooltip providers are not
        // added.
        if (dbg != null) {
        	dbg.addSmartDataProvider(new SmartPlsql());
        	dbg.addToolTipExpressionProvider(new ToolTipPlsql());
        }
        CodeEditor.registerFactory(new PLSQLFactory());
        // For a PlSqlNode the plugins are a folding plugin and the node's own parser; any other
        // node gets an empty list, so editors for other node types are left alone.
        CodeEditor.registerFactory(new EditorPluginsFactory() {
           public List<?> createPlugins(Context context)
            {
                Node node = context.getNode();
                if( node instanceof PlSqlNode)                
                return Arrays.asList(new EditorPlugin[]
                {
                     new PlSqlFoldingPlugin((PlSqlNode)node), 
                     ((PlSqlNode)node).getParser()
                });                
                else return Collections.emptyList();
            }
        }); 
        OutlineMenu.init();
        // Files with any of these extensions open as PlSqlNode.
        Recognizer.mapExtensionToClass(".klr",PlSqlNode.class); 
        Recognizer.mapExtensionToClass(".pls",PlSqlNode.class);
        Recognizer.mapExtensionToClass(".plb",PlSqlNode.class);
        Recognizer.mapExtensionToClass(".pkb",PlSqlNode.class); 
        Recognizer.mapExtensionToClass(".pls",PlSqlNode.class);
        Recognizer.mapExtensionToClass(".pks",PlSqlNode.class);
        Recognizer.mapExtensionToClass(".pkh",PlSqlNode.class);
        // Register language module for PL/SQL
        new PLSQLLanguageModule();
        addPlSqlEditorListener();
        // track pinned buffers for edit
        addPlSqlNodeListener();
        PLSQL.display = new PLSQLStatusDisplay();
        
        // Tab weights run from -0.1 down to -0.6 in this order, and none exceeds .99, so none of
        // these tabs is the default editor; Profiles alone needs database major version 11, the
        // others need 9.
        registerEditor(DBDevExtensionResource.getString("GRANTS_EDITOR_LABEL"),
          					 PLSQLGrants.class,
     				         null,
    					     9, -0.1f);
        registerEditor(DBDevExtensionResource.getString("DEPENDENCIES_EDITOR_LABEL"),
					         PLSQLDependencies.class,
				             null,
					         9,-0.2f);
        registerEditor(DBDevExtensionResource.getString("REFERENCES_EDITOR_LABEL"),
		         			 PLSQLReferences.class,
	                     null,
			                 9,-0.3f);
        registerEditor(DBDevExtensionResource.getString("ERRORS_EDITOR_LABEL"),
        					 PLSQLErrors.class,
		                 null,
		                 9,-0.4f);
        registerEditor(DBDevExtensionResource.getString("DETAILS_EDITOR_LABEL"),
			                 PLSQLDetails.class,
						     null,
						     9,-0.5f);
        registerEditor(DBDevExtensionResource.getString("PROFILES_EDITOR_LABEL"),
			                 PLSQLProfiles.class,
						     null,
						     11, -0.6f);
        //Now register custom panels defined in EDITOR extensions
        customEditors();
        // Register the accelerator definition file with the accelerator context rulebook
        Ide.getKeyStrokeContextRegistry().
          addAcceleratorDefinitionFile(getClass().getClassLoader(),
                                       ACCELERATOR_FILE);
        Node.addNodeListenerForTypeHierarchy(DatabaseSourceNode.class, new ExternalUpdateTracker());

        // If JLibraryManager throws SingletonClassException, the exception is ignored and
        // initialize still completes.
        try {
        	new JLibraryManager();
        } catch (SingletonClassException e) {
        }
  }
  
	/**
	 * Maps a display model name to the numeric suffix of the CustomInfoPanel class it was given,
	 * so a name parsed again keeps its number while the map still has room.
	 */
	private Map<String, Integer> editorNums = new HashMap<String, Integer>();

	/**
	 * Receives each display model parsed from an EDITOR extension file and turns the PL/SQL ones
	 * into editor tabs by filling static fields of a prebuilt panel class.
	 */
	private final class XMLParser extends AbstractDisplayModelParser {
	    protected void registerEditor(String name, String type, DisplayModel model, String dbvers) {
	    	if (!isPlSql(type)) {
	    		return;
	    	}
	        try {
	    		// Numbers are handed out as size+1 only while the map holds at most five names, so
	    		// at most six names get a class, CustomInfoPanel1 to CustomInfoPanel6; once six
	    		// are stored, this check fails for every model, even one already numbered.
	    		// Example: model A gets 1, then B gets 2, and parsing A again reuses 1.
	    		if (editorNums.size()<=5) {
	    			Integer index = editorNums.get(model.getName());
	    			if (index == null) {
	    				index = editorNums.size()+1;
	    				editorNums.put( model.getName(), index);
	    			}
		    		Class clazz = Class.forName("oracle.dbtools.raptor.plsql.CustomInfoPanel" + index);
					Field q = clazz.getDeclaredField("query");
					// The query and pivot flag are static fields, so all editors of that class
					// share them, and a later model with the same name overwrites them.
					q.set(null, model.getQuery().toString());

					Field f = clazz.getDeclaredField("isPivoted");
					f.setAccessible(true);
					// Pivoted only when the extension attribute vertical equals true, ignoring
					// case; a missing attribute gives false.
					f.setBoolean(null, "true".equalsIgnoreCase( model.getExtAttributes().get("vertical") ));
					// Custom tabs keep the model's type filter, need version 9 and weigh -10,
					// which is lower than the weight of every built-in tab.
					PLSQLAddin.registerEditor(
							model.getName(),
							clazz, type, 9, -10);
	    		}
			} catch (Exception e) {
			}
	    }
		
		/**
		 * A null type means the model is not limited to a node type and is accepted; otherwise the
		 * type must be one of those listed for PlSqlBaseNode.
		 */
		private boolean isPlSql(String type) {
			if (type==null) {
				return true;
			}
			String[] typesForNode = AbstractDisplayModelParser.getTypesForNode("PlSqlBaseNode");
			for (String t: typesForNode) {
				if (t.equals(type)) {
					return true; 
				}
			}
			return false;
		}
	}

	/**
	 * Each path in the EDITOR extension list is read as a file; a failure is printed and the next
	 * path is still processed, and a null list registers nothing.
	 */
	private void customEditors() {
		XMLParser parser = new XMLParser();
		List<String> extensions = DBConfig.getInstance().getExtensions("EDITOR");
		if (extensions!=null) {
			for(String extension : extensions) {
				try {
					parser.processXML(new FileInputStream(new File(extension)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Registers a dynamic editor tab whose callbacks capture the arguments. A non-null type limits
     * the tab to nodes with that object type, ignoring case; minVersion is compared with the
     * database major version; weight orders the tab and, above .99, makes it the default.
     */
    public static void registerEditor(final String name, final Class<? extends Editor> editor,
										   final String type, final int minVersion, final float weight) {
		EditorAddin editorAddin = new EditorAddin() {
			@Override
			public Class<? extends Editor> getEditorClass() {
				return editor;
			}
			
			@Override
			public MenuSpec getMenuSpecification() {
				return new MenuSpec(name, null);
			}
			
			@Override
			public boolean isDefault() {
				return weight > .99;
			}
			
			// Every rejection returns NaN instead of the weight: non-PlSqlNode elements, BLOCK
			// objects, mismatched subtypes, migration URLs, non-Oracle connections, missing
			// connection properties, databases that are too old, and any exception. Example: the
			// Errors tab (min 9, weight -0.4) on a connection using oracle.jdbc.OracleDriver that
			// reports major version 8 gives NaN; with version 12 it gives -0.4.
			public float getEditorWeight(Element elem) {
				if (elem instanceof PlSqlNode) {
					PlSqlNode nn = (PlSqlNode) elem;
					String subtype = nn.getObjectType();
					if (subtype!=null && "BLOCK".equals(subtype)) {
						return Float.NaN;
					}
					// A null type, or a node without a subtype, skips this filter.
					if (type!=null && subtype!=null) {
						if (!subtype.equalsIgnoreCase(type)) {
							return Float.NaN;
						}
					}
					if (nn.getURL().toString().startsWith("sqldev.migration")) {
						return Float.NaN;
					}
					
					String conn = nn.getConnectionName();
					if (!Connections.getInstance().isOracle(conn))
						return Float.NaN;
					try {
						Connection dbc = Connections.getInstance().getConnection(conn);
					    Properties mainProps = Connections.getInstance().getConnectionInfo(conn);
					    if (mainProps == null)
					    	return Float.NaN;
						String className = mainProps.getProperty("driver");
						// A default tab (weight above .99) skips the driver check, while every
						// other tab needs the Oracle JDBC driver class; in both cases the version
						// must reach minVersion.
						if (0.99 < weight || 
							"oracle.jdbc.OracleDriver".equals(className)) {
							if (dbc.getMetaData().getDatabaseMajorVersion() < minVersion)
								return Float.NaN;
						} else {
							return Float.NaN;
						}
					} catch (Exception e) {
						return Float.NaN;
					}
					return weight;
				}
				return Float.NaN;
			}
		};
        EditorManager.getEditorManager().registerDynamic(editorAddin);
	}
	
	/**
	 * add an EditorListener that closes unpinned PL/SQL editors beyond the configured maximum
	 * when an InfoPanel or CodeEditor opens, and refreshes the outline.
	 */
	protected void addPlSqlEditorListener() {
		// Opening or activating any editor refreshes the outline; only opening an InfoPanel or
		// CodeEditor also closes surplus editors.
		EditorManager.getEditorManager().addEditorListener(new EditorListener() {
			
			@Override
			public void editorOpened(Editor e) {
				if(e instanceof InfoPanel || e instanceof CodeEditor) {
					// immediately delete the extra editors if greater than max number
					closeUnpinnedEditors(e);
				}
				OutlineWindow.getInstance().refresh(e);
			}
			
			@Override
			public void editorDeactivated(Editor e) {
			}
			
			@Override
			public void editorClosed(Editor e) {	
				pinned.remove(e);
			}
			
			@Override
			public void editorActivated(Editor e) {
				OutlineWindow.getInstance().refresh(e);

			}
		});
		
	}
	
	/**
	 * Pinned nodes, oldest first; closeUnpinnedEditors trims this list from the front to the
	 * configured maximum and spares editors whose node is still in it.
	 */
	static LinkedList<Node> pinned = new LinkedList<Node>();
	public static void pin(Node e) {
		pinned.add(e);
	}
	public static void unpin(Node e) {
		pinned.remove(e);
	}
	
	/**
	 * Reads MAXOPENPLSQLEDITORS and drops the oldest pinned nodes beyond it. It then closes every
	 * other editor on a PlSqlNode that has a URL, is not pinned and is not the node of the editor
	 * just opened; an editor without a context counts as having a null node. Example: max 2 and
	 * pinned [A,B,C]: A is unpinned, editors on A and D close, and editors on B, C and the newly
	 * opened E stay.
	 */
	private static void closeUnpinnedEditors(Editor _exclude) {
		int maxopen = DBConfig.getInstance().getInt("MAXOPENPLSQLEDITORS"); 
		truncate(pinned, maxopen);
		
		EditorManager m = EditorManager.getEditorManager();
		LinkedList<Editor> edits = new LinkedList<Editor>();
		Node e1 = _exclude.getContext()==null?null:_exclude.getContext().getNode();
		for (Object o :  m.getAllEditors()) {
			Editor e = (Editor) o;
			Node e2 = e.getContext()==null?null:e.getContext().getNode();
			if (e2 instanceof PlSqlNode && e1!=e2 && !pinned.contains(e2) && (e2.getURL()!=null)) {
				edits.add(e);
			}
		}
		m.closeEditors(edits);
	}

	
	/**
	 * Removes one node from the front per recursive call until the size is within maxopen.
	 * Example: five nodes with max 3 gives two removals, then returns.
	 */
	private static void truncate(LinkedList<Node> pinned, int maxopen) {
		if (pinned.size()<=maxopen) {
			return;
		}
		pinned.removeFirst();
		truncate(pinned, maxopen);
	}

	/**
	 * Keyed by node; an entry exists from nodeOpened until nodeClosed for that node.
	 */
	public Map<Node, ReadTextBuffer> pinnedBuffers = new TreeMap<Node, ReadTextBuffer>();
	/**
	 * add a Node listener that pins the text buffers of open PL/SQL nodes.
	 */
	protected void addPlSqlNodeListener() {
		// Acquiring on open and releasing on close holds each PL/SQL node's text buffer for as
		// long as the node is open, and storing it keeps the buffer referenced.
		Node.addNodeListenerForType(PlSqlNode.class, new NodeListener() {
			@Override
			public void nodeOpened(NodeEvent event) {
				Node node = event.getNode();
				TextBuffer buff = ((PlSqlNode)node).acquireTextBuffer();
				pinnedBuffers.put(node, buff);
			}
			@Override
			public void nodeClosed(NodeEvent event) {
				Node node = event.getNode();
				((PlSqlNode)node).releaseTextBuffer();
				pinnedBuffers.remove(node);
			}
		});
		
	}
	
}
