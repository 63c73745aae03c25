/*
 * Exercises EventBus's static registry: receivers keyed by event names, sticky events kept for
 * later registrations, delivery from other threads onto the main looper, and @ReceiveEvents
 * methods found on a plain object. Because the bus is static, tearDown removes the shared receiver
 * and the sticky event so one test's state does not reach the next.
 */
package com.nd.hy.android.commons.bus;

import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final List<String> got = new ArrayList<>();

    /**
     * Records each delivery as name=data, so the order and payloads can be compared as one list
     * string.
     */
    private final EventReceiver<Object> receiver = new EventReceiver<Object>() {
        @Override
        public void onEvent(String name, Object data) {
            got.add(name + "=" + data);
        }
    };

    @After
    public void tearDown() {
        EventBus.unregisterReceiver(receiver);
        EventBus.clearStickyEvents("sticky");
    }

    @Test
    public void deliversByNameAndStopsAfterUnregister() {
        EventBus.registerReceiver(receiver, "a", "b");
        EventBus.postEvent("a", 1);
        // No receiver is registered for other, so nothing is recorded; b posted with no data
        // arrives as null.
        EventBus.postEvent("other", 2);
        EventBus.postEvent("b");
        EventBus.unregisterReceiver(receiver);
        EventBus.postEvent("a", 3);

        // Checked without idling the looper: posts made on the main thread reach receivers at
        // once.
        assertEquals("[a=1, b=null]", got.toString());
    }

    @Test
    public void stickyEventReachesLaterReceiversUntilCleared() {
        EventBus.postEventSticky("sticky", "x");
        EventBus.registerReceiver(receiver, "sticky");
        // handed over on the main thread's next pass, not inside the registration
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[sticky=x]", got.toString());

        EventBus.unregisterReceiver(receiver);
        EventBus.clearStickyEvents("sticky");
        // With the sticky event cleared, a fresh registration gets nothing, so the count stays at
        // 1.
        EventBus.registerReceiver(receiver, "sticky");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void eventFromBackgroundThreadArrivesOnMainThread() throws Exception {
        final List<Boolean> onMain = new ArrayList<>();
        EventReceiver<Object> threadReceiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        EventBus.registerReceiver(threadReceiver, "bg");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("bg", 1);
            }
        });
        thread.start();
        // join ensures the background post has happened before idle runs what it put on the main
        // looper.
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.unregisterReceiver(threadReceiver);

        assertEquals("[true]", onMain.toString());
    }

    @Test
    public void annotatedMethodsReceiveNameAndDataUntilUnregistered() {
        Host host = new Host();
        EventBus.postEventSticky("sticky", "s");
        EventBus.registerAnnotatedReceiver(host);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.postEvent("plain", 5);
        EventBus.postEvent("pair", "d");
        EventBus.unregisterAnnotatedReceiver(host);
        EventBus.postEvent("plain", 6);

        // none came from the sticky event on registration; 6 is missing because it was posted
        // after unregistering.
        assertEquals("[none, data:5, pair:d]", host.log.toString());
    }

    /**
     * Handler methods may be private and take no parameter, the data alone, or both name and data.
     */
    static class Host {
        final List<String> log = new ArrayList<>();

        @ReceiveEvents(name = "sticky")
        private void none() {
            log.add("none");
        }

        @ReceiveEvents(name = {"plain"})
        private void data(Integer value) {
            log.add("data:" + value);
        }

        @ReceiveEvents(name = "pair")
        private void pair(String name, Object data) {
            log.add(name + ":" + data);
        }
    }
}
