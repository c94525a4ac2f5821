/*
 * Japanese resource bundle for the diff wizard that maps integer keys to display strings. Each
 * public constant is the index of its entry in the contents array, and getContents hands that
 * array to ArrayResourceBundle for lookup by index. Entries hold labels, error and status
 * messages, per-type selection text and one image file name.
 */
package oracle.dbtools.raptor.diff.ui;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Callers read entries by passing one of the constants below as the index, so a constant's value
 * must equal its entry's position in contents.
 */
public final class DiffWizArb_ja extends ArrayResourceBundle {

  /**
   * Keys run 0 to 69 without gaps, matching the 70 entries of contents; adding an entry means
   * adding a constant with the next number and the string at that same position.
   */
  public final static int S_CON_LABEL = 0;
  public final static int D_CON_LABEL = 1;
  public final static int NO_SOURCE_CONNECTION = 2;
  public final static int NO_DEST_CONNECTION = 3;
  public final static int SAME_CONNECTION = 4;
  public final static int ERROR_CONNECTION = 5;
  public final static int MAIN_TITLE = 6;
  public final static int STEP1 = 7;
  public final static int STEP2 = 8;
  public final static int STEP3 = 9;
  public final static int STEP4 = 10;
  public final static int STEP5 = 11;
  public final static int GOTO_SUMMARY = 12;
  public final static int SCHEMA = 13;
  public final static int STORAGE = 14;
  public final static int TERM = 15;
  public final static int PRETTY = 16;
  public final static int BYTE = 17;
  public final static int FORCE = 18;
  public final static int ALTER = 19;
  public final static int DROP = 20;
  public final static int OPT_TITLE = 21;
  public final static int OBJ_TITLE = 22;
  public final static int TOGGLE = 23;
  public final static int MAT_VIEW_LOG = 24;
  public final static int DB_LINK = 25;
  public final static int SYN = 26;
  public final static int MAT_VIEW = 27;
  public final static int DATA = 28;
  public final static int CONS = 29;
  public final static int IND = 30;
  public final static int TYPE = 31;
  public final static int TAB = 32;
  public final static int DEP = 33;
  public final static int PROC = 34;
  public final static int SEQ = 35;
  public final static int PACKB = 36;
  public final static int PACKS = 37;
  public final static int FUN = 38;
  public final static int VIEW = 39;
  public final static int TRIG = 40;
  public final static int DIRECTORY = 41;
  public final static int TYPE_REQUIRED = 42;
  /**
   * Unlike its neighbours, this key yields a file name, "sql_export.png", rather than display
   * text.
   */
  public final static int WIZ_IMAGE = 43;
  public final static int DATA_LABEL = 44;
  public final static int FILTER_LABEL = 45;
  /**
   * Entry 46 has the same text as entry 21, OPT_TITLE.
   */
  public final static int DDL_OPTIONS = 46;
  public final static int TAB_DEPS = 47;
  public final static int ALL_TABS = 48;
  public final static int ALL_VIEW = 49;
  public final static int ALL_IND = 50;
  public final static int ALL_PS = 51;
  public final static int ALL_PB = 52;
  public final static int ALL_PROC = 53;
  public final static int ALL_FUNC = 54;
  public final static int ALL_TRIG = 55;
  public final static int ALL_TYPE = 56;
  public final static int ALL_SEQ = 57;
  public final static int ALL_MAT = 58;
  public final static int ALL_MAT_LOG = 59;
  public final static int ALL_SYN = 60;
  public final static int ALL_DBL = 61;
  public final static int ALL_CONS = 62;
  public final static int ALL_DATA = 63;
  public final static int ALL_DATA_TABLES = 64;
  public final static int NO_FORMAT = 65;
  public final static int NO_TYPE = 66;
  public final static int FILE_DIALOG = 67;
  public final static int NO_DETAILS = 68;
  public final static int COMPARING = 69;

  /**
   * Returns the shared static array itself, so its order is what ArrayResourceBundle indexes into.
   */
  @Override
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Order is fixed by the constants above: inserting, removing or swapping an entry shifts every
   * later key and makes each following constant return the wrong text. The CONS entry keeps its
   * trailing tab characters and the ALTER entry a trailing space as part of the string.
   */
  private final static Object[] contents = {   // LOCALIZE THIS
        "ソース接続:" ,
        "宛先接続:" ,
        "ソース接続が必要です。" ,
        "宛先接続が必要です。" ,
        "ソースと宛先が同一のデータベースです。差分はありません。" ,
        "ソースまたは宛先のデータベース情報を取得できません。不明なエラーです。" ,
        "差分ウィザード" ,
        "ソース/宛先" ,
        "差分対象のタイプ" ,
        "オブジェクトの指定" ,
        "データの指定" ,
        "差分サマリー" ,
        "サマリーへ進みます。" ,
        "スキーマの表示" ,
        "記憶域" ,
        "終了文字" ,
        "整形出力" ,
        "BYTEキーワードを含める" ,
        "FORCEをビューに追加" ,
        "ALTERとしての制約 " ,
        "DROP文を含める" ,
        "DDLオプション" ,
        "差分オブジェクト" ,
        "すべて設定" ,
        "マテリアライズド・ビュー・ログ" ,
        "データベース・リンク" ,
        "シノニム" ,
        "マテリアライズド・ビュー" ,
        "データ" ,
        "制約\t\t" ,
        "索引" ,
        "タイプ" ,
        "表" ,
        "依存性" ,
        "プロシージャ" ,
        "順序" ,
        "パッケージ本体" ,
        "パッケージ仕様部" ,
        "ファンクション" ,
        "ビュー" ,
        "トリガー" ,
        "ディレクトリ",
        "少なくとも1つのオブジェクト・タイプが必要です。",
        "sql_export.png" ,
        "追加した表を強調表示しフィルタを入力してから、変更を適用します。" ,
        "フィルタの適用" ,
        "DDLオプション" ,
        "すべての依存性を持つ表" ,
        "すべての表が比較されます。",
        "すべてのビューが比較されます。",
        "すべての索引が比較されます。",
        "すべてのパッケージ仕様部が比較されます。",
        "すべてのパッケージ本体が比較されます。",
        "すべてのプロシージャが比較されます。",
        "すべてのファンクションが比較されます。",
        "すべてのトリガーが比較されます。",
        "すべてのタイプが比較されます。",
        "すべての順序が比較されます。",
        "すべてのマテリアライズド・ビューが比較されます。",
        "すべてのマテリアライズド・ビュー.・ログが比較されます。",
        "すべてのシノニムが比較されます。",
        "すべてのデータベース・リンクが比較されます。",
        "すべての制約が比較されます。",
        "すべての表のデータすべてが比較されます。",
        "次の表のデータすべてが比較されます:",
        "書式設定情報が指定されていません。",
        "タイプ情報が指定されていません。",
        "差分ファイル・チューザ",
        "現在使用可能な追加詳細はありません。",
        "比較中..."
  };
}
