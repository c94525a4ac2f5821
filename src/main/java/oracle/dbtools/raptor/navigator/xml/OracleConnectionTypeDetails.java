/*
 * Gives fixed answers for Oracle connections: capability flags that are all true, a weight of 1.0,
 * a fetch size of 500, the Oracle connection panel class and label, and a new Oracle NLS provider
 * for each connection. getIcon picks special icons for table and trigger nodes by testing node
 * properties through checkProperty, and returns null otherwise.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.Connection;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.dbtools.raptor.nls.OracleNLSProvider;

public class OracleConnectionTypeDetails extends ConnectionTypeDetails {

	@Override
	public boolean isOracle() {
		return true;
	}

	@Override
	public float getWeight() {
		return 1.0f;
	}

	@Override
	public Integer getPreferredFetchSize() {
		return 500;
	}

	@Override
	public String getConnectionPanel() {
		return "oracle.dbtools.raptor.connections.OracleConnectionPanel";
	}

	@Override
	public String getConnectionPanelLabel() {
		return "Oracle";
	}

	@Override
	public boolean isSupportsAutocommit() {
		return true;
	}

	@Override
	public boolean isRowIdSupported() {
		return true;
	}

	@Override
	public boolean isOtherSchemasSupported() {
		return true;
	}

	@Override
	public boolean isSchedulerSupported() {
		return true;
	}

	@Override
	public DefaultNLSProvider getNLSProvider(Connection c) {
		return new OracleNLSProvider(c);
	}
	
	@Override
	public Icon getIcon(DBItemInstance instance) {
		Icon oldIcon = null;
        // A node with no descriptor gets an empty type, which matches neither case.
        String iconType = instance.getDescriptor() != null ? instance.getDescriptor().getType() : "";
        if (iconType.equals("TABLE")) {
            // Table checks run in a fixed order and the first match wins, so a table that is both
            // partitioned and temporary gets the partitioned icon. IOT_TYPE matches any non-null
            // value.
            if (checkProperty(instance, "PARTITIONED", "YES"))
                oldIcon = RaptorImagesArb.getIcon("PARTITIONED_TABLE");
            else
                if (checkProperty(instance, "GENERATED", "Y"))
                    oldIcon = RaptorImagesArb.getIcon("GENERATED_TABLE");
                else
                    if (checkProperty(instance, "IOT_TYPE",null))
                        oldIcon = RaptorImagesArb.getIcon("IOT");
                    else
                        if (checkProperty(instance, "EXTERNAL", "Y"))
                            oldIcon = RaptorImagesArb.getIcon("EXTERNAL_TABLE");
                        else 
                            if (checkProperty(instance, "TEMPORARY", "Y"))
                                oldIcon = RaptorImagesArb.getIcon("TEMPORARY_TABLE");
        } else
            if (iconType.equals("TRIGGER") && checkProperty(instance, "STATUS", "DISABLED"))
                oldIcon = RaptorImagesArb.getIcon("TRIGGER_DISBALED");
        
		// Null when no case applies.
		return oldIcon;
	}
	
        /**
         * True only when the property is non-null and either no value is required (null) or the
         * value equals it; a missing property always gives false. Comparing a String with a
         * non-String property, such as a Character, also gives false.
         */
        private static boolean checkProperty(DBItemInstance item, String propertyName, String value) {
        boolean flag = false;
        Object oVal = item.getProperty(propertyName);
        if (oVal != null)
            flag = (value == null || value.equals(oVal));
        return flag;
    }
}
