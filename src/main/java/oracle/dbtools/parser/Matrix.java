package oracle.dbtools.parser;

import java.util.TreeMap;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.util.Service;

/**
 * The parse chart. Keys are Service.lPair(from, to) intervals; each value is the Cell of rules
 * recognized (fully or partly) over that interval.
 */
public class Matrix extends TreeMap<Long, Cell> {
	Parser parser;
	/** Symbols the parse was started with at a position (initCell), or null for all symbols. */
	int[] startSymbols = null;
	int startPosition = 0;

	public Matrix(Parser parser) {
		this.parser = parser;
	}

	/*
	 * whether the cell [f, t) holds the symbol y fully recognized
	 */
	public boolean contains(int f, int t, int y) {
		Cell cell = this.get(Service.lPair(f, t));
		return cell != null && cell.containsHead(y);
	}

	/** The cell for [from, to), made when absent. */
	Cell cell(int from, int to) {
		long key = Service.lPair(from, to);
		Cell cell = get(key);
		if (cell == null) {
			cell = new Cell();
			put(key, cell);
		}
		return cell;
	}

	public String toString() throws RuntimeException {
		StringBuffer sb = new StringBuffer();
		for (long k : keySet()) {
			int from = Service.lX(k);
			int to = Service.lY(k);
			sb.append("[" + from + "," + to + ")");
			Cell cell = this.get(k);
			if (cell == null)
				throw new RuntimeException(Messages.getString("Matrix.NO_CORRESPONDING_VALUE") + from + "," + to + ")");
			int a = 0;
			for (int y : cell.getHeads()) {
				// Only the first five symbols of each cell are printed, followed by "..." when there
				// are more.
				if (a < 5)
					sb.append("  " + parser.allSymbols[y]);
				else if (a == 5)
					sb.append(" ...");
				a++;
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
