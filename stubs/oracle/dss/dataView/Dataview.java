// Stand-in for the maker's charting library (plain Swing): the base of graphs and gauges, a component that draws the values it is given.
package oracle.dss.dataView;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public abstract class Dataview extends JComponent {
    /** A settable part of a view (legend, tick, label, indicator ...): it keeps what it is told. */
    public static class Part {
        private boolean visible = true;
        private int position = -1;
        private int content = -1;
        private int decimalDigit = -1;
        private Color barFillColor;
        private final Map<Integer, Color> fillColors = new HashMap<>();

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setContent(int content) {
            this.content = content;
        }

        public int getContent() {
            return content;
        }

        public void setDecimalDigit(int digits) {
            decimalDigit = digits;
        }

        public int getDecimalDigit() {
            return decimalDigit;
        }

        public void setBarFillColor(Color color) {
            barFillColor = color;
        }

        public Color getBarFillColor() {
            return barFillColor;
        }

        public void setFillColor(int index, Color color) {
            fillColors.put(index, color);
        }

        public Color getFillColor(int index) {
            return fillColors.get(index);
        }

        public void setTickStyle(int style) {
            content = style;
        }

        public void setHorizontalAlignment(int alignment) {
            position = alignment;
        }

        public void setFillType(int type) {
            content = type;
        }

        public void setGaugeSetAlignment(int alignment) {
            position = alignment;
        }

        public Part getSFX() {
            return this;
        }
    }

    protected static final Color[] PALETTE = { new Color(0x3366cc), new Color(0xdc3912), new Color(0xff9900),
        new Color(0x109618), new Color(0x990099), new Color(0x0099c6), new Color(0xdd4477), new Color(0x66aa00) };
}
