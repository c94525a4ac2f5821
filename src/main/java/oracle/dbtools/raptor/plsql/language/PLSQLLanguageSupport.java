/*
 * Plugs PL/SQL editing into the editor framework: it reports "--" as the line-comment prefix,
 * builds the document renderer and brace provider around this support object, and supplies an
 * offset description. The description lexes at most the first 10000 characters of the buffer. It
 * then walks up to ten leading tokens, stopping at the first "(", RETURN, IS, AS, BEFORE or AFTER,
 * and builds a caption naming the object kind. Any other property name yields null.
 */
package oracle.dbtools.raptor.plsql.language;

import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.AbstractLanguageSupport;
import oracle.javatools.editor.language.BraceProvider;
import oracle.javatools.editor.language.DocumentRenderer;
import oracle.javatools.editor.language.OffsetDescriptionProvider;

final class PLSQLLanguageSupport extends AbstractLanguageSupport{
    @Override
  	protected Object getPropertyImpl(String name) {
	  if(name.equals("line-comment-start")){
		  return "--"; 
	  } else
	    return null;
	}
	@Override
	protected DocumentRenderer createDocumentRenderer() {
	    return new PLSQLDocumentRenderer(this);
	}
	@Override
	protected BraceProvider createBraceProvider() {
	    return new PLSQLBraceProvider(this);
	}
	@Override
	protected OffsetDescriptionProvider createOffsetDescriptionProvider() {
		return new OffsetDescriptionProvider() {

			@Override
			public String getDescription(TextBuffer buffer, int offset) {
				String caption=null;
				List<LexerToken> list = null;
				String name=null;
				String prevName=null;
				// Lexing stops at 10000 characters, so a long source is not tokenized in full just
				// to read its header; a shorter buffer is lexed whole.
				if(buffer.getLength()>10000)
				  list = LexerToken.parse(buffer.getString(0, 10000));
				else
				  list = LexerToken.parse(buffer.getString(0, buffer.getLength()));
					
				// Example: for the tokens CREATE OR REPLACE PACKAGE BODY pkg AS, the first three
				// match nothing, PACKAGE sets the caption, BODY extends it to "PACKAGE BODY", pkg
				// is taken as the name, and AS ends the loop.
				for(int i=0;i<list.size() && i<10;i++){
					LexerToken token = list.get(i);
					if("(".equalsIgnoreCase(token.content) || "RETURN".equalsIgnoreCase(token.content) || 
						"IS".equalsIgnoreCase(token.content) || "AS".equalsIgnoreCase(token.content) ||
						"BEFORE".equalsIgnoreCase(token.content) || "AFTER".equalsIgnoreCase(token.content))
					  break; 
					// Only the first kind keyword sets the caption; a later one such as TYPE, once
					// a caption exists, falls into the name branch if no name is set yet.
					if(caption==null && "PACKAGE".equalsIgnoreCase(token.content)){
					  caption = token.content.toUpperCase();
					}else if(caption==null && "PROCEDURE".equalsIgnoreCase(token.content)){
					  caption = token.content.toUpperCase();
					}else if(caption==null && "FUNCTION".equalsIgnoreCase(token.content)){
	                  caption = token.content.toUpperCase();					  
					}else if(caption==null && "TRIGGER".equalsIgnoreCase(token.content)){
					  caption = token.content.toUpperCase();	
					}else if(caption==null && "TYPE".equalsIgnoreCase(token.content)){
					  caption = token.content.toUpperCase();	
					}else if(caption!=null && "BODY".equalsIgnoreCase(token.content)){
					  caption = caption + " " + token.content.toUpperCase();
					}else if(caption!=null && !"BODY".equalsIgnoreCase(token.content) && name==null){
					  name = token.content.toUpperCase();
					}else if(".".equalsIgnoreCase(token.content)){
				      prevName = name;
					  name = null;
					}
					
				}
				if(name!=null && name.startsWith("\"") && name.endsWith("\"")){
					name = name.substring(1, name.length()-1);
				}
				// The result is null when no kind keyword shows up within the first ten tokens or
				// before a stop token.
				return caption;
			}
			
		};
	}

}
