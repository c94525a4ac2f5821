/*
 * Stand-in for the IDE host: a list renderer showing database objects by name (schema objects as
 * schema.name).
 */
package oracle.ide.db.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.SchemaObject;

public class DBObjectRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        Object shown = value;
        if (value instanceof SchemaObject && ((SchemaObject) value).getSchema() != null) {
            shown = ((SchemaObject) value).getSchema().getName() + "." + ((SchemaObject) value).getName();
        } else if (value instanceof DBObject) {
            shown = ((DBObject) value).getName();
        }
        return super.getListCellRendererComponent(list, shown, index, selected, focus);
    }
}
