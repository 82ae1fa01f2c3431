/*
 * Checks the threading of BackgroundProcessor and of the two event buses in SMNotificationCenter.
 * The first test expects the processor's ready callback, and work posted through its looper, to
 * run on one thread that is not the main thread. The second test expects UI bus events on the main
 * thread and network bus events in posting order on a single worker thread.
 */
package ch.melvelia.core;

import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import ch.melvelia.core.eventBus.SMNotificationCenter;
import ch.melvelia.core.threading.BackgroundProcessor;

import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAndBusTest {

    /**
     * Records the thread each callback ran on; it is a copy-on-write list because callbacks add to
     * it from other threads while the test thread reads it.
     */
    private final List<Thread> threads = new CopyOnWriteArrayList<>();

    @Test
    public void theProcessorIsReadyAndRunsPostedWorkOnItsOwnLooperThread() {
        BackgroundProcessor processor = new BackgroundProcessor() {
            @Override
            public void onProcessorReady() {
                threads.add(Thread.currentThread());
                getLooper().post(() -> threads.add(Thread.currentThread()));
            }
        };

        waitFor("the posted work", () -> threads.size() == 2);
        // getLooper() is compared by identity with the thread that ran onProcessorReady, so the
        // test expects the looper object to be that thread itself.
        assertSame(processor.getLooper(), threads.get(0));
        assertSame(threads.get(0), threads.get(1));
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void theUiBusDeliversOnTheMainThreadAndTheNetworkBusInOrderOnOneWorker() throws Exception {
        List<Object> heard = new CopyOnWriteArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(String event) {
                heard.add(event);
                threads.add(Thread.currentThread());
            }
        };
        SMNotificationCenter.registerOnUIEventBus(subscriber);
        // Posting from a new thread shows that the bus itself moves delivery onto the main thread.
        Thread poster = new Thread(() -> SMNotificationCenter.postOnUIEventBus("ui"));
        poster.start();
        poster.join();
        waitFor("the UI event", () -> heard.size() == 1);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        // unregister reports true because the subscriber was registered above.
        assertTrue(SMNotificationCenter.unregisterOnUIEventBus(subscriber));

        heard.clear();
        threads.clear();
        SMNotificationCenter.registerOnNetworkEventBus(subscriber);
        for (int i = 0; i < 20; i++) {
            SMNotificationCenter.postOnNetworkEventBus("network " + i);
        }
        waitFor("the network events", () -> heard.size() == 20);
        for (int i = 0; i < 20; i++) {
            assertEquals("network " + i, heard.get(i));
            // Each event is compared with the first event's thread, so all 20 must arrive in
            // posting order on the same thread.
            assertSame(threads.get(0), threads.get(i));
        }
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
