/*
 * Wraps an int array of grammar symbol indexes so that symbol sequences can be serialized,
 * compared element by element, and used as set members and map values. contains provides the
 * sub-sequence test used to filter sequences.
 */
package oracle.dbtools.parser.plsql;

import java.io.Serializable;
import java.util.List;

public class ArrayInt implements Serializable {
	public int[] data;

	public ArrayInt(int[] data) {
		this.data = data;
	}

	public ArrayInt(List<Integer> list) {
		int[] data = new int[list.size()];
		int i = 0;
		for (int one : list) {
			data[i++] = one;
		}
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		ArrayInt other = (ArrayInt) o;
		if (other.data.length != data.length) {
			return false;
		}
		for (int i = 0; i < data.length; i++) {
			if (other.data[i] != data[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Sums at most the first three elements, so any two arrays that equals accepts share this
		// hash.
		int i = data[0]; // assuming data.length > 0
		if (data.length > 1) {
			i += data[1];
		}
		if (data.length > 2) {
			i += data[2];
		}
		return i;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (int i : data) {
			b.append(PlsqlCYK.getInstance().allSymbols[i] + " ");
		}
		return b.toString();
	}

	/**
	 * Check, if <code>input</code> is contained in this.data, as a continuous
	 * sub-sequence.
	 * 
	 * Quadratic algorithm
	 */
	boolean contains(int[] input) {
		// Tries each start offset until the input no longer fits. For example, data [5,7,9] with
		// input [7,9] fails at offset 0 and matches at 1. An empty input matches at offset 0 when
		// data is non-empty.
		for (int i = 0; i < data.length; i++) {
			if (i + input.length > data.length) {
				break;
			}
			boolean contains = true;
			for (int j = 0; j < input.length; j++) {
				if (data[i + j] != input[j]) {
					contains = false;
					break;
				}
			}
			if (contains) {
				return true;
			}
		}
		return false;
	}
}
