/*
 * Stand-in for the IDE host: accepts directories and files whose name matches a wildcard (* and ?).
 */
package oracle.ide.net;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * The whole file name must match the pattern, and any directory is accepted whatever its name.
 */
public class WildcardURLFilter implements URLFilter {
    private final Pattern pattern;
    private final String description;

    public WildcardURLFilter(String wildcard, boolean caseSensitive, String description) {
        StringBuilder re = new StringBuilder();
        for (char c : wildcard.toCharArray()) {
            re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        this.pattern = Pattern.compile(re.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
        this.description = description;
    }

    public boolean accept(URL url) {
        return URLFileSystem.isDirectory(url) || pattern.matcher(URLFileSystem.getFileName(url)).matches();
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
