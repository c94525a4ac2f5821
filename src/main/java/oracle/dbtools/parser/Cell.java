package oracle.dbtools.parser;

import java.util.Arrays;

/**
 * The chart entry for a token interval [from, to): the rules recognized over it with how far
 * (position in the right-hand side) each got, and the symbols fully recognized over it.
 */
public class Cell {
    private int[] rules = new int[4];
    private int[] positions = new int[4];
    private int size = 0;
    private long[] keys = new long[8];
    private int keyCount = 0;
    private int[] heads = new int[2];
    private int headCount = 0;

    public int size() {
        return size;
    }

    public int getRule(int k) {
        return rules[k];
    }

    public int getPosition(int k) {
        return positions[k];
    }

    /** Adds the item (rule, position); false when it is there already. */
    public boolean add(int rule, int position) {
        // Position must not be negative: the int is sign-extended when widened, which would set
        // every bit of the rule half.
        long key = ((long) rule << 32) | position;
        if (!insert(key))
            return false;
        // rules and positions are parallel arrays kept in insertion order; k in getRule and
        // getPosition indexes both.
        if (size == rules.length) {
            rules = Arrays.copyOf(rules, size * 2);
            positions = Arrays.copyOf(positions, size * 2);
        }
        rules[size] = rule;
        positions[size] = position;
        size++;
        return true;
    }

    /** Whether the item (rule, position) is in the cell. */
    public boolean contains(int rule, int position) {
        long stored = (((long) rule << 32) | position) + 1;
        int mask = keys.length - 1;
        // Must hash exactly like insert, or present items are missed.
        int h = (int) (stored ^ (stored >>> 29)) * 0x9E3779B9 & mask;
        while (keys[h] != 0) {
            if (keys[h] == stored)
                return true;
            h = (h + 1) & mask;
        }
        return false;
    }

    /** Open addressing set of the packed items. */
    private boolean insert(long key) {
        // Growing at half full keeps at least one empty slot, so probe loops always end; doubling
        // from 8 keeps the length a power of two, which the mask needs.
        if (keyCount * 2 >= keys.length) {
            long[] old = keys;
            keys = new long[old.length * 2];
            keyCount = 0;
            // Stored values are key + 1, and insert adds the 1 back; it also recounts keyCount,
            // hence the reset.
            for (long k : old)
                if (k != 0)
                    insert(k - 1);
        }
        // Stored as key + 1 so that 0 can mark an empty slot; item (0, 0) packs to key 0.
        long stored = key + 1;
        int mask = keys.length - 1;
        int h = (int) (stored ^ (stored >>> 29)) * 0x9E3779B9 & mask;
        while (keys[h] != 0) {
            if (keys[h] == stored)
                return false;
            h = (h + 1) & mask;
        }
        keys[h] = stored;
        keyCount++;
        return true;
    }

    /** Records symbol as fully recognized over this interval. */
    public boolean addHead(int symbol) {
        if (containsHead(symbol))
            return false;
        if (headCount == heads.length)
            heads = Arrays.copyOf(heads, headCount * 2);
        heads[headCount++] = symbol;
        return true;
    }

    public boolean containsHead(int symbol) {
        for (int i = 0; i < headCount; i++)
            if (heads[i] == symbol)
                return true;
        return false;
    }

    /** The symbols fully recognized over this interval. */
    public int[] getHeads() {
        // A copy, so callers cannot change the cell's heads.
        return Arrays.copyOf(heads, headCount);
    }
}
