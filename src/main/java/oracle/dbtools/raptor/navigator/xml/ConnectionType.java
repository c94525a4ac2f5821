/*
 * Facade over a ConnectionTypeDetails supplied through setDetails; every getter except getImpl
 * dereferences it, so setDetails must run before any of them or a NullPointerException follows.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

/**
 * The descriptor for item definitions declared as part of Connection Types.
 */
public class ConnectionType
{
    private ConnectionTypeDetails m_impl;

    protected void setDetails( ConnectionTypeDetails impl)
    {
        m_impl = impl;
    }
    
    public String getType()
    {
        return m_impl.getType();
    }

    public boolean isOtherSchemasSupported()
    {
        return m_impl.isOtherSchemasSupported();
    }

    public boolean isSchedulerSupported()
    {
        return m_impl.isSchedulerSupported();
    }
    
    public String getProviderClass()
    {
        return m_impl.getProviderClass();
    }

    public boolean isShowAllSchemasAtTopLevel()
    {
        return m_impl.isShowAllSchemasAtTopLevel();
    }

    public boolean isSupportsCatalog()
    {
        return m_impl.isSupportsCatalog();
    }
 
    public boolean isRowIdSupported()
    {
        return m_impl.isRowIdSupported();
    }

    public Icon getIcon()
    {
        return m_impl.getIcon();
    }

    /**
     * Gives callers the settings not forwarded here, such as filter details and the NLS provider.
     */
    public ConnectionTypeDetails getImpl()
    {
        return m_impl;
    }
}
