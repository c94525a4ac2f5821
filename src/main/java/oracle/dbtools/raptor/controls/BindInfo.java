/*
 * Builds a panel that lists a query's binds by prompt (falling back to the bind name) and edits
 * the selected bind's value. Selecting a list row copies that bind's label, tooltip, value and
 * null state into the editing fields and records its index in sel. Key releases in the value area
 * and clicks on the NULL box write back to the bind at sel, and after each change the whole list
 * is pushed back through query.setBinds. The listeners are attached before row 0 is selected, so
 * that selection fills the fields for the first bind.
 */
package oracle.dbtools.raptor.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;

/**
 * Panel for displaying and editing the values of a query's bind variables.
 */
public class BindInfo extends JPanel {
    private static final long serialVersionUID = 1L;
    JList list;
    DefaultListModel model;
    List<Bind> binds;

    /**
     * Index of the bind shown in the editing fields. Only the selection listener sets it, and the
     * value and NULL listeners read it; it starts at 0.
     */
    int sel;


    JLabel fName = new JLabel();
    JTextArea fDesc = new JTextArea();
    JTextField fType = new JTextField();
    JTextArea fValue = new JTextArea();
    JCheckBox fNull = new JCheckBox("NULL");
    Query query;


    public BindInfo(Query query) {
        super();
        this.query = query;
        binds = this.query.getBinds();
        setLayout(new GridBagLayout());
        model = new DefaultListModel();
        list = new JList(model);
        JScrollPane sp = new JScrollPane(list);
        // With no binds the constructor stops here, so the panel keeps its layout but holds no
        // components, not even the list.
        if (binds.isEmpty()) {
            return;
        }
        // initialize the binds list
        for (int i = 0; i < binds.size(); i++) {
            // A bind whose prompt is null or empty gets its name as its prompt, so the list and
            // the name label both show the name; the query receives the updated list for each such
            // bind.
            if (binds.get(i).getPrompt() == null || binds.get(i).getPrompt().equals("")) {
                model.addElement(binds.get(i).getName());
                binds.get(i).setPrompt(binds.get(i).getName());
                query.setBinds(binds);
            } else {
                model.addElement(binds.get(i).getPrompt());
            }
        }

        fName.setBorder(BorderFactory.createLoweredBevelBorder());

        fDesc.setLineWrap(true);
        fDesc.setWrapStyleWord(true);
        // Matching the panel background makes the description area look like plain text rather
        // than an input field.
        fDesc.setBackground(getBackground());

        fValue.setToolTipText(Messages.getString("BindInfo.2")); //$NON-NLS-1$
        fValue.setColumns(20);
        fValue.setRows(1);
        fValue.setBorder(BorderFactory.createEtchedBorder());
        fValue.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {
                }

                // VK_TAB equals the tab character, so a pressed Tab is consumed and focus moves on
                // instead of inserting a tab into the value.
                public void keyPressed(KeyEvent e) {
                    //disable tab insertion
                    if (e.getKeyChar() == KeyEvent.VK_TAB) {
                        e.consume();
                        fValue.transferFocus();
                    }
                }

                // While NULL is ticked, an empty field stores nothing; typing text unticks NULL
                // through doClick, which first stores an empty string, and the typed text then
                // overwrites it. For example, with NULL ticked, typing 5 stores "" and then "5".
                public void keyReleased(KeyEvent e) {
                    if (fNull.isSelected()) {
                        if (fValue.getText().length() > 0) {
                            fNull.doClick();
                        } else {
                            return;
                        }
                    }
                    // Every key release stores the full current text, including releases of keys
                    // that do not change it.
                    binds.get(sel).setValue(fValue.getText());
                    query.setBinds(binds);
                }
            });

        fNull.addActionListener(new ActionListener() {
                // Ticking NULL stores the NULL_VALUE marker and clears the text; unticking stores
                // an empty string until something is typed.
                public void actionPerformed(ActionEvent actionEvent) {
                    if (fNull.isSelected()) {
                        binds.get(sel).setValue("NULL_VALUE");
                        fValue.setText("");
                        query.setBinds(binds);
                    } else {
                        binds.get(sel).setValue("");
                        query.setBinds(binds);
                    }
                }
            });

        // when user selects a new bind, update the panel for the bind's name, value and null state
        DefaultListSelectionModel selectionModel = new DefaultListSelectionModel();
        // Single selection keeps sel pointing at exactly one bind.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.setLeadAnchorNotificationEnabled(false);
        list.setSelectionModel(selectionModel);
        list.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent listselectionevent) {
                    JList list = (JList)listselectionevent.getSource();
                    int idx = list.getSelectedIndex();
                    // An index of -1 means nothing is selected; returning here keeps the previous
                    // sel, so edits still go to that bind.
                    if (idx < 0) {
                        return;
                    }
                    sel = idx;
                    if (binds.get(sel) == null || binds.get(sel).getPrompt() == null) {
                        fName.setText(binds.get(sel).getName());
                    } else {
                        fName.setText(binds.get(sel).getPrompt());
                    }
                    // When the bind has no tooltip, the tooltips from the previously shown bind
                    // stay in place.
                    if (binds.get(sel) != null && binds.get(sel).getTooltip() != null) {
                        fName.setToolTipText(binds.get(sel).getTooltip().trim());
                        fValue.setToolTipText(binds.get(sel).getTooltip().trim());
                    }
                    // A null value and the NULL_VALUE marker both show as an empty field with NULL
                    // ticked.
                    if (binds.get(sel).getValue() == null || binds.get(sel).getValue().equals("NULL_VALUE")) {
                        fValue.setText(""); //$NON-NLS-1$
                        fNull.setSelected(true);
                    } else {
                        fValue.setText(binds.get(sel).getValue());
                        fNull.setSelected(false);
                    }
                }
            });

        // Column 0 holds the list across rows 0 to 4 with weight 2, column 1 holds labels, and
        // column 2 holds the name, the NULL box and the value area, which spans rows 2 to 4.
        add(sp, new GridBagConstraints(0, 0, 1, 5, 2.0, 2.0, GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        add(new JLabel(Messages.getString("BindInfo.8")), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                                                 GridBagConstraints.WEST,
                                                                                 GridBagConstraints.NONE,
                                                                                 new Insets(10, 5, 0, 0)
                                                                                 , 0, 0));
        add(fName, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        add(fNull, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        add(new JLabel(Messages.getString("BindInfo.VALUE")), new GridBagConstraints(1, 2, 1, 1, 0.0,
                                                                                     0.0,
                                                                                     GridBagConstraints.
                                                                                     WEST,
                                                                                     GridBagConstraints.NONE,
                                                                                     new Insets(10, 5, 0, 0)
                                                                                     , 0, 0));
        add(fValue, new GridBagConstraints(2, 2, 1, 3, 1.0, 1.0, GridBagConstraints.WEST,
                                           GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        // This fires the selection listener, which fills the fields for the first bind.
        list.setSelectedIndex(0);
    }

    /**
     * A null or blank string removes the description area; any other string adds it in row 2,
     * spanning columns 1 and 2.
     */
    public void setDescr(String s) {
        if (s == null || s.trim().length() == 0) {
            remove(fDesc);
        } else {
            add(fDesc, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                              GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        }
    }
}
