/*
 * Installs itself as a copy-only drop listener on a text component, vets navigator tree nodes
 * while they are dragged over it, and inserts text at the document offset under the pointer when
 * they are dropped. getTransferableNodes flattens the dragged transferables, and both dragOver and
 * nodeDrop read that list. drop(DropTargetDropEvent) settles a single dropped connection node
 * itself and hands every other drop to drop(dtde, target). That method inserts either text built
 * by DnDDropGenerator while the connection is locked, or plain string data. _target is shared and
 * is replaced by each call of the two-argument drop.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ide.util.dnd.TransferablesList;
import oracle.ideimpl.explorer.dnd.MultiTransferable;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Function;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.Procedure;

public class RaptorDnD extends DropTargetAdapter {

	/**
	 * Receives the inserted text; set by the constructor and overwritten by drop(dtde, target).
	 */
	private JTextComponent _target;

	/**
	 * A TransferablesList flavor adds all its elements, a tree node flavor adds one node, and a
	 * transferable with neither adds nothing; the list flavor is tested first, so a transferable
	 * offering both is expanded only once.
	 */
	public static List<Object> getTransferableNodes(
			Transferable[] transferables) throws UnsupportedFlavorException,
			IOException {
		List<Object> list = new ArrayList<Object>();
		for (Transferable tr : transferables) {
			if (tr.isDataFlavorSupported(TransferablesList.TRANSFERABLE_LIST_FLAVOR)) {
				list.addAll((TransferablesList) tr.getTransferData(TransferablesList.TRANSFERABLE_LIST_FLAVOR));
			}
			else if (tr.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR)) {
				list.add(tr.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR));
			}
		}
		return list;
	}

	public static List<Object> getTransferableNodes(Transferable transferable)
			throws UnsupportedFlavorException, IOException {
		return getTransferableNodes(new Transferable[] { transferable });
	}

	public RaptorDnD() {
		this(null);
		Logger.getLogger(RaptorDnD.class.getName());
	}

	public RaptorDnD(JTextComponent target) {
		Logger.getLogger(RaptorDnD.class.getName());
		_target = target;
		init();
	}

	private void init() {
		// Constructing the DropTarget attaches it to _target with this adapter as listener, copy
		// action only and active at once, so no reference has to be kept.
		new DropTarget(_target, DnDConstants.ACTION_COPY, this, true, null);
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		Point p = dtde.getLocation();
		// The caret follows the pointer so the user sees where the text will land.
		int offset = _target.viewToModel(p);
		_target.setCaretPosition(offset);
		try {
			Transferable tr = dtde.getTransferable();
			List<?> lst = RaptorDnD.getTransferableNodes(tr);
			for (int i = 0; i < lst.size(); i++) {
				DefaultMutableTreeNode node = null;
				Object o = null;
				String type = null;

				// List elements may be MultiTransferable wrappers, unwrapped to their tree node;
				// any other element is cast directly to a tree node.
				if (lst.get(i) instanceof MultiTransferable) {
					node = (DefaultMutableTreeNode) ((MultiTransferable) lst
							.get(i))
							.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
				} else {
					node = (DefaultMutableTreeNode) lst.get(i);
				}
				o = node.getUserObject();
				// A connection node decides alone: accepted when its connection is not Oracle,
				// rejected otherwise, and the remaining nodes are not examined.
				if (o instanceof DatabaseConnection) {
					if (!Connections.getInstance().isOracle(
							((DatabaseConnection) o).getConnectionName())) {
						dtde.acceptDrag(dtde.getDropAction());
					} else {
						dtde.rejectDrag();
					}
					return;
				} else if (o instanceof ObjectNode) {
					ObjectNode on = (ObjectNode) o;
					DBObject dbo = on.getDBObject();
					try {
						// Object nodes must belong to an Oracle connection; a failed connection
						// lookup also rejects.
						if (!Connections.getInstance().isOracle(
								Connections.getInstance().getConnection(on.getConnectionName()))) {
							dtde.rejectDrag();
							return;
						}
					} catch (DBException e) {
						dtde.rejectDrag();
						return;
					}	
					if (dbo != null)
						type = dbo.getType();
				}
				// Only TABLE or VIEW passes; type stays null for nodes that are neither object nor
				// connection nodes, or have no DBObject, so those reject; a passing node continues
				// with the next one.
				if (type != null
						&& (type.equals("TABLE") || type
								.equals("VIEW"))) {

				} else {
					dtde.rejectDrag();
					return;
				}
			}

		} catch (UnsupportedFlavorException e) {
			// Flavor or I/O failures reject the drag and log the first stack frame as the message.
			dtde.rejectDrag();
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (IOException e) {
			dtde.rejectDrag();
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		Transferable tr = dtde.getTransferable();
		DefaultMutableTreeNode node = null;
		Object o = null;

		try {
			// Only a single tree node transferable is checked for a connection node: Oracle
			// rejects, anything else is accepted but inserts nothing; list transferables skip this
			// check.
			if (tr.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR)) {
				node = (DefaultMutableTreeNode) tr
						.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
				o = node.getUserObject();
				if (o instanceof DatabaseConnection) {
					if (Connections.getInstance().isOracle(
							((DatabaseConnection) o).getConnectionName()))
						dtde.rejectDrop();
					else
						dtde.acceptDrop(dtde.getDropAction());
					return;
				}
			}
			// The drop is accepted before insertion and the boolean result of the delegate is
			// ignored.
			dtde.acceptDrop(dtde.getDropAction());
			drop(dtde, _target);
		} catch (UnsupportedFlavorException e) {
			dtde.rejectDrop();
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (IOException e) {
			dtde.rejectDrop();
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	/**
	 * Returns true when a supported flavor was found and inserted without exception; every failure
	 * is logged and yields false.
	 */
	public boolean drop(DropTargetDropEvent dtde, JTextComponent target) {
		DataFlavor stringFlavor = DataFlavor.stringFlavor;
		Document doc = target.getDocument();
		_target = target;
		Point pt = dtde.getLocation();
		int dropPosition = target.viewToModel(pt);
		Transferable tr = dtde.getTransferable();
		target.setAutoscrolls(true);
		boolean okToInsert = false;
		try {
			// Navigator flavors are tested before plain strings, so tree drags get generated text
			// instead of their string form.
			if (tr.isDataFlavorSupported(TransferablesList.TRANSFERABLE_LIST_FLAVOR)
					|| tr.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR)) {
				doc.insertString(dropPosition,
						nodeDrop(tr, dropPosition), null);
				okToInsert = true;
			} else if (tr.isDataFlavorSupported(stringFlavor)) {
				String str = (String) tr.getTransferData(stringFlavor);
				doc.insertString(dropPosition, str, null);
				okToInsert = true;
			}
			// The caret ends at the drop position, that is before the inserted text.
			target.setCaretPosition(dropPosition);
		} catch (UnsupportedFlavorException e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (BadLocationException e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		return okToInsert;
	}

	/*
	 * Builds the text for the dropped navigator nodes; returns null when
	 * nothing was generated.
	 */
	private String nodeDrop(Transferable tr, int dropPosition)
			throws UnsupportedFlavorException, IOException {
		String name = null;
		List<Object> lst = RaptorDnD.getTransferableNodes(tr);
		DnDDropGenerator gen = new DnDDropGenerator();
		StringBuilder prevalidatedName = new StringBuilder("");
		DefaultMutableTreeNode node = null;
		Object o = null;
		
		// Only the first node's connection is used for locking, though the whole list goes to the
		// generator.
		if (lst.get(0) instanceof MultiTransferable) {
			node = (DefaultMutableTreeNode) ((MultiTransferable) lst.get(0))
					.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
		} else {
			node = (DefaultMutableTreeNode) lst.get(0);
		}

		String conn_name = null;
		
		o = node.getUserObject();
		if (o instanceof ObjectNode) {
			conn_name = ((ObjectNode)o).getConnectionName();
			// If the connection cannot be locked, nothing is generated and null is returned.
			if (Connections.getInstance().lock(conn_name)){
				try {
					prevalidatedName = gen.generate(lst, "ALIAS_DUMMY");
				} catch (Exception e) {
					Logger.getLogger(this.getClass().getName()).log(
							Level.WARNING, e.getStackTrace()[0].toString(), e);
				} finally {
					Connections.getInstance().unlock(conn_name);
				}
				// A trailing comma is trimmed, e.g. "A,B," becomes "A,B".
				if (prevalidatedName.length() > 0
						&& prevalidatedName.charAt(prevalidatedName.length() - 1) == ',') {
					prevalidatedName.setLength(prevalidatedName.length() - 1);
				}
				// A result of one character or less is treated as nothing and yields null.
				if (prevalidatedName.length() > 1) {
					name = prevalidatedName.toString();
				}
			}
		}
		return name;
	}

	private String getFunctionDrop(Function fun) {
		StringBuilder b =new StringBuilder("ret/*" + fun.getReturnType() + "*/ := " + DBUtil.addDoubleQuote(fun.getSchema().getName()) + "." + DBUtil.addDoubleQuote(fun.getName()));
		PlSqlParameter[] params = fun.getParameters();	
		for (int i = 0 ;i < params.length; i++) {
			// The opening parenthesis comes with the first parameter and the closing one with the
			// last, so no parameters means no parentheses.
			if (i == 0) b.append("(");
			b.append(DBUtil.addDoubleQuote(params[i].getName()) + "/*" + params[i].getDataType().getName() + "*/"); 
			if (i != params.length -1)
				b.append(",");
			else
				b.append(")");
		}
		b.append(";\n");
		return b.toString();
	}
	
	public String getProcedureDrop(Procedure proc) {
		StringBuilder b = new StringBuilder(DBUtil.addDoubleQuote(proc.getSchema().getName()) + "." + DBUtil.addDoubleQuote(proc.getName()));
		PlSqlParameter[] params = proc.getParameters();	
		for (int i = 0 ;i < params.length; i++) {
			if (i == 0) b.append("(");
			b.append(DBUtil.addDoubleQuote(params[i].getName()) + "/*" + params[i].getDataType().getName() + "*/"); 
			if (i != params.length -1)
				b.append(",");
			else
				b.append(")");
		}
		b.append(";\n");
		return b.toString();
	}
}
