/*
 * Provides the Japanese-locale navigator resources as a ListResourceBundle: contents pairs each
 * string key with either Japanese label text or an image resource path, and the public String
 * constants repeat those keys so callers can look values up without typing literals.
 * ResourceBundle.getBundle picks this class for a Japanese locale, creates it through the public
 * no-argument constructor, and ListResourceBundle calls getContents to build its key map. Keys
 * missing here are looked up in the parent bundle chain; if none has them, a
 * MissingResourceException is thrown.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ListResourceBundle;

public class OracleNavigatorResource_ja extends ListResourceBundle
{
	/**
	 * Must stay public and argument-free, because getBundle instantiates bundle classes
	 * reflectively and loading fails otherwise.
	 */
	public OracleNavigatorResource_ja()
	{
	}

	/**
	 * ListResourceBundle calls this on first lookup and copies the rows into a map, so later edits
	 * to the array are not seen by an already loaded bundle.
	 */
	public Object[][] getContents()
	{
		return contents;
   }

   /**
    * Each row is a key and its value; keys must be unique non-null strings, and a repeated key
    * keeps only the later row's value. Rows whose key ends in LABEL hold Japanese text, except
    * JAVA_LABEL and APEX_LABEL, which stay in Latin script; every other row holds an image path.
    */
   static final Object[][] contents = {
		   
   { "AUTOTRACE_ICON", "/oracle/dbtools/raptor/images/autotrace.png"},
   //use Japanese localized strings within Japanese resource bundle
   { "DBLINK_LABEL", "データベース・リンク"},
   {"PUBLIC_DBLINK_LABEL", "パブリック・データベース・リンク"},
   { "DBLINK_FOLDER_ICON", "/oracle/dbtools/raptor/images/databaselink_folder.png"},
   { "DIRECTORY_LABEL", "ディレクトリ"},
   { "FUNCTION_LABEL", "ファンクション"},
   { "FUNCTION_FOLDER_ICON", "/oracle/dbtools/raptor/images/function_folder.png"},
   { "FUNCTION_ICON", "/oracle/dbtools/raptor/images/function.png"},
   { "INDEX_LABEL", "索引"},
   { "INDEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/index_folder.png"},
   {"QUEUE_LABEL", "キュー"},
   { "QUEUE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_folder.png"},
   { "QUEUE_ICON", "/oracle/dbtools/raptor/images/queue.png"},
   {"QUEUE_TABLE_LABEL", "キュー表"},
   {"QUEUE_TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_table_folder.png"},
   {"QUEUE_TABLE_ICON", "/oracle/dbtools/raptor/images/queue_table.png"},
   {"JAVA_LABEL", "Java"},
   {"JAVA_FOLDER_ICON", "/oracle/dbtools/raptor/images/java_folder.png"},
   { "MV_LABEL", "マテリアライズド・ビュー"},
   { "MV_FOLDER_ICON", "/oracle/dbtools/raptor/images/materialized_view_folder.png"},
   { "MV_LOG_LABEL", "マテリアライズド・ビュー・ログ"},
   { "MV_LOG_FOLDER_ICON", "/oracle/dbtools/raptor/images/mview_log.png"},
   {"PACKAGE_LABEL", "パッケージ"},
   { "PACKAGE_FOLDER_ICON", "/oracle/dbtools/raptor/images/package_folder.png"},
   { "PROCEDURE_LABEL", "プロシージャ"},
   { "PROCEDURE_FOLDER_ICON", "/oracle/dbtools/raptor/images/procedure_folder.png"},
   { "PROCEDURE_ICON", "/oracle/dbtools/raptor/images/procedure.png"},
   { "RECYCLE_LABEL", "ごみ箱"},
   { "RECYCLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/recycle_bin.png"},
   { "SCHEMAS_LABEL", "他のユーザー"},
   { "SCHEMAS_FOLDER_ICON", "/oracle/dbtools/raptor/images/users.png"},
   { "SEQUENCE_LABEL", "順序"},
   { "SEQUENCE_FOLDER_ICON", "/oracle/dbtools/raptor/images/sequence_folder.png"},
   { "SYNONYM_LABEL", "シノニム"},
   {"PUBLIC_SYNONYM_LABEL", "パブリック・シノニム"},
   { "SYNONYM_FOLDER_ICON", "/oracle/dbtools/raptor/images/synonym_folder.png"},
   { "TABLE_LABEL", "表"},
   { "TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/table_folder.png"},
   { "TABLE_PARTITION_ICON", "/oracle/dbtools/raptor/images/partition.png"},
   { "TRIGGER_LABEL", "トリガー"},
   { "TRIGGER_FOLDER_ICON", "/oracle/dbtools/raptor/images/trigger_folder.png"},
   { "TYPE_LABEL", "タイプ"},
   { "TYPE_FOLDER_ICON", "/oracle/dbtools/raptor/images/type_folder.png"},
   { "VIEW_LABEL", "ビュー"},
   { "VIEW_FOLDER_ICON", "/oracle/dbtools/raptor/images/view_folder.png"},
   { "FIELD_NODE_ICON", "/oracle/jdeveloper/icons/images/field.png"},
   { "ORACLE_CONNECTION_ICON", "/oracle/dbtools/raptor/images/db.png"},
   { "CONNECTED_OVERLAY", "/oracle/dbtools/raptor/images/plug_overlay.png"},
   { "APEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/apex_folder_16.png"},
   { "APEX_LABEL", "Application Express"},
   { "APEX_NODE_ICON", "/oracle/dbtools/raptor/images/apex_logo_16.png"},
   { "APEX_PAGE_ICON", "/oracle/dbtools/raptor/images/apex_page.png" }
   };

   /**
    * Each constant's value equals its own name and the key of one contents row, so renaming a key
    * means changing both the row and the constant together.
    */
   public static final String AUTOTRACE_ICON = "AUTOTRACE_ICON";
   public static final String DBLINK_LABEL = "DBLINK_LABEL";
   /**
    * This bundle defines no icon key for the public variant; only DBLINK_FOLDER_ICON exists.
    */
   public static final String PUBLIC_DBLINK_LABEL = "PUBLIC_DBLINK_LABEL";
   public static final String DBLINK_FOLDER_ICON = "DBLINK_FOLDER_ICON";
   public static final String DIRECTORY_LABEL = "DIRECTORY_LABEL";
   public static final String FUNCTION_LABEL = "FUNCTION_LABEL";
   public static final String FUNCTION_FOLDER_ICON = "FUNCTION_FOLDER_ICON";
   public static final String FUNCTION_ICON = "FUNCTION_ICON";
   public static final String INDEX_LABEL = "INDEX_LABEL";
   public static final String INDEX_FOLDER_ICON = "INDEX_FOLDER_ICON";
   public static final String QUEUE_LABEL = "QUEUE_LABEL";
   public static final String QUEUE_FOLDER_ICON = "QUEUE_FOLDER_ICON";
   public static final String QUEUE_ICON = "QUEUE_ICON";
   public static final String QUEUE_TABLE_LABEL = "QUEUE_TABLE_LABEL";
   public static final String QUEUE_TABLE_FOLDER_ICON = "QUEUE_TABLE_FOLDER_ICON";
   public static final String QUEUE_TABLE_ICON = "QUEUE_TABLE_ICON";
   /**
    * Only a folder icon is defined for Java; there is no JAVA_ICON key.
    */
   public static final String JAVA_LABEL = "JAVA_LABEL";
   public static final String JAVA_FOLDER_ICON = "JAVA_FOLDER_ICON";
   public static final String MV_LABEL = "MV_LABEL";
   public static final String MV_FOLDER_ICON = "MV_FOLDER_ICON";
   public static final String MV_LOG_LABEL = "MV_LOG_LABEL";
   public static final String MV_LOG_FOLDER_ICON = "MV_LOG_FOLDER_ICON";
   public static final String PACKAGE_LABEL = "PACKAGE_LABEL";
   public static final String PACKAGE_FOLDER_ICON = "PACKAGE_FOLDER_ICON";
   public static final String PROCEDURE_LABEL = "PROCEDURE_LABEL";
   public static final String PROCEDURE_FOLDER_ICON = "PROCEDURE_FOLDER_ICON";
   public static final String PROCEDURE_ICON = "PROCEDURE_ICON";
   public static final String RECYCLE_LABEL = "RECYCLE_LABEL";
   /**
    * This path does not follow the *_folder.png naming used by most folder icons, so image paths
    * cannot be derived from key names.
    */
   public static final String RECYCLE_FOLDER_ICON = "RECYCLE_FOLDER_ICON";
   public static final String SCHEMAS_LABEL = "SCHEMAS_LABEL";
   public static final String SCHEMAS_FOLDER_ICON = "SCHEMAS_FOLDER_ICON";
   public static final String SEQUENCE_LABEL = "SEQUENCE_LABEL";
   public static final String SEQUENCE_FOLDER_ICON = "SEQUENCE_FOLDER_ICON";
   public static final String SYNONYM_LABEL = "SYNONYM_LABEL";
   public static final String PUBLIC_SYNONYM_LABEL = "PUBLIC_SYNONYM_LABEL";
   public static final String SYNONYM_FOLDER_ICON = "SYNONYM_FOLDER_ICON";
   public static final String TABLE_LABEL = "TABLE_LABEL";
   public static final String TABLE_FOLDER_ICON = "TABLE_FOLDER_ICON";
   public static final String TABLE_PARTITION_ICON = "TABLE_PARTITION_ICON";
   public static final String TRIGGER_LABEL = "TRIGGER_LABEL";
   public static final String TRIGGER_FOLDER_ICON = "TRIGGER_FOLDER_ICON";
   public static final String TYPE_LABEL = "TYPE_LABEL";
   public static final String TYPE_FOLDER_ICON = "TYPE_FOLDER_ICON";
   public static final String VIEW_LABEL = "VIEW_LABEL";
   public static final String VIEW_FOLDER_ICON = "VIEW_FOLDER_ICON";
   /**
    * Unlike the other image paths, this one points outside the directory that holds the rest of
    * the images.
    */
   public static final String FIELD_NODE_ICON = "FIELD_NODE_ICON";
   public static final String ORACLE_CONNECTION_ICON = "ORACLE_CONNECTION_ICON";
   /**
    * The only key ending in OVERLAY; its path names an overlay image rather than a folder or node
    * icon.
    */
   public static final String CONNECTED_OVERLAY = "CONNECTED_OVERLAY";
   public static final String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
   /**
    * Its value stays in Latin script rather than Japanese, like JAVA_LABEL.
    */
   public static final String APEX_LABEL = "APEX_LABEL";
   public static final String APEX_NODE_ICON = "APEX_NODE_ICON";
   /**
    * Each of the 52 constants has a row in contents, in the same order; a constant added without a
    * row would make lookups throw MissingResourceException unless a parent bundle supplies the
    * key.
    */
   public static final String APEX_PAGE_ICON = "APEX_PAGE_ICON";
}
