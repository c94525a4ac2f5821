/*
 * Shared Swing layout values and helpers: LC holds pixel spacing constants, and GBC turns them
 * into GridBagConstraints. GBC's enums give short names to grid-bag fill, anchor, inset and weight
 * values. The gbc overloads fill in defaults and build the constraints. The create*Panel methods
 * wrap one component in a GridBagLayout panel using a prebuilt constraint, and the add*Spring
 * methods add glue that takes up spare space. outlineBorders is a debugging aid that draws titled
 * borders around a component tree.
 */
package oracle.dbtools.raptor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import oracle.dbtools.util.Logger;

/**
 * This is an interface for layout use by all UI classes.
 * It is a set of constants used to standardize dialog
 * layouts.
 */
public interface LayoutControl {
    /**
     * Pixel spacing constants. The Inset values below are built from them, so changing one
     * constant moves every inset that uses it.
     */
    static class LC {
        // Constants used to control the static DB tools configuration
        // for points/pixels.

        // Points (pixel) constants.
        public static final int MARGIN             = 10;
        /**
         * Horizontal gap between a label and its control. It is also the side inset of the *_SUB
         * and *_COMP insets.
         */
        public static final int LABEL_CONTROL_HGAP = 8;
        public static final int HORIZONTAL_INDENT  = 16;
        public static final int BUTTON_HGAP        = 8;
        public static final int RADIO_OPTION_HGAP  = 16;

        /**
         * Vertical gap between major sections; nothing in this interface uses it.
         */
        public static final int MAJOR_SECTION_VGAP = 16;

        /**
         * Gap between successive rows. It is the top inset of the LINE_*, PAGE_END_* and
         * LAST_LINE_START values.
         */
        public static final int CONTROL_VGAP             = 6;
        public static final int HEADER_INSTRUCTION_VGAP  = 6;
        public static final int INSTRUCTION_CONTROL_VGAP = 8;

        public static final int GROUP_BOX_MARGIN = 8;

        /**
         * Wider horizontal gap, used only by the CONTROL2CONTROL_COMP insets (24 pixels versus 8
         * for label to control).
         */
        public static final int CONTROL_HGAP = 24;

        /**
         * Top inset for first rows and for the dialog main panel, larger than CONTROL_VGAP (16
         * versus 6).
         */
        public static final int TOP_MARGIN    = 16;
        public static final int ICONIC_BUTTON_HGAP = 6;

        /**
         * Tied to GROUP_BOX_MARGIN, so both are 8 and change together.
         */
        public static final int HEADER_CONTROL_INDENT = GROUP_BOX_MARGIN;
        public static final int HEADER_CONTROL_VGAP   = 8;

        /**
         * Margin used on all four sides by TAB_PANEL and SUB_PANEL, and on the left by
         * LINE_START_TAB.
         */
        public static final int TAB_MARGIN     = 8;
        public static final int TAB_TOP_MARGIN = 10;

        //0 gaps
        public static final int NO_HGAP = 0;
        /**
         * Zero gaps, for call sites that want to say explicitly that no gap applies.
         */
        public static final int NO_VGAP = 0;
    };

    /**
     * Grid-bag helpers: enums for the constraint parts, gbc builders with defaults, prebuilt panel
     * constraints and panel factories.
     */
    static class GBC {
        // GridBagConstants binding enums class exposes GridBagConstraints via function
        // bindings to GridBagConstraints used in an highly abbreviated form.

        public enum Fill {
            /**
             * Each Fill value carries the matching GridBagConstraints fill code; X and Y stand for
             * horizontal and vertical.
             */
            NONE(GridBagConstraints.NONE),
            X(GridBagConstraints.HORIZONTAL),
            Y(GridBagConstraints.VERTICAL),
            XY(GridBagConstraints.BOTH);

            /**
             * Read directly as fill.fill by the full gbc overload as well as through fill().
             */
            private final int fill;
            Fill(int fill) {
                this.fill = fill;
            }

            public int fill() {
                return fill;
            }
        }

        /**
         * Anchor values map one to one onto the GridBagConstraints anchor codes of the same name.
         */
        public enum  Anchor {
            FIRST_LINE_START(GridBagConstraints.FIRST_LINE_START),
            PAGE_START( GridBagConstraints.PAGE_START ),
            FIRST_LINE_END( GridBagConstraints.FIRST_LINE_END ),
            LINE_START( GridBagConstraints.LINE_START ),
            CENTER( GridBagConstraints.CENTER ),
            LINE_END( GridBagConstraints.LINE_END ),
            LAST_LINE_START( GridBagConstraints.LAST_LINE_START ),
            PAGE_END( GridBagConstraints.PAGE_END ),
            LAST_LINE_END( GridBagConstraints.LAST_LINE_END );

            private final int anchor;
            Anchor( int anchor )
            {
                this.anchor = anchor;
            }
            /**
             * The full gbc overload reads the anchor field directly; this accessor gives the same
             * value.
             */
            public int anchor() { return anchor; }
        };

        /**
         * Each value wraps Insets(top, left, bottom, right) built from LC. For example,
         * FIRST_LINE_START is (16, 10, 0, 0): a top margin above the first row and the dialog
         * margin on the left.
         */
        public enum Inset {
            NONE( new Insets( 0, 0, 0, 0 ) ),
            FIRST_LINE_START( new Insets( LC.TOP_MARGIN, LC.MARGIN, 0, 0 ) ),
            /**
             * The *_SUB variants drop the top margin and use the 8-pixel label gap for the sides,
             * for rows nested inside another panel.
             */
            FIRST_LINE_START_SUB( new Insets( 0, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            PAGE_START_FULL( new Insets( LC.TOP_MARGIN, LC.MARGIN, 0, LC.MARGIN ) ),
            PAGE_START_FULL_SUB( new Insets( 0, LC.LABEL_CONTROL_HGAP, 0, LC.LABEL_CONTROL_HGAP ) ),
            PAGE_START_LABEL2CONTROL( new Insets( LC.TOP_MARGIN, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            /**
             * Right inset of 10 keeps a trailing button off the panel edge; the _SUB form below
             * has no right inset.
             */
            FIRST_LINE_END_CONTROL2BUTTON( new Insets( LC.TOP_MARGIN, LC.LABEL_CONTROL_HGAP, 0, LC.MARGIN ) ),
            FIRST_LINE_END_CONTROL2BUTTON_SUB( new Insets( 0, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            FIRST_LINE_END_LABEL2CONTROL( new Insets( LC.TOP_MARGIN, LC.LABEL_CONTROL_HGAP, 0, LC.MARGIN ) ),
            FIRST_LINE_END_LABEL2CONTROL_SUB( new Insets( 0, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            /**
             * Row insets take a 6-pixel top gap (CONTROL_VGAP) instead of the 16-pixel TOP_MARGIN
             * of first rows.
             */
            LINE_START( new Insets( LC.CONTROL_VGAP, LC.MARGIN, 0, 0 ) ),
            LINE_START_TAB( new Insets( LC.CONTROL_VGAP, LC.TAB_MARGIN, 0, 0 ) ),
            LINE_FULL( new Insets( LC.CONTROL_VGAP, LC.MARGIN, 0, LC.MARGIN ) ),
            LINE_FULL_SUB( new Insets( LC.CONTROL_VGAP, LC.LABEL_CONTROL_HGAP, 0, LC.LABEL_CONTROL_HGAP ) ),
            /**
             * Same numbers as DIALOG_MAIN_PANEL: (16, 10, 10, 10).
             */
            CENTER_FULL( new Insets( LC.TOP_MARGIN, LC.MARGIN, LC.MARGIN, LC.MARGIN ) ),
            LINE_END_LABEL2CONTROL( new Insets( LC.CONTROL_VGAP, LC.LABEL_CONTROL_HGAP, 0, LC.MARGIN ) ),
            LINE_END_LABEL2CONTROL_TAB( new Insets( LC.CONTROL_VGAP, LC.LABEL_CONTROL_HGAP, 0, LC.TAB_MARGIN ) ),
            /**
             * Adds the 10-pixel bottom margin for the last row of a panel.
             */
            PAGE_END_FULL( new Insets( LC.CONTROL_VGAP, LC.MARGIN, LC.MARGIN, LC.MARGIN ) ),
            PAGE_END_FULL_SUB( new Insets( LC.CONTROL_VGAP, LC.LABEL_CONTROL_HGAP, 0, LC.LABEL_CONTROL_HGAP ) ),
            LAST_LINE_START( new Insets( LC.CONTROL_VGAP, LC.MARGIN, LC.MARGIN, 0 ) ),


            /**
             * Insets for the prebuilt panel constraints further down in GBC.
             */
            DIALOG_MAIN_PANEL( new Insets( LC.TOP_MARGIN, LC.MARGIN, LC.MARGIN, LC.MARGIN ) ),
            /**
             * TAB_PANEL and SUB_PANEL hold equal values, 8 on every side, but are kept as separate
             * constants.
             */
            TAB_PANEL( new Insets( LC.TAB_MARGIN, LC.TAB_MARGIN, LC.TAB_MARGIN, LC.TAB_MARGIN ) ),
            SUB_PANEL( new Insets( LC.TAB_MARGIN, LC.TAB_MARGIN, LC.TAB_MARGIN, LC.TAB_MARGIN ) ),
            TITLED_SUB_PANEL( new Insets( 2, 6, 6, 6 ) ),

            /**
             * The label gap of 8 on all four sides.
             */
            WIZARD_PANEL( new Insets( LC.LABEL_CONTROL_HGAP, LC.LABEL_CONTROL_HGAP, LC.LABEL_CONTROL_HGAP, LC.LABEL_CONTROL_HGAP ) ),

            /**
             * The *_COMP variants have no outer margin. Row starts get 0 on the left, and later
             * cells get only the gap from the previous cell.
             */
            FIRST_LINE_START_COMP( new Insets( 0, 0, 0, 0 ) ),
            FIRST_LINE_CONTROL2BUTTON_COMP( new Insets( 0, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            FIRST_LINE_LABEL2CONTROL_COMP( new Insets( 0, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            FIRST_LINE_CONTROL2CONTROL_COMP( new Insets( 0, LC.CONTROL_HGAP, 0, 0 ) ),
            /**
             * LINE_START_COMP is also the inset of every glue added by the add*Spring methods.
             */
            LINE_START_COMP( new Insets( LC.CONTROL_VGAP, 0, 0, 0 ) ),
            LINE_CONTROL2BUTTON_COMP( new Insets( LC.CONTROL_VGAP, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            LINE_LABEL2CONTROL_COMP( new Insets( LC.CONTROL_VGAP, LC.LABEL_CONTROL_HGAP, 0, 0 ) ),
            LINE_CONTROL2CONTROL_COMP( new Insets( LC.CONTROL_VGAP, LC.CONTROL_HGAP, 0, 0 ) ),
            PROPERTY_PANEL_FIRST_LINE_LABEL( new Insets( 2, 0, 0, 0 ) ),
            PROPERTY_PANEL_LINE_LABEL( new Insets( 8, 0, 0, 0 ) );

            /**
             * One Insets object per enum value, and inset() returns that same object each time, so
             * changing a returned Insets alters the value for every later caller.
             */
            private final Insets inset;
            Inset( Insets inset )
            {
                this.inset = inset;
            }

            public Insets inset() { return inset; }

        };
        /**
         * Grid-bag weights: x sets weightx and y sets weighty. Y20 gives a lighter vertical weight
         * of 0.2 than Y's 1.0.
         */
        public enum Spring {
            NONE(0.0, 0.0),
            X(1.0, 0.0),
            Y(0.0, 1.0), Y20(0.0, .2),
            XY(1.0, 1.0);

            private double x;
            private double y;
            Spring( double x, double y )
            {
                this.x = x;
                this.y = y;
            }
            public double x() { return x; }
            public double y() { return y; }
        }

        /**
         * Adds glue in column 0 of row gridY, spanning gridWidth columns, filling and weighted
         * both ways so it takes the panel's leftover space.
         */
        public static void addSpring( JPanel panel, int gridY, int gridWidth )
        {
            panel.add(
                    Box.createGlue(),
                    gbc( 0, gridY, gridWidth, 1, Inset.LINE_START_COMP, Fill.XY, Spring.XY ) );
        }
        /**
         * Vertical-only glue in column 0 of row gridY, which pushes the rows above it to the top.
         */
        public static void addVSpring( JPanel panel, int gridY )
        {
            panel.add(
                    Box.createGlue(),
                    gbc( 0, gridY, 1, 1, Inset.LINE_START_COMP, Fill.Y, Spring.Y ) );
        }
        /**
         * Like addVSpring, but with weighty 0.2, so it claims less of the extra height than
         * weight-1.0 rows.
         */
        public static void addVSpring20( JPanel panel, int gridY )
        {
            panel.add(
                    Box.createGlue(),
                    gbc( 0, gridY, 1, 1, Inset.LINE_START_COMP, Fill.Y, Spring.Y20 ) );
        }
        /**
         * Horizontal-only glue in row 0 at column gridX, which pushes earlier columns to the left.
         */
        public static void addHSpring( JPanel panel, int gridX )
        {
            panel.add(
                    Box.createGlue(),
                    gbc( gridX, 0, 1, 1, Inset.LINE_START_COMP, Fill.X, Spring.X ) );
        }



        /**
         * The shorter overloads chain down with defaults: Fill.NONE, then Spring.NONE (zero
         * weights), then Anchor.LINE_START.
         */
        public static GridBagConstraints gbc( int gridX, int gridY, int gridWidth, int gridHeight, Inset inset )
        {
            return gbc( gridX, gridY, gridWidth, gridHeight, inset, Fill.NONE );
        }
        public static GridBagConstraints gbc( int gridX, int gridY, int gridWidth, int gridHeight, Inset inset, Fill fill )
        {
            return gbc( gridX, gridY, gridWidth, gridHeight, inset, fill, Spring.NONE );
        }
        public static GridBagConstraints gbc( int gridX, int gridY, int gridWidth, int gridHeight, Inset inset, Fill fill, Spring spring )
        {
            return gbc( gridX, gridY, gridWidth, gridHeight, inset, fill, spring, Anchor.LINE_START );
        }
        /**
         * Builds the constraints from the enum values with ipadx and ipady of 0. For example,
         * gbc(0, 2, 1, 1, Inset.LINE_START) gives insets (6, 10, 0, 0), no fill, zero weights and
         * a LINE_START anchor.
         */
        public static GridBagConstraints gbc( int gridX, int gridY, int gridWidth, int gridHeight, Inset inset, Fill fill, Spring spring, Anchor anchor ) {
            return new GridBagConstraints
                    (
                            gridX, gridY, gridWidth, gridHeight,
                            spring.x(), spring.y(),
                            anchor.anchor, fill.fill,
                            inset.inset(),
                            0, 0
                    );
        }

        /**
         * Shared constraints reused by each create*Panel call, because GridBagLayout stores its
         * own copy when a component is added. All five fill both ways with weight 1 at cell (0,
         * 0), so the wrapped component grows with the panel.
         */
        public static GridBagConstraints DIALOG_MAIN_PANEL =
                gbc( 0, 0, 1, 1, Inset.DIALOG_MAIN_PANEL, Fill.XY, Spring.XY );
        public static GridBagConstraints TAB_PANEL =
                gbc(  0, 0, 1, 1, Inset.TAB_PANEL, Fill.XY, Spring.XY );
        public static GridBagConstraints TITLED_SUB_PANEL =
                gbc( 0, 0, 1, 1, Inset.TITLED_SUB_PANEL, Fill.XY, Spring.XY );
        public static GridBagConstraints SUB_PANEL =
                gbc( 0, 0, 1, 1, Inset.SUB_PANEL, Fill.XY, Spring.XY );
        public static GridBagConstraints WIZARD_PANEL =
                gbc( 0, 0, 1, 1, Inset.WIZARD_PANEL, Fill.XY, Spring.XY );

        /**
         * Base for the factories below; callers can also add their own gbc constraints to it.
         */
        public static JPanel createPanel()
        {
            return new JPanel( new GridBagLayout() );
        }
        /**
         * Wraps the component so it fills the panel inside insets of 16 on top and 10 on the other
         * sides.
         */
        public static JPanel createDialogMainPanel( Component component )
        {
            JPanel panel = createPanel();
            panel.add( component, DIALOG_MAIN_PANEL );
            return panel;
        }

        public static JPanel createSubPanel( Component component )
        {
            JPanel panel = createPanel();
            panel.add( component, SUB_PANEL );
            return panel;
        }
        public static JPanel createTabPanel( Component component )
        {
            JPanel panel = createPanel();
            panel.add( component, TAB_PANEL );
            return panel;
        }
        public static JPanel createTitledSubPanel( Component component )
        {
            JPanel panel = createPanel();
            panel.add( component, TITLED_SUB_PANEL );
            return panel;
        }
        public static JPanel createWizardPanel( Component component )
        {
            JPanel panel = createPanel();
            panel.add( component, WIZARD_PANEL );
            return panel;
        }

        /**
         * A utility method for debugging to put a "wire-frame" border around a component
         * so that the component can easily be seen.  This changes the border around the given component and
         * the border of each of the direct children.  In addition, if any of the components already have a border the
         * titled border is compounded with the original border.  If the component is a container, then the method is
         * called recursively for the components within the container as well.
         *
         * @param component the component for which the border should be set
         */
        public static void outlineBorders( Component component )
        {
            outlineBorders( component, Color.red, null, true );
        }

        /**
         * Each JComponent gets a line border in the given color (red if null), titled with the
         * given title or else the component's name or simple class name. Recursive calls pass a
         * null title, so each child is labelled by its own name or class.
         */
        public static void outlineBorders( Component component, Color color, String title, boolean recurse)
        {
            if ( component instanceof JComponent ) {
                JComponent jComponent = (JComponent) component;
                Border border = BorderFactory.createLineBorder( null != color ? color : Color.red );
                if ( null == title ) {
                    String name = jComponent.getName();
                    // Unnamed components fall back to the simple class name, so the outline still
                    // shows a label.
                    title = null != name ? name : jComponent.getClass().getSimpleName();
                }
                if ( null != title ) {
                    border = BorderFactory.createTitledBorder( border, title );
                }
                Border currentBorder = jComponent.getBorder();
                // Any existing border is kept inside the outline, so the component's original
                // spacing stays visible.
                if ( null != currentBorder ) {
                    border = new CompoundBorder( border, currentBorder );
                }
                // A failing setBorder is logged, and the outlining goes on with the other
                // components.
                try {
                    jComponent.setBorder( border );
                } catch ( Exception e ) { // log and continue with the remaining components
                    Logger.warn( GBC.class, e );
                }
            }
            // Recursion also walks plain AWT containers, so JComponents nested under non-Swing
            // parents are outlined too.
            if ( recurse && component instanceof Container ) {
                Component[] components = ( (Container) component ).getComponents();
                for ( Component child : components ) {
                    outlineBorders( child, color, null, recurse );
                }
            }
        }

    }
}
