/*
 * Japanese-locale string table for the IDE extension: getContents hands the static contents array
 * of key/value pairs to ListResourceBundle, which turns it into a lookup map on first use. Callers
 * ask for a value through the bundle with one of the String constants at the bottom, each of which
 * equals the key in its row. Most values are display text, while rows whose names end in ICON or
 * IMAGE hold resource paths and MNEMONIC rows hold single letters. The class keeps no other state
 * and needs no setup beyond normal ResourceBundle loading.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * ResourceBundle loading picks this class through the _ja suffix when a Japanese locale is
 * requested, and a key missing here is looked up in the parent bundles of the chain.
 */
public class DBDevExtensionResource_ja extends ListResourceBundle
{
  /**
   * Returns the same static array on every call; the superclass reads it lazily on the first
   * lookup to build its map, so later changes to the array are not reflected.
   */
  @Override
  public Object[][]  getContents()
  {
    return contents;
  }

  /**
   * Each row is {key, value}, and row order does not affect lookup because the superclass stores
   * them in a map. A null key or value makes the superclass throw NullPointerException when it
   * loads the table. Icon rows such as PRODUCT_ICON use absolute classpath paths beginning with a
   * slash, while PRODUCT_ABOUT_BANNER_IMAGE is a bare file name.
   */
  static final Object[][] contents = {
    {"EXTENSION_NAME", "Oracle SQL Developer"  },
    {"PRODUCT_SHORT_NAME", "SQL Developer"},
    {"EXTENSION_DESCRIPTION","Oracleのデータベース開発サポート。"},
    {"EXTENSION_OWNER", "Oracle Corporation"},
    {"PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png"},

    {"PRODUCT_COPYRIGHT", "Copyright (C)  2005,2008 Oracle.  All Rights Reserved."},
    {"PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png"},
    
    { "OFFLINEDB_EXTENSION_NAME", "オフライン・データベース" },    

    { "SQL_SOURCE_FILE", "SQLソース( .sql ) "  },
    { "PKS_SOURCE_FILE", "PL/SQLソース( .pks )"  },
    { "PKB_SOURCE_FILE", "PL/SQL本文ソース( .pkb )"  },
    { "PLS_SOURCE_FILE", "PL/SQLソース( .pls )"  },
    { "PLB_SOURCE_FILE", "PL/SQL本文ソース( .plb )"  },    

    { "NAVIGATOR_NEW_CONN_LABEL", "新規接続" },
    { "NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png"},
    { "NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "接続のインポート" },
    { "NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "接続のエクスポート" },
    { "NAVIGATOR_CLEAR_FILTER_LABEL", "フィルタのクリア" },    
    { "NAVIGATOR_FILTER_LABEL", "フィルタの適用..." },    
    { "NAVIGATOR_FILTER_MNEMONIC", "A" },

    {"EXPORT_WIZARD_TITLE", "データベース・エクスポート"},
    {"EXPORT_MNEMONIC", "E"},
    {"DIFF_MENU_ICON","/oracle/dbtools/raptor/images/db.png"},

    {"DIFF_WIZARD_TITLE", "データベース差分"},
    {"DIFF_MNEMONIC", "D"},    
    {"MENU_ICON","/oracle/dbtools/raptor/images/db.png"},    

    {"COPY_WIZARD_TITLE", "データベース・コピー"},
    {"COPY_MNEMONIC", "C"},
    {"COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},

    {"DATA_WIZARD_TITLE", "XLS/CSVウィザード"},
    {"DATA_MNEMONIC", "Z"},    
    {"DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},    
    
    {"DATABASE_INFO", "データベース"},
    {"WORKSHEET_INFO", "ワークシート・パラメータ"},
    {"AUTOTRACE_INFO", "自動トレース/実行計画"},
    {"OBJECTVIEWER_INFO", "ObjectViewerパラメータ"},
    {"NLS_INFO", "NLSパラメータ"},
    {"ADVANCED_INFO","拡張パラメータ"},
    {"EXT_INFO","ユーザー定義の拡張"},
    {"CODE_TEMPLATE_INFO","SQLエディタ・コード・テンプレート"},
    {"EXPORT_PREF","一般的なエクスポート・パラメータ"},
    {"IMPORT_PREF","一般的なインポート・パラメータ"},
    {"FORMATTER_INFO","フォーマッタ"},
    {"REPORTS","レポート"},
    {"OTHER","その他"},
    {"ALIGNMENT_AND_INDENTATION","位置合せとインデント"},
    {"WHITE_SPACE","空白"},
    {"LINEBREAK","改行"},
    {"SQL_FORMATTER","SQLフォーマッタ"},
    {"PLSQLOPTIONS","PL/SQLコンパイラ・オプション"}

  };

  /**
   * Each constant's value is the literal key of one row in contents, so renaming a key means
   * changing both the row and the constant; otherwise getString throws MissingResourceException
   * unless a parent bundle still has the old key.
   */
  public static final String EXTENSION_NAME              = "EXTENSION_NAME";
  public static final String PRODUCT_SHORT_NAME          = "PRODUCT_SHORT_NAME";
  public static final String EXTENSION_DESCRIPTION             = "EXTENSION_DESCRIPTION";
  public static final String EXTENSION_OWNER             = "EXTENSION_OWNER";
  public static final String PRODUCT_ICON = "PRODUCT_ICON";
  
  public static final String PRODUCT_COPYRIGHT           = "PRODUCT_COPYRIGHT";  
  public static final String PRODUCT_ABOUT_BANNER_IMAGE           = "PRODUCT_ABOUT_BANNER_IMAGE";
  
  public static final String OFFLINEDB_EXTENSION_NAME = "OFFLINEDB_EXTENSION_NAME";  
  public static final String SQL_SOURCE_FILE             = "SQL_SOURCE_FILE";  
  public static final String PKS_SOURCE_FILE             = "PKS_SOURCE_FILE";
  public static final String PKB_SOURCE_FILE             = "PKB_SOURCE_FILE";
  public static final String PLS_SOURCE_FILE             = "PLS_SOURCE_FILE";    
  public static final String PLB_SOURCE_FILE             = "PLB_SOURCE_FILE";
  /**
   * The navigator group mixes labels, an icon path and the mnemonic letter for the filter action,
   * so the value types differ inside one group.
   */
  public static final String NAVIGATOR_NEW_CONN_LABEL = "NAVIGATOR_NEW_CONN_LABEL";
  public static final String NAVIGATOR_NEW_CONN_ICON = "NAVIGATOR_NEW_CONN_ICON";  
  public static final String NAVIGATOR_IMPORT_CONNECTIONS_LABEL = "NAVIGATOR_IMPORT_CONNECTIONS_LABEL";
  public static final String NAVIGATOR_EXPORT_CONNECTIONS_LABEL = "NAVIGATOR_EXPORT_CONNECTIONS_LABEL";
  public static final String NAVIGATOR_CLEAR_FILTER_LABEL = "NAVIGATOR_CLEAR_FILTER_LABEL";
  public static final String NAVIGATOR_FILTER_LABEL = "NAVIGATOR_FILTER_LABEL";
  public static final String NAVIGATOR_FILTER_MNEMONIC  = "NAVIGATOR_FILTER_MNEMONIC";

  public static final String EXPORT_WIZARD_TITLE         = "EXPORT_WIZARD_TITLE";
  /**
   * Mnemonic values are single letters; the export, diff, copy and data rows use E, D, C and Z.
   */
  public static final String EXPORT_MNEMONIC             = "EXPORT_MNEMONIC";
  /**
   * This constant sits in the export group, but its row is the diff icon and holds the same image
   * path as MENU_ICON, COPY_MENU_ICON and DATA_MENU_ICON.
   */
  public static final String DIFF_MENU_ICON              = "DIFF_MENU_ICON";
  
  public static final String DIFF_WIZARD_TITLE           = "DIFF_WIZARD_TITLE";
  public static final String DIFF_MNEMONIC               = "DIFF_MNEMONIC";
  public static final String MENU_ICON                   = "MENU_ICON";    

  public static final String COPY_WIZARD_TITLE           = "COPY_WIZARD_TITLE";
  public static final String COPY_MNEMONIC               = "COPY_MNEMONIC";
  public static final String COPY_MENU_ICON              = "COPY_MENU_ICON";    

  public static final String DATA_WIZARD_TITLE           = "DATA_WIZARD_TITLE";
  public static final String DATA_MNEMONIC               = "DATA_MNEMONIC";
  public static final String DATA_MENU_ICON              = "DATA_MENU_ICON";    

  /**
   * From here down the keys name preference and formatter categories, and every value is plain
   * Japanese display text.
   */
  public static final String DATABASE_INFO               = "DATABASE_INFO";
  public static final String WORKSHEET_INFO              = "WORKSHEET_INFO";
  public static final String AUTOTRACE_INFO              = "AUTOTRACE_INFO";
  public static final String OBJECTVIEWER_INFO           = "OBJECTVIEWER_INFO";
  public static final String NLS_INFO                    = "NLS_INFO";
  public static final String ADVANCED_INFO               = "ADVANCED_INFO";
  public static final String EXT_INFO                    = "EXT_INFO";
  public static final String CODE_TEMPLATE_INFO          = "CODE_TEMPLATE_INFO";
  public static final String EXPORT_PREF                 = "EXPORT_PREF";
  public static final String IMPORT_PREF                 = "IMPORT_PREF";  
  public static final String FORMATTER_INFO              = "FORMATTER_INFO";  
  public static final String REPORTS                     = "REPORTS";
  public static final String OTHER                       = "OTHER";
  public static final String ALIGNMENT_AND_INDENTATION   = "ALIGNMENT_AND_INDENTATION";
  public static final String WHITE_SPACE                 = "WHITE_SPACE";
  public static final String LINEBREAK                   = "LINEBREAK";    
  public static final String SQL_FORMATTER               = "SQL_FORMATTER";
  /**
   * Last key; a new key needs both a constant here and a matching row in contents, or lookups for
   * it fall through to the parent bundles.
   */
  public static final String PLSQLOPTIONS                = "PLSQLOPTIONS";

}
