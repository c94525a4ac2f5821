package oracle.dbtools.raptor.cloud.connection;

import oracle.dbtools.raptor.cloud.connection.ui.CloudConnectionPanel;

/**
 * The cloud connection type: a database service reached over HTTP, with SFTP settings for
 * deployments. Edited with {@link CloudConnectionPanel}.
 */
public final class CloudConnectionType extends CConnectionType {
    /**
     * One shared instance. The constructor is private, so getInstance() is the only way to get
     * this type, and identity comparison against it holds.
     */
    private static final CloudConnectionType INSTANCE = new CloudConnectionType();

    public static CloudConnectionType getInstance() {
        return INSTANCE;
    }

    private CloudConnectionType() {
        super("cloud");
    }

    @Override
    public Class<?> getConnectionEditorClass() {
        return CloudConnectionPanel.class;
    }
}
