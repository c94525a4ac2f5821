/*
 * Renders list entries that are object URLs as HTML labels. Each label shows the bold object name,
 * qualified by schema when the connection's user differs, and source hits get a highlighted
 * declaration in front. A body suffix and position text may follow. Icons come from a static
 * per-URL cache. The URL is kept on the label as client property "URL", and the tooltip shows
 * schema.name@connection.
 */
package oracle.dbtools.raptor.controls.search;

import java.awt.Component;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Service;
import oracle.javatools.icons.OracleIcons;

public class URLListRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent( JList list,
            Object value, int index, boolean isSelected,
            boolean cellHasFocus )
    {
        JLabel label = (JLabel)super.getListCellRendererComponent( list,
                value, index, isSelected, cellHasFocus );
        
        // Values that aren't URLs keep the plain text set by DefaultListCellRenderer.
        if( value != null && value instanceof URL )
        {
            URL url = (URL)value;
            String name = DBURLFormatHelper.getName(url);
            String conName = DBURLFormatHelper.getConnectionName(url);

            String user = null;
            if (conName != null) {
            	// The connection's user property decides below whether the schema prefix is shown.
            	Properties props = Connections.getInstance().getConnectionInfo(conName);
                if (props != null) {
                    user = props.getProperty("user");
                } 
            }

            String catalog = DBURLFormatHelper.getCatalog(url);
            catalog = Service.from2chars(catalog);
            
            int offset = -1;
            int lineNumber = -1;
            String schema = DBURLFormatHelper.getSchema(url);
            String extra = "";
            // The decoded catalog is read as four fields. The number before the first comma gives
            // offset and line, snippet and type each run to the next comma, and the declaration
            // runs to a 0xFFFF char with the search pattern after it.
            if( catalog != null && !catalog.equals("") ) {
            	
            	int idx1 = catalog.indexOf(',');
            	int pos = Integer.parseInt(catalog.substring(0, idx1));
            	offset = Service.X(pos);
            	lineNumber = Service.Y(pos);
            	catalog = catalog.substring(idx1+1);
            	idx1 = catalog.indexOf(',');
            	String snippet = catalog.substring(0,idx1);
            	catalog = catalog.substring(idx1+1);
            	idx1 = catalog.indexOf(',');
            	String type = catalog.substring(0,idx1);
            	catalog = catalog.substring(idx1+1);
            	idx1 = catalog.indexOf((char)0xFFFF);
            	String decl = catalog.substring(0,idx1).trim();
            	String pattern = catalog.substring(idx1+1);
            	// Leading and trailing % wildcards are stripped so the pattern can be found
            	// case-insensitively in the declaration. For example, pattern %sal% in declaration
            	// v_salary NUMBER matches at index 2, so "sal" gets the green background and the
            	// text around it grey.
            	if( pattern.endsWith("%")) {
            		pattern = pattern.substring(0,pattern.length()-1);
            	}
            	if( pattern.startsWith("%")) {
            		pattern = pattern.substring(1);
            	}
            	idx1 = decl.toUpperCase().indexOf(pattern.toUpperCase());
            	// highlight the matched portion
            	String declBold = decl;
            	if( idx1 >=0 ) {
            		declBold = "<font bgcolor=#dddddd>"+decl.substring(0, idx1) +"</font>" + "<font bgcolor=#bbffbb>"+decl.substring(idx1, idx1+pattern.length()) + "</font><font bgcolor=#dddddd>"+ decl.substring(idx1+pattern.length())+"</font>";
            	}

            	// The literal snippet text null gives "decl in type". Any other snippet gives
            	// "decl type snippet in".
            	if( "null".equals(snippet)) {
            		extra += declBold + " in "+type + " ";
            	}
            	else {
            		extra += declBold + " " + type + " "+ snippet + " in ";
            	}
            }
            String theName = schema + "." + name;

            // With user SCOTT and schema HR the label shows HR.EMP. When the two match ignoring
            // case, or the user is unknown, only EMP is shown.
            if (user != null && !user.equalsIgnoreCase(schema)) {
            	theName = extra+ "<b>" + theName + "</b>";
            } else {
            	theName = extra+ "<b>" + name + "</b>";
            }
            if( url.toString().contains("PACKAGE+BODY") || url.toString().contains("TYPE+BODY") ) {
            	theName += ControlsArb.getString("URLListRenderer.Body");
            }
            // This applies whenever catalog is non-null, even when empty, in which case offset and
            // line are still -1.
            if( catalog != null ) {
            	theName += ControlsArb.getString("URLListRenderer.22")+offset+ControlsArb.getString("URLListRenderer.23")+lineNumber;
            }
            
            label.setText("<html>" + theName + "</html>");
            label.putClientProperty("URL", url);
            // A dotted name gets the column icon and bypasses the icon cache.
            if( name.indexOf('.') >=0) {
               	label.setIcon(OracleIcons.getIcon("column.png"));
            }
            else {
            	label.setIcon( getIcon( url ) );
            }
            boolean simpleDisplay = true;
            String display = schema+ "." + name + "@" + Connections.getDisplayName(conName);
            label.setToolTipText(display);
        }
        
        return label;
    }
    
    /**
     * Returns the cached icon for the URL if present. Otherwise it asks DBURLFormatHelper and, for
     * table partitions without an icon, uses the partition image, then stores the result under the
     * URL.
     */
    static private Icon getIcon( URL url )
    {
    	Icon icon = iconCache.get(url);
    	if( icon == null ) {
    		icon = DBURLFormatHelper.getIcon(url);
    		if (icon == null && url.toString().contains("TABLE+PARTITION")) {
    			icon = RaptorImagesArb.getIcon("PARTITION");
    	    }
    		iconCache.put(url,icon);
    	}
    	return icon;
    }
    /**
     * Drops a cached icon so the next render of that URL looks it up again.
     */
    static public void removeIcon(URL url) {
    	iconCache.remove(url);
    }
    /**
     * Shared by every renderer instance, and entries leave only through removeIcon.
     */
    static private Map<URL,Icon> iconCache = new HashMap<URL,Icon>();
    
}
