/*
 * Keeps one shared registry of context-menu listeners and of the menus they apply to, so a
 * listener and a menu can be registered in either order and still end up wired together. Adding a
 * listener registers it on every menu already attached, and attaching a menu replays every stored
 * listener onto it.
 */
package oracle.dbtools.raptor.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.javatools.util.Pair;

public class SharedContextMenuSupport
{
	private static final SharedContextMenuSupport INSTANCE = new SharedContextMenuSupport();

	public static SharedContextMenuSupport getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Copy-on-write lists let the loops below iterate while other calls add or remove entries.
	 */
	private final List<Pair<Class, ContextMenuListener>> m_listeners = new CopyOnWriteArrayList<Pair<Class, ContextMenuListener>>();

	private final List<ContextMenu> m_menus = new CopyOnWriteArrayList<ContextMenu>();

	private SharedContextMenuSupport()
	{
	}

	public void addContextMenuListener(final ContextMenuListener listener,
			final Class contextClass)
	{
		m_listeners.add(new Pair(contextClass, listener));
		for (ContextMenu menu : m_menus)
		{
			menu.addContextMenuListener(listener, contextClass);
		}
	}

	public void addContextMenuListener(ContextMenuListener listener)
	{
		// A null context class is passed straight through to each menu.
		addContextMenuListener(listener, null);
	}

	public void removeContextMenuListener(final ContextMenuListener listener)
	{
		if (listener == null)
		{
			return;
		}
		List<Pair<Class, ContextMenuListener>> matches = new ArrayList<Pair<Class, ContextMenuListener>>();
		for (Pair<Class, ContextMenuListener> pair : m_listeners)
		{
			// The match is by identity, so every pair holding this exact listener is dropped,
			// whatever class it was registered with.
			if (pair.getSecond() == listener)
			{
				matches.add(pair);
			}
		}
		m_listeners.removeAll(matches);
		for (ContextMenu menu : m_menus)
		{
			menu.removeContextMenuListener(listener);
		}
	}

	public void attachContextMenu(ContextMenu menu)
	{
		m_menus.add(menu);
		for (Pair<Class, ContextMenuListener> pair : m_listeners)
		{
			menu.addContextMenuListener(pair.second, pair.first);
		}
	}
}
