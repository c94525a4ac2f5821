/*
 * Base element that only records the database type, which subclasses pass up through the
 * constructor.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.BaseElement;

public class XmlBaseElement implements BaseElement {
    public XmlBaseElement(String dbType) {
        m_dbType = dbType;
    }

    public String getDBType() {
        return m_dbType;
    }

    private String m_dbType;
}
