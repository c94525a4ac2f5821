// Stand-in for the maker's object compare library: reads an object's definition as XML from the database (the server's
// DBMS_METADATA.GET_SXML, which fails where the database has no such package), compares it with another.
package oracle.sysman.dbTarget.db.changemgr.emo.docaccess;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

public class XMLAccessor {
    private static final List<String> TYPES = Arrays.asList("TABLE", "VIEW", "INDEX", "SEQUENCE", "SYNONYM",
        "PROCEDURE", "FUNCTION", "PACKAGE", "PACKAGE BODY", "TRIGGER", "TYPE", "TYPE BODY", "MATERIALIZED VIEW",
        "MATERIALIZED VIEW LOG", "DB_LINK", "USER", "ROLE", "CONSTRAINT", "REF_CONSTRAINT", "COMMENT");
    private final int type;
    private final XMLAccessorSettings settings;
    private XMLDocument document;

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
        String sql = "SELECT DBMS_METADATA.GET_SXML(?, ?, ?) FROM DUAL";
        try (PreparedStatement ps = c.getConnection().prepareStatement(sql)) {
            ps.setString(1, TYPES.get(type).replace(' ', '_'));
            ps.setString(2, name);
            ps.setString(3, schema);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                DOMParser p = new DOMParser();
                p.setPreserveWhitespace(false);
                p.parse(new StringReader(rs.getString(1)));
                document = p.getDocument();
            }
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
        String mine = document.getDocumentElement().getTextContent();
        String theirs = other.getDocumentElement().getTextContent();
        for (Object e : schemaMap.entrySet()) {
            Map.Entry m = (Map.Entry) e;
            theirs = theirs.replace(String.valueOf(m.getKey()), String.valueOf(m.getValue()));
        }
        return !mine.equals(theirs);
    }

    /** DDL scripts are made by the server's compare service, which this stand-in does not have. */
    public String getDDLForExecution(int kind) throws XMLAccessorException {
        throw new XMLAccessorException("DDL for a compare needs the database's compare service", null);
    }

    public String getDDLForExecution(int kind, Map schemaMap) throws XMLAccessorException {
        return getDDLForExecution(kind);
    }
}
