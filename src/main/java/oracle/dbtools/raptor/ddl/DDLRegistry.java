/*
 * Maps object-type keys to the IObjectDDL classes that generate their DDL. The static block fills
 * the map when the class loads, with an "Oracle" group and an "Oracle_DBA" group of handlers.
 * Lookups create a new implementation instance on every call. All public methods are synchronized
 * on the class, so registration, removal and lookup do not interleave. DDLGenerator and
 * DDLContextMenuListener use getInstanceFor and isSupported with keys taken from DBObject.
 */
package oracle.dbtools.raptor.ddl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.ddl.oracle.OracleApex;
import oracle.dbtools.raptor.ddl.oracle.OracleApexPage;
import oracle.dbtools.raptor.ddl.oracle.OracleConstraintDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleConsumerGroupDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleContainerRMPlanDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleDataDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleDataFileDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleDbLinkDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleFunctionDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleIndexDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleMatViewDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleMatViewLogDDL;
import oracle.dbtools.raptor.ddl.oracle.OraclePackageBodyDDL;
import oracle.dbtools.raptor.ddl.oracle.OraclePackageDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleProcedureDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleProfileDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleQueueDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleQueueTableDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleRedoLogGroupDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleRefConstraintDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleResourceManagerPlanDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleRoleDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleRollbackSegmentDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleSequenceDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleSynonymnDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTableDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTableSpaceDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTempTabGroupDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTriggerDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTypeDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleUserDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleViewDDL;
import oracle.dbtools.raptor.utils.DBObject;

public class DDLRegistry {

    /**
     * Keys are built by DBObject.getKey from a subtype and an object type; getTypes splits them at
     * "#". Values are classes, not instances.
     */
    private static Map<String, Class<? extends IObjectDDL>> _registry = new HashMap<String, Class<? extends IObjectDDL>>();

    static {
        // Oracle
        DDLRegistry.registerHandler("Oracle", "TABLE", OracleTableDDL.class);
        DDLRegistry.registerHandler("Oracle", "CONSTRAINT", OracleConstraintDDL.class);
        DDLRegistry.registerHandler("Oracle", "REFCONSTRAINT", OracleRefConstraintDDL.class);
        DDLRegistry.registerHandler("Oracle", "INDEX", OracleIndexDDL.class);
        DDLRegistry.registerHandler("Oracle", "TRIGGER", OracleTriggerDDL.class);
        DDLRegistry.registerHandler("Oracle", "MATERIALIZED_VIEW", OracleMatViewDDL.class);
        DDLRegistry.registerHandler("Oracle", "MATERIALIZED_VIEW_LOG", OracleMatViewLogDDL.class);
        DDLRegistry.registerHandler("Oracle", "VIEW", OracleViewDDL.class);        
        DDLRegistry.registerHandler("Oracle", "FUNCTION", OracleFunctionDDL.class);
        DDLRegistry.registerHandler("Oracle", "PACKAGE", OraclePackageDDL.class);
        DDLRegistry.registerHandler("Oracle", "PACKAGE_BODY", OraclePackageBodyDDL.class);
        // Package bodies are registered under both the underscore and the space spelling, so
        // either form resolves directly, and getTypes lists both.
        DDLRegistry.registerHandler("Oracle", "PACKAGE BODY", OraclePackageBodyDDL.class);
        DDLRegistry.registerHandler("Oracle", "PROCEDURE", OracleProcedureDDL.class);
        DDLRegistry.registerHandler("Oracle", "DATABASE_LINK", OracleDbLinkDDL.class);
        DDLRegistry.registerHandler("Oracle", "SEQUENCE", OracleSequenceDDL.class);
        DDLRegistry.registerHandler("Oracle", "TYPE", OracleTypeDDL.class);
        DDLRegistry.registerHandler("Oracle", "SYNONYM", OracleSynonymnDDL.class);
        DDLRegistry.registerHandler("Oracle", "DATA", OracleDataDDL.class);
        DDLRegistry.registerHandler("Oracle", "APEX", OracleApex.class);
        DDLRegistry.registerHandler("Oracle", "APEX_PAGE", OracleApexPage.class);
        DDLRegistry.registerHandler("Oracle", "QUEUE_TABLE", OracleQueueTableDDL.class);
        DDLRegistry.registerHandler("Oracle", "QUEUE", OracleQueueDDL.class);    
        // DBA
        DDLRegistry.registerHandler("Oracle_DBA", "TABLESPACE", OracleTableSpaceDDL.class);
        // DBA object types are registered under the "Oracle_DBA" subtype, so their keys differ
        // from those in the "Oracle" group.
        DDLRegistry.registerHandler("Oracle_DBA", "DATAFILE", OracleDataFileDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "REDOLOGGROUP", OracleRedoLogGroupDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "ROLLBACK_SEGMENT", OracleRollbackSegmentDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "USER", OracleUserDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "ROLE", OracleRoleDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "PROFILE", OracleProfileDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "RESOURCEMANAGERPLAN", OracleResourceManagerPlanDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "CONTAINERRMPLAN", OracleContainerRMPlanDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "CONSUMERGROUP", OracleConsumerGroupDDL.class);
        DDLRegistry.registerHandler("Oracle_DBA", "TT_GROUPS", OracleTempTabGroupDDL.class);
    }

    /**
     * Returns a new list holding the part after "#" of each key. Its order follows HashMap
     * iteration, which is unspecified.
     */
    public synchronized static ArrayList<String> getTypes() {
        ArrayList<String> ar = new ArrayList<String>();
        Set<String> keys = _registry.keySet();
        for (String key : keys) {
            ar.add(key.split("#")[1]);
        }
        return ar;
    }

    /**
     * The generic bound already restricts the class at compile time; the isAssignableFrom check
     * also covers raw-typed calls. Registering an existing key replaces the earlier class.
     */
    public synchronized static void registerHandler(String subType, String dbObjectType, Class<? extends IObjectDDL> classInstance) {
        if (IObjectDDL.class.isAssignableFrom(classInstance)) {
            _registry.put(DBObject.getKey(subType, dbObjectType), classInstance);
        } else
            throw new IllegalArgumentException("Class must be instance of IDdlGenerator");
    }

    /**
     * Expects the full key as stored in the map, not a bare subtype. An unknown key is ignored.
     */
    public synchronized static void unregisterHandler(String subType) {
        _registry.remove(subType);
    }

    /**
     * Calls the class's no-argument constructor on every call. It returns null when the key is not
     * registered or when construction throws, in which case the failure is logged. Unlike
     * isSupported, it does not turn spaces into underscores.
     */
    public synchronized static IObjectDDL getInstanceFor(String subType) {
        if (_registry.get(subType) != null) {
            try {
                return _registry.get(subType).newInstance();
            } catch (Exception e) {
                Logger.getLogger(DDLRegistry.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }
        return null;
    }

    /**
     * A key that misses as given is retried with spaces replaced by underscores. For example,
     * "Oracle#MATERIALIZED VIEW" misses but "Oracle#MATERIALIZED_VIEW" is found.
     */
    public synchronized static boolean isSupported(String subType) {
        if (_registry.get(subType) != null) {
            return true;
        }
        // keys may contain spaces where the registered keys use underscores
        subType = subType.replace(" ", "_");
        if (_registry.get(subType) != null) {
            return true;
        }     
        return false;
    }
}
