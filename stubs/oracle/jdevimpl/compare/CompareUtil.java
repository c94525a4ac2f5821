/*
 * Stand-in for the IDE host: helpers of the compare feature.
 */
package oracle.jdevimpl.compare;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareModel;
import oracle.jdeveloper.compare.StreamType;

public final class CompareUtil {
    private CompareUtil() {
    }

    public static CompareInvocation createInvocationContext(CompareContributor first, CompareContributor second,
                                                            StreamType streamType) {
        return new CompareInvocation(new CompareContributor[] { first, second }, streamType);
    }

    public static CompareModel createCompareModel(CompareContributor first, CompareContributor second,
                                                  CompareInvocation invocation) {
        return new CompareModel(first, second);
    }

    /** True when the first 8 KB of the content hold a NUL byte (a directory or unreadable URL is not binary). */
    public static boolean isContentTypeBinary(URL url) {
        if (url == null || URLFileSystem.isDirectoryPath(url)) {
            return false;
        }
        try (InputStream in = URLFileSystem.openInputStream(url)) {
            byte[] buf = new byte[8192];
            int n = in.read(buf);
            for (int i = 0; i < n; i++) {
                if (buf[i] == 0) {
                    return true;
                }
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return false;
    }
}
