/*
 * Shows a filterable outline of the members of the source open in an editor, and selects a
 * member's name in the editor when it is picked. buildNewOutlineTree stores the editor and
 * registers this panel with the parser. It then fills the tree either from a PlSqlNode's own
 * member list, under a root naming the object, or by lexing and structure-parsing a plain TextNode
 * under an empty root. stateChanged rebuilds the children when the background parser reports,
 * keeping the current root's label. Typing in the text field narrows the tree to top-level members
 * whose names start with the typed text.
 */
package oracle.dbtools.raptor.plsql.structure;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.raptor.navigator.plsql.Member;
import oracle.dbtools.raptor.navigator.plsql.PlSqlArguments;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.navigator.plsql.PlsqlStructureParser;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.dbtools.raptor.plsql.Messages;
import oracle.dbtools.raptor.plsql.ParserEventListener;
import oracle.ide.Context;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.view.View;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

public class OutlinePanel extends JPanel implements
		TreeSelectionListener, ParserEventListener {
    private JTree tree;
    /**
     * This holds the full model. setModel replaces it, while trimTree installs its filtered model
     * only on the tree, so each new filter starts again from the unfiltered members.
     */
    DefaultTreeModel model;
    private JTextField restrict;


    public OutlinePanel() {
        super(new GridBagLayout());

        //Create a tree that allows one selection at a time.
        model= new DefaultTreeModel(new DefaultMutableTreeNode(""));
        tree = new JTree(model);
        tree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);

        //Listen for when the selection changes.
        tree.addTreeSelectionListener(this);

		tree.setCellRenderer(new NodeRenderer()); 		// member icons
		// Registering with the tooltip manager is needed for the renderer's per-node tooltips to
		// appear.
		ToolTipManager.sharedInstance().registerComponent(tree); // sets tooltip
      
        // add a search/restrict to list:
        restrict = new JTextField();
        restrict.getAccessibleContext().setAccessibleName(Messages.getString("OutlinePanel.0"));
        restrict.addKeyListener(new KeyAdapter() {

			// Filtering runs on key release, when the field's text already includes the typed
			// character.
			public void keyReleased(KeyEvent ke) {
				String restr = restrict.getText();
				// filter tree:
				trimTree(restr);
				
			}
        	
        });
        this.add(restrict, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 0, 0), 10, 0));
        // add tree
        this.add(new JScrollPane(tree), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1,
								0, 0), 0, 0));

    }

	/**
	 * Keeps direct children of the full root whose Member name starts with restr, ignoring case;
	 * for example, "Get" keeps get_name and GET_ID but not do_get, and an empty string keeps all.
	 * Children without a Member are skipped, and the clone copies the root's user object but not
	 * its children, so only the matches are re-added as new nodes.
	 */
	protected void trimTree(String restr) {
		restr=restr.toLowerCase();
		DefaultMutableTreeNode oldRoot = (DefaultMutableTreeNode) this.model.getRoot();
		DefaultMutableTreeNode root= (DefaultMutableTreeNode) oldRoot.clone();
		int cnt = this.model.getChildCount(oldRoot);

		for (int i=0;i<cnt;i++) {

			DefaultMutableTreeNode child = (DefaultMutableTreeNode) this.model.getChild(oldRoot, i);
			if (child.getUserObject() instanceof Member) {
				Member mb  =  (Member)child.getUserObject();
				if (mb.name.toLowerCase().startsWith(restr)) {
					root.add(new DefaultMutableTreeNode(mb));
				}
			}
		}
		DefaultTreeModel model = new DefaultTreeModel(root);
		tree.setModel(model);
		
	}

	/** Required by TreeSelectionListener interface. */
    public void valueChanged(TreeSelectionEvent e) {
        // The selection path is null when the selection has been cleared, for example by a model
        // change, and then there is nothing to do.
        TreePath parent = tree.getSelectionPath();
        if (parent == null)
        	return;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                           parent.getLastPathComponent();
        Object nodeInfo = node.getUserObject();
        if (nodeInfo instanceof Member) {
            Member pinf = (Member)nodeInfo;
            // click against child node- go to the follow: value:

            if (editor != null) {
                editor.activate();
                BasicEditorPane pane = null;
                // Only a FindableEditor exposes a focused pane; other editors are activated, but
                // the caret stays where it is.
                if (editor instanceof FindableEditor)
                {
                    pane = ((FindableEditor)editor).getFocusedEditorPane();
                }
                if (pane != null)
                {
	                // Selects from the member's code offset across the length of its name.
	                gotoOffset(pinf.codeOffset, pinf.name.length(), pane);
                }
            }
        }
    }
    
    /**
     * Clamps the range into the document, with start in [0, length] and end in [start, length].
     * For a document of length 100, offset 95 with length 10 gives start 95 and end 100, and
     * returns false because the range was cut. Offset 10 with length 5 selects 10 to 15 and
     * returns true.
     */
    private boolean gotoOffset(int offset, int length, BasicEditorPane editorPane) 
    {

      BasicDocument doc = (BasicDocument) editorPane.getDocument();
      int end = doc.getLength();

      int start = Math.max(0, Math.min( offset, end ) );
      end = Math.max( start, Math.min( start + length, end ) );

      // Placing the caret at start and then moving it to end selects the range between; a
      // zero-length range only places the caret.
      editorPane.setCaretPositionCenter( start );
      if( start != end )
        editorPane.moveCaretPositionCenter( end );

      if( offset == start && length == end - start )
        return true;
      return false;
    }


	
    public void refresh(Editor editor) {
        buildNewOutlineTree(editor);
        // Clearing the field after the rebuild keeps it in step with the unfiltered tree; setText
        // fires no key event, so no filter runs.
        restrict.setText("");

		
	}

    private Editor editor = null;
	public void buildNewOutlineTree(View view) {

		if(view instanceof Editor){
			editor = (Editor)view;
		} else {
		  editor=null;
		}
        // An empty root is installed first, so a node that is neither a PlSqlNode nor a TextNode
        // leaves an empty tree.
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("");
        setModel(top);

        Context ctx = view.getContext();
        Node n = ctx.getNode();
        
		if (n instanceof PlSqlNode) {
			PlSqlNode pn = (PlSqlNode)n;
			// Hooks this panel to the node's parser so its parse events reach stateChanged.
			pn.getParser().replaceOutlineListener(this);
			String type = pn.getObjectType();
			String name = pn.getObjectName();
			// if the name and type are not set, try to force the parse:
			if (type == null || name == null) {
				pn.parseNameTypeOwner();
				name = pn.getName();
				type = pn.getType();
			}
			// A BLOCK root is labelled ANONYMOUS BLOCK instead of its parsed name.
			if ("BLOCK".equals(type)) {
				name = "ANONYMOUS BLOCK";
			}
			Member member = new Member(name, type, 0, type+" "+name);
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(member);

			List<Member> data = new ArrayList<Member>();
			pn.addMembersTo(data);
		    for(Member mb: data) {
		    	DefaultMutableTreeNode cm = new DefaultMutableTreeNode(mb);
		    	root.add(cm);
		    }
    	    setModel(root);
    	} else if (n instanceof TextNode) {
    	  if(view instanceof EquippedWithParser)
    	    ((EquippedWithParser)view).getParser().replaceOutlineListener(this);
		  TextNode tn = (TextNode)n;
		  
		  // The buffer is held only long enough to copy its text, and the parse then works on that
		  // copy.
		  TextBuffer textBuffer = tn.acquireTextBuffer();
		  String src = textBuffer.getString(0, textBuffer.getLength());
		  tn.releaseTextBuffer();
		  // Text-node sources are lexed and parsed right here on the calling thread; only the
		  // parser's top-level children go under the empty root.
		  List<LexerToken> list = LexerToken.parse(src, false);
		  PlsqlStructureParser parser = new PlsqlStructureParser();
		  parser.parse(list, PlSqlArguments.sort);
		  DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
		  
		  for(Member mb: parser.children){
			  
		     root.add(new DefaultMutableTreeNode(mb));
		  }
    	  setModel(root);
    	}
	}

	/**
	 * Replaces both the stored model and the tree's model, which also discards any filtered view
	 * set by trimTree.
	 */
	public void setModel(DefaultMutableTreeNode root) {
		model = new DefaultTreeModel(root);
		tree.setModel(model);
	}
	
	
	/* inner class */
	class NodeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected,
					expanded, leaf, row, hasFocus);
			// Nodes without a Member keep the default rendering, such as the empty root of a
			// text-node outline.
			if (!(value instanceof DefaultMutableTreeNode))
				return this;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (!(node.getUserObject() instanceof Member))
				return this;
			Member mb = (Member) node.getUserObject();
			setIcon(mb.getIcon());
			setToolTipText(mb.tooltip);
			String nm = mb.name;
			// A member whose type contains BODY is shown with a suffix; for example, PKG becomes
			// PKG Body.
			if (mb.type.contains("BODY"))
				nm = nm + " Body";
			setText(nm);
			return this;
		}
	}

	/**
	 * Event handler for parse changes. Rebuilds the outline from the parsed source.
	 * @param source
	 */
	public void stateChanged(BackgroundParser source) {
		// Reparses the parser's current source from scratch. Cloning the root copies its user
		// object but not its children, so the old members are replaced rather than added to.
		PlsqlStructureParser parser = new PlsqlStructureParser();
		parser.parse(source.src, PlSqlArguments.sort);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)((DefaultMutableTreeNode)model.getRoot()).clone();
		  
		  for(Member mb: parser.children){
			  
		     root.add(new DefaultMutableTreeNode(mb));
		  }
		setModel(root);
	}
}
