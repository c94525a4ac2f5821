/*
 * Holds the XML extended type being edited, an optional save listener and the editor that shows
 * it, so that the node factory can finish a breakout edit.
 */
package oracle.dbtools.raptor.navigator.net.editor;

import java.net.URL;

import oracle.dbtools.raptor.extendedtype.XMLExtendeType;
import oracle.ide.editor.Editor;

public class XMLTypeBreakoutEditorAction {
    public XMLTypeBreakoutEditorAction(XMLExtendeType extTip,
                                       BreakoutEditorListener listener) {
        extendedType = extTip;
        boeListener = listener;
    }

    /**
     * Records the saved node's URL as the value's load source, then hands the updated value to the
     * listener; a null listener just skips the notification.
     */
    void setSelectedURL(URL url) {
        extendedType.setLoadFromURL(url);
        if (boeListener != null) {
            boeListener.save(extendedType);
        }
    }

    BreakoutEditorListener getBreakoutEditorListener() {
        return boeListener;
    }

    XMLExtendeType getXMLExtendeType() {
        return extendedType;
    }
    
    public void setEditor(Editor editor) {
        this.editor = editor;
    }    
    
    public Editor getEditor() {
        return editor;
    }


   protected BreakoutEditorListener boeListener;
    protected XMLExtendeType extendedType;
    protected Editor editor;
}
