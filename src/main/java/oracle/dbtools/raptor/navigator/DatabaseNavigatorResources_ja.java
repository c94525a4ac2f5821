/*
 * Supplies the Japanese navigator resources as an array bundle: each of the 20 int constants is
 * the position of its value in contents, and getContents hands that array to the
 * ArrayResourceBundle base class.
 */
package oracle.dbtools.raptor.navigator;

import oracle.ide.util.ArrayResourceBundle;

public final class DatabaseNavigatorResources_ja extends ArrayResourceBundle
{
  public static final int ICON_FILTER_BUTTON = 0;
  public static final int FILTER_SCHEMAS = 1;
  public static final int CONNECTIONS_NEW_DB = 2;
  public static final int CONNECTIONS_CBR_CONNECT = 3;
  public static final int CONNECTIONS_CBR_DISCONNECT = 4;
  public static final int MGR_CONFIRM_DEL = 5;
  public static final int MGR_CONFIRM_TITLE = 6;
  public static final int NEW_TABLE_MENU = 7;
  public static final int EDIT_TABLE_MENU = 8;
  public static final int STANDALONE_NAVIGATOR_LABEL = 9;
  public static final int PACKAGED_NAVIGATOR_LABEL = 10;
  public static final int LOADING_OBJECT_TYPE = 11;
  public static final int LOADING_OBJECTS = 12;
  public static final int EXPORT_DDL = 13;
  public static final int EXPORT_DDL_TO_FILE = 14;
  public static final int EXPORT_DDL_TO_WORKSHEET = 15;
  public static final int EXPORT_DDL_TO_CLIPBOARD = 16;
  public static final int STANDALONE_TAB_NAME = 17;
  public static final int PACKAGED_TAB_NAME = 18;
  public static final int OPEN_OBJECT_MENU = 19;
  
  /**
   * Entry order must match the constants, so inserting or removing an entry shifts every later
   * index. Index 0 is an image path rather than text, and two entries carry a {0} placeholder for
   * a value supplied by the caller.
   */
  private static final Object[] contents = {"/oracle/ide/icons/images/db/filter.png", 
    		"フィルタの適用(&A)...", 
    		"データベース接続の作成(&D)...", 
    		"接続", 
    		"切断", 
    		"接続\"{0}\"を削除してよろしいですか。", 
    		"削除の確認", 
    		"新規の表(&T)...", 
    		"編集(&E)...", 
    		"接続(&C)", 
    		"データベース・ナビゲータ(&D)", 
    		"{0}のロード中", 
    		"ロード中...", 
    		"DDLのエクスポート", 
    		"ファイルに保存", 
    		"ワークシートに保存", 
    		"クリップボードに保存", 
    		"接続", 
    		"データベース", 
    		"開く"};
  
  /**
   * Returns the shared static array itself, so callers must not modify it.
   */
  protected Object[] getContents()
  {
     return contents;
  }
}
