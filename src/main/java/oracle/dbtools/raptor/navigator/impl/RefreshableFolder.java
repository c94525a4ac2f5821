/*
 * Marker interface that extends Folder and declares no methods of its own.
 */
package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Folder;

public abstract interface RefreshableFolder extends Folder
{
}
