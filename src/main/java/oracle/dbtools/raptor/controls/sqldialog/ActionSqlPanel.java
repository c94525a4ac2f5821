/*
 * Shows a read-only editor preview of the SQL or script that a prompt panel's action will run,
 * rebuilt from the panel's current prompt values. The editor is created once in init, which update
 * calls first. update then either runs the action SQL through ActionSql (dictionary substitution,
 * prompt substitution, bind collection) or fills the script into a message template. Showing the
 * panel or giving it focus triggers update, and getSQL and getScriptSQL refresh it before reading
 * the editor text.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.util.ModelUtil;

public class ActionSqlPanel extends JPanel {

    public ActionSqlPanel(SQLPromptPanel sqlp) {
        super(new BorderLayout());
        _sqlPanel = sqlp;
        init();
    }

    private void init() {

        if (_sql == null) {
            _sql = EditorFactory.createIdeEditorPane();
            _sql.setPreferredSize(new Dimension(300, 200));
            _sql.setText("");
            // The document name's extension sets the editor mode: a non-empty action SQL gets
            // PL/SQL, otherwise the action's script language is used.
            if(ModelUtil.hasLength(_sqlPanel.getAction().getSql())){
                // SQL
                _sql.setDocument(new BasicDocument("foo."+"plsql"));
            } else {
                // SCRIPT
                _sql.setDocument(new BasicDocument("foo."+_sqlPanel.getAction().getScriptLanguage()));
            }
            _sql.setEditable(false);
            JScrollPane japSqlView = new JScrollPane(_sql, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            japSqlView.setPreferredSize(_sql.getPreferredSize());
            japSqlView.setSize(japSqlView.getPreferredSize());

            this.add(japSqlView, BorderLayout.CENTER);
            addComponentListener(new ComponentListener() {
                public void componentHidden(ComponentEvent e) {
                }
                public void componentMoved(ComponentEvent e) {
                }
                public void componentResized(ComponentEvent e) {
                }
                public void componentShown(ComponentEvent e) {
                    // Rebuilding on show keeps the preview in step with prompt values changed
                    // while the panel was hidden.
                    update();
                }
            });
            addFocusListener(_focus);
        }
    }

    public void update() {
        init();
            if (_sqlPanel.getAction().getSql() != null && !_sqlPanel.getAction().getSql().equals("")) {
                ActionSql as =
                    new ActionSql(_sqlPanel.getAction().getSql(), _sqlPanel.getDictionary());
                // Prompt components fill #0#, #1#, and so on by list position, and a :n reference
                // to a position also records bind n.
                as.processSql(_sqlPanel.getTextValues(), _sqlPanel.getValues());
                _binds = as.getBinds();
                // A second dictionary pass on the processed SQL replaces #key# marks that appear
                // only inside substituted prompt values.
                String s = as.manualSubs(as.getSql(), _sqlPanel.getDictionary());

                _sql.setPreferredSize(new Dimension(50, 50));
                // Editing is switched on only around setText, so the preview is replaced but stays
                // read-only to the user.
                _sql.setEditable(true);
                _sql.setText(s);
                _sql.setEditable(false);
            } else if (_sqlPanel.getAction().getScript() != null) {
                _sql.setEditable(true);
                String t = ControlsArb.format("ActionSqlPanel_ScriptTemplate",_sqlPanel.getAction().getScript());
                _sql.setText(t);
                _sql.setEditable(false);
            }

    }


    public String getSQL() {
        update();
        return getSQLNoUpdate();
    }

    public String getScriptSQL() {
        update();
        return _sql.getText();
    }
    
	// current editor text with line breaks turned into spaces
	String getSQLNoUpdate() {
		String sql = _sql.getText();
        // Each CR/LF form becomes one space, so "a\r\nb" yields "a b"; without a line break the
        // text is returned unchanged.
        Pattern p = Pattern.compile("(\r\n|\r|\n|\n\r)");
        Matcher matcher = p.matcher(sql);
        if (matcher.find())
			sql = matcher.replaceAll(" ");
		return sql;
	}

    /**
     * Holds the binds from the most recent update that took the SQL branch, and is null before one
     * has.
     */
    public Map<String, Object> getBinds() {
        return _binds;
    }

    public Map<String, Object> getDictionary() {
        return _sqlPanel.getDictionary();
    }

    public SQLPromptPanel getPromptPanel() {
        return _sqlPanel;
    }

    private FocusListener _focus = new FocusListener() {
        public void focusGained(FocusEvent fe) {
            update();
        }

        public void focusLost(FocusEvent fe) {

        }
    };

    private BasicEditorPane _sql;
    private SQLPromptPanel _sqlPanel;
    private Map<String, Object> _binds;

}
