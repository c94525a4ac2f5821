package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

/**
 * Rounds the edges of the container.
 */
public final class RoundedBorder extends AbstractBorder {

    /**
     * Constructor to create the border.
     *
     */
    public RoundedBorder() {
    }

		/**
		 * Colors default to black outline and white fill; the outline is drawn four steps brighter
		 * than this value.
		 */
		private Color _foreground = Color.BLACK;

    /**
     * Set the foreground color.
     *
     * @param foreground the color to use
     * @throws NullPointerException if the color is the null pointer
     */
    public void setForeground(Color foreground) {
        if (foreground == null) {
            throw new NullPointerException("foreground is null");
        }

        _foreground = foreground;
    }

    /**
     * Get the foreground color.
     *
     * @return the color
     */
    public Color getForeground() {
        return _foreground;
    }

		private Color _background = Color.WHITE;

    /**
     * Set the background color.
     *
     * @param background the color to use
     * @throws NullPointerException if the color is the null pointer
     */
    public void setBackground(Color background) {
        if (background == null) {
            throw new NullPointerException("background is null");
        }

        _background = background;
    }

    /**
     * Get the background color.
     *
     * @return the color
     */
    public Color getBackground() {
        return _background;
    }

		/**
		 * The 8-pixel side insets leave room for the rounded ends.
		 */
		private static final Insets BORDER_INSETS = new Insets(2, 8, 2, 8);

    /**
     * Method to paint the border.
     *
     * @param component the component we paint for
     * @param graphics the graphics context to use
     * @param x the X ordinate to draw at
     * @param y the Y ordinate to draw at
     * @param width the width of the area to draw in
     * @param height the height of the area to draw in
     */
    @Override
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
    	
        Graphics2D g2      = (Graphics2D)graphics;
        // The hint, color and clip are saved so the finally block can restore them for later
        // painting.
        Object     aaoldhi = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Color      fgo = g2.getColor();
        Shape      clip = g2.getClip();
        
        try {
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                            RenderingHints.VALUE_ANTIALIAS_ON);
            GeneralPath renderPath = new GeneralPath();
            GeneralPath clipPath = new GeneralPath();
            
            // The left half-arc is 20 pixels wide (8*2-1+5), wider than the 15-pixel right arc.
            renderPath.append(new Arc2D.Double(x, y, BORDER_INSETS.left * 2 - 1 + 5, height - 1, 90, 180, Arc2D.OPEN), true);
            // The clip path uses the same shape scaled to 95 percent, or 98 percent for the right
            // arc's x position, so fill and outline are cut to a slightly smaller outline.
            clipPath.append(new Arc2D.Double(x* .95, y*.95, (BORDER_INSETS.left * 2 - 1)*.95, (height - 1)*.95, 90, 180, Arc2D.OPEN), true);
            
            renderPath.lineTo(x + width - BORDER_INSETS.right - 2, y + height - 1);
            clipPath.lineTo((x + width - BORDER_INSETS.right - 2)*.95f, (y + height - 1)*.95f);

            renderPath.append(new Arc2D.Double(x + width - BORDER_INSETS.right * 2 - 1, y, BORDER_INSETS.right * 2 - 1, height - 1, 270, 180, Arc2D.OPEN), true);
            clipPath.append(new Arc2D.Double((x + width - BORDER_INSETS.right * 2 - 1)*.98, y*.98, (BORDER_INSETS.right * 2 - 1)*.95, (height - 1)*.95, 270, 180, Arc2D.OPEN), true);
            
            renderPath.lineTo(x + BORDER_INSETS.left, y);
            clipPath.lineTo((x + BORDER_INSETS.left)*.95f, y*.95f);

            g2.setClip(clipPath);
            g2.setColor(_background);
            g2.fill(renderPath);
            
            g2.setColor(_foreground.brighter().brighter().brighter().brighter());
            g2.draw(renderPath);
            
          } finally {
            g2.setColor(fgo);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               aaoldhi);
            g2.setClip(clip);
          }

    }

    /**
     * Get the insets of the border.
     *
     * @param component the component we paint for
     * @return the border insets
     */
    @Override
	public Insets getBorderInsets(Component component) {
        return BORDER_INSETS;
    }

    /**
     * Reinitialize the insets parameter with this Border's current Insets.
     *
     * @param component the component we paint for
     * @param insets the object to be reinitialized
     * @return the <code>insets</code> object
     */
    @Override
	public Insets getBorderInsets(Component component,
                                  Insets    insets) {
        insets.top = BORDER_INSETS.top;
        insets.left = BORDER_INSETS.left;
        insets.right = BORDER_INSETS.right;
        insets.bottom = BORDER_INSETS.bottom;

        return insets;
    }

    /**
     * Is this border opaque.
     *
     * @return true if the border is opaque
     */
    @Override
	public boolean isBorderOpaque() {
        // Not opaque because the corners outside the arcs are left unpainted.
        return false;
    }
    
    public static void main(String []args) {
    	final JFrame f = new JFrame();
    	JPanel anObject = new JPanel();
    	anObject.setBorder(new RoundedBorder());
    	anObject.setLayout(new BorderLayout());
    	JTextField textField = new JTextField();
    	textField.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {

			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

			@Override
			public void keyTyped(KeyEvent e) {
				// Repaints the whole frame on each key so the border is redrawn while typing.
				f.paint(f.getGraphics());
			}
    		
    	});
    	textField.setBorder(null);
    	anObject.add(textField, BorderLayout.CENTER);
    	JPanel c = new JPanel();
    	c.setBorder(new EmptyBorder(10,10,10,10));
    	c.setLayout(new BorderLayout());
    	c.add(anObject, BorderLayout.CENTER);
    	f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    	f.add(c);
    	f.setContentPane(c);
    	f.setAlwaysOnTop(true);
    	f.pack();
    	f.setVisible(true);
    }
}
