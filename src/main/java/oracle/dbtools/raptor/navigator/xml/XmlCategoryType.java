/*
 * Describes an object category parsed from an XML node. The constructor reads the folders,
 * optional minimum and maximum versions, comma-separated required access objects and features, and
 * the ignore-comparator flag. The first folder, if any, gives the label and icon; with no folder,
 * the label is empty and the icon null. Package-private getters expose the version bounds and
 * required sets to the rest of the package.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.ide.model.Element;
import oracle.javatools.util.Version;
import oracle.xml.parser.v2.XMLNode;

class XmlCategoryType extends XmlFolderOwner implements ObjectCategory {
    XmlCategoryType(String dbType, String category, NavigatorDescriptor desc, XMLNode node) {
        super(dbType, desc, node);
        m_category = category;
        DatabaseFolder[] folders = getFoldersImpl();
        m_folder = folders.length > 0 ? folders[0] : null;
        // A missing minversion or maxversion attribute leaves that bound null; a present value is
        // parsed by Version.
        String value = XmlNavigatorUtils.getAttributeValue("", "minversion", node);
        m_minVer = value != null ? new Version(value) : null;
        value = XmlNavigatorUtils.getAttributeValue("", "maxversion", node);
        m_maxVer = value != null ? new Version(value) : null;
        m_reqObjects = parseSet(node, "requiredAccessObjects");
        m_reqFeatures = parseSet(node, "requiredFeatures");
        m_ignoreComparator = XmlFolderImpl.parseIgnoreComparator(node);
    }

    public String getType() {
        return m_category;
    }

    /**
     * Always false for categories.
     */
    boolean isIncludesSynonyms() {
        return false;
    }

    public String getLabel() {
        return m_folder != null ? m_folder.getLabel() : "";
    }

    public Icon getIcon() {
        return m_folder != null ? m_folder.getIcon() : null;
    }

    @SuppressWarnings({"unchecked"})
    public Class<? extends Element> getImplementationClass() {
        return null;
    }

    Version getMinimumVersion() {
        return m_minVer;
    }
    
    Version getMaximumVersion() {
        return m_maxVer;
    }

    /**
     * Returns a read-only view, so callers cannot change the parsed set.
     */
    Set<String> getRequiredObjects() {
        return Collections.unmodifiableSet(m_reqObjects);
    }
    
    Set<String> getRequiredFeatures() {
        return Collections.unmodifiableSet(m_reqFeatures);
    }

    /**
     * Splits the attribute on commas without trimming, so "A, B" yields "A" and " B", and
     * duplicate names collapse into one. A missing attribute gives an immutable empty set.
     */
    Set<String> parseSet(XMLNode node, String name) {
        Set<String> result;

        String value = XmlNavigatorUtils.getAttributeValue("", name, node);
        if (value != null) {
            String[] objects = value.split(",");
            result = new HashSet<>(objects.length);
            Collections.addAll(result, objects);
        } else
            result = Collections.emptySet();

        return result;
    }
    private String m_category;
    private DatabaseFolder m_folder;
    private Version m_minVer;
    private Version m_maxVer;
    private Set<String> m_reqObjects;
    private Set<String> m_reqFeatures;

    private boolean m_ignoreComparator;
}
