/*
 * Fills a property panel with a first row holding the object id, then one row per entry in the
 * schema object's property map. getGUI creates the panel lazily and then calls createUI, which
 * clears and refills it only when the schema object differs, by equals, from the one shown last.
 * update goes straight to createUI.
 */
package oracle.dbtools.raptor.editors.generic;

import java.awt.Component;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.SchemaObject;

public class Property extends AbstractDBEditor {
    private PropertyPanel _propertyPanel;

    private SchemaObject _schemaObject;


    private void init() {
        loadDBData();
        if (_propertyPanel == null) {
            _propertyPanel = new PropertyPanel();
        }

    }

    protected void addGernalInfo() {
        _propertyPanel.addItem(Translate.translate(Messages.getString("Property.0")), getDbObject().getObjectId());
    }

    protected void updateContent() {
        addGernalInfo();
        Map map = getSchemaObject().getProperties();
        if (map != null) {
            Set set = null;
            // Each key and value is cast to String, and rows are added in the map's iteration
            // order.
            for (Object obj : (Set<String>)map.keySet()) {
                _propertyPanel.addItem((String)obj, (String)map.get(obj));
            }

        }
    }

    public Property() {
        super();
    }

    @Override
    public void open() {
    }

    @Override
    public Component getGUI() {
        init();
        createUI();
        return _propertyPanel;
    }


    public void createUI() {

        // A null remembered object forces the first fill; after that, an equal object leaves the
        // panel untouched.
        if (_schemaObject == null || !getSchemaObject().equals(_schemaObject)) {
            //CLEAR PREVIOUS DATA
            _propertyPanel.removeAll();
            // The panel is hidden while rows are re-added, then shown again and resized to its
            // preferred size so it fits the new row count.
            _propertyPanel.setVisible(false);

            updateContent();

            _propertyPanel.setVisible(true);
            _propertyPanel.setSize(_propertyPanel.getPreferredSize());

            _schemaObject = getSchemaObject();


        }

    }

    @Override
    public void update(Object object, UpdateMessage updateMessage) {
        createUI();
    }
}
