/*
 * XML element and attribute names that ObjectAction looks up in an item definition.
 * ObjectActionPrompt uses its own literal names instead.
 */
package oracle.dbtools.raptor.controls.sqldialog;

/**
 * Set of constants for dealing with ObjectAction/Prompt obects from xml
 */
public interface ObjectActionConstants
{
    static final String ATTRIBUTE_MINVERSION = "minversion";

    static final String ATTRIBUTE_MAXVERSION = "maxversion";

    static final String ELEMENT_HELP = "help";

    static final String ELEMENT_PROMPT = "prompt";

    static final String ELEMENT_CONFIRMATION = "confirmation";

    static final String ATTRIBUTE_SECTION = "section";

    static final String ATTRIBUTE_WEIGHT = "weight";
    
    static final String ATTRIBUTE_TOOLBAR = "toolbar";

    static final String ATTRIBUTE_CONNECTION_REQUIRED = "connectionRequired";

    static final String ATTRIBUTE_CONTROLLER_CLASS_NAME = "controllerClassName";

    static final String ATTRIBUTE_SELECTION_MODE = "selectionMode";

    static final String ATTRIBUTE_CLASS_ARGS = "classArgs";

    static final String ATTRIBUTE_CLASS_NAME = "className";

    static final String ATTRIBUTE_CONN_TYPE = "connType";

    static final String ATTRIBUTE_REMOVE_FROM_PARENT = "removeFromParent";

    static final String ATTRIBUTE_RELOAD = "reload";

    static final String ATTRIBUTE_RELOADPARENT = "reloadparent";

    static final String ELEMENT_ICON_NAME = "iconName";
    
    /**
     * Used both for the type attribute of the item and for the type attribute of its sql child.
     */
    static final String ATTRIBUTE_TYPE = "type";

    static final String ATTRIBUTE_LANGUAGE = "language";

    static final String ELEMENT_SCRIPT = "script";

    static final String ELEMENT_SQL = "sql";

    /**
     * Used for the item title and for the title inside the confirmation element; ELEMENT_SQL is
     * likewise shared by the item and its confirmation.
     */
    static final String ELEMENT_TITLE = "title";
        
    static final String ATTRIBUTE_REQUIREDFEATURES = "requiredFeatures";

}
