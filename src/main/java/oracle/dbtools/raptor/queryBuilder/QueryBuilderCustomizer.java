/*
 * Tailors the builder's table components. It swaps each table's menu bar for a single menu with
 * two items. It also caps the component at 400 by 400, with autoscroll, enabled and visible. The
 * view builder component is left unchanged.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.tableComponent.TableComponent;
import oracle.bali.dbUI.viewBuilder.TableViewBuilderComponent;
import oracle.bali.dbUI.viewBuilder.ViewBuilderCustomizer;

class QueryBuilderCustomizer extends ViewBuilderCustomizer {

	public QueryBuilderCustomizer(QueryBuilderUI diagramPanel) {
	}

	@Override
	public void customizeMenuBar(JMenuBar menuBar, Table table, Locale locale) {

		// Clears the default menus first, so only the menu built here remains.
		menuBar.removeAll();
		JMenu jmenu = new JMenu(Messages.getString("QueryBuilderCustomizer.0"));
		menuBar.add(jmenu);
		jmenu.add(new JMenuItem(Messages.getString("QueryBuilderCustomizer.1")));
		jmenu.add(new JMenuItem(Messages.getString("QueryBuilderCustomizer.2")));

	}

	@Override
	public void customizeTableComponent(TableComponent component, Table table) {

		// Only the maximum size is capped; smaller sizes are left to the layout.
		component.setMaximumSize(new Dimension(400, 400));
		component.setAutoscrolls(true);
		component.setEnabled(true);
		component.setVisible(true);
	}

	@Override
	public void customizeViewBuilderComponent(TableViewBuilderComponent comp,
			Table table) {
	}
}
