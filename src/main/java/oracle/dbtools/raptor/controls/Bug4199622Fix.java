/*
 * Keeps the combo box client property JComboBox.isTableCellEditor TRUE only while its popup is
 * showing, and FALSE once the popup is cancelled or hidden. An action event hides the popup. The
 * class holds no state, so the single shared INSTANCE can be registered on any number of combo
 * boxes.
 */
package oracle.dbtools.raptor.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class Bug4199622Fix implements PopupMenuListener, ActionListener {

  public static final Bug4199622Fix INSTANCE = new Bug4199622Fix();       

  private Bug4199622Fix() {}

  public void popupMenuCanceled(final PopupMenuEvent e) {
    ( (JComboBox) e.getSource() ).putClientProperty( "JComboBox.isTableCellEditor", Boolean.FALSE );
  }

  public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
    ( (JComboBox) e.getSource() ).putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );
  }

  public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
    ( (JComboBox) e.getSource() ).putClientProperty( "JComboBox.isTableCellEditor", Boolean.FALSE );
  }

  public void actionPerformed(final ActionEvent e) { ( (JComboBox) e.getSource() ).hidePopup(); }
  
}
