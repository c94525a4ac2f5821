/*
 * Serves as the base for search panels that list database object URLs. Subclasses supply the
 * selected URL. goTo opens a URL in a viewer through a statically registered ViewerOpener, so
 * registerViewerOpener has to have been called first. updateContext puts the selected object and
 * its node into an IDE action context.
 */
package oracle.dbtools.raptor.controls.search;

import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.net.URL;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.ViewerOpener;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.model.Node;

public abstract class BaseSearchPanel extends JPanel{
	
	/**
	 * Mouse listener attached to the lists of objects; it handles no events itself.
	 */
	protected MouseListener onClick = new MouseAdapter()
	{
	};

	public static void goTo(URL url) {
		if( url == null ) return;
		// A URL with a catalog part is a hit inside source code. The number before the first comma
		// goes through Service.X and Service.Y to give the offset and line passed to the viewer.
		// The viewer is opened on a navigator URL rebuilt from the hit's connection, schema, type
		// and name.
		String catalog = Service.from2chars(DBURLFormatHelper.getCatalog(url));
		if( catalog != null ) {
			int idx1 = catalog.indexOf(',');
			int pos = Integer.parseInt(catalog.substring(0, idx1));
			int offset = Service.X(pos);
			int lineNumber = Service.Y(pos);
			URL urlSource = DBURLFormatHelper.getURL( DBURLFormatHelper.getURL( "sqldev.nav", DBURLFormatHelper.getConnectionName(url), "", DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getBaseType(url) ), DBURLFormatHelper.getName(url) );
			viewerOpener.open(urlSource, offset, lineNumber);
		}
		else {
			String name = DBURLFormatHelper.getName(url);
			if( name.indexOf('.') >=0 && !url.toString().contains("XML+SCHEMA")) {
				String body = name.substring(0,name.indexOf('.')); 
				url = DBURLFormatHelper.getURL( DBURLFormatHelper.getURL( "sqldev.nav", DBURLFormatHelper.getConnectionName(url), "", DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getBaseType(url) ), body ) ;
			}
			viewerOpener.open(url,0,0);
		}
	}
	
	public BaseSearchPanel( LayoutManager manager ) {
		super(manager);
	}

	public abstract URL getSelectedURL();
	
	protected void attachOnClick(JList list) {
		list.addMouseListener(onClick);
	}
	
	
	/**
	 * Set to the selected URL each time updateContext finds one, before the connection lookup.
	 */
	URL lastUrl = null;
	/**
	 * The DBObject and its node go on the context only when the object's connection is obtained
	 * and the lock succeeds. The connection is unlocked in finally whenever one was obtained, even
	 * if locking failed. Exceptions are only logged as warnings.
	 */
	public void updateContext(Context context) {
		URL url = getSelectedURL();
		if (url != null) {
			Connections conns = Connections.getInstance();
			Connection sqlcon = null;
			DBObject obj = new DBObject(url);
			String name = obj.getConnectionName();
			try {
				lastUrl = url;
				sqlcon = conns.getConnection(name, false);
				if (sqlcon != null && conns.lock(sqlcon, true)) {
					// correct action context to DBObject
					context.setProperty("ObjectAction.DBOBJECT", obj);
					// now add our node as well
					Node node = obj.getNode();
					if (node != null) {
						context.setNode(node);
					}
				}
			} catch (Exception le) {
				Logger.getLogger(BaseSearchPanel.class.getName())
						.log(Level.WARNING, le.getMessage());
			} finally {
				if (sqlcon != null) {
					conns.unlock(sqlcon);
				}
			}
		}
	}
	
	static public void registerViewerOpener(ViewerOpener viewerOpener) {
		BaseSearchPanel.viewerOpener = viewerOpener;
	}
	private static ViewerOpener viewerOpener;
}
