/*
 * Stand-in for the IDE host: the URL file system helper of the "ide.compare" protocol (compare
 * nodes have no content of their own).
 */
package oracle.jdevimpl.compare;

import oracle.ide.net.URLFileSystemHelper;

public class CompareURLHelper extends URLFileSystemHelper {
}
