/*
 * Builds a preferences page for editor settings held in two stores: database-editor choices kept
 * in DBConfig under string keys (auto-pin with a maximum editor count, read-only editors, linking
 * database and file sources) and eleven general editing flags kept in EditorOptions. The
 * constructor creates and lays out the widgets, onEntry copies both stores into them, and onExit
 * copies them back. apply writes the DBConfig keys again and pushes the stored EditorOptions flags
 * into the shared EditorProperties through applyOptions. The maximum-count field and its label are
 * enabled only while the auto-pin box is ticked, a rule kept both in onEntry and in an item
 * listener.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import oracle.ide.ceditor.options.EditorOptions;
import oracle.ide.ceditor.options.OptionsArb;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.ideri.util.Product;
import oracle.javatools.editor.EditorProperties;

/**
 * Acts as both the page and its own apply listener; apply casts the event source to a
 * TraversableContext, so it expects events raised with the context as their source.
 */
public final class EditorOptionsPanel extends DefaultTraversablePanel
  implements ApplyListener
{
  /**
   * Drives the enabled state of maxOpenEditors and maxEditorsLabel; its value is stored under
   * AUTOPINPLSQLEDITORS.
   */
  private JCheckBox checkBox_autopinEditors;
  /**
   * Read and written as an int under MAXOPENPLSQLEDITORS; it is saved even while disabled, so the
   * last number survives turning auto-pin off.
   */
  private WholeNumberField maxOpenEditors;
  private JLabel maxEditorsLabel;
  /**
   * Stored under READONLYSQLEDITORS; this box and the link box below bypass EditorOptions and go
   * straight to DBConfig.
   */
  private JCheckBox checkBox_readOnlyEditors;
  private JCheckBox checkBox_linkDbAndFileSources;
  /**
   * First of eleven checkboxes that loadSettingsFrom and saveSettingsTo mirror one-to-one with
   * EditorOptions getters and setters.
   */
  private JCheckBox checkBox_autoIndent;
  private JCheckBox checkBox_useBlockOnSelection;
  private JCheckBox checkBox_useJumpScroll;
  private JCheckBox checkBox_useSmartHome;
  private JCheckBox checkBox_useSmartEnd;
  private JCheckBox checkBox_useCaseForWord;
  private JCheckBox checkBox_cutCopyLine;
  private JCheckBox checkBox_importsCopyPaste;
  private JCheckBox checkBox_indentCopyPaste;
  /**
   * Created, loaded and saved on every product, but added to the layout only when
   * Product.isRaptor() is false; when it is hidden, its loaded value is written back unchanged.
   */
  private JCheckBox checkBox_reformatCopyPaste;
  private JCheckBox checkBox_escapeStringPaste;

  /**
   * The layout must be a GridBagLayout before initializeComponent runs, because that method adds
   * every child with GridBagConstraints.
   */
  public EditorOptionsPanel()
  {
    setHelpID("f1_idedideseteditor_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  public void onEntry(TraversableContext tctx)
  {
    // Resolved fresh from the context rather than cached, so the page reflects the store of the
    // context it is entering.
    EditorOptions options = findOptions(tctx);

    loadSettingsFrom(options);
    
    // Looked up for the same context, so the values shown here match the store that onExit and
    // apply later write.
    DBConfig config = DBConfig.getInstance(tctx);
    
    Boolean autopin = config.getBoolean("AUTOPINPLSQLEDITORS");
    checkBox_autopinEditors.setSelected(autopin);
    int maxOpen = config.getInt("MAXOPENPLSQLEDITORS");
    maxOpenEditors.setValue(maxOpen);
    
    // setSelected fires the item listener only when the state actually changes, so these two lines
    // sync the field and label for the case where the box already held the loaded value.
    maxOpenEditors.setEnabled(checkBox_autopinEditors.isSelected());
    maxEditorsLabel.setEnabled(checkBox_autopinEditors.isSelected());
    
    // Read-only preference
    checkBox_readOnlyEditors.setSelected(config.getBoolean("READONLYSQLEDITORS"));
    
    // Link DB and File sources preference
    checkBox_linkDbAndFileSources.setSelected(config.getBoolean("LINKDBWITHFILESOURCES"));
    
  }

  /**
   * Writes widget state back into both stores but does not touch EditorProperties; reaching the
   * running editors is left to apply.
   */
  public void onExit(TraversableContext tctx) {
    EditorOptions options = findOptions(tctx);

    // Copies only the eleven EditorOptions checkboxes; the four DBConfig values follow below.
    saveSettingsTo(options);
    
    DBConfig config = DBConfig.getInstance(tctx);
    config.putBoolean("AUTOPINPLSQLEDITORS", checkBox_autopinEditors.isSelected());
    config.putInt("MAXOPENPLSQLEDITORS", maxOpenEditors.getValue());
    
    // Read-only preference
    config.putBoolean("READONLYSQLEDITORS", checkBox_readOnlyEditors.isSelected());
    
    // Link DB and File sources preference
    config.putBoolean("LINKDBWITHFILESOURCES", checkBox_linkDbAndFileSources.isSelected());
  }

  /**
   * Looks up EditorOptions from the context's property storage, so onEntry, onExit and apply each
   * work on whatever store the given context carries.
   */
  private EditorOptions findOptions(TraversableContext tctx) {
      return EditorOptions.getInstance(tctx.getPropertyStorage());
  }

  /**
   * applyOptions reads EditorOptions, not the checkboxes, so checkbox changes reach
   * EditorProperties only after saveSettingsTo has stored them, as onExit does; the DBConfig
   * values, by contrast, are taken straight from the widgets.
   */
  public void apply(ApplyEvent ae) {
    // The event source must be a TraversableContext; any other source throws ClassCastException
    // here.
    final TraversableContext tctx = (TraversableContext)ae.getSource();
    EditorOptions options = findOptions(tctx);

    applyOptions(options);
    
    // Same four keys and sources as in onExit, so applying and leaving the page store identical
    // values.
    DBConfig config = DBConfig.getInstance(tctx);
    config.putBoolean("AUTOPINPLSQLEDITORS", checkBox_autopinEditors.isSelected());
    config.putInt("MAXOPENPLSQLEDITORS", maxOpenEditors.getValue());
    
    // Read-only preference
    config.putBoolean("READONLYSQLEDITORS", checkBox_readOnlyEditors.isSelected());
    
    // Link DB and File sources preference
    config.putBoolean("LINKDBWITHFILESOURCES", checkBox_linkDbAndFileSources.isSelected());
  }

  /**
   * Nothing is rolled back: values already written by onExit remain in EditorOptions and DBConfig.
   */
  public void cancel(ApplyEvent ae) {
  }

  /**
   * Static, so it needs no panel instance; it copies each EditorOptions flag onto one named
   * EditorProperties key. Five of the keys (line start and end word boundaries, undo and document
   * event reuse, clipboard paste checking) have no widget on this page, so they pass through
   * whatever EditorOptions already holds.
   */
  public static void applyOptions(EditorOptions options) {
    EditorProperties expp = EditorProperties.getProperties();

    expp.putBooleanProperty("use-auto-indent",
                            options.getAutoIndent());
    expp.putBooleanProperty("do-block-indents-on-selection", 
                            options.getUseBlockOnSelection());
    expp.putBooleanProperty("use-jump-scroll",
                            options.getUseJumpScroll());
    expp.putBooleanProperty("use-smart-home",
                            options.getUseSmartHome());
    expp.putBooleanProperty("use-smart-end",
                            options.getUseSmartEnd());
    expp.putBooleanProperty("word-boundary-use-case",
                            options.getUseCaseDelimitedWord());
    expp.putBooleanProperty("word-boundary-use-line-start",
                            options.getUseLineStartForWord());
    expp.putBooleanProperty("word-boundary-use-line-end",
                            options.getUseLineEndForWord());
    
    expp.putBooleanProperty("cut-copy-line",
                            options.getCutCopyLine());
    expp.putBooleanProperty("smart-copy-paste",
                            options.getImportsCopyPaste());
    expp.putBooleanProperty("autoindent-copy-paste",
                            options.getIndentCopyPaste());
    expp.putBooleanProperty("autoreformat-copy-paste",
                            options.getReformatCopyPaste());
    expp.putBooleanProperty("escape-string-paste",
                            options.getEscapeStringPaste());
    
    expp.putBooleanProperty("reuse-undoable-edit",
                            options.getReuseUndoEvent());
    expp.putBooleanProperty("reuse-document-event", 
                            options.getReuseDocEvent());
    expp.putBooleanProperty("check-clipboard-for-paste",
                            options.getUseExpensivePasteChecking());
  }

  /**
   * Reads all eleven flags first and then sets the boxes; only the EditorOptions-backed widgets
   * are touched, since onEntry loads the DBConfig ones itself.
   */
  void loadSettingsFrom(EditorOptions options) {
    boolean autoIndent = options.getAutoIndent();
    boolean useBlockOnSelection = options.getUseBlockOnSelection();
    boolean useJumpScroll = options.getUseJumpScroll();
    boolean useSmartHome = options.getUseSmartHome();
    boolean useSmartEnd = options.getUseSmartEnd();
    boolean useCaseDelimitedWord = options.getUseCaseDelimitedWord();
    boolean cutCopyLine = options.getCutCopyLine();
    boolean importsCopyPaste = options.getImportsCopyPaste();
    boolean indentCopyPaste = options.getIndentCopyPaste();
    boolean reformatCopyPaste = options.getReformatCopyPaste();
    boolean escapeStringPaste = options.getEscapeStringPaste();

    checkBox_autoIndent.setSelected(autoIndent);
    checkBox_useBlockOnSelection.setSelected(useBlockOnSelection);
    checkBox_useJumpScroll.setSelected(useJumpScroll);
    checkBox_useSmartHome.setSelected(useSmartHome);
    checkBox_useSmartEnd.setSelected(useSmartEnd);
    checkBox_useCaseForWord.setSelected(useCaseDelimitedWord);
    checkBox_cutCopyLine.setSelected(cutCopyLine);
    checkBox_importsCopyPaste.setSelected(importsCopyPaste);
    checkBox_indentCopyPaste.setSelected(indentCopyPaste);
    checkBox_reformatCopyPaste.setSelected(reformatCopyPaste);
    checkBox_escapeStringPaste.setSelected(escapeStringPaste);
  }

  /**
   * Exact mirror of loadSettingsFrom: each checkbox feeds the setter matching the getter that
   * loaded it, so a load followed by a save with no user changes leaves EditorOptions as it was.
   */
  void saveSettingsTo(EditorOptions options) {
    boolean autoIndent = checkBox_autoIndent.isSelected();
    boolean useBlockOnSelection = checkBox_useBlockOnSelection.isSelected();
    boolean useJumpScroll = checkBox_useJumpScroll.isSelected();
    boolean useSmartHome = checkBox_useSmartHome.isSelected();
    boolean useSmartEnd = checkBox_useSmartEnd.isSelected();
    boolean useCaseDelimitedWord = checkBox_useCaseForWord.isSelected();
    boolean cutCopyLine = checkBox_cutCopyLine.isSelected();
    boolean importsCopyPaste = checkBox_importsCopyPaste.isSelected();
    boolean indentCopyPaste = checkBox_indentCopyPaste.isSelected();
    boolean reformatCopyPaste = checkBox_reformatCopyPaste.isSelected();
    boolean escapeStringPaste = checkBox_escapeStringPaste.isSelected();
    
    options.setAutoIndent(autoIndent);
    options.setUseBlockOnSelection(useBlockOnSelection);
    options.setUseJumpScroll(useJumpScroll);
    options.setUseSmartHome(useSmartHome);
    options.setUseSmartEnd(useSmartEnd);
    options.setUseCaseDelimitedWord(useCaseDelimitedWord);
    options.setCutCopyLine(cutCopyLine);
    options.setImportsCopyPaste(importsCopyPaste);
    options.setIndentCopyPaste(indentCopyPaste);
    options.setReformatCopyPaste(reformatCopyPaste);
    options.setEscapeStringPaste(escapeStringPaste);
  }

  
  /**
   * Must run before loadSettingsFrom, saveSettingsTo, onEntry or onExit, since those dereference
   * the widget fields created here. The order of the add calls sets the on-screen order, which
   * differs from the field order: smart Home and End come before jump scroll.
   */
  private void initializeComponent() {
	  
	  String startLabel = oracle.dbtools.raptor.Messages.getString("EditorOptionsPanel.1");
	  checkBox_autopinEditors = new JCheckBox();
	    ResourceUtils.resButton(checkBox_autopinEditors,startLabel);

	    maxOpenEditors = new WholeNumberField(3);
	    maxOpenEditors.setHorizontalAlignment(SwingConstants.RIGHT);
	  
	  String endLabel = oracle.dbtools.raptor.Messages.getString("EditorOptionsPanel.2");
	  maxEditorsLabel = new JLabel(PreferencesArb.getString("ARRAYFETCHSIZE"));
	  // Associates maxEditorsLabel with the maxOpenEditors field, using the endLabel text.
	  ResourceUtils.resLabel(maxEditorsLabel, maxOpenEditors, endLabel);
	  
	    // listener to enable/disable the open editors config item
	  checkBox_autopinEditors.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent e) {
	      maxOpenEditors.setEnabled(checkBox_autopinEditors.isSelected());
	      maxEditorsLabel.setEnabled(checkBox_autopinEditors.isSelected());
	    }});

	  checkBox_readOnlyEditors = new JCheckBox();
	    ResourceUtils.resButton(checkBox_readOnlyEditors, 
	                            oracle.dbtools.raptor.Messages.getString("EditorOptionsPanel.3"));
	  
	  checkBox_linkDbAndFileSources = new JCheckBox();
      ResourceUtils.resButton(checkBox_linkDbAndFileSources, 
	                          oracle.dbtools.raptor.Messages.getString("EditorOptionsPanel.linkDbAndFileSources"));
	  
	  String autoIndentLabel = OptionsArb.getString(2);
	  checkBox_autoIndent = new JCheckBox();
	  ResourceUtils.resButton(checkBox_autoIndent, autoIndentLabel);
	  
      String useBos = OptionsArb.getString(3);
      checkBox_useBlockOnSelection = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_useBlockOnSelection, useBos);

  	  String useJumpScrollItemText = OptionsArb.getString(4);
      checkBox_useJumpScroll = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_useJumpScroll, useJumpScrollItemText);

  	  String useSmartHomeItemText = OptionsArb.getString(5);
      checkBox_useSmartHome = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_useSmartHome, useSmartHomeItemText);

  	  String useSmartEndItemText = OptionsArb.getString(6);
      checkBox_useSmartEnd = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_useSmartEnd, useSmartEndItemText);

  	  String useCaseForWordItemText = OptionsArb.getString(7);
      checkBox_useCaseForWord = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_useCaseForWord, useCaseForWordItemText); 

  	  String cutCopyLineItemText = OptionsArb.getString(8);
      checkBox_cutCopyLine = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_cutCopyLine, cutCopyLineItemText);

      String smartCpItemText = OptionsArb.getString(9);
      checkBox_importsCopyPaste = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_importsCopyPaste, smartCpItemText);

      String indentCpItemText = OptionsArb.getString(10);
      checkBox_indentCopyPaste = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_indentCopyPaste, indentCpItemText);

      String reformatCpItemText = OptionsArb.getString(11);
      checkBox_reformatCopyPaste = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_reformatCopyPaste, reformatCpItemText);

      String escapeStringPasteItemText = OptionsArb.getString(12);
      checkBox_escapeStringPaste = new javax.swing.JCheckBox();
      ResourceUtils.resButton(checkBox_escapeStringPaste, escapeStringPasteItemText);
      
      
	  // il gives 5-pixel left and right margins; labelAutoPin indents the count label further
	  // right than the checkbox above it and adds a small bottom gap; zero lets the nested panel
	  // sit flush.
	  Insets il = new Insets(0, 5, 0, 5);
	  Insets labelAutoPin = new Insets(0, 23, 2, 5);
	  Insets zero = new Insets(0, 0, 0, 0);
	  
	  // Nested grid holding the auto-pin checkbox across two columns in its row 0, with the label
	  // and count field side by side in row 1.
	  JPanel enablePanel = new JPanel(new GridBagLayout());
	  
	  GridBagConstraints gbc = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
	  enablePanel.add(checkBox_autopinEditors, gbc);
	  
	  
	  gbc = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, labelAutoPin, 0, 0);
	  enablePanel.add(maxEditorsLabel, gbc);
	  
	  gbc = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
	  enablePanel.add(maxOpenEditors, gbc);
	  
	  // Each add uses row++, so rows stay consecutive even when the reformat box is skipped.
	  // Example: enablePanel takes row 0, read-only 1, link 2, and so on down to indent copy-paste
	  // at 11; when not Raptor, reformat takes 12, escape-string 13 and the glue 14, otherwise
	  // escape-string takes 12 and the glue 13.
	  int row = 0;
	  gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, zero, 0, 0);
	  // HORIZONTAL fill with weightx 1.0 stretches the nested panel across the page width.
	  add(enablePanel, gbc);

	  gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
	  add(checkBox_readOnlyEditors, gbc);
	  
	  gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
	  add(checkBox_linkDbAndFileSources, gbc);

      
      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
              GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
  	  add(checkBox_autoIndent, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
                                   GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_useBlockOnSelection, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_useSmartHome, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_useSmartEnd, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_useJumpScroll, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_useCaseForWord, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_cutCopyLine, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_importsCopyPaste, gbc);

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_indentCopyPaste,gbc);

      // The reformat option is not shown for Raptor
      if ( !Product.isRaptor() )
      {
        gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
        add(checkBox_reformatCopyPaste,gbc);
      }

      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.NONE, il, 0, 0);
      add(checkBox_escapeStringPaste,gbc);

      
      // The only row with weighty 1.0 and BOTH fill, so this glue absorbs all spare height and
      // keeps the rows above packed at the top.
      gbc = new GridBagConstraints(0, row++, 1, 1, 1.0, 1.0, 
    		  GridBagConstraints.WEST, GridBagConstraints.BOTH, il, 0, 0);
      add(Box.createVerticalGlue(),gbc);
  }
}
