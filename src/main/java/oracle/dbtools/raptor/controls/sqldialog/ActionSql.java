package oracle.dbtools.raptor.controls.sqldialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.controls.RadioGroupPanel;
import oracle.javatools.editor.BasicEditorPane;
import oracle.sql.Datum;

/**
 *  File: oracle/dbtools/raptor/controls/sqldialog/ActionSql.java
 *
 *  This class is responsible for combining the SQL and the WidgetPanel where
 *  user parameters are stored.  the processSql method builds the Sql from the
 *  generic SQL and substituting values from components.  The index of each comp
 *  in the list is the id used for its slot in the SQL.
 */
public class ActionSql {

    public ActionSql() {
        super();
    }
    /**
     *constructor that accepts a string SQL and a dictionary to use
     * @param s SQL to use as template/base
     * @param dict dictionary used to fill substitution slots
     */
    public ActionSql(String s, Map<String, Object> dict) {
        _origSql = s;
        _dict = dict;
    }

    /**
     * frees up storage
     */
    public void clear() {
        _origSql = null;
        _dict = null;
    }

    /**
     * substitute values found in a dictionart for #key# in text.  return result of substitution as a String
     * @param s text to substitute into
     * @param dict a dictionary where keys are names in the SQL between two # symbols and the value is the string to substitute
     * @return String where the substitution has taken place
     */
    public String manualSubs(String s, Map<String, ?> dict) {
        String rslt = s;
        if (dict != null) {
            for (Map.Entry<String, ?> ent : dict.entrySet()) {
                String key = ent.getKey();
                // A match at index 0 is skipped, so a key placed at the very start of the text is
                // never substituted. The match ignores case on both sides.
                if (rslt.toUpperCase().indexOf(key.toUpperCase()) > 0) {
                    rslt = subHashMark(rslt, key, ent.getValue());
                }
            }
        }
        return rslt;
    }

    /**
     * substitutes values based on the dictionary passed in on {@link #ActionSql(String, Map) the constructor} for #key# in text.
     * @param text SQL text which contains key names wrapped by #
     * @return text with substitution applied
     */
    public String directSubstuitions(String text) {
        return manualSubs(text, _dict);
    }

    /**
     * fill in the _bind dictionary of named bind values.  search the SQL for anything in _dict which is in the form  :keyname that have not been substituted
     */
    private void findNamedBinds() {
        if (_dict != null) {
            Object val = null;
            for (String key : _dict.keySet()) {
                // Only a ":key" after index 0 counts as a bind. Any occurrence counts, so
                // ":keyname" also matches a shorter key "key".
                if (_cleanedSql.toLowerCase().indexOf(":" + key.toLowerCase()) > 0) {
                    _binds.put(key, _dict.get(key));
                }
            }
        }
    }

    /**
     * process prompt component's values into bind vars and substitution.  the index of each comp is the id it fills in the sql
     * @param text sql to substitute values into
     * @param comps componets whose values fill the numbered ids, in list order
     * @param values corisponding values to an id found in text
     * @return text altered, all values substituted for ids
     */
    public String processPrompts(String text, List<JComponent> comps, List<String> values) {
        String rslt = text;
        String val = null;
        for (int i = 0; i < comps.size(); i++) {
            // A null slot still uses up its index and substitutes an empty string. This keeps
            // later components aligned with their numbered slots.
            if (comps.get(i) == null) {
                val = "";
            } else if (comps.get(i) instanceof JTextComponent) {
                val = ((JTextComponent)comps.get(i)).getText();
            } else if (comps.get(i) instanceof RadioGroupPanel) {
                val = ((RadioGroupPanel)comps.get(i)).getSelectedValue();
            } else if (comps.get(i) instanceof JComboBox) {
                if (((JComboBox)comps.get(i)).getSelectedItem() != null) {
                    val = ((JComboBox)comps.get(i)).getSelectedItem().toString();
                } else {
                    val = "";
                }
            } else if (comps.get(i) instanceof JCheckBox) {
                // A checkbox yields values[i] only when it is ticked and that entry exists.
                // Otherwise it yields an empty string.
                val =
                        ((JCheckBox)comps.get(i)).isSelected() && values.size() > i && values.get(i) != null ? values.get(i) :
                        "";
            } else if ((comps.get(i) instanceof JScrollPane) && ((JViewport)((JScrollPane)comps.get(i)).getComponent(0)).getComponent(0) instanceof BasicEditorPane) {
                val = ((BasicEditorPane)((JViewport)((JScrollPane)comps.get(i)).getComponent(0)).getComponent(0)).getText();
            }

            // The prompt is recorded as a bind only when ":i" appears after index 0. Its #i# forms
            // are still replaced either way.
            if (rslt.indexOf(":" + i) > 0) {
                _binds.put("" + i, val);
            }
            rslt = subHashMark(rslt, i + "", val);
        }
        return rslt;
    }


    /**
     * find replacements based on arguments and updates text accordingly.  replace all forms of key
     * @param text input sql
     * @param key key  id which is wrapped  with #
     * @param val value to substitute foe key
     * @return rslt of changes
     */
    private String subHashMark(String text, String key, Object val) {
        String vstr = null;
        if (val == null) {
            vstr = "";
        } else if (val instanceof Datum) {
            try {
                vstr = ((Datum)val).stringValue();
            } catch (SQLException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e);
            }
        }
        // Non-Datum values, and a Datum whose stringValue threw, fall back to toString.
        if (vstr == null) {
            vstr = val.toString();
        }
        String rslt = text;
        // escape characters that are special in a regex replacement
        String vstr2 =
            vstr.replace("\\", "\\\\").replace("$", "\\$").replace("(", "\\(").replace(")", "\\)");
        ;

        try {
            // The key is put into the pattern unquoted, so regex characters in a key change the
            // match. An invalid pattern is logged and the text stays as it was up to that step.
            rslt = rslt.replaceAll("((?i)#" + key + "#)", vstr2);
            rslt = rslt.replaceAll("((?i)#\"" + key + "\"#)", "\"" + vstr2 + "\"");
            // The ",key" forms drop the leading comma when the value is empty. For example, with
            // key "x" and value "a", "#,x#" becomes ",a", but with an empty value it becomes "".
            rslt = rslt.replaceAll("((?i)#," + key + "#)", "".equals(vstr2) ? "" : ("," + vstr2));
            rslt =
                    rslt.replaceAll("((?i)#,\"" + key + "\"#)", "".equals(vstr2) ? "" : (",\"" + vstr2 + "\""));
            // "#esc(key)#" doubles single quotes so the value can sit inside a SQL string literal.
            // For example, O'Brien becomes O''Brien.
            rslt =
                    rslt.replaceAll("((?i)#esc\\(" + key + "\\)#)", "".equals(vstr2) ? "" : (vstr2.replaceAll("'",
                                                                                                               "''")));
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,ex.getStackTrace()[0].toString(),ex);
        }


        return rslt;
    }

    /**
     * do the work of processSql locating substitution values from existing dict.  this method is good for directly entered SQL that has no variables
     */
    public void processSql() {
        // The casts pick the List overload. With null components, only the dictionary is applied.
        processSql((ArrayList<JComponent>)null, (ArrayList<String>)null);
    }

    /**
     * locate the text in the sql.  replace each with its corisponding substitute or bind
     * @param comps the array of components to process
     * @param values the list of values corisponding to the componets
     */
    public void processSql(List<JComponent> comps, List<String> values) {
        // The binds are rebuilt on every call, so binds from an earlier run never carry over.
        _binds = new HashMap<String, Object>();
        // Dictionary substitution runs before bind detection and prompts. Keys already replaced as
        // #key# therefore no longer show up as :key binds. _origSql must be set first.
        _cleanedSql = directSubstuitions(_origSql);
        findNamedBinds();
        if (comps != null) {
            _cleanedSql = processPrompts(_cleanedSql, comps, values);
        }
    }

    /**
     * Sets the SQL which this action will process and fix up.
     * @param value The sql to set.
     */
    public void setSql(final String value) {
        _origSql = value;
    }

    /**
     * sets the dictionary u use to look up substutions.  call process afterward to get them to take effect
     * @param value
     */
    public void setDict(Map<String, Object> value) {
        _dict = value;
    }

    /** Returns the SQL with all substitutions, once processSql has been called. */
    public String getSql() {
        return _cleanedSql;
    }

    /** Returns the SQL as it was passed in to the constructor or set with {@link #setSql}.
     * Substitutions have not been processed. */
    public String getOrigSql() {
        return _origSql;
    }

    /** Returns any named variables found, once processSql has been called. */
    public Map<String, Object> getBinds() {
        return _binds;
    }

    public Map<String, Object> getDict() {
        return _dict;
    }

    private Map<String, Object> _dict;
    private String _origSql, _cleanedSql;
    private Map<String, Object> _binds;
}
