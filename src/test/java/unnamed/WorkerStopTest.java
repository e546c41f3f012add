/*
 * Runs an Event worker whose background work spins until it is stopped. The first perform starts
 * the work and a second one stops it. Each latch lets the test wait up to five seconds for one
 * step instead of sleeping.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The run and stop of a background worker (the Event base of ModificationWorker), as its dialog's button does. */
class WorkerStopTest {

    @Test
    void performStartsTheWorkAndASecondPerformStopsIt() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch ended = new CountDownLatch(1);
        Event worker = new Event((ProgressDialog) null) {
            @Override
            public Integer doInBackground() {
                // The base work runs before the start is signalled.
                super.doInBackground();
                started.countDown();
                // The loop ends only once the second perform has set the stop, which releases the
                // ended latch.
                while (!isStopped()) {
                    Thread.onSpinWait();
                }
                ended.countDown();
                return null;
            }
        };

        worker.perform();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        worker.perform();
        assertTrue(ended.await(5, TimeUnit.SECONDS));
    }
}
