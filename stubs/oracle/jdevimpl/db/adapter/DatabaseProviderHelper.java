/*
 * Stand-in for the IDE host: holds the password prompter connections use.
 */
package oracle.jdevimpl.db.adapter;

public final class DatabaseProviderHelper {
    private static PasswordPrompter s_prompter;

    private DatabaseProviderHelper() {
    }

    public static synchronized void setPasswordPrompter(PasswordPrompter prompter) {
        s_prompter = prompter;
    }

    public static synchronized PasswordPrompter getPasswordPrompter() {
        return s_prompter;
    }
}
