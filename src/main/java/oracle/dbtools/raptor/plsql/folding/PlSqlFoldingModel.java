/*
 * Maintains the editor's code-folding tree for PL/SQL text. As a parser listener it rebuilds the
 * whole tree on each stateChanged: it walks the parser's lazy statement tree, reparses SELECT and
 * cursor fragments with an Earley parser to find subqueries, and adds a fold for each statement,
 * procedure or subquery that spans more than two line breaks. Expanded states carry over from the
 * previous tree by matching blocks whose bounds are unchanged or shifted by the change in text
 * length. Between parses, reload shifts the existing offsets after an edit.
 */
package oracle.dbtools.raptor.plsql.folding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.plsql.IdentifiersDb;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.StackParser;
import oracle.dbtools.raptor.insight.Autocompleter;
import oracle.dbtools.raptor.insight.Autoformat;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.ParserEventListener;
import oracle.dbtools.util.Service;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.folding.DefaultCodeFoldingModel;
import oracle.javatools.editor.folding.DefaultFoldingBlock;
import oracle.javatools.editor.language.NumberRange;

public class PlSqlFoldingModel extends DefaultCodeFoldingModel
        implements ParserEventListener {

    /**
     * Registers this model, an Autocompleter and an Autoformat on the parser, then installs a root
     * fold covering the whole buffer, reading the length under the read lock.
     */
    public PlSqlFoldingModel(final BasicDocument document,
                             final BackgroundParser background) {
        super(document);

        background.addParserEventListener(this);
        background.addParserEventListener(new Autocompleter());
        background.addParserEventListener(new Autoformat());

        final TextBuffer textBuffer = getDocument().getTextBuffer();
        textBuffer.readLock();        
        setRoot(new TypedFoldingBlock(0,textBuffer.getLength(),"", null));
        textBuffer.readUnlock();         
    }


    /**
     * Shifts every fold bound at or after start by add (negative for a deletion), drops folds that
     * begin inside a deleted span, then lets the superclass refresh.
     */
    public void reload(final int start, final int add) {

        updateFoldingBlock((TypedFoldingBlock)getRoot(), start, add);
        
        super.reload();
        
    }

    /**
     * Recursive. With end 100 and add -5, a fold [120,200) becomes [115,195), and a child starting
     * at 100 to 104 is removed, since 100 <= start < 105. Removed children are not descended into,
     * and they are collected first and removed after the loop, so the child iterator is not
     * changed while in use.
     */
    private static void updateFoldingBlock (final TypedFoldingBlock node, 
                                            final int end, final int add) {

        if (node.getStartOffset() >= end) {
            node.setStartOffset(node.getStartOffset()+add);
        }
        if (node.getEndOffset() >= end) {
            node.setEndOffset(node.getEndOffset() + add);
        }
        final List<TypedFoldingBlock> stubs = new LinkedList<TypedFoldingBlock>();
        for (final Iterator it=node.getChildren(); it.hasNext();) {
             final TypedFoldingBlock child = (TypedFoldingBlock)it.next();
            if (add<0 && end<=child.getStartOffset() && child.getStartOffset()<end-add) {
                stubs.add(child);
            } else {
            updateFoldingBlock (child,end,add);
            }
        }
        for (final TypedFoldingBlock child: stubs) {
            node.remove(child);
        }
    }


    /**
     * Adds folds under boss for the lazy tree rooted at n. dude becomes the parent for n's
     * children: it is boss unless a fold was made for n. The old tree is passed as foldingBlock
     * and posDiff is used to find its matching blocks.
     */
    static void walkParseTree(final String sql, final LineMap lm, 
                              final LazyNode n, final List<LexerToken> src, 
                              final TypedFoldingBlock boss, final TypedFoldingBlock foldingBlock,
                              final LazyNode top, 
                              ArrayList<NumberRange> ranges,
                              int posDiff) {
        
        TypedFoldingBlock dude=boss;
        if (n==null) {
            return;
        }
        // For a cursor the tokens up to its first "is" are skipped, so only the query text is
        // reparsed.
        final boolean cursorHeaderConflict = "cursor".equalsIgnoreCase(n.startToken); 
        if ("select".equalsIgnoreCase(n.startToken ) || cursorHeaderConflict) {
            final LinkedList<LexerToken> query = new LinkedList<LexerToken>();
            int i = -1;
            boolean inQuery = cursorHeaderConflict;
            int startIndex = -1; 
            for (final LexerToken t: src) { 
                ++i;
                if (inQuery && i>=n.from && "is".equalsIgnoreCase(t.content)) {
                    inQuery=false;
                    continue;
                } else if (inQuery) {
                    continue; 
                } else {
                if (n.from>i || i>=n.to) {
                    continue;
                }
                // startIndex is the src index of the first copied token, so that node positions in
                // the fragment's parse can be shifted back onto src.
                if (startIndex == -1) startIndex = i; 
                query.add(t);
                }
            } 
            // A fragment of more than 5000 tokens stops the whole walk with an AssertionError
            // instead of being parsed.
            if (5000 < query.size()) {
                throw new AssertionError("Fragment too large");
            }
            // Happens for an empty span, or for a cursor with no "is" at or after from.
            if (0==query.size()) { 
                return;
            } 
            // Parses the fragment with the shared SqlEarley instance into a new Matrix and builds
            // the forest from it.
            final SqlEarley p1 = SqlEarley.getInstance();
            final Matrix m = new Matrix(p1);
            p1.parse(query,m);
            final ParseNode rs = p1.forest(query,m);
            rs.moveInterval(startIndex);  
            // No fold is made for the SELECT or cursor itself, and n's lazy children are not
            // visited; the only folds here come from subqueries that the ParseNode overload finds.
            walkParseTree(sql, lm, rs, src, dude, foldingBlock, ranges, posDiff);   
            return;
        }
        
        
        // start and end are the character offsets of the first and last tokens; each one moves
        // right by the length of every range that starts at or before it, so a range [40,50) moves
        // offset 60 to 70.
        if (n.isStmt(top) || n.isProcedure()) {
            final int firstOffset = src.get(n.from).begin;
            int start = firstOffset;
            int end = src.get(n.to-1).end;
            for (final NumberRange r : ranges) {
                if (start>=r.start) start+=(r.end-r.start);
                if (end>=r.start) end+=(r.end-r.start);
            }
                        
            if (lineDiff(lm,start,end)>threshold) {
                String replacement;

                // Taken from the unshifted offset and cut at 128 characters, then at the first
                // newline unless that newline is the first character; so "begin\n x := 1;" shows
                // as "begin...".
                replacement = sql.substring(
                        firstOffset, sql.length()-firstOffset<max ? sql.length() : firstOffset+max);
                
                

                final int newLine = replacement.indexOf('\n');
                if (0<newLine) {
                    replacement=replacement.substring(0,newLine);
                }

                final TypedFoldingBlock child = new TypedFoldingBlock(start,end, replacement + omittedSymbol,n);
                boss.add(child);
                dude = child;

                // A fold from the previous tree with the same bounds, or with both bounds moved by
                // posDiff, passes on its expanded state; otherwise the new block keeps the state
                // it was built with.
                if (foldingBlock!=null) {
                    final TypedFoldingBlock old = searchShiftedBlock(foldingBlock,child,posDiff);
                    if (old!=null) {
                        child.setExpanded(old.isExpanded());
                    }
                }
            }
        }
        
        // Each child is walked with dude as its parent, so folds nest the way the statements do.
        for (final LazyNode s : (List<LazyNode>) (List) n.shallowChildren()) {
            walkParseTree(sql,lm,s, src, dude,foldingBlock, top, ranges,posDiff);
        }

    }
    
    private final static String omittedSymbol = "...";  


    /**
     * Line difference a fold must exceed.
     */
    private final static int threshold=2;
    
    /**
     * Largest length of the replacement text before the newline cut.
     */
    private final static int max = 128;  


    /**
     * Same scheme as the lazy walk, but over a fragment's Earley tree, and folds are made only for
     * nodes that contain the subquery symbol; n.from and n.to are used as indices into src.
     */
    private static void walkParseTree(final String sql, final LineMap lm, 
                                      final ParseNode n, final List<LexerToken> src, 
                                      final TypedFoldingBlock boss, final TypedFoldingBlock foldingBlock,
                                      ArrayList<NumberRange> ranges, 
                                      int posDiff) {

            TypedFoldingBlock dude=boss;
            if (n==null) {
                return;
            }
            if (n.contains(IdentifiersDb.instance.subquery)) {
                final int firstOffset = src.get(n.from).begin;
                int start = firstOffset;
                int end = src.get(n.to-1).end;
                for (final NumberRange r : ranges) {
                    if (start>=r.start) start+=(r.end-r.start);
                    if (end>=r.start) end+=(r.end-r.start);
                }
                if (lineDiff(lm,start,end)>threshold) {
                    String s2;
                    s2 = sql.substring(
                            firstOffset, sql.length()-firstOffset<max ? sql.length() : firstOffset+max);
                    
                 

                    final int newLine = s2.indexOf('\n');
                    if (0<newLine) {
                        s2=s2.substring(0,newLine);
                    }

                    final TypedFoldingBlock child = new TypedFoldingBlock(start, end, s2 + omittedSymbol,n);
                
                    boss.add(child);
                    dude = child;

                    if (foldingBlock!=null) {
                        final TypedFoldingBlock old = searchShiftedBlock(foldingBlock,child,posDiff);
                        if (old!=null) {
                           child.setExpanded(old.isExpanded());
                        }
                    }
                }
            }
            // The children come as a Set, so siblings are visited in that set's iteration order.
            for (final ParseNode s : (Set<ParseNode>) (Set) n.children()) {
                walkParseTree(sql,lm,s, src, dude, foldingBlock, ranges, posDiff);
            }
        }
 
    /**
     * Counts the number of line breaks inbetween.
     **/
    private static int lineDiff(final LineMap lm, final int start, final int end) {
        final int startLine = lm.getLineFromOffset(start);
        final int endLine = lm.getLineFromOffset(end);

        return endLine-startLine;
    }
    
    
    /**
     * A folding block that also keeps the parse node it was built from; blocks order by start
     * offset, then by end offset.
     */
    static class TypedFoldingBlock extends DefaultFoldingBlock implements Comparable {

        /**
         * The LazyNode given here is stored in the ParseNode field.
         */
        public TypedFoldingBlock(final int start, final int end, final String s,final boolean b,
                                 final LazyNode src) {
            super(start, end, s, b);
            this.src = src; 
        }

        public TypedFoldingBlock(final int start, final int end, final String s,
                                 final ParseNode src) {
            super(start, end, s,true);
            this.src = src;             
        }
 

        ParseNode src;

        /**
         * Post-order: each child's subtree comes first and this block comes last, so a root with
         * children A and B yields A's blocks, then B's, then the root.
         */
        public List<TypedFoldingBlock> descendants() {
            final List<TypedFoldingBlock> result = new LinkedList<TypedFoldingBlock>();
            for (final Iterator it = getChildren();it.hasNext();) {
                final TypedFoldingBlock child = (TypedFoldingBlock)it.next();
                result.addAll(child.descendants());
            }
            result.add(this);
            return result;
        }

        public String toString() {
            return "["+getStartOffset()+","+getEndOffset()+") "+
                    getReplacementText();
        }
        
        /**
         * Blocks with equal bounds compare as 0, whatever their replacement text or source node.
         */
        public int compareTo(final Object o) {
            final TypedFoldingBlock b = (TypedFoldingBlock)o;
            if (getStartOffset()!=b.getStartOffset()) {
                return getStartOffset()-b.getStartOffset();
            }
            if (getEndOffset()!=b.getEndOffset()) {
                return getEndOffset()-b.getEndOffset();
            }
            return 0;
        }
        
        //make setExpanded public.
        public void setExpanded(final boolean isExpanded) {
            super.setExpanded(isExpanded);            
        }

    }

    
    /**
     * Debug dump to standard output, indented two spaces per level; every child must be a
     * TypedFoldingBlock or the cast fails.
     */
    public static void print(final DefaultFoldingBlock n, final int depth) {
        for (int i=0;i<depth;++i) {
            System.out.print("  ");
        }
        System.out.println("["+n.getStartOffset()+","+n.getEndOffset()+") "+
                n.getClass().getName());
        for (final Iterator it=n.getChildren();it.hasNext();) {
            final TypedFoldingBlock child = (TypedFoldingBlock)it.next();
            print(child,depth+1);
        }
    }

    
    
      /**
       * With posDiff 3 and old [10,40), a new block [13,43) or [10,40) matches, but [13,40) does
       * not.
       */
      private static boolean isShifted (final TypedFoldingBlock old, 
                                      final TypedFoldingBlock nju, 
                                      final int posDiff) {
        if (nju.getStartOffset() - old.getStartOffset()==
            posDiff &&
          nju.getEndOffset() - old.getEndOffset() == 
          posDiff) {
            return true;
          }
        if (nju.getStartOffset() - old.getStartOffset()==
        0 &&
        nju.getEndOffset() - old.getEndOffset() == 
        0) {
          return true;
        }
      return false;
    }

              
    /**
     * Pre-order depth-first search: old is tested before its children, and the first match found
     * is returned.
     */
    public static TypedFoldingBlock searchShiftedBlock(final TypedFoldingBlock old, 
                                                       final TypedFoldingBlock nju,
                                                       final int posDiff) {
        if (isShifted(old,nju,posDiff)) {
            return old;
        }

        for (final Iterator it=old.getChildren();it.hasNext();) {
            final TypedFoldingBlock child =(TypedFoldingBlock)it.next();
            final TypedFoldingBlock result = searchShiftedBlock(child,nju,posDiff);
            if (result!=null) {
                return result;
            }
        }
        
        return null;
    }
    
    
    /**
     * Builds a new root sized to the parser's text, with a null text counting as length 0; posDiff
     * is the change in total length since the last root, so text growing from 500 to 520 gives 20.
     */
    public void stateChanged(final BackgroundParser background) {
        
    	final TypedFoldingBlock foldingBlock = (TypedFoldingBlock)getRoot();
        final TypedFoldingBlock nju = new TypedFoldingBlock(0, (null!=background.text ? background.text.length() : 0 ), "",null);
        final int posDiff = nju.getEndOffset()-foldingBlock.getEndOffset();

        final TextBuffer textBuffer = getDocument().getTextBuffer();
        // Only the LineMap fetch runs under the read lock; if the buffer has expired the update is
        // dropped and the old tree stays.
        textBuffer.readLock(); 
        LineMap lm; 
        try {             
            lm = textBuffer.getLineMap();
        } catch (final ExpiredTextBufferException e) {
            return; 
        } finally {
            textBuffer.readUnlock(); 
        }
            
        // The walk reads tokens by index with src.get, which an ArrayList answers in constant
        // time.
        final ArrayList<LexerToken> copy = new ArrayList<LexerToken>();
        for (final LexerToken t : background.src) {
            copy.add(t);
        }


        
        // The parser's output is both the starting node and top, so statements are judged relative
        // to the root.
        walkParseTree(background.text, lm, background.output, copy, nju, foldingBlock,
                      background.output, background.increments,
                      posDiff);

        // The old root is replaced only after the walk, because the walk reads it to carry over
        // expanded states.
        setRoot(nju);

        
        super.reload();

    }

    
    /**
     * Timing harness: reads test.sql through Service.readFile relative to StackParser, prints the
     * lexing time in milliseconds, then parses the tokens with StackParser.
     */
    public static void main(final String[] args) throws Exception{
        final String p = "test.sql";
        final String sql = Service.readFile(StackParser.class,p);
        final long t1 = System.currentTimeMillis();
        final List<LexerToken> tokens = LexerToken.parse(sql);
        final long t2 = System.currentTimeMillis();
        System.out.println("time = "+(t2-t1));
        StackParser.parse(tokens);
    }
    
}
