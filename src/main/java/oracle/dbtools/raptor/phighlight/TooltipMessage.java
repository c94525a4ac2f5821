/*
 * Supplies hover text for a document offset, or null when none applies.
 */
package oracle.dbtools.raptor.phighlight;

public interface TooltipMessage {
  String getToolTipText(int offset);  
}
