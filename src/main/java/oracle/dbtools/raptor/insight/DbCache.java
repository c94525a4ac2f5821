/*
 * Extends InsightableOracleDatabase with a static map from names to TypedName and forwards both
 * constructor arguments to it. The main method stands apart: it fills a TreeSet with five million
 * integers, then prints the time taken to fill it, to take a subSet view, and to iterate that
 * view.
 */
package oracle.dbtools.raptor.insight;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class DbCache extends InsightableOracleDatabase {

	static Map<String, TypedName> db = new HashMap<String, TypedName>();
	public DbCache(String cn, boolean ic) {
                super(cn, ic);
        }

	public static void main(String[] args){
		TreeSet<Integer> m = new TreeSet();
		long t0 = System.currentTimeMillis();
		for (int i = 0; i<5000000; i++)
			m.add(i);
		System.out.println("Init time = "+(System.currentTimeMillis()-t0));
		long t1 = System.currentTimeMillis();
		// subSet returns a view backed by the set, so creating it is timed separately from the
		// scan that follows.
		SortedSet<Integer> range = m.subSet(0, 10000000);
		System.out.println("init range time = "+(System.currentTimeMillis()-t1));
		long t2 = System.currentTimeMillis();
		for(int x : range) {}
		System.out.println("Scan time = "+(System.currentTimeMillis()-t2));
	}
}
