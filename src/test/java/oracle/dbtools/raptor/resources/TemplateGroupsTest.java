package oracle.dbtools.raptor.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;
import org.antlr.stringtemplate.CommonGroupLoader;

import org.junit.Assume;
import org.junit.Test;

/**
 * The template groups load from the class path as their users load them: "dnd" through the
 * drag-and-drop registry (looked up by name, so this also runs while that class is outside the
 * build), "importgen" through the group loader of the import generator's folder.
 */
public class TemplateGroupsTest {

    @Test
    public void dndGroupThroughItsRegistry() throws Exception {
        Class<?> registry;
        try {
            registry = Class.forName("oracle.dbtools.raptor.controls.RaptorCodeEditorDnDProviderRegistry");
        } catch (ClassNotFoundException e) {
            registry = null;
        }
        Assume.assumeNotNull(registry);
        registry.getMethod("registerTemplateGroup", String.class, String.class, String.class)
            .invoke(null, "Oracle", "oracle/dbtools/raptor/controls/templates", "dnd");
        StringTemplate st = (StringTemplate) registry.getMethod("getTemplate", String.class, String.class)
            .invoke(null, "Oracle", "DeleteStatement");
        assertNotNull(st);
        st.setAttribute("tableName", "\"EMP\"");
        assertTrue(st.toString().startsWith("DELETE FROM \"EMP\""));
    }

    @Test
    public void importGroupRendersAnInsert() {
        StringTemplateGroup.registerGroupLoader(new CommonGroupLoader("oracle/dbtools/raptor/data/templates", null));
        StringTemplateGroup.registerDefaultLexer(AngleBracketTemplateLexer.class);
        StringTemplate st = StringTemplateGroup.loadGroup("importgen").getInstanceOf("InsertStatementForPrepare");
        st.setAttribute("tableName", "\"EMP\"");
        st.setAttribute("colList", new String[] { "ID", "NAME" });
        st.setAttribute("valList", new String[] { "?", "?" });
        assertEquals("INSERT INTO \"EMP\" (ID, NAME) VALUES (?, ?)", st.toString());
    }
}
