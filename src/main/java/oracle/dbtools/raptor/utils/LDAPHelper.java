package oracle.dbtools.raptor.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Net service names kept in a directory server. The servers come from DIRECTORY_SERVERS in
 * ldap.ora (found where tnsnames.ora is); contexts are the server's naming contexts; the services
 * of a context are the orclNetService entries under its OracleContext, read anonymously.
 */
public class LDAPHelper {
    /**
     * Service name to orclNetDescString from getOrclServiceEntries calls; the same name from
     * another server or context overwrites, and entries are never removed.
     */
    private static final Map<String, String> s_descriptors = new HashMap<String, String>();

    private LDAPHelper() {
    }

    /** "host:port" of each server DIRECTORY_SERVERS in ldap.ora names. */
    public static List<String> getLDAPServers() {
        List<String> servers = new ArrayList<String>();
        // ldap.ora is looked for beside the tnsnames file, so there are no servers when that file
        // is not found.
        File tns = TNSHelper.getTnsnamesFile();
        File ldap = tns != null ? new File(tns.getParentFile(), "ldap.ora") : null; //$NON-NLS-1$
        if (ldap == null || !ldap.isFile()) {
            return servers;
        }
        try {
            // # comments are removed to end of line first, so a commented-out setting is ignored.
            String text = new String(Files.readAllBytes(ldap.toPath()), StandardCharsets.UTF_8).replaceAll("#[^\n]*", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // First DIRECTORY_SERVERS list in any case: (ldap1:389:636, ldap2:389) gives
            // "ldap1:389" and "ldap2:389"; fields after the port are dropped and entries without a
            // port skipped.
            Matcher m = Pattern.compile("DIRECTORY_SERVERS\\s*=\\s*\\(([^)]*)\\)", Pattern.CASE_INSENSITIVE).matcher(text); //$NON-NLS-1$
            if (m.find()) {
                for (String s : m.group(1).split(",")) { //$NON-NLS-1$
                    String[] parts = s.trim().split(":"); //$NON-NLS-1$
                    if (parts.length >= 2) {
                        servers.add(parts[0] + ":" + parts[1]); //$NON-NLS-1$
                    }
                }
            }
        } catch (IOException e) {
            // no servers
        }
        return servers;
    }

    private static DirContext open(String server) throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // No principal or credentials are set, so the bind is anonymous.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory"); //$NON-NLS-1$
        env.put(Context.PROVIDER_URL, "ldap://" + server); //$NON-NLS-1$
        return new InitialDirContext(env);
    }

    /** The naming contexts the server publishes. */
    public static List<String> getLDAPContexts(String server) throws NamingException {
        List<String> contexts = new ArrayList<String>();
        DirContext ctx = open(server);
        try {
            // The empty name is the server's root entry, where it lists its naming contexts.
            Attributes attrs = ctx.getAttributes("", new String[] { "namingContexts" }); //$NON-NLS-1$ //$NON-NLS-2$
            Attribute a = attrs.get("namingContexts"); //$NON-NLS-1$
            if (a != null) {
                for (NamingEnumeration<?> e = a.getAll(); e.hasMore(); ) {
                    contexts.add(String.valueOf(e.next()));
                }
            }
        } finally {
            ctx.close();
        }
        return contexts;
    }

    /** The names of the net services under cn=OracleContext of a context. */
    public static List<String> getOrclServiceEntries(String server, String context) throws NamingException {
        List<String> names = new ArrayList<String>();
        DirContext ctx = open(server);
        try {
            SearchControls sc = new SearchControls();
            // Only direct children of OracleContext are searched.
            sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            sc.setReturningAttributes(new String[] { "cn", "orclNetDescString" }); //$NON-NLS-1$ //$NON-NLS-2$
            NamingEnumeration<SearchResult> res =
                ctx.search("cn=OracleContext," + context, "(objectclass=orclNetService)", sc); //$NON-NLS-1$ //$NON-NLS-2$
            while (res.hasMore()) {
                Attributes attrs = res.next().getAttributes();
                // First cn value; entries without a cn are skipped.
                String cn = attrs.get("cn") != null ? String.valueOf(attrs.get("cn").get()) : null; //$NON-NLS-1$ //$NON-NLS-2$
                Attribute desc = attrs.get("orclNetDescString"); //$NON-NLS-1$
                if (cn != null) {
                    names.add(cn);
                    synchronized (s_descriptors) {
                        // Kept for getEntry; empty when the entry has no descriptor.
                        s_descriptors.put(cn, desc != null ? String.valueOf(desc.get()) : ""); //$NON-NLS-1$
                    }
                }
            }
        } finally {
            ctx.close();
        }
        return names;
    }

    /** The TCP entry of a service read by getOrclServiceEntries, or null. */
    public static TCPTNSEntry getEntry(String name) {
        String desc;
        synchronized (s_descriptors) {
            desc = s_descriptors.get(name);
        }
        // Null for a name no search has returned.
        return desc != null ? TCPTNSEntry.fromDescriptor(name, desc) : null;
    }
}
