/*
 * Harvests SQL and PL/SQL code examples from the online documentation, turns them into completion
 * templates and serves those templates as snippet suggestions. In harvesting mode, main crawls
 * each manual's index page and crawlDocWebsite follows its relative links into processDoc.
 * processDoc parses every preformatted code block with SqlEarley, hands the tree to
 * Substr.generateTemplate and counts symbol usage. The static templates map and frequencies array
 * are then serialized under db/src. At run time getTemplates and getFrequncies load those
 * resources once from the classpath, and addTemplates turns the templates into menu items.
 */
package oracle.dbtools.parser.plsql;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.ide.ceditor.options.S2Highlight;
import oracle.ide.ceditor.options.SyntaxColorsOptions;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Log;

public class HarvestDoc {
    public static void main(String[] args) throws Exception {
        
    	if (0 != 0) {
            Set<String> menu = new HashSet<String>();
            menu.add("'TABLE'");
            String prefix = "ta";
    		List<LexerToken> tokens = LexerToken.parse(prefix);
    		Matrix m = new Matrix(SqlEarley.getInstance());
    		SqlEarley.getInstance().parse(tokens, m);
            List<SuggestedItem> list = addTemplates(menu, prefix, null, m, 1);
            System.out.println(list);
    		for (int nt : templates.keySet())
    			for (Substr s : templates.get(nt)) {
    				if (s.cutSrc().toLowerCase().startsWith("creat"))
    					System.out.println(nt + " " + s);
    			}
    	} else {
            crawlDocWebsite(DocURL.Manual.SQL);
            crawlDocWebsite(DocURL.Manual.PLSQL);
            // Prints how many templates were collected for each symbol, using the map key as an
            // index into the grammar's symbol table.
            for (int nt : templates.keySet()) {
                System.out.println(SqlEarley.getInstance().allSymbols[nt] + "=" + templates.get(nt).size());
            }

            // Write templates to a file
            FileOutputStream fos = new FileOutputStream("db/src" + path + templatesName);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(templates);
            out.close();
            // Write frequencies to a file
            fos = new FileOutputStream("db/src" + path + frequenciesName);
            out = new ObjectOutputStream(fos);
            out.writeObject(frequencies);
            out.close();
    	}
    }
    
    /**
     * Holds the URLs already fetched for the current manual. processDoc checks and fills it, so a
     * page linked several times from the index is parsed only once.
     */
    private static Set<String> processed = new HashSet<String>();
    
	private static void crawlDocWebsite(DocURL.Manual whichMan) {
	    // The set is reset for each manual, so each manual's pages are tracked separately.
	    processed = new HashSet<String>();
		String urlAsString = null;
		try {
		    urlAsString = readURL(whichMan.getBasePrivateURL() + "index.htm");
		}catch (Exception e) {
            // A network failure, meaning an exception from a java.net class, ends the whole run.
            // Other failures are ignored here.
            if(e.getClass().getPackage().getName().contains("java.net")) {
                System.err.println("Failed to connect to " + e.getMessage());
                System.exit(0);
            }
		}
		String href = "<a href=\"";
		String trr = "\">";
		// Walks every anchor tag in the index page. The link target is the text between the
		// opening quote and the next "\">".
		for(int idx = urlAsString.indexOf(href); idx > 0; idx = urlAsString.indexOf(href, idx + href.length())) {
			int endidx = urlAsString.indexOf(trr, idx + href.length());
			String doc = urlAsString.substring(idx + href.length(), endidx);
			// Absolute links and parent-relative links point outside this manual, so they are
			// skipped.
			if (doc.startsWith("http://") || doc.startsWith("..")) continue;
			try {
                int h = doc.indexOf('#');
                // A link that starts with '#', such as "#top", points back into the index itself
                // and is skipped.
                if (h != 0) {
                    // remove anchors from the page name (e.g. cc_f.htm#CACIIEIH)
                    String page = doc;
                    if (h > 0)
                        page = doc.substring(0, h);
                    processDoc(whichMan, page);
                }
			} catch(Exception e) {
				System.err.println(doc + " " + e.getMessage()+ " ");
			}
		}
	}

    private static void processDoc(DocURL.Manual whichMan, String doc) throws FileNotFoundException, IOException {
        String urlAsString = null;
        SqlEarley parser = SqlEarley.getInstance();
        try {
            String url = whichMan.getBasePrivateURL() + doc;
            // The full URL is compared after anchors have been stripped, so several anchors into
            // one page cause a single fetch.
            if (processed.contains(url))
                return;
            processed.add(url);
            urlAsString = readURL(url);
        } catch (Exception e) {
            if(e.getClass().getPackage().getName().contains("java.net")) {
                System.err.println("URL=" + doc);
                System.err.println("Failed to connect to " + e.getMessage());
                System.exit(0);
            }
        }
        String cb = "<pre xml:space=\"preserve\" class=\"oac_no_warn\">";
        String closecb = "</pre>";
        if ("controlstatements.htm".equals(doc))
            doc=doc;
        // Each pass handles one preformatted code block. The HTML entities for < and > are
        // decoded, and italic and bold span markup is removed, so only the code text remains.
        for(int idx = urlAsString.indexOf(cb); idx > 0; idx = urlAsString.indexOf(cb, idx + cb.length())) {
            int endidx = urlAsString.indexOf(closecb, idx + cb.length());
            String code = urlAsString.substring(idx + cb.length(), endidx);
            code = code.replace("&gt;", ">").replace("&lt;", "<").replace("<span class=\"italic\">", "").replace("<span class=\"bold\">", "").replace("</span>", "");
            // Each ellipsis is turned into "--...", so the placeholder and the rest of its line
            // become a SQL line comment rather than code.
            code = code.replace("...", "--...");
            int contentFrom = 0;
            // Only the 10000 characters before the block are searched for the nearest preceding
            // anchor id, whose value becomes the fragment in newRef. For a block at offset 25000
            // the window is 15000 to 25000. With no anchor in the window, newRef is just the page
            // name.
            int l = idx;
            if (10000 < l)
                contentFrom = l - 10000;
            String prev = urlAsString.substring(contentFrom, l);
            String op = "<a id=\"";
            int oOp = prev.lastIndexOf(op);
            String newRef = doc;
            if (0 <= oOp) {
                int oCp = prev.indexOf('\"', oOp+op.length());
                newRef = newRef + "#" + prev.substring(oOp+op.length(), oCp);
            }
            List<LexerToken> list = LexerToken.parse(code);
            Matrix matrix = new Matrix(parser);
            parser.parse(list, matrix);
            ParseNode p = null;
            try {
                // A block that fails the parse, or that yields no tree, is printed to standard
                // error and skipped.
                p = parser.forest(list, matrix);
            } catch (AssertionError e) {
                System.err.println("AssertionError" + e.getMessage());
                System.err.println(code);
                continue;
            }
            if (p == null) {
                System.err.println(code);
                continue;
            }
            int from = 0;
            int to = list.size();
            // A non-null topLevel marks a forest of partial derivations rather than one tree. The
            // last child starting at the first token is taken, and to is narrowed to that child's
            // end. If that child is itself a forest, the block is skipped.
            if (p.topLevel != null) {
                // forest of derivations
                // take the maximal one
                for (ParseNode t : p.children()) {
                    if (t.from == from) {
                        p = t;
                        to = p.to;
                    }
                }
                if (p.topLevel != null) {
                    System.err.println(code);
                    continue;
                }
            }
            // The body spans the source from the first token to the last token of the chosen
            // derivation, so trailing text beyond a partial parse is left out.
            String body = code.substring(list.get(from).begin, list.get(to-1).end);
            LexerToken.moveInterval(list, list.get(from).begin);
            System.out.println(body);
            if (body.contains("AVG(MAX(salary))"))
                System.out.println("!");
            System.out.println("------------------------------");
            try {
                // A failure while building templates for one block is reported and does not stop
                // the remaining blocks of the page.
                Substr.generateTemplate(p, list, body, templates, 0l, whichMan, newRef);
                countFrequencies(p);
            } catch (Exception e) {
                System.err.println(doc + " --> " + e.getMessage());
            }
        }
    }
    
    /**
     * Templates keyed by grammar symbol index, each holding the distinct Substr templates found
     * for that symbol. The map is filled by processDoc while harvesting, or loaded lazily by
     * getTemplates.
     */
    private static Map<Integer, Set<Substr>> templates = new HashMap<Integer, Set<Substr>>();
    
    @SuppressWarnings("unchecked")
	public static Map<Integer, Set<Substr>> getTemplates() {
        // An empty map triggers loading, so the load is retried on later calls if it failed. A
        // missing resource makes getResource return null, and the resulting exception is logged,
        // leaving the map empty.
        if (templates.size() == 0) {
            URL url = HarvestDoc.class.getResource(path + templatesName);
            InputStream is;
            try {
                is = url.openStream();
                ObjectInputStream in = new ObjectInputStream(is);
                templates = (Map<Integer, Set<Substr>>) in.readObject();
                in.close();
            } catch (Exception e) {
                Log.error("Failed to read templates: " + e.getMessage());
            }
        }
        
        return templates;
    }
    
    /**
     * Usage count per grammar symbol index, sized to the full symbol table on first use. It stays
     * null until harvesting or loading fills it.
     */
    private static int[] frequencies = null;
    
    private static final String templatesName = "templates.xml";
    private static final String frequenciesName = "frequencies.xml";
    static final String path = "/oracle/dbtools/parser/plsql/";
    
    private static void countFrequencies(ParseNode root) {
        SqlEarley parser = SqlEarley.getInstance();
        if (frequencies == null)
            frequencies = new int[parser.allSymbols.length];
        
        // Every symbol listed in a node's content counts once for that node, so a symbol
        // recognized at several nodes is counted each time.
        for (ParseNode node : root.descendants()) {
            for (int nonterm : node.content()) {
                frequencies[nonterm]++;
            }
        }
    }
    
    public static int[] getFrequncies() {
        // If the resource cannot be read, the array stays null and the load is retried on the next
        // call.
        if (frequencies == null) {
            URL url = HarvestDoc.class.getResource(path + frequenciesName);
            InputStream is;
            try {
                is = url.openStream();
                ObjectInputStream in = new ObjectInputStream(is);
                frequencies = (int[]) in.readObject();
                in.close();
            } catch (Exception e) {
                Log.error("Failed to read frequnecies: " + e.getMessage());
            }
        }
        return frequencies;
    }

	/**
	 * suggestions is the current limit passed to Substr.listSuggestions. It starts at the minimum
	 * and is public, so callers can change it.
	 */
	public static final int minSuggestions = 3;
	public static final int maxSuggestions = 20;
	public static int suggestions = minSuggestions; 

    public static List<SuggestedItem> addTemplates(Set<String> menu, String prefix, LexerToken tokenUnderCursor, 
    		Matrix m, int stateNum) {
        Set<Substr> sugestions = new HashSet<Substr>();

        // The first pass matches the stored templates against the offered menu and the typed
        // prefix.
        Substr.listSuggestions(menu, prefix, null, getTemplates(), 
            sugestions,
            suggestions
        );

        // When the cursor is on an identifier, a second pass uses the symbols CompletionInsight
        // predicts for the given parser state and matrix, together with the identifier text and
        // the lowercased prefix. It adds to the same set, so duplicate templates collapse.
        if (tokenUnderCursor != null && tokenUnderCursor.type == Token.IDENTIFIER) {
            Substr.listSuggestions(CompletionInsight.predict(stateNum, SqlEarley.getInstance(), m), 
                tokenUnderCursor.content, prefix.toLowerCase(), getTemplates(), sugestions,
                suggestions);         
        }

        String q = "SNIPPET";
        List<SuggestedItem> menuItems = SuggestedItem.addSuggestions(sugestions, q);

        // If the minimum limit was filled exactly, a "..." entry is appended. With the limit at 3
        // and three items, the menu ends up with four.
        if (menuItems.size() == minSuggestions && suggestions == minSuggestions) {
            menuItems.add(new SuggestedItem(q, null, "..."));
        }

        return menuItems;
    }
    
    static String readURL(String urlAsString) throws Exception {
        byte[] buffer = new byte[4096];
        int n = 0;
        // The whole URL is lowercased before it is opened. The response is then read in 4096-byte
        // chunks into one string.
        URL url = new URL(urlAsString.toLowerCase());
        System.out.print("opening " + urlAsString + "...");
        BufferedInputStream bis = new BufferedInputStream(url.openStream());
        System.out.println("done.");
        n = bis.read(buffer, 0, buffer.length);
        StringBuilder sb = new StringBuilder();
        while(n != -1) {
            sb.append(new String(buffer, 0, n));
            n = bis.read(buffer, 0, buffer.length);
        }
        bis.close();
        
        return sb.toString();
    } 
    
    /**
     * Built once from the IDE's color settings and cached. It stays null while it cannot be built,
     * so each call retries.
     */
    private static String placeholderPrefix = null;
    public static String placeholderSuffix = "</FONT>";

	public static String getPlaceholderPrefix() {
        if (placeholderPrefix == null) {
            try {
                Color color = Color.gray;
                for (Object s : SyntaxColorsOptions.getInstance(Preferences.getPreferences()).getStyleList()) {
                    if (s instanceof S2Highlight) {
                        S2Highlight highlight = (S2Highlight)s;
                        // The background color of the "tab-field" style overrides the gray
                        // default.
                        if ("tab-field".equals(highlight.getStyleName()))
                            color = new Color(highlight.getBackgroundRGB());
                    }
                }
                // Integer.toHexString of the ARGB value gives eight digits, and substring(2) drops
                // the alpha byte. For example, opaque gray 0xFF808080 becomes "808080".
                placeholderPrefix = "<FONT style=\"BACKGROUND-COLOR: #"
                + Integer.toHexString(color.getRGB()).substring(2) + "\">";
            } catch (Exception e) {
                // This is not running in IDE or is not in Event Dispatch Thread
                final StackTraceElement[] element = Thread.currentThread().getStackTrace();
                // The failure is only reported when the outermost stack frame is the event
                // dispatch thread's run method, that is, when this runs on that thread.
                if (element[element.length-1].toString().startsWith("java.awt.EventDispatchThread.run"))
                    System.err.println("Unexpected: " + e.toString());
            }
        }
        return placeholderPrefix;
    }

}
