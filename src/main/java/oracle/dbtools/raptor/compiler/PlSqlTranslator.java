/*
 * Compiles PL/SQL objects from the IDE navigator against their live database connection when the
 * user asks for it. JCompiler routes storages here once canBuild accepts them. translate sorts the
 * storages, updates each cached database object's source, and submits the text through OraPls.
 * Each returned error or warning goes both into the result list and to the Log that setLog
 * supplied, so setLog must come before translate. Whether debug info is generated is fixed once
 * per translate call.
 */
package oracle.dbtools.raptor.compiler;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Addin;
import oracle.ide.model.Project;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.SpecPlSql;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.Translator;
import oracle.ojc.interfaces.Storage;

/**
 * Acts as both an IDE add-in and a compiler translator: initialize adds this instance to the
 * JCompiler registry and shutdown removes it.
 */
public final class PlSqlTranslator implements Translator, Addin {
    public String getName() {
        return NAME;
    }

    public ArrayList getInputTypes() {
        ArrayList inputs = new ArrayList(1);

        inputs.add(".plsql");

        return inputs;
    }

    /**
     * Returning false keeps automatic builds away from PL/SQL nodes, so work happens only through
     * an explicit translate call.
     */
    public boolean needToBuild(Storage storage) {
        return false; // Let the user trigger translations only
    }

    public ArrayList getOutputTypes() {
        return new ArrayList(0);
    }

    /**
     * Accepts a storage only when it wraps a PlSqlNode, which is the cast that translate performs
     * on every element.
     */
    public boolean canBuild(Storage storage) {
        if ((storage instanceof IdeStorage) &&
            (((IdeStorage)storage).node instanceof PlSqlNode)) {
            return true;
        }

        return false;
    }

    public void setProject(Project p) {
    }

    public void updateProject(Project p) {
    }

    public void setParameter(String k, String v) {
    }

    public void setLog(Log l) {
        _log = l;
    }

    /**
     * Delegates to the list-returning overload. The returned count is the number of error and
     * warning entries from all storages; the flag and the errors list are not used.
     */
    public int translate(Project p, boolean nested_isresult,
                         ArrayList /*<Storage>*/archiver_isresult,
                         ArrayList /*<UnitError>*/ archiverErrors_isresult) {
        return translate(p, archiver_isresult).size();
    }

    public List<PlSqlErrorInfo> translate(Project p,
                                          List /*<Storage>*/archiver_isresult) {
        List<PlSqlErrorInfo> _errorInfoList = null;

        //transient value defined inside the project property
        boolean generateDebugInfo = true;
        // The debug setting is taken from the project's transient PLSQL_DEBUG property first.
        // Boolean.parseBoolean gives true only for "true" in any case, so "yes" gives false.
        // Without that property the GlobalSettings compiler options decide, and if those are
        // absent the setting is true.
        String generateDebugInfoValue = null;
        if (p != null) {
            generateDebugInfoValue = (String)p.getTransientProperties().get("PLSQL_DEBUG");
        }
        if (null != generateDebugInfoValue) {
            generateDebugInfo = Boolean.parseBoolean(generateDebugInfoValue);
        } else {
            //retrieve default value from GlobalSettings
            GlobalSettings gs = GlobalSettings.getInstance();
            if (null != gs && null != gs.getPlSqlCompilerOptions()) {
                generateDebugInfo = gs.getPlSqlCompilerOptions().isGeneratePlSqlDebugInfo();
            } else //fall back option when GlobalSettings is not available
                { generateDebugInfo = true; }
        }
        _errorInfoList = new ArrayList();

        // The size is read before sorting. Collections.sort reorders the caller's own list in
        // place.
        int cnt = archiver_isresult.size();
        try {
            if (cnt > 1) { // Sort only when it makes sense
                // Storages are ordered by name. When two names are equal, a node whose TYPE is
                // PACKAGE or TYPE goes first.
                Collections.sort(archiver_isresult, COMPARATOR);
            }
            // An interrupt stops the loop before the next storage; entries already collected are
            // still returned.
            for (int i = 0; !Thread.currentThread().isInterrupted() && i < cnt;
                 i++) {
                IdeStorage ids = (IdeStorage)archiver_isresult.get(i);

                PlSqlNode n = (PlSqlNode)ids.node;
                // getDatabase returns null when the connection lookup fails. The getObject call
                // below then throws, and the catch ends the whole loop.
                Database db = getDatabase(n);

                String schema = (String)n.getProperty("SCHEMA");
                String type = (String)n.getProperty("TYPE");
                String name = (String)n.getProperty("NAME");

                // Keeps the cached database object in step with the editor text. A body node
                // stores its text as the body source of the spec object.
                PlSql p2 =
                    (PlSql)db.getObject(type, db.getSchema(schema), name);
                
                if (p2 != null) {
                    if (n.isBody()) {
                        ((SpecPlSql)p2).setBodySource(n.getSource());
                    } else {
                        p2.setSource(n.getSource());
                    }

                } else {
                    if ("TRIGGER".equals(type)) {
                    }
                }
                          
                // Push it through.
                OraPls pls = new OraPls(db);
                pls.setGenerateDebug(generateDebugInfo);
                
                OraSubmitResults results = pls.PlsSubmit(schema, n.getSource());
                // Interrogate and specify in the UnitError output
                List l = results.getErrorList();
                _errorInfoList.addAll(l);
                if ((null != l)) {
                    for (Iterator iter = l.iterator(); iter.hasNext(); ) {
                        PlSqlErrorInfo ei = (PlSqlErrorInfo)iter.next();

                        if (ei.isWarning()) {
                            _log.warning(ids, ei.getLineNumber(),
                                         ei.getColumn(), 0,
                                         ei.getErrorMessage());
                        } else {
                            _log.error(ids, ei.getLineNumber(),
                                       ei.getColumn(), 0,
                                       ei.getErrorMessage());
                        }

                    }
                    if(l.size() == 20) {
                        // Extra warning at line 1, column 1 once 20 errors are reported
                        _log.warning(ids, 1, 1, 0, Messages.getString("PlSqlTranslator.3"));
                    }
                }

                // The node stays dirty when the submission itself failed, so it still counts as
                // changed.
                if (!results.isSubmitFailed()) {
                    n.markDirty(false);
                }
            }
        } catch (Exception ex) {
            // The first stack frame serves as the log message. The method then returns whatever
            // entries were gathered before the exception.
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                       ex.getStackTrace()[0].toString(),
                                                       ex);
        }

        return _errorInfoList;
    }


    public void initialize() {
        JCompiler.getInstance().registerTranslator(this);
    }

    public void shutdown() {
        JCompiler.getInstance().unregisterTranslator(this);
    }

    /**
     * Derives the connection name from the node's URL and asks Connections for that database with
     * false as the second argument. A DBException is swallowed, leaving null.
     */
    static Database getDatabase(PlSqlNode n) {
        Database db = null;
        URL url = n.getURL();
        try {
            db =
Connections.getInstance().getDatabase(DBURLFormatHelper.getConnectionName(url),
                                      false);
        } catch (DBException ex) {
        }

        return db;
    }


    private static final class PlSqlNodeComparator implements Comparator {
        /**
         * Equal names never compare as 0. With two storages both named EMP_PKG, s1 of TYPE PACKAGE
         * gives -1 (s1 first), while any other type gives 1.
         */
        public int compare(Object o1, Object o2) {
            IdeStorage s1 = (IdeStorage)o1;
            IdeStorage s2 = (IdeStorage)o2;
            int r = s1.getName().compareTo(s2.getName());

            if (r == 0) {
                String type =
                    (String)((PlSqlNode)s1.node).getProperty("TYPE");

                if ("PACKAGE".equals(type) || "TYPE".equals(type)) {
                    r = -1;
                } else {
                    r = 1;
                }
            }

            return r;
        }
    }

    /**
     * Set only by setLog; translate writes every error and warning here.
     */
    private Translator.Log _log = null;
    private static final PlSqlNodeComparator COMPARATOR =
        new PlSqlNodeComparator();
    private static final String NAME = "PlSql";
}
