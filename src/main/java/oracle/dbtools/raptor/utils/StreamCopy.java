/*
 * Static helpers that copy byte or character streams through a 64 KB buffer, read a whole stream
 * or reader into a String, and turn a String into a UTF-8 input stream. The String readers close
 * their source when done. drain with a null stream returns -1, and toInputStream(null) returns a
 * shared empty stream.
 */
package oracle.dbtools.raptor.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class StreamCopy  {
    private static final int BUFFER_SIZE = 64 * 1024;
    
    // Copy the streams connecting them with a buffer; returns -1 if either is null.
    public static long drain(InputStream in, OutputStream out) throws IOException {
        if (null == in || null == out) {
            return -1;
        }
        return drain(Channels.newChannel(in), Channels.newChannel(out));
    }
    
    // Copy the channels connecting them with a buffer. 
    public static long drain(ReadableByteChannel in, WritableByteChannel out) throws IOException {
        long total = 0;
        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        // compact keeps any bytes a partial write left behind ahead of the next read, and the loop
        // after end of input writes whatever is still buffered.
        while (in.read(buffer) != -1) {
            buffer.flip();
            total += buffer.limit();
            out.write(buffer);
            buffer.compact();
        }
        buffer.flip();
        while (buffer.hasRemaining()) {
            out.write(buffer);
        }
        return total;
    }
    
    public static long drain(Readable in, Appendable out) throws IOException {
        long total = 0;
        CharBuffer buffer = CharBuffer.allocate(BUFFER_SIZE);
        while (in.read(buffer) != -1) {
            buffer.flip();
            total += buffer.limit();
            out.append(buffer);
            buffer.compact();
        }
        return total;
    }
    
    public static InputStream emptyStream(){
        return EMPTY_STREAM;
    }
    // Reads the whole stream as UTF-8 and closes the stream(!)
    public static String string(InputStream is) throws IOException{
        try{
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            final int EOF = -1;
            int v = 0;
            // Reads one byte at a time and decodes as UTF-8 only after the whole stream is read,
            // so multi-byte characters are never split.
            while(EOF != (v = is.read()) ){
                os.write(v);
            }
            os.close();
            return new String(os.toByteArray(), "UTF-8"); //$NON-NLS-1$
        }finally{
            Closeables.close(is);
        }
    }
    
    public static String string(Reader r) throws IOException{
        StringBuilder sb = new StringBuilder();
        try{
            // Reads in 11-character chunks, appending only the v characters actually filled on
            // each pass.
            char[] s = new char[11];
            final int EOF = -1;
            int v = 0;
            while(EOF != (v = r.read(s, 0, s.length))){
                sb.append(s, 0, v);
            }
        } finally{
            // The reader is closed even when reading fails.
            Closeables.close(r);
        }
        return sb.toString();
    }
    
    public static InputStream toInputStream(String s) throws IOException{
        if(null == s){
            return emptyStream();
        } 
        // For a non-null string the stream yields the UTF-8 encoding of s.
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }
    
    // Stateless, so a single shared instance is enough.
    private static final EmptyStream EMPTY_STREAM = new EmptyStream();
    
    private final static class EmptyStream extends InputStream{
        /**
         * Always reports end of stream, so every reader sees it as empty.
         */
        public int read() throws IOException{
            return -1;
        }
    }
}
