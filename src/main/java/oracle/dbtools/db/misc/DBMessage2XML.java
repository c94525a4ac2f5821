/*
 * Scans a directory for message files whose names end in "us.msg" and prints each message they
 * hold to standard output. process opens the output file, lists the matching files and passes each
 * one, with that output stream, to processFile. processFile groups the file's lines into Error
 * objects and prints them separated by dashed lines.
 */
package oracle.dbtools.db.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBMessage2XML {
    private FilenameFilter filter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            return name.endsWith("us.msg");
        }
    };

    public static void main(String[] args) throws Exception {
        new DBMessage2XML().process("d:\\code\\1_5_3\\msg\\plsql\\mesg", "/tmp/messages.xml");        
    }
    
    private void process(String baseDir, String xmlFile) throws Exception {
        File base = new File(baseDir);
        OutputStream xmlOut = new FileOutputStream(xmlFile);
        System.out.print("Processing:");
        for (final File file : base.listFiles(filter)) {
            System.out.println(file.toString());
            processFile(file, xmlOut);
        }
    }
    
    private void processFile(File msgFile, OutputStream xmlOut) throws Exception {
        BufferedReader read = new BufferedReader(new InputStreamReader(new FileInputStream(msgFile)));
        String line = null;
        Error error = null;
        ArrayList<Error> errors = new ArrayList<Error>();
        while ((line = read.readLine()) != null) {
            // A line starting with a digit starts a new message and closes the previous one. Lines
            // starting with "//" are appended to the current message. Lines that come before the
            // first digit line, or that have any other form, are dropped.
            if (line.length() > 0 && Character.isDigit(line.charAt(0))) {
                if (error != null) {
                    errors.add(error);
                }
                error = new Error(line);
            } else if (error != null && line.indexOf("//") == 0) {
                error.addText(line);
            }
        }
        // The last message has no following digit line to close it, so it is added here. A file
        // with no digit lines prints nothing.
        if (error != null) {
            errors.add(error);
        }
        for (Error e : errors) {
            System.out.println("--------");
            System.out.println(e.toString());
        }
        
    }

}
