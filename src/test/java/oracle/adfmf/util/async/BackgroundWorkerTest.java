/*
 * Checks that BackgroundWorker.nQOrRunDirectlyBackground queues tasks to one thread named
 * Background and runs them in order. A task queued from that thread runs inline at once, and the
 * call returns 0. A spurious wake-up of the worker must not rerun a finished task.
 */
package oracle.adfmf.util.async;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BackgroundWorkerTest {

    @Test
    public void runsInOrderOnWorkerAndInlineFromIt() throws Exception {
        // A Vector is used because the worker thread adds to it while the test thread reads it.
        final List log = new Vector();
        final Thread[] worker = new Thread[1];
        final CountDownLatch done = new CountDownLatch(1);
        Backgroundable record = new Backgroundable() {
            public void run(Object[] params) {
                log.add(params[0]);
            }
        };
        BackgroundWorker.nQOrRunDirectlyBackground(record, new Object[] { "1" });
        BackgroundWorker.nQOrRunDirectlyBackground(record, new Object[] { "2" });
        BackgroundWorker.nQOrRunDirectlyBackground(new Backgroundable() {
            public void run(Object[] params) {
                worker[0] = Thread.currentThread();
                log.add("3");
                // The nested call runs before it returns, so "4" is logged before its id 0.
                log.add("inline id " + BackgroundWorker.nQOrRunDirectlyBackground(
                    new Backgroundable() {
                        public void run(Object[] p) {
                            log.add("4");
                        }
                    }, null));
                done.countDown();
            }
        }, null);
        // Waits at most five seconds for the task that records the worker thread.
        done.await(5, TimeUnit.SECONDS);
        assertEquals("Background", worker[0].getName());
        assertEquals(Arrays.asList("1", "2", "3", "4", "inline id 0"), log);

        // a wake-up with an empty queue must not run the last task again
        worker[0].interrupt();
        Thread.sleep(300);
        assertEquals(5, log.size());
    }
}
