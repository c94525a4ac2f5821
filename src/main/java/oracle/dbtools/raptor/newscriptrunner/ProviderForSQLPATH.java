package oracle.dbtools.raptor.newscriptrunner;

/**
 * Supplies the SQLPATH setting: folders, separated by the path separator, searched for a script
 * named by @ that is not found where given.
 */
public interface ProviderForSQLPATH {
    /**
     * A null result gives no folders; the SQLPATH environment variable is then not read.
     */
    String getSQLPATHsetting();
}
