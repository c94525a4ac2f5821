/*
 * Keeps one lazily built store of SQL formatting style profiles and their bundled defaults, backed
 * by the IDE preferences. Each instance method first calls loadProfiles, which on first use reads
 * the bundled defaults resource and binds m_profiles to the preferences-backed collection. It then
 * either merges profiles waiting in the IDE data cache or, when preferences hold no profiles yet,
 * seeds them with the defaults plus one profile converted from the older format settings and made
 * active. Profiles are keyed by the string form of a name and source-SQL pair, and the static
 * helpers write or read profile XML through the IDE object-to-DOM marshaller, logging failures
 * instead of throwing.
 */
package oracle.dbtools.proformatter.treePreferences.style.profile;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.proformatter.ConfigProFormat;
import oracle.dbtools.proformatter.SQLFormatterArb;
import oracle.dbtools.proformatter.SpacingType;
import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.NameAndDatabase;
import oracle.dbtools.proformatter.treePreferences.style.preferences.CodingStyleSQLPreferences;
import oracle.ide.Ide;
import oracle.ide.config.DTCache;
import oracle.ide.config.Preferences;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFactory;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.PropertyStorage;

public class ProfileRepository {
    private static ProfileRepository s_instance;
    /**
     * Shared monitor for both singleton creation and the one-time profile load, so the two never
     * run the same body twice at once.
     */
    private static Object s_lock = new Object();
    /**
     * Stays null until loadProfiles has run; the null test is how every public method knows
     * whether loading is still needed.
     */
    private CodingStyleSQLProfiles m_profiles;
    /**
     * Filled only from the bundled defaults file and keyed by NameAndDatabase string form; user
     * edits never change it.
     */
    private Map<String, CodingStyleSQLProfile> m_defaultProfileMap;
    /**
     * Read as a class resource, so resolved next to this class's package, but saveDefaultProfiles
     * writes it as a plain relative file, resolved against the process working directory.
     */
    private static final String DEFAULT_PROFILES_FILE = "default_sql_profiles.xml";
    public static final String DEFAULT_PROFILES_NAMESPACE_URI = 
        XMLUtil.toNamespaceURI("default-coding-sql-style-profiles");
    public static final String DEFAULT_PROFILES_ROOT_TAG = "SQLprofiles";
    /**
     * Name part of the key used when a default profile is looked up by database number alone.
     */
    public static final String DEFAULT_PROFILE_NAME = "SQL";

    private ProfileRepository() {
    }

    /**
     * Double-checked creation under s_lock; every caller gets the same instance.
     */
    public static ProfileRepository getProfileRepository() {
        if (s_instance == null) {
            synchronized (s_lock) {
                if (s_instance == null) {
                    s_instance = new ProfileRepository();
                }
            }
        }

        return s_instance;
    }

    /**
     * Returns a profile according to name.
     */
    public CodingStyleSQLProfile getProfile(NameAndDatabase database) {
        loadProfiles();

        return this.m_profiles.getProfile(database);
    }

    /**
     * Passes the pair object to the collection, whereas contains passes its string form.
     */
    public boolean containsKey(NameAndDatabase database) {
        loadProfiles();

        return this.m_profiles.containsKey(database);
    }

    public boolean contains(NameAndDatabase database) {
        loadProfiles();

        return this.m_profiles.containsKey(database.toString());
    }

    public List<CodingStyleSQLProfile> getProfiles() {
        loadProfiles();

        // Copies the current values into a new list before wrapping it read-only, so later adds or
        // removals do not show in a list already returned.
        return Collections.unmodifiableList(new ArrayList<CodingStyleSQLProfile>(this.m_profiles.getProfileMap().values()));
    }

    /**
     * When the key exists, the incoming profile's settings are copied onto the stored object, so
     * references to that stored profile stay valid; otherwise the passed object itself is stored.
     */
    public void addProfile(CodingStyleSQLProfile profile) {
        loadProfiles();

        NameAndDatabase database = new NameAndDatabase(profile.getName(), profile.getSourceSql());
        // Name plus source SQL forms the key, so two profiles with the same name but different
        // source SQL values are kept apart.
        String key = database.toString();

        if (this.m_profiles.containsKey(key)) {
            profile.copyTo(this.m_profiles.getProfile(database));
        } else {
            this.m_profiles.putProfile(database, profile);
        }
    }

    public void removeProfile(CodingStyleSQLProfile profile) {
        loadProfiles();

        this.m_profiles.removeProfile(new NameAndDatabase(profile.getName(), profile.getSourceSql()));
    }

    public CodingStyleSQLProfile getDefaultProfileByDatabase(NameAndDatabase database) {
        loadProfiles();

        // Yields null when the bundled defaults have no entry for that key, including when the
        // defaults failed to load.
        return this.m_defaultProfileMap.get(database.toString());
    }

    public CodingStyleSQLProfile getDefaultProfileByDatabase(int database) {
        // For example, database 1 looks up the key built from the pair ("SQL", 1).
        return getDefaultProfileByDatabase(new NameAndDatabase(DEFAULT_PROFILE_NAME, database));
    }

    /**
     * Loads the user profiles together with the default profiles.
     */
    private void loadProfiles() {
        if (this.m_profiles == null) {
            synchronized (s_lock) {
                if (this.m_profiles == null) {
                    // Defaults are read on every first load, even when user profiles already
                    // exist, so the default map is always available.
                    CodingStyleSQLProfiles defaultProfiles = loadDefaultProfiles();
                    this.m_defaultProfileMap = defaultProfiles.getProfileMap();

                    PropertyStorage properties = Preferences.getPreferences();
                    // Read before getInstance, so the test reflects what preferences held on entry
                    // to this method.
                    boolean isEmpty =
                        !properties.getProperties().containsKey("CodingStyleSQLProfiles");

                    this.m_profiles = CodingStyleSQLProfiles.getInstance(properties);
                    DTCache dtCache = Ide.getDTCache();
                    CodingStyleSQLProfiles import_profiles =
                        (CodingStyleSQLProfiles)dtCache.getData("CodingStyleSQLProfiles");

                    // Data waiting in the cache wins over seeding; it is removed first so a later
                    // load cannot merge it a second time.
                    if (import_profiles != null) {
                        dtCache.remove("CodingStyleSQLProfiles");
                        import_profiles.copyTo(this.m_profiles);
                    } else if (isEmpty) {
                        defaultProfiles.copyTo(this.m_profiles);
                        addOldSettingsAndSetActive();
                    }
                }
            }
        } // end if
    } // end loadProfiles()

    /**
     * Converts the older single-set format options into one profile, stores it and makes it
     * active. Each choice string is mapped through a run of independent ifs: a later match
     * overrides an earlier one, and text that matches none keeps the starting value.
     */
    private void addOldSettingsAndSetActive() {
        ConfigProFormat configProFormat = ConfigProFormat.getInstance();
        CodingStyleSQLProfile profile = new CodingStyleSQLProfile();
        profile.setName(SQLFormatterArb.getString("PREVIOUS_FORMAT_PREFERENCES"));
        profile.setUseTab(configProFormat.isUseTabCheckboxOpt());

        int uppercase = 0;

        // Starts at 0, so an unrecognised choice gets the same value as "Keywords Uppercase"; for
        // example "Whole SQL Lowercase" gives 3.
        if (configProFormat.getUCChoiceOpt().equals("No Change")) {
            uppercase = 1;
        }

        if (configProFormat.getUCChoiceOpt().equals("Keywords Uppercase")) {
            uppercase = 0;
        }

        if (configProFormat.getUCChoiceOpt().equals("Whole SQL Uppercase")) {
            uppercase = 2;
        }

        if (configProFormat.getUCChoiceOpt().equals("Whole SQL Lowercase")) {
            uppercase = 3;
        }

        profile.setUppercase(uppercase);

        int targetSql = 0;

        // Matching is exact, so "Java String 2" sets only 6 and never the 5 of "Java String";
        // unknown text leaves 0.
        if (configProFormat.getTargetSQLChoiceOpt().equals("SQL")) {
            targetSql = 0;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("ASP StringBuilder")) {
            targetSql = 1;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("C# StringBuilder")) {
            targetSql = 2;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("Concatenated SQL")) {
            targetSql = 3;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("Java StringBuffer")) {
            targetSql = 4;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("Java String")) {
            targetSql = 5;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("Java String 2")) {
            targetSql = 6;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("MSSQL String")) {
            targetSql = 7;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("Pascal String")) {
            targetSql = 8;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("PHP String")) {
            targetSql = 9;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("VB String (1)")) {
            targetSql = 10;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("VB String (2)")) {
            targetSql = 11;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("VB String (3)")) {
            targetSql = 12;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("VB String (4)")) {
            targetSql = 13;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("VB StringBuilder")) {
            targetSql = 14;
        }

        if (configProFormat.getTargetSQLChoiceOpt().equals("HTML code")) {
            targetSql = 15;
        }

        profile.setTargetSql(targetSql);

        profile.setForceDifference(configProFormat.isForceDifferenceCheckboxOpt());
        profile.setSuppressComment(configProFormat.isSuppressComment());

        int sqlSourceEnclosed = 0;

        // Becomes 1 only when the source choice is exactly a single quote; any other text leaves
        // 0.
        if (configProFormat.getSourceSQLChoiceOpt().equals("'")) {
            sqlSourceEnclosed = 1;
        }

        profile.setSqlSourceEnclosed(sqlSourceEnclosed);

        // Starts at 1, the same value as "Oracle" and "Any SQL". The db2 test ignores case and
        // checks only the prefix, so "DB2 UDB" gives 2. This value becomes part of the profile key
        // used by addProfile and by the active-profile setting below.
        int sourceSql = 1;
        if (configProFormat.getSourceSQLChoiceOpt().equals("Any SQL")) {
            sourceSql = 1;
        }

        if (configProFormat.getSourceSQLChoiceOpt().toLowerCase().startsWith("db2")) {
            sourceSql = 2;
        }

        if (configProFormat.getSourceSQLChoiceOpt().equals("Oracle")) {
            sourceSql = 1;
        }

        if (configProFormat.getSourceSQLChoiceOpt().equals("Microsoft Access")) {
            sourceSql = 4;
        }

        if (configProFormat.getSourceSQLChoiceOpt().equals("Microsoft SQL Server")) {
            sourceSql = 5;
        }

        if (configProFormat.getSourceSQLChoiceOpt().equals("Sybase")) {
            sourceSql = 3;
        }

        if (configProFormat.getSourceSQLChoiceOpt().equals("MySql")) {
            sourceSql = 6;
        }                                                                                            
        profile.setSourceSql(sourceSql);

        profile.setSmallSql(configProFormat.getSmallSQLTextFieldOpt());
        profile.setReplaceComment(configProFormat.isReplaceComment());

        int quoteChar = 0;

        // Only an exact double quote gives 1; anything else keeps 0.
        if (configProFormat.getQuoteCharacter().equals("\"")) {
            quoteChar = 1;
        }

        profile.setQuoteChar(quoteChar);
        profile.setNumSpaces(configProFormat.getNumSpaces());

        // Starts at 1, the value NONE maps to; for example AROUND gives 4, and a type with no
        // branch here keeps 1.
        int bracketSpacing = 1;
        
        if (configProFormat.getBracketSpacing().equals(SpacingType.NONE)) {
          bracketSpacing = 1; 
        }
        if (configProFormat.getBracketSpacing().equals(SpacingType.UNCHANGED)) {
          bracketSpacing = 0; 
        }
        if (configProFormat.getBracketSpacing().equals(SpacingType.AROUND)) {
          bracketSpacing = 4; 
        }
        if (configProFormat.getBracketSpacing().equals(SpacingType.AFTER)) {
          bracketSpacing = 2; 
        }
        if (configProFormat.getBracketSpacing().equals(SpacingType.BEFORE)) {
          bracketSpacing = 3; 
        }
        profile.setBracketSpacing(bracketSpacing);

        profile.setBracketSpacingAndOrWhen(configProFormat.isLinebreakSelectBracketCheckboxOpt());

        // Starts at 0, the UNCHANGED value. Here AFTER maps to 3 and BEFORE to 2, the reverse of
        // the bracket mapping above where AFTER is 2 and BEFORE is 3.
        int commaSpacing = 0;
        if (configProFormat.getCommaSpacing().equals(SpacingType.UNCHANGED)) {
          commaSpacing = 0; 
        }
        if (configProFormat.getCommaSpacing().equals(SpacingType.NONE)) {
          commaSpacing = 1;
        }
        if (configProFormat.getCommaSpacing().equals(SpacingType.AFTER)) {
          commaSpacing = 3;
        }
        if (configProFormat.getCommaSpacing().equals(SpacingType.BEFORE)) {
          commaSpacing = 2;
        }
        if (configProFormat.getCommaSpacing().equals(SpacingType.AROUND)) {
          commaSpacing = 4;
        }

        profile.setCommaSpacing(commaSpacing);

        // Starts at 2, the SINGLE value, so a spacing type other than NONE, SINGLE or UNCHANGED
        // keeps 2.
        int operatorSpacing = 2;
        if (configProFormat.getOperatorSpacing().equals(SpacingType.NONE)) {
          operatorSpacing = 1; 
        }
        if (configProFormat.getOperatorSpacing().equals(SpacingType.SINGLE)) {
          operatorSpacing = 2; 
        }
        if (configProFormat.getOperatorSpacing().equals(SpacingType.UNCHANGED)) {
          operatorSpacing = 0; 
        }
        profile.setOperatorSpacing(operatorSpacing);

        profile.setLineWidth(configProFormat.getLineWidthTextFieldOpt());
        profile.setLineNum(configProFormat.getLineWidthTextFieldOpt());
        profile.setBreakSelectBracket(configProFormat.isLinebreakSelectBracketCheckboxOpt());

        int breakSchema = 0;

        // setBreakSchema runs only for ONELINE; for any other schema type the profile keeps
        // whatever value it already held.
        if (configProFormat.getBreakSchema().equals(ConfigProFormat.BreakSchemaType.ONELINE)) {
            profile.setBreakSchema(3);
        }

        profile.setBreakKeyword(configProFormat.isBreakKeyword());
        profile.setBreakJoin(configProFormat.isBreakJoin());
        profile.setBreakCaseWhen(configProFormat.isBreakCaseWhen());
        profile.setBreakCaseThen(configProFormat.isBreakCaseThen());
        profile.setBreakCaseElse(configProFormat.isBreakCaseElse());
        profile.setBreakCase(configProFormat.isBreakCase());
        profile.setBreakCaseAndOr(configProFormat.isBreakCaseAndOr());
        profile.setBreakBeforeComment(configProFormat.isBreakBeforeLineComment());
        profile.setBreakBeforeConcat(configProFormat.isBreakBeforeConcat());
        profile.setBreakBeforeComma(configProFormat.isBreakBeforeComma());
        profile.setBreakBeforeAnd(configProFormat.isBreakBeforeAnd());
        profile.setBreakAfterConcat(configProFormat.isBreakAfterConcat());
        profile.setBreakAfterComma(configProFormat.isBreakAfterComma());
        profile.setBreakAfterAnd(configProFormat.isBreakAfterAnd());
        profile.setDblIndent(configProFormat.isDoubleIndent());
        profile.setColored(configProFormat.isColored());
        profile.setIndentAnd(configProFormat.isIndentAndOr());
        profile.setAlignOperator(configProFormat.isAlignOperator());
        profile.setAlignKeyword(configProFormat.isAlignKeyword());
        profile.setAlignEqual(configProFormat.isAlignEqual());
        profile.setAlignDecl(configProFormat.isAlignDecl());
        profile.setAlignConcat(configProFormat.isAlignConcat());
        profile.setAlignComment(configProFormat.isAlignComment());
        profile.setAlignComma(configProFormat.isAlignComma());
        profile.setAlignAs(configProFormat.isAlignOnAs());
        profile.setSqlsourceCopied(configProFormat.isSourceSQLCopied());
        profile.setNumCommas(configProFormat.getNumCommas());
        profile.setMoreNewlines(false);

        // Re-enters loadProfiles, which returns at once because m_profiles was set before seeding
        // began; the monitor is reentrant, so holding s_lock here does not block.
        addProfile(profile);

        CodingStyleSQLPreferences preferences = CodingStyleSQLPreferences.getInstance(Preferences.getPreferences());

        // The active profile is remembered by the same string key addProfile uses, so it matches
        // the entry just stored.
        preferences.setActiveProfile(new NameAndDatabase(profile.getName(), profile.getSourceSql()).toString());
    }

    /**
     * Parses into a temporary object and copies it into a fresh collection. On any failure it logs
     * the top stack frame and returns the empty collection, leaving the default map empty and
     * making seeding copy nothing.
     */
    private CodingStyleSQLProfiles loadDefaultProfiles() {
        CodingStyleSQLProfiles defaultProfiles = new CodingStyleSQLProfiles();

        try {
            InputStream in = ProfileRepository.class.getResourceAsStream(DEFAULT_PROFILES_FILE);
            Object2Dom o2d = Object2Dom.newInstance();
            CodingStyleSQLProfiles temp = (CodingStyleSQLProfiles)o2d.toObject(in, CodingStyleSQLProfiles.class);
            temp.copyTo(defaultProfiles);
            in.close();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }

        return defaultProfiles;
    }

    /**
     * Writes with the namespace and root tag this class defines, to the relative file name
     * resolved against the working directory, not the class resource path.
     */
    public static void saveDefaultProfiles(CodingStyleSQLProfiles profiles) {
        try {
            URL url = URLFactory.newFileURL(new File(DEFAULT_PROFILES_FILE));
            Object2Dom o2d = Object2Dom.newInstance();
            o2d.setNamespaceURI(DEFAULT_PROFILES_NAMESPACE_URI);
            o2d.toDocument(profiles, DEFAULT_PROFILES_ROOT_TAG, url);
        } catch (Exception e) {
            Logger.getLogger(ProfileRepository.class.getSimpleName()).log(Level.WARNING, e.getStackTrace()[0].toString(),
                                                                          e);
        }
    }

    /**
     * Exports the preferences-backed profiles in the same namespace and root tag as the defaults
     * file, so the output has the shape importProfiles and loadDefaultProfiles read back. Failures
     * are only logged, so callers get no signal that nothing was written.
     */
    public static void saveProfiles(URL url) {
        CodingStyleSQLProfiles profiles = CodingStyleSQLProfiles.getInstance(Preferences.getPreferences());

        try {
            Object2Dom o2d = Object2Dom.newInstance();
            o2d.setNamespaceURI(DEFAULT_PROFILES_NAMESPACE_URI);
            o2d.toDocument(profiles, DEFAULT_PROFILES_ROOT_TAG, url);
        } catch (Exception e) {
            Logger.getLogger(ProfileRepository.class.getSimpleName()).log(Level.WARNING,
                                                                          e.getStackTrace()[0].toString(), e);
        }
    }

    /**
     * Only parses; nothing is merged here. It returns null when opening or parsing fails, so
     * callers must test the result before use.
     */
    public static CodingStyleSQLProfiles importProfiles(URL url) {
        CodingStyleSQLProfiles profiles = null;

        try {
            InputStream in = url.openStream();
            Object2Dom o2d = Object2Dom.newInstance();
            profiles = (CodingStyleSQLProfiles)o2d.toObject(in, CodingStyleSQLProfiles.class);
            in.close();
        } catch (Exception e) {
            Logger.getLogger(ProfileRepository.class.getSimpleName()).log(Level.WARNING,
                                                                          e.getStackTrace()[0].toString(), e);
        }

        return profiles;
    }
}
