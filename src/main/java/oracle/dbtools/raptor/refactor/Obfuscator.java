/*
 * Replaces identifiers in the focused PL/SQL editor with quoted names made by DES-encrypting each
 * original name and Base64-encoding the result. Tokens, parse tree and members come from a PL/SQL
 * node, after its unchanged text is saved to a user-chosen file, or from an editor view that has a
 * parser. Replacement ranges are gathered in two passes, over identifier usages and over private
 * or data members, and then applied to the editor one by one. The key is generated once per class
 * load, so within a session equal names get equal replacements.
 */
package oracle.dbtools.raptor.refactor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.swing.JFileChooser;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.plsql.IdentifiersDb;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.raptor.navigator.plsql.LocationComparator;
import oracle.dbtools.raptor.navigator.plsql.Member;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.navigator.plsql.PlsqlStructureParser;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.model.Node;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.util.Pair;

import java.util.Base64;

public class Obfuscator {

    /**
     * Created once in the static block and shared by every rename call. ECB mode with a fixed key
     * makes rename deterministic, which keeps all occurrences of a name consistent.
     */
    static SecretKey desKey = null; //DES key
    static Cipher desCipher = null; // DES cipher
    List<LexerToken> src;
    LazyNode root;
    BasicEditorPane editor;

    static {
        try { // generate a DES key
            desKey = KeyGenerator.getInstance("DES").generateKey();
            desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        } catch (Exception ex) {}
    }

    public boolean obfuscate(Context context) {
        Node currentNode = context.getNode();
        View currentView = context.getView();
        List<Member> members = new LinkedList<Member>();
        PlsqlStructureParser pBody = null;
        // The view must be a FindableEditor; the parser branch below assumes this too.
        editor = ((FindableEditor) currentView).getFocusedEditorPane();
        // init
        if (currentNode instanceof PlSqlNode) {
            PlSqlNode plNode = (PlSqlNode) currentNode;
            src = plNode.getParser().src;
            members = ((PlSqlNode) currentNode).parseMembers();
            root = plNode.getParser().output;
            // The unchanged source is written out before any edit. Cancelling, or a failed write,
            // returns false and leaves the editor untouched.
            if (!save(plNode)) {
                return false;
            }
        } else if (currentView instanceof FindableEditor) {
            if (currentView instanceof EquippedWithParser) {
                BackgroundParser parser = ((EquippedWithParser) currentView).getParser();
                src = parser.src;
                pBody = new PlsqlStructureParser();
                pBody.parse(src, new LocationComparator());
                members.addAll(pBody.children);
                root = parser.output;
            }
        }
        // Reached when neither branch produced a parse tree, including an editor view without a
        // parser; nothing is changed.
        if (root == null) {
            MessageDialog.error(Ide.getMainWindow(), Messages.getString("Renamer.4"), null, null);
            return false;
        }
        // Maps each identifier node to a half-open token index range [first, second) in which its
        // usages are searched.
        Map<ParseNode, Pair<Integer, Integer>> id_usages = IdentifiersDb.collectIdentifiers(root);
        // table of old ranges and new names
        Map<Long, String> replaceMap = new TreeMap<Long, String>();
        int dml_table_expression_clause = SqlEarley.getInstance().getSymbol("dml_table_expression_clause");
        for (ParseNode id : id_usages.keySet()) {
            // Names inside these clauses keep their original text.
            if (id.contains(IdentifiersDb.instance.table_reference) ||
                    id.contains(dml_table_expression_clause)) {
                continue;
            }
            ParseNode obj = root.parent(id.from, id.to);
            if (id.contains(IdentifiersDb.instance.decl_id) &&
                    obj.contains(IdentifiersDb.instance.subprg_spec)) {
                // process declaration in package spec separately
                continue;
            }
            if (obj.contains(IdentifiersDb.instance.prm_spec)) {
                // parameter might hide external name - keep it
                boolean found = false;
                // For a parameter, the parent of the enclosing formal parameter list is the
                // subprogram, and its name is the token right after the procedure or function
                // keyword at obj.from. Example: for parameter p_id of procedure get_emp, name is
                // get_emp. If a non-private member get_emp exists, p_id is kept.
                ParseNode fmlPart = root.ancestor(obj.from, obj.to,
                        IdentifiersDb.instance.fml_part);
                if (fmlPart != null) {
                    obj = root.parent(fmlPart.from, fmlPart.to);
                    String name = null;
                    if (obj instanceof LazyNode) {
                        obj = (LazyNode) obj;
                        if ("procedure".equalsIgnoreCase(((LazyNode) obj).startToken) ||
                                "function".equalsIgnoreCase(((LazyNode) obj).startToken)) {
                            name = src.get(obj.from+1).content;
                        }
                    } else if (obj.contains(IdentifiersDb.instance.subprg_spec)) {
                        name = src.get(obj.from+1).content;
                    }
                    // If the subprogram name cannot be found, the identifier is skipped entirely
                    // rather than renamed.
                    if (name == null) {
                        continue;
                    }
                    for (Member member : members) {
                        if (Service.handleMixedCase(member.name).
                            equals(Service.handleMixedCase(name)) &&
                            !member.isPrivate) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    continue;
                }
            }
            Pair<Integer, Integer> refs = id_usages.get(id);
            // The name is the identifier node's first token. Every matching token in the usage
            // range, compared after Service.handleMixedCase, gets the same new name.
            String name = src.get(id.from).content;
            String new_name = rename(name);
            int index = -1;
            LexerToken prev = null;
            LexerToken ppv = null;
            for (LexerToken token : src) {
                index++;
                if (refs.first <= index && index < refs.second) {
                    if ((Service.handleMixedCase(token.content)).
                        equals(Service.handleMixedCase(name)) && (!".".equals(prev.content) || ".".equals(ppv.content))) {
                        replaceMap.put(Service.lPair(token.begin, token.end),
                            new_name);
                    }
                }
                // ppv is the token before prev: a name after a dot is kept unless that dot follows a dot.
                ppv = prev;
                prev = token;
            }
        }
        // Second pass: only private or data members are renamed, across the whole source rather
        // than a usage range. For a private function calc, every calc token not preceded by a dot
        // is replaced.
        for (Member member : members) {
            if (!(member.isPrivate || member.isData())) {
                continue;
            }
            String name = member.name;
            String new_name = rename(name);
            LexerToken prev = null;
            for (LexerToken token : src) {
                if ((Service.handleMixedCase(token.content)).
                    equals(Service.handleMixedCase(name)) && !".".equals(prev.content)) {
                    replaceMap.put(Service.lPair(token.begin, token.end),
                        new_name);
                }
                prev = token;
            }
        }

        // Each replacement shifts later text by the new length minus the old, and adjust
        // accumulates that shift, which requires the map to give ranges in text order. Example:
        // replacing 10..15 with a 14-character name adds 9, so a later range 40..45 is selected as
        // 49..54.
        int adjust = 0;
        for (Long lPair : replaceMap.keySet()) {
            int from = Service.lX(lPair);
            int to = Service.lY(lPair);
            String name = replaceMap.get(lPair);
            editor.setSelectionStart(from + adjust);
            editor.setSelectionEnd(to + adjust);
            editor.replaceSelection(name);
            adjust += name.length() - to + from;
        }
        return true;
    }

    /**
     * Offers .pls or .plb files named after the object and writes the parser's text there in the
     * IDE encoding. Returns false on cancel, and also on any write failure after showing an error
     * dialog.
     */
    private boolean save(PlSqlNode currentNode) {
        URLFileChooser fc = new URLFileChooser();
        fc.clearChooseableURLFilters();

        String descrSrcFile = Messages.getString("PlsSrcFile");
        String title = Messages.getString("SaveNonOfuscatedCode");

        fc.addChooseableURLFilter(new WildcardURLFilter("*.pls", false,
                descrSrcFile));
        fc.addChooseableURLFilter(new WildcardURLFilter("*.plb", false,
                descrSrcFile));

        fc.setFileNameURL(currentNode.getObjectName());

        if (fc.showSaveDialog(Ide.getMainWindow(), title) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String fileName = fc.getSelectedURL().getPath();
        // No dot after the last separator means no extension, so .pls is appended: pkg becomes
        // pkg.pls, while pkg.plb is kept.
        if (fileName.lastIndexOf('.') <= fileName.lastIndexOf(File.separator)) {
            fileName = fileName + ".pls";
        }
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            String encodingName = IdeUtil.getIdeEncoding();
            OutputStreamWriter osw = new OutputStreamWriter(bos, encodingName);
            String contents = currentNode.getParser().text;
            osw.write(contents);
            osw.close();
        } catch (Exception ex) {
            MessageDialog.error(Ide.getMainWindow(), ex.getMessage(),
                Messages.getString("FailedToSave"), null);
            return false;
        }
        return true;
    }

    /**
     * PKCS5 padding makes the cipher text a multiple of 8 bytes: up to 7 name bytes give 8 bytes
     * and 12 Base64 characters, 8 to 15 give 16 bytes and 24 characters, and 16 or more give at
     * least 32 characters, which are cut. The double quotes make the result a quoted identifier,
     * so it may contain +, / and =.
     */
    private static String rename(String name) {
        try {
            // Encode the string into bytes using the default charset
            desCipher.init(Cipher.ENCRYPT_MODE, desKey);
            byte[] utf8 = name.getBytes();
            // Encrypt
            byte[] enc = desCipher.doFinal(utf8);
            // Encode bytes to base64
            enc = Base64.getEncoder().encode(enc);
            String enc_str = new String(enc);
            // maximum length of identifier in oracle is 30 bytes
            if (30 < enc_str.length()) {
                // keep total length and replace first char
                char lastChar = enc_str.charAt(enc_str.length() - 1);
                // For a 32-character result, the 32nd character replaces the first and characters
                // 2 to 30 follow, giving exactly 30.
                enc_str = lastChar + enc_str.substring(1, 30);
            }
            return '"' + enc_str + '"';
        } catch (Exception e) {
            // Checked cipher exceptions are rethrown unchecked as AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Command-line arguments are ignored. Prints rename's result for a fixed sample, which differs
     * between runs because the key is generated at class load.
     */
    public static void main(String[] args) throws Exception {
        args = new String[1];
        args[0] = "PARAM1asdfghjk!@#$%^&*(QWERTYUIOPASDFGHJKLZXCVBNM<kq`wertyuiopQWERTYUI";
        String name = rename(args[0]);
        System.out.println(name);
    }
}
