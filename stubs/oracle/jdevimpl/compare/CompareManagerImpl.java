/*
 * Stand-in for the IDE host: the compare methods the compare addin registers.
 */
package oracle.jdevimpl.compare;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.compare.CompareContributor;
import oracle.jdeveloper.compare.BinaryCompareContributor;
import oracle.jdeveloper.compare.CompareManager;
import oracle.jdeveloper.compare.CompareMethod;
import oracle.jdeveloper.compare.URLContributor;

public class CompareManagerImpl extends CompareManager {
    private final List<CompareMethod> _methods = new CopyOnWriteArrayList<CompareMethod>();

    public CompareManagerImpl() {
        super();
    }

    public void registerCompareMethod(CompareMethod method) {
        _methods.add(method);
    }

    public Collection<CompareMethod> getCompareMethods() {
        return Collections.unmodifiableList(_methods);
    }

    public boolean isContentComparable(URL url) {
        if (url == null || !URLFileSystem.exists(url)) {
            return false;
        }
        CompareContributor c = CompareUtil.isContentTypeBinary(url) ? new BinaryCompareContributor(url) : new URLContributor(url);
        for (CompareMethod m : _methods) {
            if (m.canCompare(c, c, null)) {
                return true;
            }
        }
        return false;
    }
}
