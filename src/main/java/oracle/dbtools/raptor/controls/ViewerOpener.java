/*
 * Declares opening a URL, either plainly or with two int arguments, plus a variant that returns a
 * boolean.
 */
package oracle.dbtools.raptor.controls;

import java.net.URL;

public interface ViewerOpener {
	void open(URL url);
	void open(URL url,int fRow,int lRow);
    boolean waitOnOpen(URL url, int fRow, int lRow);
}
