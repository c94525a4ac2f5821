/*
 * Builds the chart options panel and converts between its controls and a flat string map. The
 * constructor lays out a type combo, a style combo and option checkboxes. getValues reads the
 * controls into entries keyed by the DisplayConstants chart keys, and setValues pushes such a map
 * back into the controls. Both combos are filled in enum values() order, so a combo index and an
 * enum ordinal name the same constant. getValues relies on this when it turns a selected index
 * into a stored type string.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Implements IDisplayDetail so a caller can read and restore chart settings as string pairs
 * without touching the Swing controls.
 */
public class DisplayChartDetails extends JPanel implements IDisplayDetail {

    /**
     * The two combos hold localized display names, not stored keys; getValues and setValues do the
     * translation.
     */
    private JComboBox _type;
    private JComboBox _style;
    private JCheckBox _3d;
    private JCheckBox _gradient;
    private JCheckBox _grid ;
    private JCheckBox _legend;

  public DisplayChartDetails()  {
    init() ;
  }

  private void init() {
      setLayout(new GridBagLayout());
    
      _3d = new JCheckBox();
      _gradient = new JCheckBox();
      _grid = new JCheckBox();
      _legend = new JCheckBox();
      
      
      // All four checkboxes start selected, so a panel that is never given a non-empty map reports
      // true for each flag.
      _3d.setSelected(true);
      _gradient.setSelected(true);
      _grid.setSelected(true);
      _legend.setSelected(true);
      
      _type = new JComboBox() ;
      for (final DisplayConstants.CHART_TYPES type : DisplayConstants.CHART_TYPES.values()) {
    	  _type.addItem(type.getNLSName());
      }
      // The default is picked by ordinal, which matches the combo index only because the loop
      // above added every constant in values() order.
      _type.setSelectedIndex(DisplayConstants.CHART_TYPES.BAR_VERT_STACK.ordinal());

      _style = new JComboBox();
      for (DisplayConstants.CHART_STYLES style : DisplayConstants.CHART_STYLES.values()) {
   	  _style.addItem(style.getNLSName());
      }

      JLabel typeLabel = new JLabel();
      JLabel styleLabel = new JLabel();
      
      ResourceUtils.resLabel(typeLabel, _type, Messages.getString("DisplayChartDetails.0")); //$NON-NLS-1$
      ResourceUtils.resLabel(styleLabel, _style, Messages.getString("DisplayChartDetails.12")); //$NON-NLS-1$
    
      ResourceUtils.resButton(_3d, Messages.getString("DisplayChartDetails.6")); //$NON-NLS-1$
      ResourceUtils.resButton(_gradient , Messages.getString("DisplayChartDetails.9")); //$NON-NLS-1$
      ResourceUtils.resButton(_grid , Messages.getString("DisplayChartDetails.15")); //$NON-NLS-1$
      ResourceUtils.resButton(_legend, Messages.getString("DisplayChartDetails.18")); //$NON-NLS-1$
      
      // Two small grids are built, each with y reset to zero first: type and style stacked in
      // typePanel, and the option checkboxes stacked in the titled commandPanel.
      int y = 0;
      JPanel typePanel = new JPanel(new GridBagLayout());
      typePanel.add(typeLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,0,0,6), 0, 0)) ;
      typePanel.add(_type,   new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0)) ;
      y++;
      typePanel.add(styleLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(10,0,0,6), 0, 0)) ;
      typePanel.add(_style,   new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(10,0,0,0), 0, 0)) ;
      
      y=0 ;
      JPanel commandPanel = new JPanel(new GridBagLayout());  
      commandPanel.add(_3d, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(10,10,0,10), 0, 0)) ;
      commandPanel.add(_grid, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(10,10,0,10), 0, 0)) ;
      commandPanel.add(_legend, new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(10,10,10,10), 0, 0)) ;
    
      UIUtils.makeTitledBorder(commandPanel, Messages.getString("DisplayChartDetails.20")); //$NON-NLS-1$   
      y=0 ;
      
      add(typePanel,   new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(10,10,0,0), 0, 0)) ;   
      add(commandPanel,new GridBagConstraints(0, ++y, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(25,10,0,0), 0, 0)) ;         
      // The glue in the last row takes weight 1 in both directions and absorbs the spare space, so
      // the two panels stay pinned to the top-left corner.
      add(Box.createGlue(), new GridBagConstraints(0, ++y, 3, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0)) ;
  }

  


  @Override
  public Map<String, String> getValues() {
	  Map map = new HashMap<String, String>();

	  // The selected index is used directly as an ordinal: index 4 gives values()[4],
	  // BAR_VERT_STACK, which is stored as its type string "BAR_VERT_STACK".
	  int selectIndex = _type.getSelectedIndex();
	  map.put(DisplayConstants.CHART_TYPE , DisplayConstants.CHART_TYPES.values()[selectIndex].getType());
	  map.put(DisplayConstants.CHART_3D, Boolean.toString(_3d.isSelected()));
	  map.put(DisplayConstants.CHART_GRADIENT, Boolean.toString(_gradient.isSelected()));

	  // The style is stored by its type string, so selecting BLACK_AND_WHITE stores "Black and
	  // White"; setValues reverses this with its uppercase-and-underscore step.
	  int style = _style.getSelectedIndex();
	  map.put(DisplayConstants.CHART_STYLE, DisplayConstants.CHART_STYLES.values()[style].getType());
	  map.put(DisplayConstants.CHART_LEGEND, Boolean.toString(_legend.isSelected()));
	  map.put(DisplayConstants.CHART_GRID, Boolean.toString(_grid.isSelected()));

	  return map;  
  }

  @Override
  public void setValues(Map<String, String> map) {
	  // A null or empty map leaves every control as it is, including the all-true checkbox
	  // defaults.
	  if (map == null || map.isEmpty()) return;
	  
	  String value = null;
	  
	  // The stored type is looked up by enum constant name. valueOf throws on an unknown name;
	  // that is caught and replaced by the BAR_VERT_STACK default.
	  String stored = map.get(DisplayConstants.CHART_TYPE);
	  if(stored != null && !stored.isEmpty())
		  try{
			  value = DisplayConstants.CHART_TYPES.valueOf(stored).getNLSName();
		  } catch(Exception e){
			  value =  null;
		  }
	  if(value ==  null)
		  value = DisplayConstants.CHART_TYPES.BAR_VERT_STACK.getNLSName();
	  // Selection is by display name, which matches because the combo items are the same nlsName
	  // strings.
	  _type.setSelectedItem(value);
	  
	  value = null;
	  stored = map.get(DisplayConstants.CHART_STYLE);
	  if(stored != null && !stored.isEmpty()){
		  // Turns a stored style type back into a constant name: "Black and White" becomes
		  // "BLACK_AND_WHITE" and "Default" becomes "DEFAULT".
		  stored=stored.toUpperCase().replace(" ", "_");
		  try{
			  value = DisplayConstants.CHART_STYLES.valueOf(stored).getNLSName();
		  } catch(Exception e){
			  value =  null; 
		  }				  
	  }
	  if(value ==  null)
		  value = DisplayConstants.CHART_STYLES.DEFAULT.getNLSName();
	  _style.setSelectedItem(value);
	  
	  // parseBoolean yields false for a missing key or for any text other than "true" (case
	  // ignored), so a partial map clears every flag it does not mention.
	  _3d.setSelected(Boolean.parseBoolean(map.get(DisplayConstants.CHART_3D)));
	  _gradient.setSelected(Boolean.parseBoolean(map.get(DisplayConstants.CHART_GRADIENT)));	  
	  _legend.setSelected(Boolean.parseBoolean(map.get(DisplayConstants.CHART_LEGEND)));
	  _grid.setSelected(Boolean.parseBoolean(map.get(DisplayConstants.CHART_GRID)));
  }

}
