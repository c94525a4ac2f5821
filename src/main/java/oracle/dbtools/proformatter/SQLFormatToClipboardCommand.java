package oracle.dbtools.proformatter;

import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.Context;

/**
 * Formats SQL and puts the result on the clipboard instead of
 * replacing the editor text.
 */
public class SQLFormatToClipboardCommand extends SQLFormatCommand {
  public SQLFormatToClipboardCommand(int commandId, int commandType,
                                     String name) {
    super(commandId, commandType, name);
  }

  public SQLFormatToClipboardCommand(Context ctx) {
    super(-1, 0, "Format SQL To Clipboard Command");
    setContext(ctx);
  }

  public SQLFormatToClipboardCommand() {
    super(-1, 0, "Format SQL To Clipboard Command");
  }

  /**
   * Always sends the result to the clipboard, so doit() never changes the buffer.
   */
  @Override
  public boolean outputStringToClipboard(String s) {
    UIUtils.setClipboard(s);
    return true;
  }

}
