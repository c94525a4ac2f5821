/*
 * Keeps the filter for one navigator node whose children come from a Query, and turns that filter
 * into an ObjectQueryInstance for fetching. The filter lives in three places: this instance's
 * m_filterArgs, the process-wide s_argMap keyed by getKey(), and the preference-backed FilterCache
 * under the same key. initFilter reads s_argMap first and otherwise rebuilds from FilterCache or
 * the query's default filters. setQueryArguments, reached from promptForFilter or clearFilter,
 * replaces the filter and persistFilter writes it to both stores. getQueryInstance then copies
 * properties, filter arguments, flags and the schema filter into a new query instance.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.filter.FilterAndSortPanel;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseContainer;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;

/**
 * An item instance that holds some query parameters and some query arguments.
 */
public abstract class AbstractFilterableItemInstance extends AbstractItemInstance implements DBContainerInstance
{
    /**
     * Keys of the per-filter and per-flag maps that persistFilter writes to FilterCache and
     * initFilterImpl reads back; renaming any of them stops filters saved under the old names from
     * being read.
     */
    static final String ARG_NAME_KEY = "ARG_NAME";
    static final String ARG_PRED_KEY = "ARG_PRED";
    static final String ARG_VALS_KEY = "ARG_VALS";
    static final String ARG_CASE_KEY = "ARG_CASE";
    static final String ARG_MATCH_ANY_KEY = "ARG_MATCH_ANY";
    static final String ARG_INCLUDE_SYNS_KEY = "ARG_INCLUDE_SYNS";


    /**
     * Shared by every instance and keyed by getKey(), so nodes for the same connection, catalog,
     * schema and type see the filter last persisted by any of them; entries are added only in
     * persistFilter and never removed here.
     */
    private static Map<String, FilterArguments> s_argMap = new HashMap<String, FilterArguments>();


    private Query m_query;
    private String m_key;
    private String m_schemaKey;
    /**
     * getQueryArguments hands out copies, but this object itself may be shared with other
     * instances through s_argMap, since initFilter adopts the map's entry without copying it.
     */
    private FilterArguments m_filterArgs;
    /**
     * Filterable columns and binds of m_query, built once by getFilterableParameters.
     */
    private Collection<QueryParameter> m_params;

    protected AbstractFilterableItemInstance(XmlObjectFactory factory, DatabaseContainer desc, Query query)
    {
        super(factory);
        setDescriptor(desc);
        m_query = query;
    }

    protected oracle.dbtools.raptor.query.Query getQuery()
    {
        return m_query;
    }


    /**
     * Shows the filter dialog seeded, through a Namespace, with a copy of the current arguments,
     * the query and the connection type's filter details. On OK the panel's arguments are read
     * back from the same Namespace key, stored and persisted via setQueryArguments, and true is
     * returned; on cancel nothing changes and false is returned. The dialog is disposed in both
     * cases.
     */
    public boolean promptForFilter()
    {
        boolean filtered = false;

        FilterArguments oldArgs = getQueryArguments();
        FilterAndSortPanel panel = new FilterAndSortPanel();

        Namespace ns = new Namespace();
        ns.put("FilterCommand.QUERY", m_query);
        ns.put("FilterCommand.ARGS", oldArgs);
        ns.put("FilterAndSortPanel.FILTER_DETAILS_KEY", 
               this.getObjectFactory().getConnectionTypeDescriptor().getImpl().getFilterDetails());

        String title = "Filter";
        panel.setHelpID("f1_navfilters_html");
        TDialogLauncher dialog = new TDialogLauncher(Ide.getMainWindow(), title, panel, ns);
        dialog.initDialog().setInitialFocus(panel.getInitialFocusComponent());
        if (dialog.showDialog())
        {
            FilterArguments newArgs = (FilterArguments)ns.find("FilterCommand.ARGS");
            setQueryArguments(newArgs);
            filtered = true;
        }
        dialog.dispose();

        return filtered;
    }


    /**
     * Loads the filter on first use, then reports whether it holds at least one query argument;
     * flags such as match-any on their own do not count.
     */
    public boolean isFiltered()
    {
        if (m_filterArgs == null)
        {
            initFilter();
        }
        return m_filterArgs.isFiltered();
    }
    
    /**
     * Null makes setQueryArguments install createDefaultFilter() and persist it, so the cleared
     * state is kept in s_argMap and FilterCache; the query's default filters are not re-applied
     * because initFilterImpl is not run.
     */
    public void clearFilter()
    {
        setQueryArguments(null);
    }
    
    /**
     * True when the query has at least one filterable column or bind.
     */
    public boolean canHaveFilter()
    {
        return getFilterableParameters().size() > 0;
    }

    /**
     * Required values come from repositoryParent's properties when it is given, otherwise from
     * this instance's own properties. Unless doExcludeFilters is set, the filter's arguments,
     * match-any flag and synonym flag are added, and the schema filter for this connection,
     * catalog and schema is applied unless the filter overrides it.
     */
    protected ObjectQueryInstance getQueryInstance(DBItemInstance repositoryParent,
                                                   boolean doExcludeFilters)
    {
        ObjectQueryInstance instance = new ObjectQueryInstance(getType(), m_query);

        if (null != repositoryParent) {
            Iterator<String> propKeys = repositoryParent.getPropertyKeys().iterator();
            while (propKeys.hasNext())
            {
                String key = propKeys.next();
                instance.setRequiredValue(key, repositoryParent.getProperty(key));
            }
        } else {
            Iterator<String> propKeys = getPropertyKeys().iterator();
            while (propKeys.hasNext())
            {
                String key = propKeys.next();
                instance.setRequiredValue(key, getProperty(key));
            }
        }
        
        // Stays null when filters are excluded or synonyms are off; INCLUDE_SYNS is always set at
        // the end, to 1 or to null.
        Integer syn = null;
        if (!doExcludeFilters)
        {
          FilterArguments args = getQueryArguments();
          QueryAttributeInstance[] argsArray = args.getQueryArguments();
          for (QueryAttributeInstance filter : argsArray)
          {
            instance.addOptionalArgument(filter);
          }
          instance.setMatchAny(args.isMatchAny());
          if (args.isIncludeSynonyms())
          {
              syn = 1;
          }
          if (!args.isOverrideSchemaFilter())
          {
              QueryAttributeInstance schemaFilter = getSchemaFilter();
              if (null != schemaFilter)
              {
                  // Rebind the schema filter to the matching column of this query, if any
                  String attrName = schemaFilter.getAttribute().getName();
                  // Example: a schema filter on attribute OWNER is rebuilt on this query's column
                  // whose ID is OWNER, keeping predicate, values and case; with no such column the
                  // original filter is used unchanged.
                  List<Column> cols = m_query.getCols();
                  for (Column col : cols)
                  {
                      if (attrName.equals(col.getID()))
                      {
                          schemaFilter =
                                  new QueryAttributeInstance(col, schemaFilter.getPredicate(),
                                                             schemaFilter.getValues(),
                                                             schemaFilter.isCaseSensitive());
                          break;
                      }
                  }
                  instance.setSchemaFilter(schemaFilter);
              }
          }
        }
        instance.setRequiredValue("INCLUDE_SYNS", syn);
        return instance;
    }

    /**
     * Looked up by getSchemaKey(), which leaves out the type, so every item type in one schema
     * gets the same schema filter.
     */
    QueryAttributeInstance getSchemaFilter()
    {
        return XmlSchemaInstance.getSchemaFilter(getSchemaKey());
    }

    /**
     * Stores a copy, so later edits to the caller's object do not leak in; null selects
     * createDefaultFilter() instead. Either way the result is persisted at once.
     */
    void setQueryArguments(final FilterArguments panelFilterArgs)
    {
        if( panelFilterArgs == null) {
            m_filterArgs = createDefaultFilter();
        } else {
        m_filterArgs = (FilterArguments)panelFilterArgs.copyTo(null);
        }
        persistFilter();
    }

    /**
     * Hook for subclasses; the base returns arguments with no filter list and all flags false, so
     * isFiltered() reports false.
     */
    protected FilterArguments createDefaultFilter()
    {
        return new FilterArguments();
    }

    /**
     * Returns a copy whose argument list is new but whose QueryAttributeInstance elements are
     * shared; copyTo(null) always allocates a new FilterArguments.
     */
    public FilterArguments getQueryArguments()
    {
        if (m_filterArgs == null)
        {
            initFilter();
        }
        return (FilterArguments) m_filterArgs.copyTo(null);
        
    }

    /**
     * Takes the shared entry for getKey() from s_argMap when one exists; otherwise builds a
     * default and fills it from FilterCache or the query's defaults. That built default is not put
     * into s_argMap until persistFilter runs.
     */
    protected final void initFilter()
    {
        m_filterArgs = s_argMap.get(getKey());
        if (m_filterArgs == null)
        {
            m_filterArgs = createDefaultFilter();
            initFilterImpl(m_filterArgs);
        }
    }

    /**
     * Collected once and cached: filterable columns first, then filterable binds, skipping a null
     * column or bind list.
     */
    private Collection<QueryParameter> getFilterableParameters()
    {
        if (m_params == null)
        {
            Collection<QueryParameter> filterable = new ArrayList<QueryParameter>();

            List<Column> cols = m_query.getCols();
            if (cols != null)
            {
                for (Column col : cols)
                {
                    if (col.isFilterable())
                    {
                        filterable.add(col);
                    }
                }
            }
            List<Bind> binds = m_query.getBinds();
            if (binds != null)
            {
                for (Bind bind : binds)
                {
                    if (bind.isFilterable())
                    {
                        filterable.add(bind);
                    }
                }
            }
            m_params = filterable;
        }
        return m_params;
    }

    /**
     * Fills args from the saved filter for getKey() in FilterCache or, only when nothing is saved,
     * from the query's default filters. A saved map holding ARG_MATCH_ANY or ARG_INCLUDE_SYNS sets
     * that flag; any other map is one filter, kept only if its ARG_NAME still names a filterable
     * parameter, so filters on parameters no longer filterable are dropped. Defaults apply only to
     * parameters marked as default filter with type COMPLEX_PREDICATE, each getting a COMPLEX
     * predicate, no values and case sensitivity.
     */
    protected void initFilterImpl(FilterArguments args)
    {
        Map<String, QueryParameter> filterable = new HashMap<String, QueryParameter>();
        List<QueryParameter> defaults = new ArrayList<QueryParameter>();
        Collection<QueryParameter> params = getFilterableParameters();
        Iterator<QueryParameter> iter = params.iterator();
        QueryParameter param = null;
        while (iter.hasNext())
        {
            param = iter.next();
            // Keyed by name; if two parameters share a name the later one, such as a bind after a
            // column, wins the lookup.
            filterable.put(param.getName(), param);
            if (param.isDefaultFilter() && "COMPLEX_PREDICATE".equals(param.getType()))
            {
                defaults.add(param);
            }
        }


        List<QueryAttributeInstance> defaultFilters = new ArrayList<QueryAttributeInstance>();
        List<Map<String, Object >> savedFilter = 
            FilterCache.getInstance(Preferences.getPreferences()).getFilterArguments(getKey());
        if (savedFilter != null)
        {
            Map<String, Object> curMap = null;
            for (Iterator<Map<String, Object>> maps = savedFilter.iterator(); maps.hasNext();)
            {
                curMap = maps.next();
                if (curMap.containsKey(ARG_MATCH_ANY_KEY))
                {
                    args.setMatchAny((Boolean)curMap.get(ARG_MATCH_ANY_KEY));
                }
                else if (curMap.containsKey(ARG_INCLUDE_SYNS_KEY))
                {
                    args.setIncludeSynonyms((Boolean)curMap.get(ARG_INCLUDE_SYNS_KEY));
                }
                else
                {
                    param = filterable.get((String)curMap.get(ARG_NAME_KEY));
                    if (param != null)
                    {
                        // The predicate is restored from its enum name and case sensitivity from
                        // the string form, matching how persistFilter wrote them.
                        defaultFilters.add(new QueryAttributeInstance(param, 
                                                                Predicate.valueOf((String)curMap.get(ARG_PRED_KEY)), 
                                                                (String[])curMap.get(ARG_VALS_KEY), 
                                        Boolean.valueOf((String)curMap.get(ARG_CASE_KEY)).booleanValue()));
                    }
                }
              
            }
        }
        else if (defaults.size() > 0)
        {
            for (QueryParameter p : defaults)
            {
                defaultFilters.add(new QueryAttributeInstance(p, Predicate.COMPLEX,
                                        new String[] {}, true));
            }
        }

        args.setQueryArguments(defaultFilters.toArray(new QueryAttributeInstance[defaultFilters.size()]));
    }

    /**
     * Publishes m_filterArgs in s_argMap, then saves it to FilterCache as a list: a match-any map,
     * a synonyms map, then one map per filter with name, predicate name, values and case flag as a
     * string. Example: one filter gives a list of three maps. The override-schema and
     * supports-synonyms flags are not saved.
     */
    protected void persistFilter()
    {
        s_argMap.put(getKey(), m_filterArgs);
        if( m_filterArgs != null ) {
            List<Object> propData = new ArrayList<Object>();
            propData.add(Collections.singletonMap(ARG_MATCH_ANY_KEY, m_filterArgs.isMatchAny()));
            propData.add(Collections.singletonMap(ARG_INCLUDE_SYNS_KEY, m_filterArgs.isIncludeSynonyms()));
            QueryAttributeInstance[] filters = m_filterArgs.getQueryArguments();
            for (QueryAttributeInstance filter : filters)
            {
                Map<String, Object> argVals = new HashMap<String, Object>();
                argVals.put(ARG_NAME_KEY, filter.getAttribute().getName());
                argVals.put(ARG_PRED_KEY, filter.getPredicate().name());
                argVals.put(ARG_VALS_KEY, filter.getValues());
                argVals.put(ARG_CASE_KEY, Boolean.toString(filter.isCaseSensitive()));
                propData.add(argVals);
            }
            Preferences prefs = Preferences.getPreferences();
            FilterCache.getInstance(prefs).setFilterArguments(getKey(), (List) propData);
        }
    }

    /**
     * Computed on the first call and cached from PROTOCOL (default sqldev.nav), connection name,
     * CATALOG, SCHEMA and TYPE, so property changes after that call do not change the key.
     */
    protected final String getKey()
    {
        if (m_key == null)
        {
            String protocol = (String)getProperty("PROTOCOL");
            if (protocol == null)
            {
                protocol = "sqldev.nav";
            }
            String connName = getObjectFactory().getConnectionName();
            String catalog = (String)getProperty("CATALOG");
            String schema = (String)getProperty("SCHEMA");
            String type = getType();
            m_key = createKey(protocol, connName, catalog, schema, type);
        }
        return m_key;
    }

    /**
     * Cached like getKey() but built without the type part.
     */
    protected String getSchemaKey()
    {
        if (m_schemaKey == null)
        {
            m_schemaKey = createSchemaKey(this);
        }
        return m_schemaKey;
    }

    /**
     * Static so a schema key can be computed for any item, from the same parts as getKey() minus
     * TYPE.
     */
    static String createSchemaKey(DBItemInstance item)
    {
        String protocol = (String)item.getProperty("PROTOCOL");
        if (protocol == null)
        {
            protocol = "sqldev.nav";
        }
        String connName = item.getObjectFactory().getConnectionName();
        String catalog = (String)item.getProperty("CATALOG");
        String schema = (String)item.getProperty("SCHEMA");
        return createKey(protocol, connName, catalog, schema);
    }


    public String getType()
    {
        return (String)getProperty("TYPE");
    }


    /**
     * Appends staticInfo unencoded, then for each further part a '|' and that part encoded by
     * DBURLFormatHelper.encode; a null part is replaced by an empty string before encoding, so the
     * number of separators always equals the number of further parts.
     */
    private static final String createKey(String staticInfo, String... keyParts)
    {
        StringBuilder key = new StringBuilder();
        key.append(staticInfo);
        String part;
        for (int p = 0; p < keyParts.length; p++)
        {
            key.append('|');
            if ((part = keyParts[p]) == null)
            {
                part = "";
            }
            key.append(DBURLFormatHelper.encode(part));
        }
        return key.toString();
    }
}
