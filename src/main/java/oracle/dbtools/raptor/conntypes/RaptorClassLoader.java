package oracle.dbtools.raptor.conntypes;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.util.ModelUtil;

/**
 * Class loader for third party libraries, built from the configured third party path.
 */
public class RaptorClassLoader extends URLClassLoader {

    public static void registerClassPath(String cplist, URLPath js, URLPath lib) {
    }

    private static RaptorClassLoader s_instance = null;


    /**
     * Returns one loader shared by all callers. It is rebuilt only when the configured third party
     * path no longer equals the path the current loader was built from. Until then, classes
     * already loaded stay bound to the old loader.
     */
    public static synchronized ClassLoader findClassLoader(String name) {
        URLPath path = DBConfig.getInstance().getThirdPartyPath();
        if (null == s_instance || (null != s_instance.getURLPath() &&
                                   !s_instance.getURLPath().equals(path))) {
            s_instance = new RaptorClassLoader(path);
        }
        return s_instance;
    }

    private URLPath m_path = new URLPath();
    private URLPath m_nativePath = new URLPath();


    private RaptorClassLoader(URLPath path) {
        super(convertPath(path.asList()));
        // The stored path is what findClassLoader compares against the configured path.
        path.copyTo(m_path);
    }

    /**
     * @param path the list of URLs to load from
     * @param nativePath list of native library paths to load from
     */
    private RaptorClassLoader(URLPath path, URLPath nativePath) {
        this(path);
        if (null != nativePath) {
            nativePath.copyTo(m_nativePath);
        }
    }

    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return super.findClass(name);
    }

    @Override
    public URL findResource(String name) {
        return super.findResource(name);
    }

    @Override
    protected String findLibrary(String libName) {
        // Maps to the platform file name, for example "foo" becomes "foo.dll" on Windows and
        // "libfoo.so" on Linux.
        String platLibName = System.mapLibraryName(libName);
        URL libNameURL = m_nativePath.toBoundURL(platLibName);
        if (null != libNameURL) {
            String fName = URLFileSystem.getPlatformPathName(libNameURL);
            return new File(fName).getAbsolutePath();
        }
        // Returning null makes the JVM fall back to searching java.library.path.
        return null;
    }

    URLPath getURLPath() {
        return m_path;
    }


    // helper method to convert jar URLs that name no entry into URLs that point to the jar file itself.
    private static URL[] convertPath(List<URL> paths) {
        URL[] urlList = new URL[paths.size()];
        int i = 0;
        for (URL pathURL : paths) {
            if (JarUtil.isJarURL(pathURL)) {
                String resourcePath = JarUtil.getJarEntry(pathURL);
                // An empty entry such as jar:file:/a.jar!/ becomes file:/a.jar. URLClassLoader
                // then opens it as a jar rather than treating it as a directory.
                if (!ModelUtil.hasLength(resourcePath)) {
                    pathURL = JarUtil.getJarFileURL(pathURL);
                }
            }

            urlList[i++] = pathURL;
        }

        return urlList;
    }

}
