/*
 * Supplies the completion popup with its suggestions and inserts the chosen one into the editor.
 * The owning CompletionInsight hands over the full SuggestedItem array through setData.
 * getMatchingData then narrows that same array to entries whose name, or owner-qualified name,
 * starts with the insight's aliased prefix, and the list model always reads whatever array is
 * current. complete replaces the typed prefix with the selection as a single undoable edit. Along
 * the way it joins multi-selections with generated aliases, reformats multi-word text, and turns
 * bracketed placeholders into tab stops.
 */
package oracle.dbtools.raptor.insight;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.text.BadLocationException;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.dbtools.parser.plsql.HarvestDoc;
import oracle.dbtools.parser.plsql.SuggestedItem;
import oracle.dbtools.proformatter.SQLFormatter;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.refactor.CaseConverter;
import oracle.dbtools.raptor.refactor.ProcedureExtractor;
import oracle.dbtools.util.Service;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.TextTabber;
import oracle.javatools.editor.insight.ListInsightData;

public class DBListInsightData implements ListInsightData
{
	private Logger logger = Logger.getLogger(DBListInsightData.class.getName()); 

	/**
	 * Reads _matchingDataList directly, so it reflects each narrowing done by getMatchingData.
	 * Listener registration is ignored, so no change events are fired. An out-of-range index
	 * yields null rather than an exception.
	 */
	protected ListModel instance = new ListModel()
	{
		public Object getElementAt(int index){
			if(index < _matchingDataList.length && index >=0)
				return _matchingDataList[index];
			else return null;
		}
		public int getSize(){
			return _matchingDataList.length;
		}
		public void removeListDataListener(ListDataListener l)  {}
		public void addListDataListener(ListDataListener l)  {}
	};


	final CompletionInsight _insight;
	/**
	 * Current suggestions, replaced wholesale by setData and by each filtering pass in
	 * getMatchingData.
	 */
	protected SuggestedItem[] _matchingDataList;

	DBListInsightData(CompletionInsight insight) {
    this._insight = insight;
  }

  public Object[] getData() {
      return _matchingDataList;
  }

	/**
	 * Filters only when the aliased prefix is non-empty, and it overwrites _matchingDataList with
	 * the result, so repeated calls narrow the already narrowed array. A name match is wrapped
	 * with the prefix length, and an OWNER.NAME match is wrapped with the owner prefix: for owner
	 * HR, name EMP and prefix hr.e, the first test fails and the second keeps the item. Rows named
	 * "..." and TEMPLATE rows are kept by every pass.
	 */
	public Object[] getMatchingData(){
		int prefixLength = _insight.getAliacedPrefix().length();
		if(prefixLength>0){
			List list = new LinkedList();
			for(SuggestedItem item : _matchingDataList){
				if(matches((item.getName()))){
					list.add(new SuggestedItem(item, prefixLength)); 
				} else if(matches((item.getOwner()+'.'+item.getName()))){
					list.add(new SuggestedItem(item, item.getOwner()+'.'));
				} else if ("...".equals(item.getName()) || "TEMPLATE".equals(item.getType())) {
					list.add(item);
				}
			}

			// Copies the kept items into a fresh array of exactly the matched size; no matches
			// leaves a zero-length array.
			_matchingDataList = new SuggestedItem[list.size()];
			int i=0;
			for(SuggestedItem s : (List<SuggestedItem>)list){
				_matchingDataList[i++] = s;
			}
		}
		return _matchingDataList;
	}

	/**
	 * Compares upper-cased text, so prefix emp matches EMPLOYEES. A name starting with a double
	 * quote is also tested with that quote dropped: for the quoted name "Emp" and prefix em, the
	 * first test fails on the quote and the second succeeds.
	 */
	public boolean matches(String name) {
		 // case-insensitive prefix match
    boolean m = name.toUpperCase().startsWith(_insight.getAliacedPrefix().toUpperCase());
    
    // for quoted string case-insensitive match against a text without quotes
    if (name.charAt(0) == '"') {
      m = m || name.substring(1).toUpperCase().startsWith(_insight.getAliacedPrefix().toUpperCase());
    } 
    return m;
  }


	/**
	 * Counts through getMatchingData, so asking for the count also narrows the stored list.
	 */
	public int getMatchingDataCount()
	{
		Object[] a = getMatchingData();
		return a == null ? 0 : a.length;
	}

	public Object getDefault(){
			return null;
	}
	private boolean completedOnce =false;
	/**
	 * Returns true only for a "..." row, after setting the raise flag that matches its type; every
	 * other path returns false. Only the first call on an instance does anything, since
	 * completedOnce is set before any work and is not cleared here.
	 */
	public boolean complete( Object selected )
	{
		if (completedOnce)
			return false;
		completedOnce = true;
		SuggestedItem item = (SuggestedItem)selected;
		String text = item.getName();
		String type = item.getType();
		int i, j;
		if(text.startsWith("...")) {
			if (type.equals("SNIPPET")){
				_insight.raiseSlimit = true;
			} else if (type.equals("HISTORY")){
				_insight.raiseHlimit = true;
			} else if (type.equals("TEMPLATE")){
				_insight.raiseTlimit = true;
			} else {
				_insight.raiselimit = true;
			}
			return true; 
			
		}
		BasicDocument document = _insight.getDocument();
		i = _insight.getCaretPosition();
		BasicEditorPane editor = _insight.getEditorPane();
		// Wraps the removal and insertion in one edit under the "Undo Completion" descriptor; the
		// finally block closes it on every exit, including the early returns.
		editor.beginEdit(getEditDescriptor());
		List<Integer> ranges;
		StringBuilder sb;
		try{
			int[] sel = _insight.getInsightView().getSelectedIndices();
			//headstop- the caret went back past the first selector 
			if(i < this._insight.startCaretPosition){
				return false;
			}
			// Length of the typed text this item replaces, as set on the item when getMatchingData
			// wrapped it.
			j = item.getPrefixLength();
			// With several rows selected, the names are joined. Entries containing '=' are taken
			// as join conditions and linked with AND; the others are comma-separated, each
			// followed by its generated alias, e.g. EMP E, DEPT D.
			if(sel.length>1) {
				text = "";
				String[] data = new String[sel.length];
				int d = 0;
				for(int s : sel) data[d++] = _matchingDataList[s].getName();
				String[] aliases = generateAliases(data);
				for(int k = 0; k<data.length; k++){
					String t = data[k];
					if(t.indexOf('=')>=0){
						//join clause
						text += (k==0 ? "" : " AND ")+t;
					} else {
						text += (k==0 ? "" : ", ")+t+" "+aliases[k];
					}
				}
			}
			// Turns HarvestDoc placeholder markers into square brackets, which the insertion below
			// treats as tab-stop boundaries, and unescapes &lt; and &gt;.
			text = text.replace(HarvestDoc.getPlaceholderPrefix(),"[");
			text = text.replace(HarvestDoc.placeholderSuffix,"]");
			text = text.replace("&lt;", "<");
			text = text.replace("&gt;", ">");
			ranges = new LinkedList();
			sb = new StringBuilder();
			// Text with a space after its first character goes through the configured SQL
			// formatter and then the case converter, except snippets and history; any exception
			// leaves the text unformatted.
			if(text.indexOf(' ')>0 && (!"SNIPPET".equals(type) && !"HISTORY".equals(type))){ //for multiple words like types use the formatter but not for snippets 
				try{
					SQLFormatter.getInstance();
					 text = CodingStyleManager.getCodingStyleManager().getCodingStyleSQLOptions().format(text);
					 //check case
					CaseConverter.CASE c = CaseConverter.getState();
					text = c.convert(text);
				} catch (Exception acn){}
			}
			String indent = ProcedureExtractor.indent(i, editor);
			// Continuation lines get the indentation computed at the caret, so multi-line inserts
			// line up.
			String replace = text.replace("\n", "\n"+indent);
			int start = i-j;
			
			// If the text being replaced spans a line break, start moves back to the begin of the
			// last non-whitespace token at or before it, as found by tokenStart.
			if(j > 0 && document.getText(start,j).contains("\n")){
				start = tokenStart(_insight.parser.src, start);
			}
			document.remove(start , j);
			// Bracket mode, entered when a ']' appears after the first character. Each [..]
			// segment is copied without its brackets and its span is recorded for the tabber.
			// deletables counts the bracket characters already dropped, so each span points into
			// the inserted text: for "SELECT [col] FROM [tab]" at start 10 the spans are 17-20 and
			// 26-29, which match col and tab in "SELECT col FROM tab".
			if(replace.indexOf("]") >0){
				TextTabber tabber = new TextTabber(editor);
				int prealias = 0;
				int postalias = -1;
				int deletables = 0;
				while(true){
					prealias = replace.indexOf("[", prealias);
					if(prealias<0){
						sb.append(replace.substring(postalias+1));
						// With no brackets left, inserts the assembled text, then registers the
						// recorded spans as tab ranges and activates tabbing.
						document.insertString(start, sb.toString(), null); 
						for(int v : ranges){
							tabber.addRange(Service.X(v), Service.Y(v));
						}
						tabber.setActive(true);
						return false;
					}
					sb.append(replace.substring(postalias+1, prealias));
					postalias = replace.indexOf("]", prealias);
					ranges.add(Service.pair(start+prealias-deletables, start+postalias-"[".length()-deletables));
					sb.append(replace.substring(prealias+"[".length(), postalias));
					deletables += ("[".length()+"]".length());
					prealias = postalias+"]".length();
				}
			} 
			document.insertString(start, replace, null); 
		} catch (BadLocationException e) {
			logger.warning("Exception occurred in completion: "+e);
		} finally {
			editor.endEdit();
		}
		return false;
	}


	/*
	* returns index of the beginning of the token 
	*/
	private static int tokenStart(List<LexerToken> src, int i) {
		// Scans tokens in order up to the first one that begins after i, keeping the begin of the
		// last non-whitespace token. If there is no such token, or the token list is null, i is
		// returned unchanged.
		final int begin = i;
		if(src == null) return i;
		for(LexerToken t : src){
			if(t.begin > begin) 
				break;
			if(t.type != Token.WS)
				i = t.begin;
		}
		return i;
	}

	/**
	 * Returns one alias per entry, in order. The aliases are empty strings unless
	 * AUTOGENERATEALIASES is set and the prior keyword is SELECT or FROM. Otherwise each name
	 * loses any schema qualifier, the prefix shared by all names is skipped, and the next n
	 * characters form the alias, with n growing from 1 to 3 while duplicates appear.
	 */
	private String[] generateAliases(String[] data){
		String context = _insight.prior.content.toUpperCase();
		if(!DBConfig.getInstance().getBoolean("AUTOGENERATEALIASES") || !("SELECT".equals(context) ||"FROM".equals(context))){
			String[] noaliases = new String[data.length];
			for(int i = 0; i< noaliases.length; i++){
			noaliases[i] = "";
			}
			return noaliases;
		}
		String[] shortnames = new String[data.length];
		for(int i = 0; i < shortnames.length; i++){
			if(data[i].indexOf(".")> 0){
				shortnames[i] = data[i].substring(data[i].lastIndexOf(".")+1);
			}else {
				shortnames[i] = data[i];
			}
		}

		// Folds commonPrefix over all short names; EMP_A and EMP_B give EMP_.
		String commonPrefix = shortnames[0];
		 for(String s: shortnames){
		 	commonPrefix = commonPrefix(commonPrefix, s);
		 }

		 LinkedList<String> aliases = new LinkedList();
		 int n = 1; //how many chars in the alias
		 boolean prefixall = true;
		 for(String s : shortnames){
		 	// Takes n characters after the common prefix, or the first n characters when the name
		 	// is too short: EMP_A and EMP_B give A and B.
		 	String a = (s.length()>=commonPrefix.length()+n ? s.substring(commonPrefix.length(), (commonPrefix.length()+n)) : s.substring(0, n));
		 	// An alias starting with an underscore turns on prefixing for itself and every later
		 	// name. For EMP and EMP_X the common prefix is EMP: EMP is too short and gives E,
		 	// while EMP_X gives _ and so becomes EMP_.
		 	if(a.startsWith("_")){
		 		// underscore start: prefix this and the following aliases with the common prefix
		 		prefixall = false;
		 	} 
		 	if(!prefixall){
		 		a = commonPrefix+a;
		 	}
		 	// A duplicate discards this level's aliases and retries with one more character per
		 	// name.
		 	if(aliases.contains(a)){
		 		 //second level to distinguish alis using additional number of chars per name
		 		aliases = new LinkedList(); 
		 		n++;
		 		break;
		 	} else {
		 		aliases.add(a);
		 	}
		 		
		 }
		prefixall = true;
		 // Reached only after a duplicate at one character; a complete first pass leaves n at 1
		 // and skips both retries.
		 if(n==2){
		 	 for(String s : shortnames){
		 		String a = (s.length()>=commonPrefix.length()+n ? s.substring(commonPrefix.length(), (commonPrefix.length()+n)) : s.substring(0, n));
		 		if(a.startsWith("_")){
		 			// underscore start: prefix this and the following aliases with the common prefix
		 			prefixall = false;
		 		}
		 		if(!prefixall){
		 			a = commonPrefix+a;
		 		}
		 		if(aliases.contains(a)){
		 			//third level to distinguish alis using additional number of chars per name
		 			aliases = new LinkedList(); 
		 			n++;
		 			break;
		 		} else {
		 			aliases.add(a);
		 		}
		 	}
		  } 
		 // duplicates remaining at this level get a numeric suffix
		 prefixall = true;
		 // The third pass keeps duplicates but appends a counter that rises with each one found,
		 // e.g. ABC, ABC1, ABC2.
		 if(n==3){
		 	int x = 1;
		 	for(String s : shortnames){
		 		String a = (s.length()>=commonPrefix.length()+n 
		 			? s.substring(commonPrefix.length(), (commonPrefix.length()+n))
		 			: s.substring(0, n));
		 		if(a.startsWith("_")){
		 			// underscore start: prefix this and the following aliases with the common prefix
		 			prefixall = false;
		 		} 
		 		if(!prefixall){
		 			a = commonPrefix+a;
		 		}
		  if(!aliases.contains(a))
		    aliases.add(a);
		  else{
		    aliases.add(a+x);
		    x++;
		  }
		 	}
		 }
		 return aliases.toArray(new String[0]);
		 
	}

/*
* returns the longest prefix of a that b starts with
* "aname" "aaname" returns "a"
*/
private static String commonPrefix(String a, String b){
	// Shortens a one character at a time until b starts with it; reaching an empty string ends the
	// recursion.
	if(b.startsWith(a)) return a;
	if(a.length()==0 || b.length() == 0) return "";
	return commonPrefix(a.substring(0, a.length()-1), b);
}

/**
 * Shared by all instances, so every completion edit carries the same undo label.
 */
private static final EditDescriptor _editDescriptor = new EditDescriptor("Undo Completion");

	static EditDescriptor getEditDescriptor() {
		return _editDescriptor;
	}

	public void partialComplete() {
	}

  public ListModel getListModel() {
      return instance;
  }

  protected void setData(SuggestedItem[] data) {
      this._matchingDataList = data;
  }
}
