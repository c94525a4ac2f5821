/*
 * Formats SQL from the command line without the editor UI. runCommand parses the input=, output=
 * and currentDirectory= arguments and resolves relative paths against that directory. It then
 * formats either one file or a whole input directory tree, mirroring it into the output directory.
 * Each failure goes through errorOn or errorOnCwd, which print a message and set m_errorMade. At
 * the end that flag decides between printing usage with exit status 1 and exiting with 0; usage
 * itself always exits, so code after a call to it never runs.
 */
package oracle.dbtools.proformatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManagerImpl;
import oracle.dbtools.util.Util;
import oracle.ide.Ide;
import oracle.ide.IdeRunner;
import oracle.ide.IdeStarter;
import oracle.ide.util.IdeUtil;
import oracle.javatools.util.PlatformUtils;

public class FormatCmdRunner extends IdeRunner {

    private boolean m_errorMade = false;
    /**
     * Number of characters requested per read call when loading an input file.
     */
    private int CHUNKSIZE = 1000;
    /**
     * Argument prefixes, also reused to label paths in the usage and error messages.
     */
    private String m_inputString = "input=";
    private String m_outputString = "output=";
    private String m_cwd = "currentDirectory=";
    /**
     * Current directory taken from currentDirectory=, with surrounding quotes removed; relative
     * paths are resolved against it.
     */
    private String m_cwdin = null;
    public FormatCmdRunner() {
        super();
    }

    public void runCommand(IdeStarter ideStarter) {
        // Arguments come from Ide.getIdeArgs().getArgs();
        // any problem sets m_errorMade
        String[] args = Ide.getIdeArgs().getArgs();
        String incoming = null;
        String outgoing = null;
        // Each argument is matched by prefix and must carry a non-empty value. A repeated key
        // keeps its last value, and unmatched arguments are ignored.
        for (String e : args) {
            if (e.startsWith(m_inputString) && e.length() > m_inputString.length()) { // an input
                incoming = e.substring(m_inputString.length());
            } else if (e.startsWith(m_outputString) && e.length() > m_outputString.length()) { // an output
                outgoing = e.substring(m_outputString.length());
            } else if (e.startsWith(m_cwd) && e.length() > m_cwd.length()) { // the current directory
                m_cwdin = e.substring(m_cwd.length());
                // remove ' chars if applicable
                if (m_cwdin.startsWith("'") && m_cwdin.endsWith("'")) {
                    if (m_cwdin.length() > 2) {
                        m_cwdin =
 m_cwdin.substring(1, m_cwdin.length() - 1);
                    } 
                    else { // just an empty ''
                        errorOnCwd(e, m_cwdin);
                        System.exit(1);
                    }
                }
                File fle = new File(m_cwdin);
                if (!fle.exists()) {
                        errorOnCwd(e, m_cwdin);
                        System.exit(1);
                }
            }
        }
        // need cwd
        if (m_cwdin == null) {

            usage();
            
        }
        incoming = putInDir(incoming);
        outgoing = putInDir(outgoing);
        if (incoming == null || outgoing == null || !new File(incoming).exists()) {

            usage();
        }
        // Directory mode needs an input directory and an output that is a directory or does not
        // exist yet. Any other mix, including a directory input with a file output, goes to
        // single-file mode.
        if (new File(incoming).isDirectory() &&
            (new File(outgoing).isDirectory() || !new File(outgoing).exists())) {
            doDirectory(incoming, outgoing); // if from and to are directory then approach a different way.
        } else {
            inputFileToOutputFile(incoming, outgoing);
        }
        // see if usage() is needed
        if (m_errorMade) {
            usage();
        }
        System.exit(0);
    }

    public void usage() {
        System.out.println("format[.sh|.bat] " + m_inputString +
                           SQLFormatterArb.getString("FULL_INPUT_FILE_PATH") + " " +
                           m_outputString +                           SQLFormatterArb.getString("FULL_OUTPUT_FILE_PATH"));
        System.exit(1); // that's bad. so exit
    }

    private void doDirectory(String incoming, String outgoing) {
        // A plain file in the output's place is deleted so a directory of that name can be made;
        // if mkdir fails, the whole subtree is skipped.
        if (!new File(outgoing).isDirectory()) {
            new File(outgoing).delete(); // remove this
            if (!new File(outgoing).mkdir()) {
                errorOn(incoming, outgoing);
                return; // out of here. Problem
            }
        }
        File[] list = new File(incoming).listFiles((FilenameFilter)null);
        if (list != null) {
            int p;
            for (File n : list) {
                // p marks where the last name component starts. On Windows, a colon at index 1 to
                // 3 after the last separator counts as a drive prefix: e.g. C:a.sql gives p = 1
                // and the name a.sql.
                p = n.getPath().lastIndexOf(File.separator);
                int t = n.getPath().lastIndexOf(":");
                if (PlatformUtils.isWindows() && t > p  && t > 0  && 
                    t < 4) {
                    p = t;
                }
                // Only entries whose path has a name after p are carried across; the others are
                // reported as errors while the loop continues.
                if (p != -1 && !n.getPath().endsWith(File.separator)) { // leading file separator on windows will make us unhappy
                    String trailingComponent = n.getPath();
                    if (p != -1) {
                        trailingComponent = n.getPath().substring(p + 1);
                    }
                    // Subdirectories recurse under the same name in the output; files are
                    // formatted into a file of the same name.
                    if (n.isDirectory()) {
                        doDirectory(n.getPath(),
                                    outgoing + File.separator + trailingComponent);
                    } else {
                        inputFileToOutputFile(n.getPath(),
                                              outgoing + File.separator + trailingComponent);
                    }
                } else {
                    errorOn(incoming,
                            outgoing);  
                }
            }
        }
    }

    private void errorOn(String incoming, String outgoing) {
        m_errorMade = true;
        System.out.println(SQLFormatterArb.format("ERRORON",
                                                 m_inputString + incoming,
                                                 m_outputString +
                                                 outgoing));
    }

    private void errorOnCwd(String incoming, String outgoing) {
        m_errorMade = true;
        System.out.println(SQLFormatterArb.format("ERRORONCWD",  incoming, outgoing));
    }

    private void inputFileToOutputFile(String incoming,
                                       String outgoing) {
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            if (incoming == null || outgoing == null ||
                !new File(incoming).exists()) {
                errorOn(incoming, outgoing);
                return; // out of here
            }


            // The IDE encoding is used for both reading and writing when it is set; otherwise the
            // platform default charset applies to both.
            String enc = IdeUtil.getIdeEncoding();
            if (enc != null && !enc.equals("")) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(incoming),
                                                              enc));
            } else {
                br =
new BufferedReader(new InputStreamReader(new FileInputStream(incoming)));
            }
            StringBuffer fileData = new StringBuffer("");
            char[] buf = new char[CHUNKSIZE];
            int numRead = 0;
            // Reads the whole file into memory, up to CHUNKSIZE characters per call, until read
            // returns -1.
            while ((numRead = br.read(buf, 0, CHUNKSIZE)) != -1) {
                fileData.append(buf, 0, numRead);
            }
            // The formatter needs a coding style manager; one is installed only if none is
            // registered yet.
            if (CodingStyleManager.getCodingStyleManager() == null) {
                                        CodingStyleManager.setCodingStyleManager(new CodingStyleManagerImpl());
        } 
            String ret =
                new SQLFormatCommand().reallyDoIt(fileData.toString());
            if (ret != null) {
                // put in the IDE newline
                ret = ret.replaceAll("\r{0,1}\n", Util.getIdeNewLineChar());
            }
            // Any existing output file is deleted before it is opened for writing.
            File dontexist = new File(outgoing);
            dontexist.delete();
            if (enc != null && !enc.equals("")) {
                bw =
 new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outgoing),
                                                           enc));
            } else {
                bw =
 new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outgoing)));
            }
            bw.write(ret);
        } catch (Exception e) {
            // Any failure while reading, formatting or writing is logged with its first stack
            // frame as the message and marks this file pair as failed.
            java.util.logging.Logger.getLogger(getClass().getName()).log(Level.SEVERE, 
                                                                         e.getStackTrace()[0].toString(), 
                                                                         e);
            errorOn(incoming,
                    outgoing);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            // Closing the writer flushes its buffer, so a failed close can leave the output
            // incomplete and counts as an error; a failed reader close does not.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    errorOn(incoming, outgoing);
                }
            }
        }
    }

    /**
     * Puts a relative path under m_cwdin and leaves absolute paths alone. On Windows a colon at
     * index 1 to 3 marks a path as absolute; elsewhere a leading slash does. E.g. cwd /work with
     * a.sql gives /work/a.sql, and a trailing separator on cwd is not doubled. Null input gives
     * null.
     */
    public String putInDir(String in) {
        if (in == null) {
            return null;
        }
        String ret = in;
        int where = in.indexOf(":");
        if (PlatformUtils.isWindows()) {
            if (where > 0  && where < 4) {
                return ret;
            } // C: etc so non zero diff.
        } else if (in.startsWith("/")) {
            return ret;
        }
        String cwd = m_cwdin;
        if (cwd.endsWith(File.separator)) {
            ret = cwd + ret;
        } else {
            ret = cwd + File.separator + ret;
        }
        return ret;
    }
}
