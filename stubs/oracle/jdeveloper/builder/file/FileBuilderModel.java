/*
 * Stand-in for the IDE host: the model of a new-file builder: the folder (the project's folder
 * plus a relative directory, or the user's home) and the file name with its extension.
 */
package oracle.jdeveloper.builder.file;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jdeveloper.builder.AbstractBuilderModel;

public abstract class FileBuilderModel extends AbstractBuilderModel {
    private final String _extension;
    private final SourceModel _source = new SourceModel();
    private String _relativeDirectory = "";
    private File _created;

    /** The file name and folder of the new file. */
    public final class SourceModel {
        private String _fileName;
        private File _directory;

        public String getFileName() {
            return _fileName;
        }

        public void setFileName(String name) {
            _fileName = name;
        }

        public File getDirectory() {
            return _directory != null ? _directory : baseDirectory();
        }

        public void setDirectory(File dir) {
            _directory = dir;
        }

        /** Picks base + n + extension, the first that does not exist in the folder yet. */
        public void generateDefaultFileName(String base) {
            File dir = getDirectory();
            for (int n = 1; ; n++) {
                String name = base + n + _extension;
                if (!new File(dir, name).exists()) {
                    _fileName = name;
                    return;
                }
            }
        }
    }

    protected FileBuilderModel(Context context, String extension) {
        super(context);
        _extension = extension == null ? "" : extension;
    }

    void initialize(Context context) {
        initializeFromContext(context);
    }

    public abstract String getFileType();

    public abstract String getBuilderType();

    protected abstract String getBaseName();

    public String getExtension() {
        return _extension;
    }

    public SourceModel getSourceModel() {
        return _source;
    }

    public void setRelativeDirectory(String dir) {
        _relativeDirectory = dir == null ? "" : dir;
    }

    public String getRelativeDirectory() {
        return _relativeDirectory;
    }

    private File baseDirectory() {
        Project p = getProject();
        URL url = p == null ? null : p.getURL();
        File base = url != null && "file".equals(url.getProtocol()) ? new File(url.getPath()).getParentFile() : null;
        if (base == null) {
            base = new File(System.getProperty("user.home"));
        }
        return _relativeDirectory.isEmpty() ? base : new File(base, _relativeDirectory);
    }

    /** The file made by commit(), or null. */
    public File getCreatedFile() {
        return _created;
    }

    /** Creates the (empty) file; false when it exists already. */
    public boolean commit() throws IOException {
        String name = _source.getFileName();
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        if (!_extension.isEmpty() && name.indexOf('.') < 0) {
            name = name + _extension;
        }
        File dir = _source.getDirectory();
        dir.mkdirs();
        File f = new File(dir, name);
        if (!f.createNewFile()) {
            return false;
        }
        _created = f;
        return true;
    }
}
