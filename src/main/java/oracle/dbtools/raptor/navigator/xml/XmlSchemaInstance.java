package oracle.dbtools.raptor.navigator.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.filter.SchemaFilterPanel;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;

/**
 * A schema node that supports a single schema-name filter, edited in a dialog and stored both in
 * memory and in preferences.
 */
class XmlSchemaInstance extends XmlTypeOwnerInstance implements DBSchemaInstance {

    /**
     * Minimal parameter named "NAME"; loadFilter only rebuilds stored filters whose argument name
     * matches it.
     */
    private static final class NameParam extends QueryParameter {
        @Override
        public String getName() {
            return "NAME";
        }

        public String toXML(int indent) {
            return null;
        }
    }

    /* package */ XmlSchemaInstance(XmlObjectFactory objectFactory,
                                    XmlSchemaImpl schemaImpl) {
        super(objectFactory, schemaImpl);
    }

    @Override
    public boolean promptForSchemaFilter() {
        boolean changed = false;

        QueryAttributeInstance attrInstance = getSchemaFilter();
        // With no current filter, the dialog starts from a new attribute on the NAME parameter.
        if (attrInstance == null) {
            QueryParameter name = new NameParam();
            attrInstance = new QueryAttributeInstance(name);
        }

        SchemaFilterPanel panel = new SchemaFilterPanel();
        // The panel reads and edits the "Attribute" entry; after OK the possibly replaced value is
        // read back from the namespace.
        Namespace namespace = new Namespace();
        namespace.put("Attribute", attrInstance);
        namespace.put("Details", getObjectFactory().getConnectionTypeDescriptor().getImpl().getFilterDetails());
        String title = "Filter";
        panel.setHelpID("f1_navfilters_html");
        TDialogLauncher dialog = new TDialogLauncher(Ide.getMainWindow(), title, panel, namespace);
        dialog.setPackDialog(true);
        dialog.initDialog().setInitialFocus(panel.getInitialFocusComponent());

        // Cancelling leaves the stored filter untouched and returns false.
        if (dialog.showDialog()) {
            setSchemaFilter((QueryAttributeInstance) namespace.find("Attribute"));
            changed = true;
        }
        dialog.dispose();
        return changed;
    }

    @Override
    public void clearFilter() {
        // Stores a null filter and persists an empty argument list, so the cleared state survives
        // a restart.
        setSchemaFilter(null);
    }

    /**
     * Shared by all schema instances and keyed by the schema key; the same schema seen through
     * different instances shares one filter.
     */
    private static Map<String,FilterWrapper> s_filterMap = new HashMap<String,FilterWrapper>();
    private String m_key;
    
    /**
     * The wrapper lets a null filter be cached, which tells "loaded, no filter" apart from "never
     * loaded", so the cache is read once per key.
     */
    private static class FilterWrapper {
        private QueryAttributeInstance m_filter;
        
        private FilterWrapper(QueryAttributeInstance filter) {
            m_filter = filter;
        }
    }
    
    static QueryAttributeInstance getSchemaFilter(String key) {
        FilterWrapper filterWrapper = s_filterMap.get(key);
        if (filterWrapper == null) {
            QueryAttributeInstance filter = loadFilter( key );
            filterWrapper = new FilterWrapper(filter);
            s_filterMap.put(key, filterWrapper);            
        }
        // May be null, meaning the schema is not filtered.
        return filterWrapper.m_filter;
    }
    
    QueryAttributeInstance getSchemaFilter() {
        return getSchemaFilter(getKey());
    }
    
    void setSchemaFilter(QueryAttributeInstance filter) {
        s_filterMap.put(getKey(), new FilterWrapper(filter));
        persistFilter(filter);
    }

    @Override
    public boolean isSchemaFiltered() {
        return getSchemaFilter(getKey()) != null;
    }
    
    /**
     * Persists at most one entry: ARG_NAME, ARG_PRED as the enum constant name, ARG_VALS as the
     * values, and ARG_CASE as "true" or "false". A null filter persists an empty list.
     */
    private void persistFilter(QueryAttributeInstance filter) {
        List<Map<String,Object>> args = null;

        if (filter != null) {
            Map<String,Object> argMap = new HashMap<String,Object>();
            argMap.put("ARG_NAME", filter.getAttribute().getName() );
            argMap.put("ARG_PRED", filter.getPredicate().name() );
            argMap.put("ARG_VALS", filter.getValues()); 
            argMap.put("ARG_CASE", Boolean.toString(filter.isCaseSensitive()) );
            args = Collections.singletonList(argMap);
        } else {
            args = Collections.emptyList();
        }
        FilterCache cache = FilterCache.getInstance(Preferences.getPreferences());
        cache.setFilterArguments(getKey(), args);
    }
    
    private static QueryAttributeInstance loadFilter(String key) {
        FilterCache cache = FilterCache.getInstance(Preferences.getPreferences());
        List<Object> args = (List) cache.getFilterArguments(key);

        QueryAttributeInstance filter = null;
        // Only the first stored entry is read, and it is used only when its ARG_NAME is "NAME";
        // otherwise the result is null.
        if (args != null && args.size() > 0 ) {
            Map<String,Object> argMap = (Map<String,Object>)args.get(0);
            if ("NAME".equals(argMap.get("ARG_NAME"))) {
                QueryParameter parameter = new NameParam();
                // Predicate.valueOf throws IllegalArgumentException for a name that is not a
                // constant.
                Predicate predicate = Predicate.valueOf((String)argMap.get("ARG_PRED"));
                String[] values = (String[])argMap.get("ARG_VALS");
                // Reverses persistFilter: a stored "false" gives false.
                boolean caseSensitive = Boolean.valueOf((String)argMap.get("ARG_CASE"));
                filter = new QueryAttributeInstance(parameter, predicate, values, caseSensitive);
            }
        }
        return filter;
    } 
    
    protected String getKey() {
        // Computed once on first use and then reused for every filter lookup and save.
        if (m_key == null)
            m_key = AbstractFilterableItemInstance.createSchemaKey(this);
        return m_key;
    }
}
