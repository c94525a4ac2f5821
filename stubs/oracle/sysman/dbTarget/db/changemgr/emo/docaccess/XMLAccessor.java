// Stand-in for the maker's object compare library: reads an object's definition from the database's dictionary views
// into a small XML document (tables: columns and constraints; views: text; indexes: table, columns, uniqueness and
// whether a constraint uses it; sequences: their settings and next value; PL/SQL: its source), compares two
// definitions and gives the DDL that creates, alters or drops the object. With GenerateConstraintIndexes on, the index
// of a primary key or unique constraint comes with its constraint, in its table's DDL.
package oracle.sysman.dbTarget.db.changemgr.emo.docaccess;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

public class XMLAccessor {
    private static final List<String> TYPES = Arrays.asList("TABLE", "VIEW", "INDEX", "SEQUENCE", "SYNONYM",
        "PROCEDURE", "FUNCTION", "PACKAGE SPEC", "PACKAGE BODY", "TRIGGER", "TYPE", "TYPE BODY", "MATERIALIZED VIEW",
        "MATERIALIZED VIEW LOG", "DB_LINK", "USER", "ROLE", "CONSTRAINT", "REF_CONSTRAINT", "COMMENT");
    /** DDL kinds of getDDLForExecution: the right (loaded) object's create, the left (compared) object's create, the
     *  changes that make the right like the left, those that make the left like the right, and the drop. */
    private static final int CREATE_RIGHT = 1, CREATE_LEFT = 2, ALTER_RIGHT = 3, ALTER_LEFT = 4, DROP = 5;
    private static final List<String> SOURCE_TYPES = Arrays.asList("PROCEDURE", "FUNCTION", "PACKAGE", "PACKAGE BODY",
        "TRIGGER", "TYPE", "TYPE BODY");
    /** The start of a PL/SQL source: its type and [schema.]name. */
    private static final Pattern HEADER = Pattern.compile("(?is)\\s*[A-Z]+(?:\\s+BODY)?\\s+(?:(?:\"[^\"]+\"|[\\w$#]+)\\s*\\.\\s*)?"
        + "(?:\"[^\"]+\"|[\\w$#]+)");
    private final int type;
    private final XMLAccessorSettings settings;
    private XMLDocument document;
    private XMLDocument other;

    private XMLAccessor(int type, XMLAccessorSettings settings) {
        this.type = type;
        this.settings = settings;
    }

    /** The number of an object type (a name as in ALL_OBJECTS.OBJECT_TYPE), or -1 for an unknown one. */
    public static int MDAPITypeToIntType(String objectType) {
        return TYPES.indexOf(objectType == null ? "" : objectType.replace('_', ' ').replace("DB LINK", "DB_LINK"));
    }

    public static XMLAccessor getXMLAccessorForType(int type, XMLAccessorSettings settings) throws XMLAccessorException {
        if (type < 0) {
            throw new XMLAccessorException("object type not supported", null);
        }
        return new XMLAccessor(type, settings);
    }

    public void initFromDatabase(CMConnection c, String schema, String name, boolean quoted) throws XMLAccessorException {
        String t = TYPES.get(type).replace(" SPEC", ""), tag = t.replace(' ', '_');
        StringBuilder x = new StringBuilder("<" + tag + " SCHEMA=\"" + esc(schema) + "\" NAME=\"" + esc(name) + "\"");
        try {
            Connection conn = c.getConnection();
            List<String[]> rows;
            if (t.equals("TABLE")) {
                x.append('>');
                rows = rows(conn, "SELECT COLUMN_NAME, DATA_TYPE, DATA_PRECISION, DATA_SCALE, CHAR_LENGTH, NULLABLE, "
                    + "DATA_DEFAULT FROM ALL_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY COLUMN_ID", schema, name);
                for (String[] r : rows) {
                    String dataType = r[1];
                    if (r[1].equals("NUMBER") && r[3] != null) {
                        dataType += "(" + r[2] + (r[3].equals("0") ? "" : "," + r[3]) + ")";
                    } else if (r[4] != null && !r[4].equals("0")) {
                        dataType += "(" + r[4] + ")";
                    }
                    String dflt = r[6] == null || r[6].trim().equalsIgnoreCase("NULL") ? null : r[6].trim();
                    x.append("<COL NAME=\"").append(esc(r[0])).append(r[5].equals("N") ? "\" NOT_NULL=\"Y" : "")
                     .append(dflt == null ? "" : "\" DEFAULT=\"" + esc(dflt)).append("\">").append(esc(dataType)).append("</COL>");
                }
                List<String[]> cons = rows(conn, "SELECT CONSTRAINT_NAME, CONSTRAINT_TYPE, SEARCH_CONDITION, R_OWNER, "
                    + "R_CONSTRAINT_NAME, DELETE_RULE FROM ALL_CONSTRAINTS WHERE OWNER = ? AND TABLE_NAME = ?", schema, name);
                Map<String, String> sorted = new TreeMap<>();
                for (String[] r : cons) {
                    String clause;
                    if (r[1].equals("R") ? !on("GenerateRefConstraints") : !on("GenerateConstraints")) {
                        continue;
                    } else if (r[1].equals("C")) {
                        clause = "CHECK (" + r[2] + ")";
                    } else {
                        clause = (r[1].equals("P") ? "PRIMARY KEY (" : r[1].equals("U") ? "UNIQUE (" : "FOREIGN KEY (")
                            + columns(conn, schema, r[0]) + ")";
                    }
                    if (r[1].equals("R")) {
                        String[] ref = rows(conn, "SELECT TABLE_NAME FROM ALL_CONSTRAINTS WHERE OWNER = ? AND CONSTRAINT_NAME = ?",
                                            r[3], r[4]).get(0);
                        clause += " REFERENCES \"" + r[3] + "\".\"" + ref[0] + "\" (" + columns(conn, r[3], r[4]) + ")"
                            + ("CASCADE".equals(r[5]) || "SET NULL".equals(r[5]) ? " ON DELETE " + r[5] : "");
                    }
                    // Names the database makes up for unnamed constraints are not part of the definition.
                    boolean generated = r[0].matches("SYS_C\\d+|CONSTRAINT_[0-9A-F]+");
                    sorted.put(r[1] + clause + r[0], "<CONSTRAINT NAME=\"" + esc(r[0]) + (generated ? "\" GENERATED=\"Y" : "")
                               + "\" CLAUSE=\"" + esc(clause) + "\"/>");
                }
                for (String s : sorted.values()) {
                    x.append(s);
                }
            } else if (t.equals("VIEW")) {
                rows = rows(conn, "SELECT TEXT FROM ALL_VIEWS WHERE OWNER = ? AND VIEW_NAME = ?", schema, name);
                x.append('>').append(rows.isEmpty() ? "" : esc(rows.get(0)[0]));
            } else if (t.equals("INDEX")) {
                rows = rows(conn, "SELECT TABLE_OWNER, TABLE_NAME, UNIQUENESS FROM ALL_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?",
                            schema, name);
                StringBuilder cols = new StringBuilder();
                for (String[] r : rows(conn, "SELECT COLUMN_NAME, DESCEND FROM ALL_IND_COLUMNS WHERE INDEX_OWNER = ? "
                                       + "AND INDEX_NAME = ? ORDER BY COLUMN_POSITION", schema, name)) {
                    cols.append(cols.length() > 0 ? ", \"" : "\"").append(r[0]).append("DESC".equals(r[1]) ? "\" DESC" : "\"");
                }
                // the index a primary key or unique constraint uses
                boolean constraint = !rows(conn, "SELECT 1 FROM ALL_CONSTRAINTS WHERE OWNER = ? AND INDEX_NAME = ?",
                                           schema, name).isEmpty();
                for (String[] r : rows) {
                    x.append(constraint ? " CONSTRAINT=\"Y\"" : "").append(r[2].equals("UNIQUE") ? " UNIQUE=\"Y\">" : ">")
                     .append(esc("\"" + r[0] + "\".\"" + r[1] + "\" (" + cols + ")"));
                }
            } else if (t.equals("SEQUENCE")) {
                rows = rows(conn, "SELECT INCREMENT_BY, MIN_VALUE, MAX_VALUE, CYCLE_FLAG, CACHE_SIZE, LAST_NUMBER "
                    + "FROM ALL_SEQUENCES WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ?", schema, name);
                for (String[] r : rows) {
                    // the next value: a create starts the sequence there; the compare leaves it out
                    x.append(" START=\"").append(r[5]).append("\">INCREMENT BY ").append(r[0]).append(" MINVALUE ").append(r[1])
                     .append(" MAXVALUE ").append(r[2])
                     .append(r[3].equals("Y") ? " CYCLE" : " NOCYCLE")
                     .append(r[4] == null || Long.parseLong(r[4]) < 2 ? " NOCACHE" : " CACHE " + r[4]);
                }
            } else if (SOURCE_TYPES.contains(t)) {
                rows = rows(conn, "SELECT TEXT FROM ALL_SOURCE WHERE OWNER = ? AND NAME = ? AND TYPE = ? ORDER BY LINE",
                            schema, name, t);
                StringBuilder text = new StringBuilder();
                for (String[] r : rows) {
                    text.append(r[0]);
                }
                Matcher m = HEADER.matcher(text); // the name is the object's own, put in by create
                x.append('>').append(esc(m.lookingAt() ? text.substring(m.end()) : text.toString()));
            } else {
                throw new XMLAccessorException(t + " definitions are not read by this compare", null);
            }
            if (rows.isEmpty()) {
                throw new XMLAccessorException(t + " " + schema + "." + name + " not found", null);
            }
            DOMParser p = new DOMParser();
            p.parse(new StringReader(x.append("</").append(tag).append('>').toString()));
            document = p.getDocument();
            other = null;
        } catch (SQLException | java.io.IOException | org.xml.sax.SAXException e) {
            throw new XMLAccessorException(e.getMessage(), e);
        }
    }

    public XMLDocument getDocument() {
        return document;
    }

    /** True when the other definition differs from this one, after renaming its schemas by schemaMap. */
    public boolean compareDefinition(XMLDocument other, Map schemaMap) throws XMLAccessorException {
        if (document == null || other == null) {
            throw new XMLAccessorException("no definition loaded", null);
        }
        this.other = other;
        return !alter(document.getDocumentElement(), new HashMap(), other.getDocumentElement(), schemaMap).isEmpty();
    }

    public String getDDLForExecution(int kind) throws XMLAccessorException {
        return getDDLForExecution(kind, new HashMap());
    }

    /**
     * The DDL of a kind (see CREATE_RIGHT ...). The left definition is the one given to compareDefinition, or the
     * loaded one when nothing was compared (an object only on the left); its schemas are renamed by schemaMap.
     */
    public String getDDLForExecution(int kind, Map schemaMap) throws XMLAccessorException {
        if (document == null || (kind == CREATE_RIGHT && other == null)) {
            throw new XMLAccessorException("no definition loaded", null);
        }
        Element right = other == null ? null : document.getDocumentElement();
        Element left = (other == null ? document : other).getDocumentElement();
        Map none = new HashMap(), back = new HashMap();
        for (Object e : schemaMap.entrySet()) {
            back.put(((Map.Entry) e).getValue(), ((Map.Entry) e).getKey());
        }
        if ((kind == ALTER_RIGHT || kind == ALTER_LEFT) && on("GenerateConstraintIndexes")
            && (left.hasAttribute("CONSTRAINT") || right != null && right.hasAttribute("CONSTRAINT"))) {
            return ""; // a constraint's index is generated with the constraint: its table's DDL makes and changes it
        }
        switch (kind) {
        case CREATE_RIGHT:
            return create(right, none);
        case CREATE_LEFT:
            return create(left, schemaMap);
        case ALTER_RIGHT:
            return right == null ? create(left, schemaMap) : alter(right, none, left, schemaMap);
        case ALTER_LEFT:
            return right == null ? drop(left, none) : alter(left, none, right, back);
        case DROP:
            return drop(right == null ? left : right, none);
        default:
            throw new XMLAccessorException("no DDL of kind " + kind, null);
        }
    }

    private String create(Element d, Map m) {
        String t = kind(d);
        if (t.equals("TABLE")) {
            List<String> items = new ArrayList<>();
            for (Element c : children(d, "COL")) {
                items.add("  " + column(c));
            }
            for (Element c : children(d, "CONSTRAINT")) {
                items.add("  " + (c.hasAttribute("GENERATED") ? "" : "CONSTRAINT \"" + c.getAttribute("NAME") + "\" ")
                          + map(c.getAttribute("CLAUSE"), m));
            }
            return "CREATE TABLE " + name(d, m) + " (\n" + String.join(",\n", items) + "\n)" + term();
        }
        String text = map(d.getTextContent(), m);
        if (t.equals("VIEW")) {
            return "CREATE OR REPLACE VIEW " + name(d, m) + " AS\n" + text + term();
        }
        if (t.equals("INDEX")) {
            return "CREATE " + (d.hasAttribute("UNIQUE") ? "UNIQUE " : "") + "INDEX " + name(d, m) + " ON " + text + term();
        }
        if (t.equals("SEQUENCE")) {
            return "CREATE SEQUENCE " + name(d, m) + " START WITH " + d.getAttribute("START") + " " + text + term();
        }
        return "CREATE OR REPLACE " + t + " " + name(d, m) + text + (on("GenerateSQLTerminator") ? "\n/" : "");
    }

    /** The DDL that makes object have (schemas renamed by hm) like object want (by wm); empty when they are alike. */
    private String alter(Element have, Map hm, Element want, Map wm) {
        String t = kind(have), q = name(have, hm);
        if (!t.equals("TABLE")) {
            if (t.equals("SEQUENCE") ? map(have.getTextContent(), hm).equals(map(want.getTextContent(), wm))
                                     : create(have, hm).equals(create(want, wm))) {
                return "";
            }
            if (t.equals("INDEX")) {
                return drop(have, hm) + "\n" + create(want, wm);
            }
            return t.equals("SEQUENCE") ? "ALTER SEQUENCE " + q + " " + map(want.getTextContent(), wm) + term()
                                        : create(want, wm);
        }
        List<String> out = new ArrayList<>();
        Map<String, Element> haveCons = constraints(have, hm), wantCons = constraints(want, wm);
        for (String k : haveCons.keySet()) {
            if (!wantCons.containsKey(k)) {
                out.add("ALTER TABLE " + q + " DROP CONSTRAINT \"" + haveCons.get(k).getAttribute("NAME") + "\"" + term());
            }
        }
        Map<String, Element> haveCols = new LinkedHashMap<>();
        for (Element c : children(have, "COL")) {
            haveCols.put(c.getAttribute("NAME"), c);
        }
        for (Element w : children(want, "COL")) {
            Element h = haveCols.remove(w.getAttribute("NAME"));
            if (h == null) {
                out.add("ALTER TABLE " + q + " ADD (" + column(w) + ")" + term());
            } else if (!column(h).equals(column(w))) {
                out.add("ALTER TABLE " + q + " MODIFY (\"" + w.getAttribute("NAME") + "\" " + w.getTextContent()
                        + (w.hasAttribute("DEFAULT") ? " DEFAULT " + w.getAttribute("DEFAULT")
                                                     : h.hasAttribute("DEFAULT") ? " DEFAULT NULL" : "")
                        + (h.hasAttribute("NOT_NULL") == w.hasAttribute("NOT_NULL") ? ""
                                                       : w.hasAttribute("NOT_NULL") ? " NOT NULL" : " NULL") + ")" + term());
            }
        }
        for (String c : haveCols.keySet()) {
            out.add("ALTER TABLE " + q + " DROP COLUMN \"" + c + "\"" + term());
        }
        for (String k : wantCons.keySet()) {
            if (!haveCons.containsKey(k)) {
                Element c = wantCons.get(k);
                out.add("ALTER TABLE " + q + " ADD " + (c.hasAttribute("GENERATED") ? "" : "CONSTRAINT \""
                        + c.getAttribute("NAME") + "\" ") + map(c.getAttribute("CLAUSE"), wm) + term());
            }
        }
        return String.join("\n", out);
    }

    private String drop(Element d, Map m) {
        return "DROP " + kind(d) + " " + name(d, m) + term();
    }

    /** The object type of a definition, as DDL names it. */
    private static String kind(Element d) {
        return d.getTagName().replace('_', ' ');
    }

    /** A table's constraints by what matches them: the clause, and the name where constraints match by name. */
    private Map<String, Element> constraints(Element table, Map m) {
        Map<String, Element> cons = new LinkedHashMap<>();
        for (Element c : children(table, "CONSTRAINT")) {
            boolean byName = on("MatchConstraintsByName") && !c.hasAttribute("GENERATED");
            cons.put((byName ? c.getAttribute("NAME") + " " : "") + map(c.getAttribute("CLAUSE"), m), c);
        }
        return cons;
    }

    private static String column(Element c) {
        return "\"" + c.getAttribute("NAME") + "\" " + c.getTextContent()
            + (c.hasAttribute("DEFAULT") ? " DEFAULT " + c.getAttribute("DEFAULT") : "")
            + (c.hasAttribute("NOT_NULL") ? " NOT NULL" : "");
    }

    private String name(Element d, Map m) {
        String schema = d.getAttribute("SCHEMA");
        return (on("SuppressSchema") ? "" : "\"" + (m.containsKey(schema) ? m.get(schema) : schema) + "\".")
            + "\"" + d.getAttribute("NAME") + "\"";
    }

    /** The text with each quoted schema prefix "A". renamed by the map. */
    private static String map(String text, Map m) {
        for (Object e : m.entrySet()) {
            Map.Entry s = (Map.Entry) e;
            text = text.replace("\"" + s.getKey() + "\".", "\"" + s.getValue() + "\".");
        }
        return text;
    }

    private String term() {
        return on("GenerateSQLTerminator") ? ";" : "";
    }

    private boolean on(String option) {
        return Boolean.TRUE.equals(settings.get(option));
    }

    private static List<Element> children(Element d, String tag) {
        List<Element> l = new ArrayList<>();
        NodeList n = d.getElementsByTagName(tag);
        for (int i = 0; i < n.getLength(); i++) {
            l.add((Element) n.item(i));
        }
        return l;
    }

    private static String columns(Connection c, String owner, String constraint) throws SQLException {
        StringBuilder s = new StringBuilder();
        for (String[] r : rows(c, "SELECT COLUMN_NAME FROM ALL_CONS_COLUMNS WHERE OWNER = ? AND CONSTRAINT_NAME = ? "
                               + "ORDER BY POSITION", owner, constraint)) {
            s.append(s.length() > 0 ? ", \"" : "\"").append(r[0]).append('"');
        }
        return s.toString();
    }

    private static List<String[]> rows(Connection c, String sql, String... binds) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < binds.length; i++) {
                ps.setString(i + 1, binds[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String[] r = new String[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < r.length; i++) {
                        r[i] = rs.getString(i + 1);
                    }
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
