/*
 * Holds one node of a display definition tree read from XML: its labels, queries, custom values
 * and attributes, optional insert/update/delete handlers, PDF options and nested child displays.
 * Instances come from getDisplayModel, which either reuses a cached model by sharedId or parses
 * the node, and the parsing constructor recurses into "display" elements to build the children. A
 * connection, given directly or resolved lazily from a name, is pushed down to every child, and
 * getQuery picks among the stored queries for it through QueryUtils. toXML writes the tree back
 * out, and clone round-trips through that text to make a copy with a fresh ID.
 */
package oracle.dbtools.raptor.controls.display;

import com.sleepycat.je.Transaction;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.export.pdf.PDFXMLUtil;
import oracle.dbtools.raptor.format.PDFFormatOptions;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.dbtools.scripting.Script;
import oracle.ide.util.GuidGen;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DisplayModel implements Cloneable {

    private DisplayModel parent;
	/**
	 * Filled lazily from _connName by getConnection and dropped whenever setConnName changes the
	 * name.
	 */
	private Connection _conn;
        private String _connName;
	/**
	 * Derived from the connection in setConnection; null while no connection is set.
	 */
	private Version dbVersion;

	private boolean _enable;
	
	private String _name;
	private String _description;
	private String _tooltip;
	private String _drillClass;
	private String _type;
        private String _style;

	private List<Query> _queries;
	private List<Bind> _queriesBinds;
	private List<DisplayModel> _children;
        /**
         * Maps each child tag of the CustomValues element to its text, with values interned.
         */
        private Map<String, String> _extValues;
	/**
	 * Every attribute of the display element other than type, style, id and enable, kept so toXML
	 * can write it back.
	 */
	private Map<String, String> _extAttrs;
	private List<ObjectAction> _actions;
        private String _path;
        private String _id;
	private Map<String,Object> _queriesBindMap;
        private String _iconName;
        /**
         * Loaded from _iconName on the first getIcon call and reused afterwards.
         */
        private Icon _icon;
        /**
         * These six handler fields decide isChangeable: any one of them being non-null makes the
         * model changeable.
         */
        private Script _insertScript;
        private String _insertClass;
        private Script _deleteScript;
        private String _deleteClass;
        private Script _updateScript;
        private String _updateClass;
        private PDFFormatOptions _pdfOptions;


	/**
	 * Starts with empty strings and enabled; the parsing constructor given a null node instead
	 * leaves these fields null and _enable false.
	 */
	public DisplayModel() {
		_name = "";
		_description = "";
		_tooltip = "";
		_enable = true;
		_type = "";
		_style = "";
        }

	public static DisplayModel getDisplayModel(Node n){
            return getDisplayModel(n, null, null);
        }

    /**
     * A non-empty sharedId returns the cached model instead of parsing, so every caller with that
     * sharedId shares one mutable instance. Any model with a non-null ID, whether cached or new,
     * is stored in DisplayModelCache again. Nested displays inside the node are built by the
     * constructor directly, so they are not cached here.
     */
    public static DisplayModel getDisplayModel(Node n, XLIFFHelper xlf, Transaction txn) {
        DisplayModel displayModel = null;
        String sharedId = XMLHelper.getAttributeNode(n, "sharedId");
        if (sharedId != null && !sharedId.equals("")) {
            displayModel = DisplayModelCache.getDisplayModel(sharedId);
        }
        if (displayModel == null) {
            displayModel = new DisplayModel(n, xlf, txn);
        }
        if (displayModel.getID() != null) {
            DisplayModelCache.putDisplayModel(displayModel);
        }
        return displayModel;
    }

    /**
     * Simple child elements are read and translated first, then attributes, then every child
     * element in document order. A "queries" element replaces the whole list through setQueries,
     * dropping queries added from earlier "query" elements, and is read without xlf or txn. A null
     * node leaves every field at its Java default.
     */
    private DisplayModel(Node n, XLIFFHelper xlf, Transaction txn) {


		if (n!= null){
				_name = notNull(XMLHelper.getNodeValue(n, "name"));
				_description = notNull(XMLHelper.getNodeValue(n, "description"));
				_tooltip = notNull(XMLHelper.getNodeValue(n, "tooltip"));
				_drillClass = notNull(XMLHelper.getNodeValue(n, "drillclass"));
                                _iconName = notNull(XMLHelper.getNodeValue(n, "iconName"));
				_actions = ObjectAction.getActions(n, xlf);
                // Only name, description and tooltip are translated; drillclass and iconName are
                // kept as read.
                if (xlf != null) {
                	_name = xlf.getTranslation(_name);
                	_description = xlf.getTranslation(_description);
                	_tooltip = xlf.getTranslation(_tooltip);
                }
                // The node must be an Element, because populateAttributes casts it.
                populateAttributes(n);

				NodeList nl = n.getChildNodes();
				for (int i= 0; i < nl.getLength(); i++){

					String childName = nl.item(i).getNodeName();
					if (childName.equalsIgnoreCase("CustomValues")) {
						NodeList values = nl.item(i).getChildNodes();
                                                // Each child element becomes one entry keyed by its
                                                // tag, and a repeated tag keeps the last value.
                                                // Whitespace text nodes, named "#text", are skipped,
                                                // but the map is created as soon as the element has
                                                // any child node at all.
                                                for (int j = 0; j < values.getLength(); j++) {
                                                    String k = values.item(j).getNodeName();
                                                    String v = values.item(j).getTextContent();
                                                    if (_extValues == null) {
                                                        _extValues = new HashMap<String, String>();
                                                    }
                                                    if (!k.equals("#text")) {
                                                        _extValues.put(k, v.intern());
                                                    }
                                                }
			        	// if the query node then add children to query node
					} else if (childName.equalsIgnoreCase("query")) {
						// Each "query" element appends to the list, so document order is kept.
						addQuery(Query.getQuery(nl.item(i), xlf, txn));
			 
					} else if (childName.equalsIgnoreCase("display")) {
						
						// Nested displays are parsed with the same xlf and txn, recursing to any
						// depth.
						addChild(nl.item(i), xlf, txn);
                    }else if (childName.equalsIgnoreCase("queries")){
                        // if the queries node then add children only queries node
						setQueries(Query.getQueries(nl.item(i)));
                    }else if (childName.equalsIgnoreCase("insert")) {
                                                // A repeated element of the same kind replaces the
                                                // class, and replaces the script only when it has a
                                                // script child.
                                                this._insertClass = XMLHelper.getAttributeNode(nl.item(i), "class");
                                                if (XMLHelper.getChildNode(nl.item(i), "script") != null) {
                                                    this._insertScript = new Script(XMLHelper.getChildNode(nl.item(i), "script"));
                                                }
                    } else if (childName.equalsIgnoreCase("update")) {
                                                this._updateClass = XMLHelper.getAttributeNode(nl.item(i), "class");
                                                if (XMLHelper.getChildNode(nl.item(i), "script") != null) {
                                                    this._updateScript = new Script(XMLHelper.getChildNode(nl.item(i), "script"));
                                                }
                    } else if (childName.equalsIgnoreCase("delete")) {
                                                this._deleteClass = XMLHelper.getAttributeNode(nl.item(i), "class");
                                                if (XMLHelper.getChildNode(nl.item(i), "script") != null) {
                                                    this._deleteScript = new Script(XMLHelper.getChildNode(nl.item(i), "script"));
                                                }
                    } else if (childName.equalsIgnoreCase("pdf")) {
						setPDFFormatOptions(PDFXMLUtil.getInstance().getPDFOptions(nl.item(i)));

                    }
                    				
				}
		}
		
	}

	

    /**
     * Builds a model without XML. Type and style start as "" rather than null, so getType and
     * getStyle return "" instead of their defaults.
     */
    public DisplayModel(String name, String description, String enable,
                        String tooltip) {
        _name = notNull(name);
        _description = notNull(description);
        _tooltip = notNull(tooltip);
        // The text is parsed as a boolean, so "false" disables the model.
        _enable = Boolean.parseBoolean(enable);
        _type = "";
        _style = "";
    }

    /**
     * The four known attributes are read back through XMLHelper by name. Every other attribute is
     * copied into _extAttrs with its value interned. Calling this again overwrites the known
     * fields and adds to _extAttrs without clearing it.
     */
    public void populateAttributes(Node n) {
        NamedNodeMap attrs = ((Element) n).getAttributes();
        Object attribute = null;
        for (int a = 0; a < attrs.getLength(); a++) {
            Node attr = attrs.item(a);
            if (attr.getNodeName().equals("type")) {
                _type = notNull(XMLHelper.getAttributeNode(n, "type"));
            } else if (attr.getNodeName().equals("style")) {
                _style = notNull(XMLHelper.getAttributeNode(n, "style"));
            } else if (attr.getNodeName().equals("id")) {
                _id = notNull(XMLHelper.getAttributeNode(n, "id"));
            } else if (attr.getNodeName().equals("enable")) {
                // The attribute text is parsed as a boolean, so enable="false" disables the model.
                _enable = Boolean.parseBoolean(XMLHelper.getAttributeNode(n,
                                                                          "enable"));
            } else {
                if (_extAttrs == null) {
                    _extAttrs = new HashMap<String, String>();
                }
                _extAttrs.put(attr.getNodeName(), attr.getNodeValue().intern());
            }
        }
    }
	/**
	 * Resolves the named connection on first use and caches it. A DBException is logged and null
	 * is returned, and the lookup is tried again on the next call.
	 */
	public Connection getConnection(){
        if (_conn == null && _connName != null){
            try {
                _conn = Connections.getInstance().getConnection(_connName);
            } catch (DBException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(), e);
            }
        }
		return _conn;
	}
    /**
     * Compares by reference, so passing the connection already held does nothing, and dbVersion is
     * not recomputed. Otherwise the connection and version are set here and recursively in every
     * child; _connName is left as it is.
     */
    public void setConnection(Connection conn) {
        if (_conn != conn){
            _conn = conn;
            setDbVersion(conn);
            if (hasChildren()) {
                for (DisplayModel dm : getChildren()) {
                    dm.setConnection(conn);
                }
            }
        }
    }
        
        /**
         * Treats the literal text "null", which toXML writes for null fields, the same as a real
         * null. Example: "null" gives "", and "x" gives "x".
         */
        public String notNull(String s){
		if (s == null || s.equals("null")){
			return "";
		}
		
		return s;
	}
	/**
	 * Reports presence, not the boolean's value: "false" gives "true", and only null or "null"
	 * gives "false".
	 */
	public String notNullBoolean(String s){
		if (s == null || s.equals("null")){
			return "false";
		}
		
		return "true";
	}

        public void setActions(List<ObjectAction> actions) {
                this._actions = actions;
        }

        public List<ObjectAction> getActions() {
                return _actions;
        }

        public String getConnName() {
            return _connName;
        }

        /**
         * On a real change this drops the cached connection, so the next getConnection resolves
         * the new name, and passes the name to every child. dbVersion is not cleared here.
         */
        public void setConnName(String connName) {
            if (ModelUtil.areDifferent(_connName, connName)) {
            _connName = connName;
                _conn = null;
                if (hasChildren()) {
                    for (DisplayModel dm : getChildren()) {
                        dm.setConnName(connName);
                    }
                }

            }
        }

        private Version getDbVersion() {
                return dbVersion;
        }

        /**
         * A null connection gives a null version.
         */
        private void setDbVersion(Connection conn) {
                this.dbVersion = (conn != null ? DBUtil.getDbVersion(conn) : null);
        }



    public Boolean getEnable() {
        return _enable;
    }


    /**
     * Only "true", in any letter case, enables; null or any other text disables.
     */
    public void setEnable(String _enable) {
        this._enable = Boolean.parseBoolean(_enable);
    }


    /**
     * A null argument throws NullPointerException when it is unboxed into the primitive field.
     */
    public void setEnable(Boolean _enable) {
        this._enable = _enable;
    }

        

	public String getName() {
		return _name;
	}

	public void setName(String _name) {
		this._name = _name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String _description) {
		this._description = _description;
	}
	
	public String getToolTip() {
		return _tooltip;
	}

	public void setToolTip(String _tooltip) {
		this._tooltip = _tooltip;
	}
        /**
         * Looks the icon up at most once while a name is set. Calling setIconName after that does
         * not replace an icon already loaded.
         */
        public Icon getIcon() {
                if (_iconName != null && _icon == null) {
                        _icon = RaptorImage.getIcon(_iconName);
                }

                return _icon;
        }


	public String getDrillClass() {
		return _drillClass;
	}

	public void setDrillClass(String _drill_class) {
		this._drillClass = _drill_class;
	}

    /**
     * Falls back to "Child" only for null. An empty type, as both public constructors set, is
     * returned as it is.
     */
    public String getType() {
        if (_type == null) {
            return "Child";
        }
        return _type;
    }

    public void setType(String _type) {
        this._type = _type;
    }

    /**
     * A null style gets a default that depends on isChangeable: "Table" when no insert, update or
     * delete handler is set, and "UpdableTable" otherwise.
     */
    public String getStyle() {
        if (_style == null && !isChangeable()) {
            return "Table";
        } else if (_style == null && isChangeable()) {
            return "UpdableTable";
        } else {
            return _style;
        }
    }

    public boolean isChangeable() {
        return _insertScript != null || _insertClass != null || _updateScript != null ||
               _updateClass != null || _deleteScript != null ||
               _deleteClass != null;
    }

    /**
     * Reads the field directly, so getType's "Child" default does not apply, and a null type
     * throws NullPointerException.
     */
    public boolean isChild() {
        return _type.equals("Child");
    }

    public void setStyle(String _style) {
        this._style = _style;
    }

    public List<Query> getQueries() {
        return _queries;
    }

    public void setQueries(List<Query> _query) {
        this._queries = _query;
    }
	public void addQuery(Query _query) {
            if (this._queries == null) {
		this._queries = new ArrayList<Query>();	
            }
            this._queries.add(_query);	
        }

    public List<Bind> getQueriesBinds() {
        return _queriesBinds;
    }

    public void setQueriesBinds(List<Bind> queriesBinds) {
        this._queriesBinds = queriesBinds;
    }
	public Map<String,Object> getQueriesBindMap() {
		return _queriesBindMap;
	}

	public void setQueriesBindMap(Map<String, Object> _query_binds_map) {
		this._queriesBindMap = _query_binds_map;
	}
    public List<DisplayModel> getChildren() {
        return _children;
    }
	/**
	 * False for both a null list and an empty list, so getChildren may return null when this is
	 * false.
	 */
	public boolean hasChildren(){
		return (_children != null && _children.size()> 0 );
	}

    public void setChildren(List<DisplayModel> children) {
        this._children = children;
    }
	/**
	 * Sets neither the child's parent nor its connection.
	 */
	public void addChild(DisplayModel child){
		if (this._children == null){
			this._children = new ArrayList<DisplayModel>();
		}

		this._children.add(child);
	}
	/**
	 * Builds the child with the constructor directly, so there is no sharedId lookup and no
	 * DisplayModelCache entry.
	 */
	public void addChild(Node child, XLIFFHelper xlf, Transaction txn){
		if (this._children == null){
			this._children = new ArrayList<DisplayModel>();
		}
		DisplayModel c = new DisplayModel(child, xlf, txn);
		this._children.add(c);
	}
	private boolean checkVersion(Query query){
		Version minver = query.getMinversion();
		Version maxver = query.getMaxversion();
		
		if (dbVersion != null){
			if (((minver != null) && (minver.compareTo(dbVersion)> 0)) ||((maxver != null) && (maxver.compareTo(dbVersion)< 0)) ){
				return false;
			}
		}
		
		return true;
	}


    public Query getQuery(Connection conn) {
        return getQuery(conn, false, false);
    }

    /**
     * Swaps conn in, including into all children, builds the query, then restores the previous
     * connection the same way. If QueryUtils throws, the restore step does not run and conn stays
     * set.
     */
    public Query getQuery(Connection conn, boolean resolveLatestDate,
                          boolean doNotSubstituteWith) {
        Query query = null;
        Connection con = _conn;
        setConnection(conn);
        query = getQuery(resolveLatestDate, doNotSubstituteWith);
        setConnection(con);
        return query;
    }

    public Query getQuery() {
        return getQuery(false, false);
    }

    /**
     * The choice among the stored queries is left to QueryUtils.getQuery, which gets the
     * connection currently held; _queries is still null when none were read.
     */
    public Query getQuery(boolean resolveLatestDate,
                          boolean doNotSubstituteWith) {

        if (_queries == null) {
            _queries = getQueries();
        }
        return QueryUtils.getQuery(_queries, _conn, resolveLatestDate,
                                   doNotSubstituteWith);

    }

	/**
	 * Example: indent 2 gives "\t\t" and 0 gives "". A negative value throws
	 * NegativeArraySizeException.
	 */
	public String getIndent(int indent){
        char[] tabbing = new char[indent];
        for (int f = 0; f < indent; f++) {
            tabbing[f] = '\t';
        }
		return new String(tabbing);
    }

    /**
     * Each child is serialized this way as well, into its own buffer, which is then appended to
     * the parent's.
     */
    public String toXML(int indent) {
		StringBuffer children = new StringBuffer();
		return toXML(children, indent).toString();
	}
    /**
     * Appends to and returns the same buffer. Extra attribute values are escaped, custom values are
     * written unescaped, and null fields come out as the text "null", which the XML reader turns
     * back into "".
     */
    public StringBuffer toXML(StringBuffer children, int tab) {
        children.append(getIndent(tab)+"<display");
		// id, type and style go out unescaped, and unlike the extra attributes they do not pass
		// through escapeAttr.
		children.append(" id=\""+this._id+"\"");
        children.append(" type=\"" + this._type + "\"");
        children.append(" style=\""+this._style+"\"");
	    children.append(" enable=\""+getEnable()+"\"");
        if (_extAttrs != null) {
            for (String key : _extAttrs.keySet()) {
                children.append(" "+key+"=\""+escapeAttr(_extAttrs.get(key))+"\"");
            }
        }
        children.append(">\n");
	    children.append(getIndent(tab+1)+"<name><![CDATA["+this._name+"]]></name>\n");
		children.append(getIndent(tab+1)+"<description><![CDATA["+this._description+"]]></description>\n");
		children.append(getIndent(tab+1)+"<tooltip><![CDATA["+this._tooltip+"]]></tooltip>\n");
		children.append(getIndent(tab+1)+"<drillclass><![CDATA["+this._drillClass+"]]></drillclass>\n");

        // Elements are written in the order the parsing constructor reads them. Fields not written
        // here, such as iconName, the insert/update/delete handlers, path, parent and connection,
        // are lost when clone round-trips the text.
        if (_extValues != null) {
            children.append(getIndent(tab + 1) + "<CustomValues>\n");
            for (String key : _extValues.keySet()) {
                children.append(getIndent(tab + 2) + "<" + key + ">" +
                                _extValues.get(key) + "</" + key + ">\n");
            }
            children.append(getIndent(tab + 1) + "</CustomValues>\n");
        }
        if (_queries != null) {
			for (Query q : _queries){
				children.append(q.toXML(tab+1));			
			}
		}
        if (_pdfOptions != null) {
			children.append(PDFXMLUtil.getInstance().toXML(_pdfOptions, tab+1));			
			}

		if (_children != null) {
			for (DisplayModel child :_children){
				children.append(child.toXML(tab+1));
			}
		}
                // Actions write straight into this buffer rather than returning text.
                if (_actions != null) {
		for (ObjectAction action :_actions){
			action.toXML(children);
                }
        }
		
		children.append(getIndent(tab)+"</display>\n");
		return children;
	}


    /**
     * & is replaced first so the entities added after it are not escaped a second time. Example:
     * a<"b" becomes a&lt;&quot;b&quot;, while > and ' are left unchanged.
     */
    private static String escapeAttr(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * Returns the live map, not a copy, or null when the element had no extra attributes.
     */
    public Map<String, String> getExtAttributes() {
        if (_extAttrs != null) {
            return _extAttrs;
        }
        return null;
    }

    public void setExtAttributes(Map<String, String> extAttributes) {
        this._extAttrs = extAttributes;
    }

    /**
     * Creates an empty map on the first call, so the result is never null. Once the map exists,
     * toXML writes a CustomValues element even if the map stays empty.
     */
    public Map<String, String> getExtValues() {
        if (_extValues == null) {
            _extValues = new HashMap<String, String>();
        }
        return _extValues;
    }

    public void setExtValues(Map<String, String> extAttributes) {
        this._extValues = extAttributes;
    }

    /**
     * Copies by writing toXML and parsing the text back, so only what toXML writes is carried
     * over. Parse failures are logged, and the method still reads the parser's document
     * afterwards. The copy is built without translation, gets a newly generated ID, and is not put
     * in DisplayModelCache.
     */
    @Override
    public DisplayModel clone() {
        DOMParser parser = new DOMParser();
        // Whitespace-only text nodes from the indentation are dropped, so they do not appear as
        // child nodes of the parsed elements.
        parser.setPreserveWhitespace(false);
        StringReader st = null;
        try {
            st = new StringReader(toXML(0));
            parser.parse(st);
        } catch (XMLParseException ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            ex.getStackTrace()[0].toString(),
                                                            ex);
        } catch (SAXException ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            ex.getStackTrace()[0].toString(),
                                                            ex);
        } catch (IOException ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            ex.getStackTrace()[0].toString(),
                                                            ex);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        // The root display element written by toXML is the document's first child.
        Node node = parser.getDocument().getChildNodes().item(0);
        DisplayModel ctemp = new DisplayModel(node, null, null);
        // A fresh GUID keeps the copy from carrying the original's ID.
        ctemp.setID(GuidGen.toString(GuidGen.uuidCreate()));
        return ctemp;
    }

    public String getPath() {
        return _path;
    }

    public void setPath(String path) {
        this._path = path;
    }

    public String getID() {
        return _id;
    }

    public void setID(String id) {
        this._id = id;
    }

    public void setIconName(String icon) {
        this._iconName = icon;
    }

    public String getIconName() {
        return this._iconName;
    }

    public DisplayModel getParent() {
        return parent;
    }

    public void setParent(DisplayModel parent) {
        this.parent = parent;
    }

    public Script getInsertScript() {
        return _insertScript;
    }

    public void setInsertScript(Script _insertScript) {
        this._insertScript = _insertScript;
    }

    public String getInsertClass() {
        return _insertClass;
    }

    public void setInsertClass(String _insertClass) {
        this._insertClass = _insertClass;
    }

    public Script getDeleteScript() {
        return _deleteScript;
    }

    public void setDeleteScript(Script _deleteScript) {
        this._deleteScript = _deleteScript;
    }

    public String getDeleteClass() {
        return _deleteClass;
    }

    public void setDeleteClass(String _deleteClass) {
        this._deleteClass = _deleteClass;
    }

    public Script getUpdateScript() {
        return _updateScript;
    }

    public void setUpdateScript(Script _updateScript) {
        this._updateScript = _updateScript;
    }

    public String getUpdateClass() {
        return _updateClass;
    }

    public void set_updateClass(String _updateClass) {
        this._updateClass = _updateClass;
    }

    public void setPDFFormatOptions(PDFFormatOptions pdfOptions) { 
        this._pdfOptions = pdfOptions;
    }

    public PDFFormatOptions getPDFFormatOptions() { 
        return _pdfOptions;
    }

}
