/*
 * Turns a selected run of PL/SQL statements into a new procedure and replaces the selection with a
 * call to it. One entry point reads the focused editor's selection, resolves a connection and asks
 * for a name. The other takes plain text and returns its results in a Pieces object. Both parse
 * the selection into fragment and selRoot, then finishExtract calls extractParameters and
 * processPlsqlBlock, which fill parameters and localVars, and builds the header, declarations and
 * call. The work is shared through instance fields, so an extract call must set them up before
 * finishExtract runs.
 */
package oracle.dbtools.raptor.refactor;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.parser.plsql.IdentifiersDb;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.ProcArg;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.StackParser;
import oracle.dbtools.raptor.editors.DbEditor;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.util.Pair;

public class ProcedureExtractor {

	/**
	 * Procedure name; the string variant removes every space from the name it is given.
	 */
	String name;
	/**
	 * When true, the procedure is placed in the source instead of being offered for storage in the
	 * database.
	 */
	boolean isLocal = false;
	/**
	 * Makes the generated call use named notation, such as p_x=>:x.
	 */
	boolean namedArguments = false;
	/**
	 * Replaces the leading colon of bind variables, so :x becomes p_x.
	 */
	final String prefix = "p_";
	
	String selection = null;
	/**
	 * Tokens of the selection alone; index i here is index i + offset in src.
	 */
	List<LexerToken> fragment;
	Matrix matrix;
	/**
	 * Parse tree of fragment, built by parse.
	 */
	ParseNode selRoot;
	/**
	 * Tokens and tree of the whole enclosing source; identifier definitions are looked up here.
	 */
	List<LexerToken> src;
	LazyNode root;
	Connection conn = null;
	String connName = null;
	boolean isBody = false;
	/*
	 * start and end are relative to beginning of editor buffer
	 * offset is relative to beginning of plsql construct
	 */
	int start, end, offset;
	
	/*
	 * Extracts the selection of the focused editor into a procedure
	 */
	public boolean extract(Context context)
	{
		Node node = context.getNode();

		View view = context.getView();
		BasicEditorPane pane = ((FindableEditor) view).getFocusedEditorPane();
		if (node instanceof PlSqlNode)
		{
			isBody = ((PlSqlNode)node).isBody();
			connName = ((PlSqlNode)node).getConnectionName();
		}
		else if (view instanceof FindableEditor && view instanceof EquippedWithParser && view instanceof DbEditor)
		{
			src = ((EquippedWithParser) view).getParser().src;
			int count = 0;
			for (LexerToken token : src)
			{
				// Only about the first hundred tokens are scanned for BODY.
				if (count++ > 100) /* we are nicer to large files */
					break;
				if ("BODY".equalsIgnoreCase(token.content))
				{
					isBody = true;
					break;
				}
			}
			connName = ((DbEditor)view).getConnectionName();
		}
		
		// conditional connection
		try {
			// A failed lookup leaves conn as it was (null on a fresh instance), and the code later
			// treats null as having no connection.
			conn = DBUtil.getConnectionResolver().getConnection(connName);
		} catch (DBException e) {
		} catch (NullPointerException e) {
		}
			
		start = pane.getSelectionStart();
		end = pane.getSelectionEnd();
		// An empty selection, or one ending at 0, ends the action with no change.
		if (end == 0 || start == end)
		{
			return false;
		}
		try
		{
			selection = pane.getText(start, end - start);
		} catch (BadLocationException ex)
		{
			return false;
		}
		// The whole selection must parse as sql_statements.
		if (!parse(selection))
		{
			MessageDialog.error(Ide.getMainWindow(), Messages.getString("NotSequenceOfStatements"), null, null);
			return false;
		}

		// The flag passed is true only for source that is not a package body and has a connection.
		if (! NameProcedurePanel.askForName(this, ! isBody && conn != null))
			return false;
		if (node instanceof PlSqlNode)
		{
			PlSqlNode pNode = (PlSqlNode) node;
			src = pNode.getParser().src;
			// Converts the character offset start into a token index in src.
			offset = LexerToken.scanner2parserOffset(src, start);
			root = pNode.getParser().output;
		}
		else if (view instanceof FindableEditor && view instanceof EquippedWithParser)
		{
			BackgroundParser parser = ((EquippedWithParser) view).getParser();
			src = parser.src;
			offset = LexerToken.scanner2parserOffset(src, start);
			root = parser.output;
		}

		// root is the background parser's output, which may be null.
		if (root == null)
		{
			MessageDialog.error(Ide.getMainWindow(), Messages.getString("ProcedureExtractor.1"), null, null);
			return false;
		}
		
		return finishExtract(null, pane);
	}
	
	/**
	 * Output of the string variant: call is the input with the selection replaced, while header
	 * and body are the new procedure's two halves.
	 */
	public static class Pieces
	{
		public String pkg_name;
		public String input;
		public String header;
		public String body;
		public String call;
	}
	
	/**
	 * Treats sel as the whole source: src becomes fragment, the offsets are zero and root is built
	 * by StackParser. Results go into Pieces rather than an editor, and a RefactorException
	 * carrying procedureName is thrown when sel is not a sequence of statements.
	 */
	public Pieces extract(String sel, String procedureName, String pkg_name, String connectionName)
		throws RefactorException
	{
		Pieces pieces = new Pieces();

		connName = connectionName;
		
		// conditional connection
		try {
			conn = DBUtil.getConnectionResolver().getConnection(connName);
		} catch (DBException e) {
		} catch (NullPointerException e) {
		}

		selection = sel;
		start = 0;
		end = sel.length();
		offset = 0;
		isLocal = true;
		namedArguments = true;
		if (!parse(selection))
		{
			throw new RefactorException(procedureName);
		}
		src = fragment;
		root = StackParser.parse(src);
		name = procedureName.replace(" ", "");
		
		pieces.input = sel;
		pieces.pkg_name = pkg_name;
		
		finishExtract(pieces, null);
		return pieces;
	}
	
	static final SqlEarley earley = SqlEarley.getInstance();
	/**
	 * Grammar symbol ids that extractParameters uses to decide a parameter's mode.
	 */
	static int procedure_call = earley.getSymbol("procedure_call");
	static int expr = earley.getSymbol("expr");
	
	/*
	 * For each identifier in selection - figure out if it needs to be declared
	 */
	private Map<String, String> parameters;
	private Map<String, String> localVars;
	private List<Integer> defsToComment;
	
	/**
	 * Sorts each identifier token of the fragment. Names defined inside the selection, or defined
	 * nowhere in src, are skipped. Names still referenced after the fragment within their scope
	 * become parameters. All others become local variables, and their outer declaration is queued
	 * in defsToComment.
	 */
	private void extractParameters()
	{
		Object[] discard = null;
		if (selRoot instanceof LazyNode)
		{
			throw new RuntimeException("VT: selRoot instanceof LazyNode");
		}
		Map<ParseNode, Pair<Integer, Integer>> fragmentIdentifiers = IdentifiersDb.instance.collectIdentifiers(selRoot);
		Map<ParseNode, Pair<Integer, Integer>> rootIdentifiers = IdentifiersDb.collectIdentifiers(offset, offset + 1, root);
		parameters = new TreeMap<String, String>();
		localVars = new TreeMap<String, String>();
		defsToComment = new LinkedList<Integer>();
		int idx = -1;
		// idx is the token index in fragment, and adding offset gives the matching index in src.
		for (LexerToken lexerToken : fragment)
		{
			if (++idx == 4)
				idx = 4;
			if (lexerToken.type != Token.IDENTIFIER)
				continue;
			ParseNode fn = new ParseNode(idx, idx + 1, -1, -1, earley);
			ParseNode defn = IdentifiersDb.getIdentifierDefinition(fn.content(fragment),
					fn.from, fragment, fragmentIdentifiers);
			if (defn != null) /* definition is local to the selection */
				continue;
			ParseNode frn = new ParseNode(idx + offset, idx + offset + 1, -1, -1, earley);
			defn = IdentifiersDb.getIdentifierDefinition(frn.content(src),
					frn.from, src, rootIdentifiers);
			if (defn == null) /* no definition */
				continue;
			// The scan runs from the definition's end to the scope end recorded in
			// rootIdentifiers, skipping the fragment's own tokens.
			boolean used = isUsedOutsideFragment(lexerToken.content, defn.to, rootIdentifiers.get(defn).second,
					offset, offset + fragment.size());

			// *Hack*
			if (!used)
			{
				LazyNode leaf = root.shallowLeaf(defn.from, defn.to);
				// A definition inside a node opening with "(" is also counted as used, so it
				// becomes a parameter.
				if (leaf != null && "(".equals(leaf.startToken))
				{
					used = true;
				}
			}
			String name = defn.content(src);
			String type = null;
			for (ParseNode decl : root.parent(defn.from, defn.from + 1).descendants())
			{
				if (decl.contains(IdentifiersDb.instance.object_d_rhs)
						|| decl.contains(IdentifiersDb.instance.unconstrained_type_wo_datetime)
						|| decl.contains(IdentifiersDb.instance.unconstrained_type)
						)
				{
					type = decl.content(src);
					// Unused: the token range from the name to the end of the declaration is
					// packed into one Integer, which finishExtract unpacks with Service.X and
					// Service.Y. Used: the type is cut before "(" or ":=", so VARCHAR2(30) becomes
					// VARCHAR2.
					if (!used)
						defsToComment.add(Service.pair(defn.from, decl.to));
					else if (type.indexOf('(') > 0)
						type = type.substring(0, type.indexOf('('));
					else if (type.indexOf(":=") > 0)
						type = type.substring(0, type.indexOf(":="));
					break;
				}
			}
			if (used)
			{
				boolean outgoing = false, proc_call = false;
				{
					// A procedure_call ancestor makes the mode IN OUT. An expr ancestor alone
					// makes it IN. A name with neither, such as an assignment target, gets IN OUT.
					for (ParseNode node : selRoot.ancestors(idx))
					{
						if (node.contains(procedure_call))
							proc_call = true;
						else if (node.contains(expr))
							outgoing = true;
					}
				}
				String existing = parameters.get(name);
				// Once a name is IN OUT it stays IN OUT; otherwise a later occurrence overwrites
				// the earlier mode.
				if (existing != null && existing.startsWith("IN OUT"))
				{
					// already registered as IN OUT
					continue;
				}
				parameters.put(name, "IN " + (proc_call == false && outgoing == true? " " : "OUT ") + type);
			}
			else
				localVars.put(name, " " + type);
		}
	}
	
	/**
	 * Returns the text that becomes the new procedure's body. Targets at block depth one or less
	 * are added to localVars with an empty type, and bind variables are renamed and added as IN
	 * parameters. A block selection is cut down to its statement part.
	 */
	private String processPlsqlBlock()
	{
		if (!selRoot.contains(earley.sql_statements))
			return selection;
		
		/*
		 * For all lhs references which are blockstmt childs - declare
		 * Do not collect
		 */
		Map<ParseNode, Pair<Integer, Integer>> fragmentIdentifiers = IdentifiersDb.instance.collectIdentifiers(selRoot, true);
		List argTypes = ProcArg.collectViaDbQuery(selRoot, fragment, connName);
		/*
		 * Must iterate individual nodes because of x,y := ?; */
		for (ParseNode on : fragmentIdentifiers.keySet())
		{
			List<ParseNode> ancestors = selRoot.ancestors(on.from);
			int blockDepth = 0;
			for (ParseNode pn : ancestors)
			{
				if (pn.contains(IdentifiersDb.instance.block_stmt)
						|| pn.contains(IdentifiersDb.instance.loop_stmt)
							)
						{
					blockDepth += 1; /* Nesting level of blocks and loops */
				}
			}
			// Identifiers nested inside more than one block or loop are left alone.
			if (blockDepth > 1)
				continue;
			ParseNode inserterChild = selRoot.parent(on.from, on.from + 1);
			ParseNode preAssign = selRoot.parent(inserterChild.from, inserterChild.from + 1);
			// Loop index variables are declared by the loop itself.
			if (preAssign.contains(IdentifiersDb.instance.iteration_scheme))
			{
				continue;
			}
			// The name is the grandparent node's text, up to the start of the token that follows
			// it.
			String varName = selection.substring(fragment.get(preAssign.from).begin, fragment.get(preAssign.to).begin);
			localVars.put(varName, "");
		}

		Set<Integer> param_offsets = new TreeSet<Integer>();
		/*
		 * Now unify all bind variables into a single name - p_
		 */
		for (ParseNode on : selRoot.descendants())
		{
			if (on.contains(IdentifiersDb.instance.bind_var))
			{
				String type_dcl = IdentifiersDb.guessType(on, fragment, selRoot, fragmentIdentifiers, argTypes);
				String param_name = on.content(fragment);
				String decltype = parameters.get(param_name);
				if (decltype != null)
				{
					type_dcl = decltype;
				}
				if (type_dcl == null)
				{
					if (param_name.contains("name") || param_name.contains("NAME"))
					{
						type_dcl = "VARCHAR2";
					}
					else if (param_name.endsWith("_id") || param_name.endsWith("_ID"))
					{
						type_dcl = "NUMBER";
					}
					else
					{
						type_dcl = "VARCHAR2/*?*/";
					}
				}
				// Keys keep their colon, such as :x, and finishExtract turns them into p_x.
				if (!type_dcl.startsWith("IN "))
				{
					parameters.put(param_name, "IN " + type_dcl);
				}
				param_offsets.add(fragment.get(on.from).begin);
			}
		}
		Integer[] pos = param_offsets.toArray(new Integer[0]);
		// Rewrites go from last to first so that earlier offsets stay valid. Each one turns a
		// one-character colon into the two-character prefix, so ":a+:b" becomes "p_a+p_b".
		for (int idx = pos.length - 1; idx >= 0; idx -= 1)
		{
			selection = selection.substring(0, pos[idx])
					+ prefix
					+ selection.substring(pos[idx] + 1);
		}
		// Each rewrite made the text one character longer, so the end bound moves by inc.
		int inc = pos.length;
		/*
		 * After all the declarations, there is a BEGIN, ends at EOF
		 */
		ParseNode firstBegin = null;
		if (selRoot.contains(IdentifiersDb.instance.block_stmt))
		{
			for (ParseNode pn : selRoot.children())
			{
				if (pn.contains(IdentifiersDb.instance.seq_of_stmts))
				{
					firstBegin = pn;
					break;
				}
			}
		}
		if (firstBegin == null)
			return selection;
		int from = fragment.get(firstBegin.from).begin;
		int to = fragment.get(firstBegin.to).begin;
		return selection.substring(from, to + inc);
	}

	/**
	 * Case-insensitive linear scan of src over the tokens in [after, scopeEnd), skipping
	 * [fragmentStart, fragmentEnd).
	 */
	private boolean isUsedOutsideFragment(String content, int after, int scopeEnd, int fragmentStart, int fragmentEnd)
	{
		int idx = -1;
		for (LexerToken lexerToken : src)
		{
			idx += 1;
			if (idx < after)
				continue;
			if (scopeEnd <= idx)
				continue;
			if (fragmentStart <= idx && idx < fragmentEnd)
				continue;
			if (lexerToken.type == Token.IDENTIFIER)
			{
				if (lexerToken.content.equalsIgnoreCase(content))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Exactly one of pieces and pane is non-null. Parameters come out in the TreeMap's sorted
	 * order: {":x"→"IN NUMBER", "y"→"IN OUT DATE"} gives formals (p_x IN NUMBER,y IN OUT DATE) and
	 * actuals (:x,y), or (p_x=>:x,y=>y) in named form.
	 */
	private boolean finishExtract(Pieces pieces, BasicEditorPane pane)
	{
		assert pieces != null && pane == null || pieces == null && pane != null;
		extractParameters();
		
		String body = processPlsqlBlock();
		
		StringBuffer actuals = new StringBuffer();
		StringBuffer formals = new StringBuffer();
		int count = -1;
		for (String formal : parameters.keySet())
		{
			count += 1;
			String actual = formal;
			if (formal.charAt(0) == ':')
			{
				actual = prefix + formal.substring(1);
			}
			formals.append((count > 0? "," : "(") + actual + " " + parameters.get(formal));
			actuals.append((count > 0? "," : "(") + (namedArguments? actual + "=>" + formal : formal));
			
			// With three or more parameters, a line break follows each one, the last included.
			if (parameters.size() > 2)
			{
				actuals.append("\n   ");
				formals.append("\n   ");
			}
		}
		if (actuals.length() > 0)
		{
			formals.append(')');
			actuals.append(')');
		}
		try
		{
			// Each range runs from its first token to the first character of the token after the
			// declaration.
			for (Integer pos : defsToComment)
			{
				int from = src.get(Service.X(pos)).begin;
				int to = src.get(Service.Y(pos)).begin + 1;
				// too short to be commented out
				if (to < from + 4)
					continue;
				String code;
				if (pane != null)
				{
					pane.setSelectionStart(from);
					pane.setSelectionEnd(to);
					code = pane.getSelectedText();
				}
				else
				{
					code = pieces.input.substring(from, to);
				}
				// The first two and last two characters are overwritten by the comment markers, so
				// the length stays the same and later offsets remain valid. This is why ranges
				// under 4 characters are skipped.
				String comment = "/*" + code.substring(2, code.length() - 2) + "*/";
				replaceInterval(pieces, pane, from, to, comment);
			}
			
			StringBuffer crea = new StringBuffer();
			StringBuffer declLocals = new StringBuffer();

			crea.append("procedure " + name + formals.toString());
			
			declLocals.append(" as\n");
			
			for (String var : localVars.keySet())
			{
				String localVar = var;
				if (! "".equals(localVars.get(var)))
					localVar += " " + localVars.get(var);
				// A default that reads a bind variable is renamed too: ":= :a" becomes ":= p_a".
				if (localVar.contains(":="))
				{
					int idx = localVar.indexOf(":", localVar.indexOf(":=") + 1);
					if (idx > 0)
						localVar = localVar.substring(0, idx) + prefix + localVar.substring(idx + 1);
				}
				declLocals.append("    " + localVar + ";\n");
			}
			declLocals.append("begin\n" + body + "\nend;\n");
			
			// The call gets the same leading whitespace as the line where the selection starts.
			String extract = indent(start, pane) + name + actuals.toString() + ";\n";
			String schema = "";
			if (pieces != null && pieces.pkg_name != null)
			{
				schema = pieces.pkg_name + ".";
			}
			// In the string variant, or when the selection is the whole source, the call is
			// wrapped in an anonymous block; only the string variant adds pkg_name.
			if (pieces != null || src.size() == fragment.size())
			{
				extract = "begin\n" + schema + extract + "end;\n";
			}
			
			/*
			 * Offer to store the procedure as standalone
			 */
			if (!isBody && !isLocal)
			{
				// If the user declines or the CREATE fails, the editor is left unchanged and the
				// method still reports true.
				if (! storeProcDefinition(conn, crea.toString() + declLocals.toString()))
				{
					return true;
				}
			}

			// The insert point lies before the selection in the enclosing code, and the
			// commented-out ranges kept their length. Replacing the selection first therefore
			// leaves this offset valid.
			int insertPos = calculateInsertPosition();
			replaceInterval(pieces, pane, start, end, extract);
			if (isBody || isLocal)
			{
				if (pieces == null)
					replaceInterval(pieces, pane, insertPos, insertPos, "\n-- refactored\n" + crea.toString() + declLocals.toString() + "\n");
				else
				{
					pieces.header = crea.toString();
					pieces.body = declLocals.toString();
				}
			}

		} catch (Exception ex)
		{
		}
		return true;
	}
	
	/**
	 * In editor mode the interval is selected and replaced. Otherwise pieces.call is rebuilt from
	 * pieces.input on each call, so it holds only the latest replacement.
	 */
	private void replaceInterval(Pieces pieces, BasicEditorPane pane, int from, int to, String replacement)
	{
		if (pane != null)
		{
			if (from == start && to == end)
				pane.select(from, to);
			else {
				pane.setSelectionStart(from);
				pane.setSelectionEnd(to);
			}
			pane.replaceSelection(replacement);
		}
		else
		{
			pieces.call = pieces.input.substring(0, from) + replacement + pieces.input.substring(to);
		}
	}

	/**
	 * The insertion point is found differently for the two kinds of target. For a package body or
	 * a stored procedure, it is just before the enclosing subprogram. For a local procedure, it is
	 * just before the BEGIN of that subprogram or of the enclosing DECLARE block, among its
	 * declarations. If nothing matches, the result is 0.
	 */
	private int calculateInsertPosition()
	{
		int result = 0;
		if (isBody || !isLocal)
		{
			for (ParseNode pn : root.intermediates(offset, offset + fragment.size()))
			{
				if (pn.contains(IdentifiersDb.instance.subprg_body)
						|| pn instanceof LazyNode && "procedure".equalsIgnoreCase(((LazyNode)pn).startToken)
						|| pn instanceof LazyNode && "function".equalsIgnoreCase(((LazyNode)pn).startToken))
				{
					// The position is one past the end of the token before the matching node.
					int pos = src.get(pn.from - 1).end + 1;
					result = pos;
					break;
				}
			}
		}
		else
		{
			for (ParseNode pn : root.intermediates(offset, offset + fragment.size()))
			{
				if (pn.contains(IdentifiersDb.instance.subprg_body)
						|| pn instanceof LazyNode && "procedure".equalsIgnoreCase(((LazyNode)pn).startToken)
						|| pn instanceof LazyNode && "function".equalsIgnoreCase(((LazyNode)pn).startToken)
						|| pn instanceof LazyNode && "declare".equalsIgnoreCase(((LazyNode)pn).startToken))
				{
					for (ParseNode b: pn.children())
					{
						if (! "BEGIN".equalsIgnoreCase(b.content(src))
								&& (! (b instanceof LazyNode) || ! "begin".equalsIgnoreCase(((LazyNode)b).startToken)))
							continue;
						// The procedure is placed right after the token that precedes BEGIN, so it
						// joins the declarations.
						int pos = src.get(b.from - 1).end + 1;
						result = pos;
						break;
					}
					// the innermost enclosing subprogram or block takes it
					if (result != 0)
						break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Shows "create" plus the procedure in an editable editor inside a confirm dialog. If
	 * confirmed, the text as edited is run on conn; an SQLException is shown to the user and makes
	 * the result false.
	 */
	private static boolean storeProcDefinition(Connection conn, String proc)
	{
		boolean result = false;
		BasicEditorPane jTextArea = EditorFactory.createIdeEditorPane();
		jTextArea.setDocument(new BasicDocument("foo.plsql"));
		jTextArea.setText("create \n" + proc);
		jTextArea.setEditable(true);
		JScrollPane panel = new JScrollPane(jTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		result = MessageDialog.confirm(Ide.getMainWindow(), panel, Messages.getString("ProcedureExtractor.46"), "f1_confirmrunningsql_html");
		if (result)
		{
			Statement stmt = null;
			try {
				stmt = conn.createStatement();
				stmt.execute(jTextArea.getText());
			} catch (SQLException e) {
				result = false;
				MessageDialog.error(Ide.getMainWindow(), e.getMessage(), Messages.getString("ProcedureExtractor.48"), null);
			} finally {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		}

		return result;
	}

	private boolean parse(String sel)
	{
		// fragment is replaced even when parsing fails.
		fragment = LexerToken.parse(sel);
		Matrix matrix = new Matrix(earley);
		earley.parse(fragment, matrix);
		// The parse is accepted only if the whole token range 0..size derives sql_statements.
		if (!matrix.contains(0, fragment.size(), earley.sql_statements))
			return false;
		selRoot = earley.forest(fragment, matrix);
		return true;
	}

	/**
	 * Takes the beginning of the line where the offset is and after passing
	 * through the white spaces at the beginning produces the indent string.
	 * 
	 * Note: tabs are propagated too
	 */
	public static String indent(int offset, BasicEditorPane pane)
	{
		// With no pane (the string variant), the call gets no indent.
		if (pane == null)
			return "";
		int lineNumber = pane.getLineFromOffset(offset);
		int lineBeginOffset = pane.getLineStartOffset(lineNumber);
		// The line text runs to the start of the next line, so it includes the line break.
		int lineEndOffset = pane.getLineStartOffset(lineNumber + 1);
		String linetext = null;
		try
		{
			linetext = pane.getText(lineBeginOffset, lineEndOffset - lineBeginOffset);
		} catch (BadLocationException ex)
		{
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (int idx = 0; idx < linetext.length(); idx += 1)
		{
			if (!Character.isWhitespace(linetext.charAt(idx)))
			{
				return result.toString();
			}
			result.append(linetext.charAt(idx));
		}
		return result.toString(); // whole text was '   \t   \n'
	}

}
