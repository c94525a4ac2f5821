package oracle.dbtools.raptor.dialogs.conn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.WritableConnectionStore;

/**
 * This implementation of <code>ConnectionStore</code> updates connection
 * descriptors before writing or after reading to indicate if the password for
 * the connection was saved.
 * 
 */
public final class RaptorConnectionStore implements WritableConnectionStore
{
    /** Property used to indicate if the password was saved */
    public static final String   PASSWORD_SAVE_KEY = "SavePassword";

    /** Delegate <code>WritableConnectionStore</code> */
    private WritableConnectionStore _delegate;

    /**
     * Create an instance with the supplied <code>WritableConnectionStore</code>
     * to delegate all method calls to.
     * 
     * @param delegate
     *            <code>ConnectionStore</code> to which all method calls should
     *            be delegated
     */
    public RaptorConnectionStore(final WritableConnectionStore delegate)
    {
        super();
        assert delegate != null;
        _delegate = delegate;
    }

    /**
     * Delegate this method to the delegate <code>ConnectionStore</code>.
     * 
     * @return <code>List</code> of <code>ConnectionDescriptor</code> yielded
     *         by the delegate, each marked with whether its password was saved
     */
    public List read()
    {
        final List result = _delegate.read();
        if (result != null)
        {
            for (Iterator iter = result.iterator(); iter.hasNext();)
            {
                final ConnectionDescriptor cd = (ConnectionDescriptor) iter
                        .next();
                // Marks each descriptor by whether it came back with a password, so a later write
                // keeps that choice.
                cd.setProperty(PASSWORD_SAVE_KEY, Boolean.toString((cd
                        .getPassword() != null)));
            }
        }
        return result;
    }

    /**
     * Call the delegate method of the same name. If the supplied list of
     * connections is non-null, then copies are passed along to the delegate,
     * with the password conditionally removed and the special storage password
     * property always removed.
     * 
     * @param storeName
     *            name of the store to write
     * @param connections
     *            <code>List</code> of <code>ConnectionDescriptor</code> to
     *            store (may be null)
     * @param force
     *            ignored; the delegate is always called without forcing
     * @throws CMException
     *             if there is a problem writing the store
     */
    public void write(String storeName, List connections, boolean force)
            throws CMException
    {
        List processed = null;
        if (connections != null)
        {
            processed = new ArrayList();
            for (Iterator iter = connections.iterator(); iter.hasNext();)
            {
                // Descriptors are cloned so the flag removal and password stripping never change
                // the caller's objects.
                final ConnectionDescriptor cd = (ConnectionDescriptor) ((ConnectionDescriptor) iter
                        .next()).clone();
                // A missing flag counts as true, so descriptors that were never marked keep their
                // password.
                if (!Boolean.parseBoolean(cd.getProperty(PASSWORD_SAVE_KEY,
                        Boolean.toString(true))))
                    cd.remove("password");
                // The flag is for in-memory use only and is always removed before the delegate
                // writes.
                cd.remove(PASSWORD_SAVE_KEY);
                processed.add(cd);
            }
        }
        // A null list is passed on as null rather than as an empty list.
        _delegate.write(storeName, processed, false /* force */);
    }
}
