/*
 * Declares opening a new editor view from a file path or URL with initial content.
 */
package oracle.dbtools.raptor;

import java.net.URL;

import oracle.ide.view.View;

public interface ISQLEditor {

	public abstract View openNewEditor(String filePath, String content);

	public abstract View openNewEditor(URL fileURL, String content);

}
