/*
 * Tests AutoRefresher by counting runs of its task. The period is 60000 ms, so within the 300 ms
 * wait only the run made at once on resume can happen; any higher count means an extra timer or
 * run.
 */
package plugin.maddict;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AutoRefresherTest {
    private final AtomicInteger runs = new AtomicInteger();
    private final AutoRefresher refresher = new AutoRefresher(new Runnable() {
        @Override
        public void run() {
            runs.incrementAndGet();
        }
    }, 60000);

    private int runsAfterAWhile() throws InterruptedException {
        // 300 ms is long enough for the immediate run yet far short of the 60000 ms period.
        Thread.sleep(300);
        return runs.get();
    }

    @Test
    public void resumeRunsAtOnceAndStartsOneTimer() throws Exception {
        refresher.resume();
        // A second resume while already running must neither run again nor start a second timer.
        refresher.resume();
        assertEquals(1, runsAfterAWhile());
        refresher.cancel();
    }

    @Test
    public void resumeAfterPauseRunsAgainButNotAfterCancel() throws Exception {
        refresher.resume();
        assertEquals(1, runsAfterAWhile());
        refresher.pause();
        refresher.resume();
        assertEquals(2, runsAfterAWhile());
        refresher.cancel();
        // After cancel, resume must no longer run the task, so the count stays at 2.
        refresher.resume();
        assertEquals(2, runsAfterAWhile());
    }
}
