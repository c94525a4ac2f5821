/*
 * Describes one kind of navigator object: its type name, path, a resource-bundle label key and two
 * icon keys. The label and the two icons are resolved from those keys only when first asked for.
 * The one-argument constructor loads the OracleNavigatorResource bundle and picks the three keys
 * from a fixed list of type names. Any other name becomes its own label key and gets the
 * unknown-status icon keys. getLabel, getFolderIcon and getNodeIcon each resolve once and cache
 * the result, so the keys must be set before the first getter call.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.OracleNavigatorResource;
import oracle.dbtools.raptor.navigator.xml.ResourceProvider;
import oracle.dbtools.raptor.navigator.xml.XmlNavigatorUtils;
import oracle.dbtools.util.Logger;

class CloudObjectType implements ResourceProvider
{
	private String	m_type;
	private String	m_path;
	private String	m_label;
	private String	m_folderIconKey;
	private String	m_nodeIconKey;
	private String	m_labelKey;
	private ResourceBundle	m_bundle;
	private Icon            m_folderIcon;
	private Icon            m_nodeIcon;

	/**
	 * Leaves every field null, so callers such as CloudObjectTypes must supply bundle and keys
	 * through the setters; until then the getters return null.
	 */
	CloudObjectType(){}

	CloudObjectType(final String cloudType){
		// ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found,
		// so construction fails before any key is chosen.
		ResourceBundle bundle= ResourceBundle.getBundle(OracleNavigatorResource.class.getName());
		setBundle(bundle);
		setType(cloudType);
		// Matching is case-sensitive and uses upper-case names: "TABLE" picks the table keys, but
		// "table" falls through to the final else branch. A null cloudType throws
		// NullPointerException here.
		if ( cloudType.equals("TABLE") )
		{
			setLabelKey("TABLE_LABEL");
			setFolderIconKey("TABLE_FOLDER_ICON");
			setNodeIconKey("OracleIcons.TABLE");
		}
		else if (cloudType.equals("VIEW") )
		{
			setLabelKey("VIEW_LABEL");
			setFolderIconKey("VIEW_FOLDER_ICON");
			setNodeIconKey("OracleIcons.VIEW");
		}
	    else if (cloudType.equals("INDEX") )
	    {
	        setLabelKey("INDEX_LABEL");
	        setFolderIconKey("INDEX_FOLDER_ICON");
	        setNodeIconKey("OracleIcons.INDEX");
	    }
	    else if (cloudType.equals("PACKAGE") )
	    {
	        setLabelKey("PACKAGE_LABEL");
	        setFolderIconKey("PACKAGE_FOLDER_ICON");
	        setNodeIconKey("OracleIcons.PACKAGE");
	    }
	    else if (cloudType.equals("PROCEDURE") )
	    {
	        setLabelKey("PROCEDURE_LABEL");
	        setFolderIconKey("PROCEDURE_FOLDER_ICON");
	        setNodeIconKey("OracleIcons.PROCEDURE");
	    }
	    else if (cloudType.equals("FUNCTION") )
	    {
	        setLabelKey("FUNCTION_LABEL");
	        setFolderIconKey("FUNCTION_FOLDER_ICON");
	        setNodeIconKey("OracleIcons.FUNCTION");
	    }
	    else if (cloudType.equals("TRIGGER") )
	    {
	        setLabelKey("TRIGGER_LABEL");
	        setFolderIconKey("TRIGGER_FOLDER_ICON");
	        setNodeIconKey("OracleIcons.TRIGGER");
	    }
	    else if (cloudType.equals("TYPE") )
        {
            setLabelKey("TYPE_LABEL");
            setFolderIconKey("TYPE_FOLDER_ICON");
            setNodeIconKey("OracleIcons.TYPE");
        }
	    else if (cloudType.equals("SEQUENCE") )
        {
            setLabelKey("SEQUENCE_LABEL");
            setFolderIconKey("SEQUENCE_FOLDER_ICON");
            setNodeIconKey("OracleIcons.SEQUENCE");
        }
	    else if (cloudType.equals("RECYCLE_BIN") )
        {
            setLabelKey("RECYCLE_LABEL");
            setFolderIconKey("RECYCLE_FOLDER_ICON");
            setNodeIconKey("OracleIcons.RECYCLE");
        }
        else if (cloudType.equals("DEPLOYMENTS") )
        {
            setLabelKey("DEPLOYMENTS_LABEL");
            setFolderIconKey("DEPLOYMENTS_FOLDER_ICON");
            // Unlike the other known types, DEPLOYMENTS uses the folder icon key for its nodes as
            // well.
            setNodeIconKey("DEPLOYMENTS_FOLDER_ICON");
        }
		else
		{	
			// The type name itself is the label key, so a type with no bundle entry is shown under
			// its raw name through the fallback in getResource.
			setLabelKey(cloudType);
			setFolderIconKey("OracleIcons.UNKNOWNSTATUS");
			setNodeIconKey("OracleIcons.UNKNOWNSTATUS");
		}
	}

    /**
     * Setters do not clear the cached label or icons, so a key changed after its getter has run
     * has no visible effect.
     */
    public void setFolderIconKey(String m_folderIconKey)
    {
        this.m_folderIconKey= m_folderIconKey;
    }

    public void setNodeIconKey(String m_nodeIconKey)
    {
        this.m_nodeIconKey= m_nodeIconKey;
    }

    public void setBundle(ResourceBundle m_bundle)
    {
        this.m_bundle= m_bundle;
    }

    public void setType(String m_type)
    {
        this.m_type= m_type;
    }

    public void setPath(String m_path)
    {
        this.m_path= m_path;
    }

    public void setLabelKey(final String labelKey)
    {
        this.m_labelKey= labelKey;
    }

    public ResourceBundle getBundle()
    {
        return m_bundle;
    }

    public String getType()
    {
        return m_type;
    }

    public String getPath()
    {
        return m_path;
    }

    public String getLabel()
    {
        // Resolved once and cached; with a null key the result stays null on every call.
        if (m_label == null && m_labelKey != null)
        {
            m_label= getResource(m_labelKey);
        }
        return m_label;
    }

    public Icon getFolderIcon()
    {
        if (m_folderIcon == null && m_folderIconKey != null)
        {
            // Passes this object as the ResourceProvider, so the icon lookup goes through the same
            // bundle as the labels.
            m_folderIcon= XmlNavigatorUtils.getIcon(m_folderIconKey, this);
        }
        return m_folderIcon;
    }

    public Icon getNodeIcon()
    {
        if (m_nodeIcon == null && m_nodeIconKey != null)
        {
            m_nodeIcon= XmlNavigatorUtils.getIcon(m_nodeIconKey, this);
        }
        return m_nodeIcon;
    }

    @Override
    public String getResource(final String key)
    {
        try
        {
            // With no bundle set, the key is returned untranslated.
            return m_bundle == null ? key : m_bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing translation is logged and the raw key returned, so a non-null key always
            // yields a non-null label.
            Logger.info(CloudObjectType.class, "Could not translate key:" + key);
            return key;
        }
    }
    
}
