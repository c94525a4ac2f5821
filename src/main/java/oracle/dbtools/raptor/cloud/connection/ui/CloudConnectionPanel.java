/*
 * The connection page for cloud connections. To the base name field it adds a database username, a
 * service root URI, and SFTP user, host and port fields. Data goes from a CConnectionInfo to a
 * Namespace through createNamespace, then into the fields in onEntry. onExit reads it back out,
 * and createConnectionInfo turns it into a CConnectionInfo with an SftpInfo. The service URI is
 * never typed directly. The field shows the root, and m_svcKey holds the path suffix that is
 * joined to the root to form the service URI. The Advanced button edits root and service in a
 * PrivateHostPanel dialog and then derives the suffix again.
 */
package oracle.dbtools.raptor.cloud.connection.ui;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.ide.net.URIFactory;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.connection.CConnectionInfo;
import oracle.dbtools.raptor.cloud.connection.CConnectionInfo.SftpInfo;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.LayoutControl.GBC;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Anchor;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Fill;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Inset;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Spring;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;

public final class CloudConnectionPanel extends BaseConnectionPanel {
    /**
     * Shown in the port field whenever the context holds no port.
     */
    private static final int DEFAULT_FTP_PORT = 2222;
    private static final String DEFAULT_SERVICE_KEY = "_sqldev/";

    public static final String FTP_USERNAME_KEY = "Cloud.FTP.User";
    public static final String FTP_HOST_KEY = "Cloud.FTP.Host";
    public static final String FTP_PORT_KEY = "Cloud.FTP.Port";

    private JTextField m_svcName = new JTextField();
    private JButton m_btnAdv = new JButton();
    private JTextField m_ftpHost = new JTextField();
    private WholeNumberField m_ftpPort = new WholeNumberField(5);
    private JTextField m_ftpUser = new JTextField();
    protected JTextField m_user = new JTextField();
    /**
     * Shared by updateServiceName, which sets it, and by onExit and runAdvanced, which join it to
     * the root. It keeps its last value across calls.
     */
    private String m_svcKey = DEFAULT_SERVICE_KEY;

    public CloudConnectionPanel() {
    }

    public String getCreateTitle() {
        return CloudBrowserResources.getString("NEW_CONN_TITLE");
    }

    public String getEditTitle() {
        return CloudBrowserResources.getString("EDIT_CONN_TITLE");
    }

    public String getHelpID() {
        return null;
    }

    protected CConnectionInfo createConnectionInfo(Namespace namespace) {
        String name = (String)namespace.get(NAME_KEY);
        URI root = (URI)namespace.get(ROOT_KEY);
        URI service = (URI)namespace.get(SERVICE_KEY);
        String user = (String)namespace.get(USERNAME_KEY);
        String host = (String)namespace.get(FTP_HOST_KEY);
        Number port = (Number)namespace.get(FTP_PORT_KEY);
        // -1 stands for "no port". createNamespace turns -1 back into null, so onEntry falls back
        // to DEFAULT_FTP_PORT.
        int intPort = port != null ? port.intValue() : -1;
        String sftpUser = (String)namespace.get(FTP_USERNAME_KEY);
        // An SftpInfo is always built, even when user, host and port are all absent.
        SftpInfo sftpInfo = new SftpInfo(sftpUser, host, intPort);
        return new CConnectionInfo(name, root, service, user, sftpInfo);
    }

    protected Namespace createNamespace(CConnectionInfo info, String[] namesIn) {
        Namespace ns = super.createNamespace(info, namesIn);
        if (info != null) {
            SftpInfo sftpInfo = info.getSftpInfo();
            if (sftpInfo != null) {
                ns.put(FTP_USERNAME_KEY, sftpInfo.getSftpUser());
                ns.put(FTP_HOST_KEY, sftpInfo.getSftpHost());
                int ftPort = sftpInfo.getSftpPort();
                // Storing null instead of -1 makes onEntry show the default port 2222 rather than
                // -1.
                ns.put(FTP_PORT_KEY, ftPort != -1 ? ftPort : null);
            }
        }
        return ns;
    }

    @Override
    public void onEntry(TraversableContext context) {
        // The base class fills the name field first, from the context or as a generated default.
        super.onEntry(context);
        String user = (String)context.get(USERNAME_KEY);
        if (user != null) {
            m_user.setText(user);
        }
        
        // Sets both the service field text and m_svcKey from the root and service URIs in the
        // context.
        updateServiceName(context);
        
        String ftpHost = (String)context.get(FTP_HOST_KEY);
        if (ftpHost != null) {
            m_ftpHost.setText(ftpHost);
        }
        
        Number port = (Number)context.get(FTP_PORT_KEY);
        if (port != null) {
            m_ftpPort.setNumber(port);
        }
        else {
            m_ftpPort.setNumber(DEFAULT_FTP_PORT);
        }
        
        String ftpUser = (String)context.get(FTP_USERNAME_KEY);
        if (ftpUser != null) {
            m_ftpUser.setText(ftpUser);
        }
    }

    /**
     * Shows the root in the service field. The service key is derived only when the service path
     * begins with the root's path. For example, root "http://h/a/" and service "http://h/a/_sqldev/"
     * give key "_sqldev/"; otherwise the key is kept.
     */
    private void updateServiceName(Namespace ns) {
        String root = null;
        URI uri = (URI)ns.get(ROOT_KEY);
        if (uri != null) {
            root = uri.toString();
            URI service = (URI)ns.get(SERVICE_KEY);
            if (service != null) {
                String path = service.getPath();
                if (path.startsWith(uri.getPath())) {
                    m_svcKey = path.substring(uri.getPath().length());
                }
            }
        }
        // A null root, which happens when the namespace has no root, leaves the field empty.
        m_svcName.setText(root);
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException {

        // check for user
        String username = m_user.getText();
        // Checks run in this order: username, then service, then (in super.onExit) the name. So
        // the first failing field is the one reported.
        if (!ModelUtil.hasLength(username)) {
            throw new TraversalException(CloudBrowserResources.getString("NEW_CONN_MISSING_USERNAME"));
        }
        
        // validate service
        String svcIn = m_svcName.getText();
        URI root = getServiceURI(svcIn);
        if (root == null) {
            throw new TraversalException(CloudBrowserResources.getString("NEW_CONN_MISSING_SERVICE_HOME"));
        }
        // append the service key
        URI svc = URIFactory.newURI(root, m_svcKey);

        // get ftp info
        String ftpUser = m_ftpUser.getText();
        String ftpHost = m_ftpHost.getText();
        // A missing port here ends up as -1 in createConnectionInfo.
        Number ftpPort = m_ftpPort.getNumber();

        // save in the context
        context.put(FTP_USERNAME_KEY, ftpUser);
        context.put(FTP_HOST_KEY, ftpHost);
        context.put(FTP_PORT_KEY, ftpPort);
        context.put(USERNAME_KEY, username);
        context.put(ROOT_KEY, root);
        context.put(SERVICE_KEY, svc);
    
        // Called last so the name check runs after this page's values are saved. If the name
        // fails, the context already holds them.
        super.onExit(context);
    }

    protected final Component createComponent() {

        // A name row on top, then titled database and SFTP sections in rows 1 and 2, both spanning
        // the two columns.
        JPanel panel = new JPanel(new GridBagLayout());

        // name
        JLabel label = new JLabel();
        ResourceUtils.resLabel(label, m_name, CloudBrowserResources.getString("NEW_CONN_NAME"));
        panel.add(label, GBC.gbc(0, 0, 1, 1, Inset.FIRST_LINE_START_COMP));
        panel.add(m_name, GBC.gbc(1, 0, 1, 1, Inset.FIRST_LINE_LABEL2CONTROL_COMP, Fill.X, Spring.X));

        // db title
        JPanel dbPanel = new JPanel(new GridBagLayout());

        // user
        label = new JLabel();
        ResourceUtils.resLabel(label, m_user, CloudBrowserResources.getString("NEW_CONN_USERNAME"));
        dbPanel.add(label, GBC.gbc(0, 0, 1, 1, Inset.FIRST_LINE_START_COMP));
        dbPanel.add(m_user, GBC.gbc(1, 0, 1, 1, Inset.FIRST_LINE_LABEL2CONTROL_COMP, Fill.X, Spring.X));

        label = new JLabel();
        ResourceUtils.resLabel(label, m_svcName, CloudBrowserResources.getString("NEW_PUBLIC_CONN_SERVICE"));
        m_svcName.setColumns(30);

        m_btnAdv.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    runAdvanced();
                }
            });
        ResourceUtils.resButton(m_btnAdv, CloudBrowserResources.getString("NEW_PUBLIC_CONN_ADVANCED"));

        dbPanel.add(label, GBC.gbc(0, 1, 1, 1, Inset.LINE_START_COMP));
        dbPanel.add(m_svcName, GBC.gbc(1, 1, 1, 1, Inset.LINE_LABEL2CONTROL_COMP, Fill.X, Spring.X));

        // The Advanced button sits under the service field in the control column, anchored to the
        // bottom-right and not stretched.
        dbPanel.add(m_btnAdv,
                    GBC.gbc(1, 2, 1, 1, Inset.LINE_START_COMP, Fill.NONE, Spring.NONE, Anchor.LAST_LINE_END));

        JPanel dbTitlePanel = GBC.createTitledSubPanel(dbPanel);
        dbTitlePanel.setBorder(BorderFactory.createTitledBorder(CloudBrowserResources.getString("NEW_PUBLIC_DB_LABEL")));
        panel.add(dbTitlePanel, GBC.gbc(0, 1, 2, 1, Inset.NONE, Fill.XY, Spring.X, Anchor.CENTER));

        // ftp title
        JPanel ftpPanel = new JPanel(new GridBagLayout());

        label = new JLabel();
        ResourceUtils.resLabel(label, m_ftpUser, CloudBrowserResources.getString("NEW_PUBLIC_FTP_USERNAME"));
        ftpPanel.add(label, GBC.gbc(0, 0, 1, 1, Inset.FIRST_LINE_START_COMP));
        // Spans three columns so the user field lines up with the host, port label and port row
        // beneath it.
        ftpPanel.add(m_ftpUser, GBC.gbc(1, 0, 3, 1, Inset.FIRST_LINE_LABEL2CONTROL_COMP, Fill.X, Spring.X));

        label = new JLabel();
        ResourceUtils.resLabel(label, m_ftpHost, CloudBrowserResources.getString("NEW_PRIVATE_CONN_HOSTNAME"));
        ftpPanel.add(label, GBC.gbc(0, 1, 1, 1, Inset.LINE_START_COMP));
        ftpPanel.add(m_ftpHost, GBC.gbc(1, 1, 1, 1, Inset.LINE_LABEL2CONTROL_COMP, Fill.X, Spring.X));

        label = new JLabel();
        ResourceUtils.resLabel(label, m_ftpPort, CloudBrowserResources.getString("NEW_PRIVATE_CONN_PORT"));
        ftpPanel.add(label, GBC.gbc(2, 1, 1, 1, Inset.LINE_CONTROL2CONTROL_COMP));
        ftpPanel.add(m_ftpPort, GBC.gbc(3, 1, 1, 1, Inset.LINE_LABEL2CONTROL_COMP));

        JPanel ftpTitlePanel = LayoutControl.GBC.createTitledSubPanel(ftpPanel);
        ftpTitlePanel.setBorder(BorderFactory.createTitledBorder(CloudBrowserResources.getString("NEW_PUBLIC_FTP_LABEL")));
        panel.add(ftpTitlePanel, GBC.gbc(0, 2, 2, 1, Inset.NONE, Fill.XY, Spring.X, Anchor.CENTER));

        // Add on to bottom to soak up slack
        GBC.addVSpring(panel, 1);

        return panel;
    }

    private URI getServiceURI(String svcIn) {
        // Empty or null text gives null, which onExit reports as a missing service home. Any other
        // text goes to URIFactory.
        return ModelUtil.hasLength(svcIn) ? URIFactory.newURI(svcIn) : null;
    }

    private void runAdvanced() {

        // get current values
        Namespace ns = new Namespace();
        URI root = getServiceURI(m_svcName.getText());
        // With no root there is nothing to join the suffix to, so the service is left null.
        URI service = root != null ? URIFactory.newURI(root, m_svcKey) : null;

        ns.put(ROOT_KEY, root);
        ns.put(SERVICE_KEY, service);

        PrivateHostPanel panel = new PrivateHostPanel();
        TDialogLauncher launcher =
            new TDialogLauncher(m_btnAdv,
                                CloudBrowserResources.getString("NEW_PUBLIC_CONN_ADV_DIALOG"),
                                panel, ns);
        launcher.setPackDialog(true);
        launcher.initDialog().setInitialFocus(panel.getInitialFocusComponent());

        // Only on OK are root and service read back from ns, refreshing the field and m_svcKey.
        // Cancel leaves both unchanged.
        if (launcher.showDialog()) {
            // update to UI
            updateServiceName(ns);
        }
    }
}
