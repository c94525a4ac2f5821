/*
 * Stand-in for the IDE host: an extension hook whose content, read from the manifest, is a
 * HashStructure (the start fills it).
 */
package oracle.ide.extension;

import oracle.javatools.data.HashStructure;

public class HashStructureHook {
    private final HashStructure hash = HashStructure.newInstance();

    public HashStructure getHashStructure() {
        return hash;
    }
}
