/*
 * Japanese text for the dialogs that run, debug or profile PL/SQL: parameter table headers,
 * titles, field labels, error messages, and file load and save actions. Callers look up text
 * through the int constants, and each constant is the position of its string in contents.
 */
package oracle.dbtools.raptor.runner;

import oracle.ide.util.ArrayResourceBundle;

public final class RunnerArb_ja extends ArrayResourceBundle {
  public static final int HEADER_PARAMETER = 0;
  public static final int HEADER_DATA_TYPE = 1;
  public static final int HEADER_MODE = 2;
  public static final int HEADER_DEFAULT = 3;
  public static final int RUN_DIALOG_TITLE = 4;
  public static final int DEBUG_DIALOG_TITLE = 5;
  public static final int PROFILE_DIALOG_TITLE = 6;
  public static final int LABEL_TARGET = 7;
  public static final int LABEL_PARAMS = 8;
  public static final int LABEL_BLOCK = 9;
  public static final int LABEL_PROFILE_COMMENT = 10;
  public static final int ERROR_MSG_TITLE = 11;
  public static final int ERROR_LABEL = 12;
  /**
   * Index 13 is a pattern with three positional placeholders, {0}, {1} and {2}, which the caller
   * fills in when formatting an error.
   */
  public static final int ERROR_FORMAT = 13;
  public static final int LABEL_RESET = 14;
  public static final int LABEL_FROM_FILE = 15;
  public static final int INVALID_PROGRAM_TITLE = 16;
  public static final int INVALID_PROGRAM_MSG = 17;
  /**
   * This entry ends with a space, so text appended after it stays separated.
   */
  public static final int INVALID_FILE_NOT_FOUND = 18;
  public static final int LABEL_TO_FILE = 19;
  public static final int TITLE_TO_FILE = 20;
  /**
   * A & before a letter marks that label's mnemonic. Entries run in constant order, 21 in all for
   * indexes 0 to 20.
   */
  private static final Object[] contents = {
                                            "パラメータ", "データ型",
                                            "モード", "デフォルト値",
                                            "PL/SQLの実行", "PL/SQLのデバッグ",
                                            "PL/SQLのプロファイル", "ターゲット(&T):",
                                            "パラメータ(&P):", "PL/SQLブロック(&B)",
                                            "コメント(&C):", "PL/SQLエラー",
                                            "一時プロシージャを作成できませんでした。次のエラーが発生しました:",
                                            "エラー({0}、{1}):{2}", "リセット(&R)",
                                            "ファイルから(&F)...", "無効なプログラム",
                                            "選択されたプログラムは実行するには無効な状態です。プログラムを再コンパイルしてから、再試行してください。",
                                            "ファイルが見つかりません: ", "ファイルの保存(&S)...",
                                            "ファイルの保存"};

  protected Object[] getContents() {
    return contents;
  }
}
