/*
 * Stand-in for the IDE host: a translator log that writes each error and warning as a line
 * "name(line,column): message" to the log pages registered with it. A page registered is shown in
 * the log window.
 */
package oracle.jdeveloper.compiler;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ojc.interfaces.Storage;

public class IdeLog implements Translator.Log {
    private final List<LogPage> _pages = new CopyOnWriteArrayList<LogPage>();
    private Project _project;
    private Workspace _workspace;
    private int _errors;
    private int _warnings;

    public void registerAsynchronousLogPage(LogPage page) {
        if (page != null) {
            _pages.add(page);
            LogManager.getIdeLogWindow().selectPage(page);
        }
    }

    public void unregisterAsynchronousLogPage(LogPage page) {
        _pages.remove(page);
    }

    public void setProject(Project project) {
        _project = project;
    }

    public void setWorkspace(Workspace workspace) {
        _workspace = workspace;
    }

    public Project getProject() {
        return _project;
    }

    public Workspace getWorkspace() {
        return _workspace;
    }

    /** Starts a new report for the storage. */
    public void clear(Storage storage) {
        _errors = 0;
        _warnings = 0;
    }

    public void error(Storage storage, int line, int column, int codeOffset, String message) {
        _errors++;
        write("Error", storage, line, column, message);
    }

    public void warning(Storage storage, int line, int column, int codeOffset, String message) {
        _warnings++;
        write("Warning", storage, line, column, message);
    }

    /** Writes the totals of the report. */
    public void completed() {
        for (LogPage p : _pages) {
            p.log("Errors: " + _errors + ", Warnings: " + _warnings);
        }
    }

    private void write(String kind, Storage storage, int line, int column, String message) {
        String name = storage == null ? "" : storageName(storage);
        for (LogPage p : _pages) {
            p.log(kind + ": " + name + "(" + line + "," + column + "): " + message);
        }
    }

    private static String storageName(Storage storage) {
        Object url = storage.getProperty("PlSqlCompilerPage.URL");
        if (url instanceof URL) {
            return ((URL)url).toString();
        }
        return storage instanceof IdeStorage ? ((IdeStorage)storage).getName() : String.valueOf(storage);
    }
}
