/*
 * Panel with one encoding combo box, filled through Encodings.initComboBox on entry. It starts
 * from the ImportDataFormat's encoding when one was given, otherwise from the DBConfig string
 * stored under configEncoding. On exit the selected item is always written back to DBConfig under
 * that key, even when a data format was supplied.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Encodings;

public class EncodingsPanel extends JPanel  {
	private JComboBox encodings;
	private ImportDataFormat dataFormat;
	/**
	 * DBConfig key for the encoding; only the String constructor replaces this default.
	 */
	private String configEncoding = "IMP_ENCODING";

	private static final long serialVersionUID = 8795596616729365941L;
	
	public EncodingsPanel(ImportDataFormat dataFormat) {
		// this() builds the combo box first, so initComboBox has a box to fill here.
		this();
		this.dataFormat =dataFormat;
		Encodings.initComboBox(encodings, true, dataFormat.getEncoding());
	}

    public  EncodingsPanel(String configEncoding) {
        // jbInit runs before the key is assigned; if jbInit throws, the default key stays in
        // place.
        try {
            jbInit();
            this.configEncoding=configEncoding;
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }
    public  EncodingsPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }
	public JComboBox getEncodingComboBox() {
		return encodings;
	}

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        int currentRow = 1;
        initEncoding();
        // The combo box takes row 1, column 1 at its preferred size.
        this.add(encodings, new GridBagConstraints(1, currentRow, 1,1, 0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
    }
 
    /**
     * Creates the box only if it is absent, so repeated calls keep the same instance.
     */
    void initEncoding() {
        if (this.encodings == null) {
            this.encodings = new JComboBox();        
        }
    }

	public void onEntry( TraversableContext context) {
		// dataFormat is set only by the ImportDataFormat constructor.
		if (dataFormat!=null){
		  Encodings.initComboBox(encodings, true, dataFormat.getEncoding());
		} else {
			DBConfig dbconfig = DBConfig.getInstance(context);
			Encodings.initComboBox(encodings, true, dbconfig.getString(configEncoding));	
		}

	}

	public void onExit(TraversableContext context) throws TraversalException {
		DBConfig dbconfig = DBConfig.getInstance(context);
		// The selected item is cast to String and stored under configEncoding.
		dbconfig.putString(configEncoding, (String)encodings.getSelectedItem());		
	}
    
}
