/*
 * Reacts to a database connection being closed. Before the disconnect, it shows a save prompt for
 * unsaved open nodes that belong to that connection and vetoes the disconnect if the prompt is not
 * accepted. After the disconnect, it notifies connection-bound database editors and closes other
 * editors showing that connection's nodes. Both paths identify a node's connection by reading the
 * connection name from its URL, and the editor work runs on the Swing event thread.
 */
package oracle.dbtools.raptor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.editors.DbEditor;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ConnectionDetails;
import oracle.dbtools.raptor.utils.ConnectionDisconnectListener;
import oracle.dbtools.raptor.utils.DisconnectVetoException;
import oracle.ide.Context;
import oracle.ide.cmd.CloseNodeCommand;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.util.ModelUtil;

final class ConnectionCloseCleanup implements ConnectionDisconnectListener 
{
	
	/**
	 * Looked up by command id on first use and reused afterwards.
	 */
	private static IdeAction CLOSE_ACTION;

	private static IdeAction getConnClosedAction() {
		if ( CLOSE_ACTION == null ) {
			CLOSE_ACTION = IdeAction.get( IDBEditor.CONN_CLOSED_CMD_ID );
		}
		
		return CLOSE_ACTION;
	}
	
	private static ConnectionCloseCleanup INSTANCE;
	
	public static ConnectionCloseCleanup getInstance() {
		if ( INSTANCE == null ) {
			INSTANCE = new ConnectionCloseCleanup();
		}
		
		return INSTANCE;
	}

	@Override
	public void checkDisconnect( ConnectionDetails cd ) throws DisconnectVetoException {
		//test first before checking and vetoing
		if ( !checkSave( cd.getQualifiedConnectionName() )) {
			throw new DisconnectVetoException( cd, null );
		}
	}

	@Override
	public void connectionDisconnected( ConnectionDetails cd ) {
		closeConnection( cd.getQualifiedConnectionName() );
	}

	/**
	 * Matches only when the node has a URL whose connection name equals cName; a null node or a
	 * null URL gives false.
	 */
	private boolean isConnectionNode(String cName, Node node) {
		boolean result = false;
		if ( node != null ) {
			URL u = node.getURL();
			if ( u != null ) {
				result = ModelUtil.areEqual( cName, DBURLFormatHelper.getConnectionName( u ) );
			}
		}
		
		return result;
	}
	/**
	 * Check all dirty nodes to see if they can be saved
	 * UI is presented to user for cancel option
	 * 
	 * Revert all unsaved and closeable nodes
	 *  
	 * @param cName resolved connection name to be closed
	 * @return true if we can close, false if we need to keep open
	 */
	private boolean checkSave( String cName ) {
		boolean result = true;
		
		DBURLFormatHelper.getURL( "sqldev.nav", cName );
		
		Set<Node> dirtyNodes = new HashSet<>();
		// Collects only nodes that are both dirty and on this connection; the set holds each node
		// once.
		for( Iterator openIt = NodeFactory.getOpenNodes(); openIt.hasNext( ); ){
			Node n = (Node) openIt.next();
			if ( n.isDirty() && isConnectionNode( cName, n ) ) {
				dirtyNodes.add( n );
			}
		}
		
		if ( dirtyNodes.size() > 0 ) {
			List list = new ArrayList( dirtyNodes );
			// Reuses the IDE's file-close command when it is a CloseNodeCommand, otherwise a new
			// one, only for its save prompt.
			Command command = CommandProcessor.createCommand( IdeActions.getFileCloseAction().getCommand() , new Context() );
	        CloseNodeCommand closeNodeCommand = null;
	        if (command instanceof CloseNodeCommand) {
	            closeNodeCommand = (CloseNodeCommand)command;
	        } else {
	            closeNodeCommand = new CloseNodeCommand();
	        }
	        // A return of 0 lets the disconnect go ahead: nodes still dirty after the prompt are
	        // reverted, and a revert that throws is skipped. Any other return makes checkSave
	        // report false.
	        if ( closeNodeCommand.checkSave( list, true ) == 0 ) {
	        	//revert
	        	for( Iterator it = list.iterator( ); it.hasNext( ); ){
	    			Node n = (Node) it.next();
	    			if ( n.isDirty() ) {
	    				try {
							n.revert();
						} catch (IOException e ) {
							//do nothing
						}
	    			}
	    		}
	        } else {
	        	result = false;
	        }
		}
		return result;
	}

	private void closeConnection( final String cName ) {
		DBURLFormatHelper.getURL( "sqldev.nav", cName );
		
		Runnable r = new Runnable() {
			public void run() {

				List<Editor> allEditors = EditorManager.getEditorManager().getAllEditors();
				List<Editor> doneEditors = new ArrayList<Editor>();
				for ( Editor edt : allEditors ) {
					if ( edt != null ) {
						Context context = edt.getContext();
						// Database editors stay open and receive the connection-closed action;
						// other editors are collected when their context node is on this
						// connection.
						if ( edt instanceof DbEditor ) {
							if ( ModelUtil.areEqual( ((DbEditor )edt).getConnectionName(), cName ) ) {
								edt.getController()
								.handleEvent(
										getConnClosedAction(),
										context );
							}
						} else if ( isConnectionNode( cName, context.getNode() ) ) {
							doneEditors.add( edt );
						}
					}
				}
				
				// Closed in one call after the loop rather than while the editor list is being
				// iterated.
				EditorManager.getEditorManager().closeEditors(doneEditors);
			}
		};

		// Runs at once when already on the event thread; otherwise it is queued, so editors may
		// still be open when connectionDisconnected returns.
		if ( SwingUtilities.isEventDispatchThread() ) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
}
