/*
 * Stand-in for the IDE host: installs the file system helper that serves debuggee source.
 * No JDI debugger is built here, so there is nothing to install.
 */
package oracle.jdevimpl.debugger.jdi;

public final class DBJDIFileSystemHelperFactory {
    private DBJDIFileSystemHelperFactory() {
    }

    public static void initialize() {
    }
}
