/*
 * Stand-in for the IDE host: lets an application adjust the components a view builder makes
 * for each table.
 */
package oracle.bali.dbUI.viewBuilder;

import java.util.Locale;

import javax.swing.JMenuBar;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.tableComponent.TableComponent;

public abstract class ViewBuilderCustomizer {
    public void customizeMenuBar(JMenuBar menuBar, Table table, Locale locale) {
    }

    public void customizeTableComponent(TableComponent component, Table table) {
    }

    public void customizeViewBuilderComponent(TableViewBuilderComponent component, Table table) {
    }
}
