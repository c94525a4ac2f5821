package oracle.dbtools.raptor.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.List;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.config.WorksheetDndOptionPanel;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.ide.model.Displayable;
import oracle.javatools.db.DBException;

import org.antlr.stringtemplate.CommonGroupLoader;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

/**
 * Drops tables and views from the navigator into a code editor as the statement the user chooses
 * (select, join, insert, update, delete), asking when the preference says so. The column handler
 * builds its statement with getSql.
 */
public class OracleTableDnDHandler extends DnDDropGenerator implements RaptorCodeEditorDnDHandler {
    /**
     * The last chosen statement kind. It starts from the preference, each prompt replaces it, and
     * getSql switches on it.
     */
    private int _option = DBConfig.getInstance().getInt("DRAG_N_DROP_CHOICES"); //$NON-NLS-1$
    private String _worksheetConnection;

    public String handleDrop(List<Displayable> nodes) throws RaptorCodeEditorDnDHandlerException {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        // The first node decides the object type for all dropped nodes; a node that isn't an
        // ObjectNode counts as TABLE.
        String type = nodes.get(0) instanceof ObjectNode ? ((ObjectNode) nodes.get(0)).getObjectType() : "TABLE"; //$NON-NLS-1$
        try {
            return generate(nodes, type).toString();
        } catch (Exception e) {
            // Every failure, runtime ones included, reaches the editor as this one exception type.
            throw new RaptorCodeEditorDnDHandlerException(e);
        }
    }

    public void setWorksheetConnectionName(String connName) {
        _worksheetConnection = connName;
        // Kept here as well, so getSql can leave out the schema prefix for the worksheet's own
        // user.
        setWorksheetConnection(connName);
    }

    /** True when the user is asked for the kind of statement at each drop. */
    protected boolean isOptionPrompRequired() {
        // A prompt preference of 0 means ask; any other value uses the stored choice without
        // asking.
        return DBConfig.getInstance().getInt("DRAG_N_DROP_PROMPT") == 0; //$NON-NLS-1$
    }

    /** Asks for the kind of statement; returns it, or -911 when the user cancels. */
    protected int getOption(List<?> nodes, String type) {
        final WorksheetDndOptionPanel panel = new WorksheetDndOptionPanel();
        DBConfig config = DBConfig.getInstance();
        panel.setPrompt(config.getInt("DRAG_N_DROP_PROMPT")); //$NON-NLS-1$
        panel.setDragType(config.getInt("DRAG_N_DROP_CHOICES")); //$NON-NLS-1$
        // A join is offered only when at least two objects are dropped.
        if (nodes != null && nodes.size() > 1) {
            panel.enableJoin();
        } else {
            panel.disableJoin();
        }
        ActionListener ok = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the button whose command matches this text clears the cancel flag and saves
                // the prompt setting; other buttons leave both unchanged.
                if (e.getActionCommand().equals(Messages.getString("DnDDropGenerator.4"))) { //$NON-NLS-1$
                    panel.setCancel(false);
                    DBConfig.getInstance().putInt("DRAG_N_DROP_PROMPT", panel.getPrompt()); //$NON-NLS-1$
                    ((JEWTDialog) e.getSource()).closeDialog(true);
                }
            }
        };
        UIUtils.showPanelAsDialog(panel, PreferencesArb.getString("DND_LABEL"), ok, true); //$NON-NLS-1$
        // -911 marks a cancel. getSql's switch has no case for it and returns an empty string.
        _option = panel.isCanceled() ? -911 : panel.getDragType();
        return _option;
    }

    /**
     * The statement of the chosen kind over the given columns of schema.table; the schema prefix is
     * left out when it is the worksheet's user.
     */
    protected String getSql(String schema, String table, String[] cols) throws SQLException {
        String user = null;
        if (_worksheetConnection != null) {
            try {
                // The worksheet connection's user name. A DBException while getting it is rethrown
                // as SQLException.
                user = DBUtil.getConnectionResolver().getConnection(_worksheetConnection).getMetaData().getUserName();
            } catch (DBException e) {
                throw new SQLException(e.getMessage(), e);
            }
        }
        // Example: schema SCOTT and table EMP give the quoted SCOTT, a dot and the quoted EMP, or
        // only the quoted EMP when the worksheet user is SCOTT. The comparison is exact and
        // case-sensitive.
        String name = (schema != null && !schema.equals(user) ? DBUtil.addDoubleQuote(schema) + "." : "") //$NON-NLS-1$ //$NON-NLS-2$
                      + DBUtil.addDoubleQuote(table);
        // The loader and lexer are registered on StringTemplateGroup itself, for the whole
        // process, and only before the first template group is set.
        if (getTemplateGroup() == null) {
            StringTemplateGroup.registerGroupLoader(new CommonGroupLoader("oracle/dbtools/raptor/controls/templates", null)); //$NON-NLS-1$
            StringTemplateGroup.registerDefaultLexer(AngleBracketTemplateLexer.class);
            setTemplateName("dnd"); //$NON-NLS-1$
        }
        StringTemplate st;
        switch (_option) {
        // Options 1 and 2 both give the select statement over the columns.
        case 1:
        case 2:
            st = getTemplateGroup().getInstanceOf("SelectStatement"); //$NON-NLS-1$
            st.setAttribute("objectNames", name); //$NON-NLS-1$
            st.setAttribute("colList", cols); //$NON-NLS-1$
            break;
        case 3:
            st = getTemplateGroup().getInstanceOf("InsertStatement"); //$NON-NLS-1$
            st.setAttribute("tableName", name); //$NON-NLS-1$
            // An array of nulls, one per column, so the template gets one value slot for each
            // column.
            st.setAttribute("valList", new String[cols.length]); //$NON-NLS-1$
            st.setAttribute("colList", cols); //$NON-NLS-1$
            break;
        case 4:
            st = getTemplateGroup().getInstanceOf("UpdateStatement"); //$NON-NLS-1$
            st.setAttribute("tableName", name); //$NON-NLS-1$
            break;
        case 5:
            st = getTemplateGroup().getInstanceOf("DeleteStatement"); //$NON-NLS-1$
            st.setAttribute("tableName", name); //$NON-NLS-1$
            break;
        default:
            return ""; //$NON-NLS-1$
        }
        // Each statement ends with a line break, so text dropped after it begins on a new line.
        return st.toString() + "\n"; //$NON-NLS-1$
    }
}
