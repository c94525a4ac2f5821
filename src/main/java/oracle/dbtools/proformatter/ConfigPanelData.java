/*
 * Builds the SQL formatter preferences page for the IDE's traversable preference dialog and copies
 * option values between its Swing controls and a ConfigProFormat object. The constructor calls
 * jbInit, which creates the controls, places the source and target conversion options on an
 * absolutely positioned panel, and stacks that panel above a dbPrefPanel. When the page is shown,
 * onEntry fills the controls from ConfigProFormat and a DBConfig flag, and onExit writes them
 * back, so edits reach ConfigProFormat only through onExit. Two item listeners enable or disable
 * dependent inputs as the target choice and the enclosing checkbox change.
 */
package oracle.dbtools.proformatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * Preference page hosted by the IDE dialog; it keeps no model of its own, so between onEntry and
 * onExit the Swing controls are the only holder of the user's unsaved edits.
 */
public final class ConfigPanelData extends DefaultTraversablePanel
{
    public static final long serialVersionUID = 1694L;

    /**
     * Looked up once, when the class is initialised, from SQLFormatterArb under the key
     * FORMAT_TITLE; being a static final String, it does not change afterwards.
     */
    public static final String TITLE = SQLFormatterArb.getString("FORMAT_TITLE"); //$NON-NLS-1$

    private JLabel                 tabSizeLabel;
    private GridBagLayout           gridBagLayout1 = new GridBagLayout();
    /**
     * Added below the option panel in jbInit; its check state is mirrored to the DBConfig boolean
     * AUTO_READONLY_FORMAT in onEntry and written back from it in onExit.
     */
    private dbPrefPanel             panel          = new dbPrefPanel();

    private JLabel                 tabPolicyLabel = new JLabel();
    private JComboBox             tabPolicyValue = new JComboBox();
    private JComboBox             keywordCaseValue = new JComboBox();

    private JLabel                 keywordCase      = new JLabel();
    private JLabel                 identifierCaseLabel = new JLabel();
    private JComboBox             identifierCaseValue = new JComboBox();
    private JLabel                 preserveEmptyLinesLabel = new JLabel();
    private JCheckBox             preserveEmptyLinesValue = new JCheckBox();
    private JFormattedTextField     tabSizeValue   = new JFormattedTextField();
    private JSeparator             jSeparator1 = new JSeparator();
    private JSeparator             jSeparator2 = new JSeparator();
    private JSeparator             jSeparator3 = new JSeparator();
    private JSeparator             jSeparator4        = new JSeparator();
    private JSeparator             jSeparator5   = new JSeparator();
    private JSeparator             jSeparator6     = new JSeparator();
    private JSeparator             jSeparator7 = new JSeparator();
    private JLabel                 listLabel      = new JLabel();
    private JLabel                 widthLabel        = new JLabel();
    private JCheckBox              listItemsValue     = new JCheckBox();
    private JFormattedTextField    widthSizeValue  = new JFormattedTextField();

    /**
     * Holds the wrap flag loaded from and committed to ConfigProFormat; it sits in grid column 2
     * beside the width field.
     */
    private JCheckBox               wrapOnOff          = new JCheckBox();
    private JPanel                  generalOptionPanel    = new JPanel();
    private JPanel                    generalOptionPanelNew = new JPanel();
    String                      xs;
    Object                      BatchFrameAddress    ;
    public String               lastSQL                   ;
    String                      formatLanguage            ;
    int                         numSpaces                 ;
    int                         numCommas                 ;
    String                      cookieText                ;
    String                      savedOptions              ;
    Document                    docApplet                 ;
    SimpleAttributeSet          schwarzSimpleAttributeSet = new SimpleAttributeSet();

    protected JMenuItem                 fileRestoreOptionsItem;
    protected JMenuItem                 fileSaveOptionsItem;
    protected JMenuItem                 formatClipboardItem;

    public JTextPane            htmlArea    ;
    private JMenuBar            menuBar     ;
    private JLabel outputSQLjLabel;
    private Panel panel3;
    private Panel panel4;
    private JLabel quoteCharLabel;
    private JTextField quoteCharactertextField;
    protected JMenuItem restoreOptionsItem;
    protected JMenuItem saveOptionsItem;
    private JComboBox sourceSQLChoice;
    private JCheckBox sourceSQLEnclosedCheckbox;
	
    private JLabel sourceSQLEnclosedLabel;
    private JTextField sourceSQLEnclosedTextField;
    private JLabel sourceSQLjLabel;
    private JComboBox targetSQLChoice;
    public JTextPane   textArea   ;
    private JLabel variableNameLabel;
    private JTextField variableNameTextField;

    /**
     * Returns null, so each setForeground(getColor()) call in jbInit clears the component's own
     * colour, and AWT then reports the parent's foreground colour for that component.
     */
    public static Color getColor()
    {
        return null;
    }
	

    /**
     * Sets the help topic id before building the controls; if jbInit throws, the failure is logged
     * at WARNING with the top stack frame as the message, and the page keeps whatever controls
     * were built before the failure.
     */
    public ConfigPanelData()
    {
        this.setHelpID("f1_idedidesetsqlformat_html"); //$NON-NLS-1$
        try
        {
            jbInit();
        }
        catch( Exception e )
        {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        }
    }
	
    // Component initialization
    private void jbInit() throws Exception {
    	// The anonymous listeners registered below reference variableNameLabel,
    	// variableNameTextField, sourceSQLEnclosedLabel and sourceSQLEnclosedTextField, so all
    	// controls without field initialisers are created here before any listener can fire.
    	panel3 = new Panel();
    	panel4 = new Panel();
   	    textArea          = new JTextPane();	        
	    outputSQLjLabel = new JLabel();
	    sourceSQLjLabel = new JLabel();
	    targetSQLChoice = new JComboBox();
	    sourceSQLChoice = new JComboBox();
	    quoteCharactertextField = new JTextField();
	    sourceSQLEnclosedTextField = new JTextField();
	    quoteCharLabel = new JLabel();
	    sourceSQLEnclosedCheckbox = new JCheckBox();
	    sourceSQLEnclosedLabel = new JLabel();
	    variableNameTextField = new JTextField();
	    variableNameLabel = new JLabel();
	    htmlArea = new JTextPane();
        menuBar       = new JMenuBar();
        // The menu bar is created hidden and is not added to any container in this method.
        menuBar.setVisible( false );

        saveOptionsItem    = new JMenuItem();
        restoreOptionsItem = new JMenuItem();

        fileSaveOptionsItem = new JMenuItem();
        fileRestoreOptionsItem = new JMenuItem();
        formatClipboardItem = new JMenuItem();

        jSeparator1 = new JSeparator();
        panel3.setLayout(new FlowLayout(FlowLayout.LEFT, 22, 5));
        panel4.setLayout(new BorderLayout());
        // With a null layout the panel never positions its children, so every control added to it
        // needs an explicit setBounds; a child left without bounds keeps size zero and does not
        // appear. The 150x500 minimum and maximum sizes only serve as hints to the enclosing
        // layout.
        generalOptionPanelNew.setLayout(null);
        generalOptionPanelNew.setAlignmentY(0.0f);
        generalOptionPanelNew.setMaximumSize(new Dimension(150, 500));
        generalOptionPanelNew.setMinimumSize(new Dimension(150, 500));
        outputSQLjLabel.setForeground(getColor());
        outputSQLjLabel.setText(Messages.getString("ConfigPanelData.1")); //$NON-NLS-1$
        outputSQLjLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        generalOptionPanelNew.add(outputSQLjLabel);
        // Bounds are x, y, width and height in pixels. The source group runs down at y=18 (label),
        // 36 (combo), 72 (checkbox), 90 (enclosed character) and 120 (quote character); the target
        // group follows at 190 (label), 210 (combo) and 240 (variable name).
        outputSQLjLabel.setBounds(20, 190, 72, 16);
        sourceSQLjLabel.setForeground(getColor());
        sourceSQLjLabel.setText(Messages.getString("ConfigPanelData.2")); //$NON-NLS-1$
        sourceSQLjLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        generalOptionPanelNew.add(sourceSQLjLabel);
        sourceSQLjLabel.setBounds(18, 18, 61, 16);
        // Fifteen target choices are added in this order; index 0 is selected before the listener
        // is attached, so that initial selection raises no event.
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.3")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.4")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.5")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.6")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.7")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.8")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.9")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.10")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.11")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.12")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.13")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.14")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.15")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.16")); //$NON-NLS-1$
        targetSQLChoice.addItem(Messages.getString("ConfigPanelData.17")); //$NON-NLS-1$
        targetSQLChoice.setSelectedIndex(0);
        targetSQLChoice.setForeground(getColor());
        // JComboBox fires one event for the deselected item and one for the newly selected item,
        // so the handler runs twice per change; that is harmless because it only reads the current
        // selection.
        targetSQLChoice.addItemListener(new ItemListener()
        {
            public void itemStateChanged( ItemEvent event )
            {
                targetSQLChoiceItemStateChanged( event );
            }
        });    	
	
        generalOptionPanelNew.add(targetSQLChoice);
        targetSQLChoice.setBounds(20, 210, 198, 24);
        sourceSQLChoice.addItem(Messages.getString("ConfigPanelData.19")); //$NON-NLS-1$
        sourceSQLChoice.addItem(Messages.getString("ConfigPanelData.20")); //$NON-NLS-1$
        sourceSQLChoice.addItem(Messages.getString("ConfigPanelData.21")); //$NON-NLS-1$
        sourceSQLChoice.addItem(Messages.getString("ConfigPanelData.22")); //$NON-NLS-1$
        sourceSQLChoice.setSelectedIndex(0);
        sourceSQLChoice.setForeground(getColor());
        generalOptionPanelNew.add(sourceSQLChoice);
        sourceSQLChoice.setBounds(18, 36, 198, 24);
        quoteCharactertextField.setForeground(getColor());
        quoteCharactertextField.setHorizontalAlignment(SwingConstants.CENTER);
        // Both one-character fields are 18x18 pixels at x=200, right of their labels, and the
        // defaults set here last only until load overwrites their text from ConfigProFormat.
        quoteCharactertextField.setText("'"); //$NON-NLS-1$
        
        generalOptionPanelNew.add(quoteCharactertextField);
        quoteCharactertextField.setBounds(200, 120, 18, 18);
        sourceSQLEnclosedTextField.setForeground(getColor());
        sourceSQLEnclosedTextField.setHorizontalAlignment(SwingConstants.CENTER);
        sourceSQLEnclosedTextField.setText("\""); //$NON-NLS-1$
        generalOptionPanelNew.add(sourceSQLEnclosedTextField);
        sourceSQLEnclosedTextField.setBounds(200, 90, 18, 18);
        quoteCharLabel.setForeground(getColor());
        quoteCharLabel.setText(Messages.getString("ConfigPanelData.25")); //$NON-NLS-1$
        generalOptionPanelNew.add(quoteCharLabel);
        quoteCharLabel.setBounds(20, 120, 180, 16);
        sourceSQLEnclosedCheckbox.setForeground(getColor());
        sourceSQLEnclosedCheckbox.setText(Messages.getString("ConfigPanelData.26")); //$NON-NLS-1$
        sourceSQLEnclosedCheckbox.setToolTipText(Messages.getString("ConfigPanelData.27")); //$NON-NLS-1$
        sourceSQLEnclosedCheckbox.setIconTextGap(2);
        sourceSQLEnclosedCheckbox.setMargin(new Insets(0, 0, 0, 0));
        // Attached before onEntry calls load, so when load changes the checkbox state this
        // listener updates the enclosing-character inputs to match.
        sourceSQLEnclosedCheckbox.addItemListener(new ItemListener()
        {
            public void itemStateChanged( ItemEvent event )
            {
                sourceSQLEnclosedCheckboxItemStateChanged( event );
            }
        });    	
        
        generalOptionPanelNew.add(sourceSQLEnclosedCheckbox);
        sourceSQLEnclosedCheckbox.setBounds(18, 72, 220, 21);
        sourceSQLEnclosedLabel.setForeground(getColor());
        sourceSQLEnclosedLabel.setText(Messages.getString("ConfigPanelData.28")); //$NON-NLS-1$
        generalOptionPanelNew.add(sourceSQLEnclosedLabel);
        sourceSQLEnclosedLabel.setBounds(36, 90, 160, 16);
        variableNameTextField.setForeground(getColor());
        variableNameTextField.setHorizontalAlignment(SwingConstants.LEFT);
        variableNameTextField.setText("SQL"); //$NON-NLS-1$
        // The variable name inputs start disabled; targetSQLChoiceItemStateChanged and load enable
        // them for any target other than the literal string SQL.
        variableNameTextField.setEnabled(false);
        generalOptionPanelNew.add(variableNameTextField);
        variableNameTextField.setBounds(110, 240, 90, 18);
        variableNameLabel.setForeground(getColor());
        variableNameLabel.setText(Messages.getString("ConfigPanelData.30")); //$NON-NLS-1$
        variableNameLabel.setEnabled(false);
        generalOptionPanelNew.add(variableNameLabel);
        variableNameLabel.setBounds(20, 240, 90, 16);
        // BorderLayout gives generalOptionPanelNew all space left over once the dbPrefPanel has
        // taken its preferred height at the bottom.
        JPanel temp = new JPanel(new BorderLayout());
        temp.add(generalOptionPanelNew, BorderLayout.CENTER);
        temp.add(panel, BorderLayout.SOUTH);
        add(temp);
        generalOptionPanelNew.repaint();

        // The second options panel uses GridBagLayout inside a 3-pixel empty border on every side;
        // its combo boxes get a preferred size of 100x20, which the grid uses when sizing their
        // cells.
        generalOptionPanel.setBorder(BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );

        tabSizeLabel = new JLabel();

        generalOptionPanel.setLayout( gridBagLayout1 );
        generalOptionPanel.setSize( new Dimension( 232, 120 ) );
        tabSizeLabel.setText( Messages.getString("ConfigPanelData.31")); //$NON-NLS-1$
        tabSizeLabel.setAlignmentY( 0.0F );
        tabSizeLabel.setToolTipText( "null" ); //$NON-NLS-1$
        tabSizeLabel.setHorizontalAlignment( SwingConstants.LEFT );
        tabSizeLabel.setHorizontalTextPosition( SwingConstants.LEFT );
        tabSizeLabel.setAlignmentX( 0.5F );
        tabPolicyLabel.setText( Messages.getString("ConfigPanelData.33") ); //$NON-NLS-1$
        tabPolicyLabel.setAlignmentY( 0.0F );
        tabPolicyLabel.setToolTipText( "null" ); //$NON-NLS-1$
        tabPolicyLabel.setHorizontalAlignment( SwingConstants.LEFT );
        tabPolicyLabel.setHorizontalTextPosition( SwingConstants.LEFT );
        tabPolicyLabel.setAlignmentX( 0.5F );
        tabPolicyValue.setPreferredSize( new Dimension( 100, 20 ) );
        tabPolicyValue.addItem( Messages.getString("ConfigPanelData.35") ); //$NON-NLS-1$
        tabPolicyValue.addItem( Messages.getString("ConfigPanelData.36") ); //$NON-NLS-1$
        keywordCaseValue.setPreferredSize( new Dimension( 100, 20 ) );
        keywordCaseValue.addItem( Messages.getString("ConfigPanelData.37") ); //$NON-NLS-1$
        keywordCaseValue.addItem( Messages.getString("ConfigPanelData.38") ); //$NON-NLS-1$
        keywordCaseValue.addItem( Messages.getString("ConfigPanelData.39") ); //$NON-NLS-1$
        keywordCase.setText( Messages.getString("ConfigPanelData.40") ); //$NON-NLS-1$
        keywordCase.setAlignmentY( 0.0F );
        keywordCase.setToolTipText( "null" ); //$NON-NLS-1$
        keywordCase.setHorizontalAlignment( SwingConstants.LEFT );
        keywordCase.setHorizontalTextPosition( SwingConstants.LEFT );
        keywordCase.setAlignmentX( 0.5F );
        identifierCaseLabel.setText( Messages.getString("ConfigPanelData.42") ); //$NON-NLS-1$
        identifierCaseLabel.setAlignmentY( 0.0F );
        identifierCaseLabel.setToolTipText( "null" ); //$NON-NLS-1$
        identifierCaseLabel.setHorizontalAlignment( SwingConstants.LEFT );
        identifierCaseLabel.setHorizontalTextPosition( SwingConstants.LEFT );
        identifierCaseLabel.setAlignmentX( 0.5F );
        identifierCaseValue.setPreferredSize( new Dimension( 100, 20 ) );
        identifierCaseValue.addItem( Messages.getString("ConfigPanelData.44") ); //$NON-NLS-1$
        identifierCaseValue.addItem( Messages.getString("ConfigPanelData.45") ); //$NON-NLS-1$
        identifierCaseValue.addItem( Messages.getString("ConfigPanelData.46") ); //$NON-NLS-1$
        preserveEmptyLinesLabel.setText( Messages.getString("ConfigPanelData.47") ); //$NON-NLS-1$
        preserveEmptyLinesLabel.setAlignmentX( 0.0F );
        preserveEmptyLinesValue.setAlignmentX( 0.5F );
        // Both checkboxes default to selected; load later overwrites them from ConfigProFormat.
        preserveEmptyLinesValue.setSelected( true );
        listLabel.setText( Messages.getString("ConfigPanelData.48") ); //$NON-NLS-1$
        listLabel.setAlignmentX( 0.0F );
        widthLabel.setText( Messages.getString("ConfigPanelData.49") ); //$NON-NLS-1$
        widthLabel.setAlignmentX( 0.0F );
        listItemsValue.setAlignmentX( 0.5F );
        listItemsValue.setSelected( true );

		// setSize has no lasting effect under GridBagLayout, which assigns bounds from the
		// preferred or minimum size each time it lays out the panel.
		widthSizeValue.setSize( new Dimension( 20, 20 ) );
		widthSizeValue.setMinimumSize( new Dimension( 7, 200 ) );
		widthSizeValue.setPreferredSize( new Dimension( 100, 20 ) );
        wrapOnOff.setText( Messages.getString("ConfigPanelData.50") ); //$NON-NLS-1$
        tabSizeValue.setSize( new Dimension( 20, 20 ) );
        tabSizeValue.setMinimumSize( new Dimension( 7, 200 ) );
		tabSizeValue.setPreferredSize( new Dimension( 100, 20 ) );

        // Labels sit in column 0 and values in column 1 on even rows, with a separator in
        // column 1 on each odd row between them. Adding a row means shifting every later gridy by
        // 2.
        generalOptionPanel.add( tabSizeLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( tabSizeValue, new GridBagConstraints( 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 12 ), 0, 0 ) );
        generalOptionPanel.add( jSeparator1, new GridBagConstraints( 1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( tabPolicyLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( tabPolicyValue, new GridBagConstraints( 1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( jSeparator2, new GridBagConstraints( 1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( keywordCase, new GridBagConstraints( 0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( keywordCaseValue, new GridBagConstraints( 1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( jSeparator3, new GridBagConstraints( 1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( identifierCaseLabel, new GridBagConstraints( 0, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( identifierCaseValue, new GridBagConstraints( 1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( jSeparator4, new GridBagConstraints( 1, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( widthLabel,
                                new GridBagConstraints( 0, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( widthSizeValue, new GridBagConstraints( 1, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 12 ), 0, 0 ) );
        generalOptionPanel.add( jSeparator5, new GridBagConstraints( 1, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( preserveEmptyLinesLabel, new GridBagConstraints( 0, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0,
                0 ), 0, 0 ) );
        generalOptionPanel.add( preserveEmptyLinesValue, new GridBagConstraints( 1, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0,
                0 ), 0, 0 ) );
        generalOptionPanel.add( jSeparator6, new GridBagConstraints( 1, 11, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( listLabel, new GridBagConstraints( 0, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( listItemsValue, new GridBagConstraints( 1, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        generalOptionPanel.add( jSeparator7, new GridBagConstraints( 1, 13, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        // Row 8 holds three controls: the width label, the width field and, in column 2 to their
        // right, the wrap checkbox.
        generalOptionPanel.add( wrapOnOff, new GridBagConstraints( 2, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
       // GridLayout takes no add-time constraints, so setting it after temp was added still makes
       // temp, the only child, fill the whole page.
       this.setLayout(new GridLayout(1, 1));

    } // end jbInit()

    
	
    /**
     * Reads the current selection rather than the event: the variable name label and field are
     * disabled only when the selected item equals the exact string SQL, and enabled for every
     * other choice.
     */
    private void targetSQLChoiceItemStateChanged( ItemEvent event )
    {
        if( targetSQLChoice.getSelectedItem().equals("SQL"))  //$NON-NLS-1$
        {
            variableNameLabel.setEnabled(false);
            variableNameTextField.setEnabled(false);
        }
        else
        {
            variableNameLabel.setEnabled(true);
            variableNameTextField.setEnabled(true);
        }
    }
	    
	
    /**
     * Keeps the enclosing-character label and field enabled exactly while the checkbox is
     * selected; it runs only on real state changes, since setSelected with the current value fires
     * no ItemEvent.
     */
    private void sourceSQLEnclosedCheckboxItemStateChanged( ItemEvent event )
    {
        if( sourceSQLEnclosedCheckbox.isSelected() )
        {
            sourceSQLEnclosedLabel.setEnabled(true);
            sourceSQLEnclosedTextField.setEnabled(true);
        }
        else
        {
            sourceSQLEnclosedLabel.setEnabled(false);
            sourceSQLEnclosedTextField.setEnabled(false);        	
        }
    }	
    
    /**
     * Reads the system clipboard as plain text. It returns an empty string when the clipboard is
     * empty, offers no string flavour, or the transfer throws UnsupportedFlavorException or
     * IOException; those exceptions are caught silently, so a caller cannot tell a failed read
     * from an empty clipboard.
     */
    public static String getClipboard() {
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
                .getContents(null);
        String data = ""; //$NON-NLS-1$
        try {
            if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                data = (String) t.getTransferData(DataFlavor.stringFlavor);
            }
        } catch (UnsupportedFlavorException e) {
        } catch (IOException e) {
        }
        return data;
    }

    /**
     * Runs when the page is shown: fills the controls from the ConfigProFormat bound to the
     * context's property storage, then sets the dbPrefPanel check from the DBConfig boolean
     * AUTO_READONLY_FORMAT.
     */
    @Override
    public void onEntry(TraversableContext arg0)
    {
        load(ConfigProFormat.getInstance(arg0.getPropertyStorage()));
        DBConfig inst = DBConfig.getInstance(arg0);
        panel.setCheck(inst.getBoolean("AUTO_READONLY_FORMAT")); //$NON-NLS-1$
    }

    /**
     * Runs when the page is left: commits the control values into the same ConfigProFormat
     * instance that onEntry read, then stores the dbPrefPanel check under AUTO_READONLY_FORMAT, so
     * that key round-trips with onEntry.
     */
    @Override
    public void onExit(TraversableContext arg0) {
        // commit
        commit(ConfigProFormat.getInstance(arg0.getPropertyStorage()));
        // dbconfig
        DBConfig inst = DBConfig.getInstance(arg0);
        inst.putBoolean("AUTO_READONLY_FORMAT", panel.getCheck()); //$NON-NLS-1$
    }   
    
    /**
     * Combo boxes are set by value, and a non-editable JComboBox keeps its current selection when
     * the value is not one of its items, so a stored value that matches no localised item leaves
     * the previous choice in place.
     */
    private void load(ConfigProFormat prf) {
         
        tabPolicyValue.setSelectedItem(prf.getTabType());
        keywordCaseValue.setSelectedItem(prf.getKeywordCase());
        identifierCaseValue.setSelectedItem(prf.getIdentifierCase());
        preserveEmptyLinesValue.setSelected(prf.isKeepNewLines());
        listItemsValue.setSelected(prf.getListItems());
        wrapOnOff.setSelected(prf.isWrapOn());
        // Changing the target selection fires targetSQLChoiceItemStateChanged, but no event fires
        // when the stored value is already selected or matches no item; the explicit check below
        // therefore reapplies the enable rule in every case.
        targetSQLChoice.setSelectedItem(prf.getTargetSQLChoiceOpt());
        sourceSQLChoice.setSelectedItem(prf.getSourceSQLChoiceOpt());
        quoteCharactertextField.setText(prf.getQuoteCharacter());
        sourceSQLEnclosedCheckbox.setSelected(prf.isSourceSQLCopied());
        sourceSQLEnclosedTextField.setText(prf.getSourceSQLEnclosed());
        variableNameTextField.setText(prf.getVariableNameTextFieldOpt());
        if( targetSQLChoice.getSelectedItem().equals("SQL")) { //$NON-NLS-1$
            variableNameLabel.setEnabled(false);
            variableNameTextField.setEnabled(false);
        }
        else {
            variableNameLabel.setEnabled(true);
            variableNameTextField.setEnabled(true);
        }
       
    }
    
    /**
     * Writes the checkbox, target, source and text field values into ConfigProFormat; the String
     * casts rely on every combo item having been added as a String in jbInit.
     */
    private void commit( ConfigProFormat prf )
    {
        prf.setKeepNewLines(preserveEmptyLinesValue.isSelected());
        prf.setListItems(listItemsValue.isSelected());
        prf.setWrapOn(wrapOnOff.isSelected());
        prf.setTargetSQLChoiceOpt((String)targetSQLChoice.getSelectedItem());
        prf.setSourceSQLChoiceOpt((String)sourceSQLChoice.getSelectedItem());
        prf.setQuoteCharacter(quoteCharactertextField.getText());
        prf.setSourceSQLEnclosed(sourceSQLEnclosedTextField.getText());
        prf.setVariableNameTextFieldOpt(variableNameTextField.getText());
        prf.setSourceSQLCopied(sourceSQLEnclosedCheckbox.isSelected());

    }

}
