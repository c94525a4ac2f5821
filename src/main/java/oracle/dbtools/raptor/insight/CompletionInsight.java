/*
 * Drives word completion for a SQL and PL/SQL editor: the popup asks getInsightData, which starts
 * an InsightThread and polls it until it ends or a timeout passes, then returns whatever the
 * worker left in _lastLookup. The worker cuts a window of text around the caret and narrows it
 * with the background parser's tree. It then calls complete, which lexes and strips comments,
 * parses with SqlEarley, collects the symbols expected at the caret and patches unparsable text
 * with placeholder tokens. From those predictions it gathers keywords, templates, local
 * identifiers and database objects, and publishes them through refreshSuggestedItemsList into
 * _lastLookup and _view. The caret position, identifier prefix, alias, prior token and the raise
 * flags are instance fields that the worker and the UI thread share. The static suggestion counts
 * in HarvestDoc, SqlHistory and tSuggestions are rewritten on every lookup.
 */
package oracle.dbtools.raptor.insight;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.parser.Cell;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.parser.plsql.HarvestDoc;
import oracle.dbtools.parser.plsql.IdentifiersDb;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.SqlHistory;
import oracle.dbtools.parser.plsql.SuggestedItem;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.Member;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.templates.CodeTemplateUtil;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.editor.insight.Insight;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.ListDataItemCellRenderer;
import oracle.javatools.editor.insight.ListInsightView;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Log;
import oracle.javatools.util.Pair;

/**
 * An Insight extension to implement complete words.
 */
public final class CompletionInsight extends AbstractInsight implements InsightProvider {
	/** When true, you get useful diagnostic output. */
	public static boolean trace = RaptorExtensionConstants.isStandAlone();

	/** When true, you get timing diagnostic output. */
	public static boolean timing = RaptorExtensionConstants.isStandAlone();

	/** The view that contains a list of all matching keywords in the buffer. */
	private ListInsightView _view = new ListInsightView() {
		/** Override to prevent Insight from auto-selecting the first entry when auto-invoked */
		@Override
		public void selectDefault() {
			// wasAutoInvoked is set by showInsight before the view is shown, so a popup that
			// opened while typing starts with no row selected.
			if (!wasAutoInvoked) {
				super.selectDefault();
			}
		}

		// only complete when a valid row is selected
		@Override
		public boolean complete(Insight insight) {

			// With no row selected the index is -1, so Enter on an auto-invoked popup inserts
			// nothing.
			int selectedIdx = getSelectedIndex();
			ListModel model = getModel();

			// Guards against an index left over from an earlier, longer model.
			if (selectedIdx < 0 || selectedIdx >= model.getSize())
				return false;

			return super.complete(insight);
		}
	};

	/** The result of the last lookup, shown in the view. */
	DBListInsightData _lastLookup;

	/**
	 * Context node; the connection name is resolved from it on demand.
	 */
	private Node node;
	private String connName = null;
	/**
	 * Caret offset set by the worker thread. complete() then moves it back by the prefix length,
	 * so it marks where the completed text begins.
	 */
	int startCaretPosition;

	/**
	 * Lazily resolves the connection name from the node.
	 */
	private String getConnName() {
		// Once a name is found it is cached for the life of this instance.
		if (connName != null) {
			return connName;
		}

		// The node's own connection name wins; otherwise the name is parsed from the node's URL.
		// For any other node type the result stays null.
		if (this.node instanceof PlSqlNode && ((PlSqlNode) node).getConnectionName() != null) {
			connName = ((PlSqlNode) node).getConnectionName();
		}
		else if (this.node instanceof PlSqlNode){
			PlSqlNode node = (PlSqlNode)this.node;
			// Fallback: the connection name is taken out of the navigator URL.
			connName = DBURLFormatHelper.getConnectionName(this.node.getURL());
		}
		return connName;
	}

	/**
	 * Supplies the tree and token list that the worker uses to narrow the text window; it may be
	 * null.
	 */
	BackgroundParser parser = null;
	/**
	 * When set, the next lookup uses a 15000 ms timeout and a database limit of 1000 rows.
	 * complete() clears it afterwards, so it lasts for one lookup.
	 */
	boolean raiselimit = false;
	/**
	 * These three flags raise the history, doc-snippet and template counts from minTSuggestions to
	 * maxTSuggestions for one lookup.
	 */
	boolean raiseHlimit = false;
	boolean raiseSlimit = false;
	boolean raiseTlimit = false;
	/**
	 * Declared members of the PL/SQL node (and of its spec when the node is a body). They are
	 * offered as identifiers and searched for RECORD types.
	 */
	List<Member> members = new LinkedList<Member>();

	/**
	 * Token just left of the caret token in the filtered list. complete() sets it and fixCode
	 * reads it.
	 */
	LexerToken prior = null;
	boolean isWorksheet = false;

	/**
	 * Every constructed instance is appended here; nothing in this class removes one.
	 */
	static List<CompletionInsight> instances = new LinkedList<CompletionInsight>();

	/**
	 * Editor constructor. A PlSqlNode replaces the given parser with its own and contributes its
	 * members; a DB editor view only supplies a connection name.
	 */
	public CompletionInsight(Context context, BackgroundParser parser) {
		this.parser = parser;
		instances.add(this);

		node = context.getNode();

		if (node instanceof PlSqlNode) {
			this.parser = ((PlSqlNode)node).getParser();
			initMembers((PlSqlNode) node);
		}
		else if (context.getView() instanceof IDBEditor) {
			connName = ((IDBEditor) context.getView()).getConnectionName();
		}

		// Fills the user and synonym caches on a separate thread so the constructor returns at
		// once.
		if (DBConfig.getInstance().getBoolean("ENABLECOMPLETIONPLSQLEDITOR")) {

			Thread t = new Thread() {
				public void run() {

					UsersCache.fillIn(getConnName());
					SynonymsCache.fillIn(getConnName());

				}
			};

			t.start();
		}

		setCellRenderer();
	}

	/**
	 * Worksheet constructor; connName must not be null, because it is dereferenced right away.
	 */
	public CompletionInsight(String connName, BackgroundParser parser) {

		this.parser = parser;
		instances.add(this);
		isWorksheet = true;
		this.connName = connName;

		// Cache warm-up is skipped for names that start with a thin JDBC URL, and also when
		// worksheet completion is disabled.
		if (!connName.startsWith("jdbc:oracle:thin:@"))
		{
			if (DBConfig.getInstance().getBoolean("ENABLECOMPLETIONWORKSHEET")) {

				Thread t = new Thread() {

					public void run() {

						UsersCache.fillIn(getConnName());
						SynonymsCache.fillIn(getConnName());

					}
				};

				t.start();
			}
		}
		setCellRenderer();
	}

	/**
	 * Installs the renderer and the click handler on the shared view; both constructors call it
	 * once.
	 */
	public void setCellRenderer() {

		// show 50 lines in the first page
		_view.setVisibleRowCount(50);
		
		// Renders SuggestedItem rows in the editor font with the full name as tooltip. Keywords
		// are painted blue.
		_view.setCellRenderer(new ListDataItemCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				Component cell = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				
				if (value instanceof SuggestedItem) {
					JLabel label = (JLabel) cell;
					SuggestedItem item = (SuggestedItem) value;
					Font font = EditorProperties.getProperties().getFontHelper().getFont(Font.PLAIN);
					label.setFont(font);
					label.setToolTipText(item.getName());
					if ("KEYWORD".equals(item.getType()))
						label.setForeground(Color.BLUE);
					// A documentation snippet becomes a panel with a library button to the left of
					// the label. The button takes the size of the item's own icon.
					if (item.isDocSnippet()) {
						JPanel jp = new JPanel();
						jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
						JButton jb = new JButton(OracleIcons.getIcon("library.png"));
						jb.setBorder(BorderFactory.createRaisedBevelBorder());
						jb.setSize(new Dimension(item.getIcon().getIconWidth(), item.getIcon().getIconHeight()));
						jb.setEnabled(true);
						jp.setToolTipText(item.getName());
						jp.add(jb);
						
						// The label's icon is cleared so that only the button icon shows in the
						// row.
						label.setIcon(null);
						jp.add(label );
						return jp;
					}
				} 
						
				return cell;
			}
			
			// Keeps the trace output to a single line per renderer.
			boolean printOnce = true;  // print the width only once
			@Override
		    public Dimension getPreferredSize() {
		        Dimension size = super.getPreferredSize();
		         
		        // the popup width is a quarter of the screen width
		        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		        if (trace)
		        	if (printOnce) {
		        		System.out.println("dim.width="+dim.width);
		        		printOnce = false;
		        	}
		        	
		        
		        // For example, a 1920-pixel screen gives 480 and an 800-pixel screen gives 200,
		        // which is raised to 250.
		        int width = dim.width/4;
		        if (width <250) width = 250;  // always set a min width
		        
		        // the height is left as computed by the super class
		        return new Dimension(width, size.height);
		        
		    }
			
		});
		// A click near the left edge of a documentation snippet opens its public URL in the system
		// browser. Other clicks are left to the list's normal handling.
		_view.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				Object source = e.getSource();
				if (source instanceof ListInsightView) {
					ListInsightView list = (ListInsightView) source;

					// if clicked on left icon, otherwise leave for original
					// mouseclicked to handle
					if (e.getX() <= list.getX() + 16) {

						// The cast assumes every row is a SuggestedItem, which
						// refreshSuggestedItemsList ensures.
						SuggestedItem item = (SuggestedItem) list.getSelectedValue();
						if (item.isDocSnippet()) {
							try {
								// A failure to browse is only logged; the popup stays open.
								Desktop.getDesktop().browse(new URI(item.doc.getPublicURL()));
							} catch (Exception exc) {
								Log.error("Failed to go to URL, " + exc.getMessage());
							}
						}
					}
				}
			}

		});
	}

	/**
	 * For a package body, it builds the navigator URL of the matching spec from the same
	 * connection, schema and name. The type is the base type up to its first space, which
	 * therefore must contain a space. The spec's members are added too, so names declared only in
	 * the spec are offered.
	 */
	private void initMembers(PlSqlNode node) {
		node.addMembersTo(members);

		if (node.isBody()) {
			URL url = node.getURL();
			String type = DBURLFormatHelper.getBaseType(url);
			Node basenode = null;
			URL baseurl = DBURLFormatHelper.getURL("sqldev.nav", DBURLFormatHelper.getConnectionName(url), "", DBURLFormatHelper.getSchema(url),
					type.substring(0, type.indexOf(' ')));
			baseurl = DBURLFormatHelper.getURL(baseurl, DBURLFormatHelper.getName(url));
			basenode = (Node) DatabaseNavigatorElementFactory.getObjectNode(baseurl);
			((PlSqlNode) basenode).addMembersTo(members);
		}
	}

	/**
	 * Returns this instance as the insight provider.
	 */
	@Override
	protected InsightProvider createInsightProvider() {
		// The base class asks for the provider; this object serves as both the insight and its
		// data source.
		return this;
	}

	/**
	 * In standalone mode the delay and auto-popup settings are copied into the pane before super
	 * runs. Editors and worksheets use separate config keys, so changes apply on the next
	 * keystroke.
	 */
	@Override
	public void characterTyped(BasicEditorPane tp, int typedPosition, char c) {

		DBConfig config = DBConfig.getInstance();
		
		if (RaptorExtensionConstants.isStandAlone()) {
			if (isWorksheet == false) {
				tp.putIntegerProperty("completion-popup-delay", config.getInt("DELAYCOMPLETIONPLSQLEDITOR"));
				tp.putBooleanProperty("completion-enable-autopopup", config.getBoolean("ENABLECOMPLETIONPLSQLEDITOR"));
			} else {
				tp.putIntegerProperty("completion-popup-delay", config.getInt("DELAYCOMPLETIONWORKSHEET"));
				tp.putBooleanProperty("completion-enable-autopopup", config.getBoolean("ENABLECOMPLETIONWORKSHEET"));
			}
		}
		super.characterTyped(tp, typedPosition, c);
	}
	/**
	 * Character recorded by isInsightTriggerChar. Non-zero means the lookup came from typing and
	 * gets a 750 ms budget; zero gets 5000 ms.
	 */
	private char typedChar = 0;
	private boolean wasAutoInvoked;
	/**
	 * Every character except ';' may open the popup, so completion never starts right after a
	 * statement terminator.
	 */
	public boolean isInsightTriggerChar(char c) {
		typedChar = c;
		return c != ';';
	}
	
	/**
	 * Mark that the insight was auto-invoked. This should prevent Insight from
	 * selecting the default first entry in the list.
	 */
	@Override
	public void showInsight(boolean auto){
		// Recorded before super.showInsight so that selectDefault sees it while the view is being
		// filled.
		this.wasAutoInvoked = auto;
		super.showInsight(auto);	
	}


	/**
	 * Turns off insertion of a common prefix when the list shows up, so the popup never edits the
	 * text by itself.
	 */
	@Override
	protected boolean isAutomaticPartialComplete(InsightData data) {
		return false;
	}

	/**
	 * Text of the identifier left of the caret. It is upper-cased unless it starts with a double
	 * quote.
	 */
	private String identifierPrefix = "";
	/**
	 * Qualifier before a '.' directly left of the caret, or empty.
	 */
	private String alias = "";

	// return "a.col" or just "col" depending on if there is an alias in front
	String getAliacedPrefix() {
		if (alias.length() == 0)
			return identifierPrefix;
		else
			return alias + "." + identifierPrefix;
	}

	// Only one lookup thread runs at a time; a running thread is cancelled
	// when it exceeds the timeout.
	private InsightThread worker = null;

	/**
	 * When true, the first lookup gets a timeout of at least 2000 ms. Becomes
	 * false on the first lookup.
	 */
	private static boolean firstInvocation = true;

	/**
	 * Default and raised number of snippet, history and template suggestions.
	 */
	public static final int minTSuggestions = 3;
	public static final int maxTSuggestions = 20;

	/** {@inheritDoc} */
	@Override
	public InsightData getInsightData(BasicEditorPane pane2) {
		// TimesTen connections get no completion at all.
		if (Connections.getInstance().isTimesTen(getConnName())) {
			return null;
		}

		// Cleared first, so a lookup that times out or is refused returns null rather than the
		// last list.
		_lastLookup = null;

		// if we have a running thread to fetch results, then return no result.
		if (worker != null && worker.isAlive())
			return null;

		// A worker still running from an earlier call makes this call return null above, so at
		// most one worker runs at a time.
		worker = new InsightThread("InsightThread");
		worker.start(); // start the new thread

		long timedeltaMs = System.currentTimeMillis();
		// A typed character gets 750 ms and an explicit request gets 5000 ms.
		long timeoutMs = (typedChar != 0) ? 750 : 5000;

		// the first lookup gets at least 2000 ms
		if (firstInvocation && timeoutMs < 2000) {
			timeoutMs = 2000;
			firstInvocation = false;
		}

		// raised limits get a longer timeout
		if (raiselimit) {
			timeoutMs = 15000;
		}

		// Polls every 10 ms. Once the budget is spent, the worker's database execution is
		// cancelled and whatever it has published so far is returned.
		while (worker.isAlive()) {
			// once the timeout has passed, cancel the worker.
			if (timeoutMs < System.currentTimeMillis() - timedeltaMs) {
				DBUtil.cancelExecution(worker);
				break;
			}
			try {
				// Thread.sleep is static, so this pauses the calling thread and not the worker. An
				// interrupt just ends the pause early.
				worker.sleep(10);
			} catch (InterruptedException ie) {
			}
		}

		// reset prior typed character
		typedChar = 0;
		// Results are complete here, which is why updateInsightData never refines them.
		return _lastLookup;
	}

	/** {@inheritDoc} */
	@Override
	public InsightData updateInsightData(BasicEditorPane textModel, InsightData lastResult) {
		// already have the final list after calling getInsightData. Or we timed
		// out. Either way, just do nothing.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public ListInsightView getInsightView() {
		return _view;
	}

	/**
	 * Completes with the selected entry and returns focus to the editor.
	 */
	@Override
	protected boolean handleCompleteCommand(BasicEditorPane tp) {
		// Focus returns to the editor even when complete refuses a missing selection.
		boolean retval = _view.complete(this);
		tp.requestFocus();
		return retval;

	}

	/**
	 * Background lookup: reads caret and buffer, picks the text range to analyse and runs
	 * complete().
	 */
	class InsightThread extends Thread {
		public InsightThread(String name) {
			super(name);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void run() {
			// The window reaches at most 5000 characters each way from the caret. For example,
			// caret 12000 in a 20000-character buffer gives 7000..17000, and caret 3000 in 6000
			// characters gives 0..6000.
			ReadTextBuffer buf = getTextBuffer();

			startCaretPosition = getCaretPosition();
			int before = startCaretPosition - 5000;
			int after = startCaretPosition + 5000;

			// bounds check near zero boundary.
			if (startCaretPosition < 5000)
				before = 0;

			// bounds check near end of available text
			int length = buf.getLength();

			if (length < after)
				after = length;

			LazyNode topNode = null;
			int desiredTokenPosition = startCaretPosition;
			int desiredTokenIndex = 0;

			List<LexerToken> src = null;
			// Parser data is used only when both token list and tree exist. The caret is mapped
			// into the parser's coordinates, then desiredTokenIndex advances to the first token
			// ending after that position.
			if (parser != null && parser.src != null && parser.output != null) {
				topNode = parser.output;
				src = parser.src;
				desiredTokenPosition = parser.recalculatePosition(startCaretPosition);

				while (desiredTokenIndex < src.size() && desiredTokenPosition >= src.get(desiredTokenIndex).end)
					desiredTokenIndex++;
			}

			// narrow the text range to the enclosing procedure of a package
			if (src != null && topNode != null) {
				// Walks package → AS section → procedures. The begin of the token at ln3.to is the
				// offset just past the procedure. Procedures that end before the caret raise the
				// lower bound to their end.
				for (LazyNode ln1 : (List<LazyNode>) (List) topNode.shallowChildren()) {
					if ("package".equalsIgnoreCase(ln1.startToken)) {
						for (LazyNode ln2 : (List<LazyNode>) (List) ln1.shallowChildren()) {
							if (ln2.isAs()) {
								for (LazyNode ln3 : (List<LazyNode>) (List) ln2.shallowChildren()) {
									if (ln3.isProcedure()) {
										// procedure(begin, end)
										int endOfPrevProc = src.get(ln3.to).begin;
										if (endOfPrevProc < desiredTokenPosition) {
											if (before < endOfPrevProc)
												before = endOfPrevProc;

											continue;
										}

										int beginOfProc = src.get(ln3.from).begin;
										// A procedure holding the caret clamps both bounds to
										// itself and stops the scan of that section.
										if (beginOfProc <= desiredTokenPosition && desiredTokenPosition < endOfPrevProc) {
											if (before < beginOfProc)
												before = beginOfProc;

											if (endOfPrevProc < after)
												after = endOfPrevProc;

											break; // break out of lowest enclosing
													// "for" loop
										}

										// A procedure starting after the caret lowers the upper
										// bound to its start.
										if (desiredTokenPosition < beginOfProc && beginOfProc < after)
											after = beginOfProc;
									}
								}
							}
						}
					}
				}

				// narrow the text range to the enclosing statement
				for (LazyNode ln : (List<LazyNode>) (List) topNode.shallowDescendants()) {
					// An empty token list has no offsets to look up.
					if (src.size() == 0)
						continue;

					// Every enclosing DML or statement node shrinks the window. Taking the max of
					// starts and min of ends leaves the innermost one. toO is one past the last
					// token's end.
					int fromO = src.get(ln.from).begin;
					int toO = src.get(ln.to - 1).end + 1; // fully inclusive

					if (fromO <= desiredTokenPosition && desiredTokenPosition < toO
							&& (ln.isDML() || ln.isStmt(topNode))) {
						if (before < fromO)
							before = fromO;

						if (toO < after)
							after = toO;
					}
				}
			}

			// Caret offset relative to the start of sqlText.
			int probeToken = startCaretPosition - before;
			String sqlText = null;
			try {
				// A bad range only logs and ends the worker, so getInsightData returns null.
				sqlText = buf.getString(before, after - before);
			} catch (IndexOutOfBoundsException ioobe) {
				Log.error("textBuffer.getString(" + before + ", " + (after - before) + ")");
				return;
			}

			// The window text plus the background parse are handed on for the actual completion.
			complete(sqlText, src, topNode, probeToken, desiredTokenIndex, true);
		}
	}

	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	void complete(String sqlText, List<LexerToken> src, LazyNode topNode, int probeToken, int desiredTokenIndex,
			boolean useDb) {
		long timedeltaMs = System.currentTimeMillis();
		// Significant tokens only (no whitespace or comments); placeholder tokens are later
		// inserted into this same list.
		ArrayList<LexerToken> hack = new ArrayList<LexerToken>();
		int lastTokenIndex = filterOutComments(probeToken, LexerToken.parse(sqlText, true), hack);

		// found a comment where we must not make suggestions
		if (lastTokenIndex == -1) {
			_lastLookup = null;
			return;
		}

		else if (lastTokenIndex == -2) {
			// sqlText contains an unmatched dquote. Take liberty to insert one.
			String oneMoreDQuote = sqlText.substring(0, probeToken) + '"' + sqlText.substring(probeToken);
			hack = new ArrayList<LexerToken>();
			lastTokenIndex = filterOutComments(probeToken, LexerToken.parse(oneMoreDQuote, true), hack);
		}

		// No significant tokens, nothing to predict.
		if (hack.size() == 0) {
			_lastLookup = null;
			return;
		}

		identifierPrefix = "";
		alias = ""; // if there is no table alias, then use empty prefix
		LexerToken token = null;
		// lastTokenIndex equals the list size when the caret is after the last token, so there is
		// no current token.
		if (lastTokenIndex < hack.size()) {
			token = hack.get(lastTokenIndex);
		}

		if (0 < lastTokenIndex)
			prior = hack.get(lastTokenIndex - 1);
		else
			prior = null;

		// Needs at least three earlier tokens, e.g. "select e.na" gives select(0) e(1) .(2) na(3),
		// so the alias is "e".
		if (2 < lastTokenIndex && prior != null && ".".equals(prior.content)) {
			alias = hack.get(lastTokenIndex - 2).content;
		}

		// Only the part left of the caret counts. Example: token EMP_NAME at 7..15 with caret 10
		// gives prefix "EMP". The caret is moved back by three so the replacement starts at the
		// token.
		if (token != null
				&& (token.type == Token.IDENTIFIER || token.type == Token.DQUOTED_STRING)
				&& token.begin < probeToken && probeToken < token.end) {
			identifierPrefix = token.content.substring(0, probeToken - token.begin);

			startCaretPosition-=identifierPrefix.length() ;
		} else if (token!=null && (token.type == Token.IDENTIFIER || token.type == Token.DQUOTED_STRING) && probeToken==token.end) {
				identifierPrefix = token.content.substring(0, probeToken - token.begin);
				 startCaretPosition-=identifierPrefix.length() ;
		}

		// force except dqstring
		if (!identifierPrefix.startsWith("\"")) {
			identifierPrefix = identifierPrefix.toUpperCase();
		}

		SqlEarley sqlEarley = SqlEarley.getInstance();
		Matrix matrix = new Matrix(sqlEarley);

		// The flag is cleared only for this first parse and set back after it, so the retry parses
		// below run with it set.
		sqlEarley.fifteenPctLAImpr = false;
		sqlEarley.parse(hack, matrix);
		sqlEarley.fifteenPctLAImpr = true;

		// Did we get a parse tree?
		Set<String> predictions = predict(lastTokenIndex, sqlEarley, matrix);
		// A completed rule spanning the whole input means the text parsed as it stands.
		Cell cell = matrix.get(Service.lPair(0, hack.size()));
		ParseNode rootNode = null;
		if (isLegitimate(cell)) {

			rootNode = sqlEarley.forest(hack, matrix);
		} else {
			// delete the identifier prefix and see if we can parse it.
			if (identifierPrefix.length() > 0) {
				if (trace)
					System.out.println("deleted an identifier");
				hack.remove(lastTokenIndex);
				matrix = new Matrix(sqlEarley);
				sqlEarley.parse(hack, matrix);
				cell = matrix.get(Service.lPair(0, hack.size()));
			}

			// Still unparsable: placeholder tokens are inserted at the caret and the text is
			// parsed again. A second round shifts the index by the number of tokens added, e.g.
			// size 5 growing to 8 moves it by 3.
			if (!isLegitimate(cell)) {
				int was = hack.size();
				fixCode(hack, lastTokenIndex, predictions);
				matrix = new Matrix(sqlEarley);
				sqlEarley.parse(hack, matrix);

				if (!isLegitimate(matrix.get(Service.lPair(0, hack.size())))) {
					Set<String> retryPredictions = predict(lastTokenIndex + (hack.size() - was), sqlEarley, matrix);
					fixCode(hack, lastTokenIndex + (hack.size() - was), retryPredictions);
					matrix = new Matrix(sqlEarley);
					sqlEarley.parse(hack, matrix);
				}
			}
			// A forest is built even when the repairs did not give a full parse.
			rootNode = sqlEarley.forest(hack, matrix);
		}

		// Keyword suggestions come straight from the quoted terminals in predictions.
		Set<SuggestedItem> suggested = suggestedKeywords(predictions, identifierPrefix);

		// We now have potential keywords, identifiers, but suggestion of
		// values will be done with a database connection.

		InsightableOracleDatabase connList = new InsightableOracleDatabase(getConnName(), !predictions.contains("values_clause[12,24)"));

		// Row limit for database lookups: 50 normally and 1000 when raised.
		if (raiselimit)
			connList.limit = 1000;
		else
			connList.limit = 50;


		// These counts are static, so each lookup sets them again for every instance.
		if (raiseSlimit) {
			HarvestDoc.suggestions = maxTSuggestions;
		} else {
			HarvestDoc.suggestions = minTSuggestions;
		}

		if (raiseHlimit) {
			SqlHistory.suggestions = maxTSuggestions;
		} else {
			SqlHistory.suggestions = minTSuggestions;
		}

		if (raiseTlimit) {
			tSuggestions = maxTSuggestions;
		} else {
			tSuggestions = minTSuggestions;
		}

		// Templates are added unless the prior token is a "desc" command.
		if (identifierPrefix.length() > 0 && !(lastTokenIndex > 0 && prior.content.toLowerCase().startsWith("desc"))) {

			Set<SuggestedItem> templateItems = suggestedSnippets(predictions, identifierPrefix, prior, matrix, lastTokenIndex);
			suggested.addAll(templateItems);
		}

		boolean join2 = false;
		// After DESC, tables and procedures of all schemas that match the prefix are offered.
		if (lastTokenIndex > 0 && prior.content.toLowerCase().startsWith("desc")) {
			connList.prepareAllTables(null, identifierPrefix);
			connList.prepareAllProcedures(null, identifierPrefix);
		} else {

			boolean okTables = (predictions.contains("table_reference")
					|| predictions.contains("dml_table_expression_clause") || predictions.contains("function_call") || predictions
						.contains("function"));

			// Schemas are offered only when a table or function may follow and a prefix narrows
			// them.
			if (okTables && identifierPrefix.length() > 0) {
				connList.prepareAllSchemas(identifierPrefix);
			}

			// provide help for function calls
			if (predictions.contains("arg")) {
				for (int i = lastTokenIndex - 1; 0 <= i; i--) {
					Cell lhs = matrix.get(Service.lPair(i, lastTokenIndex));

					if (lhs != null) {
						// found a nonterminal with just the right decomposition.
						boolean foundit = false;
						for (int l = 0; l < lhs.size(); l++) {
							int ruleId = lhs.getRule(l);
							if ("function_call".equals(sqlEarley.allSymbols[sqlEarley.rules[ruleId].head])
									&& "name".equals(sqlEarley.allSymbols[sqlEarley.rules[ruleId].rhs[0]])) {

								String pkg = null;
								String fname = hack.get(i).content.toUpperCase();
								String tmp = hack.get(i + 1).content;

								if (".".equals(tmp)) {
									pkg = fname; // dotted call: the first name is the package
									tmp = hack.get(i + 2).content;
									fname = tmp;
								}

								connList.prepareArgumentsProc(pkg, fname);
								foundit = true;
								break;

							}
						}
						if (foundit)
							break;
					}
				}
			}

			// wantColumns is a test for column names
			boolean wantColumns = (predictions.contains("column") || predictions.contains("assignment_stmt") || predictions.contains("expr"));

			// With no prefix only the user's own tables are listed, which keeps the query small.
			if (predictions.contains("table_reference") || predictions.contains("dml_table_expression_clause")) {
				if (identifierPrefix.length() == 0) {
					connList.prepareUserTables(); // only those in this schema
				} else {
					connList.prepareAllTables(null, identifierPrefix); // all schemas
				}
			} else if (wantColumns) {
				// A predicted condition triggers join suggestions at the end of this method.
				join2 = predictions.contains("condition");
				List<ParseNode> iddefs = null;

				// Identifier definitions visible at the caret in the locally parsed window.
				iddefs = IdentifiersDb.getIdentifierDefs(lastTokenIndex, lastTokenIndex + 1, rootNode);

				if (trace)
					for (ParseNode iddef : iddefs)
						System.out.println(iddef);

				Map<ParseNode, ParseNode> table_alias = new TreeMap<ParseNode, ParseNode>();
				// Table references go into the alias map; other definitions become local
				// identifier suggestions unless they lie in a table reference.
				for (ParseNode iddef : iddefs) {
					Pair<ParseNode, ParseNode> overlap = findTableAlias(iddef);
					if (overlap != null) {
						table_alias.put(overlap.first, overlap.second);
					} else {
						if (suggested != null && !iddef.contains(IdentifiersDb.instance.table_reference)) {
							SuggestedItem dbDataItem = createDatabaseDataItem(hack, rootNode, iddef);
							if (dbDataItem != null)
								suggested.add(dbDataItem);
						}
					}
				}

				// A second pass uses the full background parse, so declarations outside the window
				// are found. It keeps only names that start with the prefix.
				if (src != null && topNode != null && 0 <= desiredTokenIndex) {
					List<ParseNode> iddefs2 = IdentifiersDb.getIdentifierDefs(desiredTokenIndex,
							desiredTokenIndex + 1, topNode);

					for (ParseNode iddef2 : iddefs2) {
						String s = src.get(iddef2.from).content.toUpperCase();
						if (!s.startsWith(identifierPrefix))
							continue;

						if (suggested != null) {
							SuggestedItem dbDataItem = createDatabaseDataItem(src, topNode, iddef2);
							if (dbDataItem != null)
								suggested.add(dbDataItem);
						}
					}// end for loop
				}

				// add the members of the PL/SQL node
				for (Member member : members)
					suggested.add(new SuggestedItem(member.type, null, member.name));

				// fetch the columns of each aliased table
				if (!connList.prepareColumnsCalled)
					for (ParseNode pn : table_alias.keySet()) {
						ParseNode rspn = table_alias.get(pn);
						String tableName = rspn.content(hack);

						if (tableName.startsWith("("))
							continue;

						connList.prepareColumns(tableName, ""); // all columns, without identifierPrefix
					}
				connList.prepareColumnsCalled = true;

				// Aliases are passed to the database helper as text, e.g. alias "e" mapped to
				// "scott.emp".
				connList.setTableAliases(mapString2String(hack, table_alias));

				if (identifierPrefix.length() > 0)
					connList.prepareAllProcedures(null, identifierPrefix);
			}

			if (predictions.contains("identifier")) {
				// identifier may be a table reference.

				ParseNode pn = rootNode.parent(lastTokenIndex, lastTokenIndex + 1);

				// prepare the suggestions based on where we are currently,
				// inside which parse operator.

				if (pn != null && pn.contains(IdentifiersDb.instance.table_reference)) {
					if (pn.from + 3 == pn.to) {
						String schema = hack.get(pn.from).content.toUpperCase();
						connList.prepareAllTables(schema, identifierPrefix.length() > 0 ? identifierPrefix : null);
					}

				} else if (pn != null
						&& (pn.contains(IdentifiersDb.instance.column) || pn.contains(IdentifiersDb.instance.select_term))) {

					// Concatenates the tokens of every child that does not start at the caret
					// token, leaving out each child's last token. This is the qualifier typed so
					// far.
					StringBuffer possibleTable = new StringBuffer();

					// "schema" or "table"
					for (ParseNode pn2 : (Set<ParseNode>) (Set) pn.children()) {
						if (pn2.from != lastTokenIndex)
							for (int k = pn2.from; k < pn2.to - 1; k++)
								possibleTable.append(hack.get(k).content);
					}

					List<ParseNode> idlist = IdentifiersDb.getIdentifierDefs(lastTokenIndex, lastTokenIndex + 1, rootNode);

					Pair<ParseNode, ParseNode> overlapTrans = null;
					StringBuffer overlap = new StringBuffer();

					// Takes the first table reference whose leading token starts with the
					// qualifier. When a qualifier was typed, the whole alias text must match it.
					// overlap then holds the table expression text.
					for (ParseNode pn2 : idlist) {
						overlapTrans = findTableAlias(pn2);
						if (overlapTrans != null) {
							String s = hack.get(overlapTrans.first.from).content.toUpperCase();
							if (s.startsWith(possibleTable.toString().toUpperCase())) {
								overlap = new StringBuffer();
								for (int k = overlapTrans.first.from; k < overlapTrans.first.to; k++)
									overlap.append(hack.get(k).content);

								if (possibleTable.length() > 0
										&& !overlap.toString().equalsIgnoreCase(possibleTable.toString())) {
									overlapTrans = null;
									overlap = new StringBuffer();
									continue;
								}

								overlap = new StringBuffer();
								for (int k = overlapTrans.second.from; k < overlapTrans.second.to; k++)
									overlap.append(hack.get(k).content);
								break;
							}
						}
					} // /identifier in idlist loop

					// Without a matching reference, the token two to the left is used as both
					// table and alias.
					Map<String, String> aliasMap = new HashMap<String, String>();
					if (overlapTrans != null) {
						Map<ParseNode, ParseNode> minmal = new TreeMap<ParseNode, ParseNode>();
						minmal.put(overlapTrans.first, overlapTrans.second);
						aliasMap = mapString2String(hack, minmal);
					} else if (lastTokenIndex > 1) {
						String tab = hack.get(lastTokenIndex - 2).content.toUpperCase();
						aliasMap.put(tab, tab);
						overlap = new StringBuffer(tab);
					}
					connList.setTableAliases(aliasMap, true);
					connList.prepareColumns(overlap.toString(), identifierPrefix);

					// dotted name
					if (pn != null
							&& (pn.contains(IdentifiersDb.instance.procedure_call) || pn.contains(IdentifiersDb.instance.function))) {
						for (ParseNode pn3 : (List<ParseNode>) (List) pn.descendants()) {
							if (pn3.contains(IdentifiersDb.instance.name) || pn3.contains(IdentifiersDb.instance.identifier)) {
								String name = hack.get(pn3.from).content.toUpperCase();
								connList.prepareAllProcedures(name, identifierPrefix.length() > 0 ? identifierPrefix
										: null);

								String name2 = hack.get(pn3.from).content.toUpperCase();

								connList.prepareAllPkgProc(null, name2, identifierPrefix.length() > 0 ? identifierPrefix
										: null);

								break;
							}
						}
					}
				}// part of table name? column name?
				else if (lastTokenIndex > 1 && ".".equals(prior.content)
						&& hack.get(lastTokenIndex - 2).type == Token.IDENTIFIER) {
					String name = hack.get(lastTokenIndex - 2).content.toUpperCase();
					connList.prepareAllPkgProc(null, name, identifierPrefix);
					Map<String, String> aliasMap = new HashMap<String, String>();
					aliasMap.put(name, name);
					connList.setTableAliases(aliasMap, true);
					connList.prepareColumns(name, identifierPrefix);
					connList.prepareAllTables(name, identifierPrefix);
					connList.prepareAllProcedures(name, identifierPrefix);

					// Finds the type of the qualifier: either a member with that name, or a field
					// of a RECORD type member. Then the fields of the member TYPE with that name
					// are offered as alias.field.
					if (members != null) {

						String packageName = hack.get(lastTokenIndex - 2).content.toUpperCase();

						String type = null;
						for (Member member : members) {
							if (type != null)
								break;

							if (member.name.toUpperCase().equals(packageName)) {
								type = member.type;
								break;
							} else if ("TYPE".equalsIgnoreCase(member.type)) {
								Map<String, String> rec = parseRecord(member.tooltip.toUpperCase());

								for (String s : rec.keySet()) {
									if (s.equals(packageName)) {
										type = rec.get(s);
										break;
									}
								}
							}
						}

						if (type != null) {
							// get the components from the record definition string
							for (Member member : members) {
								if (!"TYPE".equalsIgnoreCase(member.type) || !member.name.toUpperCase().equals(type))
									continue;

								Map<String, String> rec = parseRecord(member.tooltip.toUpperCase());

								for (String s : rec.keySet())
									suggested.add(new SuggestedItem(rec.get(s), null, alias + "." + s));
								break;
							}
						}
					}
				}
			}
		}

		// When the helper does not order by column name, all fetched names collapse into a single
		// COLUMN row, e.g. A and B become "[A],[B]".
		if (connList.isPrepared()) {
			try {
				Set<SuggestedItem> beforeSort = connList.fetch();

				if (!connList.colNameOrdering) {

					StringBuilder sb = new StringBuilder();
					int i = -1;

					for (SuggestedItem si : beforeSort) {
						String column = "[" + si.getName() + "]";
						sb.append((++i == 0) ? column : "," + column);
					}

					suggested.add(new SuggestedItem("COLUMN", null, sb.toString()));

				} else {
					suggested.addAll(beforeSort);
				}

			} catch (Exception e) {
				if (trace) {
					System.err.println(e.getMessage());
				}
			}
		}

		// reset the raised limits
		raiselimit = false;

		raiseHlimit = false;
		raiseSlimit = false;
		raiseTlimit = false;

		// A single suggestion equal to what was typed needs no popup, so the result is cleared
		// after the view was refreshed.
		if (suggested.size() == 1) {
			refreshSuggestedItemsList(suggested);

			if (identifierPrefix.equalsIgnoreCase(suggested.iterator().next().getName())) {
				_lastLookup = null;
				return;
			}
		}

		// Join conditions are built from the dotted column suggestions collected above.
		if (join2)
			suggested.addAll(joinConditions(suggested, connList)); // join conditions between the tables in scope

		refreshSuggestedItemsList(suggested);
		long timeOmega = System.currentTimeMillis();

		if (timing)
			System.out.println("Code completion time = " + (timeOmega - timedeltaMs));
	}

	/**
	 * Parses a RECORD type definition into a map of field name to field type.
	 */
	
	private Map<String,String> parseRecord(String buf){
		// Parses a RECORD text: the part after the first '(' up to the character before the last
		// ')', split on commas. Each piece becomes field name to type at its first space, e.g. "A
		// NUMBER" gives A → NUMBER. Pieces with no space are dropped.
		Map<String,String> records = new HashMap<String,String>();
		int idx = buf.indexOf("RECORD");
		if (idx < 0) return records;
		
		idx = buf.indexOf('(');
		if (idx < 0) return records;
		
		int end = buf.lastIndexOf(')');
		if (end < 0) return records;
		
		buf = buf.substring(idx+1,end-1);
		
		StringTokenizer tokens = new StringTokenizer(buf,",");
		while (tokens.hasMoreTokens()) {
			String type = tokens.nextToken().trim();
			idx = type.indexOf(' ');
			if (idx < 0) continue;
			String fname = type.substring(0,idx);
			type = type.substring(idx + 1).toUpperCase().trim();
			records.put(fname, type);
		}
		
		return records;
	}

	/** True when the cell holds a completely recognized rule. */
	private boolean isLegitimate(Cell cell) {
		if (cell == null) {
			return false;
		}

		for (int i = 0; i < cell.size(); i++) {
			int ruleId = cell.getRule(i);
			if (cell.getPosition(i) == SqlEarley.getInstance().rules[ruleId].rhs.length)
				return true;
		}
		return false;
	}

	/** Generate a string set of symbols expected at position right. */
	public static Set<String> predict(int right, SqlEarley sqlEarley, Matrix matrix) {
		Set<String> predictions = new TreeSet<String>();

		for (int i = 0; i <= right; i++) {
			Cell cell = matrix.get(Service.lPair(i, right));
			if (cell == null)
				continue;

			for (int j = 0; j < cell.size(); j++) {
				int ruleId = cell.getRule(j);
				int pos = cell.getPosition(j);

				if (pos < sqlEarley.rules[ruleId].rhs.length) {
					// The rest of right hand side.
					int abc = sqlEarley.rules[ruleId].rhs[pos];

					// convert abc to a string
					String abcString = sqlEarley.allSymbols[ abc];
					
					if ( abcString.startsWith("xml"))
						continue; // skip xml specifics
					predictions.add(abcString);
				}
			}
		}

		return predictions;
	}

	/**
	 * Chooses placeholder tokens from the predictions: ';' if expected, ')' after '(' if expected,
	 * then "dummy = dummy" for a condition or SET clause, "= dummy" if '=' is expected, else one
	 * dummy identifier. The TreeSet is scanned in sorted order, so the first matching symbol wins.
	 * Placeholders carry offsets -2..-1, which filterOutComments and createDatabaseDataItem treat
	 * as outside real text.
	 */
	private void fixCode(ArrayList<LexerToken> expense, int insertionPoint, Set<String> predictions) {
		LexerToken identifier = new LexerToken("du$mY", -2, -1, Token.IDENTIFIER);
		LexerToken opEquals = new LexerToken("=", -2, -1, Token.OPERATION);
		LexerToken expr = new LexerToken(")", -2, -1, Token.OPERATION);
		LexerToken semicolon = new LexerToken(";", -2, -1, Token.OPERATION);

		if (predictions.contains("';'")) {
			insertTokens(expense, insertionPoint, new LexerToken[] { semicolon });
		}

		else if (prior != null && "(".equals(prior.content) && predictions.contains("')'")) {
			insertTokens(expense, insertionPoint, new LexerToken[] { expr });
		}

		else {

			for (String etoken : predictions) {
				if (etoken.equals("condition") || etoken.startsWith("update_set_clause")) {
					insertTokens(expense, insertionPoint, new LexerToken[] { identifier, opEquals, identifier });
					return;
				}

				if (etoken.equals("'='")) {
					insertTokens(expense, insertionPoint, new LexerToken[] { opEquals, identifier });
					return;
				}
			}
			insertTokens(expense, insertionPoint, new LexerToken[] { identifier });
		}
	}

	// Insert the expected tokens at position ret so that the incomplete text
	// can be parsed.
	private void insertTokens(ArrayList<LexerToken> expense, int ret, LexerToken[] implicitTokens) {
		// ret advances after each insert, so the tokens keep their array order.
		for (LexerToken tok : implicitTokens) {
			expense.add(ret++, tok);
			if (trace) // debugging info only
				System.out.println("inserted " + tok.content);
		}
	}

	/**
	 * Copies each suggestion with its display text. truncatedCaseWild is false, so unquoted names
	 * are shown in lower case and quoted ones as is.
	 */
	private void refreshSuggestedItemsList(Set<SuggestedItem> suggested) {
		boolean truncatedCaseWild = false;

		// convert to array
		SuggestedItem array[] = new SuggestedItem[suggested.size()];

		int i = 0;
		int ncolumn = 0;
		int ntable = 0;
		for (SuggestedItem si : suggested) {
			boolean upper = truncatedCaseWild;

			String text = si.getName();
			// unquoted names are shown in lower case
			if (text.indexOf("\"") == -1)
				text = (upper) ? text.toUpperCase() : text.toLowerCase();

			array[i] = new SuggestedItem(si.getType(), si.getOwner(), text);

			// carry over doc
			array[i++].doc = si.doc;

			// Counts columns and tables; two or more of either enable multi-row selection so
			// several can be inserted at once.
			if ("COLUMN".equalsIgnoreCase(si.getType()))
				ncolumn++;
			else if ("TABLE".equalsIgnoreCase(si.getType())
					|| "VIEW".equalsIgnoreCase(si.getType()))
				ntable++;

		}

		// Replaces the last result; getInsightData returns this object.
		_lastLookup = new DBListInsightData(this);
		_lastLookup.setData(array);

		if (2 <= ncolumn || 2 <= ntable)
			_view.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			_view.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		_view.setData(_lastLookup);
		_view.revalidate();
	}

	/**
	 * Add "SELECT * FROM" unless it is already present.
	 */

	private void addSelectFrom(Collection<SuggestedItem> list) {
		// Relies on SuggestedItem equality, so a matching item already in the set prevents a
		// duplicate.
		SuggestedItem busywork = new SuggestedItem("KEYWORD", "", "SELECT * FROM");

		if (!list.contains(busywork))
			list.add(busywork);
	}

	/**
	 * Joins each node's tokens with no separator, so "scott . emp" becomes "scott.emp". Keys are
	 * the first node of each pair and values the second.
	 */
	private Map<String, String> mapString2String(List<LexerToken> hack, Map<ParseNode, ParseNode> table_alias) {
		Map<String, String> mapString = new TreeMap<String, String>();

		for (ParseNode tn : table_alias.keySet()) {
			StringBuffer sb = new StringBuffer();
			for (int i = tn.from; i < tn.to; i++)
				sb.append(hack.get(i).content);

			StringBuffer rightSideAlias = new StringBuffer();
			ParseNode rn = table_alias.get(tn);
			for (int i = rn.from; i < rn.to; i++)
				rightSideAlias.append(hack.get(i).content);

			mapString.put(sb.toString(), rightSideAlias.toString());
		}

		return mapString;
	}

	/**
	 * Keeps quoted terminals that start with a quote plus the prefix and strips the quotes, e.g.
	 * prefix SEL and 'SELECT' give SELECT. More than minTSuggestions matches, as with an empty
	 * prefix, discards all keywords.
	 */
	private Set<SuggestedItem> suggestedKeywords(Set<String> predictions, String identifierPrefix) {
		Set<SuggestedItem> rv = new TreeSet<SuggestedItem>();
		String userPrefix = "'" + identifierPrefix;

		for (String s : predictions) {
			if (s.startsWith(userPrefix) && !s.startsWith("xml")) {
				SuggestedItem item = new SuggestedItem("KEYWORD", null, s.substring(1, s.length() - 1));
				if (!rv.contains(item))
					rv.add(item);
			}
		}

		rv.remove(new SuggestedItem("KEYWORD", null, "SQL"));

		// too many keywords are not worth suggesting
		if (minTSuggestions < rv.size())
			rv.clear();

		return rv;
	}

	/**
	 * Doc snippets, SQL history and code templates share one sorted set. SELECT * FROM is added
	 * where a table or subquery may start.
	 */
	private Set<SuggestedItem> suggestedSnippets(Set<String> predictions, String identifierPrefix, LexerToken prior, Matrix matrix, int lastTokenIndex) {
		Set<SuggestedItem> set = new TreeSet<SuggestedItem>();

		if (identifierPrefix.length() == 0)
			return set;

		// DOCUMENTATION
		set.addAll(HarvestDoc.addTemplates(predictions, identifierPrefix, prior, matrix, lastTokenIndex - 1));

		// SQL HISTORY HELP	
		set.addAll(SqlHistory.addTemplates(predictions, identifierPrefix, prior, matrix, lastTokenIndex - 1));

		// Add static SQL templates
		set.addAll(legacyTemplates(identifierPrefix));

		// add SELECT * FROM
		if (predictions.contains("table_reference") || predictions.contains("subquery"))
			addSelectFrom(set);
		return set;
	}

	// maximum number of template suggestions
	public static int tSuggestions = minTSuggestions;

	/**
	 * Matches the prefix against both the template key and its expansion. It stops at tSuggestions
	 * and skips the "ssf" key.
	 */
	private List<SuggestedItem> legacyTemplates(String identifierPrefix) {
		Map<String, String> modelMap = CodeTemplateUtil.getModel();

		List<SuggestedItem> list = new LinkedList<SuggestedItem>();

		for (String s : modelMap.keySet()) {
			if (tSuggestions <= list.size())
				break;

			if ("ssf".equals(s))
				continue; // no select * from
			String replacement = modelMap.get(s);

			if (s.toUpperCase().startsWith(identifierPrefix.toUpperCase())
					|| replacement.toUpperCase().startsWith(identifierPrefix.toUpperCase())) {
				list.add(new SuggestedItem("TEMPLATE", null, replacement));
			}
		}

		// signal that more templates may be available
		if (list.size() == minTSuggestions && tSuggestions == minTSuggestions)
			list.add(new SuggestedItem("TEMPLATE", null, "..."));

		return list;

	}

	/**
	 * Remove comments and compute the array coordinate of token which potentially have the caret in the middle of them.
	 * Returns -1 inside a comment or quoted string, -2 inside a dquoted string containing FROM or WHERE.
	 */

	static int filterOutComments(int probe, List<LexerToken> srcc, List<LexerToken> avc) {
		// l counts only kept tokens, so a returned index refers to avc. When the caret sits in
		// whitespace, l is the index the next kept token will take. A negative end marks a token
		// that runs to the end of text. Example: "select e" with probe 8 gives index 1 for "e". No
		// token at the caret gives avc.size().
		int l = 0;
		int calculatedTokenIndex = -1;

		for (LexerToken token : srcc) {
			if (token.begin <= probe && (probe < token.end || token.end < 0)) {
				if (token.type == Token.COMMENT || token.type == Token.LINE_COMMENT || token.type == Token.QUOTED_STRING) {
					// don't make suggestions inside a comment.
					return -1;
				}
			}

			// The caret right after a line comment is still on that comment's line.
			if (probe == token.end && token.type == Token.LINE_COMMENT) {
				return -1; // line comment immediately to the left.
			}

			if ((token.type == Token.IDENTIFIER && token.begin < probe && probe <= token.end)
					|| (token.begin <= probe && probe < token.end)) {

				if (calculatedTokenIndex == -1)
					calculatedTokenIndex = l;
			}
			// A double-quoted token holding FROM or WHERE most likely swallowed real SQL, so the
			// caller closes the quote at the caret.
			if (token.type == Token.DQUOTED_STRING && token.begin < probe && probe <= token.end) {
				if (token.content.toUpperCase().contains("FROM") || token.content.toUpperCase().contains("WHERE")) {
					return -2;
				}
				if (calculatedTokenIndex == -1)
					calculatedTokenIndex = l;
			}

			if (token.type != Token.WS && token.type != Token.COMMENT && token.type != Token.LINE_COMMENT) {
				avc.add(token);
				l++;
			}

		}

		if (calculatedTokenIndex == -1)
			calculatedTokenIndex = avc.size();

		return calculatedTokenIndex;
	}

	// Pair of (alias node, table expression node) for a table reference.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Pair<ParseNode, ParseNode> findTableAlias(ParseNode pn) {
		if (pn.contains(IdentifiersDb.instance.table_reference) || pn.contains(IdentifiersDb.instance.cartesian_product)
				|| pn.contains(IdentifiersDb.instance.aliased_dml_table_expression_clause)) {
			Pair<ParseNode, ParseNode> overlapTrans = null;

			if (pn.children().size() == 0 || pn.children().size() == 3) {
				overlapTrans = new Pair<ParseNode, ParseNode>(pn, pn);
			} else if (pn.children().size() == 2) {
				ParseNode tn = null;
				ParseNode rn = null;
				for (ParseNode pn2 : (Set<ParseNode>) (Set) pn.children()) {
					if (pn2.contains(IdentifiersDb.instance.query_table_expression)
							|| pn2.contains(IdentifiersDb.instance.dml_table_expression_clause))
						rn = pn2;
					else
						tn = pn2;
				}

				if (tn != null && rn != null) {
					overlapTrans = new Pair<ParseNode, ParseNode>(tn, rn);
				}
			}

			return overlapTrans;
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private SuggestedItem createDatabaseDataItem(List<LexerToken> src, ParseNode topNode, ParseNode iddef) {
		LexerToken iddefToken = src.get(iddef.from);
		if (iddefToken.begin <= 0)
			return null;

		ParseNode pn = topNode.parent(iddef.from, iddef.to);
		if (pn == null) {
			return new SuggestedItem("USER DEFINED", null, iddefToken.content);
		}

		// parameters in the parameter list that define type.
		if (pn.contains(IdentifiersDb.instance.prm_spec) || pn.contains(IdentifiersDb.instance.object_d)) {
			for (ParseNode pn2 : (Set<ParseNode>) (Set) pn.children()) {

				if (pn2.contains(IdentifiersDb.instance.object_d_rhs) || pn2.contains(IdentifiersDb.instance.unconstrained_type)
						|| pn2.contains(IdentifiersDb.instance.unconstrained_type_wo_datetime)) {
					String type = src.get(pn2.from).content.toUpperCase();

					if (type.indexOf("CHAR") >= 0 || "INTEGER".equals(type) || "NUMBER".equals(type)
							|| "DATE".equals(type) || "TIMESTAMP".equals(type) || "BOOLEAN".equals(type)) {
						// built-in types are kept
					} else {
						type = "USER DEFINED";
					}
					return new SuggestedItem(type, null, iddefToken.content);
				}
			}
		}

		// defined in subprg_spec, inside the function list
		if (pn.contains(IdentifiersDb.instance.subprg_spec)) {
			LexerToken previousToken = src.get(iddef.from - 1);
			if ("function".equalsIgnoreCase(previousToken.content)) {
				return new SuggestedItem("FUNCTION", null, iddefToken.content);
			} else if ("procedure".equalsIgnoreCase(previousToken.content)) {
				return new SuggestedItem("PROCEDURE", null, iddefToken.content);
			}
		}

		return null;
	}

	/**
	 * Suggest equijoin conditions between columns of different tables with
	 * matching types and names; DATE columns are skipped.
	 */
	private List<SuggestedItem> joinConditions(Set<SuggestedItem> suggested, InsightableOracleDatabase connList) {
		List<SuggestedItem> result = new LinkedList<SuggestedItem>();
		int i = 0;
		boolean looping = true;

		for (SuggestedItem e : suggested) {
			String eString = e.getName();
			if (eString.indexOf('.') <= 0 || !"COLUMN".equals(e.getType()))
				continue;

			if ("DATE".equals(e.columnType))
				continue;

			for (SuggestedItem f : suggested) {
				String fString = f.getName();
				if (fString.indexOf('.') <= 0 || e.compareTo(f) <= 0)
					continue;

				if ("COLUMN".equals(e.getType()) && f.columnType.equals(e.columnType)
						&& colNamesMatch(eString, fString, connList)) {
					result.add(new SuggestedItem("EQUIJOIN CONDITION", null, eString + " = " + fString));
					looping = ++i <= 50;
					if (!looping)
						return result;
				}
			}
		}

		return result;
	}

	/**
	 * Equal column names match. Otherwise each qualifier is turned into a table name and naming
	 * rules apply. Example: ORDERS.ORDER_ID and ORDER_LINES.ORDER_REF_ID both end in _ID and
	 * contain ORDER from their own table, so they match.
	 */
	private boolean colNamesMatch(String eString, String fString, InsightableOracleDatabase connList) {
		int idxOfDotE = eString.indexOf('.');
		int idxOfDotF = fString.indexOf('.');
		String colNameE = eString.substring(idxOfDotE + 1).toUpperCase();
		String colNameF = fString.substring(idxOfDotF + 1).toUpperCase();

		if (colNameE == null)
			return false;

		if (colNameE.equals(colNameF))
			return true;

		// check for cases like:
		// wrk_id = wrk_type_id
		// OR
		// wrk_id = responsible_emp_id
		String tableNameE = connList.getTable(eString.substring(0, idxOfDotE)).toUpperCase();
		String tableNameF = connList.getTable(fString.substring(0, idxOfDotF)).toUpperCase();

		if (!((colNameE.startsWith(tableNameE) && colNameF.equals(colNameE + "_ID"))
				|| (colNameE.startsWith(tableNameE) && colNameF.equals(colNameE + "_NAME"))
				|| (colNameF.startsWith(tableNameF) && colNameE.equals(colNameF + "_ID"))
				|| (colNameF.startsWith(tableNameF) && colNameE.equals(colNameF + "_NAME"))
				|| (tabColNamesMatch(colNameE, tableNameE) && colNameE.endsWith("_ID") && tabColNamesMatch(colNameF, tableNameF) && colNameF.endsWith("_ID")) || (tabColNamesMatch(
				colNameE, tableNameE) && colNameE.endsWith("_NAME") && tabColNamesMatch(colNameF, tableNameF) && colNameF.endsWith("_NAME")))) {
			return false;
		}

		return true;
	}

	/**
	 * Test if a column name contains 5 sequential chars of the table name.
	 *
	 * @param colName
	 *            a table column name
	 * @param tabName
	 *            the containing table
	 * @return true if there is an alignment
	 */
	private boolean tabColNamesMatch(String colName, String tabName) {
		// Slides a five-character window over the table name, e.g. EMPLOYEES gives EMPLO, MPLOY,
		// PLOYE, LOYEE, OYEES. EMPLOYEE_ID contains EMPLO, so it matches. Names shorter than five
		// never match.
		int i = 0;

		if (tabName.length() < 5 || colName.length() < 5)
			return false;

		for (i = 0; i <= tabName.length() - 5; i++) {
			String substr = tabName.substring(i, i + 5);
			if (colName.contains(substr)) {
				return true;
			}
		}

		return false;
	}
}
