/*
 * Shows a preferences panel for NLS session settings and moves them between its Swing widgets and
 * a DBConfig taken from the traversal context. The settings are language, territory, sort,
 * comparison mode, date language, three date and time format masks, separators, local and ISO
 * currency, and length semantics. The constructor fills the choice arrays from OraLocaleInfo and
 * fixed values, then calls init to build the grid and attach the listeners. onEntry loads stored
 * values into the widgets, and onExit parses the three masks first and only then writes every
 * value back. A skip checkbox disables the other controls, and a defaults button refills them from
 * locale data for the chosen language and territory.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import oracle.bali.share.nls.StringUtils;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.i18n.text.OraTerritory;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.util.ModelUtil;

/**
 * NLS Settings UI.
 */
public class NLSInfo extends DefaultTraversablePanel
  {
  /**
   * Fixed serialization id, needed because the panel is Serializable through its Swing
   * superclasses.
   */
  private static final long serialVersionUID = 1L;
  // LANG
  private JComboBox           m_cmbLang = new JComboBox();
  /**
   * Language names from OraLocaleInfo, read once in the constructor and wrapped in a new combo
   * model on every onEntry.
   */
  private String[]            m_lang;
  /**
   * Territory combo; the defaults button reads its selection together with the language to look up
   * locale data.
   */
  private JComboBox           m_cmbTerr = new JComboBox();
  /**
   * Territory names; the ISO currency list comes from the same call, so the defaults button can
   * select the territory string in that combo.
   */
  private String[]            m_terr;
  /**
   * Sort combo, whose selection the defaults button replaces with BINARY or with the locale's
   * linguistic sort.
   */
  private JComboBox           m_cmbSort = new JComboBox();
  /**
   * Sort choices, built in the constructor: BINARY and BINARY_CI first, then the linguistic sorts
   * from OraLocaleInfo.
   */
  private String[]            m_sort;
  private JComboBox           m_cmbNlsComp = new JComboBox();
  /**
   * Fixed comparison modes BINARY, ANSI and LINGUISTIC; the defaults button always selects BINARY.
   */
  private String[]            m_nlsComp;
  private JComboBox           m_cmbDateLang = new JComboBox();
  /**
   * Same language list as m_lang, which lets the defaults button copy the chosen language straight
   * into the date-language combo.
   */
  private String[]            m_dateLang;
  /**
   * The three format fields hold masks that checkFormatMasks parses before onExit stores anything.
   */
  private JTextField            m_fldDateFormat = new JTextField();
  private JTextField            m_fldTsFormat = new JTextField();
  private JTextField            m_fldTsTzFormat = new JTextField();
  /**
   * Separator and local currency fields are free text: they are trimmed on save but never checked.
   */
  private JTextField            m_fldDecSep = new JTextField();
  private JTextField            m_fldGrpSep = new JTextField();
  private JTextField            m_fldCurrency       = new JTextField();
  private JComboBox           m_cmbIsoCur = new JComboBox();
  /**
   * Territory names, used as the ISO currency choices.
   */
  private String[]            m_isoCur;
  private JComboBox           m_cmbLen = new JComboBox();
  /**
   * Created only inside init, so it is null until the constructor has called init;
   * enableNLSWidgets touches it and so cannot run any earlier.
   */
  private JButton             m_cmbDef;
  /**
   * Fixed length semantics BYTE and CHAR; the defaults button selects BYTE.
   */
  private String[]            m_len;
  /**
   * Its selection drives enableNLSWidgets and is stored under NLS_SKIP; its mnemonic is set later
   * in init from the same message.
   */
  private JCheckBox           m_skipNLS   = new JCheckBox(StringUtils.stripMnemonic(Messages.getString("NLSInfo.36"))); //$NON-NLS-1$
  
  /**
   * Enable or disable the nls fields based on whether skipNLS is set or not.
   * @param enabled 
   */
  private void enableNLSWidgets(boolean enabled)
    {
    // Every NLS control, the defaults button included, follows the flag, but the skip checkbox
    // itself stays enabled so the user can clear it again.
    this.m_cmbLang.setEnabled(enabled);
    this.m_cmbTerr.setEnabled(enabled);
    this.m_cmbSort.setEnabled(enabled);
    this.m_cmbNlsComp.setEnabled(enabled);
    this.m_cmbDateLang.setEnabled(enabled);
    this.m_fldDateFormat.setEnabled(enabled);
    this.m_fldTsFormat.setEnabled(enabled);
    this.m_fldTsTzFormat.setEnabled(enabled);
    this.m_fldDecSep.setEnabled(enabled);
    this.m_fldGrpSep.setEnabled(enabled);
    this.m_fldCurrency.setEnabled(enabled);
    this.m_cmbIsoCur.setEnabled(enabled);
    this.m_cmbLen.setEnabled(enabled);
    this.m_cmbDef.setEnabled(enabled);
    }
  
  /**
   * Order matters here: the choice arrays come first, and then init creates the layout and the
   * button that enableNLSWidgets needs.
   */
  public NLSInfo()
    {
    super();
      // Ties the panel to its help topic for context help.
      setHelpID("f1_dbprefnlsinfo_html"); //$NON-NLS-1$
    // LANG
    this.m_lang = OraLocaleInfo.getAvailableLanguages();
    // TERR
    this.m_terr = OraLocaleInfo.getAvailableTerritories();
    // SORT
    
    String[] tmp = OraLocaleInfo.getAvailableLinguisticSorts();
    // Two extra slots sit in front of the linguistic sorts; with, say, 40 sorts the array has 42
    // entries and arraycopy fills indexes 2 to 41.
    this.m_sort = new String[tmp.length+2];
    m_sort[0] ="BINARY"; //$NON-NLS-1$
    m_sort[1] ="BINARY_CI"; //$NON-NLS-1$
    System.arraycopy(tmp, 0, m_sort, 2, tmp.length);
    // nls_comp
    this.m_nlsComp = new String[3];
    // These three strings are the only values the comparison combo can offer.
    m_nlsComp[0] ="BINARY"; //$NON-NLS-1$
    m_nlsComp[1] ="ANSI"; //$NON-NLS-1$
    m_nlsComp[2] ="LINGUISTIC"; //$NON-NLS-1$
    // date_lang
    this.m_dateLang = OraLocaleInfo.getAvailableLanguages();
    // iso_curr
    this.m_isoCur = OraLocaleInfo.getAvailableTerritories();
    // Length Semantics
    this.m_len = new String[2];
    // BYTE comes first, so with a fresh model it is the selection whenever the stored value is not
    // in the list.
    m_len[0] ="BYTE"; //$NON-NLS-1$
    m_len[1] ="CHAR"; //$NON-NLS-1$
    
    // Runs once from here; each call would add another full set of components and listeners.
    init();
    
    }
  
  /**
   * A mask counts as valid when OraSimpleDateFormat accepts it with the default locale info.
   */
  private boolean validMask(String mask)
    {
    try
      {
      // The formatter is built only to test the mask and is then discarded.
      new OraSimpleDateFormat(mask, OraLocaleInfo.getDefault());
      return true;
      }
    catch (ParseException e)
      {
      // Only ParseException marks a mask invalid; any other exception from the constructor reaches
      // the caller.
      return false;
      }
    }
  
  /**
   * Runs each time the panel is shown, copying stored values into the widgets; nothing is saved
   * here.
   */
  public void onEntry(TraversableContext context)
    {
    // onEntry and onExit both fetch DBConfig from the context, so they read and write the same
    // settings.
    DBConfig dbcfg = DBConfig.getInstance(context);
    
    // LANG
    m_skipNLS.setSelected(dbcfg.getBoolean("NLS_SKIP")); //$NON-NLS-1$
    // A DefaultComboBoxModel built from a non-empty array starts with its first entry selected.
    m_cmbLang.setModel(new DefaultComboBoxModel<Object>(m_lang));
    // On a non-editable JComboBox a value that is not in the list leaves the selection unchanged,
    // so an unknown stored language shows the first language instead.
    m_cmbLang.setSelectedItem(dbcfg.getString("NLS_LANG")); //$NON-NLS-1$
    // TERR
    m_cmbTerr.setModel(new DefaultComboBoxModel<Object>(m_terr));
    // The same list lookup applies, so an unmatched territory leaves the first territory selected.
    m_cmbTerr.setSelectedItem(dbcfg.getString("NLS_TERR")); //$NON-NLS-1$
    // SORT
    m_cmbSort.setModel(new DefaultComboBoxModel<Object>(m_sort));
    // Only names present in m_sort are selected; anything else keeps BINARY, the first entry.
    m_cmbSort.setSelectedItem(dbcfg.getString("NLS_SORT")); //$NON-NLS-1$
    // nls_comp
    m_cmbNlsComp.setModel(new DefaultComboBoxModel<Object>(m_nlsComp));
    m_cmbNlsComp.setSelectedItem(dbcfg.getString("NLS_COMP")); //$NON-NLS-1$
    // date_lang
    m_cmbDateLang.setModel(new DefaultComboBoxModel<Object>(m_dateLang));
    m_cmbDateLang.setSelectedItem(dbcfg.getString("NLS_DATE_LANG")); //$NON-NLS-1$
    // date format
    m_fldDateFormat.setText(dbcfg.getString("NLS_DATE_FORM")); //$NON-NLS-1$
    // timestamp format
    m_fldTsFormat.setText(dbcfg.getString("NLS_TS_FORM")); //$NON-NLS-1$
    // timestamp with timezone format
    m_fldTsTzFormat.setText(dbcfg.getString("NLS_TS_TZ_FORM")); //$NON-NLS-1$
    // decimal separator
    m_fldDecSep.setText(dbcfg.getString("NLS_DEC_SEP")); //$NON-NLS-1$
    // group separator
    m_fldGrpSep.setText(dbcfg.getString("NLS_GRP_SEP")); //$NON-NLS-1$
    // currency - local
    m_fldCurrency.setText(dbcfg.getString("NLS_CURR")); //$NON-NLS-1$
    // currency - international
    m_cmbIsoCur.setModel(new DefaultComboBoxModel<Object>(m_isoCur));
    // The stored ISO currency is matched against territory names, because m_isoCur holds
    // territories.
    m_cmbIsoCur.setSelectedItem(dbcfg.getString("NLS_ISO_CURR")); //$NON-NLS-1$
    // Length Semantics
    m_cmbLen.setModel(new DefaultComboBoxModel<Object>(m_len));
    m_cmbLen.setSelectedItem(dbcfg.getString("NLS_LENGTH")); //$NON-NLS-1$
    // setSelected above fires no ActionEvent, so the skip listener never runs during loading; this
    // call brings the enabled state in line with the stored flag.
    enableNLSWidgets(!dbcfg.getBoolean("NLS_SKIP")); //$NON-NLS-1$
    }
  
  /**
   * Writes the panel back to DBConfig, but only after all three masks have passed.
   */
  public void onExit(TraversableContext context) throws TraversalException
    {
    // If any mask fails, checkFormatMasks throws TraversalException and the method exits before
    // the first put, so DBConfig keeps all its previous values.
    checkFormatMasks();
  
    DBConfig dbcfg = DBConfig.getInstance(context);
    
    // Values are written even while the skip box is checked; disabled widgets still hold their
    // contents, and those contents are saved.
    dbcfg.putBoolean("NLS_SKIP", m_skipNLS.isSelected()); //$NON-NLS-1$
    // The casts hold because every combo model is built from a String array.
    dbcfg.putString("NLS_LANG", (String) m_cmbLang.getSelectedItem()); //$NON-NLS-1$
    // TERR
    dbcfg.putString("NLS_TERR", (String)m_cmbTerr.getSelectedItem()); //$NON-NLS-1$
    // SORT
    dbcfg.putString("NLS_SORT", (String)m_cmbSort.getSelectedItem()); //$NON-NLS-1$
    // nls_comp
    dbcfg.putString("NLS_COMP", (String)m_cmbNlsComp.getSelectedItem()); //$NON-NLS-1$
    // date_lang
    dbcfg.putString("NLS_DATE_LANG", (String)m_cmbDateLang.getSelectedItem()); //$NON-NLS-1$
  
    // date format
    dbcfg.putString("NLS_DATE_FORM", getValue(m_fldDateFormat)); //$NON-NLS-1$
   
    // timestamp format
    dbcfg.putString("NLS_TS_FORM", getValue(m_fldTsFormat)); //$NON-NLS-1$
    // timestamp with timezone format
    dbcfg.putString("NLS_TS_TZ_FORM", getValue(m_fldTsTzFormat)); //$NON-NLS-1$
    // decimal separator
    dbcfg.putString("NLS_DEC_SEP", getValue(m_fldDecSep)); //$NON-NLS-1$
    // group separator
    dbcfg.putString("NLS_GRP_SEP", getValue(m_fldGrpSep)); //$NON-NLS-1$
    // currency - local
    dbcfg.putString("NLS_CURR", getValue(m_fldCurrency)); //$NON-NLS-1$
    // currency - international
    dbcfg.putString("NLS_ISO_CURR", (String)m_cmbIsoCur.getSelectedItem()); //$NON-NLS-1$
    // Length Semantics
    dbcfg.putString("NLS_LENGTH", (String)m_cmbLen.getSelectedItem()); //$NON-NLS-1$
  
    }
  
  /**
   * Trims leading and trailing whitespace, so the masks that are saved are the same strings
   * checkFormatMasks parsed.
   */
  private String getValue(JTextComponent component)
    {
    return component.getText().trim();
    }
  
  /**
   * Joins the names of the failing masks, separated by commas, in the fixed order date, timestamp,
   * timestamp with time zone, and throws them as a single TraversalException.
   */
  private void checkFormatMasks() throws TraversalException
    {
    // All three masks are parsed before any message is built, so one error names every bad mask at
    // once.
    boolean dateMaskValid = validMask(getValue(m_fldDateFormat)); 
    boolean tsMaskValid = validMask(getValue( m_fldTsFormat));
    boolean tstzMaskValid = validMask(getValue(m_fldTsTzFormat));
    
    String valueInvalid = ""; //$NON-NLS-1$
    // countInvalid only decides whether a comma goes before the next name; the last branch adds
    // nothing after itself, so it leaves the count alone.
    int countInvalid = 0;
    if (!dateMaskValid)
      {
      valueInvalid += Messages.getString("NLSInfo.10"); //$NON-NLS-1$
      countInvalid += 1;
      }
    if (!tsMaskValid)
      {
      // Example: if only the timestamp mask fails, the count is 0 here and no comma is added; if
      // the date mask also failed, the text becomes the date message, a comma, then the timestamp
      // message.
      if (countInvalid > 0)
        {
        valueInvalid += ","; //$NON-NLS-1$
        }
      valueInvalid += Messages.getString("NLSInfo.12"); //$NON-NLS-1$
      countInvalid += 1;
      }
    if (!tstzMaskValid)
      {
      if (countInvalid > 0)
        {
        valueInvalid += ","; //$NON-NLS-1$
        }
      valueInvalid += Messages.getString("NLSInfo.14"); //$NON-NLS-1$
      }
  
    // The assembled text, not the count, decides whether to throw.
    if (ModelUtil.hasLength(valueInvalid))
      {
      // Another message is appended after the list of names, and a second message string goes in
      // as the exception's other argument.
      throw new TraversalException(valueInvalid + Messages.getString("NLSInfo.15"), //$NON-NLS-1$
                                   Messages.getString("NLSInfo.16")); //$NON-NLS-1$
      }
    }
  
  /**
   * Builds the panel's controls and layout.
   */
  public void init()
    {
    // Checked disables every NLS control and cleared enables them again; this handles user clicks
    // only, while onEntry sets the initial state itself.
    m_skipNLS.addActionListener(new ActionListener()
                                  {
                                    public void actionPerformed(ActionEvent e)
                                      {
                                      if (m_skipNLS.isSelected())
                                        {
                                        enableNLSWidgets(false);
                                        }
                                      else
                                        {
                                          enableNLSWidgets(true);
                                        }      
                                      }
                                  });
    // The checkbox text was stripped of its mnemonic marker when the field was created; here the
    // same message supplies its mnemonic key.
    m_skipNLS.setMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.36"))); //$NON-NLS-1$
    // Two columns: labels sit right-aligned in column 0, and controls sit left-aligned in column
    // 1, filling horizontally.
    this.setLayout(new GridBagLayout());

    //LANG
    JLabel labelLang = new JLabel();
    // Each label takes both its text and its mnemonic from one message and is linked by
    // setLabelFor, so pressing the mnemonic moves focus to the control beside it.
    labelLang.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.18"))); //$NON-NLS-1$
    labelLang.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.18")));
    labelLang.setLabelFor(m_cmbLang);
    GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
    gridBagConstraints20.weighty = 0.0;
    // Every cell uses insets of 8 above and 5 on the left, which spaces the rows evenly.
    gridBagConstraints20.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints20.anchor = GridBagConstraints.EAST;
    // Row indexes run 0, 5, 10, 12, 15, then by fives up to 60; GridBagLayout uses only their
    // order, and empty rows take no space, so a new row can go in a gap without renumbering.
    gridBagConstraints20.gridy = 0;
    gridBagConstraints20.gridx = 0;
    add(labelLang, gridBagConstraints20);

    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
    // All cells except the two fillers at the end keep zero weight, so the controls keep their
    // preferred sizes.
    gridBagConstraints21.weightx = 0.0;
    gridBagConstraints21.anchor = GridBagConstraints.WEST;
    gridBagConstraints21.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints21.gridy = 0;
    gridBagConstraints21.gridx = 1;
    add(m_cmbLang, gridBagConstraints21);

    //TERR
    JLabel labelTerr = new JLabel();
    labelTerr.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.19"))); //$NON-NLS-1$
    labelTerr.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.19")));
    labelTerr.setLabelFor(m_cmbTerr);
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints6.anchor = GridBagConstraints.EAST;
    gridBagConstraints6.gridy = 5;
    gridBagConstraints6.gridx = 0;
    add(labelTerr, gridBagConstraints6);

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    gridBagConstraints7.gridy = 5;
    gridBagConstraints7.gridx = 1;
    add(m_cmbTerr, gridBagConstraints7);

    //SORT
    JLabel labelSort = new JLabel();
    labelSort.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.25"))); //$NON-NLS-1$
    labelSort.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.25")));
    labelSort.setLabelFor(m_cmbSort);
    GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
    gridBagConstraints30.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints30.anchor = GridBagConstraints.EAST;
    gridBagConstraints30.gridy = 10;
    gridBagConstraints30.gridx = 0;
    add(labelSort, gridBagConstraints30);

    GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
    gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints31.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints31.anchor = GridBagConstraints.WEST;
    gridBagConstraints31.gridy = 10;
    gridBagConstraints31.gridx = 1;
    add(m_cmbSort, gridBagConstraints31);

    //nls_comp
    JLabel labelNlsComp = new JLabel();
    labelNlsComp.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.26"))); //$NON-NLS-1$
    labelNlsComp.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.26")));
    labelNlsComp.setLabelFor(m_cmbNlsComp);
    GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
    gridBagConstraints42.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints42.anchor = GridBagConstraints.EAST;
    // Row 12 places the comparison-mode row between the sort row at 10 and the date-language row
    // at 15.
    gridBagConstraints42.gridy = 12;
    gridBagConstraints42.gridx = 0;
    add(labelNlsComp, gridBagConstraints42);

    GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
    gridBagConstraints43.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints43.anchor = GridBagConstraints.WEST;
    gridBagConstraints43.gridy = 12;
    gridBagConstraints43.gridx = 1;
    gridBagConstraints43.insets = new Insets(8, 5, 0, 0);
    add(m_cmbNlsComp, gridBagConstraints43);

    //date lang
    JLabel labelDateLang = new JLabel();
    labelDateLang.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.27"))); //$NON-NLS-1$
    labelDateLang.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.27")));
    labelDateLang.setLabelFor(m_cmbDateLang);
    GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
    gridBagConstraints24.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints24.anchor = GridBagConstraints.EAST;
    gridBagConstraints24.gridy = 15;
    gridBagConstraints24.gridx = 0;
    add(labelDateLang, gridBagConstraints24);

    GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
    gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints25.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints25.anchor = GridBagConstraints.WEST;
    gridBagConstraints25.gridy = 15;
    gridBagConstraints25.gridx = 1;
    add(m_cmbDateLang, gridBagConstraints25);

    //DATE FORMAT MASK
    JLabel labelDateFormat = new JLabel();
    labelDateFormat.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.28"))); //$NON-NLS-1$
    labelDateFormat.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.28")));
    labelDateFormat.setLabelFor(m_fldDateFormat);
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints8.anchor = GridBagConstraints.EAST;
    // The three mask fields take rows 20, 25 and 30, and checkFormatMasks names them in that same
    // order.
    gridBagConstraints8.gridy = 20;
    gridBagConstraints8.gridx = 0;
    add(labelDateFormat, gridBagConstraints8);

    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints9.anchor = GridBagConstraints.WEST;
    gridBagConstraints9.gridy = 20;
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.insets = new Insets(8, 5, 0, 0);
    add(m_fldDateFormat, gridBagConstraints9);

    //TIMESTAMP FORMAT
    JLabel labelTsFormat = new JLabel();
    labelTsFormat.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.29"))); //$NON-NLS-1$
    labelTsFormat.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.29")));
    labelTsFormat.setLabelFor(m_fldTsFormat);
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints12.anchor = GridBagConstraints.EAST;
    gridBagConstraints12.gridy = 25;
    gridBagConstraints12.gridx = 0;
    add(labelTsFormat, gridBagConstraints12);

    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints13.anchor = GridBagConstraints.WEST;
    gridBagConstraints13.gridy = 25;
    gridBagConstraints13.gridx = 1;
    gridBagConstraints13.insets = new Insets(8, 5, 0, 0);
    add(m_fldTsFormat, gridBagConstraints13);

    //TIMESTAMP WITH TIMEZONE FORMAT
    JLabel labelTsTzFormat = new JLabel();
    labelTsTzFormat.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.30"))); //$NON-NLS-1$
    labelTsTzFormat.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.30")));
    labelTsTzFormat.setLabelFor(m_fldTsTzFormat);
    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints18.anchor = GridBagConstraints.EAST;
    gridBagConstraints18.gridy = 30;
    gridBagConstraints18.gridx = 0;
    add(labelTsTzFormat, gridBagConstraints18);

    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints19.anchor = GridBagConstraints.WEST;
    gridBagConstraints19.gridy = 30;
    gridBagConstraints19.gridx = 1;
    add(m_fldTsTzFormat, gridBagConstraints19);

   //DECIMAL SEPARATOR
    JLabel labelDecSep = new JLabel();
    labelDecSep.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.31"))); //$NON-NLS-1$
    labelDecSep.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.31")));
    labelDecSep.setLabelFor(m_fldDecSep);
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints14.anchor = GridBagConstraints.EAST;
    gridBagConstraints14.gridy = 35;
    gridBagConstraints14.gridx = 0;
    add(labelDecSep, gridBagConstraints14);

    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints15.anchor = GridBagConstraints.WEST;
    gridBagConstraints15.gridy = 35;
    gridBagConstraints15.gridx = 1;
    add(m_fldDecSep, gridBagConstraints15);

    //GROUP SEPARATOR
    JLabel labelGrpSep = new JLabel();
    labelGrpSep.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.32"))); //$NON-NLS-1$
    labelGrpSep.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.32")));
    labelGrpSep.setLabelFor(m_fldGrpSep);
    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints16.anchor = GridBagConstraints.EAST;
    gridBagConstraints16.gridy = 40;
    gridBagConstraints16.gridx = 0;
    add(labelGrpSep, gridBagConstraints16);

    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints17.anchor = GridBagConstraints.WEST;
    gridBagConstraints17.gridy = 40;
    gridBagConstraints17.gridx = 1;
    add(m_fldGrpSep, gridBagConstraints17);

    //LOCAL CURRENCY
    JLabel labelCurrency = new JLabel();
    labelCurrency.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.33"))); //$NON-NLS-1$
    labelCurrency.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.33")));
    labelCurrency.setLabelFor(m_fldCurrency);
    GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
    gridBagConstraints38.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints38.anchor = GridBagConstraints.EAST;
    gridBagConstraints38.gridy = 45;
    gridBagConstraints38.gridx = 0;
    add(labelCurrency, gridBagConstraints38);

    GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
    gridBagConstraints39.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints39.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints39.anchor = GridBagConstraints.WEST;
    gridBagConstraints39.gridy = 45;
    gridBagConstraints39.gridx = 1;
    add(m_fldCurrency, gridBagConstraints39);

    // Currency - Intl
    JLabel labelIsoCur = new JLabel();
    labelIsoCur.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.34"))); //$NON-NLS-1$
    labelIsoCur.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.34")));
    labelIsoCur.setLabelFor(m_cmbIsoCur);
    GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
    gridBagConstraints32.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints32.anchor = GridBagConstraints.EAST;
    gridBagConstraints32.gridy = 50;
    gridBagConstraints32.gridx = 0;
    add(labelIsoCur, gridBagConstraints32);

    GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
    gridBagConstraints33.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints33.anchor = GridBagConstraints.WEST;
    gridBagConstraints33.gridy = 50;
    gridBagConstraints33.gridx = 1;
    gridBagConstraints33.insets = new Insets(8, 5, 0, 0);
    add(m_cmbIsoCur, gridBagConstraints33);

    //LENGTH SEMANTICS
    JLabel labelLen = new JLabel();
    labelLen.setText(StringUtils.stripMnemonic(Messages.getString("NLSInfo.35"))); //$NON-NLS-1$
    labelLen.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.35")));
    labelLen.setLabelFor(m_cmbLen);
    GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
    gridBagConstraints36.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints36.anchor = GridBagConstraints.EAST;
    gridBagConstraints36.gridy = 55;
    gridBagConstraints36.gridx = 0;
    add(labelLen, gridBagConstraints36);

    GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
    gridBagConstraints37.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints37.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints37.anchor = GridBagConstraints.WEST;
    gridBagConstraints37.gridy = 55;
    gridBagConstraints37.gridx = 1;
    add(m_cmbLen, gridBagConstraints37);

    GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
    gridBagConstraints47.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints47.anchor = GridBagConstraints.EAST;
    gridBagConstraints47.gridy = 60;
    gridBagConstraints47.gridx = 0;
    // The skip checkbox sits in the label column, right-aligned, and shares row 60 with the
    // defaults button.
    add(m_skipNLS, gridBagConstraints47);

    // The button is created here, which is the earliest point where enableNLSWidgets can run
    // without meeting a null.
    m_cmbDef = new JButton(StringUtils.stripMnemonic(Messages.getString("NLSInfo.20"))); //$NON-NLS-1$
    m_cmbDef.setMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("NLSInfo.20")));
    GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
    gridBagConstraints23.insets = new Insets(8, 5, 0, 0);
    // Fill NONE keeps the button at its preferred width instead of stretching it like the combos.
    gridBagConstraints23.fill = GridBagConstraints.NONE;
    gridBagConstraints23.anchor = GridBagConstraints.WEST;
    gridBagConstraints23.gridy = 60;
    gridBagConstraints23.gridx = 1;
    add(m_cmbDef, gridBagConstraints23);
    m_cmbDef.addActionListener(new ActionListener()
                                 {
                                   public void actionPerformed(ActionEvent e)
                                     {
                                     // Both lookups take the display strings of the current
                                     // language and territory selections; the panel then fills in
                                     // the matching locale and territory settings, leaving the
                                     // language, territory and skip flag as they are.
                                     OraLocaleInfo li = OraLocaleInfo.getInstance(m_cmbLang.getSelectedItem().toString(),m_cmbTerr.getSelectedItem().toString());
                                     OraTerritory lt = OraTerritory.getInstance(m_cmbLang.getSelectedItem().toString(),m_cmbTerr.getSelectedItem().toString());
                                     //SORT
                                     if (li.getLinguisticSort().indexOf("BINARY")>-1) //$NON-NLS-1$
                                       {
                                       // Any sort name containing BINARY, BINARY_CI included,
                                       // becomes plain BINARY; any other name is selected as given
                                       // and changes nothing if it is not in m_sort.
                                       m_cmbSort.setSelectedItem("BINARY"); //$NON-NLS-1$
                                       }
                                     else
                                       {
                                       // This is reached only when the locale's sort name does not
                                       // contain BINARY.
                                       m_cmbSort.setSelectedItem(li.getLinguisticSort());
                                       }
                                     
                      
                                    //nls_comp
                                     m_cmbNlsComp.setSelectedItem("BINARY"); //$NON-NLS-1$
                                     
                                     //date lang
                                     m_cmbDateLang.setSelectedItem(m_cmbLang.getSelectedItem());
                                     
                                     //DATE FORMAT MASK
                                     m_fldDateFormat.setText(lt.getOracleDateFormatString());
                                     
                                     //TIMESTAMP FORMAT
                                     m_fldTsFormat.setText(lt.getNLSTimestampFormatString());

                                        
                                     //TIMESTAMP WITH TIMEZONE FORMAT
                                     m_fldTsTzFormat.setText(lt.getNLSTimestampAndTimezoneFormatString());
                     
                                     //DECIMAL SEPARATOR
                                     m_fldDecSep.setText(lt.getDecimalCharacter());
                                     
                                     //GROUP SEPARATOR
                                     m_fldGrpSep.setText(lt.getGroupSeparator());
                     
                                     //LOCAL CURRENCY
                                     m_fldCurrency.setText(lt.getLocalCurrencySymbol());
                                     
                                     // International currency
                                     m_cmbIsoCur.setSelectedItem(m_cmbTerr.getSelectedItem().toString());
                                     
                                     //LENGTH SEMANTICS
                                     m_cmbLen.setSelectedItem("BYTE"); //$NON-NLS-1$
                                     }
                                 });
    // Without any weight GridBagLayout would centre the grid in the panel; these two empty labels
    // carry the only non-zero weights, so they absorb the extra space.
    JLabel filler = new JLabel();
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints10.weighty = 1.0D;
    gridBagConstraints10.weightx = 1.0D;
    gridBagConstraints10.gridwidth = 2;
    // Row 100 lies below row 60, the last row in use, so extra height collects under the form.
    gridBagConstraints10.gridy = 100;
    gridBagConstraints10.gridx = 0;
    add(filler, gridBagConstraints10);
    // filler1 sits in column 2, to the right of the controls, and its weightx of 1 takes up extra
    // width.
    JLabel filler1 = new JLabel();
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.insets = new Insets(8, 5, 0, 0);
    gridBagConstraints11.weightx = 1.0D;
    gridBagConstraints11.weighty = 1.0D;
    // It spans seven rows downward from row 100, all below the form rows, so it never overlaps a
    // control.
    gridBagConstraints11.gridheight = 7;
    gridBagConstraints11.gridy = 100;
    gridBagConstraints11.gridx = 2;
    add(filler1, gridBagConstraints11);
    }
  }
