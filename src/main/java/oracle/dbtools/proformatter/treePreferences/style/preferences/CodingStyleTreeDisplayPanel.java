/*
 * Builds a preferences panel that shows SQL formatter settings as a tree table, with a read-only
 * editor beside it previewing sample code formatted under those settings. The constructor creates
 * the tree model from category builder methods, each adding leaf items keyed by a bean property
 * name of CodingStyleSQLProfile. When the panel is entered, onEntry takes the profile from the
 * traversal context and copies getter values into the items. Model changes and onExit copy item
 * values back through the matching setters. After every change or tree selection, the preview is
 * refreshed by formatting the subclass's sample text with the profile.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;

import oracle.dbtools.proformatter.SQLFormatterArb;
import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeBoolean;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeCategory;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeCategoryBoolean;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeItem;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeList;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeNumber;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeTable;
import oracle.dbtools.proformatter.treePreferences.treetable.CodingStyleTreeTableModel;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

/**
 * Subclasses supply the sample text and the platform identifiers; this class owns the tree model,
 * the tree table, the preview editor and the link between them and the profile.
 */
public abstract class CodingStyleTreeDisplayPanel
        extends DefaultTraversablePanel implements ChangeListener,
        TreeSelectionListener {
    public static final String VARNAME = "varname";
    /**
     * Holds the profile found on entry; it stays null until onEntry runs, and while it is null,
     * change events and preview refreshes do nothing.
     */
    private CodingStyleSQLProfile m_profile;

    private CodingStyleTreeTableModel m_model;
    private CodingStyleTreeTable m_treeTable;

    /**
     * Selects getter methods when passed to createPropertyMap, as opposed to MAP_WRITE, which
     * selects setters.
     */
    private static final int MAP_READ = 0;
    private static final int MAP_WRITE = 1;

    private BasicEditorPane m_editor;

    /**
     * Passed as the list of choices for the sqlSourceEnclosed item in inputOutput.
     */
    private static String[] sqlSourceEnclosed =
            {
                "\"", "\'" };

    private static String[] quoteChar =
            {
                "\'", "\"" };

    /**
     * Choices for the targetSql item. The entries are resource-bundle strings, so their displayed
     * text depends on the locale.
     */
    private static String[] targetSql =
            {
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SQL"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ASP_STRINGBUILD"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_C__STRINGBUILDER"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_CONCATENATED_SQL"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_JAVA_STRINGBUFFER"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_JAVA_STRING"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_JAVA_STRING_2"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_MSSQL_STRING"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_PASCAL_STRING"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_PHP_STRING"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_VB_STRING__1_"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_VB_STRING__2_"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_VB_STRING__3_"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_VB_STRING__4_"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_VB_STRINGBUILDER") };

    /**
     * Choices for the breakSchema item under line breaks.
     */
    private static String[] breakSchema =
            {
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_LARGE_SQL"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SMALL_SQL"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_CUSTOMIZED_SQL"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_1_LINE_SQL") };
    /**
     * The spacing arrays below are each passed as the choices of one list item in whiteSpace, and
     * each begins with the keep-unchanged entry.
     */
    private static String[] operatorSpacing =
            {
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_KEEP_UNCHANGED"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_NO_SPACES__WHERE_A_B_C"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ONE_SPACE__WHERE_A___B___C")
            };
    private static String[] commaSpacing =
            {
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_KEEP_UNCHANGED"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_NO_SPACES__SELECT_A_B_C_"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ONE_SPACE_BEFORE__SELECT_A__B__C__"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ONE_SPACE_AFTER__SELECT_A__B__C_"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ONE_SPACE_AROUND__SELECT_A___B___C__")
            };
    private static String[] bracketSpacing =
            {
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_KEEP_UNCHANGED"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_NO_SPACES__MAX_C1__"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ONE_SPACE_INSIDE__MAX__C1___"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ONE_SPACE_OUTSIDE__MAX__C1___"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ONE_SPACE_AROUND__MAX___C1____")
            };
    /**
     * Choices for the uppercase item under the Other category.
     */
    private static String[] uppercase =
            {
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_KEYWORDS_UPPERCASE"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_NO_CHANGE"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_WHOLE_SQL_UPPERCASE"),
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_WHOLE_SQL_LOWERCASE") };

    /**
     * getSample is called here and in every category builder during construction of this base
     * class, before any subclass constructor body runs. Overriding implementations can therefore
     * use only state that exists at that point.
     */
    public CodingStyleTreeDisplayPanel() {
        setHelpID("f1_idedidesetsqlformat_html");
        m_editor = EditorFactory.createIdeEditorPane();
        // The preview starts with the raw sample; it is replaced by the formatted sample only once
        // a profile exists.
        m_editor.setDocument(new BasicDocument("template.plsql"));
        m_editor.setText(getSample());
        // Add a line highlight view to the preview
        m_editor.installPlugin(new LineHighlightPlugin());
        LineGutterPlugin plugin = new LineGutterPlugin();
        m_editor.installPlugin(plugin);
        // The preview is read-only for the user; updatePreview switches editing on briefly only to
        // replace the text.
        m_editor.setEditable(false);

        // The model is built first and this panel listens to it, so every change to a setting
        // reaches stateChanged.
        m_model = createModel();
        m_model.addChangeListener(this);
        // The tree table is created from the already populated model.
        m_treeTable = new CodingStyleTreeTable(m_model);
        // Make sure the tree in the CodingStyleTreeTable
        // can be read by the CodingStyleTreeTableModel
        JTree tree = m_treeTable.getTree();
        m_model.setTree(tree);

        // The listener is added before the root row is selected, so that selection also calls
        // valueChanged. Because m_profile is still null at that point, the preview is not changed.
        tree.addTreeSelectionListener(this);
        // Select the root row
        tree.expandRow(0);
        tree.setSelectionPath(tree.getPathForRow(0));

        JScrollPane treeScrollPane =
                new JScrollPane(m_treeTable);
        // The minimum size keeps the settings side of the split pane from collapsing below 460 by
        // 300 pixels when the divider is dragged.
        treeScrollPane.setMinimumSize(new java.awt.Dimension(460,
                300));
        // The scroll pane and its viewport take the table's background colour so that empty space
        // below the rows matches the table.
        Color background = m_treeTable.getBackground();
        treeScrollPane.setBackground(background);
        treeScrollPane.getViewport().setBackground(background);

        // The settings tree goes on the left of the split pane and the scrollable preview editor
        // on the right; the split pane fills the whole panel.
        JSplitPane splitPane = new JSplitPane();
        splitPane.setLeftComponent(treeScrollPane);
        splitPane.setRightComponent(new JScrollPane(m_editor));
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    abstract public String getSample();

    /**
     * The platform string and platform number let subclasses vary the settings; linebreaks adds
     * one item only when getPlatformInt returns 1.
     */
    abstract public String getPlatformString();
    abstract public int getPlatformInt();

    /**
     * Creates the model without a root and then sets the root category. The seven categories are
     * added in a fixed order, which is the order their rows appear under the root.
     */
    private CodingStyleTreeTableModel createModel() {
        CodingStyleTreeTableModel model =
            new CodingStyleTreeTableModel(null);
            CodingStyleTreeCategory root =
                new CodingStyleTreeCategory(model,
                                            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ROOT"),
                                            "f1_idedidesetsqlformat_html",
                                            getSample());
            model.setRoot(root);
            // Add the categories to the new root node
            root.addChild(inputOutput(model));
            root.addChild(alignment(model));
            root.addChild(indentation(model));
            root.addChild(linebreaks(model));
            root.addChild(caseTree(model));
            root.addChild(whiteSpace(model));
            root.addChild(other(model));

        return model;
    }

    /**
     * Each category builder follows the same pattern: it fetches the sample once, creates a
     * category node bound to the model, and adds leaf items. Each leaf's first argument is the
     * bean property name that the load and save walks look up in the profile.
     */
    private CodingStyleTreeCategory inputOutput(CodingStyleTreeTableModel model) {
        String method = getSample();
        CodingStyleTreeCategory sub =
            new CodingStyleTreeCategory(model,
                                        SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_INPUTOUTPUT"),
                                        "f1_idedidesetsqlformat_html",
                                        method);
        // sqlsourceCopied
        sub.addChild(new CodingStyleTreeBoolean("sqlsourceCopied",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SOURCE_SQL_COPIED_OUT_OF_PROGRAM_CODE"),
             method));
        // sqlSourceEnclosed
        sub.addChild(new CodingStyleTreeList("sqlSourceEnclosed",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SOURCE_SQL_ENCLOSED_IN"),
             method, sqlSourceEnclosed));
        // Output SQL strings
        sub.addChild(new CodingStyleTreeList("targetSql",
               SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_OUTPUT_SQL"),
               method, targetSql));
        return sub;
    }

    /**
     * Builds the alignment category, which holds only boolean items, one per profile flag.
     */
    private CodingStyleTreeCategory alignment(CodingStyleTreeTableModel model) {
        String method = getSample();
        CodingStyleTreeCategory sub =
            new CodingStyleTreeCategory(model,
                                        SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGNMENT"),
                "f1_idedidesetsqlformat_html", method);
        sub.addChild(new CodingStyleTreeBoolean("alignKeyword",
                                                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_RIGHT_ALIGN_MASTER_KEYWORDS"),
                                                method));
        sub.addChild(new CodingStyleTreeBoolean("alignEqual",
                                                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGN_EQUALS_SIGNS"),
                                                method));
        sub.addChild(new CodingStyleTreeBoolean("alignOperator",
                                                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGN_OPERATOR_SIGNS"),
                                                method));

        sub.addChild(new CodingStyleTreeBoolean("alignAs",
                                                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGN_AS_KEYWORD"),
                                                method));
        sub.addChild(new CodingStyleTreeBoolean("alignComma",
                                                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGN_ON_COMMAS"),
                                                method));

        sub.addChild(new CodingStyleTreeBoolean("alignComment",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGN_ON_SINGLE_LINE_COMMENTS"),
            method));

        sub.addChild(new CodingStyleTreeBoolean("alignConcat",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGN_BARBAR_AT_END_OF_LINE"),
            method));
        sub.addChild(new CodingStyleTreeBoolean("alignDecl",
                                                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_ALIGN_VARIABLE_DECLARATION"),
                                                method));

        return sub;
    }

    /**
     * Builds the indentation category: one numeric item for the space count and three boolean
     * flags.
     */
    private CodingStyleTreeCategory indentation(CodingStyleTreeTableModel model) {
        String s = getSample();
        CodingStyleTreeCategory sub =
            new CodingStyleTreeCategory(model,
                    SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_INDENTATION"),
                "f1_idedidesetsqlformat_html",
                s);
        // The trailing 1 and 40 are handed to the number item along with the property name, label
        // and sample.
        sub.addChild(new CodingStyleTreeNumber("numSpaces",
                                               SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SPACES"),
                                               s, 1, 40));
        sub.addChild(new CodingStyleTreeBoolean("useTab",
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_USE_TABULATOR"),
                s));
        sub.addChild(new CodingStyleTreeBoolean("dblIndent",
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_INDENT_MAIN_KEYWORD_X2"),
                s));
        sub.addChild(new CodingStyleTreeBoolean("indentAnd",
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_INDENT_AND_OR"),
                s));
        return sub;
    }

    /**
     * Builds the line-break category, which mixes a list item, boolean flags and number items. Its
     * contents depend on the platform.
     */
    private CodingStyleTreeCategory linebreaks(CodingStyleTreeTableModel model) {
        String method = getSample();
        CodingStyleTreeCategory sub =
            new CodingStyleTreeCategory(model,
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_LINE_BREAKS"),
                "f1_idedidesetsqlformat_html",
                method);
        // breakSchema
        sub.addChild(new CodingStyleTreeList("breakSchema",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SCHEMA_TYPE"),
             method, breakSchema));
        // breakKeyword
        sub.addChild(new CodingStyleTreeBoolean("breakKeyword",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_AFTER_SELECT_FROM_WHERE"),
             method));
        // breakBeforeComma
        sub.addChild(new CodingStyleTreeBoolean("breakBeforeComma",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_BEFORE_COMMA"), method));
        // breakBeforeAnd
        sub.addChild(new CodingStyleTreeBoolean("breakBeforeAnd",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_BEFORE_AND_OR"), method));
        // breakBeforeConcat
        sub.addChild(new CodingStyleTreeBoolean("breakBeforeConcat",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_BEFORE_BARBAR"), method));
        // breakAfterComma
        sub.addChild(new CodingStyleTreeBoolean("breakAfterComma",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_AFTER_COMMA"), method));
        // breakAfterAnd
        sub.addChild(new CodingStyleTreeBoolean("breakAfterAnd",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_AFTER_AND_OR"), method));
        // breakAfterConcat
        sub.addChild(new CodingStyleTreeBoolean("breakAfterConcat",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_AFTER_BARBAR"), method));

        // numCommas
        sub.addChild(new CodingStyleTreeNumber("numCommas",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_NUMBER_OF_COMMAS_PER_LINE"),
             method, 1, 40));
        // bracketSpacingAndOrWhen
        sub.addChild(new CodingStyleTreeBoolean("bracketSpacingAndOrWhen",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_FOR_BRACKETS_IN"), method));
        // breakSelectBracket
        sub.addChild(new CodingStyleTreeBoolean("breakSelectBracket",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_FOR_SUBSELECT_BRACKETS"),
             method));
        // breakJoin
        sub.addChild(new CodingStyleTreeBoolean("breakJoin",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_FOR_JOIN_STATEMENTS"),
             method));
        // lineWidth
        sub.addChild(new CodingStyleTreeNumber("lineWidth",
             SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_MAX_LINE_WIDTH"),
             method, 1, 1000));
        // smallSql
        sub.addChild(new CodingStyleTreeNumber("smallSql",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_THREASHOLD_FOR_SMALL_SQL"), method,
                                               1, 1000));
        sub.addChild(new CodingStyleTreeBoolean("breakBeforeComment",
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_FORCE_LINEBREAK"),
                method));
        // On any platform other than 1, the moreNewlines item does not exist. The load and save
        // walks, which visit only items in the tree, then never read or write that profile
        // property.
        if (getPlatformInt()==1) {
        sub.addChild(new CodingStyleTreeBoolean("moreNewlines",
                SQLFormatterArb.getString("MORE_NEWLINES"),
                method));
        }
        
        return sub;
    }

    /**
     * Uses CodingStyleTreeCategoryBoolean for this node. Because it is assigned to a
     * CodingStyleTreeCategory, the load and save walks treat it as a category and recurse into it
     * rather than looking up a property for it.
     */
    private CodingStyleTreeCategory caseTree(CodingStyleTreeTableModel model) {
        String method = getSample();
        CodingStyleTreeCategory sub =
            new CodingStyleTreeCategoryBoolean(model,
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_CASE_LINEBREAKS"),
                                               "f1_idedidesetsqlformat_html",
                                               method);
        // These labels are literal SQL keywords rather than resource strings, so they show the
        // same in every locale.
        sub.addChild(new CodingStyleTreeBoolean("breakCase", "CASE", method));
        sub.addChild(new CodingStyleTreeBoolean("breakCaseWhen", "WHEN", method));
        sub.addChild(new CodingStyleTreeBoolean("breakCaseThen", "THEN", method));
        sub.addChild(new CodingStyleTreeBoolean("breakCaseElse", "ELSE", method));
        sub.addChild(new CodingStyleTreeBoolean("breakCaseAndOr", "AND/OR", method));
        return sub;
    }

    /**
     * Builds the white-space category from three list items, each backed by one of the static
     * spacing arrays.
     */
    private CodingStyleTreeCategory whiteSpace(CodingStyleTreeTableModel model) {
        String method = getSample();
        CodingStyleTreeCategory sub =
            new CodingStyleTreeCategory(model,
                                        SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_WHITE_SPACE_2"),
                                        "f1_idedidesetsqlformat_html",
                                        method);
        sub.addChild(new CodingStyleTreeList("operatorSpacing",
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SPACES_AROUND_OPERATORS"),
                method, operatorSpacing));
        sub.addChild(new CodingStyleTreeList("commaSpacing",
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SPACES_AROUND_COMMAS"),
                method, commaSpacing));
        sub.addChild(new CodingStyleTreeList("bracketSpacing",
                SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_SPACES_AROUND_BRACKETS"),
                method, bracketSpacing));
        return sub;
    }

    /**
     * Builds the Other category: three comment and difference flags plus the case-change list.
     */
    private CodingStyleTreeCategory other(CodingStyleTreeTableModel model) {
        String method = getSample();
        CodingStyleTreeCategory sub =
            new CodingStyleTreeCategory(model,
                                        SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_OTHER"),
                                        "f1_idedidesetsqlformat_html",
                                        method);
        sub.addChild(new CodingStyleTreeBoolean("suppressComment",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_DELETE_COMMENT"),
            method));
        sub.addChild(new CodingStyleTreeBoolean("replaceComment",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_COMENT_INSIDE_COMMENT"),
            method));
        sub.addChild(new CodingStyleTreeBoolean("forceDifference",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_FORCE_DIFFERENCE"),
            method));
        sub.addChild(new CodingStyleTreeList("uppercase",
            SQLFormatterArb.getString("CodingStyleTreeDisplayPanel_CASE_CHANGE"), method, uppercase));

        return sub;
    }

    /**
     * Saves before refreshing, because updatePreview formats with m_profile, and formatting first
     * would show the value from before the edit. With no profile yet, only the no-op preview call
     * runs.
     */
    public void stateChanged(ChangeEvent e) {
        // Save the settings to the profile first
        if (m_profile != null) {
            saveToProfile(m_profile);
        }
        updatePreview();
    }

    /**
     * Selecting a different row only refreshes the preview; it writes nothing to the profile.
     */
    public void valueChanged(TreeSelectionEvent ev) {
        updatePreview();
    }

    /**
     * Does nothing until a profile is set. Otherwise it formats the subclass sample with the
     * current profile, makes the editor editable only while the text is replaced, then moves the
     * caret to the start so the preview shows the top of the result.
     */
    public void updatePreview() {        
        if (m_profile != null) {
            m_editor.setEditable(true);
            m_editor.setText(m_profile.format(getSample()));
            m_editor.setCaretPosition(0);
            m_editor.setEditable(false);
        }
    }

    /**
     * Looks up the profile under the key "ProProfile" and casts it. The tree is filled from it
     * before the preview is formatted, so both show the same settings.
     */
    public void onEntry(TraversableContext context) {
        m_profile = (CodingStyleSQLProfile)context.find("ProProfile");
        loadFromProfile(m_profile);
        updatePreview();
    }

    /**
     * Walks the whole tree from the root using a map from property names to getters. If
     * introspection fails, the failure is logged and no item is changed.
     */
    private void loadFromProfile(CodingStyleSQLProfile profile) {
        CodingStyleTreeCategory root =
            (CodingStyleTreeCategory)m_model.getRoot();
        BeanInfo info;
        try {
            // Introspector yields descriptors for the class's bean properties, including inherited
            // ones. These give the names the tree items must match.
            info = Introspector.getBeanInfo(CodingStyleSQLProfile.class);
            loadSettingsFromCategory(root, profile, createPropertyMap(info, MAP_READ));
        } catch (IntrospectionException ex) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                       ex.getStackTrace()[0].toString(),
                                                       ex);
        }
    }

    /**
     *
     * @param category The category to load, including its sub-categories
     * @param profile The profile to load the settings from
     * @param map     Map with read methods
     */
    private void loadSettingsFromCategory(CodingStyleTreeCategory category,
                                          CodingStyleSQLProfile profile,
                                          Map<String, Method> map) {
        // Depth-first walk: child categories are handled recursively before the loop moves to the
        // next sibling, so items at any depth are reached.
        for (int k = 0; k < category.getChildCount(); k++) {
            CodingStyleTreeItem item = category.getChild(k);
            if (item instanceof CodingStyleTreeCategory) {
                // Recursively set the properties for
                // the child categories
                loadSettingsFromCategory((CodingStyleTreeCategory)item,
                                          profile,
                                          map);
            } else {
                // Get the name of the property for this item
                // and find the appropriate read method
                String attributeName = item.getPropertyName();
                // A name missing from the map and a property without a getter both give null here,
                // because createPropertyMap stores null for the latter.
                Method readMethod = map.get(attributeName);
                Assert.println(readMethod == null,
                               "No write method for property " +
                               item.getPropertyName());
                if (readMethod != null) {
                    // Example: for an item named "numSpaces", the map gives the getter found for
                    // that property; if it returns 4, the item's value becomes 4.
                    Object value = invokeReadMethod(readMethod, profile);
                    // A null value comes either from a getter that returned null or from a failed
                    // invocation; in both cases the item keeps its current value.
                    if (value != null) {
                        item.setValue(value);
                    }
                }
            }
        }
    }

    /**
     *
     * @param category The category to save, including its sub-categories
     * @param profile The profile to save the settings to
     * @param map     Map with write methods
     */
    private void saveSettingsToCategory(CodingStyleTreeCategory category,
                                          CodingStyleSQLProfile profile,
                                          Map<String, Method> map) {
        // Mirrors loadSettingsFromCategory: the same depth-first walk, but each leaf's value is
        // pushed into the profile through its setter.
        for (int k = 0; k < category.getChildCount(); k++) {
            CodingStyleTreeItem item = category.getChild(k);
            if (item instanceof CodingStyleTreeCategory) {
                // Recursively save the properties for
                // the child categories
                saveSettingsToCategory((CodingStyleTreeCategory)item,
                                          profile,
                                          map);
            } else {
                // Get the name of the property for this item
                // and find the appropriate write method
                String attributeName = item.getPropertyName();
                Method writeMethod = map.get(attributeName);
                Assert.println(writeMethod == null,
                               "No write method for property " +
                               item.getPropertyName());
                // Items without a setter are skipped, so the walk goes on to the remaining
                // siblings.
                if (writeMethod != null) {
                    // The item's value object is passed to the setter unchanged. If its type does
                    // not fit the parameter, the invocation fails, is logged inside invokeMethod,
                    // and the walk continues.
                    invokeWriteMethod(writeMethod,
                                      profile,
                                      item.getValue());
                }
            }
        }
    }

    /**
     * Calls a reflected method and catches every exception, including access, argument and
     * invocation-target failures. It logs them and returns null, so one bad property never stops a
     * load or save walk. The null is the same as a void setter's return and a null getter value,
     * so callers cannot tell these apart.
     */
    private Object invokeMethod(Method method,
                                Object target,
                                Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            // catch all exceptions here if any
            Assert.println("invokeMethod", e.toString());
            Assert.println(method + ":", target);
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                       e.getStackTrace()[0].toString(),
                                                       e);
            return null;
        }
    }

    /**
     * Getters take no arguments, so an empty argument array is passed.
     */
    private Object invokeReadMethod(Method method, Object target) {
        return invokeMethod(method, target, new Object[] {
        });
    }

    /**
     * Wraps the single value as the setter's only argument; the returned object is ignored by
     * saveSettingsToCategory.
     */
    private Object invokeWriteMethod(Method method,
                                     Object target, Object value) {
        return invokeMethod(method, target, new Object[] {
            value
        });
    }

    /**
     * Ends any edit in progress before saving. Otherwise a value still being typed in a cell would
     * not yet be in the item that saveSettingsToCategory reads.
     */
    public void onExit(TraversableContext context) throws TraversalException {
        // Make sure the CellEditor is not active
        TableCellEditor editor = m_treeTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
        saveToProfile(m_profile);
    }

    /**
     * Same structure as loadFromProfile but with the setter map. An IntrospectionException is
     * logged and leaves the profile unchanged.
     */
    private void saveToProfile(CodingStyleSQLProfile profile) {
        CodingStyleTreeCategory root =
            (CodingStyleTreeCategory)m_model.getRoot();
        BeanInfo info;
        try {
            info = Introspector.getBeanInfo(CodingStyleSQLProfile.class);
            saveSettingsToCategory(root, profile, createPropertyMap(info, MAP_WRITE));
        } catch (IntrospectionException ex) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                       ex.getStackTrace()[0].toString(),
                                                       ex);
        }
    }

    /**
     * Maps every property name to either its getter or its setter, chosen by mode. A property
     * lacking that accessor is stored with a null value, for example a read-only property in write
     * mode, and callers treat null the same as a missing key.
     */
    private Map<String,Method> createPropertyMap(BeanInfo info,
                                           int mode) {
        Map<String,Method> map = new HashMap<String,Method>();
        PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
        for (int k = 0; k < descriptors.length; k++) {
            PropertyDescriptor desc = descriptors[k];
            map.put(desc.getName(),
                    mode == MAP_READ ? desc.getReadMethod() :
                        desc.getWriteMethod());
        }
        return map;
    }
}
