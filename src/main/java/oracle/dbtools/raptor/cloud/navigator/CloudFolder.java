/*
 * Folder node for one object type under a cloud connection. CloudFolderFilter reads its connection
 * name, remote URI and type to list the folder's children. Its labels, icon, type string and path
 * all come from the CloudObjectType, so setObjectType must be called before any of these getters.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.net.URI;
import java.net.URL;

import javax.swing.Icon;

import oracle.ide.model.DefaultContainer;

public class CloudFolder extends DefaultContainer implements CloudResource {
    private String m_cName;
    private CloudObjectType m_type;
    private URI m_uri;
    
    public CloudFolder(URL url) {
        super();
        setURL(url);
    }
    
    void setObjectType(CloudObjectType tp) {
        m_type = tp;
    }
    
    CloudObjectType getObjectType() {
        return m_type;
    }
    
    
    @Override
    public void setURL(URL url) {
        super.setURL(url);
    }
    
    public void setConnectionName(String cName) {
        m_cName = cName;
    }
    
    public String getType() {
        return m_type.getType();
    }
    
    public String getShortLabel() {
        return m_type.getLabel();
    }

    /**
     * The long label is the same as the short one, which is the type's label.
     */
    public String getLongLabel() {
        return getShortLabel();
    }
    
    public String getConnectionName() {
        return m_cName;
    }

    public Icon getIcon() {
        return m_type.getFolderIcon();
    }
    
    public String getPath() {
        return m_type.getPath();
    }
    
    public void setRemoteURI(URI uri) {
        m_uri = uri;
    }
    
    public URI getRemoteURI() {
        return m_uri;
    }

   
}
