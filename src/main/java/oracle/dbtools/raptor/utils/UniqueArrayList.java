package oracle.dbtools.raptor.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of names kept distinct: aliasWithDelim gives every repeat of a name an alias made of the
 * name, a delimiter and a number ("ID", "ID_1", "ID_2").
 */
public class UniqueArrayList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    /** Aliases the repeats among the names of the list; the first of each name keeps it. */
    public static void aliasWithDelim(List<?> names, String delim) {
        // Every original name is gathered first, so an alias never takes a name that appears later
        // in the list.
        Set<String> used = new HashSet<String>();
        for (Object o : names) {
            if (o instanceof AliasedName) {
                used.add(((AliasedName)o).getOriginal());
            }
        }
        Set<String> seen = new HashSet<String>();
        for (Object o : names) {
            if (!(o instanceof AliasedName)) {
                continue;
            }
            AliasedName n = (AliasedName)o;
            String name = n.getOriginal();
            // Only the first occurrence of a name keeps it. Entries that are not AliasedName are
            // skipped.
            if (seen.add(name)) {
                continue;
            }
            int i = 1;
            String alias = name + delim + i;
            // This skips numbers already in use. For "ID", "ID_1", "ID", the second "ID" becomes
            // "ID_2".
            while (used.contains(alias)) {
                alias = name + delim + (++i);
            }
            // The alias is recorded so that a third repeat gets the next number.
            used.add(alias);
            n.setAlias(alias);
        }
    }
}
