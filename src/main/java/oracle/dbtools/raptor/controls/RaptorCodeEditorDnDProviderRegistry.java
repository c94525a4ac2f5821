package oracle.dbtools.raptor.controls;

import java.sql.Connection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;

import org.antlr.stringtemplate.CommonGroupLoader;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

/**
 * Gateway class for the RaptorCodeEditorDnDHandler based providers.
 *
 */
public final class RaptorCodeEditorDnDProviderRegistry {

    /**
     * Add an DnD handler. If the pair (codeEditorName, object) already exists,
     * the existing handler is kept.
     *
     * @param codeEditorName
     *            - Name of the code Editor.
     * @param objectType
     *            - Type of object that needs to be handled.
     * @param dndHandler
     *            - Appropriate handler for this pair.
     */
    public static final synchronized void addDnDProvider(String codeEditorName, String objectType,
            RaptorCodeEditorDnDHandler dndHandler) {
        // Null or blank editor or type names and null handlers are ignored silently.
        if (codeEditorName != null && codeEditorName.trim().length() != 0 && objectType != null
                && objectType.trim().length() != 0 && dndHandler != null) {
            if (_provider.get(codeEditorName) == null) {
                _provider.put(codeEditorName, new HashMap<String, RaptorCodeEditorDnDHandler>());
            }
            // First registration wins; a later handler for the same pair is dropped, so the static
            // defaults cannot be replaced through this method.
            if (_provider.get(codeEditorName).get(objectType) == null) {
                _provider.get(codeEditorName).put(objectType, dndHandler);
            }
        }
    }

    /**
     * Get appropriate DnD handler. If no handler is found against the
     * codeEditorName, null is returned.
     * 
     * @param codeEditorName
     *            - Name of the code Editor.
     * @param objectType
     *            - Type of object that needs to be handled.
     * @return RaptorCodeEditorDnDHandler for the (editor, object) pair.
     */
    public static final RaptorCodeEditorDnDHandler getDnDProvider(String codeEditorName, String objectType) {
        RaptorCodeEditorDnDHandler rv = null;
        // An unknown editor returns null; a known editor with an unknown type falls back to its
        // "DEFAULT" handler.
        if (_provider != null && codeEditorName != null && objectType != null && _provider.get(codeEditorName) != null) {
            rv = _provider.get(codeEditorName).get(objectType);
            if (rv == null)
                rv = _provider.get(codeEditorName).get("DEFAULT");
        }
        return rv;
    }
    
    /**
     * Registers StringTemplate with groupName and template location.
     * @param groupName - The groupName to associate with the template
     * @param defaultDir - The location of the template
     * @param template - The name of the template
     */
    public static final void registerTemplateGroup(String groupName,String defaultDir, String template) {
        if (groupName != null && groupName.trim().length() > 0 && defaultDir != null && defaultDir.trim().length() > 0 &&
                template != null && template.trim().length() > 0) { 
            // Registers a process-wide StringTemplate loader and lexer, so the most recent call
            // determines where later group loads are read from.
            StringTemplateGroup.registerGroupLoader(new CommonGroupLoader(defaultDir, null));
            StringTemplateGroup.registerDefaultLexer(AngleBracketTemplateLexer.class);
            StringTemplateGroup templateGroup = StringTemplateGroup.loadGroup(template);
            _templateGroup.put(groupName, templateGroup);
        }
    }
    
    /**
     * Gets the StringTemplate with specified group and template name 
     * @param groupName - The groupName associate with the template
     * @param template - The name of the template
     * @return Returns the StringTemplate or null if not able to find template
     */
    public static final StringTemplate getTemplate(String groupName, String template) {
        StringTemplateGroup templateGroup = null;
        StringTemplate stringTemplate = null;
        if (groupName != null && groupName.trim().length() > 0 && template != null && 
                template.trim().length() > 0) { 
            templateGroup = _templateGroup.get(groupName);
            if (templateGroup != null) {
                stringTemplate = templateGroup.getInstanceOf(template);
            }
        }
        return stringTemplate;
    }
    
    /**
     * Returns true when schemaName differs from the worksheet user, is null, or the user could not
     * be read; returns false when no connection exists.
     */
    public static boolean isQualifyObjectName(String worksheetConnName, String schemaName) {
        Connection connection = null;
        String defaultUser = null;
        try {
            connection = Connections.getInstance().getConnection(worksheetConnName);
            if (connection == null) {
                return false;
            }
            defaultUser = connection.getMetaData().getUserName();
        } catch (Exception exception) {
            Logger.getLogger(RaptorCodeEditorDnDProviderRegistry.class.getName()).log(Level.WARNING, 
                    exception.getStackTrace()[0].toString(), exception);
        }
        // Exact case-sensitive comparison, e.g. schema "HR" against user "HR" means no
        // qualification.
        return !(schemaName != null && schemaName.equals(defaultUser));
    }

    /**
     * Hash map which has the DnD handlers for various objects w.r.t. each editor.  
     */
    private static HashMap<String,HashMap<String,RaptorCodeEditorDnDHandler>> _provider = new HashMap<String,HashMap<String,RaptorCodeEditorDnDHandler>>();
    /**
     * Hash map which stores the String templates against a keyword
     */
    private static HashMap<String, StringTemplateGroup> _templateGroup = new HashMap<String,StringTemplateGroup>();
    
    /**
     * Default StringTemplate Location
     */
    private static final String DEFAULT_TEMPLATE_DIR = "oracle/dbtools/raptor/controls/templates";
    /**
     * Default StringTemplateGroup name
     */
    private static final String DEFAULT_TEMPLATE = "dnd";
    
    private StringTemplateGroup m_templateGroup;
    

    static {
        HashMap<String,RaptorCodeEditorDnDHandler> objectDnDMap = new HashMap<String,RaptorCodeEditorDnDHandler>();
        
        //Oracle Specific Code Editor
        objectDnDMap.put("DEFAULT", new DefaultRaptorCodeEditorDnDHandler()); // fallback for types without a handler
        objectDnDMap.put("TABLE", new OracleTableDnDHandler());
        objectDnDMap.put("VIEW", new OracleTableDnDHandler());
        objectDnDMap.put("COLUMN", new OracleColumnDnDHandler());
        objectDnDMap.put("VIEW_COLUMN", new OracleColumnDnDHandler());
        objectDnDMap.put("FUNCTION", new OracleStoredProgramDnDHandler());
        objectDnDMap.put("PROCEDURE", new OracleStoredProgramDnDHandler());
        objectDnDMap.put("MEMBER", new OraclePackageMemberDnDHandler());
            
        _provider.put("Oracle", objectDnDMap);
        // Runs after _provider and _templateGroup are initialised, since static fields are set in
        // textual order before this block.
        registerTemplateGroup("Oracle", DEFAULT_TEMPLATE_DIR, DEFAULT_TEMPLATE);
    }
    
}
