/*
 * Renders URL list items as database object names with their icons and leaves every other value to
 * the default label rendering.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.net.URL;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;

public class URLListRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		JLabel renderer = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, cellHasFocus);
		if (value != null && value instanceof URL) {			
			URL url = (URL) value;
			String conn = DBURLFormatHelper.getConnectionName(url);
			// A URL with no connection name, or one with no registered connection info, gets the
			// plain name.
			String connUser = conn==null || Connections.getInstance().getConnectionInfo(conn) == null?null:Connections.getInstance().getConnectionInfo(conn).getProperty("user");  //$NON-NLS-1$
			// The schema prefix appears only when the connection's user is known and differs from
			// the URL's schema: user HR with schema SCOTT and name EMP shows SCOTT.EMP, while user
			// SCOTT shows just EMP.
			if(connUser != null && !connUser.equals(DBURLFormatHelper.getSchema(url))){
				renderer.setText(DBURLFormatHelper.getSchema(url)+"." + DBURLFormatHelper.getName(url));  //$NON-NLS-1$
			}else{
				renderer.setText(DBURLFormatHelper.getName(url));
			}

			// The URL is stored on the label as a client property under the key "URL".
			renderer.putClientProperty("URL", url);  //$NON-NLS-1$
			renderer.setIcon(DBURLFormatHelper.getIcon(url));
		}
		return renderer;
	}

}
