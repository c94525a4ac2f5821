/*
 * Shows a model's rows in a scrollable table with a tooltip and a fixed height. The caller
 * supplies the model. updateProgress feeds updates to that model and scrolls to the last row. A
 * left-button double-click opens a small dialog that holds the clicked cell's full text.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.data.Messages;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;

public class SimpleTablePanel extends JPanel
{
    /**
     * The single table. The constructor wires up its model and mouse listener, and updateProgress
     * and popupCurrentCell both read it.
     */
    private JTable m_table;

    public SimpleTablePanel( int width, String toolTip,
                             AbstractUpdatableTableModel model )
    {
      super();
      setLayout( new BorderLayout() );
      // The height is fixed at 125 pixels, so only the caller's width varies. The scroll pane adds
      // scroll bars when the rows don't fit.
      setPreferredSize( new Dimension( width, 125 ) );
      
      JScrollPane scrollPane = new JScrollPane();
      add( scrollPane, BorderLayout.CENTER );
      scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
      scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

      m_table = new JTable();

      //left-align the header text
      TableCellRenderer tableCellRenderer = m_table.getTableHeader().getDefaultRenderer();
      // Only a JLabel-based header renderer can be left-aligned this way. Any other renderer keeps
      // its own alignment.
      if( tableCellRenderer instanceof JLabel )
          ( (JLabel) tableCellRenderer ).setHorizontalAlignment( SwingConstants.LEADING );
      
      SimpleTablePanel.this.setToolTipText( toolTip ); 

      scrollPane.setViewportView( m_table );


      m_table.setModel( model );
      MouseAdapter mouse = new MouseAdapter() 
      {
        @Override
        public void mouseClicked(MouseEvent evt) 
        {
          // Only a double-click with the primary button opens the popup. Single clicks still reach
          // the table for selection.
          if( evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 ) 
          {
            Point point = evt.getPoint();
            popupCurrentCell( point );
          }
        }      
      };
      m_table.addMouseListener( mouse );

      
    }
    
    public void updateProgress( Object update )
    {
     if( update != null ) 
     {
      // The cast requires that the model set in the constructor is an AbstractUpdatableTableModel.
      // Any other model throws ClassCastException here.
      final AbstractUpdatableTableModel tableModel = (AbstractUpdatableTableModel) m_table.getModel();
      tableModel.update( update );    
      // Scrolls to the last row so the newest update stays in view. With 10 rows, this asks for
      // the rect of row 9, column 0.
      m_table.scrollRectToVisible( m_table.getCellRect( tableModel.getRowCount() -1, 0, true ) );
     }
    }
    
    private void popupCurrentCell( Point point ) 
    {
      JPanel viewPanel = new JPanel( new BorderLayout() );
      viewPanel.setMinimumSize( new Dimension( 200, 200 ) );
      JTextArea textArea = new JTextArea();
      viewPanel.add( new JScrollPane( textArea ), BorderLayout.CENTER );

      int row = m_table.rowAtPoint( point );
      int column = m_table.columnAtPoint( point );
      Object val = m_table.getValueAt( row, column );
      // A null cell shows as empty text instead of the word "null".
      textArea.setText( val == null ? "" : val.toString() );
      
      JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog( viewPanel, null, Messages.getString("SimpleTablePanel.3"), 2 );
      dialog.setMinimumSize( new Dimension( 200, 200 ) );
      dialog.setPreferredSize( new Dimension( 200, 200 ) );
      dialog.setSize( 200, 200 );
      IdeUtil.centerWindow( Ide.getMainWindow(), dialog );
      dialog.setVisible( true );
    }
    

}
