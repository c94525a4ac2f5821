// Stand-in for the maker's charting library (plain Swing): one gauge per data column (a dial, or a
// horizontal or vertical status meter) showing a metric between a minimum and a maximum with thresholds.
package oracle.dss.gauge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

import oracle.dss.dataView.Dataview;
import oracle.dss.dataView.PopupManager;

public class Gauge extends Dataview {
    private static final Color[] BANDS = { new Color(0x66bb66), new Color(0xeecc44), new Color(0xdd5544) };
    private int gaugeType;
    private int thresholdDialStyle;
    private PopupManager popupManager;
    private final List<double[]> gauges = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final Part indicator = new Part();
    private final Part threshold = new Part();
    private final Part topLabel = new Part();
    private final Part bottomLabel = new Part();
    private final Part metricLabel = new Part();
    private final Part tickLabel = new Part();
    private final Part tickMark = new Part();
    private final Part background = new Part();
    private final Part commonGauge = new Part();

    public Gauge() {
        setPreferredSize(new Dimension(200, 150));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger() && popupManager != null) {
            JPopupMenu menu = popupManager.getPopupMenu(this, null);
            if (menu != null) {
                menu.show(this, e.getX(), e.getY());
            }
        }
    }

    public void setGaugeType(int type) {
        gaugeType = type;
        repaint();
    }

    /**
     * The style is only stored and never drawn, so thresholds always show as the same three
     * coloured bands, whatever style is set.
     */
    public void setThresholdDialStyle(int style) {
        thresholdDialStyle = style;
    }

    public void setPopupManager(PopupManager manager) {
        popupManager = manager;
    }

    /**
     * Takes a row per field (DST_METRIC, DST_MINIMUM, DST_MAXIMUM, DST_THRESHOLD ...) and a column per
     * gauge; false when no gauge has a numeric metric.
     */
    public boolean setGridData(Object[] fields, Object[] rowLabels, Object[] columnLabels, Object[][] data) {
        gauges.clear();
        labels.clear();
        for (int c = 0; c < columnLabels.length; c++) {
            double[] g = { Double.NaN, 0, 100, Double.NaN, Double.NaN };
            int thresholds = 0;
            for (int r = 0; r < fields.length && r < data.length; r++) {
                if (!(data[r][c] instanceof Number)) {
                    continue;
                }
                double v = ((Number) data[r][c]).doubleValue();
                String f = String.valueOf(fields[r]);
                if (f.equals("DST_METRIC")) {
                    g[0] = v;
                } else if (f.equals("DST_MINIMUM")) {
                    g[1] = v;
                } else if (f.equals("DST_MAXIMUM")) {
                    g[2] = v;
                } else if (f.equals("DST_THRESHOLD") && thresholds < 2) {
                    g[3 + thresholds++] = v;
                }
            }
            if (!Double.isNaN(g[0])) {
                gauges.add(g);
                labels.add(String.valueOf(columnLabels[c]));
            }
        }
        repaint();
        return !gauges.isEmpty();
    }

    public Part getIndicator() {
        return indicator;
    }

    public Part getThreshold() {
        return threshold;
    }

    public Part getTopLabel() {
        return topLabel;
    }

    public Part getBottomLabel() {
        return bottomLabel;
    }

    public Part getMetricLabel() {
        return metricLabel;
    }

    public Part getTickLabel() {
        return tickLabel;
    }

    public Part getTickMark() {
        return tickMark;
    }

    public Part getGaugeBackground() {
        return background;
    }

    public Part getCommonGauge() {
        return commonGauge;
    }

    private Color band(int i) {
        Color c = threshold.getFillColor(i);
        return c != null ? c : BANDS[i];
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (gauges.isEmpty()) {
            return;
        }
        int n = gauges.size();
        int w = getWidth() / n;
        for (int i = 0; i < n; i++) {
            double[] v = gauges.get(i);
            double span = v[2] - v[1] == 0 ? 1 : v[2] - v[1];
            double[] stops = { v[1], Double.isNaN(v[3]) ? v[2] : v[3], Double.isNaN(v[4]) ? v[2] : v[4], v[2] };
            int x = i * w + 4;
            int h = getHeight() - (metricLabel.getPosition() == 0 ? 4 : 20);
            Color needle = indicator.getBarFillColor() != null ? indicator.getBarFillColor() : Color.BLACK;
            double frac = Math.max(0, Math.min(1, (v[0] - v[1]) / span));
            if (gaugeType == 0) {
                int d = Math.min(w - 8, 2 * h - 8);
                for (int b = 0; b < 3; b++) {
                    g.setColor(band(b));
                    int from = (int) (180 - 180 * (stops[b] - v[1]) / span);
                    int to = (int) (180 - 180 * (stops[b + 1] - v[1]) / span);
                    g.fillArc(x, 4, d, d, to, from - to);
                }
                g.setColor(needle);
                g.setStroke(new BasicStroke(2));
                double a = Math.PI * (1 - frac);
                int cx = x + d / 2;
                int cy = 4 + d / 2;
                g.drawLine(cx, cy, cx + (int) (Math.cos(a) * d / 2), cy - (int) (Math.sin(a) * d / 2));
            } else {
                boolean horizontal = gaugeType == 1;
                int len = horizontal ? w - 8 : h - 8;
                for (int b = 0; b < 3; b++) {
                    g.setColor(band(b));
                    int from = (int) (len * (stops[b] - v[1]) / span);
                    int to = (int) (len * (stops[b + 1] - v[1]) / span);
                    if (horizontal) {
                        g.fillRect(x + from, 4, Math.max(0, to - from), h - 8);
                    } else {
                        g.fillRect(x, 4 + len - to, w - 8, Math.max(0, to - from));
                    }
                }
                g.setColor(needle);
                int bar = (int) (len * frac);
                if (horizontal) {
                    g.fillRect(x, 4 + (h - 8) / 3, bar, (h - 8) / 3);
                } else {
                    g.fillRect(x + (w - 8) / 3, 4 + len - bar, (w - 8) / 3, bar);
                }
            }
            if (metricLabel.getPosition() != 0) {
                g.setColor(Color.BLACK);
                g.drawString(labels.get(i) + ": " + v[0], x, getHeight() - 4);
            }
        }
    }
}
