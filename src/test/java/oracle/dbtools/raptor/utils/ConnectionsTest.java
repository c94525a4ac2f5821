/*
 * One test takes a named connection through open, lock, vetoed close, close and reopen. It records
 * what an initializer, a disconnect listener and a connection listener hear as strings in one
 * list. The veto is a one-element array the anonymous listener reads, so the test can lift it
 * between close attempts. A single-thread executor stands for another thread in the lock checks.
 * The finally block forces a close and removes both listeners from the shared Connections
 * instance; the initializer stays registered.
 */
package oracle.dbtools.raptor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import oracle.dbtools.raptor.connections.AbstractConnectionListener;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.export.StandInDb;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A connection opened by its name (initializers told, as InitializeConnectionListener registers),
 * locked against other threads, and closed: a disconnect listener may veto the close (as
 * ConnectionCloseCleanup does over unsaved work) and is told after it, with the connection listeners.
 */
public class ConnectionsTest {
    private static final String CONN = "conns";
    /**
     * The qualified name under which initializers and listeners report the connection named by
     * CONN; every check on heard uses it rather than CONN.
     */
    private static final String QNAME = "IdeConnections%23conns";

    @BeforeClass
    public static void define() throws Exception {
        StandInDb.define(CONN, "XE");
    }

    @Test
    public void opensLocksAndClosesByName() throws Exception {
        final Connections conns = Connections.getInstance();
        // A copy-on-write list accepts additions from whatever thread the callbacks run on while
        // the test thread reads it.
        final List<String> heard = new CopyOnWriteArrayList<String>();
        // Starts true, so the first close attempt is refused.
        final boolean[] veto = { true };
        conns.addInitializer(new ConnectionInitializer() {
            public void initializeConnection(ConnectionDetails cd) {
                heard.add("init " + cd.getQualifiedConnectionName());
            }
        });
        ConnectionDisconnectListener dl = new ConnectionDisconnectListener() {
            public void checkDisconnect(ConnectionDetails cd) throws DisconnectVetoException {
                if (veto[0]) {
                    // Throwing here is what refuses the close; the connection stays open and no
                    // disconnect or close is reported.
                    throw new DisconnectVetoException(cd, null);
                }
            }

            public void connectionDisconnected(ConnectionDetails cd) {
                heard.add("disconnected " + cd.getQualifiedConnectionName());
            }
        };
        AbstractConnectionListener cl = new AbstractConnectionListener() {
            public void connectionOpened(ConnectionEvent e) {
                heard.add("opened " + e.getConnectionName());
            }

            public void connectionClosed(ConnectionEvent e) {
                heard.add("closed " + e.getConnectionName());
            }
        };
        conns.addConnectionDisconnectListener(dl);
        conns.addConnectionListener(cl);
        ExecutorService other = Executors.newSingleThreadExecutor();
        try {
            final Connection c = conns.getConnection(CONN);
            // A second request by name gives the very same open Connection, not a new one.
            assertSame(c, conns.getConnection(CONN));
            assertTrue(heard.toString(), heard.contains("init " + QNAME) && heard.contains("opened " + QNAME));
            assertTrue(conns.isOracle(c));

            Callable<Boolean> tryLock = new Callable<Boolean>() {
                public Boolean call() {
                    // Runs on the other thread: it tries the lock, with false as second argument,
                    // releases it at once and reports whether it got it.
                    boolean got = conns.lock(c, false);
                    conns.unlock(c);
                    return got;
                }
            };
            assertTrue(conns.lock(CONN));
            // While the test thread holds the lock, the other thread's attempt gives false.
            assertFalse("another thread took a held lock", other.submit(tryLock).get());
            conns.unlock(CONN);
            assertTrue("lock still held after unlock", other.submit(tryLock).get());

            // A vetoed close returns false, and the connection both stays registered as open and
            // stays unclosed.
            assertFalse("vetoed close went ahead", conns.closeConnection(CONN));
            assertTrue(conns.isConnectionOpen(CONN));
            assertFalse(c.isClosed());
            veto[0] = false;
            assertTrue(conns.closeConnection(CONN));
            assertTrue(c.isClosed());
            assertFalse(conns.isConnectionOpen(CONN));
            // Exactly one disconnected and one closed entry: the vetoed attempt added neither.
            assertEquals(1, count(heard, "disconnected " + QNAME));
            assertEquals(1, count(heard, "closed " + QNAME));

            Connection again = conns.getConnection(CONN);
            // After a close, a request by name opens a new Connection, and a second opened entry
            // is heard.
            assertNotSame(c, again);
            assertFalse(again.isClosed());
            assertEquals(2, count(heard, "opened " + QNAME));
        } finally {
            // Lifted again here in case an assertion failed while the veto was on, so the listener
            // does not refuse the close below.
            veto[0] = false;
            conns.closeConnection(CONN, true);
            conns.removeConnectionDisconnectListener(dl);
            conns.removeConnectionListener(cl);
            other.shutdown();
        }
    }

    private static int count(List<String> heard, String s) {
        // Counts entries equal to s exactly; entries that only contain it do not count.
        int n = 0;
        for (String h : heard) {
            n += h.equals(s) ? 1 : 0;
        }
        return n;
    }
}
