/*
 * Wizard page for a public cloud that takes one URL as the root and keeps a hidden service suffix,
 * "_sqldev/" by default, to combine with it. onEntry shows the existing root from "Cloud.Root".
 * When "Cloud.ServiceURI" extends that root as text, it keeps the remainder as the suffix. onExit
 * parses the typed URL, rejects an empty one, and stores the root together with the root combined
 * with the suffix. getLabel and createComponent override HostPanel methods to supply the page
 * title and layout.
 */
package oracle.dbtools.raptor.cloud.connection.ui;

import java.net.URI;

import javax.ide.net.URIFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.ui.LayoutControl.GBC;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;

/**
 * The default wizard panel for collecting custom public host information.
 */
public class PublicHostPanel extends HostPanel
{
    /**
     * Suffix combined with the root URL in onExit to form the service URI.
     */
    private static final String DEFAULT_SERVICE_KEY = "_sqldev/";

    // Cloud - Service Name
    private JTextField m_svcName = new JTextField();

    // Advanced...
    private JButton m_btnAdv = new JButton();

    // hidden
    private String m_svcKey = DEFAULT_SERVICE_KEY;

    // =======================================================================
    // HostPanel Methods
    // =======================================================================

    @Override
    public void onEntry(TraversableContext context)
    {
        String urlRoot = null;
        // initialize UI based on existing data (eg "Edit Public Cloud")
        URI uri = (URI) context.get("Cloud.Root");
        if (uri != null)
        {
            urlRoot = uri.toString();
            // service can be null or extend the server
            uri = (URI) context.get("Cloud.ServiceURI");
            if (uri != null)
            {
                String path = uri.toString();
                if (path.startsWith(urlRoot))
                    m_svcKey = path.substring(urlRoot.length());
            }
        }
        // urlRoot is null for a new connection, so the field starts empty.
        m_svcName.setText(urlRoot);
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException
    {
        // Empty text yields null and blocks traversal; any other text is parsed by
        // URIFactory.newURI.
        URI uri = getServiceURI(m_svcName.getText());
        if (uri == null)
            throw new TraversalException(CloudBrowserResources.
                                           getString("NEW_CONN_MISSING_SERVICE_HOME"));
        // same host; possibly different root
        URI svcUri = URIFactory.newURI(uri, m_svcKey);
        context.put("Cloud.Root", uri);
        context.put("Cloud.ServiceURI", svcUri);
    }

    @Override
    String getLabel()
    {
        return CloudBrowserResources.getString("NEW_PUBLIC_CONN_LABEL");
    }

    @Override
    JComponent createComponent()
    {
        // service name
        JPanel panel = GBC.createPanel();
        JLabel lbl = new JLabel();
        ResourceUtils.resLabel(lbl, m_svcName,
                               CloudBrowserResources.
                                 getString("NEW_PUBLIC_CONN_SERVICE"));
        // Thirty columns set the field's preferred width.
        m_svcName.setColumns(30);
        ResourceUtils.resButton(m_btnAdv,
                                CloudBrowserResources.
                                  getString("NEW_PUBLIC_CONN_ADVANCED"));

        panel.add(lbl, GBC.gbc(0, 0, 1, 1, GBC.Inset.LINE_START_COMP));
        panel.add(m_svcName, GBC.gbc(1, 0, 1, 1,
                                     GBC.Inset.LINE_LABEL2CONTROL_COMP,
                                     GBC.Fill.X, GBC.Spring.X));
        panel.add(m_btnAdv, GBC.gbc(2, 0, 1, 1,
                                    GBC.Inset.LINE_CONTROL2CONTROL_COMP,
                                    GBC.Fill.NONE, GBC.Spring.NONE));
        // A vertical spring below the single row keeps it at the top.
        GBC.addVSpring(panel, 1);
        return panel;
    }

    // =======================================================================
    // *** INTERNAL METHODS ***
    // =======================================================================

    private URI getServiceURI(String url)
    {
        // hasLength is false for both null and "", so either one makes onExit fail.
        return (ModelUtil.hasLength(url) ? URIFactory.newURI(url) : null);
    }
}
