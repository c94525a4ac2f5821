/*
 * Wizard page that reads and writes a private cloud endpoint through the shared traversal context,
 * under the keys "Cloud.Root" and "Cloud.ServiceURI". onEntry fills the protocol radios, host,
 * port and server path from an existing root URI. When there is no root it uses http, port 80 and
 * "/apex" instead. It then shows the service field as the part of the service URI path that
 * follows the server path. onExit checks the host, rebuilds the root URI from the fields and
 * stores a service URI under that root, but only while the service row is visible. getComponent
 * lays the fields out through createComponent, starting at row 0.
 */
package oracle.dbtools.raptor.cloud.connection.ui;

import java.awt.Component;
import java.net.URI;

import javax.ide.net.URIFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.ui.LayoutControl.GBC;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;

/**
 * The default wizard panel for collecting custom private host information.
 */
public class PrivateHostPanel implements Traversable
{
    /**
     * Scheme strings written into the root URI; createComponent also passes them to resButton as
     * the radio button text.
     */
    private static final String HTTP_PROTOCOL = "http";
    private static final String HTTPS_PROTOCOL = "https";

    private JRadioButton m_btnHttp = new JRadioButton();
    private JRadioButton m_btnHttps = new JRadioButton();
    /**
     * Makes the two radios mutually exclusive; the constructor registers both buttons.
     */
    private ButtonGroup m_grp = new ButtonGroup();

    private JTextField m_fldHost = new JTextField();
    /**
     * Numeric port field. When getNumber returns null, onExit keeps a port of -1, the java.net.URI
     * value for no port.
     */
    private WholeNumberField m_port = new WholeNumberField(5);
    private JTextField m_fldServerPath = new JTextField();

    // pdb name
    private JLabel m_lblServicePath = new JLabel();
    /**
     * Holds the service path relative to the server path. The label is kept as a field too, so
     * enableServiceName can hide both together.
     */
    private JTextField m_fldServicePath = new JTextField();

    // =======================================================================
    // PrivateHostPanel Structors
    // =======================================================================
    public PrivateHostPanel()
    {
        m_grp.add(m_btnHttp);
        m_grp.add(m_btnHttps);
    }

    // =======================================================================
    // Traversable Interface
    // =======================================================================

    @Override
    public void onEntry(TraversableContext context)
    {
        // Drops the previous choice so a reused panel starts with nothing selected, before exactly
        // one radio is set below.
        m_grp.clearSelection();

        // initialize UI based on existing data (eg "Edit Private Cloud")
        URI uri = (URI) context.get("Cloud.Root");
        if (uri != null)
        {
            // Any scheme other than "https", including a null scheme, selects http.
            if (HTTPS_PROTOCOL.equals(uri.getScheme()))
                m_btnHttps.setSelected(true);
            else
                m_btnHttp.setSelected(true);
            m_fldHost.setText(uri.getHost());

            // port
            int port = uri.getPort();
            // URI.getPort returns -1 when the URI has no port, so the field is left blank rather
            // than showing -1.
            if (port == -1)
                m_port.setText("");
            else
                m_port.setNumber(port);
            // server context
            String path = uri.getPath();
            m_fldServerPath.setText(path);
            // service can be null or extend the server
            uri = (URI) context.get("Cloud.ServiceURI");
            if (uri != null)
            {
                String pdb = uri.getPath();
                // relative value if a subdir to the server
                if (pdb.startsWith(path))
                {
                    pdb = pdb.substring(path.length());
                    m_fldServicePath.setText(pdb);

                }
            }
        }
        else
        {
            // default selection
            m_btnHttp.setSelected(true);
            // Defaults for a new connection, used when the context has no root URI.
            m_port.setNumber(80);
            m_fldServerPath.setText("/apex");
        }
        // The service row is shown unless the context holds Boolean.TRUE for
        // "Cloud.HideServiceName". A missing key or any other value leaves it visible.
        enableServiceName(!Boolean.TRUE.equals(
                              context.get("Cloud.HideServiceName")));
    }

    /**
     * Visibility also acts as the flag onExit checks before it writes a service URI.
     */
    private void enableServiceName(boolean enable)
    {
        m_fldServicePath.setVisible(enable);
        m_lblServicePath.setVisible(enable);
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException
    {
        // scheme
        String scheme = (m_btnHttps.isSelected() ? HTTPS_PROTOCOL : HTTP_PROTOCOL);
        // host
        String host = m_fldHost.getText();
        // A null or empty host stops traversal with a localized message, and nothing is written to
        // the context.
        if (ModelUtil.hasLength(host) == false)
            throw new TraversalException(CloudBrowserResources.
                                           getString("NEW_CONN_MISSING_HOST"));

        // port
        int port = -1;
        Number num = m_port.getNumber();
        // A null number leaves the port at -1, so the built URI has no explicit port.
        if (num != null)
            port = num.intValue();

        // server root
        String path = m_fldServerPath.getText();
        // Adds the leading slash, e.g. "apex" becomes "/apex". An empty path is left empty.
        if (ModelUtil.hasLength(path) && path.startsWith("/") == false)
            path = "/" + path;
        // Built from scheme, host, port and path, with no user info, query or fragment.
        URI uri = URIFactory.newURI(scheme, null, host, port, path, null, null);
        context.put("Cloud.Root", uri);
        // service - optional, possibly null
        if (m_fldServicePath.isVisible())
            context.put("Cloud.ServiceURI",
                        URIFactory.newDirURI(uri, m_fldServicePath.getText()));
    }

    @Override
    public Object getExitTransition()
    {
        return null;
    }

    public String getHelpID()
    {
        return null;
    }

    public Component getInitialFocusComponent()
    {
        // The cursor starts in the host field, since onExit requires it.
        return m_fldHost;
    }

    // =======================================================================
    // Component Creation
    // =======================================================================

    public void createComponent(JPanel panel, int row)
    {
        // protocol selection
        JPanel radions = GBC.createPanel();
        ResourceUtils.resButton(m_btnHttp, HTTP_PROTOCOL);
        ResourceUtils.resButton(m_btnHttps, HTTPS_PROTOCOL);
        // The radios sit in their own sub-panel; a spring in column 2 pushes them left, and the
        // sub-panel spans four columns of the outer panel.
        radions.add(m_btnHttp, GBC.gbc(0, row, 1, 1, GBC.Inset.FIRST_LINE_START_COMP));
        radions.add(m_btnHttps, GBC.gbc(1, row, 1, 1, GBC.Inset.FIRST_LINE_CONTROL2CONTROL_COMP));
        GBC.addHSpring(radions, 2);
        panel.add(radions, GBC.gbc(0, row, 4, 1, GBC.Inset.FIRST_LINE_START_COMP, GBC.Fill.X));

        // host name
        JLabel lbl = new JLabel();
        ResourceUtils.resLabel(lbl, m_fldHost,
                               CloudBrowserResources.
                                 getString("NEW_PRIVATE_CONN_HOSTNAME"));
        // Each label and field pair takes the next grid row. With row 0 the rows run host 1, port
        // 2, path 3, service 4.
        ++row;
        panel.add(lbl, GBC.gbc(0, row, 1, 1, GBC.Inset.LINE_START_COMP));
        panel.add(m_fldHost, GBC.gbc(1, row, 1, 1,
                                     GBC.Inset.LINE_LABEL2CONTROL_COMP,
                                     GBC.Fill.X, GBC.Spring.X));

        // port
        lbl = new JLabel();
        ResourceUtils.resLabel(lbl, m_port,
                               CloudBrowserResources.
                                 getString("NEW_PRIVATE_CONN_PORT"));
        ++row;
        panel.add(lbl, GBC.gbc(0, row, 1, 1, GBC.Inset.LINE_START_COMP));
        panel.add(m_port, GBC.gbc(1, row, 1, 1,
                                  GBC.Inset.LINE_LABEL2CONTROL_COMP,
                                  GBC.Fill.NONE));

        // server root path
        lbl = new JLabel();
        ResourceUtils.resLabel(lbl, m_fldServerPath,
                               CloudBrowserResources.
                                 getString("NEW_PRIVATE_CONN_PATH"));
        ++row;
        panel.add(lbl, GBC.gbc(0, row, 1, 1, GBC.Inset.LINE_START_COMP));
        panel.add(m_fldServerPath, GBC.gbc(1, row, 1, 1,
                                           GBC.Inset.LINE_LABEL2CONTROL_COMP,
                                           GBC.Fill.X, GBC.Spring.X));

        // service
        ResourceUtils.resLabel(m_lblServicePath, m_fldServicePath,
                               "Service Name");
        ++row;
        // The Y spring on the label and the XY spring on the field give any extra space to this
        // last row.
        panel.add(m_lblServicePath, GBC.gbc(0, row, 1, 1,
                                            GBC.Inset.LINE_START_COMP,
                                            GBC.Fill.NONE, GBC.Spring.Y));
        panel.add(m_fldServicePath,
                  GBC.gbc(1, row, 1, 1, GBC.Inset.LINE_LABEL2CONTROL_COMP,
                          GBC.Fill.X, GBC.Spring.XY));
        GBC.addVSpring(panel, 3);
    }

    @Override
    public Component getComponent()
    {
        JPanel panel = GBC.createPanel();
        createComponent(panel, 0);
        return panel;
    }
}
