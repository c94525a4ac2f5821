/*
 * Stand-in for the IDE host: the recently opened files, newest first, kept in the user's settings
 * folder.
 */
package oracle.ide.cmd;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;

public class FileOpenHistory {
    private static final int MAX = 20;
    private static FileOpenHistory instance;
    private final File file = new File(Ide.getUserSettingsDirectory(), "file-history.txt");
    private final List<String> urls = new ArrayList<String>();

    public static synchronized FileOpenHistory getInstance() {
        if (instance == null) {
            instance = new FileOpenHistory();
            try {
                if (instance.file.exists()) {
                    instance.urls.addAll(Files.readAllLines(instance.file.toPath(), StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // an unreadable history starts empty
            }
        }
        return instance;
    }

    public synchronized void updateFileHistory(URL url) {
        if (url == null) {
            return;
        }
        urls.remove(url.toString());
        urls.add(0, url.toString());
        while (urls.size() > MAX) {
            urls.remove(urls.size() - 1);
        }
        try {
            Files.write(file.toPath(), urls, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // the history is a convenience; a failed write loses nothing else
        }
    }

}
