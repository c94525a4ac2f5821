/*
 * Shows an error dialog, parented to the IDE main window, for a failure passed in at construction.
 * An AuthenticationFailedException gets a message dialog with the authorization-failure title. Any
 * additional details from that exception are shown read-only in a scrollable editor pane under the
 * message, rendered as HTML when the details type is text/html and as plain text otherwise. Every
 * other throwable goes to the standard exception dialog under the ERROR_CONNECTING title.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.awt.Frame;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.auth.AuthenticationFailedException;
import oracle.dbtools.raptor.ui.LayoutControl.GBC;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

class ExceptionDialogRunnable implements Runnable
{
    Throwable m_ex;
    String    m_msg;

    public ExceptionDialogRunnable(final String msg, final Throwable ex)
    {
        m_ex= ex;
        m_msg= msg;
    }

    @Override
    public void run()
    {
        String title= CommonArb.getString("ERROR_CONNECTING");
        Frame ideMainWindow= IdeUtil.getMainWindow();
        if (m_ex instanceof AuthenticationFailedException)
        {
            AuthenticationFailedException afe= (AuthenticationFailedException) m_ex;
            Throwable cause= afe.getCause();
            // Prefers the cause's message, since the wrapper may only restate it.
            String msg= (cause != null) ? cause.getLocalizedMessage() : afe.getLocalizedMessage();
            String details= afe.getAdditionalDetails();
            // Ends up either as the plain message string or as the panel holding message and
            // details; MessageDialog.error accepts either.
            Object message= null;
            if (details != null)
            {
                JPanel userPanel= GBC.createPanel();
                JLabel messageLabel= new JLabel(msg);
                JEditorPane editor= new JEditorPane();
                editor.setEditable(false);
                try
                {
                    final StringReader in= new StringReader(details);
                    // The type check is an exact string match, so any other value, or null, gets
                    // plain-text rendering.
                    if ("text/html".equals(afe.getDetailsType()))
                    {
                        editor.setEditorKit(new HTMLEditorKit());
                        editor.read(in, new HTMLDocument());
                    }
                    else
                    {
                        editor.read(in, "String");
                    }
                }
                catch (IOException ie)
                {
                }
                // The label sits in row 0 at natural size. The details pane in row 1 fills and
                // stretches both ways, so it takes any extra dialog space.
                userPanel.add(messageLabel, GBC.gbc(0, 0, 1, 1, GBC.Inset.FIRST_LINE_START_COMP));
                userPanel.add(new JScrollPane(editor),
                              GBC.gbc(0, 1, 1, 1, GBC.Inset.LINE_START_COMP, GBC.Fill.XY, GBC.Spring.XY));
                message= userPanel;
            }
            else
            {
                message= msg;
            }
            MessageDialog.error(ideMainWindow, message, CloudBrowserResources.getString("AUTHORIZATION_FAILURE_TITLE"), null); //$NON-NLS-1$
        }
        else
        {
            // m_ex must be non-null here, or this call throws NullPointerException.
            String msg= m_ex.getLocalizedMessage();
            ExceptionDialog.showExceptionDialog(ideMainWindow, m_ex, title, msg, null);
        }
    }
}
