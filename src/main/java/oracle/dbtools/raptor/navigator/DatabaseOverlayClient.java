/*
 * Decides which small badge icons the navigator draws over database tree nodes. A single tracker,
 * created lazily under a lock, uses the shared overlay cache and computes badges in getOverlays
 * for a batch of nodes at a time. Only connection nodes, database object nodes, object folders and
 * other-schema folders are handled. updateOverlay lets callers have one element re-checked and
 * repainted after its state changes, such as a connection opening or a filter being applied.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ArrayList;
import java.util.Collection;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.explorer.IconOverlay;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.Element;
import oracle.javatools.icons.OracleIcons;

public final class DatabaseOverlayClient {

  // Number of overlay requests processed in a single batch.
  private static final int OVERLAY_BATCH_SIZE = 10;

  /**
   * Overlay information type id for the overlay implementation for this package.
   */
  public static final String INFO_TYPE_ID = "jdbcNodeInfoType";

  /**
   * Null until initializeOverlays runs; getTracker always runs it first, so a caller that goes
   * through getTracker gets the tracker.
   */
  private static IconOverlayTracker s_tracker;

  /**
   * Returns the icon overlay tracker instance for the plugin.
   *
   */
  public static final IconOverlayTracker getTracker() {
    initializeOverlays();
    return s_tracker;
  }

  private DatabaseOverlayClient() {
    super();
  }

  /**
   * Synchronized so that concurrent first calls still create only one tracker.
   */
  static synchronized void initializeOverlays() {
    if (s_tracker == null) {
      s_tracker = new NodeOverlayTracker();
    }
  }

  /**
   * Asks the tracker to re-check this element's overlay and then repaints, for use after a node's
   * state has changed.
   */
  public static final void updateOverlay(Element el) {
    IconOverlayTracker tracker = getTracker();
    if (tracker != null) {
      tracker.validateOverlay(el);
      tracker.repaintOverlays();
    }
  }

  private final static class NodeOverlayTracker extends IconOverlayTracker {

    // Icon overlay to be used by an invalid node.
    private static final IconOverlay INVALID_OVERLAY_INFORMATION =
      new IconOverlay(RaptorImagesArb.getIcon("INVALID"), null, null);
    // Icon overlay to be used by a connected connection node.
    private static final IconOverlay CONNECTED_OVERLAY_INFORMATION =
      new IconOverlay(RaptorImagesArb.getIcon("PLUG_OVERLAY"), null, null);
      
      private static final IconOverlay FILTER_OVERLAY_INFORMATION = 
        new IconOverlay(OracleIcons.getIcon("overlay/filter.png"), null, null);
        
      private static final IconOverlay PUB_SYN_OVERLAY_INFORMATION = 
        new IconOverlay(OracleIcons.getIcon("publicsynonym.png"), null, null);

      private static final IconOverlay PLSQL_DEBUG_INFORMATION = 
        new IconOverlay(RaptorImagesArb.getIcon("BUG_OVERLAY"), null, null);

    /**
     * Create the tracker.
     */
    private NodeOverlayTracker() {
      super(INFO_TYPE_ID, IconOverlayCache.getInstance(), OVERLAY_BATCH_SIZE);
    }

    /**
     * Elements outside these four types get no overlay from this tracker.
     */
    protected boolean isControlled(Element n) {
      return (n instanceof DatabaseConnection || 
              n instanceof DatabaseNode || 
              n instanceof ObjectFolder || 
              n instanceof OtherSchemasFolder);
    }

    protected IconOverlay[] getOverlays(Element[] nodes) {
      // One entry (possibly null) per node, so the returned array matches the input.
      Collection<IconOverlay> p_vals = new ArrayList<IconOverlay>(nodes.length);

      for (int i = 0; i < nodes.length; i++ ) {
        Element e = nodes[i];
          IconOverlay value = null;

          if (e instanceof DatabaseNode) {

              DatabaseNode targetNode = (DatabaseNode) e;
              
              // A missing "INVALID" property parses as false, so the node counts as valid; only
              // the text "true", ignoring case, marks it invalid.
              String isValidStr = (String)targetNode.getProperty("INVALID");
              boolean isValid = !(Boolean.parseBoolean(isValidStr));
              if (!isValid)
                  value = INVALID_OVERLAY_INFORMATION;
              else{
                  
                  // Among valid nodes, only synonyms in the "PUBLIC" schema get a badge; other
                  // synonyms get none.
                  Object containerType = targetNode.getProperty("TYPE");
                  if("SYNONYM".equals(containerType)){
                  
                      if("PUBLIC".equals(targetNode.getProperty("SCHEMA"))){
                          value = PUB_SYN_OVERLAY_INFORMATION;
                      }
                  }
              }
              
              // The debug badge is checked only for object nodes and only when no other badge
              // applied, so an invalid PL/SQL node with debug set shows the invalid badge.
              if (value == null && e instanceof PlSqlNode) {
              	String debugFlag = (String) targetNode.getProperty("PLSQL_DEBUG");
              	if (Boolean.parseBoolean(debugFlag))
              		value = PLSQL_DEBUG_INFORMATION;
              }
              
              
          } 
          else if (e instanceof DatabaseConnection) {
              // connection node
              boolean isOpen = ((DatabaseConnection) e).isConnectionOpen();
              // Connections get the plug badge only while open; a closed connection gets null and
              // so no overlay.
              if (isOpen) value = CONNECTED_OVERLAY_INFORMATION;
          } 
          else if (e instanceof ObjectFolder) {
              // object folder
              DBFolderInstance folderInstance = ((ObjectFolder)e).getFolderInstance(); 
              // A folder with no instance yet counts as unfiltered and gets no badge.
              boolean isFiltered = folderInstance != null && folderInstance.isFiltered();
              if (isFiltered) value = FILTER_OVERLAY_INFORMATION;
          }
          else if (e instanceof OtherSchemasFolder) {
              // other schemas folder
              DBContainerInstance schemasInstance = ((OtherSchemasFolder)e).getDBSchemasInstance();
              boolean isFiltered = schemasInstance != null && schemasInstance.isFiltered();
              if (isFiltered) value = FILTER_OVERLAY_INFORMATION;
          }

        p_vals.add(value);
      }
      return p_vals.toArray(new IconOverlay[0]);
    }
  }

}
