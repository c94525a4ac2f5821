/*
 * Japanese text for copying a schema between two connections. It covers the log window, the checks
 * that a source and a destination are chosen, and progress and cancel notices. It also covers the
 * drop, create or truncate choices, data move and foreign key messages, and short fragments for
 * row reports. Text is fetched by index, and each constant equals its string's position in
 * contents.
 */
package oracle.dbtools.raptor.schemacopy;

import oracle.ide.util.ArrayResourceBundle;

public final class CopyPanelArb_ja extends ArrayResourceBundle {
  public static final int LOG_WINDOW_TITLE = 0;
  public static final int LOG_WINDOW_TOOLTIP = 1;
  public static final int LOG_WINDOW_NAME = 2;
  public static final int SOURCE_ERROR_TITLE = 3;
  public static final int SOURCE_ERROR_MESS = 4;
  public static final int DEST_ERROR_TITLE = 5;
  public static final int DEST_ERROR_MESS = 6;
  public static final int PROGRESS_TITLE = 7;
  public static final int PROGRESS_MESSAGE = 8;
  public static final int RADIO_DROP = 9;
  public static final int RADIO_CREATE = 10;
  public static final int RADIO_TRUNC = 11;
  public static final int FROM_LABEL = 12;
  public static final int TO_LABEL = 13;
  /**
   * MENU_TEXT and DIALOG_TITLE map to identical strings, so changing one entry leaves the other
   * unchanged.
   */
  public static final int MENU_TEXT = 14;
  public static final int DIALOG_TITLE = 15;
  public static final int COPY_CANCELED = 16;
  /**
   * The trailing space keeps a gap before any text appended to this message.
   */
  public static final int MOVING_DATA_MESSAGE = 17;
  public static final int DATA_ERROR_CONNECT = 18;
  public static final int DATA_INSERT_ERROR = 19;
  public static final int ENABLE_FK = 20;
  public static final int DISABLE_FK = 21;
  /**
   * INSERTED, ROWS and IN are short fragments ending in a space, meant to be joined with other
   * values into one message.
   */
  public static final int INSERTED = 22;
  public static final int ROWS = 23;
  public static final int IN = 24;
  public static final int ERROR = 25;
  public static final int SAME_CONN = 26;
  public static final int NO_DETAILS = 27;
  /**
   * 28 entries for indexes 0 to 27. Inserting a string without shifting the constants after it
   * would make every later lookup return its neighbour's text.
   */
  private static final Object[] contents = {
                                            "スキーマの出力のコピー",
                                            "スキーマのコピー・ログ",
                                            "出力のコピー",
                                            "ソース接続が空白",
                                            "ソース接続が選択されていません。続行できません。",
                                            "宛先接続が空白",
                                            "宛先接続が選択されていません。続行できません。",
                                            "コピーの実行中",
                                            "コピー操作を実行中のため、お待ちください。",
                                            "オブジェクトの削除",
                                            "オブジェクトの作成", "オブジェクトの切捨て",
                                            "元スキーマ", "宛先スキーマ",
                                            "Oracleスキーマのコピー",
                                            "Oracleスキーマのコピー",
                                            "コピーはユーザーにより取り消されました。",
                                            "データをオブジェクトへ移動しています ",
                                            "DataMoverでデータベースへの接続を作成中にエラーが発生しました。",
                                            "バッチ挿入を実行できません。",
                                            "無効にしたすべてのFK制約を有効化してください。",
                                            "現在有効なすべてのFK制約を無効にして、削除可能にしてください。",
                                            "挿入済 ", "挿入する行 ", "対象 ",
                                            "エラーが発生しました。次の詳細を確認してください。",
                                            "ソースと宛先が同じです。処理はありません。",
                                            "現在使用可能な追加詳細はありません。"};

  protected Object[] getContents() {
    return contents;
  }
}
