// Stand-in for the maker's charting library (plain Swing): a bar or pie chart of rows (group label,
// series label, value) that draws the values it is given and reports the element under the mouse.
package oracle.dss.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ToolTipManager;

import oracle.dss.dataView.ComponentHandle;
import oracle.dss.dataView.DataComponentHandle;
import oracle.dss.dataView.Dataview;
import oracle.dss.dataView.LocalXMLDataSource;
import oracle.dss.dataView.ViewMouseEvent;
import oracle.dss.dataView.ViewMouseListener;

public class Graph extends Dataview {
    private int graphType = 17;
    private boolean rowsAsSeries;
    private boolean effect3D;
    private String stylePath;
    private LocalXMLDataSource data;
    private ComponentHandle selected;
    private CustomToolTipCallback toolTipCallback;
    private final MarkerText markerText = new MarkerText();
    private final Part legend = new Part();
    private final Part x1Tick = new Part();
    private final Part y1Tick = new Part();
    private final Part y2Tick = new Part();
    private final Part o1TickLabel = new Part();
    private final List<ViewMouseListener> viewListeners = new ArrayList<>();
    private final Map<Shape, DataComponentHandle> drawn = new LinkedHashMap<>();

    public Graph() {
        setPreferredSize(new Dimension(400, 300));
        setOpaque(true);
        ToolTipManager.sharedInstance().registerComponent(this);
        MouseAdapter m = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                fire(e, 0);
            }

            public void mousePressed(MouseEvent e) {
                fire(e, 1);
            }

            public void mouseReleased(MouseEvent e) {
                selected = handleAt(e.getX(), e.getY());
                repaint();
                fire(e, 2);
            }
        };
        addMouseListener(m);
    }

    private void fire(MouseEvent e, int kind) {
        ViewMouseEvent ve = new ViewMouseEvent(this, handleAt(e.getX(), e.getY()));
        for (ViewMouseListener l : new ArrayList<>(viewListeners)) {
            if (kind == 0) {
                l.mouseClicked(ve);
            } else if (kind == 1) {
                l.mousePressed(ve);
            } else {
                l.mouseReleased(ve);
            }
        }
    }

    private DataComponentHandle handleAt(int x, int y) {
        DataComponentHandle h = null;
        for (Map.Entry<Shape, DataComponentHandle> e : drawn.entrySet()) {
            if (e.getKey().contains(x, y)) {
                h = e.getValue();
            }
        }
        return h;
    }

    public void addViewMouseListener(ViewMouseListener l) {
        viewListeners.add(l);
    }

    public ComponentHandle getSelectedObject() {
        return selected;
    }

    public LocalXMLDataSource getDataSource() {
        return data;
    }

    /** The component that receives the mouse events of the graph. */
    public Graph getThickPFJ() {
        return this;
    }

    public void setGraphType(int type) {
        graphType = type;
        repaint();
    }

    /**
     * The flag is only stored and never read, so rows always become series by their second value;
     * in the real graph this choice swaps which edge forms the series.
     */
    public void setDataRowShownAsASeries(boolean rowsAsSeries) {
        this.rowsAsSeries = rowsAsSeries;
    }

    public void set3DEffect(Boolean effect) {
        effect3D = Boolean.TRUE.equals(effect);
        repaint();
    }

    /**
     * The path is only stored, so no style is loaded from it, unlike the real graph, which applies
     * the XML style file found at that path.
     */
    public void setStylePath(String path) {
        stylePath = path;
    }

    public void setCustomToolTipCallback(CustomToolTipCallback callback) {
        toolTipCallback = callback;
    }

    public MarkerText getMarkerText() {
        return markerText;
    }

    public Part getLegendArea() {
        return legend;
    }

    public Part getX1MajorTick() {
        return x1Tick;
    }

    public Part getY1MajorTick() {
        return y1Tick;
    }

    public Part getY2MajorTick() {
        return y2Tick;
    }

    public Part getO1TickLabel() {
        return o1TickLabel;
    }

    /** Takes rows of (group label, series label, value); false when no row has a numeric value. */
    public boolean setTabularData(List rows) {
        List<Object> groups = new ArrayList<>();
        List<Object> series = new ArrayList<>();
        for (Object o : rows) {
            Object[] r = (Object[]) o;
            if (r.length < 3 || !(r[2] instanceof Number)) {
                return false;
            }
            if (!groups.contains(r[0])) {
                groups.add(r[0]);
            }
            if (!series.contains(r[1])) {
                series.add(r[1]);
            }
        }
        Object[][] values = new Object[series.size()][groups.size()];
        for (Object o : rows) {
            Object[] r = (Object[]) o;
            values[series.indexOf(r[1])][groups.indexOf(r[0])] = r[2];
        }
        data = new LocalXMLDataSource(groups, series, values);
        selected = null;
        repaint();
        return !rows.isEmpty();
    }

    private double value(int s, int g) {
        Object v = data.getValue(s, g, "dataValue");
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    public String getToolTipText(MouseEvent e) {
        DataComponentHandle h = handleAt(e.getX(), e.getY());
        if (h == null) {
            return null;
        }
        int digits = markerText.getViewFormat(0).getDecimalDigit();
        Object v = data.getValue(h.getSeries(), h.getGroup(), "dataValue");
        String value = v != null && digits >= 0 ? new BigDecimal(v.toString()).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString()
                                                : String.valueOf(v);
        String text = "<html>Group: " + data.getSliceLabel(0, h.getGroup(), "label") + "<br>Series: "
            + data.getSliceLabel(1, h.getSeries(), "label") + "<br>Value: " + value + "</html>";
        return toolTipCallback == null ? text : toolTipCallback.getToolTipText(text, h);
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawn.clear();
        if (data == null || data.getGroupCount() == 0) {
            return;
        }
        int legendHeight = legend.isVisible() ? 20 : 0;
        Rectangle area = new Rectangle(40, 10, getWidth() - 50, getHeight() - 40 - legendHeight);
        if (graphType == 55 || graphType == 57) {
            drawPies(g, area);
        } else {
            drawBars(g, area, graphType == 24 || graphType == 25, graphType == 18 || graphType == 25);
        }
        if (legend.isVisible()) {
            int x = 10;
            for (int s = 0; s < data.getSeriesCount(); s++) {
                g.setColor(PALETTE[s % PALETTE.length]);
                g.fillRect(x, getHeight() - 15, 10, 10);
                g.setColor(Color.BLACK);
                String label = String.valueOf(data.getSliceLabel(1, s, "label"));
                g.drawString(label, x + 14, getHeight() - 6);
                x += 24 + g.getFontMetrics().stringWidth(label);
            }
        }
    }

    private void drawPies(Graphics2D g, Rectangle area) {
        int n = data.getGroupCount();
        int size = Math.max(10, Math.min(area.width / n - 10, area.height - 20));
        for (int grp = 0; grp < n; grp++) {
            double total = 0;
            for (int s = 0; s < data.getSeriesCount(); s++) {
                total += Math.abs(value(s, grp));
            }
            int x = area.x + grp * (area.width / n);
            double start = 90;
            for (int s = 0; s < data.getSeriesCount() && total > 0; s++) {
                double extent = -360 * Math.abs(value(s, grp)) / total;
                Arc2D arc = new Arc2D.Double(x, area.y, size, size, start, extent, Arc2D.PIE);
                fill(g, arc, s, grp);
                start += extent;
            }
            g.setColor(Color.BLACK);
            g.drawString(String.valueOf(data.getSliceLabel(0, grp, "label")), x, area.y + size + 15);
        }
    }

    private void drawBars(Graphics2D g, Rectangle area, boolean horizontal, boolean stacked) {
        int groups = data.getGroupCount();
        int series = data.getSeriesCount();
        double max = 0;
        for (int grp = 0; grp < groups; grp++) {
            double sum = 0;
            for (int s = 0; s < series; s++) {
                sum += Math.max(0, value(s, grp));
                max = Math.max(max, stacked ? sum : value(s, grp));
            }
        }
        max = max <= 0 ? 1 : max;
        int length = horizontal ? area.width : area.height;
        int slot = (horizontal ? area.height : area.width) / groups;
        int bar = Math.max(2, (slot - 10) / (stacked ? 1 : series));
        g.setColor(Color.GRAY);
        g.drawLine(area.x, area.y + area.height, area.x + area.width, area.y + area.height);
        g.drawLine(area.x, area.y, area.x, area.y + area.height);
        for (int grp = 0; grp < groups; grp++) {
            double base = 0;
            for (int s = 0; s < series; s++) {
                int len = (int) (length * Math.max(0, value(s, grp)) / max);
                int from = (int) (length * base / max);
                int across = grp * slot + 5 + (stacked ? 0 : s * bar);
                Rectangle r = horizontal ? new Rectangle(area.x + from, area.y + across, len, bar)
                    : new Rectangle(area.x + across, area.y + area.height - from - len, bar, len);
                fill(g, r, s, grp);
                base = stacked ? base + Math.max(0, value(s, grp)) : 0;
            }
            g.setColor(Color.BLACK);
            String label = String.valueOf(data.getSliceLabel(0, grp, "label"));
            if (horizontal) {
                g.drawString(label, 2, area.y + grp * slot + slot / 2);
            } else {
                g.drawString(label, area.x + grp * slot + 5, area.y + area.height + 15);
            }
        }
    }

    private void fill(Graphics2D g, Shape shape, int s, int grp) {
        Color c = PALETTE[s % PALETTE.length];
        if (effect3D) {
            g.setColor(c.darker());
            g.translate(3, -3);
            g.fill(shape);
            g.translate(-3, 3);
        }
        g.setColor(c);
        g.fill(shape);
        DataComponentHandle h = new DataComponentHandle(s, grp);
        if (selected instanceof DataComponentHandle && ((DataComponentHandle) selected).getSeries() == s
            && ((DataComponentHandle) selected).getGroup() == grp) {
            g.setColor(Color.BLACK);
            g.draw(shape);
        }
        drawn.put(shape, h);
    }
}
