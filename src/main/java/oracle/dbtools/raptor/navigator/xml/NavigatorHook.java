/*
 * Collects navigator descriptor XML locations from extension manifests, builds a
 * NavigatorDescriptor from each one the first time descriptors or connection types are asked for,
 * and answers connection-type lookups across all of them. The descriptor and descriptorPkg
 * visitors fill static lists of resource paths and packages while the hook element is read, and
 * registerURL adds URLs directly. initDescriptors loads only once, while s_descriptors is still
 * null. It reads packages, then single resources, then registered URLs, then NAVIGATOR extensions
 * from DBConfig, so anything registered after that first load is not read. Each connection-type
 * query rebuilds a sorted set from all loaded descriptors.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilenameFilter;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

/**
 * This can be a plugin that hooks into the model driver itself
 * <sqldev-navigator-hook>
        <descriptors>
            <descriptor type="jIOOracle">NavigatorDescriptor_oracle.xml</descriptor>
             This is the path based option
            <descriptorPkg>/com/sqldeveloper/navigator/xml/config</descriptorPkg>
        </descriptors>
    </sqldev-navigator-hook>
    
 */
public class NavigatorHook extends ExtensionHook {
    /**
     * Namespace of the hook element and of its descriptor and descriptorPkg children.
     */
    private static final String NS = "http://xmlns.oracle.com/sqldeveloper/sqldev-navigator";
    public static final ElementName ELEMENT_NAME = new ElementName(NS, "sqldev-navigator-hook");
    //NavigatorDescriptors can be on the classpath, in a jar
    private static List<String> s_classes = new ArrayList<String>();
    /**
     * Resource directories whose .xml entries are each parsed as a descriptor.
     */
    private static List<String> s_pkgs = new ArrayList<String>();
    /**
     * URLs added by registerURL, read during the one-time load.
     */
    private static List<URL> s_urls = new ArrayList<URL>();
    /**
     * Null until initDescriptors runs; a non-null value marks loading as done.
     */
    private static List<NavigatorDescriptor> s_descriptors;

    //This is a way in testing or dynamically this can be used to 
    //register a navigator descriptor that might not be available on a path 
    public static void registerURL(URL url) {
        // Has an effect only if called before the first getNavigatorDescriptors or connection-type
        // lookup, because the URLs are read only once.
        s_urls.add(url);
    }
    
    
    /**
     * The path is used as a URL if it parses as one, and otherwise as a file path. The result is
     * added straight to s_descriptors, so that list must already exist, as it does when called
     * from initDescriptors.
     */
    private static synchronized void registerDescriptor(String path) {
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException mue) {
            url = URLFactory.newFileURL(new File(path));
        }
        if (url != null)
            processURL(url);
        else
            Logger.getLogger(NavigatorHook.class.getClass().getName()).log(Level.WARNING,
                    "Could not add Actions:" + path);
    }

    /**
     * Triggers the one-time load before iterating.
     */
    public static Iterator<NavigatorDescriptor> getNavigatorDescriptors() {
        initDescriptors();
        return s_descriptors.iterator();
    }

    /**
     * ConnectionType comparator to provide stable ordering
     */
    private static class TypeComparator implements Comparator<ConnectionType> {
        /**
         * Orders by type name, then by minimum version, so connection types sharing a name are
         * all kept in a TreeSet unless they share the minimum version too; then only the first
         * added is kept.
         */
        public int compare(ConnectionType o1, ConnectionType o2) {
            if (o1 == o2)
                return 0;
            int result = o1.getType().compareTo(o2.getType());
            if (result != 0)
                return result;
            // When names match, a missing minimum version sorts before any set one. Two missing
            // minimums are skipped by the v1 != v2 test and compare as equal.
            Version v1 = o1.getImpl().getMinimumVersion();
            Version v2 = o2.getImpl().getMinimumVersion();
            if (v1 != v2) {
                if (v1 == null)
                    return -1;
                if (v2 == null)
                    return 1;
                result = v1.compareTo(v2);
                if (result != 0)
                    return result;
            }
            return 0;
        }
    }

    /**
     * Each call builds a new set, ordered by type name and then by minimum version.
     */
    public static Iterator<ConnectionType> getConnectionTypes() {
        Set<ConnectionType> types = fetchConnectionTypes();
        return types.iterator();
    }

    public static ConnectionType getConnectionType(ConnectionInfo info) {
        return getConnectionType(info.getConnectionType(), info.getVersion());
    }

    public static ConnectionType getConnectionType(String type) {
        return getConnectionType(type, null);
    }

    /**
     * Walks the sorted set, so the first type of that name whose bounds contain the version wins,
     * and both bounds are inclusive. Example: types named X with minimum 10 and minimum 12 and no
     * maximums, asked for version 12. The minimum-10 type comes first and 10 is not greater than
     * 12, so it is returned. With a null version, the first type of that name is returned.
     */
    private static ConnectionType getConnectionType(String name, Version version) {
        Set<ConnectionType> types = fetchConnectionTypes();
        Iterator<?> it = types.iterator();
        while (it.hasNext()) {
            ConnectionType type = (ConnectionType) it.next();
            if (ModelUtil.areEqual(type.getType(), name)) {
                ConnectionTypeDetails impl = type.getImpl();
                Version minimum = impl.getMinimumVersion();
                Version maximum = impl.getMaximumVersion();
                // if version info provided ensure instance is supported
                if (version == null || !((minimum != null && minimum.compareTo(version) > 0) || (maximum != null && maximum.compareTo(version) < 0)))
                return type;
            }
        }
        // Null when no type has this name or none of them covers the version.
        return null;
    }

    private static Set<ConnectionType> fetchConnectionTypes() {
        // The comparator keeps only the first added of any types with equal name and minimum
        // version, so earlier descriptors win.
        Set<ConnectionType> types = new TreeSet<ConnectionType>(new TypeComparator());
        Iterator<?> iterator = getNavigatorDescriptors();
        while (iterator.hasNext()) {
            NavigatorDescriptor descriptor = (NavigatorDescriptor) iterator.next();
            Iterator<ConnectionType> connTypes = descriptor.getConnectionTypes();
            while (connTypes.hasNext())
                types.add(connTypes.next());
        }
        return types;
    }
    
    
    private static void initDescriptors() {
        if (s_descriptors != null)
            return;
        // Created before loading because processURL and registerDescriptor add to this list.
        s_descriptors = new ArrayList<NavigatorDescriptor>();
        for (String nextPkg : s_pkgs) {
            URL url = NavigatorHook.class.getResource(nextPkg);
            if (url != null) {
                // Lists the entries of the package directory that pass the .xml filter; a package
                // that cannot be found as a resource is skipped.
                URL nextUrls[] = URLFileSystem.list(url, NavigatorDescriptorFilenameFilter.INSTANCE);
                for (URL nextURL : nextUrls) {
                    processURL(nextURL);
                }
            }
        }    
        for (String nextClass : s_classes) {
            // Each path is resolved with Class.getResource relative to NavigatorHook; a path not
            // starting with "/" is looked up in this class's package, and an unfound one is
            // skipped.
            URL url = NavigatorHook.class.getResource(nextClass);
            if (url != null)
                processURL(url);
        }
        for (URL nextURL : s_urls) {
            processURL(nextURL);
        }
        
        //Load any additional navigator extensions registered in DBConfig
        List<String> p = DBConfig.getInstance().getExtensions("NAVIGATOR");
        // Each extension string is treated as a URL or file path by registerDescriptor.
        for (String _p : p) {
            registerDescriptor(_p);
        }
        
    }

    private static void processURL(URL url) {
        NavigatorDescriptor descriptor = createDescriptor(url);
        // A document that fails to parse yields null and is left out.
        if (descriptor != null)
            s_descriptors.add(descriptor);
    }

    /**
     * Parses with whitespace dropped and returns null after logging a warning on any exception.
     * The stream is closed in every case, and errors on close are ignored.
     */
    private static NavigatorDescriptor createDescriptor(URL url) {
        NavigatorDescriptor descriptor = null;
        InputStream stream = null;
        try {
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(false);
            stream = url.openStream();
            parser.parse(stream);
            XMLDocument document = parser.getDocument();
            if (document != null)
                descriptor = new NavigatorDescriptor(document);
        } catch (Exception e) {
            // The log message is the top stack frame of the exception.
            Logger.getLogger(NavigatorHook.class.getClass().getName()).log(Level.WARNING,
                    e.getStackTrace()[0].toString(), e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return descriptor;
    }

    /**
     * Registers visitors so that the text of each descriptor and descriptorPkg child in this
     * namespace is collected when that element ends.
     */
    public void start(ElementStartContext ctx) {
        ctx.registerChildVisitor(new ElementName(NS, "descriptor"), new DescriptorVisitor());
        ctx.registerChildVisitor(new ElementName(NS, "descriptorPkg"), new DescriptorPkgVisitor());
    }

    private static class DescriptorVisitor extends ElementVisitor {
        public void end(ElementEndContext ctx) {
            // Text is trimmed, and empty or whitespace-only text is ignored.
            String clazz = ctx.getText();
            if (clazz != null)
                clazz = clazz.trim();
            if (ModelUtil.hasLength(clazz))
                s_classes.add(clazz);
        }
    }

    private static class DescriptorPkgVisitor extends ElementVisitor {
        public void end(ElementEndContext ctx) {
            String pkg = ctx.getText();
            if (pkg != null)
                pkg = pkg.trim();
            if (ModelUtil.hasLength(pkg))
                s_pkgs.add(pkg);
        }
    }

    /**
     * Filename Filter used to find NavigatorDescriptors on a specified package.
     */
    private static class NavigatorDescriptorFilenameFilter implements URLFilenameFilter {

        private static final NavigatorDescriptorFilenameFilter INSTANCE =
            new NavigatorDescriptorFilenameFilter();
        
        public boolean accept(URL parentURL, String name) {
            // The match ignores case, so "Nav.XML" is accepted.
            return name.toLowerCase().endsWith(".xml");
        }
    }
}
