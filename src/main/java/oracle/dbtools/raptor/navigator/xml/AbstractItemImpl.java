/*
 * Base for XML-described items that forwards icon and type to a DatabaseItem delegate set after
 * construction; both return null until setItemDelegate has been called.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseItem;

/**
 * Base implementation for the Xml database item.
 */
public abstract class AbstractItemImpl implements DatabaseItem
{

    private DatabaseItem m_delegate;

    protected AbstractItemImpl()
    {
    }

    public void setItemDelegate(DatabaseItem item)
    {
        m_delegate = item;
    }

    public DatabaseItem getDelegate()
    {
        return m_delegate;
    }

    public Icon getIcon()
    {
        return m_delegate != null ? m_delegate.getIcon() : null;
    }

    public String getType()
    {
        return m_delegate != null ? m_delegate.getType() : null;
    }
}
