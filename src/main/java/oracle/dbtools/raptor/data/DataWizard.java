package oracle.dbtools.raptor.data;

/**
 * The data import wizard. Its import method page names the staging table of a load after the
 * target table with this suffix when the settings give none (IMPORT_ORA_STAGE_SUFFIX).
 */
public class DataWizard {
    public static final String DEFAULT_STAGING_SUFFIX = "_STAGE"; //$NON-NLS-1$

    private DataWizard() {
    }
}
