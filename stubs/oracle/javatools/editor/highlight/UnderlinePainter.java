/*
 * Stand-in for the IDE host: draws an underline (or separator / strike-through) below a run of text.
 */
package oracle.javatools.editor.highlight;

import java.awt.Color;
import java.awt.Graphics;

public interface UnderlinePainter {
    void paintUnderline(Graphics g, Color color, int x, int width, int textY, int baselineY, int descent);
}
