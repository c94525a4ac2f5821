package oracle.dbtools.raptor.queryBuilder;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import oracle.bali.dbUI.dnd.DBUIDataFlavors;
import oracle.bali.dbUI.dnd.DBUITransferableProvider;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.queryBuilder.model.TableWrapper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.datatransfer.TransferableContext;
import oracle.javatools.db.Relation;

/**
 * Lets the query builder accept database objects dragged from the IDE. A dragged IDE context is
 * offered as the table flavor, and its node's schema object becomes a TableWrapper. Any other
 * flavor, a non-database node, a non-Relation object or a transfer error yields null, so no table
 * is dropped.
 */
class QueryBuilderTransferableProvider implements DBUITransferableProvider {

	private DataFlavor myTableDataFlavor;

	public QueryBuilderTransferableProvider() {
		super();
		// Dragged IDE nodes arrive in the context flavor, so it serves as the source for table
		// transfers.
		myTableDataFlavor = TransferableContext.contextFlavor;
	}

	@Override
	public Object getDBUITransferData(Transferable transferable,
			DataFlavor dataFlavor) {
		// build the table object from the dragged database node.
		if (DBUIDataFlavors.TABLE_FLAVOR.equals(dataFlavor)
				&& transferable.isDataFlavorSupported(myTableDataFlavor)) {

			try {
				TransferableContext tc = (TransferableContext) transferable
						.getTransferData(myTableDataFlavor);

				// Only database nodes can supply a schema object; other nodes give null.
				if (!(tc.getContext().getNode() instanceof DatabaseNode)) {
					return null;
				}

				DatabaseNode node = (DatabaseNode) tc.getContext().getNode();

				String type = (String) node.getProperty("TYPE");

				// DBObject resolves the node to its schema object, which decides whether a table
				// can be made.
				DBObject obj = new DBObject(node);

				// Only a Relation can become a table; any other kind is not accepted.
				Object schemaObject = obj.getSchemaObject();
				if (!(schemaObject instanceof Relation)) {
					return null;
				}
				return new TableWrapper((Relation) schemaObject);
			} catch (IOException e) {
				return null;
			} catch (UnsupportedFlavorException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public boolean isDBUIDataFlavorSupported(DataFlavor dataFlavor,
			DataFlavor dataFlavor1) {
		// table data transfer
		if (DBUIDataFlavors.TABLE_FLAVOR.equals(dataFlavor1)
				&& myTableDataFlavor.equals(dataFlavor)) {
			return true;
		}

		return false;
	}

	@Override
	public DataFlavor[] getDBUITransferDataFlavors(DataFlavor dataFlavor) {
		// table data transfer
		if (DBUIDataFlavors.TABLE_FLAVOR.equals(dataFlavor)) {
			// The table flavor maps to the one context flavor; any other flavor gets null, not an
			// empty array.
			return new DataFlavor[] { myTableDataFlavor };
		}

		return null;
	}

}
