package oracle.dbtools.raptor.ui.controls;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.util.Logger;

/**
 * Shows a temporary Loading item and then uses the given loader to load the
 * data. If the user selected an item before loading finished, that selection
 * is kept.
 * 
 */
public class DelayedLoadingComboBox extends JComboBox {
    private static final long serialVersionUID = 1L;

    /**
     * Client property set once populate() has run; setSelectedItem and the popup listener both
     * check it to know loading has finished.
     */
    private static final String LOADED_KEY = "DelayedLoadingComboBox-loaded";

    DelayedLoadingComboBoxLoader _loader;

    /**
     * Last value passed to setSelectedItem, before or after loading; populate() keeps it selected.
     */
    private Object currentValue;

    public DelayedLoadingComboBox(String name, Object initialValue,
            DelayedLoadingComboBoxLoader loader) {
        this(name, initialValue, loader, false);
    }

    /**
     * constructor.
     * 
     * @param name
     *            combox name
     * @param initialValue
     *            the initial value before data load
     * @param loader
     *            data loader to load from DB
     * @param autoLoad
     *            automatically start loading
     */
    public DelayedLoadingComboBox(String name, Object initialValue,
            DelayedLoadingComboBoxLoader loader, boolean autoLoad) {
        super();
        // Name, initial value and loader must be non-null; the name is used for the editor name
        // and the loader task name.
        assert name != null;
        assert initialValue != null;
        assert loader != null;
        // set name first before getEditor()
        setName(name);
        // set combox editor name
        getEditor().getEditorComponent().setName(name + "_Editor");
        _loader = loader;
        init(initialValue, autoLoad);
    }

    private void init(Object inital, boolean autoload) {
        setModel(new DefaultComboBoxModel<Object>(new Object[] { inital }));
        setSelectedItem(inital);
        addPopupMenuListener(new PopupListener());
        // The loader builds its task here, so init must run before startLoader.
        _loader.init(this, inital);
        if (autoload) {
            startLoader();
        }
    }

    private void startLoader() {
        startLoader(false);
    }

    /**
     * With showPopup true, a listener reopens the popup on the event thread once the task
     * finishes, so the user sees the loaded list.
     */
    private void startLoader(boolean showPopup) {
        if (showPopup) {
            _loader.addListener(new RaptorTaskAdapter() {
                public void taskFinished(RaptorTaskEvent event) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showPopup();
                        }
                    });
                }
            });
        }
        _loader.start();
    }

    /**
     * Runs on the event thread after loading. If the current value is not among the loaded items
     * it is put first, so the user's choice survives the reload.
     */
    void populate(List<Object> items, Object initial) {
        assert items != null;
        Object selected = getCurrentValue();
        if (!items.contains(selected)) {
            try {
                // Fixed-size or read-only lists throw here; the value is then left out of the
                // model.
                items.add(0, selected);
            } catch (UnsupportedOperationException ex) {
                // "source" list not modifiable
                Logger.ignore(getClass(), ex);
            }
        }

        DefaultComboBoxModel model = new DefaultComboBoxModel(items.toArray());
        setModel(model);
        // mark data loaded
        putClientProperty(LOADED_KEY, Boolean.TRUE);
        // If the value is missing, getIndexOf gives -1 and index 0 is selected instead.
        setSelectedIndex(Math.max(0, model.getIndexOf(selected)));
    }

    @Override
    public void setSelectedItem(Object anObject) {
        // Until loading ends the model holds only the chosen item, which populate() later merges
        // into the loaded list.
        if (!Boolean.TRUE.equals(getClientProperty(LOADED_KEY))) {
            // since we have not finished loading combo, if user set item, we
            // keep only that item in the model
            setModel(new DefaultComboBoxModel<Object>(new Object[] { anObject }));
        }
        // currentValue is updated after the selection, so populate() keeps the latest user choice.
        setSelectedItemSuper(anObject);
        setCurrentValue(anObject);
    }

    private void setSelectedItemSuper(Object anObject) {
        super.setSelectedItem(anObject);
    }

    /**
     * @param currentValue
     *            the currentValue to set
     */
    private void setCurrentValue(Object currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * @return the currentValue
     */
    private Object getCurrentValue() {
        return currentValue;
    }

    private class PopupListener implements PopupMenuListener {
        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

        }

        /**
         * The first opening before load shows a loading message, removes this listener so it runs
         * once, and starts the loader.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            if (!Boolean.TRUE
                    .equals(getClientProperty("DelayedLoadingComboBox-loaded"))) {
                // Add a load message to drop down list and prevent user select
                // with empty value.
                removeAllItems();
                String message = UiResources
                        .get("DelayedLoadingComboBox_LOADING_MSG");
                addItem(message);
                // Calls the parent directly so the message is not stored as currentValue or
                // allowed to replace the model.
                setSelectedItemSuper(message);
                removePopupMenuListener(this);
                // To give chance let user see msg, we will auto show proper
                // popup later after data loading.
                startLoader(true);
            }
        }
    }
}
