package oracle.dbtools.raptor.controls;

import oracle.ide.model.Element;

/**
 * Informs listeners that a drill down requested is included
 *
 */
public interface IResultSetTableDrillDown
{

    /**
     * Provides the ability to paint a drilldown to another page
     * @param element
     * @param value
     */
    public void performDrill(Element element, String value);
}
