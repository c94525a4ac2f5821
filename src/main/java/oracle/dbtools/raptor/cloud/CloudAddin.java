package oracle.dbtools.raptor.cloud;

import oracle.dbtools.raptor.cloud.navigator.CloudConnection;
import oracle.dbtools.raptor.cloud.navigator.CloudConnectionFilter;
import oracle.dbtools.raptor.cloud.navigator.CloudContextMenuListener;
import oracle.dbtools.raptor.cloud.navigator.CloudController;
import oracle.dbtools.raptor.cloud.navigator.CloudFolder;
import oracle.dbtools.raptor.cloud.navigator.CloudFolderFilter;
import oracle.dbtools.raptor.cloud.navigator.net.CloudURLFileSystemHelper;
import oracle.dbtools.raptor.cloud.navigator.net.CloudURLStreamHandlerFactory;
import oracle.dbtools.raptor.cloud.navigator.net.FormatHelper;
import oracle.dbtools.raptor.navigator.BaseNavigatorManager;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.Addin;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.net.URLFileSystem;

/**
 * Brings the cloud connections into the connections navigator: the cloud URL scheme, the child
 * filters of the cloud nodes, the cloud commands with their controller (also on the host's Delete and
 * Properties) and the context menu.
 */
public class CloudAddin implements Addin {

    @Override
    public void initialize() {
        // The cloud URL scheme is registered before the filters, commands and menu that deal with
        // cloud nodes.
        registerURLs();
        BaseNavigatorManager.addFilter(CloudConnection.class, CloudConnectionFilter.class, null);
        BaseNavigatorManager.addFilter(CloudFolder.class, CloudFolderFilter.class, null);

        // A single controller handles all the cloud commands, and the host's Delete and Properties
        // as well.
        Controller controller = CloudController.getInstance();
        addAction(CloudController.NEW_CLOUD_CONN_CMD_ID, "NEW_CONN_ACTION", controller);
        addAction(CloudController.OPEN_CMD_ID, "CONNECT_ACTION", controller);
        addAction(CloudController.CLOSE_CMD_ID, "DISCONNECT_ACTION", controller);
        addAction(CloudController.STATUS_CMD_ID, "DEPLOY_STATUS_ACTION", controller);
        addAction(CloudController.LOG_CMD_ID, "DELETE_LOG_ACTION", controller);
        addAction(CloudController.DELETE_CMD_ID, "DELETE_DEPLOY_ACTION", controller);
        // the host's Delete (20) and Properties (56), which the context menu offers on a connection
        IdeAction.get(20).addController(controller);
        IdeAction.get(56).addController(controller);
        ((BaseNavigatorManager) DatabaseNavigatorManager.getInstance())
            .addContextMenuListener(new CloudContextMenuListener(), null);
    }

    /**
     * Makes cloud URLs (CloudURLFileSystemHelper.PROTOCOL) known: to java.net.URL, to the URL file
     * system and to the navigator's URL format, which gives the connection, folder and object
     * names of a node's URL.
     */
    public static void registerURLs() {
        String protocol = CloudURLFileSystemHelper.PROTOCOL;
        // The three registrations are always made together, so a registered format helper shows
        // all three are done. A second call registers nothing twice.
        if (DBURLFormatHelper.getHelper(protocol) == null) {
            URLFileSystem.addURLStreamHandlerFactory(new CloudURLStreamHandlerFactory());
            URLFileSystem.registerHelper(protocol, new CloudURLFileSystemHelper());
            DBURLFormatHelper.registerFormatHelper(protocol, new FormatHelper());
        }
    }

    /**
     * Gets the action for id, labelled with the text of labelKey from the cloud resources, and has
     * the controller handle it.
     */
    private static void addAction(int id, String labelKey, Controller controller) {
        IdeAction.get(id, null, CloudBrowserResources.getString(labelKey), null, null, null, null, true)
            .addController(controller);
    }
}
