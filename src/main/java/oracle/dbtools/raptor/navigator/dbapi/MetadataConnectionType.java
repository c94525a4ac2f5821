/*
 * Connection type derived from a live connection's JDBC metadata. The constructor captures the
 * connection's DatabaseMetaData once and installs an inner details object. That object answers
 * capability questions by querying the metadata on each call; on any failure it logs and answers
 * false. Other details are fixed: no panel, filter, icon, fetch size or provider class, no row
 * ids, and schemas are not shown at the top level. The type name comes from the connection info.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.filter.FilterDetails;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;

public class MetadataConnectionType extends ConnectionType
{
    public MetadataConnectionType(ConnectionInfo cinfo)
    {
        m_cinfo = cinfo;
        // A failure is logged, not thrown. m_dbmd then stays null, so every later probe fails
        // inside its own try and yields false.
        try
        {
            m_dbmd = cinfo.getConnection().getMetaData();
        }
        catch (Throwable t)
        {
            LOGGER.log(Level.SEVERE, t.getStackTrace()[0].toString(), t);
        }

        setDetails(new MetadataConnectionTypeDetails());
    }

    private class MetadataConnectionTypeDetails extends ConnectionTypeDetails
    {
        public String getConnectionPanel()
        {
            return null;
        }

        public String getConnectionPanelLabel()
        {
            return null;
        }

        public FilterDetails getFilterDetails()
        {
            return null;
        }

        public Icon getIcon()
        {
            return null;
        }

        public Integer getPreferredFetchSize()
        {
            return null;
        }

        public String getProviderClass()
        {
            return null;
        }
        
        public String getType()
        {
            return m_cinfo.getConnectionType();
        }

        /**
         * Supported only when the schema list has at least one row; an empty list or any error
         * gives false.
         */
        public boolean isOtherSchemasSupported()
        {
            boolean result = false;

            try
            {
                ResultSet rs = m_dbmd.getSchemas();
                result = rs.next();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
            }

            return result;
        }

        public boolean isRowIdSupported()
        {
            return false;
        }

        public boolean isShowAllSchemasAtTopLevel()
        {
            return false;
        }

        /**
         * Reports the driver's transaction-support flag as autocommit support.
         */
        public boolean isSupportsAutocommit()
        {
            boolean result = false;

            try
            {
                result = m_dbmd.supportsTransactions();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
            }

            return result;
        }

        /**
         * Same rule as for schemas: true only if getCatalogs returns at least one row.
         */
        public boolean isSupportsCatalog()
        {
            boolean result = false;

            try
            {
                ResultSet rs = m_dbmd.getCatalogs();
                result = rs.next();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
            }

            return result;
        }
    }

    private ConnectionInfo m_cinfo;
    private DatabaseMetaData m_dbmd;

    private static final Logger LOGGER = Logger.getLogger(
            MetadataConnectionType.class.getName());
}
