/*
 * Stand-in for the IDE host: a compiler step that builds storages of its input types and reports
 * errors and warnings to a Log.
 */
package oracle.jdeveloper.compiler;

import java.util.ArrayList;

import oracle.ide.model.Project;
import oracle.ojc.interfaces.Storage;

public interface Translator {
    /** Where a translator reports problems, by storage and position. */
    interface Log {
        void error(Storage storage, int line, int column, int codeOffset, String message);

        void warning(Storage storage, int line, int column, int codeOffset, String message);
    }

    String getName();

    ArrayList getInputTypes();

    ArrayList getOutputTypes();

    boolean needToBuild(Storage storage);

    boolean canBuild(Storage storage);

    void setProject(Project project);

    void updateProject(Project project);

    void setParameter(String key, String value);

    void setLog(Log log);

    /** Translates the storages; returns the number of errors. */
    int translate(Project project, boolean nested, ArrayList storages, ArrayList errors);
}
