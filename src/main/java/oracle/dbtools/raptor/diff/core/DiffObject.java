package oracle.dbtools.raptor.diff.core;

import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;

/**
 * The result of comparing one object: its create script when the destination lacks it, its
 * recreate script when its source changed, or the attribute compares with their ALTER scripts.
 * The script flag says whether it goes into the generated diff script.
 */
public class DiffObject {
    private Connection _source;
    private Connection _dest;
    private URL _url;
    private String _create;
    private String _alter;
    /**
     * In the script unless setScript turns it off.
     */
    private boolean _script = true;
    private final List<CompareAttribute> _attributes = new ArrayList<CompareAttribute>();

    public Connection getSource() { return _source; }
    public void setSource(Connection source) { _source = source; }
    public Connection getDest() { return _dest; }
    public void setDest(Connection dest) { _dest = dest; }
    public void setUrl(URL url) { _url = url; }
    public void setCreate(String create) { _create = create; }
    public void setAlter(String alter) { _alter = alter; }

    public boolean isScript() {
        return _script;
    }

    public void setScript(Boolean script) {
        // A null argument turns scripting off.
        _script = script != null && script;
    }

    public void addDiffAttrib(CompareAttribute attribute) {
        _attributes.add(attribute);
    }

    public String getName() {
        return DBURLFormatHelper.getName(_url);
    }

    public String getOwner() {
        return DBURLFormatHelper.getSchema(_url);
    }

    public String getType() {
        return DBURLFormatHelper.getBaseType(_url);
    }

    /** CREATE, ALTER, or "" when the two sides match. */
    public String getChange() {
        // A create script outranks everything else; an empty one counts as absent.
        if (_create != null && _create.length() > 0) {
            return "CREATE"; //$NON-NLS-1$
        }
        // An alter script alone still reports ALTER, since getDiffCount returns 1 for it.
        return getDiffCount() > 0 ? "ALTER" : ""; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** 1 for a create or recreate, else the number of differing attribute rows. */
    public int getDiffCount() {
        // A create or recreate counts as one difference however many rows changed. Otherwise
        // attributes with 3 and 2 differing rows give 5.
        if (_create != null && _create.length() > 0 || _alter != null && _alter.length() > 0) {
            return 1;
        }
        int n = 0;
        for (CompareAttribute a : _attributes) {
            n += a.getObj().getDiffs().size();
        }
        return n;
    }

    /** The script that makes the destination like the source. */
    public String getSql() {
        if (_create != null && _create.length() > 0) {
            return _create;
        }
        if (_alter != null && _alter.length() > 0) {
            return _alter;
        }
        StringBuilder sb = new StringBuilder();
        for (CompareAttribute a : _attributes) {
            // Attributes without differing rows add nothing; scripts are joined as they are, with
            // no separator added.
            if (a.getObj().getDiffs().size() > 0) {
                sb.append(a.getSql());
            }
        }
        return sb.toString();
    }
}
