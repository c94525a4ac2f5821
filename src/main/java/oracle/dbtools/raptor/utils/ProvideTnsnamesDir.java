package oracle.dbtools.raptor.utils;

import java.io.File;

/**
 * Names the folder to read tnsnames.ora from, or null to fall back to TNS_ADMIN and ORACLE_HOME.
 */
public interface ProvideTnsnamesDir {
    /**
     * Null, or a folder without tnsnames.ora, falls through to the next place searched.
     */
    File getTnsnamesDir();
}
