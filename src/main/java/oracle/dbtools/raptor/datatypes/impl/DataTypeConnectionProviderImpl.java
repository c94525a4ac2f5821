package oracle.dbtools.raptor.datatypes.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.locks.ReentrantLock;

import oracle.dbtools.raptor.datatypes.DataTypeConnectionException;
import oracle.dbtools.raptor.datatypes.DataTypeConnectionProvider;

/**
 * A provider over one connection (of the given class), used both for data types and NLS; each use
 * holds a lock so that one user at a time works with it. Without a connection the locks fail.
 */
public class DataTypeConnectionProviderImpl<C extends Connection> extends DataTypeConnectionProvider<C> {
    private final Class<C> _connectionClass;
    private final C _connection;
    private final ReentrantLock _lock = new ReentrantLock();
    private final ReentrantLock _nlsLock = new ReentrantLock();

    public DataTypeConnectionProviderImpl(Class<C> connectionClass) {
        this(connectionClass, null);
    }

    @SuppressWarnings("unchecked")
    public DataTypeConnectionProviderImpl(C dataTypeConnection) {
        this((Class<C>) dataTypeConnection.getClass(), dataTypeConnection);
    }

    public DataTypeConnectionProviderImpl(Class<C> connectionClass, C dataTypeConnection) {
        _connectionClass = connectionClass;
        _connection = dataTypeConnection != null && connectionClass.isInstance(dataTypeConnection) ? dataTypeConnection : null;
    }

    private C check() throws DataTypeConnectionException {
        if (_connection == null) {
            throw new DataTypeConnectionException("No " + _connectionClass.getSimpleName()); //$NON-NLS-1$
        }
        return _connection;
    }

    public C lockDataTypeConnection(boolean allowBlock) throws DataTypeConnectionException {
        C c = check();
        if (allowBlock) {
            _lock.lock();
        } else if (!_lock.tryLock()) {
            return null;
        }
        return c;
    }

    public void unlockDataTypeConnection() throws DataTypeConnectionException {
        if (_lock.isHeldByCurrentThread()) {
            _lock.unlock();
        }
    }

    public C lockNLSConnection() throws DataTypeConnectionException {
        C c = check();
        _nlsLock.lock();
        return c;
    }

    public void unlockNLSConnection() throws DataTypeConnectionException {
        if (_nlsLock.isHeldByCurrentThread()) {
            _nlsLock.unlock();
        }
    }

    public C peekDataTypeConnection() {
        return _connection;
    }

    public C peekNLSConnection() {
        return _connection;
    }

    public C getValidDataTypeConnection() {
        try {
            return _connection != null && !_connection.isClosed() ? _connection : null;
        } catch (SQLException e) {
            return null;
        }
    }
}
