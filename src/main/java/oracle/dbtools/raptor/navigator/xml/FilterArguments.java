/*
 * Value object for one node's filter: the list of attribute filters plus match-any,
 * include-synonyms, supports-synonyms and override-schema-filter flags.
 * AbstractFilterableItemInstance keeps one, hands out copies through copyTo and persists it.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.javatools.util.Copyable;

/**
 * The filter arguments for an Object.
 */
public final class FilterArguments implements Copyable
{

    private List<QueryAttributeInstance> m_args;
    private boolean m_matchAny;
    private boolean m_includeSyns;
    private boolean m_supportsSyns;
    private boolean m_override;

    public FilterArguments()
    {
    }

    /**
     * Null is stored as an empty list; the array is copied into a new list, so later changes to
     * the array are not seen.
     */
    public void setQueryArguments(QueryAttributeInstance[] argsArray)
    {
        if( argsArray == null ) {
            argsArray = new QueryAttributeInstance[0];
        }
        m_args = new ArrayList<QueryAttributeInstance>(Arrays.asList(argsArray));
    }

    /**
     * Returns a new array on each call, empty when nothing has been set.
     */
    public QueryAttributeInstance[] getQueryArguments()
    {
        return m_args != null ? m_args.toArray(new QueryAttributeInstance[0]) : new QueryAttributeInstance[0];
    }

    public boolean isMatchAny()
    {
        return m_matchAny;
    }

    public void setMatchAny(boolean matchAny)
    {
        m_matchAny = matchAny;
    }

    /**
     * A null list and an empty list both mean not filtered.
     */
    public boolean isFiltered()
    {
        return m_args != null && m_args.size() > 0;
    }
    
    public void setIncludeSynonyms(boolean syns)
    {
        m_includeSyns = syns;
    }

    public boolean isIncludeSynonyms()
    {
        return m_includeSyns;
    }

    public void setOverrideSchemaFilter(boolean override)
    {
        m_override = override;
    }

    public boolean isOverrideSchemaFilter()
    {
        return m_override;
    }
    
    /**
     * Copies into dest when it is a FilterArguments, else into a new one. The list is duplicated
     * but its elements are shared, and a null list stays null.
     */
    public Object copyTo(Object dest)
    {
        FilterArguments copy = dest instanceof FilterArguments ? (FilterArguments)dest : new FilterArguments();
        copy.m_args = m_args != null ? new ArrayList<QueryAttributeInstance>(m_args) : null;
        copy.m_matchAny = m_matchAny;
        copy.m_includeSyns = m_includeSyns;
        copy.m_supportsSyns = m_supportsSyns;
        copy.m_override = m_override;
        return copy;
    }

    public void setSupportsSynonyms(boolean support)
    {
        m_supportsSyns = support;
    }

    public boolean isSupportsSynonyms()
    {
        return m_supportsSyns;
    }
}
