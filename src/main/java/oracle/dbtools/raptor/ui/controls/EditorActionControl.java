/*
 * Puts an IDE editor pane, with a line gutter and highlighting, inside a scroll pane and exposes
 * it as an ActionControl whose value is the editor's text. The constructor builds the pane, wraps
 * it, and asks the layout to fill and stretch vertically. It then calls reset, so the editor
 * starts with the default value. Key releases in the editor fire property change listeners.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

import oracle.dbtools.raptor.phighlight.HighlightEditorPlugin;
import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;

public class EditorActionControl extends ActionControl {
    private BasicEditorPane _editor;

    private String _defaultValue;

    private JScrollPane _editorWithScrollBars;

    public EditorActionControl(String name, String defaultValue) {
        this(name, null, defaultValue, null);
    }

    public EditorActionControl(String name, String defaultValue, String documentText) {
        this(name, null, defaultValue, documentText);
    }

    public EditorActionControl(final String name, final String label, final String defaultValue, 
            String documentText) {
        super(name, label);

        _defaultValue = defaultValue;
        _editor = createEditorPane(documentText);
        _editor.setName(name);
        // The scroll pane's preferred size is widened by one scroll bar's width and height.
        // Content sized to fit the viewport then doesn't need scroll bars just to make room for
        // the bars. For example, with 15-pixel bars a 300x100 preference becomes 315x115.
        _editorWithScrollBars = new JScrollPane(_editor) {
            private static final long serialVersionUID = 1L;

            /* just for padding for the wider field */
            int hpad = createVerticalScrollBar().getPreferredSize().width;

            int vpad = createHorizontalScrollBar().getPreferredSize().height;

            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                return new Dimension(d.width + hpad, d.height + vpad);
            }
        };
        // This replaces the black line border set in createEditorPane, leaving the scroll pane's
        // own border as the only frame.
        _editor.setBorder(BorderFactory.createEmptyBorder());
        setFillVertical(true);
        setSpringVertical(true);
        // reset writes _defaultValue into the editor, replacing the text of the document that was
        // built from documentText.
        reset();
        _editor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent key) {
                firePropertyChangeListeners();
            }
        });
    }

    public Value getValue() {
        Value value = new Value();

        value.set(_editor.getText());

        return value;
    }

    public Component getUI() {
        return _editorWithScrollBars;
    }

    public void reset() {
        _editor.setText(_defaultValue);
    }

    /**
     * set changes only the shown text, not _defaultValue, so a later reset still goes back to the
     * default.
     */
    public void set(final String text) {
        _editor.setText(text);
    }

    public void setEditable(boolean edit) {
        _editor.setEditable(edit);
    }

    private BasicEditorPane createEditorPane(String documentText) {
        final BasicEditorPane editorPane;
        editorPane = EditorFactory.createIdeEditorPane();

        // a null text gets an empty document
        editorPane.setDocument((documentText != null)?new BasicDocument(documentText):new BasicDocument());

        LineGutterPlugin lineGutterPlugin = new LineGutterPlugin();
        HighlightEditorPlugin highlightPlugin = new HighlightEditorPlugin();
        editorPane.installPlugin(lineGutterPlugin);
        editorPane.installPlugin(highlightPlugin);
        editorPane.setBorder(new LineBorder(Color.BLACK));
        // Clearing the preferred size makes the pane work it out from its content again instead of
        // keeping a fixed value.
        editorPane.setPreferredSize(null);
        return editorPane;
    }
}
