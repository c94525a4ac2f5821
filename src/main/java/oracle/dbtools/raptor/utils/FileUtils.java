package oracle.dbtools.raptor.utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.dbtools.util.Resource;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilenameFilter;
import oracle.ide.util.IdeUtil;

public class FileUtils {
    /**
     * Returns a list of all files in the specified package
     * @param pkg the package to search through
     * @param ext the file extension to look for
     * @return the list
     */
    public static List<URL> getFilesInPackage( String pkg, String ext )
    {
      return getFilesInPackage( pkg, ext, true );    
    }
 
    /**
     * Returns a list of all files in the specified package
     * @param pkg the package to search through
     * @param ext the file extension to look for
     * @param allowDuplicates specifies whether duplicate names in the 
     *        list are allowed, if true simply search through all resources 
     *        else ignore any duplicates
     * @return the list
     * @see Resource#getPath
     */
    public static List<URL> getFilesInPackage( String pkg, String ext, boolean allowDuplicates )
    {
      List<URL> files = new ArrayList<URL>();
      // Package dots become slashes, so "a.b" is looked up as resource path "a/b".
      URL[] path = Resource.getPath( pkg.replaceAll( "\\.", "\\/" ) );
      if ( path != null )
      {
        PackageFilter filter = new PackageFilter( allowDuplicates,ext);
        for ( URL url: path )
         for ( URL u: URLFileSystem.list( url, filter ) )
         {
          // Without duplicates, each name is recorded as it is accepted, so one found again in a
          // later path root is rejected by the filter; the first root wins.
          if ( !allowDuplicates )
            filter.addName( URLFileSystem.getFileName( u ) );
          files.add( u );          
         }
      }
      return files;
    }
 
    private static final class PackageFilter implements URLFilenameFilter
    {
      private final String m_ext;
      private boolean m_allowDuplicates;
      private Set<String> m_names;
      
      PackageFilter( boolean allowDuplicates, String ext )
      {
        m_allowDuplicates = allowDuplicates;
        if ( !allowDuplicates )
          m_names = new HashSet<String>();
        m_ext = ext;
      }
      
      public boolean accept( URL dir, String name )
      {
        // The extension is matched only as a suffix of the name, with case kept.
        return name.endsWith( m_ext ) && (m_allowDuplicates || !m_names.contains( name ));
      }
      
      void addName( String name )
      {
        if ( !m_allowDuplicates )
          m_names.add( name );
      }
      
    }
    /**
     * A null encoding falls back to the IDE encoding, and an unsupported one to the platform
     * default. If the IDE encoding is also null, the writer is null but the file has still been
     * created or truncated.
     */
    public static Writer getEncodedFileWriter(String conversionFile, String conversionEncoding) throws java.io.FileNotFoundException {
        OutputStreamWriter fout = null;
        if (conversionEncoding == null)
            conversionEncoding = IdeUtil.getIdeEncoding();
        FileOutputStream out = new java.io.FileOutputStream(conversionFile);
        if (conversionEncoding != null)
            try {
                fout = new OutputStreamWriter(out, conversionEncoding);
            } catch (UnsupportedEncodingException e) {
                fout = new OutputStreamWriter(out);
            }
         return fout;
    }
    /**
     * Returns the line terminator to use when writing files
     * @return the line terminator
     */
    public static String getLineTerminator() {
        // Outside the IDE, or for any terminator setting other than 1, 2 or 3, the system line
        // separator is used. Setting 1 gives CRLF, 2 gives LF, 3 gives CR.
        String lineSeparator = System.getProperty("line.separator");
        if (Ide.isRunning()) {
            EnvironOptions options = (EnvironOptions)Ide.getSettings().getData("environment-options");
            int lineTerminator = options.getLineTerminator();
            
            if (lineTerminator == 1) {
                lineSeparator = "\r\n";
            } else if (lineTerminator == 3) {
                lineSeparator = "\r";
            } else if (lineTerminator == 2) {
                lineSeparator = "\n";
            }    
        }
        return lineSeparator;
    }
}
