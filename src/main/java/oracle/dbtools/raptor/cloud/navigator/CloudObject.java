/*
 * Leaf tree node for one remote cloud object. It holds the object's name, connection name, type,
 * remote URI and the viewer details that CloudFolderFilter assigns. setURL derives the connection
 * name and the name from the URL, and the labels and tooltip all show the name.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.impl.ViewableElement;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Node;
import oracle.javatools.icons.OracleIcons;

public class CloudObject extends Node implements ViewableElement, CloudResource {
    private String m_name;
    private String m_cName;
    private CloudObjectType m_type;
    private LinkedHashMap<String,CloudViewerDetail> m_viewers;
    private URI m_uri;
    
    
    public LinkedHashMap<String,CloudViewerDetail> getViewers() {
        return m_viewers;
    }
    
    public void setViewers(LinkedHashMap<String,CloudViewerDetail> vs) {
        m_viewers = vs;
    }
    
    public CloudObject() {
        
    }
    
    public CloudObject(URL url) {
        super();
        setURL(url);
    }
    
    /**
     * Joins the type's path and the name directly, with no separator added, so any separator must
     * already end the type's path.
     */
    public String getDetailsPath() {
        return m_type.getPath()+m_name;
    }
    
    /**
     * Each call overwrites the connection name and name parsed from the URL; setConnectionName or
     * setName called afterwards override them again.
     */
    public void setURL(URL url) {
        super.setURL(url);
        m_cName = DBURLFormatHelper.getConnectionName(url);
        m_name = DBURLFormatHelper.getName(url);
    }
    
    public void setConnectionName(String cName) {
        m_cName = cName;
    }

    public void setName(String name) {
        m_name = name;
    }
    
    void setCloudObjectType(CloudObjectType tp) {
        m_type = tp;
    }
    
    public String getName() {
        return m_name;
    }
    
    public String getConnectionName() {
        return m_cName;
    }
    
    public String getObjectType() {
        return m_type.getType();
    }
    
    public String getToolTipText() {
        return getLongLabel();
    }

    public String getShortLabel() {
        return getLongLabel();
    }

    public String getLongLabel() {
        return m_name;
    }

    /**
     * Returns the node icon of the object's type, or a default icon
     * when no type has been set.
     */
    public Icon getIcon() {
        return (m_type != null) ? m_type.getNodeIcon() : OracleIcons.getIcon("unknownstatus.png");
    }    

    /**
     * Always a leaf, so the tree never tries to expand it.
     */
    public boolean mayHaveChildren() {
        return false;
    }
    
    @Override
    public void setRemoteURI(URI uri) {
        m_uri = uri;
    }
    
    public URI getRemoteURI() {
        return m_uri;
    }
     
}
