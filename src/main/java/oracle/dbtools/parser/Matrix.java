package oracle.dbtools.parser;

import java.util.TreeMap;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.util.Util;

/**
 * Keys are Util.pair(from, to) intervals. Each value holds entries that pair a symbol with a split
 * point.
 */
public class Matrix extends TreeMap<Integer,int[]> {
	/*
	 * whether the cell [f, t) holds the symbol y
	 */
	public  boolean contains(int f, int t, int y) {
		int[] array = this.get(Util.pair(f, t));
		if (array == null)
			return false;
		for(int n:array) {
			if (Util.X(n) == y)
				return true;
		}
		return false;
	}
	public int getSymbol(int f, int t) {
		// Unlike contains, f here is the already paired cell key and t is the index of the entry
		// in that cell's array.
		int[] array = this.get(f);
		if (array == null)
			return -1;
		return Util.X(array[t]);
	}
	public int getIntervalMiddle(int f, int t) {
		int[] array = this.get(f);
		if (array == null)
			return -1;
		return Util.Y(array[t]);
	}
public String toString() throws RuntimeException {
	StringBuffer sb = new StringBuffer();
	for(int k:keySet()) {
        int from = Util.X(k);
        int to = Util.Y(k);
		sb.append("[" + from + "," + to + ")");
		int[] array = this.get(Util.pair(from, to));
		if (array == null)
			throw new RuntimeException(Messages.getString("Matrix.NO_CORRESPONDING_VALUE") + from + "," + to + ")");
		int a = 0;
		for(int y: array) {
			// Only the first five symbols of each cell are printed, followed by "..." when there
			// are more.
			if (a<5)
				sb.append("  " + CYK.allSymbols[Util.X(y)]);
			else if (a==5)
				sb.append(" ...");
			a++;
		}
		sb.append('\n');
	}
	return sb.toString();
}

}
