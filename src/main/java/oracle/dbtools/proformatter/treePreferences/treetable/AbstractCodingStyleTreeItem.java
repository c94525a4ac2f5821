package oracle.dbtools.proformatter.treePreferences.treetable;

/**
 * Abstract class representing an item in the coding preferences panel, an item can be a category
 * or a style property.
 * 
 */
public abstract class AbstractCodingStyleTreeItem implements CodingStyleTreeItem {
    protected String propertyName;
    protected String name;
    protected String sample;
    protected CodingStyleTreeItem parent;

    /**
     * Default constructor
     * 
     * @param propertyName Property name corresponding to this item.
     * @param name
     * @param sample
     */
    public AbstractCodingStyleTreeItem(String propertyName, String name, String sample) {
        // propertyName is null for categories; leaf items carry the key of the formatter setting
        // they edit.
        this.propertyName = propertyName;
        this.name = name;
        this.sample = sample;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getName() {
        return name;
    }

    public String getSample() {
        return sample;
    }

    /**
     * The tree column shows this text, so it must be the display name rather than the property
     * key.
     */
    public String toString() {
        return getName();
    }

    /**
     * Leaf properties are editable by default; plain categories override this to false.
     */
    public boolean isValueEditable() {
        return true;
    }

    public CodingStyleTreeItem getParent() {
        return parent;
    }

    /**
     * Set by CodingStyleTreeCategory.addChild; getPath in the model walks these links up to the
     * root.
     */
    public void setParent(CodingStyleTreeItem parent) {
        this.parent = parent;
    }
}
