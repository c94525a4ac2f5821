package oracle.dbtools.raptor.ui.controls;

/**
 * This is similar to ComboBox ActionControl. Difference is the data loading
 * when it pop up.
 * 
 */
public class DelayedLoadingComboBoxActionControl extends
        ComboBoxActionControl {
    /**
     * Constructor.
     * 
     * @param name
     *            the action name
     * @param label
     *            the label to display before the combo box
     * @param initValue
     *            the initial value to display before data loading
     * @param loader
     * @param autoLoad
     *            true if loader should be started now
     */
    public DelayedLoadingComboBoxActionControl(String name, String label,
            Object initValue, DelayedLoadingComboBoxLoader loader,
            boolean autoLoad) {
        // initValue must be non-null; its text is passed as the control's initial value.
        super(name, label, initValue.toString(), new DelayedLoadingComboBox(
                name, initValue, loader, autoLoad));
    }
}
