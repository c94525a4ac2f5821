/*
 * Builds and runs the editor's syntax-color preferences page. It has a scheme chooser, a list of
 * base styles and highlight styles, a card of controls for the selected entry, and a sample editor
 * that renders with the entries being edited. The panel edits private clones of the editor's style
 * and highlight registries: onEntry fills them from the stored SyntaxColorsOptions list, onExit
 * merges them back into that list, and the static applyOptions later copies a list into fresh
 * copies of the global registries and installs them. Named schemes live in one SyntaxSchemes
 * object kept in the IDE's DTCache under SCHEME_MAP_ID, which every panel instance and
 * applyOptions share. The panel is the listener for all its own controls, and the inUpdate flag
 * makes those handlers ignore events raised while the code itself is setting controls.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.CharArrayReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import oracle.bali.ewt.button.ButtonBar;
import oracle.dbtools.raptor.plsql.language.PLSQLLanguageModule;
import oracle.ide.Ide;
import oracle.ide.ceditor.options.FontSizeOptions;
import oracle.ide.ceditor.options.OptionsArb;
import oracle.ide.ceditor.options.S2Highlight;
import oracle.ide.ceditor.options.S2Style;
import oracle.ide.ceditor.options.SyntaxColorsOptions;
import oracle.ide.ceditor.options.SyntaxHighlight;
import oracle.ide.ceditor.options.SyntaxSchemes;
import oracle.ide.ceditor.options.SyntaxStyle;
import oracle.ide.config.DTCache;
import oracle.ide.controls.CustomColorChoice;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.controls.SortedListModel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.ToolTipProvider;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.UnderlinePainter;
import oracle.javatools.editor.language.AbstractDocumentRenderer;
import oracle.javatools.editor.language.AbstractLanguageSupport;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.DocumentRenderer;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.editor.language.LanguageSupport;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.language.StyledFragment;
import oracle.javatools.editor.language.StyledFragmentsList;
import oracle.javatools.util.Copyable;

/**
 * One instance listens to every control it creates: caret, tooltip, button, color-choice, combo
 * box, list, slider and apply events all come back here. Each handler tells the controls apart by
 * comparing the event source with the fields that hold them.
 */
public final class SyntaxColorsOptionsPanel
        extends DefaultTraversablePanel
        implements CaretListener, ToolTipProvider, ActionListener, PropertyChangeListener, ItemListener, ListSelectionListener,
        ChangeListener, ApplyListener
{

    /**
     * The order matters here: schemeMap must be filled before initializeComponent runs, because
     * createSchemeModel reads it to build the scheme combo box.
     */
    public SyntaxColorsOptionsPanel()
    {
        super();

        // For help

        this.setHelpID("f1_idedidesetsyntaxcolors_html");
        this.setLayout(new GridBagLayout());
        // The flag starts cleared so that listener callbacks fired during construction are handled
        // normally, except where a method sets it around its own control updates.
        inUpdate = false;

        // Get built-in/custom schemes from the DTCache.

        DTCache cache = Ide.getDTCache();
        // The scheme map comes from the IDE-wide cache first, so every panel created in a session
        // works on the same SyntaxSchemes object, and schemes saved or deleted in one panel are
        // seen by the next.
        schemeMap = (SyntaxSchemes)cache.getData(SCHEME_MAP_ID);
        if (schemeMap == null) {
            // Only the first panel to find the cache empty parses the default resource, and it
            // stores the result so later panels skip the parse.
            schemeMap = loadDefaultSchemes();
            cache.putData(SCHEME_MAP_ID, schemeMap);
        }

        // Build the UI.

        initializeComponent();
    }

    // Load the default XML file.

    private static SyntaxSchemes loadDefaultSchemes()
    {
        // A fresh empty set is returned if the resource is missing or fails to parse, because the
        // catch block swallows the error; callers therefore get an empty scheme map rather than
        // null.
        SyntaxSchemes schemes = new SyntaxSchemes();
        try {
            // The relative resource name is resolved against the package of the named options
            // class, not this class's package.
            URL url =
                oracle.ide.ceditor.options.SyntaxColorsOptionsPanel.class.getResource(DEFAULT_SCHEME_FILE);
            ((SyntaxSchemes)Object2Dom.newInstance().toObject(url)).copyTo(schemes);
        }
        catch (Exception exc) {
        }
        return schemes;
    }

    // Properties methods

    @Override
    public void onEntry(TraversableContext ctx)
    {
        // The stored style list is copied into the panel's registry clones, and the saved scheme
        // name is selected in the combo box.
        SyntaxColorsOptions opts = this.findOptions(ctx);
        this.loadSettingsFrom(opts);

        // The font family and size come from the separate font-size options in the same property
        // storage, so the samples match the editor's configured font.
        FontSizeOptions fsOpts =
            FontSizeOptions.getInstance(ctx.getPropertyStorage());
        String fontFamily = fsOpts.getFontFamily();
        int fontSize = fsOpts.getFontSize();
        this.editor_sampleText.setBaseFont(fontFamily, fontSize);

        // Both sample fields take the sample editor's resolved base font. updateStyleSample and
        // updateHighlightSample only change the style of whatever font the field already has, so
        // the family and size set here stay in place.
        Font font = this.editor_sampleText.getFontHelper().getBaseFont();
        this.field_styleSample.setFont(font);
        this.field_highlightSample.setFont(font);

        // Refresh the samples with the new font.
        this.updateStyleSample();
        // The two samples are redrawn after the font change because each one derives its font from
        // the field's current font.
        this.updateHighlightSample();
    }


    @Override
    public void onExit(TraversableContext ctx) throws TraversalException
    {
        // Leaving the page writes the edited registries back into the options object. Nothing is
        // installed into the editor until apply runs.
        SyntaxColorsOptions opts = this.findOptions(ctx);
        this.saveSettingsTo(opts);
    }


    private SyntaxColorsOptions findOptions(TraversableContext ctx)
    {
        // Each call fetches the options bound to the context's property storage, so onEntry,
        // onExit and apply all read and write the same storage for a given context.
        return SyntaxColorsOptions.getInstance(ctx.getPropertyStorage());
    }


    @Override
    public void apply(ApplyEvent ae)
    {
        // The apply event's source is cast to a TraversableContext, so this relies on the dialog
        // firing apply with its context as the source.
        TraversableContext ctx = (TraversableContext)ae.getSource();
        SyntaxColorsOptions opts = this.findOptions(ctx);
        this.applyOptions(opts);
    }


    @Override
    public void cancel(ApplyEvent ae)
    {
        // nothing to do.
    }


    /**
     * Works on clones of the editor's global registries and installs them only at the end, so the
     * editor sees the new styles all at once rather than one modification at a time. Two one-time
     * steps come first: seeding the list from the default scheme, and migrating old entry classes.
     */
    public static void applyOptions(SyntaxColorsOptions opts)
    {
        EditorProperties editorProps = EditorProperties.getProperties();

        // The clone keeps the registry's current entries, so styles absent from the options list
        // keep their present settings.
        StyleRegistry styleRegistry =
            (StyleRegistry)editorProps.getStyleRegistry().clone(); // copy at first
        HighlightRegistry highlightRegistry =
            (HighlightRegistry)editorProps.getHighlightRegistry().clone();

        // On the first run, load the default schemes and use a copy of
        // the default scheme as the style list.

        if (opts.getFirstTime()) {
            // The flag is cleared before the work, so this seeding runs only once per options
            // object. The default schemes are reloaded and replace whatever the cache held.
            opts.setFirstTime(false);
            DTCache cache = Ide.getDTCache();
            SyntaxSchemes schemes = loadDefaultSchemes();
            cache.putData(SCHEME_MAP_ID, schemes);
            List scheme = schemes.getScheme(DEFAULT_SCHEME);
            List c = new ArrayList();
            int n = scheme.size();
            for (int i = 0; i < n; i++) {
                // Each entry is copied with copyTo(null), so the options list does not share
                // objects with the cached scheme, and later edits to one leave the other alone.
                Copyable v = (Copyable)scheme.get(i);
                c.add( v.copyTo(null) );
            }
            opts.setStyleList(c);
            opts.setSelectedScheme(DEFAULT_SCHEME);
        }

        // If the style list has not yet been migrated to the new style
        // classes, do it now.

        if ( ! opts.getMigrated()) {
            // Migration runs once per options object. It converts the stored list and then every
            // cached custom scheme to the S2Style and S2Highlight classes.
            opts.setMigrated(true);

            // Migrate the options

            List styleList = opts.getStyleList();
            styleList = migrateStyleList(styleList);
            opts.setStyleList(styleList);

            // Migrate the custom schemes

            DTCache cache = Ide.getDTCache();
            SyntaxSchemes schemes = (SyntaxSchemes)cache.getData(SCHEME_MAP_ID);
            if (schemes != null) {
                // The migrated schemes go into a new SyntaxSchemes that replaces the cached one. A
                // null name array counts as zero schemes, so the cache then holds an empty set.
                SyntaxSchemes sch = new SyntaxSchemes();
                String[] names = schemes.getSchemeNames();
                int k = names != null ? names.length : 0;
                for (int i = 0; i < k; ++i) {
                    String name = names[i];
                    List list = schemes.getScheme(name);
                    list = migrateStyleList(list);
                    sch.putScheme(name, list);
                }
                cache.putData(SCHEME_MAP_ID, sch);
            }
        }

        // Apply the styles and highlights as specified in the list

        List styleList = opts.getStyleList();
        // Entries are applied in list order, so if a name appears twice the later entry wins.
        // Entries that are neither styles nor highlights are ignored, and unlike
        // copyStyleListToRegistries this loop does not skip base-lf-style.
        int numEntries = styleList.size();
        for (int i = 0; i < numEntries; i++) {
            Object o = styleList.get(i);
            if (o instanceof SyntaxStyle) {
                copySyntaxStyleToStyleRegistry((SyntaxStyle)o, styleRegistry);
            }
            else if (o instanceof SyntaxHighlight) {
                copySyntaxHighlightToHighlightRegistry((SyntaxHighlight)o, highlightRegistry);
            }
        }
        editorProps.setStyleRegistry(styleRegistry);
        editorProps.setHighlightRegistry(highlightRegistry);
    }

    /**
     * Returns a new list and leaves the input untouched. Highlights are copied into S2Highlight,
     * styles into S2Style, null entries are dropped and anything else is kept as the same object.
     * Example: [style a, null, highlight b] becomes a two-element list [S2Style copy of a,
     * S2Highlight copy of b].
     */
    private static List migrateStyleList(List list)
    {
        // Upgrade each of the styles to create a new list based on the
        // new style classes.

        int numEntries = list.size();
        List newList = new ArrayList(numEntries);

        for (int i = 0; i < numEntries; i++) {

            Copyable clone = (Copyable)list.get(i);
            if (clone != null) {

                // Highlights are tested before styles. An object that is both kinds is therefore
                // converted as a highlight.
                if (clone instanceof SyntaxHighlight) {
                    clone = (Copyable)clone.copyTo(new S2Highlight());
                }
                else if (clone instanceof SyntaxStyle) {
                    clone = (Copyable)clone.copyTo(new S2Style());
                }
                newList.add(clone);
            }
        }
        return newList;
    }

    void loadSettingsFrom(SyntaxColorsOptions opts)
    {
        // The list is written into the panel's own registry clones. The sample editor renders from
        // these same objects, so it reflects the loaded settings without further work.
        List styleList = opts.getStyleList();
        this.copyStyleListToRegistries(styleList, m_styleRegistry, highlightRegistry);

        String selectedScheme = opts.getSelectedScheme();

        // A missing scheme name means the settings match no named scheme, so the placeholder entry
        // is shown.
        if ( selectedScheme == null )
        {
            selectedScheme = SCHEME_CUSTOM;
        }

        // Selecting a named scheme here is not wrapped in an update guard. If the combo selection
        // actually changes, itemStateChanged runs and loads that scheme's list into the registries
        // as well.
        this.selectSchemeName(selectedScheme);
    }


    void saveSettingsTo(SyntaxColorsOptions opts)
    {
        // The stored list is updated in place. Entries matched by name are overwritten, new names
        // are appended, and list entries with no registry counterpart stay as they were.
        List styleList = opts.getStyleList();
        this.copyRegistriesToStyleList(m_styleRegistry, highlightRegistry, styleList);
        opts.setStyleList(styleList);
        // When the combo shows the placeholder, that single-space string is stored as the scheme
        // name. On the next load selectSchemeName recognises it and shows the placeholder again.
        opts.setSelectedScheme((String)comboBox_scheme.getSelectedItem());
    }


    /**
     * Applies each list entry to the registry of its kind by name. Null entries and the
     * base-lf-style entry are skipped, so the look-and-feel style kept in a registry is never
     * overwritten from a saved list.
     */
    private static void copyStyleListToRegistries(List styleList,
                                                  StyleRegistry styleRegistry,
                                                  HighlightRegistry highlightRegistry)
    {
        String S2_LOOK_AND_FEEL_STYLE = "base-lf-style";

        int numEntries = styleList.size();
        for (int i = 0; i < numEntries; i++)
        {
            Object o = styleList.get(i);

            if (o != null )
            {
                if (o instanceof SyntaxStyle)
                {
                    SyntaxStyle s = (SyntaxStyle) o;

                    if ( !s.getStyleName().equals(S2_LOOK_AND_FEEL_STYLE) )
                    {
                        copySyntaxStyleToStyleRegistry(s, styleRegistry);
                    }
                }
                else if (o instanceof SyntaxHighlight)
                {
                    copySyntaxHighlightToHighlightRegistry((SyntaxHighlight)o, highlightRegistry);
                }
            }
        }
    }


    /**
     * Turns the current registry contents into S2Style and S2Highlight entries and merges them
     * into styleList by name. Base styles skip nulls and base-lf-style; every highlight in the
     * iterator is written.
     */
    private static void copyRegistriesToStyleList(StyleRegistry styleRegistry,
                                                  HighlightRegistry highlightRegistry,
                                                  List styleList)
    {
        String S2_LOOK_AND_FEEL_STYLE = "base-lf-style";


        // copy the base styles to the list

        Iterator baseStuff = styleRegistry.getStyleIterator();
        while (baseStuff.hasNext())
        {
            BaseStyle bs = (BaseStyle) baseStuff.next();

            // Skipping base-lf-style here matches copyStyleListToRegistries, so that style neither
            // enters nor leaves a saved list through this panel.
            if ( bs != null && !bs.getName().equals(S2_LOOK_AND_FEEL_STYLE) )
            {
                SyntaxStyle s2s = new S2Style();
                copyBaseStyleToSyntaxStyle(bs, s2s);
                addSyntaxStyleToStyleList(s2s, styleList);
            }
        }


        Iterator hlStuff = highlightRegistry.getStyleIterator();
        while ( hlStuff.hasNext() )
        {
            HighlightStyle hls = (HighlightStyle) hlStuff.next();

            SyntaxHighlight s2hl = new S2Highlight();
            copyHighlightStyleToSyntaxHighlight(hls, s2hl);
            addSyntaxHighlightToStyleList(s2hl, styleList);
        }
    }


    private static void copyHighlightStyleToSyntaxHighlight(HighlightStyle hls,
                                                            SyntaxHighlight sh)
    {
        // get info about the style

        String name = hls.getName();
        Color foregroundColor = hls.getForegroundColor();
        Color backgroundColor = hls.getBackgroundColor();

        int priority = hls.getPriority();
        boolean enabled = hls.getEnabled();
        int fontStyle = hls.getFontStyle();
        UnderlinePainter painter = hls.getUnderlinePainter();
        // The painter object is stored as its index among the registry's predefined painters, the
        // same index the underline combo maps to in itemStateChanged.
        int painterType = HighlightRegistry.lookupPredefinedPainter(painter);
        Color underlineColor = hls.getUnderlineColor();

        // feed the style info to the syntax highlight

        sh.setStyleName(name);
        sh.setEnabled(enabled);
        sh.setPriority(priority);

        // A null color is stored as useFG false with RGB 0. The flag, not the RGB value, marks "no
        // color", and copySyntaxHighlightToHighlightRegistry turns a false flag back into null.
        boolean useFG = foregroundColor != null;
        int fgRGB = foregroundColor != null ? foregroundColor.getRGB() : 0;
        sh.setUseFG(useFG);
        sh.setForegroundRGB(fgRGB);

        boolean useBG = backgroundColor != null;
        int bgRGB = backgroundColor != null ? backgroundColor.getRGB() : 0;
        sh.setUseBG(useBG);
        sh.setBackgroundRGB(bgRGB);

        sh.setFontStyle(fontStyle);
        sh.setUnderlineStyle(painterType);
        // A null underline color is stored as 0, and the reverse copy turns 0 back into null.
        // Opaque black survives the round trip because Color.getRGB includes the alpha byte:
        // Color.BLACK gives 0xFF000000, not 0.
        sh.setUnderlineRGB(underlineColor != null ? underlineColor.getRGB() : 0);
    }


    private static void copyBaseStyleToSyntaxStyle(BaseStyle bs, SyntaxStyle ss)
    {
        // get info about the style

        String name = bs.getName();
        Color foregroundColor = bs.getForegroundColor();
        boolean ufgc = bs.getUsesParentForegroundColor();
        Color backgroundColor = bs.getBackgroundColor();
        boolean ubgc = bs.getUsesParentBackgroundColor();
        int fontStyle = bs.getFontStyle();
        boolean ufc = bs.getUsesParentFontStyle();

        // feed the style info to the syntax style

        ss.setStyleName(name);
        // Both colors are read without a null check, so this expects every base style in the
        // registry to carry a foreground and a background color.
        ss.setForegroundRGB(foregroundColor.getRGB());
        ss.setUseParentFG(ufgc);
        ss.setBackgroundRGB(backgroundColor.getRGB());
        ss.setUseParentBG(ubgc);
        ss.setFontStyle(fontStyle);
        ss.setUseParentFontStyle(ufc);
    }


    private static void copySyntaxHighlightToHighlightRegistry(SyntaxHighlight sh,
                                                               HighlightRegistry highlightRegistry)
    {
        // get highlight info

        String styleName = sh.getStyleName();
        // new Color(int) builds an opaque color, so any alpha stored in the RGB value is dropped.
        // An unset flag yields null, which the registry receives as "no color".
        Color foregroundColor = sh.getUseFG() ? new Color(sh.getForegroundRGB()) : null;
        Color backgroundColor = sh.getUseBG() ? new Color(sh.getBackgroundRGB()) : null;

        int priority = sh.getPriority();
        boolean enabled = sh.getEnabled();
        int fontStyle = sh.getFontStyle();
        int underline = sh.getUnderlineStyle();
        int ulRGB = sh.getUnderlineRGB();

        // modify the style

        highlightRegistry.modifyStyle(styleName, enabled, priority, foregroundColor, backgroundColor,
                                      fontStyle, underline, ulRGB == 0 ? null : new Color(ulRGB) );
    }


    private static void copySyntaxStyleToStyleRegistry(SyntaxStyle ss,
                                                       StyleRegistry styleRegistry)
    {
        // get style info

        String namedStyle = ss.getStyleName();
        // Colors are built even when the use-parent flags are set. The flags passed alongside them
        // tell the registry which values to follow.
        Color foregroundColor = new Color(ss.getForegroundRGB());
        boolean ufgc = ss.getUseParentFG();
        Color backgroundColor = new Color(ss.getBackgroundRGB());
        boolean ubgc = ss.getUseParentBG();
        int fontStyle = ss.getFontStyle();
        boolean ufs = ss.getUseParentFontStyle();

        // modify the style

        styleRegistry.modifyStyle(namedStyle, ufgc, foregroundColor, ubgc, backgroundColor, ufs, fontStyle);
    }


    private static void addSyntaxHighlightToStyleList(SyntaxHighlight sh, List styleList)
    {
        // Null is ignored. A new name is appended as the given object itself, while an existing
        // name has the new values copied onto the old entry, so the entry keeps its position and
        // identity in the list.
        if (sh == null) return;

        // look in the style list for this syntax highlight

        int i = findSyntaxHighlightInStyleList(sh, styleList);

        if (i == -1) {

            // new syntax highlight specified

            styleList.add(sh);
        }
        else {

            // replace the old syntax highlight with this one

            SyntaxHighlight oldSH = (SyntaxHighlight)styleList.get(i);
            sh.copyTo( oldSH );
        }
    }


    /**
     * Same merge rule as for highlights: a new name is appended, and an existing name has its
     * values copied onto the entry already in the list.
     */
    private static void addSyntaxStyleToStyleList(SyntaxStyle ss, List styleList)
    {
        if (ss == null) return;

        // look in the style list for this syntax style

        int i = findSyntaxStyleInStyleList(ss, styleList);

        if (i == -1) {

            // a new SyntaxStyle definition to add

            styleList.add(ss);
        }
        else {

            // replace the old SyntaxStyle def with this one

            SyntaxStyle oldSS = (SyntaxStyle)styleList.get(i);
            ss.copyTo( oldSS );
        }
    }


    /**
     * A linear scan that returns the index of the first highlight with the same style name, or -1.
     * Styles are skipped even if they share the name, so a style and a highlight with the same
     * name can both sit in one list.
     */
    private static int findSyntaxHighlightInStyleList(SyntaxHighlight sh, List styleList)
    {
        // look for the index of this syntax highlight

        String styleName = sh.getStyleName();
        int numEntries = styleList.size();
        for (int i = 0; i < numEntries; i++) {
            Object o = styleList.get(i);
            if (o instanceof SyntaxHighlight) {
                SyntaxHighlight s = (SyntaxHighlight)o;
                String name = s.getStyleName();
                if ( name.equals(styleName) ) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * The mirror of the highlight search: only SyntaxStyle entries are compared, and the first
     * name match wins.
     */
    private static int findSyntaxStyleInStyleList(SyntaxStyle ss, List styleList)
    {
        // look for the index of this syntax style

        String styleName = ss.getStyleName();
        int numEntries = styleList.size();
        for (int i = 0; i < numEntries; i++) {
            Object o = styleList.get(i);
            if (o instanceof SyntaxStyle) {
                SyntaxStyle s = (SyntaxStyle)o;
                String name = s.getStyleName();
                if ( name.equals(styleName) ) {
                    return i;
                }
            }
        }
        return -1;
    }


    // The functions used to setup the built-in/custom scheme model.


    private ComboBoxModel createSchemeModel()
    {
        // The array from getSchemeNames is sorted in place, case-insensitively. Example: "dark",
        // "Default", "Blue" become "Blue", "Default", "dark".
        String[] arr = schemeMap.getSchemeNames();
        Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
        return new NonNullableComboBoxModel(arr);
    }


    /** Add a scheme to the combo box */
    private void addSchemeName(String name)
    {
        // Do not do anything if name is already in the list.

        DefaultComboBoxModel model =
            (DefaultComboBoxModel)this.comboBox_scheme.getModel();
        // A name already present is not inserted again but is still selected below. Save As relies
        // on this when it overwrites an existing scheme.
        if ( model.getIndexOf(name) == -1 )
        {
            // Navigate through the list until reach the "before" position.

            int index = model.getSize();
            for (int i = 0; i < index; i++)
            {
                String str = (String)model.getElementAt(i);
                if ( !str.equals(SCHEME_CUSTOM) )
                {
                    if ( str.compareToIgnoreCase(name) > 0 )
                    {
                        index = i;
                        break;
                    }
                }
            }

            // Now insert the element.

            this.beginUIUpdate();
            // The guard keeps itemStateChanged from reacting if the insertion changes the combo's
            // selection.
            model.insertElementAt(name, index);
            this.endUIUpdate();
        }

        // Selecting the name also removes the placeholder entry, since the chosen settings now
        // match a named scheme.
        this.selectSchemeName(name);
    }


    private void selectSchemeName(String name)
    {
        // Verify that the name exists.

        DefaultComboBoxModel model =
            (DefaultComboBoxModel)this.comboBox_scheme.getModel();
        // Only a real name that is present in the combo is selected directly. The placeholder
        // string and unknown names fall through to the placeholder branch below.
        if ( (model.getIndexOf(name) != -1) && !SCHEME_CUSTOM.equals(name) )
        {
            // The name is selected before the placeholder is removed. Removing the currently
            // selected element would make the model move its selection to another element.
            this.comboBox_scheme.setSelectedItem(name);

            // Make sure there is no <custom> entry left.

            int index = model.getIndexOf(SCHEME_CUSTOM);
            if ( index != -1 )
            {
                this.beginUIUpdate();
                model.removeElementAt(index);
                this.endUIUpdate();
            }
            return;
        }

        // Not found, see if the <custom> item is in the combo box.

        if ( model.getIndexOf(SCHEME_CUSTOM) == -1 )
        {
            // The placeholder is kept at index 0 and inserted only when absent, so the combo never
            // holds it twice.
            this.beginUIUpdate();
            model.insertElementAt(SCHEME_CUSTOM, 0);
            this.endUIUpdate();
        }
        this.comboBox_scheme.setSelectedItem(SCHEME_CUSTOM);
    }


    /**
     * The placeholder is selected first, which inserts it if needed. The named entry is then
     * removed without it being the current selection.
     */
    private void deleteSchemeName(String name)
    {
        // If removing the selection, then set the selection to <custom>

        this.selectSchemeName(SCHEME_CUSTOM);

        // See if the name is in the list.

        DefaultComboBoxModel model =
            (DefaultComboBoxModel)this.comboBox_scheme.getModel();
        int index = model.getIndexOf(name);
        if ( index != -1 )
        {
            this.beginUIUpdate();
            model.removeElementAt(index);
            this.endUIUpdate();
        }
    }


    /** Show simple warning dialog */
    private void showErrorDialog(String text, String title)
    {
        javax.swing.JOptionPane.showMessageDialog(this, text, title, javax.swing.JOptionPane.WARNING_MESSAGE);
    }


    private void initializeComponent()
    {
        // instantiate UI components

        Insets zi = new Insets(0,0,0,0);

        // The scheme model is built from schemeMap, so the constructor must load schemeMap before
        // calling this method.
        ComboBoxModel schemeModel = createSchemeModel();
        comboBox_scheme = new JComboBox<>(schemeModel);
        comboBox_scheme.setEditable(false);
        comboBox_scheme.addItemListener(this);
        JLabel label_scheme = new JLabel();
        String schemeLabel = OptionsArb.getString(94);
        ResourceUtils.resLabel(label_scheme, comboBox_scheme, schemeLabel);

        String saveAs = OptionsArb.getString(95);
        button_saveAs = new JButton();
        ResourceUtils.resButton(button_saveAs, saveAs);
        button_saveAs.addActionListener(this);

        String delete = OptionsArb.getString(96);
        button_delete = new JButton();
        ResourceUtils.resButton(button_delete, delete);
        button_delete.addActionListener(this);

        JPanel panel_scheme = new JPanel(new BorderLayout(10, 10));
        panel_scheme.add(label_scheme, BorderLayout.BEFORE_LINE_BEGINS);
        panel_scheme.add(comboBox_scheme);

        ButtonBar bbxScheme = new ButtonBar(SwingConstants.HORIZONTAL);
        bbxScheme.add(button_saveAs);
        bbxScheme.add(button_delete);
        panel_scheme.add(bbxScheme, BorderLayout.AFTER_LINE_ENDS);
        panel_scheme.setBorder(
            BorderFactory.createEmptyBorder(0,0,5,0));

        List languages = new ArrayList();

        Iterator it = LanguageModule.getLanguageIterator();
        while (it.hasNext()) {
            languages.add(it.next());
        }
        languages.add(CATEGORY_ALL);

        Comparator sorter = new Comparator() {
            public int compare(Object o1, Object o2)
            {
                return o1.toString().compareToIgnoreCase(o2.toString());
            }
            public boolean equals(Object o)
            {
                return o == this;
            }
        };
        Collections.sort(languages, sorter);

        Object[] arr = languages.toArray();
        new NonNullableComboBoxModel(arr);

        JPanel panel_list = new JPanel(new GridBagLayout());

        // The list holds both base styles and highlight styles. Single selection means
        // valueChanged always has one entry to edit, or none.
        list_styles = new JList<>();

        list_styles.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scrollPane_styles = new JScrollPane(list_styles);
        list_styles.addListSelectionListener(this);
        JLabel label_styles = new JLabel();
        String stylesLabel = OptionsArb.getString(99);
        ResourceUtils.resLabel(label_styles, list_styles, stylesLabel);
        JPanel panel_styles = new JPanel(new GridBagLayout());
        panel_styles.add(label_styles, new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.WEST,
                                                              GridBagConstraints.NONE,zi,0,0));
        panel_styles.add(scrollPane_styles, new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.WEST,
                                                                   GridBagConstraints.BOTH,zi,0,0));


        String styleSampleLabel = OptionsArb.getString(100);
        String styleSampleText = OptionsArb.getString(101);
        label_styleSample = new JLabel();
        field_styleSample = new JTextField(styleSampleText);
        field_styleSample.setCaretPosition(0);
        ResourceUtils.resLabel(label_styleSample, field_styleSample, styleSampleLabel);
        String fontStyleLabel = OptionsArb.getString(102);
        label_fontStyle = new JLabel();
        String[] fontStyles =
            { FONT_STYLE_USE_DEFAULT,
              FONT_STYLE_NORMAL,
              FONT_STYLE_BOLD,
              FONT_STYLE_ITALIC,
              FONT_STYLE_BOLDITALIC };
        // A second model with only the Normal label is swapped in by updateStylePanel for
        // base-plain-style, which has no parent whose font it could use.
        String[] baseFontStyles =
            { FONT_STYLE_NORMAL };
        cbModel_extended = new NonNullableComboBoxModel(fontStyles);
        cbModel_base = new NonNullableComboBoxModel(baseFontStyles);
        comboBox_fontStyle = new JComboBox<>(cbModel_extended);
        comboBox_fontStyle.addItemListener(this);
        ResourceUtils.resLabel(label_fontStyle, comboBox_fontStyle, fontStyleLabel);

        String StyleForegroundLabel = OptionsArb.getString(103);
        label_foreground = new JLabel();
        colorChoice_specifyForeground = new CustomColorChoice();
        ResourceUtils.resLabel(label_foreground, colorChoice_specifyForeground, StyleForegroundLabel);
        // propertyChange acts only on the "selectedColor" property of these choosers and ignores
        // their other property events.
        colorChoice_specifyForeground.addPropertyChangeListener(this);
        String backgroundLabel = OptionsArb.getString(104);
        label_background = new JLabel(backgroundLabel);
        colorChoice_specifyBackground = new CustomColorChoice();
        ResourceUtils.resLabel(label_background, colorChoice_specifyBackground, backgroundLabel);
        colorChoice_specifyBackground.addPropertyChangeListener(this);

        JPanel panel_style = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,0.2,0,GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE,zi,0,0);
        panel_style.add(label_styleSample, gbc);
        gbc = new GridBagConstraints(1,0,1,1,0.8,0,GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,zi,0,0);
        panel_style.add(field_styleSample, gbc);
        gbc = new GridBagConstraints(0,1,2,1,1,0,GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,zi,0,0);
        panel_style.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,2,1,1,0.2,0,GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,zi,0,0);
        panel_style.add(label_fontStyle, gbc);
        gbc = new GridBagConstraints(1,2,1,1,0.8,0,GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,zi,0,0);
        panel_style.add(comboBox_fontStyle, gbc);


        gbc = new GridBagConstraints(0,3,3,1,1,0,GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,zi,0,0);
        panel_style.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,4,1,1,0.2,0,GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,zi,0,0);
        panel_style.add(label_foreground, gbc);
        gbc = new GridBagConstraints(1,4,1,1,0.8,0,GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,zi,0,0);
        panel_style.add(colorChoice_specifyForeground, gbc);


        gbc = new GridBagConstraints(0,5,2,1,1,0,GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,zi,0,0);
        panel_style.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,6,1,1,0.2,0,GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,zi,0,0);
        panel_style.add(label_background, gbc);
        gbc = new GridBagConstraints(1,6,1,1,0.8,0,GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,zi,0,0);
        panel_style.add(colorChoice_specifyBackground, gbc);


        gbc = new GridBagConstraints(0,7,2,1,1,1,GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,zi,0,0);
        panel_style.add(Box.createGlue(), gbc);


        String highlightSampleLabel = OptionsArb.getString(105);
        label_highlightSample = new JLabel();

        String highlightSampleText = OptionsArb.getString(106);
        // UnderlineField draws the chosen underline painter over its text, which a plain
        // JTextField cannot show.
        field_highlightSample = new UnderlineField(highlightSampleText);
        field_highlightSample.setCaretPosition(0);
        ResourceUtils.resLabel(label_highlightSample, field_highlightSample, highlightSampleLabel);

        String enableHighlight = OptionsArb.getString(107);
        checkBox_enableHighlight = new JCheckBox();
        ResourceUtils.resButton(checkBox_enableHighlight, enableHighlight);
        checkBox_enableHighlight.addItemListener(this);

        String priorityLabel = OptionsArb.getString(108);
        label_priority = new JLabel();
        // The slider range 1 to 100 bounds the priority that stateChanged writes. Only the two end
        // values get text labels; the ticks come every 10 and 20.
        slider_priority = new JSlider(1, 100);
        slider_priority.addChangeListener(this);
        label_priorityText = new JLabel();
        ResourceUtils.resLabel(label_priority, slider_priority, priorityLabel);
        String loText = "1";
        String hiText = "100";
        JLabel lo = new JLabel(loText);
        JLabel hi = new JLabel(hiText);
        Hashtable labels = new Hashtable(5);
        labels.put( Integer.valueOf(1), lo );
        labels.put( Integer.valueOf(100), hi );
        slider_priority.setLabelTable( labels );
        slider_priority.setPaintLabels(true);
        slider_priority.setPaintTicks(true);
        slider_priority.setMajorTickSpacing(20);
        slider_priority.setMinorTickSpacing(10);

        colorChoice_highlightFG = new CustomColorChoice();
        colorChoice_highlightFG.addPropertyChangeListener(this);
        // The highlight choosers allow transparency, unlike the base-style choosers, so a
        // highlight color can be left unset.
        colorChoice_highlightFG.setTransparentAllowed(true);
        String highlightFGLabel = OptionsArb.getString(109);
        label_highlightFG = new JLabel();
        ResourceUtils.resLabel(label_highlightFG, colorChoice_highlightFG, highlightFGLabel);

        colorChoice_highlightBG = new CustomColorChoice();
        colorChoice_highlightBG.addPropertyChangeListener(this);
        colorChoice_highlightBG.setTransparentAllowed(true);
        String highlightBGLabel = OptionsArb.getString(110);
        label_highlightBG = new JLabel();
        ResourceUtils.resLabel(label_highlightBG, colorChoice_highlightBG, highlightBGLabel);


        String highlightFontLabel = OptionsArb.getString(112);
        label_highlightFont = new JLabel();
        // There is no Normal entry here: "use default" stands for font style 0, as
        // itemStateChanged and updateHighlightPanel both treat it.
        String[] highlightFontStyles =
            { FONT_STYLE_USE_DEFAULT,
              FONT_STYLE_BOLD,
              FONT_STYLE_ITALIC,
              FONT_STYLE_BOLDITALIC };
        cbModel_highlight = new NonNullableComboBoxModel(highlightFontStyles);
        comboBox_highlightFont = new JComboBox<>(cbModel_highlight);
        comboBox_highlightFont.addItemListener(this);
        ResourceUtils.resLabel(label_highlightFont, comboBox_highlightFont, highlightFontLabel);

        String underlineStyleLabel = OptionsArb.getString(119);
        label_underlineStyle = new JLabel();
        // The order of these labels in the combo is separate from the painter index.
        // itemStateChanged and updateHighlightPanel translate each label to and from its index by
        // name.
        String[] underlineStyles =
            { UNDERLINE_STYLE_NONE,
              STRIKETHRU_STYLE_SINGLE,
              STRIKETHRU_STYLE_DOUBLE,
              UNDERLINE_STYLE_SINGLE,
              UNDERLINE_STYLE_DOUBLE,
              UNDERLINE_STYLE_SINGLE_DOTTED,
              UNDERLINE_STYLE_DOUBLE_DOTTED,
              UNDERLINE_STYLE_WAVY,
              SEPARATOR_STYLE_SINGLE,
              SEPARATOR_STYLE_DOUBLE,
              SEPARATOR_STYLE_SINGLE_DOTTED,
              SEPARATOR_STYLE_DOUBLE_DOTTED,
              SEPARATOR_STYLE_PERFORATED };
        cbModel_underline = new NonNullableComboBoxModel(underlineStyles);
        comboBox_underlineStyle = new JComboBox<>(cbModel_underline);
        comboBox_underlineStyle.addItemListener(this);
        ResourceUtils.resLabel(label_underlineStyle, comboBox_underlineStyle, underlineStyleLabel);

        colorChoice_underlineColor = new CustomColorChoice();
        colorChoice_underlineColor.addPropertyChangeListener(this);
        colorChoice_underlineColor.setTransparentAllowed(true);
        String underlineColorLabel = OptionsArb.getString(120);
        label_underlineColor = new JLabel();
        ResourceUtils.resLabel(label_underlineColor, colorChoice_underlineColor, underlineColorLabel);

        JPanel panel_highlight = new JPanel(new GridBagLayout());
        Insets inset = new Insets(0, 25, 0, 0);
        JPanel panel_highlightOptions = new JPanel(new GridBagLayout());
        // The priority row is added only when the system property enables it. The slider is still
        // created and listened to, and updateHighlightSample still writes its text label.
        if (SHOW_PRIORITY_CONTROLS) {
            gbc = new GridBagConstraints(0,0,1,1,0.1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
            panel_highlightOptions.add(label_priority, gbc);
            gbc = new GridBagConstraints(1,0,1,1,0.6,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,zi,0,0);
            panel_highlightOptions.add(slider_priority, gbc);
            gbc = new GridBagConstraints(2,0,1,1,0.3,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
            panel_highlightOptions.add(label_priorityText, gbc);
            gbc = new GridBagConstraints(0,1,3,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.BOTH,zi,0,0);
            panel_highlightOptions.add(Box.createVerticalStrut(2), gbc);
        }
        gbc = new GridBagConstraints(0,2,1,1,0.1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(label_highlightFont, gbc);
        gbc = new GridBagConstraints(1,2,2,1,0.9,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(comboBox_highlightFont, gbc);
        gbc = new GridBagConstraints(0,3,3,1,1,0,GridBagConstraints.WEST,GridBagConstraints.BOTH,zi,0,0);
        panel_highlightOptions.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,4,1,1,0.1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(label_highlightFG, gbc);
        gbc = new GridBagConstraints(1,4,2,1,0.9,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(colorChoice_highlightFG, gbc);
        gbc = new GridBagConstraints(0,5,3,1,1,0,GridBagConstraints.WEST,GridBagConstraints.BOTH,zi,0,0);
        panel_highlightOptions.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,6,1,1,0.1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(label_highlightBG, gbc);
        gbc = new GridBagConstraints(1,6,2,1,0.9,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(colorChoice_highlightBG, gbc);
        gbc = new GridBagConstraints(0,7,3,1,1,0,GridBagConstraints.WEST,GridBagConstraints.BOTH,zi,0,0);
        panel_highlightOptions.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,8,1,1,0.1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(label_underlineStyle, gbc);
        gbc = new GridBagConstraints(1,8,2,1,0.9,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(comboBox_underlineStyle, gbc);
        gbc = new GridBagConstraints(0,9,3,1,1,0,GridBagConstraints.WEST,GridBagConstraints.BOTH,zi,0,0);
        panel_highlightOptions.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,10,1,1,0.1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(label_underlineColor, gbc);
        gbc = new GridBagConstraints(1,10,2,1,0.9,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlightOptions.add(colorChoice_underlineColor, gbc);


        gbc = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlight.add(label_highlightSample, gbc);
        gbc = new GridBagConstraints(1,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,zi,0,0);
        panel_highlight.add(field_highlightSample, gbc);
        gbc = new GridBagConstraints(0,1,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlight.add(Box.createVerticalStrut(2), gbc);
        gbc = new GridBagConstraints(0,2,2,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlight.add(checkBox_enableHighlight, gbc);
        gbc = new GridBagConstraints(0,3,2,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_highlight.add(Box.createVerticalStrut(2), gbc);
        // The left inset of 25 indents the highlight option rows under the enable check box.
        gbc = new GridBagConstraints(0,4,2,1,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,inset,0,0);
        panel_highlight.add(panel_highlightOptions, gbc);

        String sampleTextLabel = OptionsArb.getString(113);
        label_sampleText = new JLabel();
        // The sample editor reports tooltips and caret moves back to this panel, which map
        // positions in the sample to entries in the style list.
        editor_sampleText = new BasicEditorPane();
        editor_sampleText.setProtected(true);
        editor_sampleText.addToolTipProvider(this);
        editor_sampleText.addCaretListener(this);
        // initPLSQL adds highlights to this layer, one per sample line, for the highlight entries.
        highlightLayer = editor_sampleText.createHighlightLayer();
        scrollPane_sampleText = new JScrollPane(editor_sampleText);
        ResourceUtils.resLabel(label_sampleText, editor_sampleText, sampleTextLabel);

        JPanel panel_sampleText = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,zi,0,0);
        panel_sampleText.add(label_sampleText, gbc);
        gbc = new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,zi,0,0);
        panel_sampleText.add(scrollPane_sampleText, gbc);

        // Both cards share one area. Only one is visible at a time, and valueChanged switches
        // between them through showCard.
        panel_card = new CardPanel();
        panel_card.add(panel_style, STYLE_CARD);
        panel_card.add(panel_highlight, HIGHLIGHT_CARD);

        // lay out components

        zi = new Insets(1,3,1,3);
        gbc = new GridBagConstraints(0,0,2,1,1,0,GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,zi,0,0);
        this.add(panel_scheme, gbc);

        gbc = new GridBagConstraints(0,1,2,1,1,0,GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,zi,0,0);
        this.add(Box.createVerticalStrut(1), gbc);
        gbc = new GridBagConstraints(0,2,1,1,0.5,0,GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL,zi,0,0);
        this.add(panel_list, gbc);
        gbc = new GridBagConstraints(0,3,1,1,0.5,0,GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,zi,0,0);
        this.add(panel_styles, gbc);
        gbc = new GridBagConstraints(1,2,1,2,0.5,0,GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,zi,0,0);
        this.add(panel_card, gbc);
        gbc = new GridBagConstraints(0,4,2,1,1,1,GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,zi,0,0);
        this.add(panel_sampleText, gbc);

        // Work on copies of the style and highlight registries, not on
        // the editor's own objects.

        EditorProperties s = EditorProperties.getProperties();
        // The sample editor is given the same cloned registries that the controls modify, so each
        // edit shows in the sample at once while the editor's global registries stay untouched
        // until applyOptions.
        m_styleRegistry = (StyleRegistry)s.getStyleRegistry().clone();
        editor_sampleText.setStyleRegistry(m_styleRegistry);
        highlightRegistry = (HighlightRegistry)s.getHighlightRegistry().clone();
        editor_sampleText.setHighlightRegistry(highlightRegistry);

        // Initialize language module.

        initPLSQL();
    }


    // Resources

    private static final String FONT_STYLE_USE_DEFAULT = OptionsArb.getString(114);
    private static final String FONT_STYLE_NORMAL = OptionsArb.getString(115);
    private static final String FONT_STYLE_BOLD = OptionsArb.getString(116);
    private static final String FONT_STYLE_ITALIC = OptionsArb.getString(117);
    private static final String FONT_STYLE_BOLDITALIC = OptionsArb.getString(118);
    private static final String CATEGORY_ALL = OptionsArb.getString(98);

    private static final String UNDERLINE_STYLE_NONE = OptionsArb.getString(121);
    private static final String UNDERLINE_STYLE_SINGLE = OptionsArb.getString(124);
    private static final String UNDERLINE_STYLE_DOUBLE = OptionsArb.getString(125);
    private static final String UNDERLINE_STYLE_SINGLE_DOTTED = OptionsArb.getString(126);
    private static final String UNDERLINE_STYLE_DOUBLE_DOTTED = OptionsArb.getString(127);
    private static final String UNDERLINE_STYLE_WAVY = OptionsArb.getString(128);
    private static final String SEPARATOR_STYLE_SINGLE = OptionsArb.getString(129);
    private static final String SEPARATOR_STYLE_DOUBLE = OptionsArb.getString(130);
    private static final String SEPARATOR_STYLE_SINGLE_DOTTED = OptionsArb.getString(131);
    private static final String SEPARATOR_STYLE_DOUBLE_DOTTED = OptionsArb.getString(132);
    private static final String SEPARATOR_STYLE_PERFORATED = OptionsArb.getString(133);
    private static final String STRIKETHRU_STYLE_SINGLE = OptionsArb.getString(122);
    private static final String STRIKETHRU_STYLE_DOUBLE = OptionsArb.getString(123);

    /**
     * A single space marks "settings match no named scheme". It is compared with equals wherever
     * the combo's selected item is checked.
     */
    private static final String SCHEME_CUSTOM = " ";
    /**
     * The scheme applyOptions copies into the options list on the first run.
     */
    private static final String DEFAULT_SCHEME = "Default";
    private static final String DEFAULT_SCHEME_FILE = "default_schemes.xml";
    /**
     * The cache key under which the shared SyntaxSchemes object is stored and looked up.
     */
    private static final String SCHEME_MAP_ID = "SyntaxSchemes";

    // Whether the priority controls are shown; set by a system property.
    private static boolean SHOW_PRIORITY_CONTROLS = false;
    static {
        // The property is read once, when the class loads. Boolean.valueOf ignores case, so a
        // value of TRUE also shows the priority controls.
        String s = System.getProperty("ceditor.syntaxcolors.show.priority", "false");
        SHOW_PRIORITY_CONTROLS = s != null && Boolean.valueOf(s.toString());
    }


    /**
     * Returns the name of the style under the mouse, or null when none is found. With the
     * one-line-per-style sample renderer the line number indexes the style list directly;
     * otherwise the line is rendered and the fragment covering the offset gives the style. The
     * document's read lock is held throughout and released in finally.
     */
    public String getToolTipText(BasicEditorPane source,
                                 MouseEvent event, int offset)
    {
        String text = null;

        BasicDocument doc = (BasicDocument)source.getDocument();
        doc.readLock();
        try {

            // Find the line number that contains the text under the
            // cursor.

            LineMap lm = doc.getLineMap();
            int lineNumber = lm.getLineFromOffset(offset);

            // Render all of the text on that line.

            DocumentRenderer dr = doc.getDocumentRenderer();
            if (dr instanceof SCOPDR) {
                if (lineNumber < this.styleListModel.getSize()) {
                    Object o = this.styleListModel.getElementAt(lineNumber);
                    if (o instanceof BaseStyle) {
                        BaseStyle style = (BaseStyle)o;
                        text = OptionsArb.format(134, style.getPresentationName());
                    }
                    else if (o instanceof HighlightStyle) {
                        HighlightStyle hl = (HighlightStyle)o;
                        text = OptionsArb.format(135, hl.getPresentationName());
                    }
                    else {
                        // Only base styles and highlight styles are placed in the list, so any
                        // other type is treated as a broken invariant.
                        throw new IllegalStateException("bad style type");
                    }
                }
            }
            else {
                StyledFragmentsList fragments =
                    dr.renderLines(lineNumber, lineNumber);

                // Determine which style applies for the offset's character.

                StyleRegistry sr = source.getStyleRegistry();
                int n = fragments.size();
                for (int i = 0; i < n; i++) {
                    StyledFragment fragment = fragments.get(i);
                    // Fragment ranges are half-open: a character at endOffset belongs to the next
                    // fragment.
                    if (fragment.startOffset <= offset &&
                        offset < fragment.endOffset) {
                        BaseStyle style =
                            (BaseStyle)sr.lookupStyle(fragment.styleName);
                        if (style != null) {
                            text = OptionsArb.format(134, style.getPresentationName());
                        } else {
                            throw new IllegalStateException("style not found: " +
                                                            fragment.styleName);
                        }
                    }
                }

                // The fragments list is handed back to the renderer that produced it once the
                // lookup is done.
                dr.recycleFragmentsList(fragments);
            }
        }
        finally {
            doc.readUnlock();
        }
        return text;
    }


    // Action event listeners

    public void propertyChange(java.beans.PropertyChangeEvent property_event)
    {
        // Color changes made by updateStylePanel or updateHighlightPanel arrive here while the
        // flag is set and are ignored, so only user choices reach the registries.
        if (this.isInUIUpdate()) return;

        String name = property_event.getPropertyName();

        if (name.equals("selectedColor")) {
            this.beginUIUpdate();
            Object source = property_event.getSource();
            if ((source == colorChoice_specifyForeground)
                || (source == colorChoice_specifyBackground)) {
                // Default is allowed only for styles that have a parent, as set in
                // updateStylePanel. Choosing it makes the style follow its parent's color instead
                // of the chosen one.
                boolean bUseDefault = false;
                CustomColorChoice comp = (CustomColorChoice)source;
                if (comp.isDefaultAllowed()) {
                    bUseDefault = comp.isDefaultSelected();
                }
                Color newColor = comp.getSelectedColor();
                if (source == colorChoice_specifyForeground) {
                    m_styleRegistry.modifyStyleForeground(editedStyle.getName(), bUseDefault, newColor);
                }
                else {
                    m_styleRegistry.modifyStyleBackground(editedStyle.getName(), bUseDefault, newColor);
                }
            }
            else if (source == colorChoice_highlightFG) {
                Color fg = colorChoice_highlightFG.getSelectedColor();
                highlightRegistry.modifyStyleForeground(editedHighlight.getName(), fg);
            }
            else if (source == colorChoice_highlightBG) {
                Color bg = colorChoice_highlightBG.getSelectedColor();
                highlightRegistry.modifyStyleBackground(editedHighlight.getName(), bg);
            }
            else if (source == colorChoice_underlineColor) {
                Color uc = colorChoice_underlineColor.getSelectedColor();
                // Only the underline color changes; the highlight keeps its current painter.
                highlightRegistry.modifyStyleUnderline(editedHighlight.getName(), editedHighlight.getUnderlinePainter(), uc);
            }
            // The settings no longer match a named scheme.
            this.selectSchemeName(SyntaxColorsOptionsPanel.SCHEME_CUSTOM);
            // The flag is cleared before the samples refresh. The refresh methods set no controls
            // that fire back into these handlers.
            this.endUIUpdate();
            this.updateStyleSample();
            this.updateHighlightSample();
        }
    }


    public void valueChanged(ListSelectionEvent e)
    {
        if (this.isInUIUpdate()) return;

        Object source = e.getSource();

        // Show the panel for the selected style or highlight.

        if (source == list_styles) {
            // Only the field of the matching kind is replaced, so the other kind keeps its last
            // edited entry. A cleared selection leaves both as they were.
            Object selectedValue = list_styles.getSelectedValue();

            if (selectedValue instanceof BaseStyle) {
                editedStyle = (BaseStyle)selectedValue;
                this.panel_card.showCard(STYLE_CARD);
                updateStylePanel();
            }
            else if (selectedValue instanceof HighlightStyle) {
                editedHighlight = (HighlightStyle)selectedValue;
                this.panel_card.showCard(HIGHLIGHT_CARD);
                updateHighlightPanel();
            }
        }
    }


    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        Object source = e.getSource();

        // Save As asks for a name, snapshots the current registries as a new scheme in the shared
        // scheme map and adds the name to the combo. It repeats the prompt after an empty name and
        // stops on cancel.
        if (source == this.button_saveAs) {

            // Ask the user for the name, create the model, and save
            // the model.

            String msg = OptionsArb.getString(87);
            JLabel label = new JLabel();
            JTextField link = new JTextField();
            ResourceUtils.resLabel(label, link, msg);
            JPanel panel = new JPanel(new GridBagLayout());
            Insets insets = new Insets(2, 2, 2, 2);

            // Set a help topic for the dialog.

            HelpSystem hs = HelpSystem.getHelpSystem();
            if ( hs != null )
            {
                hs.registerTopic(panel, "f1_idedsavescheme_html");
            }

            panel.add(label,new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
            panel.add(link ,new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
            String title = OptionsArb.getString(88);

            do
            {
                // The old text is selected on each pass, so after the warning the user can type
                // over the rejected entry.
                link.selectAll();
                if ( OnePageWizardDialogFactory.runDialog(panel, link, title) )
                {
                    String str = link.getText().trim();

                    // Input is trimmed first, so a name of only spaces is rejected. This also
                    // keeps the single-space placeholder from being saved as a scheme.
                    if (str.length() != 0)
                    {
                        // Copy all given styles and highlights to schemeMap

                        ArrayList list = new ArrayList();

                        // A fresh list receives a full snapshot of both registries. putScheme then
                        // stores it under the name, replacing any scheme that already has that
                        // name.
                        copyRegistriesToStyleList(
                            this.m_styleRegistry,
                            this.highlightRegistry,
                            list
                        );
                        schemeMap.putScheme( str, list );
                        addSchemeName( str );
                        return;
                    }
                    else
                    {
                        String msg1 = OptionsArb.getString(89);
                        String msg2 = OptionsArb.getString(90);
                        showErrorDialog(msg1, msg2);
                    }
                }
                else return;
            } while (true);
        }

        if (source == this.button_delete) {

            // The <custom> entry cannot be deleted.

            String scheme = (String)comboBox_scheme.getSelectedItem();
            // The placeholder stands for unsaved settings and has no scheme behind it, so deleting
            // it only shows a warning.
            if ( scheme.equals(SyntaxColorsOptionsPanel.SCHEME_CUSTOM) )
            {
                String msg1 = OptionsArb.getString(91);
                String msg2 = OptionsArb.getString(92);
                showErrorDialog(msg1, msg2);
            }
            else
            {
                // The scheme is removed from the shared cached map immediately, not on apply, so
                // other panels in the session also stop seeing it.
                schemeMap.removeScheme(scheme);
                deleteSchemeName(scheme);
            }
        }
    }


    /**
     * Moves the style-list selection to the entry used at the caret. It uses the same two lookups
     * as getToolTipText, but stops at the first fragment that covers the offset.
     */
    public void caretUpdate(CaretEvent e)
    {
        // select the style under the caret in the style list

        if (this.isInUIUpdate()) return;

        BasicEditorPane editor = editor_sampleText;
        int offset = editor.getCaretPosition();
        BasicDocument doc = (BasicDocument)editor.getDocument();

        int indexToSelect = -1;

        LineMap lm = doc.getLineMap();
        doc.readLock();
        try {

            // Find the line number that contains the offset.

            int lineNumber = lm.getLineFromOffset(offset);

            // Determine which style applies for the caret's location.

            DocumentRenderer dr = doc.getDocumentRenderer();
            if (dr instanceof SCOPDR) {
                if (lineNumber < this.styleListModel.getSize()) {
                    // In the one-line-per-style sample the line number is the list index. Lines
                    // past the last entry select nothing.
                    indexToSelect = lineNumber;
                }
            }
            else {
                StyledFragmentsList fragments =
                    dr.renderLines(lineNumber, lineNumber);
                StyleRegistry sr = editor.getStyleRegistry();
                int n = fragments.size();
                for (int i = 0; i < n; i++) {
                    StyledFragment fragment = fragments.get(i);
                    if (fragment.startOffset <= offset &&
                        offset < fragment.endOffset) {
                        BaseStyle styleToSelect = (BaseStyle)
                            sr.lookupStyle(fragment.styleName);
                        // indexOf gives -1 for a style that is not in the list, such as
                        // base-lf-style, and the selection then stays where it was.
                        indexToSelect =
                            this.styleListModel.indexOf(styleToSelect);
                        break;
                    }
                }
                dr.recycleFragmentsList(fragments);
            }
        }
        finally {
            doc.readUnlock();
        }

        // Move to the style if could find it.

        if (indexToSelect != -1) {
            // The flag is clear here, so this selection reaches valueChanged, which shows the
            // matching card and fills its controls.
            this.list_styles.setSelectedIndex(indexToSelect);
            this.list_styles.ensureIndexIsVisible(indexToSelect);
        }
    }


    /**
     * Only the priority slider is handled. The update guard keeps the setValue call in
     * updateHighlightPanel from writing a priority back into the registry.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (this.isInUIUpdate()) return;

        this.beginUIUpdate();
        Object source = e.getSource();

        if (source == this.slider_priority) {
            int p = slider_priority.getValue();
            highlightRegistry.modifyStylePriority(editedHighlight.getName(), p);
            // The settings no longer match a named scheme.
            this.selectSchemeName(SyntaxColorsOptionsPanel.SCHEME_CUSTOM);
        }
        this.endUIUpdate();
        this.updateHighlightSample();
    }


    /**
     * A combo box change fires two item events, a deselect and a select. Both pass through here,
     * and each reads the current selection, so the same value is applied twice.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e)
    {
        if (this.isInUIUpdate()) return;

        this.beginUIUpdate();
        Object source = e.getSource();

        // Font style of a base style

        if (source == this.comboBox_fontStyle) {
            String selected = (String)this.comboBox_fontStyle.getSelectedItem();
            int fontStyle;
            boolean useParentFontStyle;
            // The values are java.awt.Font style bits: PLAIN 0, BOLD 1, ITALIC 2 and BOLD plus
            // ITALIC 3. "Use default" sends 0 together with the use-parent flag, which makes the
            // registry take the parent's font style.
            if (selected.equals(FONT_STYLE_USE_DEFAULT)) {
                fontStyle = 0;
                useParentFontStyle = true;
            }
            else if (selected.equals(FONT_STYLE_NORMAL)) {
                fontStyle = 0;
                useParentFontStyle = false;
            }
            else if (selected.equals(FONT_STYLE_BOLD)) {
                fontStyle = 1;
                useParentFontStyle = false;
            }
            else if (selected.equals(FONT_STYLE_ITALIC)) {
                fontStyle = 2;
                useParentFontStyle = false;
            }
            else if (selected.equals(FONT_STYLE_BOLDITALIC)) {
                fontStyle = 3;
                useParentFontStyle = false;
            }
            else {
                // Only the labels from the two font-style models can be selected, so any other
                // string means the model and this mapping have gone out of step.
                throw new IllegalStateException("unknown style: " + selected);
            }
            this.m_styleRegistry.modifyStyleFontStyle(this.editedStyle.getName(), useParentFontStyle, fontStyle);
            // The settings no longer match a named scheme.
            this.selectSchemeName(SyntaxColorsOptionsPanel.SCHEME_CUSTOM);
        }
        else if (source == this.comboBox_underlineStyle) {
            String selected = (String)this.comboBox_underlineStyle.getSelectedItem();
            int ps;
            // The painter index sent to the registry, with -1 for none. It must match the switch
            // in updateHighlightPanel: for example the wavy label sends 4, and 4 maps back to the
            // wavy label there.
            if (selected.equals(UNDERLINE_STYLE_NONE)) {
                ps = -1;
            }
            else if (selected.equals(UNDERLINE_STYLE_SINGLE)) {
                ps = 0;
            }
            else if (selected.equals(UNDERLINE_STYLE_DOUBLE)) {
                ps = 1;
            }
            else if (selected.equals(UNDERLINE_STYLE_SINGLE_DOTTED)) {
                ps = 2;
            }
            else if (selected.equals(UNDERLINE_STYLE_DOUBLE_DOTTED)) {
                ps = 3;
            }
            else if (selected.equals(UNDERLINE_STYLE_WAVY)) {
                ps = 4;
            }
            else if (selected.equals(SEPARATOR_STYLE_SINGLE)) {
                ps = 5;
            }
            else if (selected.equals(SEPARATOR_STYLE_DOUBLE)) {
                ps = 6;
            }
            else if (selected.equals(SEPARATOR_STYLE_SINGLE_DOTTED)) {
                ps = 7;
            }
            else if (selected.equals(SEPARATOR_STYLE_DOUBLE_DOTTED)) {
                ps = 8;
            }
            else if (selected.equals(SEPARATOR_STYLE_PERFORATED)) {
                ps = 9;
            }
            else if (selected.equals(STRIKETHRU_STYLE_SINGLE)) {
                ps = 10;
            }
            else if (selected.equals(STRIKETHRU_STYLE_DOUBLE)) {
                ps = 11;
            }
            else {
                throw new IllegalStateException("unknown style: " + selected);
            }
            // The current underline color is passed back unchanged, so changing the line style
            // keeps the chosen color.
            this.highlightRegistry.modifyStyleUnderline(editedHighlight.getName(), ps, editedHighlight.getUnderlineColor());
            // The settings no longer match a named scheme.
            this.selectSchemeName(SyntaxColorsOptionsPanel.SCHEME_CUSTOM);
        }
        // Font style of a highlight
        else if (source == this.comboBox_highlightFont) {
            String selected = (String)this.comboBox_highlightFont.getSelectedItem();
            int fontStyle;
            if (selected.equals(FONT_STYLE_USE_DEFAULT)) {
                fontStyle = 0;
            }
            else if (selected.equals(FONT_STYLE_BOLD)) {
                fontStyle = 1;
            }
            else if (selected.equals(FONT_STYLE_ITALIC)) {
                fontStyle = 2;
            }
            else if (selected.equals(FONT_STYLE_BOLDITALIC)) {
                fontStyle = 3;
            }
            else {
                throw new IllegalStateException("unknown style: " + selected);
            }
            this.highlightRegistry.modifyStyleFont(this.editedHighlight.getName(), fontStyle);
            // The settings no longer match a named scheme.
            this.selectSchemeName(SyntaxColorsOptionsPanel.SCHEME_CUSTOM);
        }
        else if (source == this.checkBox_enableHighlight) {
            // The check box changes which controls are usable, so the whole highlight panel is
            // rebuilt. That rebuild also refreshes the highlight sample, which is why this branch
            // returns early.
            boolean isEnabled = this.checkBox_enableHighlight.isSelected();
            this.highlightRegistry.modifyStyleEnabled(this.editedHighlight.getName(), isEnabled);
            // The settings no longer match a named scheme.
            this.selectSchemeName(SyntaxColorsOptionsPanel.SCHEME_CUSTOM);

            this.endUIUpdate();
            this.updateHighlightPanel();
            return;
        }
        else if ( source == this.comboBox_scheme)
        {
            // Select a scheme

            String name = (String) this.comboBox_scheme.getSelectedItem();

            // If custom, then don't do anything, since can't apply
            // a scheme named <custom>

            if ( name.equals(SyntaxColorsOptionsPanel.SCHEME_CUSTOM) )
            {
                // The placeholder has no stored list, so choosing it changes no registry entry.
                this.endUIUpdate();
                return;
            }
            else
            {
                // The selection removes the placeholder. Because inUpdate is already set, the
                // nested item events are ignored, although the calls inside selectSchemeName can
                // clear the flag.
                this.selectSchemeName(name);
                // Apply the scheme to the in-memory registries.  This
                // is just like the loadSettingsFrom(...) method.

                List styleList = this.schemeMap.getScheme(name);
                if ( styleList != null)
                {
                    // The scheme's entries are written over the current registry entries by name.
                    // Styles the scheme does not list keep their present settings.
                    this.copyStyleListToRegistries(styleList, this.m_styleRegistry, this.highlightRegistry);

                    // Refresh the panels.

                    this.endUIUpdate();
                    this.updateStylePanel();
                    this.updateHighlightPanel();
                }
                else
                {
                    this.endUIUpdate();
                }
                return;
            }
        }

        // The shared tail for the font, underline and priority branches: after a registry change,
        // both samples are redrawn from the edited entries.
        this.endUIUpdate();
        this.updateStyleSample();
        this.updateHighlightSample();
    }


    /**
     * Fills the style list and the sample editor. The list is PL/SQL's styles sorted by name with
     * base-plain-style first, followed by the highlights whose painters the underline combo can
     * show. The sample is either the language's own content or one line per list entry, depending
     * on whether the chosen language module is the default one.
     */
    private void initPLSQL()
    {
        LanguageModule plMod = new PLSQLLanguageModule();
        LanguageModule defaultPLMod = LanguageModule.getDefaultModule();

        LanguageModule languageModule = plMod;
        LanguageModule defaultModule = defaultPLMod;

        SortedListModel listModel = new SortedListModel();
        // Sort the style names case-insensitively.
        listModel.setComparator(new Comparator(){
          public int compare(Object o1, Object o2){
            return o1.toString().compareToIgnoreCase(o2.toString());
          }

          public boolean equals(Object obj){
            return obj == this;
          }
        });
        this.styleListModel = listModel;

        // Each style name is resolved in the panel's cloned registry, so the list holds the same
        // objects the controls modify. Names with no registry entry are left out.
        String[] styleNames = languageModule.getStyleNames();
        int numStyles = styleNames.length;
        for (int i = 0; i < numStyles; i++) {
            BaseStyle style = (BaseStyle)m_styleRegistry.lookupStyle(styleNames[i]);
            if (style != null) {
                this.styleListModel.addElement(style);
            }
        }

        SortedListModel hlModel = new SortedListModel();
        Iterator iter = this.highlightRegistry.getStyleIterator();

        while (iter.hasNext()) {
            HighlightStyle hs =
            (HighlightStyle)iter.next();
            hs = (HighlightStyle)highlightRegistry.lookupStyle(hs.getName());
            if (hs != null) {
                UnderlinePainter up = hs.getUnderlinePainter();
                // Only highlights with no painter or one of the predefined painters are listed, so
                // each listed highlight's painter maps to an entry of the underline combo.
                if (up == null || HighlightRegistry.lookupPredefinedPainter(up) != -1) {
                    hlModel.addElement(hs);
                }
            }
        }

        // Do not add the base-lf-style to the style list.
        Object S2_BASE_STYLE = null;
        for( int i=0, n = this.styleListModel.getSize() ; i<n ; i++ )
        {
            Object o  = this.styleListModel.getElementAt(i);
            if ( o instanceof BaseStyle &&
                ((BaseStyle) o).getName().equals("base-lf-style") )
            {
                S2_BASE_STYLE = o;
                break;
            }
        }
        this.styleListModel.removeElement(S2_BASE_STYLE);

        // Take the base-plain-style out of the sorted list.
        Object S2_BASE_PLAIN_STYLE = m_styleRegistry.lookupStyle("base-plain-style");
        for( int i=0, n = this.styleListModel.getSize() ; i<n ; i++ )
        {
            Object o  = this.styleListModel.getElementAt(i);
            if ( o instanceof BaseStyle &&
                ((BaseStyle) o).getName().equals("base-plain-style") )
            {
                S2_BASE_PLAIN_STYLE = o;
                break;
            }
        }
        this.styleListModel.removeElement(S2_BASE_PLAIN_STYLE);

        // Put the base-plain-style first, followed by the other styles
        // and the highlights.

        DefaultListModel model = new DefaultListModel();
        model.addElement(S2_BASE_PLAIN_STYLE);
        for( int i=0, n = this.styleListModel.getSize() ; i<n ; i++ )
        {
            model.addElement( this.styleListModel.getElementAt(i) );
        }
        for( int i=0, n = hlModel.getSize() ; i<n ; i++ )
        {
            model.addElement( hlModel.getElementAt(i) );
        }
        this.styleListModel = model;
        this.list_styles.setModel(this.styleListModel);

        // Set up the sample text.

        LanguageSupport langSup = null;
        String sceneText = null;

        if (languageModule == defaultModule) {
            numStyles = this.styleListModel.getSize();
            Object[] styleObjs = new Object[numStyles];

            for (int i = 0; i < numStyles; i++) {
                styleObjs[i] = this.styleListModel.getElementAt(i);
            }

            SCOPLS scopLangSup = new SCOPLS(styleObjs);
            sceneText = scopLangSup.getContentSample();
            langSup = scopLangSup;
        }
        else {
            langSup = languageModule.createLanguageSupport();

            sceneText = languageModule.getContentSample();
        }

        // Old highlights are cleared before the new text is loaded. In the style-per-line mode the
        // highlights are added again below, one per highlight entry.
        highlightLayer.removeAllHighlights();
        BasicDocument doc = (BasicDocument)editor_sampleText.getDocument();
        if (langSup != null) {
            doc.setLanguageSupport(langSup);
        }

        if (sceneText != null) {
            char[] chars = sceneText.toCharArray();
            CharArrayReader car = new CharArrayReader(chars);

            try {
                // Reading from an in-memory CharArrayReader, so the ignored IOException is not
                // expected in practice.
                doc.getTextBuffer().read(car);
            }
            catch (IOException ioe) {
            }
        }

        if (languageModule == defaultModule) {
            LineMap lm = doc.getLineMap();

            numStyles = this.styleListModel.getSize();

            for (int i = 0; i < numStyles; i++) {

              Object o = this.styleListModel.getElementAt(i);
              if ( o instanceof HighlightStyle){
                HighlightStyle hs = (HighlightStyle)this.styleListModel.getElementAt(i);
                // Each highlight covers its own sample line, from the line's start offset to its
                // end offset, so that line shows how the highlight looks.
                int dot = lm.getLineStartOffset(i);
                int mark = lm.getLineEndOffset(i);
                highlightLayer.addHighlight(hs, dot, mark);
              }
            }
        }

        // The flag is cleared before the first row is selected. The selection then reaches
        // valueChanged, which opens the style card for base-plain-style and fills its controls.
        this.endUIUpdate();

        // Set up an initial value
        if (styleListModel.getSize()>0){
          this.list_styles.setSelectedIndex(0);
        }
    }


    private void updateStylePanel()
    {
        // The guard stops setSelectedItem, setModel and the color setters below from calling back
        // into the handlers and writing into the registry.
        this.beginUIUpdate();

        boolean enabled = this.editedStyle != null;
        label_styleSample.setEnabled(enabled);
        field_styleSample.setEnabled(enabled);
        this.label_foreground.setEnabled(enabled);
        this.colorChoice_specifyForeground.setEnabled(enabled);
        this.label_background.setEnabled(enabled);
        this.colorChoice_specifyBackground.setEnabled(enabled);
        this.label_fontStyle.setEnabled(enabled);
        this.comboBox_fontStyle.setEnabled(enabled);

        if (this.editedStyle != null) {
            Color fg = (Color)this.editedStyle.getForegroundColor();
            boolean ufgc = this.editedStyle.getUsesParentForegroundColor();
            Color bg = (Color)this.editedStyle.getBackgroundColor();
            boolean ubgc = this.editedStyle.getUsesParentBackgroundColor();
            int fs = this.editedStyle.getFontStyle();
            boolean uff = this.editedStyle.getUsesParentFontStyle();

            String ppName = this.editedStyle.getParentName();
            BaseStyle parent = (BaseStyle)this.m_styleRegistry.lookupStyle(ppName);
            // A style whose parent name resolves to nothing uses itself as parent, so the default
            // colors offered below are its own.
            if (parent == null)
                parent = this.editedStyle;
            Color pfg = parent.getForegroundColor();
            Color pbg = parent.getBackgroundColor();

            // base-plain-style gets the one-entry Normal model with the combo disabled, because it
            // has no parent font to inherit. Other styles get the full list, including "use
            // default".
            if (this.editedStyle.getName().equals("base-plain-style")) {
                this.comboBox_fontStyle.setEnabled(false);
                this.label_fontStyle.setEnabled(false);
                this.comboBox_fontStyle.setModel(this.cbModel_base);
            }
            else {
                this.comboBox_fontStyle.setModel(this.cbModel_extended);
            }
            // A style that follows its parent shows "use default" whatever its own font style is.
            // Values outside 0 to 3 also keep that label.
            String sStyle = FONT_STYLE_USE_DEFAULT;
            if (!uff) {
                switch (fs) {
                    case 0:
                        sStyle = FONT_STYLE_NORMAL;
                        break;
                    case 1:
                        sStyle = FONT_STYLE_BOLD;
                        break;
                    case 2:
                        sStyle = FONT_STYLE_ITALIC;
                        break;
                    case 3:
                        sStyle = FONT_STYLE_BOLDITALIC;
                        break;
                }
            }
            this.comboBox_fontStyle.setSelectedItem(sStyle);

            // setClosestSelectedColor moves the chooser to its nearest available color, so the
            // chooser can show a slightly different color from the one stored.
            this.colorChoice_specifyForeground.setClosestSelectedColor(fg);
            this.colorChoice_specifyBackground.setClosestSelectedColor(bg);
            // Styles without a parent cannot use a default color.
            if (!this.editedStyle.getHasParent()) {
                this.colorChoice_specifyForeground.setDefaultAllowed(false);
                this.colorChoice_specifyBackground.setDefaultAllowed(false);
            }
            else {
                // For a style with a parent, the default entry shows the parent's color snapped to
                // the nearest available color, and it is ticked when the style currently uses the
                // parent's color.
                this.colorChoice_specifyForeground.setDefaultAllowed(true);
                Color closestDefaultFG = this.colorChoice_specifyForeground.getClosestColor(pfg);
                this.colorChoice_specifyForeground.setDefaultColor(closestDefaultFG);
                this.colorChoice_specifyForeground.setDefaultSelected(ufgc);
                this.colorChoice_specifyBackground.setDefaultAllowed(true);
                Color closestDefaultBG = this.colorChoice_specifyBackground.getClosestColor(pbg);
                this.colorChoice_specifyBackground.setDefaultColor(closestDefaultBG);
                this.colorChoice_specifyBackground.setDefaultSelected(ubgc);
            }
            this.updateStyleSample();
        }

        this.endUIUpdate();
    }


    private void updateHighlightPanel()
    {
        this.beginUIUpdate();

        // Every control is first enabled according to whether a highlight is being edited. A
        // disabled highlight then turns off all its dependent controls, but not the check box, so
        // it can be turned back on.
        boolean enabled = this.editedHighlight != null;
        this.label_highlightSample.setEnabled(enabled);
        this.field_highlightSample.setEnabled(enabled);
        this.checkBox_enableHighlight.setEnabled(enabled);
        this.label_priority.setEnabled(enabled);
        this.slider_priority.setEnabled(enabled);
        this.label_priorityText.setEnabled(enabled);
        this.label_highlightFG.setEnabled(enabled);
        this.colorChoice_highlightFG.setEnabled(enabled);
        this.label_highlightBG.setEnabled(enabled);
        this.colorChoice_highlightBG.setEnabled(enabled);
        this.label_highlightFont.setEnabled(enabled);
        this.comboBox_highlightFont.setEnabled(enabled);
        this.label_underlineStyle.setEnabled(enabled);
        this.comboBox_underlineStyle.setEnabled(enabled);
        this.label_underlineColor.setEnabled(enabled);
        this.colorChoice_underlineColor.setEnabled(enabled);

        if (this.editedHighlight != null) {

            Color fg = (Color)this.editedHighlight.getForegroundColor();
            Color bg = (Color)this.editedHighlight.getBackgroundColor();
            int p = this.editedHighlight.getPriority();
            boolean enabledFlag = this.editedHighlight.getEnabled();
            int fontStyle = this.editedHighlight.getFontStyle();
            UnderlinePainter up = this.editedHighlight.getUnderlinePainter();
            // A painter that is not predefined gives -1. That falls to the default case below and
            // shows as "none".
            int upType = HighlightRegistry.lookupPredefinedPainter(up);
            if (up != null && upType == -1) {
                System.out.println("WARNING: Unknown painter received");
            }
            Color ulc = this.editedHighlight.getUnderlineColor();

            this.checkBox_enableHighlight.setSelected(enabledFlag);

            if ( !enabledFlag ) {
                this.label_priority.setEnabled(false);
                this.slider_priority.setEnabled(false);
                this.label_priorityText.setEnabled(false);
                this.label_highlightFG.setEnabled(false);
                this.colorChoice_highlightFG.setEnabled(false);
                this.label_highlightBG.setEnabled(false);
                this.colorChoice_highlightBG.setEnabled(false);
                this.label_highlightFont.setEnabled(false);
                this.comboBox_highlightFont.setEnabled(false);
                this.label_underlineStyle.setEnabled(false);
                this.comboBox_underlineStyle.setEnabled(false);
                this.label_underlineColor.setEnabled(false);
                this.colorChoice_underlineColor.setEnabled(false);
            }

            // setValue runs under the update guard, so stateChanged does not write this value back
            // into the registry.
            this.slider_priority.setValue(p);
            this.colorChoice_highlightFG.setClosestSelectedColor(fg);
            this.colorChoice_highlightBG.setClosestSelectedColor(bg);
            String sStyle = FONT_STYLE_USE_DEFAULT;
            // Plain and "use default" share the value 0, so a highlight with no font style shows
            // "use default".
            switch (fontStyle) {
                case 0:
                    sStyle = FONT_STYLE_USE_DEFAULT;
                    break;
                case 1:
                    sStyle = FONT_STYLE_BOLD;
                    break;
                case 2:
                    sStyle = FONT_STYLE_ITALIC;
                    break;
                case 3:
                    sStyle = FONT_STYLE_BOLDITALIC;
                    break;
            }
            this.comboBox_highlightFont.setSelectedItem(sStyle);
            String sLineStyle;
            switch (upType) {
                case 0:
                    sLineStyle = UNDERLINE_STYLE_SINGLE;
                    break;
                case 1:
                    sLineStyle = UNDERLINE_STYLE_DOUBLE;
                    break;
                case 2:
                    sLineStyle = UNDERLINE_STYLE_SINGLE_DOTTED;
                    break;
                case 3:
                    sLineStyle = UNDERLINE_STYLE_DOUBLE_DOTTED;
                    break;
                case 4:
                    sLineStyle = UNDERLINE_STYLE_WAVY;
                    break;
                case 5:
                    sLineStyle = SEPARATOR_STYLE_SINGLE;
                    break;
                case 6:
                    sLineStyle = SEPARATOR_STYLE_DOUBLE;
                    break;
                case 7:
                    sLineStyle = SEPARATOR_STYLE_SINGLE_DOTTED;
                    break;
                case 8:
                    sLineStyle = SEPARATOR_STYLE_DOUBLE_DOTTED;
                    break;
                case 9:
                    sLineStyle = SEPARATOR_STYLE_PERFORATED;
                    break;
                case 10:
                    sLineStyle = STRIKETHRU_STYLE_SINGLE;
                    break;
                case 11:
                    sLineStyle = STRIKETHRU_STYLE_DOUBLE;
                    break;
                default:
                    sLineStyle = UNDERLINE_STYLE_NONE;
                    break;
            }
            this.comboBox_underlineStyle.setSelectedItem(sLineStyle);
            this.colorChoice_underlineColor.setClosestSelectedColor(ulc);

            this.updateHighlightSample();
        }

        this.endUIUpdate();
    }


    /**
     * The font keeps the field's family and size and changes only its style, so the font set in
     * onEntry carries through each refresh.
     */
    private void updateStyleSample()
    {
        if (this.editedStyle == null) return;

        int fontStyle = this.editedStyle.getFontStyle();
        Color fg = this.editedStyle.getForegroundColor();
        Color bg = this.editedStyle.getBackgroundColor();

        Font font = this.field_styleSample.getFont();
        Font xFont = font.deriveFont(fontStyle);

        this.field_styleSample.setFont(xFont);
        this.field_styleSample.setForeground(fg);
        this.field_styleSample.setBackground(bg);
    }


    /**
     * Starts from base-plain-style's colors and a plain font, and overrides them only when the
     * highlight is enabled and sets them. Example: an enabled highlight that sets only a
     * background keeps the plain foreground color. The priority label always shows the stored
     * priority.
     */
    private void updateHighlightSample()
    {
        if (this.editedHighlight == null) return;

        // base-plain-style is looked up without a null check, so this expects the registry to hold
        // that style.
        BaseStyle defaultStyle = this.m_styleRegistry.lookupStyle("base-plain-style");
        Color fg = defaultStyle.getForegroundColor();
        Color bg = defaultStyle.getBackgroundColor();
        int fontStyle = 0;
        if (this.editedHighlight.getEnabled()) {
            if (this.editedHighlight.getUseForegroundColor()) {
                fg = this.editedHighlight.getForegroundColor();
            }
            if (this.editedHighlight.getUseBackgroundColor()) {
                bg = this.editedHighlight.getBackgroundColor();
            }
            fontStyle = this.editedHighlight.getFontStyle();
        }
        this.field_highlightSample.setForeground(fg);
        this.field_highlightSample.setBackground(bg);

        Font font = this.field_highlightSample.getFont();
        Font xFont = font.deriveFont(fontStyle);

        this.field_highlightSample.setFont(xFont);

        this.field_highlightSample.setUnderline(
            this.editedHighlight.getUnderlinePainter(),
            this.editedHighlight.getUnderlineColor()
        );

        int priority = this.editedHighlight.getPriority();
        label_priorityText.setText(Integer.toString(priority));
    }


    /**
     * The flag is a plain boolean, not a counter. A nested begin and end pair, such as the one
     * inside selectSchemeName, clears it for the outer caller as well.
     */
    private void beginUIUpdate()
    {
        inUpdate = true;
    }


    private boolean isInUIUpdate()
    {
        return inUpdate;
    }


    private void endUIUpdate()
    {
        inUpdate = false;
    }


    // Instance variables

    private SyntaxSchemes schemeMap;

    /**
     * Holds the style and highlight cards. Their names, STYLE_CARD and HIGHLIGHT_CARD, are what
     * showCard matches against.
     */
    private CardPanel panel_card;
    private static final String STYLE_CARD = "style";
    private static final String HIGHLIGHT_CARD = "highlight";

    private JComboBox comboBox_scheme;

    private JButton button_saveAs;
    private JButton button_delete;

    private JList list_styles;

    private JLabel label_styleSample;
    private JTextField field_styleSample;
    private JLabel label_foreground;
    private CustomColorChoice colorChoice_specifyForeground;
    private JLabel label_background;
    private CustomColorChoice colorChoice_specifyBackground;
    private JLabel label_fontStyle;
    private JComboBox comboBox_fontStyle;
    /**
     * cbModel_extended holds all font choices; cbModel_base holds only Normal and is used for
     * base-plain-style.
     */
    private ComboBoxModel cbModel_extended, cbModel_base;

    private JLabel label_highlightSample;
    private UnderlineField field_highlightSample;
    private JCheckBox checkBox_enableHighlight;
    private JLabel label_priority;
    private JSlider slider_priority;
    private JLabel label_priorityText;
    private JLabel label_highlightFG;
    private CustomColorChoice colorChoice_highlightFG;
    private JLabel label_highlightBG;
    private CustomColorChoice colorChoice_highlightBG;
    private JLabel label_highlightFont;
    private JComboBox comboBox_highlightFont;
    private ComboBoxModel cbModel_highlight;
    private JLabel label_underlineStyle;
    private ComboBoxModel cbModel_underline;
    private JComboBox comboBox_underlineStyle;
    private JLabel label_underlineColor;
    private CustomColorChoice colorChoice_underlineColor;

    private JScrollPane scrollPane_sampleText;
    private JLabel label_sampleText;
    private BasicEditorPane editor_sampleText;

    // There are two different registry types: one for highlights, and
    // the other for simple styles.

    private StyleRegistry m_styleRegistry;
    private HighlightRegistry highlightRegistry;

    // Highlight layer of the sample text editor.

    private HighlightLayer highlightLayer;

    /**
     * The entries the two cards are currently editing, set by valueChanged. The change handlers
     * look them up by name in the registries, so a handler that runs before any selection would
     * find them null.
     */
    private BaseStyle editedStyle;
    private HighlightStyle editedHighlight;

    // the unified model

    private DefaultListModel styleListModel;

    /** This flag is used to indicate whether the UI is updating the models (content). */
    private boolean inUpdate;


    // Helper classes

    // Language support whose sample text has one line per style.

    private static final class SCOPLS extends AbstractLanguageSupport
    {
        /**
         * The same array that fills the list model, so line i of the sample and entry i of the
         * list refer to the same style.
         */
        private Object[] styles;

        private SCOPLS(Object[] styles)
        {
            this.styles = styles;
        }

        private String getContentSample()
        {
            // Each entry's display name is followed by a newline, so N entries give N lines plus
            // an empty last line. Example: three entries A, B and C produce "A\nB\nC\n", a text of
            // four lines.
            StringBuffer buff = new StringBuffer();
            int numStyles = styles.length;
            for (int i = 0; i < numStyles; i++) {
                String name = "";
                if (styles[i] instanceof BaseStyle) {
                    name = ((BaseStyle)styles[i]).getPresentationName();
                }
                else if (styles[i] instanceof HighlightStyle) {
                    name = ((HighlightStyle)styles[i]).getPresentationName();
                }
                else {
                    throw new IllegalStateException("bad style type");
                }
                buff.append(name);
                buff.append("\n");
            }
            return buff.toString();
        }

        protected DocumentRenderer createDocumentRenderer()
        {
            // The renderer receives the same array, so the style it picks for each line matches
            // the name written on it.
            return new SCOPDR(this, styles);
        }

    }

    // Renders each line of the sample text in the style it names.

    private static final class SCOPDR extends AbstractDocumentRenderer
    {
        private Object[] styles;

        private SCOPDR(LanguageSupport languageSupport, Object[] styles)
        {
            super(languageSupport);
           this.styles = styles;
        }

        public void renderRegion(StyledFragmentsList fragmentsList,
                                 int fromLine, int toLine)
        {
            LineMap lm = getLineMap();
            int totalLines = lm.getLineCount();
            int lastLine = totalLines - 1;
            for (int lineNum = 0; lineNum < lastLine; lineNum++) {
                int stOffset = lm.getLineStartOffset(lineNum);
                int sEndOffset = lm.getLineEndOffset(lineNum);
                boolean inSkewedRegion = lineNum != lastLine;

                // eliminate \n
                if (inSkewedRegion) {
                    sEndOffset--;
                }

                // Highlight entries are drawn in base-plain-style. Their look comes from the
                // highlight layer ranges that initPLSQL adds.
                String styleName = "base-plain-style";
                if (styles[lineNum] instanceof BaseStyle) {
                   styleName = ((BaseStyle)styles[lineNum]).getName();
                }

                fragmentsList.add(styleName, stOffset, sEndOffset);
                // Put in \n fragment
                if (inSkewedRegion) {
                    fragmentsList.add("base-plain-style", sEndOffset, sEndOffset+1);
                }

            }
        }

        public void calculateDamage(DocumentEvent event, NumberRange damageRegion) {}
    }

    private final class UnderlineField extends JTextField
    {
        /**
         * Both are set through setUnderline. The underline is drawn only when both are non-null,
         * so a highlight with a painter but no underline color shows no line here.
         */
        private UnderlinePainter _underlinePainter;
        private Color _underlineColor;

        private UnderlineField(String contents)
        {
            super(contents);
        }

        public void paint(java.awt.Graphics g)
        {
            // The text is painted first, so the underline is drawn on top of it.
            super.paint(g);

            if (_underlinePainter != null && _underlineColor != null) {
                try {
                    // The line runs from the first character's x position to the position after
                    // the last character. Example: text starting at x 3 and ending at x 120 gives
                    // a width of 117. A BadLocationException just skips the underline for that
                    // paint.
                    Rectangle r0 = this.modelToView(0);
                    Rectangle r1 = this.modelToView(this.getText().length());
                    FontMetrics fm = this.getFontMetrics(this.getFont());
                    int ascent = fm.getAscent();
                    int descent = fm.getDescent();
                    int x = r0.x;
                    int y = r0.y;
                    int w = r1.x - x;
                    int textY = y;
                    int baselineY = y + ascent;
                    _underlinePainter.paintUnderline(g, _underlineColor, y, w, textY, baselineY, descent);
                }
                catch (BadLocationException ble) {}
            }
        }

        private void setUnderline(UnderlinePainter up, Color uc)
        {
            _underlinePainter = up;
            _underlineColor = uc;
            // repaint makes the next paint pass use the new painter and color.
            this.repaint();
        }
    }

    /**
     * A panel that is its own layout manager. It shows one child at a time, sized to the panel's
     * width, and showCard picks which child that is.
     */
    private static final class CardPanel extends JPanel implements LayoutManager
    {
        public CardPanel()
        {
            super();
            // Because the panel is its layout manager, add(component, name) calls
            // addLayoutComponent below with the name string.
            this.setLayout(this);
        }

        /**
         * Adds the specified component to the Card Panel.
         * If the component is the first component added, then it will be shown
         * in the Card Panel.
         */
        public void addLayoutComponent(String name, Component comp)
        {
            // The name becomes the component's own name, which showCard later compares. Container
            // calls this after the child is added, so a count of 1 means it is the first card, and
            // only that card starts visible.
            if (name != null)
                comp.setName(name);

            comp.setVisible(comp.getParent().getComponentCount() == 1);
        }

        /**
         * Removes the specified component from the Card Panel.
         * If the component was visible, the first component of the parent
         * is shown.
         */
        public void removeLayoutComponent(Component comp)
        {
            if (comp.isVisible()) {
                Container parent = comp.getParent();
                if (parent.getComponentCount() > 0) {
                    Component nextVisible = parent.getComponent(0);
                    nextVisible.setVisible(true);
                }
            }
        }


        /**
         * Returns the preferred layout size of the specified container.
         * The preferred layout size of the specified container's width and
         * height are the maximum of the container's child components plus
         * the insets width and height.
         */
        public Dimension preferredLayoutSize(Container parent)
        {
            // Example: with insets of 2 on every side and children of 100 by 50 and 80 by 70, the
            // result is 104 by 74, the widest and tallest child plus the insets.
            int n = parent.getComponentCount();
            Insets parentInsets = parent.getInsets();
            int width = parentInsets.left + parentInsets.right;
            int height = parentInsets.top + parentInsets.bottom;

            for (int i = 0; i < n; i++) {
                Component child = parent.getComponent(i);
                Dimension childSize = child.getPreferredSize();

                if ((childSize.width + parentInsets.left + parentInsets.right) > width) {
                    width = childSize.width + parentInsets.left + parentInsets.right;
                }
                if ((childSize.height + parentInsets.top + parentInsets.bottom) > height) {
                    height = childSize.height + parentInsets.top + parentInsets.bottom;
                }
            }

            return new Dimension(width, height);
        }


        /**
         * Returns the minimum layout size of the specified container.
         * The minimum layout size of the specified container's width and
         * height are the maximum of the container's child components plus
         * the insets width and height.
         */
        public Dimension minimumLayoutSize(Container parent)
        {
            int n = parent.getComponentCount();
            Insets parentInsets = parent.getInsets();
            int width = parentInsets.left + parentInsets.right;
            int height = parentInsets.top + parentInsets.bottom;

            for (int i = 0; i < n; i++) {
                Component child = parent.getComponent(i);
                Dimension childSize = child.getMinimumSize();

                if ((childSize.width + parentInsets.left + parentInsets.right) > width) {
                    width = childSize.width + parentInsets.left + parentInsets.right;
                }
                if ((childSize.height + parentInsets.top + parentInsets.bottom) > height) {
                    height = childSize.height + parentInsets.top + parentInsets.bottom;
                }
            }

            return new Dimension(width, height);
        }

        /**
         * Lays out the specified container using this layout.
         */
        public void layoutContainer(Container parent)
        {
            // Only the first visible child is placed, at the top-left inside the insets. Its
            // height is capped at its preferred height, so a short card sits at the top instead of
            // stretching.
            int n = parent.getComponentCount();
            Insets parentInsets = parent.getInsets();

            for (int i = 0; i < n; i++) {
                Component child = parent.getComponent(i);
                if (child.isVisible()) {
                    Rectangle parentBounds = parent.getBounds();
                    int width  = parentBounds.width - parentInsets.left + parentInsets.right;
                    int height = parentBounds.height - parentInsets.top + parentInsets.bottom;
                    Dimension childPrefSize = child.getPreferredSize();
                    if (childPrefSize.height < height)
                        height = childPrefSize.height;
                    child.setBounds(parentInsets.left, parentInsets.top,
                                                                    width, height);
                    break;
                }
            }
        }


        /**
         * Shows the component with the given name and hides all
         * other visible components.
         */
        public void showCard(String aCardName)
        {
            // Every child whose name matches is shown and any other visible child is hidden.
            // revalidate makes layoutContainer lay out the newly visible card, and repaint clears
            // the old one.
            int n = getComponentCount();
            Component comp = null;
            for (int i = 0; i < n; i++) {
                comp = getComponent(i);
                if (comp.getName().equals(aCardName)) {
                    comp.setVisible(true);
                }
                else if (comp.isVisible()){
                    comp.setVisible(false);
                }
            }
            this.revalidate();
            this.repaint();
        }
    }

}
