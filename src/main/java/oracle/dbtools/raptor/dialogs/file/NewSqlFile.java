/*
 * Creates a new SQL file through a file-name dialog and opens it in the default editor. invoke
 * fills a NewFilePanel with a unique default name in a starting directory and shows it in a
 * JEWTDialog. A vetoable listener on the dialog's closed property does the work: it finds or
 * creates the SqlNode, empties its text buffer, creates the file on disk if needed, records it in
 * the file history and opens the editor. Labels, tooltip and icon are delegated to a
 * SqlFileBuilder instance, except the long label, which comes from the create-dialog resources.
 */
package oracle.dbtools.raptor.dialogs.file;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.util.Resource;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.cmd.FileOpenHistory;
import oracle.ide.component.NewFilePanel;
import oracle.ide.db.model.SqlNode;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.editor.EditorUtil;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.DefaultNameGenerator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.IdeUtil;
import oracle.ide.wizard.Wizard;
import oracle.javatools.buffer.TextBuffer;

public class NewSqlFile extends Wizard {
    /**
     * Used only as the source of the short label, tooltip and icon, so this wizard and the gallery
     * builder show the same text and image.
     */
    private Wizard _base =new SqlFileBuilder();
    
    @Override
    public String getShortLabel() {
        return _base.getShortLabel();    
    }

    /**
     * Constructor
     */
    public NewSqlFile() {
        super();
    }

    /**
     * @param context the Context
     * @return whether invocation succeeded
     */
    public boolean invoke(Context context) {
        final NewFilePanel pan = new NewFilePanel();
        pan.setFileExtension("sql");
        pan.setFileType(CreateDialogArb.getString("SQL_FILE_TYPE"));
        pan.setSupportsAutoFill(false);
        // Open nodes may be overwritten; the closing listener then clears the text buffer of the
        // node it finds for the chosen URL.
        pan.setCanOverwriteOpenNodes(true);
        pan.setEnforceFileExtension(false);

        URL url = null;
        // The starting directory follows the first selected element when it has a file URL: a
        // directory URL is used as is and a file URL gives its parent folder; any other protocol,
        // or no selection, falls back to the user directory below.
        Element[] selection = context.getSelection();
        if (selection != null && selection.length > 0) {
            Element element = selection[0];
            if (element instanceof Locatable) {
                URL url1 = ((Locatable)element).getURL();
                if (url1 != null && "file".equals(url1.getProtocol())) {
                    url = URLFileSystem.isDirectoryPath(url1) ? url1
                                                                         : URLFileSystem.getParent(url1);
                }
            }
        }
        if (url == null) {
            url =
URLFactory.newDirURL(Resource.raptorUser);
        }

        // The default name is made unique within the starting directory from the localized base
        // name and the sql extension, and only its file-name part is put in the panel.
        pan.setFileName(URLFileSystem.getFileName(URLFactory.newUniqueURL(url,
                                                                          new
                                                                          DefaultNameGenerator(
                                                                                               //I18n
                                                                                               Messages.getString("NewSqlFile.2"),
                                                                                               "sql",
                                                                                               -1))));
        pan.setDirectoryURL(url);

        IdeMainWindow mainWindow = Ide.getMainWindow();
        int dialogType = 7;
        HelpSystem.getHelpSystem().registerTopic(pan,
                                                 "f1_dbnewsqlfile_html");
        final JEWTDialog dlg =
            new JEWTDialog(mainWindow, getShortLabel(), dialogType);
        dlg.setContent(pan);

        //I18n
        dlg.setTitle(CreateDialogArb.getString("SQL_FILE_TITLE"));
        DialogHeader header = new DialogHeader();
        header.setHeaderImage(null);
        //I18n
        header.setHeaderDescription(CreateDialogArb.getString("SQL_FILE_HEADER"));
        dlg.setDialogHeader(header);

        // This listener processes the chosen file when the dialog
        // is closed.
        dlg.addVetoableChangeListener(new VetoableChangeListener() {
                // Any failure in creating or clearing the file becomes a TraversalException, which
                // is shown over the dialog and rethrown as a veto, so the closed change is
                // rejected.
                public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
                    String propertyName = event.getPropertyName();
                    Object newValue = event.getNewValue();

                    // Make sure we're processing the right property
                    // change and process it only if the new value is
                    // true.
                    if (propertyName.equals("closed")
                        && Boolean.TRUE.equals(newValue)) {
                        try {
                            URL fileURL = pan.getFileURL();
                            SqlNode sn = null;
                            {
                                // Process the file URL chosen by the user.

                                TextBuffer buffer = null;
                                SqlNode node;
                                try {
                                    // findOrCreate returns the node already known for this URL if
                                    // there is one, so an open editor for the same file gets the
                                    // emptied content.
                                    node =
(SqlNode)NodeFactory.findOrCreate(SqlNode.class,
                                                                       fileURL);
                                } catch (Exception e) {
                                    throw new
                                    TraversalException(e.getLocalizedMessage());
                                }
                                try {
                                    // A node that already has text, such as an existing file being
                                    // overwritten, is emptied and its listeners are told the
                                    // structure changed; the buffer is released only if it was
                                    // acquired.
                                    buffer = node.acquireTextBuffer();
                                    int length = buffer.getLength();
                                    if (length > 0) {
                                        buffer.remove(0, length);
                                        UpdateMessage.fireStructureChanged(node);
                                    }
                                } finally {
                                    if (buffer != null) {
                                        node.releaseTextBuffer();
                                    }
                                }

                                // Does not exists - create it.
                                if (!URLFileSystem.exists(fileURL)) {
                                    try {
                                        
URLFileSystem.openOutputStream(fileURL).close();
                                    } catch (IOException e) {
                                        throw new
                                        TraversalException(e.getLocalizedMessage());
                                    }
                                }
                                sn = node;
                            }

                            FileOpenHistory.getInstance().updateFileHistory(fileURL);
                            // Opening the editor is deferred until after a repaint rather than
                            // done while the closing event is still being handled; the final local
                            // lets the runnable capture the node.
                            final SqlNode sn1 = sn;
                            IdeUtil.invokeAfterRepaint(new Runnable() {
                                    public void run() {
                                       
EditorUtil.openDefaultEditorInFrame(sn1);
                                    }
                                });

                        } catch (TraversalException e) {
                            e.showMessageDialog(dlg);
                            throw new
                            PropertyVetoException("panel", event);
                        }
                    }
                }
            });

        // Launch the wizard.
        return WizardLauncher.runDialog(dlg);
    }

    /**
     * Always offered, whatever the context.
     */
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public String getToolTipText() {
        
return _base.getToolTipText();
    }

    /**
     * Unlike the other labels, the long label is read from the create-dialog resources, not from
     * the builder.
     */
    public String getLongLabel() {
        return CreateDialogArb.getString("SQL_FILE_ITEM_DESC");
    }

    @Override
    public Icon getIcon() {
        return _base.getIcon();
    }
}
