/*
 * Builds a modal dialog with a bold text area above an OK/Cancel row, and records in returnValue
 * how it was dismissed, using JOptionPane option codes. OK, Cancel and the window close box each
 * store their code and then hide the dialog, so a caller blocked in show() can read the result
 * through getValue once show() returns. main runs that flow against a plain frame. runDialog
 * assembles a similar dialog with no owner, queues it for display on the event thread and returns
 * null at once without waiting for it.
 */
package oracle.dbtools.raptor.runner;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.javatools.buffer.TextBuffer;

public class TestDialogTextArea extends javax.swing.JDialog
{

  /**
   * Created before the constructor body runs, and package-visible so main can set its text
   * directly.
   */
  JTextArea textArea = new JTextArea();


    public TestDialogTextArea(Frame parent, String title)
    {
        // The third argument makes the dialog modal, which is what lets show() block until a
        // button or the close box hides it.
        super(parent, title, true);
        final JPanel panelOKCancel = new JPanel();
        final  JButton okButton = new javax.swing.JButton("OK");
        cancelButton = new javax.swing.JButton("Cancel");

        panelOKCancel.add(okButton);
        panelOKCancel.add(cancelButton);
        getContentPane().add(panelOKCancel, BorderLayout.SOUTH);
        

        textArea.setFont(new Font ("Dialog", Font.BOLD, 14));
        textArea.setSize(300,200);
        getContentPane().add(textArea, BorderLayout.CENTER);
        
        getContentPane().setSize(300,200);        
        pack();

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                returnValue = JOptionPane.CLOSED_OPTION;
                setVisible(false);
            }
            public void windowOpened( WindowEvent e )
        {
        }
        });
        
        // Add listener to Buttons
        
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                    returnValue = JOptionPane.OK_OPTION;
                    setVisible(false);
            }
        });
        
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                returnValue = JOptionPane.CANCEL_OPTION;
                setVisible(false);
            }
        });
    }

    
    /**
     * Initialized before the constructor body attaches the listeners, so a dialog hidden some
     * other way still reports CLOSED_OPTION.
     */
    protected int returnValue = JOptionPane.CLOSED_OPTION;
    protected javax.swing.JButton cancelButton;
    
    public int getValue()
    {
        return returnValue;
    }
    
    
    public static void main(String[] args) throws Exception
    {
        JFrame rootFrame = new JFrame ("Test SimpleConfirmDialog");

        rootFrame.setSize(500,300);

        rootFrame.addWindowListener(
            new WindowAdapter()
            {
               public void windowClosing(WindowEvent evt)
                  {
                     System.exit(0);
                  }
              });

         rootFrame.setVisible(true);

         TestDialogTextArea dlg = new TestDialogTextArea(rootFrame, "Delete files");
         dlg.textArea.setText("this is the message to display");
         // Blocks here because the dialog is modal; the value printed next is whatever the last
         // handler stored.
         dlg.show();

         System.out.println ("Dialog value is " + dlg.getValue());
    }
    
  
  public static TextBuffer runDialog(RunnableSourceNode node, boolean showParams,
                                    boolean showBind) {
    // Unlike the constructor's dialog, this one has no owner, is not modal and gets no button
    // listeners.
    JDialog dlg = new JDialog();

    dlg.setResizable(true);
    JPanel panelOKCancel = new JPanel();
    JButton okButton = new javax.swing.JButton("OK");
    JButton cancelButton = new javax.swing.JButton("Cancel");

    panelOKCancel.add(okButton);
    panelOKCancel.add(cancelButton);
    dlg.getContentPane().add(panelOKCancel, BorderLayout.SOUTH);
    JTextArea textArea = new JTextArea();

    textArea.setFont(new Font ("Dialog", Font.BOLD, 14));
    textArea.setSize(300,200);
    dlg.getContentPane().add(textArea, BorderLayout.CENTER);
    
    dlg.getContentPane().setSize(300,200);        
      dlg.pack();

      Runnable showDlgRun = 
        new Runnable() { 
          public void run() { 
            dlg.show();
          } 
        };
        // Display is deferred to the event dispatch thread, so this method returns before the
        // dialog appears.
        SwingUtilities.invokeLater(showDlgRun); 
    
  return null;
  }

    
}
