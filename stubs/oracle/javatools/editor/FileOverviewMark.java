/*
 * Stand-in for the IDE host: a mark in the file overview margin (an error, a warning ...).
 */
package oracle.javatools.editor;

import java.awt.event.MouseEvent;

public interface FileOverviewMark {
    int getSeverity();

    int getSelectionStart();

    int getSelectionLength();

    String getToolTipText(MouseEvent event);
}
