/*
 * Runs three anonymous RaptorTask subclasses through the shared RaptorTaskManager and checks which
 * end event each one gets. Each task gets an Ends listener on its descriptor before it is added.
 * Ends stores the result or throwable, records the event name and releases a one-count latch,
 * which the test thread waits on for up to ten seconds. The listener is registered before addTask
 * because a fast task could otherwise end before anyone hears it.
 */
package oracle.dbtools.raptor.backgroundTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Tasks added to the manager, as InitializeConnectionListener adds its login task and DbDiffEditor
 * listens to its task: one completes and its listener reads the result; one is cancelled, its
 * work stopped at checkCanProceed (as the export loops check between rows), and only the
 * cancelled event fires.
 */
public class RaptorTaskTest {
    /** Records the end events of a task and counts down when one comes. */
    private static class Ends extends RaptorTaskAdapter {
        /**
         * Copy-on-write because events may arrive on another thread than the test thread that
         * reads the list.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();
        /**
         * A count of one means the first end event releases the test; a later event would still be
         * recorded, which is why the cancel test sleeps before reading the list.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        final RaptorTask<?> m_task;
        volatile Object result;

        Ends(RaptorTask<?> task) {
            m_task = task;
            task.getDescriptor().addListener(this);
        }

        private void end(String what) {
            events.add(what);
            ended.countDown();
        }

        /**
         * getResult is read inside the finished callback; an exception it throws becomes the
         * result, so the assert on 10 shows it instead of the callback failing.
         */
        public void taskFinished(RaptorTaskEvent e) {
            try {
                result = m_task.getResult();
            } catch (Exception ex) {
                result = ex;
            }
            end("finished");
        }

        public void taskFailed(RaptorTaskEvent e) {
            result = e.getThrowable();
            end("failed");
        }

        public void taskCancelled(RaptorTaskEvent e) {
            end("cancelled");
        }
    }

    @Test
    public void completedTaskGivesItsResult() throws Exception {
        RaptorTask<Integer> task = new RaptorTask<Integer>("Sum") {
            protected Integer doWork() throws TaskException {
                int sum = 0;
                for (int i = 1; i <= 4; i++) {
                    // The loop sums 1 + 2 + 3 + 4 = 10, the value asserted below, and calls
                    // checkCanProceed on each step as a cancellable task does.
                    checkCanProceed();
                    sum += i;
                }
                return sum;
            }
        };
        Ends ends = new Ends(task);
        RaptorTaskManager.getInstance().addTask(task);
        assertTrue("task never ended", ends.ended.await(10, TimeUnit.SECONDS));
        assertEquals("[finished]", ends.events.toString());
        assertEquals(10, ends.result);
        assertEquals(IRaptorTaskStatus.FINISHED, task.getStatus());
    }

    @Test
    public void cancelledTaskStopsAtCheckCanProceed() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final AtomicInteger steps = new AtomicInteger();
        RaptorTask<Void> task = new RaptorTask<Void>("Endless") {
            protected Void doWork() throws TaskException {
                started.countDown();
                // The loop has no exit of its own; only checkCanProceed can end it once cancel is
                // requested.
                while (true) {
                    checkCanProceed();
                    steps.incrementAndGet();
                    Thread.yield();
                }
            }
        };
        Ends ends = new Ends(task);
        RaptorTaskManager.getInstance().addTask(task);
        assertTrue("task never started", started.await(10, TimeUnit.SECONDS));
        // Cancel is requested only after the started latch opened, so it lands while doWork is
        // looping.
        assertTrue(task.requestCancel());
        assertTrue("cancelled task never ended", ends.ended.await(10, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals("[cancelled]", ends.events.toString());
        assertTrue(task.getDescriptor().isCancelled());
        // The count is read, then read again 100 ms later; an unchanged count shows that the loop
        // no longer runs.
        int at = steps.get();
        Thread.sleep(100);
        assertEquals("work went on after cancel", at, steps.get());
    }

    /** As ConnectionFilter's listener tells a cancelled login from a failed one: it hears the work's own failure. */
    @Test
    public void failedTaskReportsTheFailureItsWorkWrapped() throws Exception {
        final IllegalStateException failure = new IllegalStateException("wrong password");
        RaptorTask<Void> task = new RaptorTask<Void>("Login") {
            protected Void doWork() throws TaskException {
                // The failure is wrapped in TaskException; getThrowable in the listener must give
                // back the inner exception itself, which is checked by identity below.
                throw new TaskException(failure);
            }
        };
        Ends ends = new Ends(task);
        RaptorTaskManager.getInstance().addTask(task);
        assertTrue("task never ended", ends.ended.await(10, TimeUnit.SECONDS));
        assertEquals("[failed]", ends.events.toString());
        assertTrue(ends.result == failure);
    }
}
