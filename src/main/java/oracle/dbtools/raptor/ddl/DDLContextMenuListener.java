/*
 * Adds a Quick DDL submenu with file, worksheet and clipboard actions to context menus, and runs
 * the chosen action on the selected objects. menuWillShow builds the submenu on first use through
 * init and adds it only when the view qualifies and every selected element's key is supported by
 * DDLRegistry. Each action is routed back to handleEvent because init registers this object as its
 * controller. The worksheet and clipboard actions go straight to getDDL with a format code. The
 * file action first asks for a validated .sql path. getDDL turns the selection into DBObjects and
 * hands them to ExportAPI.
 */
package oracle.dbtools.raptor.ddl;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.export.ExportAPI;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFactory;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;

public class DDLContextMenuListener implements ContextMenuListener, Controller {
  /**
   * Null until the first qualifying menuWillShow; after that the same submenu instance is added to
   * every later context menu.
   */
  private JMenu _menu;

  public static final String DDL_AS_FILE_CMD = "DatabaseNavigator.DDL_AS_FILE_CMD";
  /**
   * Ide.findOrCreateCmdID turns each command name into the int id that handleEvent compares
   * against.
   */
  public static final int DDL_AS_FILE_CMD_ID = Ide.findOrCreateCmdID(DDL_AS_FILE_CMD);

  public static final String DDL_TO_WRKSHEET_CMD = "DatabaseNavigator.DDL_TO_WRKSHEET_CMD";
  public static final int DDL_TO_WRKSHEET_CMD_ID = Ide.findOrCreateCmdID(DDL_TO_WRKSHEET_CMD);

  public static final String DDL_TO_CLIPBOARD_CMD = "DatabaseNavigator.DDL_TO_CLIPBOARD_CMD";
  public static final int DDL_TO_CLIPBOARD_CMD_ID = Ide.findOrCreateCmdID(DDL_TO_CLIPBOARD_CMD);

  // command id for html
  public static final String DDL_TO_HTML_FILE_CMD = "DatabaseNavigator.EXPORT_DDL_TO_HTML_FILE";

  // Quick DDL actions shown in the context submenu
  public static final IdeAction DDL_TO_FILE =
    IdeAction.get(DDL_AS_FILE_CMD_ID, StringUtils.stripMnemonic(DatabaseNavigatorResources
                                                                .getString("EXPORT_DDL_TO_FILE")),
                  new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources
                                                             .getString("EXPORT_DDL_TO_FILE"))));

  /**
   * As with DDL_TO_FILE, the label is the resource string with its mnemonic marker stripped, and
   * the mnemonic key code is passed separately.
   */
  public static final IdeAction DDL_TO_WRKSHEET =
    IdeAction.get(DDL_TO_WRKSHEET_CMD_ID,
                  StringUtils.stripMnemonic(DatabaseNavigatorResources.getString("EXPORT_DDL_TO_WORKSHEET")),
                  new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources
                                                             .getString("EXPORT_DDL_TO_WORKSHEET"))));

  public static final IdeAction DDL_TO_CLIPBOARD =
    IdeAction.get(DDL_TO_CLIPBOARD_CMD_ID,
                  StringUtils.stripMnemonic(DatabaseNavigatorResources.getString("EXPORT_DDL_TO_CLIPBOARD")),
                  new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources.getString("EXPORT_DDL_TO_CLIPBOARD"))));

  /**
   * Everything in the guarded block runs once, so the three actions are added to the submenu and
   * get this controller only on the first call.
   */
  private void init() {
    if (_menu == null) {
      String label =
        DatabaseNavigatorResources.getString("QUICK_DDL");
      _menu = new JMenu(label);
      _menu.getAccessibleContext().setAccessibleName(label + oracle.dbtools.raptor.dialogs.Messages.getString("XMLBasedObjectAction.25"));

      _menu.add(DDL_TO_FILE);
      _menu.add(DDL_TO_WRKSHEET);
      _menu.add(DDL_TO_CLIPBOARD);

      // Registering as controller is what sends invocations of these actions to handleEvent.
      DDL_TO_FILE.addController(this);
      DDL_TO_WRKSHEET.addController(this);
      DDL_TO_CLIPBOARD.addController(this);
    }
  }

  public boolean handleDefaultAction(Context context) {
    return false;
  }

  public void menuWillHide(ContextMenu menu) {
  }

  public void menuWillShow(ContextMenu menu) {
    // only for views that are not navigators, or for the database navigator itself
    View navWin = menu.getContext().getView();
    // The class check uses equals, so a navigator whose manager is a subclass of
    // DatabaseNavigatorManager does not get the submenu.
    if (!(navWin instanceof NavigatorWindow) ||
        ((NavigatorWindow)navWin).getManager().getClass().equals(DatabaseNavigatorManager.class)) {
      init();

      // Add the submenu only if every selected element has a DDL implementation
      Element[] elements = menu.getContext().getSelection();
      DBObject dbo = null;
      boolean supported = true;

      // An empty selection would otherwise leave supported true, so it is rejected here.
      if (elements.length == 0)
        supported = false;

      // The loop does not stop at the first unsupported element; a single unsupported element
      // anywhere in the selection keeps the submenu out.
      for (Element element : elements) {
        dbo = new DBObject(element);
        // isSupported tries the key as given and again with spaces replaced by underscores.
        if (!DDLRegistry.isSupported(dbo.getKey())) {
          supported = false;
        }
      }

      if (supported) {
        menu.add(_menu);
      }
    }
  }

  /**
   * Returning true marks the action as handled; any other command id is left to other controllers
   * with false.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    if (action.getCommandId() == DDL_AS_FILE_CMD_ID) {
      saveToFile(context);
      return true;
    } else if (action.getCommandId() == DDL_TO_WRKSHEET_CMD_ID) {
      saveToWorkSheet(context);
      return true;
    } else if (action.getCommandId() == DDL_TO_CLIPBOARD_CMD_ID) {
      saveToClip(context);
      return true;
    } else {
      return false;
    }
  }

  public boolean update(IdeAction action, Context context) {
    return false;
  }

  private void getDDL(Context c, int format) {
    getDDL(c, format, null);
  }

  /**
   * file is null for the worksheet and clipboard paths. Exceptions from setQuickDDL or
   * writeExportWithDialog are logged as warnings, with the top stack frame as the message, and are
   * not rethrown.
   */
  private void getDDL(Context c, int format, String file) {
    List inList = getList(c);
    ExportAPI api = new ExportAPI();
    ExtractListModel in = new ExtractListModel(inList);
    if (in != null) {
      try {
        api.setQuickDDL(in, format, file);
        // setQuickDDL must run first, because it supplies the object list, format and target file
        // that writeExportWithDialog uses.
        api.writeExportWithDialog();
      } catch (Exception e) {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }
    }
  }

  private List<DBObject> getList(Context context) {
    List<DBObject> ret = new ArrayList<DBObject>();
    Element[] elements = context.getSelection();
    for (Element element : elements) {
      // Every selected element is cast to Node before it is converted.
      ret.add(getDBObject((Node)element));    
    }
    return ret;
  }

  private DBObject getDBObject(Node n) {
    // A materialized view log node is rebuilt from a navigator URL made of its connection, schema
    // and object type, extended with its short label. Any other node is wrapped directly.
    if (n instanceof ObjectNode && ((ObjectNode)n).getObjectType().equals("MATERIALIZED VIEW LOG")) {
      ObjectNode on= (ObjectNode)n;
      URL url = DBURLFormatHelper.getURL("sqldev.nav", on.getConnectionName(), null, on.getSchemaName(), on.getObjectType());
      URL childUrl= DBURLFormatHelper.getURL(url,on.getShortLabel());
      return new DBObject(childUrl);
    }
    return new DBObject(n);
  }

  private void saveToWorkSheet(Context c) {
    try {
      // Format code 4 with no file is what this path passes to ExportAPI.
      getDDL(c, 4);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  private void saveToClip(Context c) {
    try {
      // Same as saveToWorkSheet, but with format code 5.
      getDDL(c, 5);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  /**
   * The chooser starts in the configured export directory, and the loop repeats until TargetFormat
   * accepts the name. Only then is the DDL written, as a single file.
   */
  private void saveToFile(Context c) {
    URLFileChooser ufc = new URLFileChooser();


    String dir = DBConfig.getInstance().getString("EXPORTDIR");
    // The EXPORTDIR setting is used only if it names an existing directory; otherwise the chooser
    // keeps its own starting location.
    if (dir != null) {
      File file = new File(dir);
      if (file.exists() && file.isDirectory()) {
        URL dirURL = URLFactory.newFileURL(file);
        ufc.setSelectedURL(dirURL);
      }
    }

    ufc.setSelectionScope(URLFileChooser.FILES_AND_DIRECTORIES);
    ufc.setSelectionMode(0);

    DefaultURLFilter sqlFilter = new DefaultURLFilter(Messages.getString("DDLContextMenuListener.4"), "sql");
    ufc.clearChooseableURLFilters();
    ufc.setURLFilter(sqlFilter);

    // validates the chosen file name
    TargetFormat format = new TargetFormat(TargetFormat.WIZARD, TargetFormat.EXPORT);
    format.setSaveAsType(TargetFormat.SINGLE_FILE);

    int answer = -1;
    String filePath = "";
    // Each pass reopens the save dialog. Any result other than 0 from it ends the method with no
    // export, which is the only way out besides a CONTINUE validation.
    while (answer != TargetFormat.CONTINUE) {
      if (ufc.showSaveDialog(Ide.getMainWindow()) != 0) {
        return;
      }

      File file = ufc.getSelectedFile();

      try {
        // When the canonical path cannot be resolved, the path as typed is used instead.
        filePath = file.getCanonicalPath();
      } catch (Exception e) {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        filePath = file.getPath();
      }

      // The test looks for ".sql" anywhere in the path, not just at the end. "/tmp/tables" becomes
      // "/tmp/tables.sql", but "/tmp/a.sql.txt" is left unchanged.
      if (filePath.indexOf(".sql") == -1)
        filePath = filePath + ".sql";

      format.setSaveAs(filePath);
      answer = format.validateSaveAsFile(Ide.getMainWindow());
      // On CANCEL_WITH_MSG the validation message is shown and the loop reopens the dialog. Any
      // other answer that is not CONTINUE reopens it without a message.
      if (answer == TargetFormat.CANCEL_WITH_MSG) {
        try {
          MessageDialog.error(Ide.getMainWindow(), format.getValidationMessage(),
                              DataImportArb.getString("TASK_SHORT_NAME"), null);
        } catch (Exception e) {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
      }
    }


    // Reached only after validation returned CONTINUE, so filePath holds the accepted name.
    getDDL(c, TargetFormat.SINGLE_FILE, filePath);

  }
}
