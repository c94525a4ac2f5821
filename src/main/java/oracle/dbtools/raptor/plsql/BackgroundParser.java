/*
 * Keeps an editor's text parsed into a token list and a LazyNode tree on a background worker
 * thread. install copies the buffer text, registers as a buffer listener and starts the worker
 * through init. insertUpdate and removeUpdate only record the edited range and the edit time. The
 * worker polls every 100 ms and re-reads and parses the text once edits have paused for 250 ms.
 * parse publishes src and output and notifies the ParserEventListeners, and deinstall sets quit to
 * end the worker loop.
 */
package oracle.dbtools.raptor.plsql;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.StackParser;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.plsql.structure.OutlinePanel;
import oracle.dbtools.raptor.utils.NamedSwingWorker;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Class which listens to TextBuffer changes in an Editor and 
 * parses the text in the background into a LazyNode tree and a list of tokens.
 */
public class BackgroundParser implements TextBufferListener, EditorPlugin {
    static int cnt = 0;
    int num = 0;
    
    /**
     * The resulting output of the parser, A tree stack of the incoming text.
     */
    public LazyNode output = null;
    /**
     * The resulting output of the parser, the list of tokens
     */
    public List<LexerToken> src = null;
    
    public String text = null;
    /**
     * Edited ranges since the last parse: an insertion is stored with start below end and a
     * removal with start above end. parse replaces the list with an empty one.
     */
    public ArrayList <NumberRange> increments = new ArrayList <NumberRange>();
    private TextBuffer buffer = null;
    
    public BackgroundParser() {
        super();
        num = cnt++;
    }
    
    public void attributeUpdate(TextBuffer tb, int i) {
        
    }
    long lastUpdate = -1;
    public BasicEditorPane editor;
    
    public void insertUpdate(TextBuffer tb, int pos, int len, char[] ch) {
        buffer = tb;
        increments.add(new NumberRange(pos, pos+len));
        lastUpdate = System.currentTimeMillis();
    }
    
    public void removeUpdate(TextBuffer tb, int pos, int len, char[] ch) {
        buffer = tb;
        // A removal keeps end below start, so removing 3 characters at 10 gives 10 to 7, which
        // isInsertion counts as a removal.
        increments.add(new NumberRange(pos, pos-len));
        lastUpdate = System.currentTimeMillis();
    }
    
    /**
     * extract text from a buffer
     */
    private boolean extractText() {
        // Only a non-blocking read lock is tried, so a busy buffer returns false and the worker
        // tries again on a later 100 ms pass.
        if(buffer.tryReadLock()) {
        	try {
	           // Setting quit also ends the worker loop, so a buffer grown past this size is no
	           // longer parsed.
	           if(buffer.getLength() > 5000000) { //install text only for small files
	                quit = true;
	                Logger.getLogger(this.getClass().getName()).warning("Mem exceeded");
	                return false;
	            }
	            text = buffer.getString(0, buffer.getLength());
	           if(text == null){
	               return false;
	           }
        	} catch (Exception e){
        		return false;
        	} finally {
        		try {buffer.readUnlock();} catch(Throwable t) {}
        	}
        } else {
            return false;
        }
        return true;
    }

    /**
     * Return text to default state
     * 
     * @param pane
     */
    public void deinstall(BasicEditorPane pane) {
        editor = null;
        text = null;
        output = null;
        quit = true;
        if (buffer != null) {
            buffer.removeTextBufferListener(this);
            buffer = null;
        }
    }

    /**
     * Install a background parser plugin into an editor.
     */
    public void install(BasicEditorPane texteditor) {

        editor = texteditor;
        // A parser that already holds text skips installation, so a second install call does not
        // start a second worker.
        if(text == null) {
            buffer = ((BasicDocument) editor.getDocument()).getTextBuffer();
            if(buffer.tryReadLock()) {
	            try {
		            // Over this size no listener is added and no worker is started, and the
		            // finally block still releases the lock.
		            if(buffer.getLength() > 5000000) { //install text only for small files
		                Logger.getLogger(this.getClass().getName()).warning("Mem exceeded");
		                return;
		            }
		            text = buffer.getString(0, buffer.getLength());
		            buffer.addTextBufferListener(this);
	            } finally {
	            	buffer.readUnlock();
	            }
                init();
            } else {
            	return;
            }
        }
    }
    
    boolean quit = false;
    public boolean isInsertion = false;
    public boolean isSingleChar = false;

    private void init() {
        src = null;
        try {
            NamedSwingWorker b = new NamedSwingWorker("Background Parser") {

                public Object construct() {
                    quit = false;
                    while(!quit) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        // A pass is skipped when a parse result exists and either the last edit is
                        // under 250 ms old or no edit is pending. While src is null the text is
                        // parsed at once.
                        if((src != null && (System.currentTimeMillis() - lastUpdate < 250)) || (src != null && increments.size() == 0)) {
                            continue;
                        }
                        // Both flags are taken from the pending ranges before parse clears them,
                        // so listeners can read what kind of edit led to this parse.
                        isInsertion = isInsertion();
                        isSingleChar = isSingleChar();
                        if(extractText()){
                            parse();
                        }
                    }
                    return null;
                }

            };

            b.start();

        } catch (IllegalThreadStateException e) {
        }
    }
    
    /**
     * Perform a parsing of the current text using parser and lexer
     * 
     */
    public void parse() {
        // Pending ranges are dropped before parsing, so edits arriving during the parse are kept
        // for the next pass.
        increments = new ArrayList <NumberRange>();

        long startTime = System.currentTimeMillis();
        if(text == null) return;
        List<LexerToken> tokens = LexerToken.parse(text);
        output = StackParser.parse(tokens);
        src = tokens;
        long endTime = System.currentTimeMillis();
        if (RaptorExtensionConstants.isStandAlone()) {
            System.out.println("Finished parsing = " + (endTime - startTime));
        }

        // This lock is also taken by the add, remove and replace methods, so the listener list
        // cannot change while it is being iterated. An exception from one listener is caught so
        // the rest are still notified.
        synchronized(this) {

            for(ParserEventListener listener: listeners) {
                try {
                    listener.stateChanged(this);
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
            }
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
    }

    private List<ParserEventListener> listeners = new ArrayList <ParserEventListener>();

    public synchronized void addParserEventListener(ParserEventListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeParserEventListener(ParserEventListener listener) {
        listeners.remove(listener);
    }

    /** There can be only one! */
    public synchronized void replaceOutlineListener(OutlinePanel outlinePanel) {
        // Every registered OutlinePanel is removed before the given panel is added, which leaves
        // that panel as the only OutlinePanel among the listeners.
        List<ParserEventListener> listenersRemove = new LinkedList <ParserEventListener>();
        for(ParserEventListener listener: listeners) {
            if (listener instanceof OutlinePanel) {
                listenersRemove.add(listener);
            }
        }
        listeners.removeAll(listenersRemove);        
        listeners.add(outlinePanel);
    }

    /**
     * Looks for a BODY token in any letter case among the first twelve tokens. For the tokens
     * CREATE, PACKAGE, BODY it stops at index 2 and returns true.
     */
    public static boolean isBody(LinkedList <LexerToken> tokens) {
        boolean found = false;
        int count = 0;
        for(LexerToken token: tokens) {
            if("BODY".equalsIgnoreCase(token.content)) {
                found = true;
                break;
            }
            if(count++ > 10) {
                break;
            }
        }
        return found;
    }

    /**
     * Maps a position back through recorded insertions until no range ends at it. With ranges 10
     * to 13 and 5 to 10, position 13 becomes 10 and then 5.
     */
    public int recalculatePosition(int pos) {
        int pos2 = recalcPos(pos);
        while(pos2 != pos) {
            pos = pos2;
            pos2 = recalcPos(pos);
        }
        return pos2;
    }

    private int recalcPos(int pos) {
        for(NumberRange r: increments) {
            if(r.end == pos) {
                return r.start;
            }
        }
        return pos;
    }

    /**
     * True only when at least one range is an insertion and none is a removal. Zero-length ranges
     * are ignored, and an empty list gives false.
     */
    private boolean isInsertion() {
        boolean isInsertion = false;
        for(NumberRange r: increments) {
            if(r.start  < r.end) {
                isInsertion = true;
            }else if(r.start  > r.end) {
                isInsertion = false;
                break;
            }
        }
        return isInsertion;
    }
    /**
     * True only for one pending range one character long with start below end, such as a typed
     * character at 10 to 11. A one-character removal stored as 11 to 10 gives false.
     */
    private boolean isSingleChar() {
        if(increments.size() != 1) {
            return false;
        }
        boolean isSingleChar = true;
        for(NumberRange r: increments) {
            if(r.start + 1  != r.end) {
                return false;
            }
        }
        return isSingleChar;
    }

}
