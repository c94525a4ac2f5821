/*
 * Shows an XML value from a database cell as read-only text in a popup panel, and lets the user
 * load it from an .xml file, write it to disk, set it to null, or move it into a full XML editor.
 * The inherited extendedType field holds the current value. setValue rebuilds it from an OPAQUE, a
 * file path or an existing XML wrapper, reload then enables the buttons from it, and showAsText
 * redraws the text area. Stream input goes through readText, which first tries an XML-aware decode
 * and falls back to the superclass reader. The breakout path caches the editor node against the
 * value, and a later breakout with no load URL asks XMLTypeNodeFactory.lookupNode for a node URL.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.XMLExtendeType;
import oracle.dbtools.raptor.navigator.net.editor.XMLTypeBreakoutEditorAction;
import oracle.dbtools.raptor.navigator.net.editor.XMLTypeNodeFactory;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.ide.Ide;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.controls.HyperlinkButton;
import oracle.sql.OPAQUE;

/**
 * Popup editor for the XML column type. PopupCellEditorFactory registers one shared instance under
 * type code 2007 for the Oracle driver and hands that same object out on every lookup, so whatever
 * is left in extendedType stays until setValue replaces it.
 */
public class XMLTypeEditPanel extends ExtendedTypeEditPanel {


    /**
     * Starts with an empty XML wrapper so that extendedType is non-null before setValue first
     * runs.
     */
    public XMLTypeEditPanel() {
        super(new XMLExtendeType(null));
    }

    @Override
    protected void createGUI() {
        // The text area only displays the value; new content arrives through load or the breakout
        // editor, never by typing here.
        savedDataTextArea.setEditable(false);
        setLayout(new BorderLayout());
        JScrollPane asp = new JScrollPane(savedDataTextArea);   


        // A 400 by 300 preferred size gives the popup a usable default area.
        asp.setPreferredSize(new Dimension(400, 300));
        asp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        asp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        asp.setViewportBorder(null);        
        add(asp, BorderLayout.CENTER);
        JPanel pnl = getButtonPanel();
        // Setting the layout after getButtonPanel has added its buttons means the
        // GridBagConstraints passed there are not applied; FlowLayout right-aligns the buttons in
        // the order they were added.
        pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
        add(pnl, BorderLayout.SOUTH);
                
        // Renders the current value at once, so the panel is not blank before setValue is called.
        showAsText(extendedType, true);
    }

    /**
     * Adds the buttons in a fixed order: load, save, set null, then the editor button. All go on
     * row 1, and after the first the column is chosen relatively.
     */
    protected JPanel getButtonPanel() {
        //Add load, save, set null and (if available) editor buttons to XML panel
        buttonPanel.add(getLoadButton(),
                                                  new GridBagConstraints(0, //Col
                                                                         1, //Row
                                                                         1, // Col Span
                                                                         1, //Row Span
                                                                         0.0, //Col Weight
                                                                         0.5, // Row Weight
                                                                         GridBagConstraints.CENTER, //Anchor
                                                                         GridBagConstraints.NONE, //Fill
                                                                         new Insets(10, 0, 10, 5), //Insets
                                                                         0, //Pad X
                                                                         0)); //Pad Y

        buttonPanel.add(getSaveButton(),
                                                  new GridBagConstraints(GridBagConstraints.RELATIVE, //Col
                                                                         1, //Row
                                                                         1, // Col Span
                                                                         1, //Row Span
                                                                         0.0, //Col Weight
                                                                         0.5, // Row Weight
                                                                         GridBagConstraints.CENTER, //Anchor
                                                                         GridBagConstraints.NONE, //Fill
                                                                         new Insets(10, 5, 10, 5), //Insets
                                                                         0, //Pad X
                                                                         0)); //Pad Y


        buttonPanel.add(getSetNullButton(),
                                  new GridBagConstraints(GridBagConstraints.RELATIVE, //Col
                                                         1, //Row
                                                         1, // Col Span
                                                         1, //Row Span
                                                         0.0, //Col Weight
                                                         0.5, // Row Weight
                                                         GridBagConstraints.CENTER, //Anchor
                                                         GridBagConstraints.NONE, //Fill
                                                         new Insets(10, 5, 10, 5), //Insets
                                                         0, //Pad X
                                                         0)); //Pad Y

        // The editor button is offered only when the XML source node class can be loaded;
        // otherwise the ClassNotFoundException is swallowed and the panel keeps three buttons.
        try {
            Class.forName("oracle.bali.xml.addin.XMLSourceNode");                                  
            buttonPanel.add(getEditorButton(),
                                              new GridBagConstraints(GridBagConstraints.RELATIVE, //Col
                                                                     1, //Row
                                                                     1, // Col Span
                                                                     1, //Row Span
                                                                     0.0, //Col Weight
                                                                     0.5, // Row Weight
                                                                     GridBagConstraints.CENTER, //Anchor
                                                                     GridBagConstraints.NONE, //Fill
                                                                     new Insets(10, 5, 10, 5), //Insets
                                                                     0, //Pad X
                                                                     0)); //Pad Y
        } catch (ClassNotFoundException noXMLEditor) {
                //Turn off support for edit
        }
        return buttonPanel;
    }


    /**
     * No tabular view is given for XML values.
     */
    protected String[][] getTableData() {
        return null;
    }

    

    protected HyperlinkButton getEditorButton() {
        ResourceUtils.resButton(editorButton, Messages.getString("ExtendedTypeEditPanel.33"));
        // A click hands the current text to setXML, which moves it into a full editor.
        editorButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    setXML();
                }
            });        
        return editorButton;
    }



    protected void setXML() {
        String xml = savedDataTextArea.getText();                
        if (xml!=null){           
            try {
                XMLExtendeType xmlext =(XMLExtendeType)extendedType;
                    
                final XMLTypeBreakoutEditorAction action = new XMLTypeBreakoutEditorAction(xmlext,getBreakoutEditorListener());
                // The URL comes from the file the value was loaded from, otherwise from a node
                // found for this value; if neither exists, lurl stays null and findOrCreate
                // receives null.
                URL lurl=null;
                if (xmlext.getLoadFromURL()!=null){
                    lurl = xmlext.getLoadFromURL();
                }else{
                    Node nn = oracle.dbtools.raptor.navigator.net.editor.XMLTypeNodeFactory.lookupNode(xmlext);
                    if (nn!=null)
                        lurl =nn.getURL();
                }
                final Node node =oracle.dbtools.raptor.navigator.net.editor.XMLTypeNodeFactory.findOrCreate(lurl, action);                
                                    
                // Only a node with no backing URL is filled from the text area, since a
                // file-backed node already has its content; markDirty(false) keeps the copied text
                // from counting as an unsaved edit.
                if (node != null) {
                    //populate the node
                    if ((lurl==null) && (node instanceof TextNode)){
                        //update the text.
                        TextBuffer buffer = null;
                        try {
                            buffer = ((TextNode)node).acquireTextBuffer();
                            // beginEdit and endEdit bracket the replacement, so clearing from
                            // offset 0 and appending form one edit; the finally block ends the
                            // edit and releases the buffer whenever it was acquired, even if
                            // append throws.
                            buffer.beginEdit();
                            buffer.removeToEnd(0);
                            buffer.append(xml.toCharArray());
                        }finally{
                            if (buffer != null){
                                buffer.endEdit();
                                ((TextNode) node).releaseTextBuffer();                                
                                ((TextNode)node).markDirty(false);
                            }
                        }                        
                    }
                    // Stores the node against this value in the factory's cache.
                    XMLTypeNodeFactory.cacheNode(xmlext,node);
                    // Opening the editor is deferred with invokeLater, so it runs after the
                    // current event, by which time the dialog below has been asked to close.
                    SwingUtilities.invokeLater(new Runnable() {

                            public void run(){
                                action.setEditor(EditorUtil.openDefaultEditorInFrame(node));
                            }
                        });
                    
                    // The breakout flag is set and the dialog is closed only when a node was
                    // obtained; with a null node the dialog stays open and nothing is logged.
                    setEditorBrokeout(true);                                                                        
                    _dialog.closeDialog(true);
                }
            }catch(IOException ex){
                // Failures are logged at WARNING with the top stack frame as the message, and the
                // dialog stays open.
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }catch (IllegalAccessException ex) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }catch (InstantiationException ex) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);            
            }

            
        }
    }



    /**
     * If the chooser is cancelled, getFilePath returns null and nothing changes; otherwise the
     * chosen path becomes the value's load URL and showAsText redisplays it.
     */
    protected void load() {
        String file = getFilePath();
        if (file!=null){
            URL loadFromFile = URLFactory.newFileURL(file);
            ((XMLExtendeType)extendedType).setLoadFromURL(loadFromFile);
            showAsText(extendedType, true);
        }
                
    }

    /**
     * Writes the text area, not the stored value, to the URL picked by getSaveToURL, encoded with
     * the IDE encoding.
     */
    protected boolean saveToDisk(){    
        URL url = getSaveToURL();               
        if (url != null) {
            
            try {
                // close runs in finally, so the stream is released even if write throws.
                OutputStream w = URLFileSystem.openOutputStream(url);
                
                try {
                    // Encodes with the IDE encoding, matching the encoding used on load.
                    w.write(savedDataTextArea.getText().getBytes(IdeUtil.getIdeEncoding()));
                } finally {
                    w.close();
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
                
            } catch (IOException ex) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }     
        }
        // Returns true in every case, including when no URL was chosen or a write failure was
        // logged.
        return true;   
    }
        
        
        
    /**
     * Shows an open dialog over the IDE main window limited to .xml and .XML files. It returns the
     * path part of the chosen URL, or null for any option other than approval.
     */
    private String getFilePath(){
        
        URLFileChooser fc = new URLFileChooser();

        fc.clearChooseableURLFilters();
        fc.setSelectionScope(0);
        fc.setSelectionMode(0);
        fc.setURLFilter(new DefaultURLFilter(Messages.getString("XMLTypeEditPanel.0"), new String[] { "xml","XML" }));
        int option = fc.showOpenDialog(Ide.getMainWindow() , Messages.getString("XMLTypeEditPanel.3"));
        
        if (option == JFileChooser.APPROVE_OPTION) {
                // getPath drops the scheme, so a file:/tmp/a.xml URL gives /tmp/a.xml, the form
                // load later passes to URLFactory.newFileURL.
                return fc.getSelectedURL().getPath();
        } else {
                return null;
        }
                
    }
  

    //
    // PopupCellEditor implementation
    //
    public boolean processExtendedType() {
      return true;
    }

    @Override
    public JComponent getDefaultComponent() {
      return this;
    }
    
    public String getHelpTopicId() 
    {
      return null;
    }   
  
    /**
     * Returns the wrapper itself, or null once the user has set the value to NULL; a null
     * extendedType also comes back as null through the first branch.
     */
    public Object getValue() {
      if ( extendedType == null || !extendedType.isSetNULL() )
        return extendedType;
      return null;
    }
  
    public void setValue(Object newValue) {
      // Takes four kinds of input. A driver OPAQUE is wrapped in a new XML wrapper, and a
      // non-empty String is taken as a file path to load from, so "/tmp/a.xml" becomes that file's
      // URL. An XMLExtendeType is used as is, and anything else, including null and an empty
      // string, yields a fresh empty wrapper.
      if ( newValue instanceof OPAQUE ) {
        extendedType = new XMLExtendeType(null);
        ((XMLExtendeType)extendedType).setValue((OPAQUE)newValue);
      } else if (newValue instanceof String && ((String)newValue).length() > 0) {
        extendedType = new XMLExtendeType(null);
        ((XMLExtendeType)extendedType).setLoadFromURL(URLFactory.newFileURL((String)newValue));
      } else if (newValue instanceof XMLExtendeType) {
        extendedType = (ExtendedType)newValue;
      } else {
        extendedType = new XMLExtendeType(null);
      }
      reload();
      showAsText(extendedType, true);
    }
        
    /**
     *  reload
     *  will use currextended type to enable/disable save/editor button
     */
    protected void reload() {
        // Save and the external editor button are disabled when the wrapper has no object value,
        // since there is nothing to write or open.
        if (((XMLExtendeType)extendedType).getObjectValue() == null) {
          saveButton.setEnabled(false);
          extEditorButton.setEnabled(false);
        } else {
          saveButton.setEnabled(true);
          extEditorButton.setEnabled(true);
        }
    }
        
  @Override
    protected StringBuilder readText(InputStream in) {
        StringBuilder result = new StringBuilder();
        if (in != null) {
            BufferedInputStream bin = new BufferedInputStream(in);
            // Marks the start so up to 200 bytes can be re-read if the XML decode throws; if the
            // decoder consumed more than that, reset can fail, the failure is logged, and the
            // fallback reads from wherever the stream stopped.
            bin.mark(200);
            Writer out;

            try {
                out = new StringWriter();
                // The decode writes into a StringWriter using the IDE encoding; when it returns
                // false, nothing is appended and an empty builder is returned with no fallback.
                if (DataTypesUtil.getXMLAsCharacters(bin, out, IdeUtil.getIdeEncoding())) {
                    result.append(out.toString());
                }
                return result;
            } catch (Exception e) {
                // Problems parsing incoming stream? If so, do standard read.
                try {
                    bin.reset();
                } catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
                }
                // The fallback reads from the buffered wrapper, not the raw stream, because bytes
                // already pulled in during the attempt sit in its buffer.
                return super.readText(bin);
            }
        }
        // A null stream skips the XML attempt and goes straight to the superclass reader.
        return super.readText(in);
    }

}
