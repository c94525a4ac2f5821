package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Types;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Stack;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.util.ModelUtil;

/**
 * Registry of popup cell editors, keyed first by JDBC driver class name and then by SQL type code.
 * Each slot holds a stack, and the most recent registration wins. Lookups for any other driver
 * fall back to the entries registered for the Oracle driver.
 */
public class PopupCellEditorFactory {
   /**
    * Used only as a map key. It lets Oracle columns whose type name is exactly "TIMESTAMP" get
    * OracleTimestampEditPanel instead of the Types.TIMESTAMP entry.
    */
   private static int TIMESTAMPTYPE = 123456781;
   private static final String ORACLE_DRIVER = "oracle.jdbc.OracleDriver";

   /**
    * Lookups also modify these stacks, because they pop the top editor and push it back.
    */
   private static HashMap<String, HashMap<Integer, Stack<PopupCellEditor>>> connectionToEditorsMap = new HashMap<>();

   /* STATIC INIT BLOCK - Initialize the PopupCellEditor mappings */
   static {
      // Each registration creates one panel instance. Every lookup for that type returns that same
      // instance, so all cells of the type share it.
      registerPopupEditor(ORACLE_DRIVER, Types.VARCHAR, new LongCharEditPanel(), "VARCHAR");
      registerPopupEditor(ORACLE_DRIVER, Types.CHAR, new LongCharEditPanel(), "CHAR");
      registerPopupEditor(ORACLE_DRIVER, Types.NVARCHAR, new LongCharEditPanel(), "NVARCHAR");
      registerPopupEditor(ORACLE_DRIVER, Types.NCHAR, new LongCharEditPanel(), "NCHAR");
      registerPopupEditor(ORACLE_DRIVER, Types.DATE, new OracleDateTimeEditPanel(), "DATE");
      registerPopupEditor(ORACLE_DRIVER, Types.TIME, new OracleDateTimeEditPanel(), "TIME");
      registerPopupEditor(ORACLE_DRIVER, Types.TIMESTAMP, new OracleDateTimeEditPanel(), "TIMESTAMP");
      registerPopupEditor(ORACLE_DRIVER, TIMESTAMPTYPE, new OracleTimestampEditPanel(), "TIMESTAMP");


      // Oracle specific type codes: TIMESTAMPLTZ, TIMESTAMPTZ, BFILE, OPAQUE, CURSOR
      registerPopupEditor(ORACLE_DRIVER, -102, new OracleDateTimeEditPanel(), "TIMESTAMPLTZ");
      registerPopupEditor(ORACLE_DRIVER, -101, new OracleDateTimeEditPanel(), "TIMESTAMPTZ");
      registerPopupEditor(ORACLE_DRIVER, -13, new BFileEditPanel(), "BFILE");
      registerPopupEditor(ORACLE_DRIVER, 2007, new XMLTypeEditPanel(), "OPAQUE");
      registerPopupEditor(ORACLE_DRIVER, Types.ARRAY, new NestedTableEditPanel(), "ARRAY");
      registerPopupEditor(ORACLE_DRIVER, -10, new NestedTableEditPanel(), "CURSOR");
      registerPopupEditor(ORACLE_DRIVER, Types.CLOB, new LongCharEditPanel(), "CLOB");
      registerPopupEditor(ORACLE_DRIVER, Types.NCLOB, new LongCharEditPanel(), "NCLOB");
      registerPopupEditor(ORACLE_DRIVER, Types.LONGVARCHAR, new LongCharEditPanel(), "LONG");
      registerPopupEditor(ORACLE_DRIVER, Types.BLOB, new BLOBEditPanel(), "BLOB");
      registerPopupEditor(ORACLE_DRIVER, Types.STRUCT, new LongCharEditPanel(), "STRUCT");

   }

   /*
     * registerPopupEditor(sqlType, argCellEditor, argTypeName)
     *
     * Static method handling registration of popup cell editors.  Cell editors are registered by
     * sql type (see java.sql.Types) and instance of the new cell editor for the Oracle driver.
     *
     */
   public static void registerPopupEditor(int sqlType, PopupCellEditor argCellEditor, String argTypeName) {
      // This overload always registers against the Oracle driver.
      registerPopupEditor(ORACLE_DRIVER, sqlType, argCellEditor, argTypeName);
   }

   /**
    * A null or empty driverClass is silently ignored. Registering the same editor twice stacks it
    * twice.
    */
   public static void registerPopupEditor(String driverClass, int sqlType, PopupCellEditor argCellEditor,
                                          String argTypeName) {
      if (ModelUtil.hasLength(driverClass)) {
         HashMap sqlTypeToEditorsMap = null;
         Stack popupEditors = null;
         Object key = null;

         if (connectionToEditorsMap.get(driverClass) == null) {
            connectionToEditorsMap.put(driverClass, new HashMap());
         }

         sqlTypeToEditorsMap = (HashMap)connectionToEditorsMap.get(driverClass);

         // Boxed to Integer, so it matches the boxed key used by the lookups.
         key = sqlType;

         popupEditors = (Stack)sqlTypeToEditorsMap.get(key);

         if (popupEditors == null) {
            popupEditors = new Stack();
            sqlTypeToEditorsMap.put(key, popupEditors);
         }

         // The newest editor sits on top and shadows earlier ones until it is unregistered.
         popupEditors.push(argCellEditor);
      }
   }

   /*
     * unRegisterPopupEditor(driverClass, sqlType, argCellEditor)
     *
     * Removes the given editor from the stack registered for the driver and sql type.
     *
     */
   public static void unRegisterPopupEditor(String driverClass, int sqlType, PopupCellEditor argCellEditor) {
      // An unknown driver, type or editor is a no-op. Stack.remove drops only the first (oldest)
      // occurrence. An emptied stack stays in the map, and lookup then falls back to the Oracle
      // entries.
      if (connectionToEditorsMap.get(driverClass) != null) {
         HashMap sqlTypeToEditorsMap = (HashMap)connectionToEditorsMap.get(driverClass);
         Stack popupEditors = (Stack)sqlTypeToEditorsMap.get(sqlType);
         if (popupEditors != null)
            popupEditors.remove(argCellEditor);
      }
   }

   /*
     * getPopupCellEditor(connectionName, sqlType, argTypeName)
     *
     * Static method to retrieve an instance of a popup cell editor based on the passed int
     * sql type.  Each time this method is called it will return the most recently defined
     * instance of a popup cell editor for the sql type, if multiple instances exist.
     */
   public static PopupCellEditor getPopupCellEditor(String connectionName, int sqlType, String argTypeName) {
      Connections conn = Connections.getInstance();
      PopupCellEditor result = null;
      String curDriver = null;
      // This yields null when the connection has no info or no "driver" property. In that case
      // there is no fallback to the Oracle entries.
      Properties connectionProperties = conn.getConnectionInfo(connectionName);

      // Attempt to access the connection descriptor
      //
      if (connectionProperties != null) {
         curDriver = connectionProperties.getProperty("driver");
      }

      if (ModelUtil.hasLength(curDriver)) {
         // Found driver
         //
         result = getPopupCellEditorForDriver(curDriver, sqlType, argTypeName);
      }

      return result;
   }

   public static PopupCellEditor getPopupCellEditor(String connectionName, int sqlType) {
      Connections conn = Connections.getInstance();
      PopupCellEditor result = null;
      String curDriver = null;
      Properties connectionProperties = conn.getConnectionInfo(connectionName);

      // Attempt to access the connection descriptor
      //
      if (connectionProperties != null) {
         curDriver = connectionProperties.getProperty("driver");
      }

      if (ModelUtil.hasLength(curDriver)) {
         // Found driver
         //
         result = getPopupCellEditorForDriver(curDriver, sqlType);
      }

      return result;
   }

   /**
    * Only the Oracle driver with the exact type name "TIMESTAMP" is remapped. For example,
    * "TIMESTAMP WITH TIME ZONE" keeps its own code. For other drivers the type name is ignored,
    * and the Oracle fallback uses the original code, so they get the Types.TIMESTAMP editor.
    */
   private static PopupCellEditor getPopupCellEditorForDriver(String driver, int sqlType, String argTypeName) {
      int realSqlType = sqlType;
      
      // TIMESTAMP columns of the Oracle driver use the dedicated timestamp editor
      if (driver.equals(ORACLE_DRIVER)) {
         if (argTypeName != null && argTypeName.equals("TIMESTAMP")) {
            realSqlType = TIMESTAMPTYPE;
         }
      }

      return getPopupCellEditorForDriver(driver, realSqlType);
   }

   private static PopupCellEditor getPopupCellEditorForDriver(String driver, int sqlType) {
      PopupCellEditor result = null;
      Stack popupEditors = null;
      HashMap sqlTypeToEditorsMap = null;

      // Lookup the sql type/editor map for this driver
      //
      sqlTypeToEditorsMap = (HashMap)connectionToEditorsMap.get(driver);

      // Did we find popup editors associated with this driver?
      //
      if (sqlTypeToEditorsMap != null) {
         // Found a least one popup editor
         // See if we have an editor for the sqlType
         //
         popupEditors = (Stack)sqlTypeToEditorsMap.get(sqlType);

         if (popupEditors != null) {
            // found a stack of popup editors get the top one
            //
            try {
               // Pop followed by push acts as a peek. A null entry is popped but never pushed
               // back, so it is discarded and the next call sees the editor beneath it.
               result = (PopupCellEditor)popupEditors.pop();
               if (result != null) {
                  popupEditors.push(result);
               }

            } catch (EmptyStackException es) {
               // No popup editors for sqlType
               //
               result = null;
            }
         }
      }
      // The recursion stops after one level, because the Oracle call skips this branch.
      if (result == null && !driver.equals(ORACLE_DRIVER)) {
         // fall back to the editors registered for the Oracle driver
         result = getPopupCellEditorForDriver(ORACLE_DRIVER, sqlType);
      }
      return result;
   }

   /*
     * getPopupCellEditor(sqlType)
     *
     * Static method to retrieve an instance of a popup cell editor based on the passed int
     * sql type.  Each time this method is called it will return the most recently defined
     * instance of a popup cell editor for the sql type, if multiple instances exist.
     */
   public static PopupCellEditor getPopupCellEditor(int sqlType) {
      return getPopupCellEditorForDriver(ORACLE_DRIVER, sqlType);
   }
}
