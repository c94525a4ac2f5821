/*
 * Schema descriptor that takes its icon from a wrapped object descriptor, reports the fixed type
 * "SCHEMAS" and has no implementation class.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.ide.model.Element;

class XmlSchemaImpl implements DBSchema, NavigatorXmlElements {

    private DatabaseObject m_impl;

    XmlSchemaImpl(DatabaseObject schemaImpl) {
        m_impl = schemaImpl;
    }

    @Override
    public Icon getIcon() {
        return m_impl.getIcon();
    }

    @Override
    public String getType() {
        return "SCHEMAS";
    }

    @Override
    public Class<Element> getImplementationClass() {
        return null;
    }
}
