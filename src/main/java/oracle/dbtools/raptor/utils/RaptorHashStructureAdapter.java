package oracle.dbtools.raptor.utils;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/**
 * Base of the tool's settings classes kept in a HashStructure; each names the key its values
 * sit under.
 */
public abstract class RaptorHashStructureAdapter extends HashStructureAdapter {
    /**
     * Subclasses pass the stored HashStructure that their settings are read from and written to.
     */
    protected RaptorHashStructureAdapter(HashStructure hash) {
        super(hash);
    }

    /** The key of the settings' own structure inside the stored one. */
    protected abstract String getRootKey();
}
