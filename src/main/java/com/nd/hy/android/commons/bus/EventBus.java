/*
 * Keeps a static registry of receivers per event name, guarded by LOCK, plus a table of sticky
 * event data and a table of receivers made for annotated host methods. Posting copies the receiver
 * list under the lock and hands each receiver to deliver. On the main thread deliver runs the
 * receiver at once; on any other thread it posts it to a main-looper Handler. dispatch then checks
 * that the receiver is still registered for that name before calling it. Registering replays
 * stored sticky data, always through the Handler, and annotated hosts get one MethodReceiver per
 * marked method, added through the same path and removed together.
 */
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.bus.inner.bus.ReceiveEventsAnn;
import com.nd.hy.android.commons.util.Ln;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局事件总线：事件按名字投递给注册的{@link EventReceiver}和宿主中标注{@link ReceiveEvents}的方法。
 * 投递在主线程进行；粘性事件会保留，之后注册的接收者在主线程的下一轮收到它，
 * 这时同一轮里启动的接收者（如界面回来时它的Fragment）也已注册，收得到它引发的事件。
 */
public final class EventBus {

    private static final Object LOCK = new Object();
    /** 事件名 -> 接收者 */
    private static final Map<String, List<EventReceiver>> sReceivers = new HashMap<String, List<EventReceiver>>();
    /** 宿主 -> 为其@ReceiveEvents方法生成的接收者 */
    private static final Map<Object, List<EventReceiver>> sAnnotated = new IdentityHashMap<Object, List<EventReceiver>>();
    /** 事件名 -> 最近一次粘性事件的数据 */
    private static final Map<String, Object> sSticky = new HashMap<String, Object>();

    /**
     * Created lazily in deliver, under LOCK, the first time a delivery has to be queued.
     */
    private static Handler sMainHandler;

    private EventBus() {
    }

    public static void postEvent(String name) {
        postEvent(name, null);
    }

    public static void postEvent(String name, Object data) {
        List<EventReceiver> targets;
        synchronized (LOCK) {
            List<EventReceiver> list = sReceivers.get(name);
            // The list is copied so receivers run without LOCK held and may register or unregister
            // during delivery without disturbing this loop.
            targets = list == null ? null : new ArrayList<EventReceiver>(list);
        }
        if (targets != null) {
            for (EventReceiver receiver : targets) {
                deliver(receiver, name, data, false);
            }
        }
    }

    public static void postEventSticky(String name) {
        postEventSticky(name, null);
    }

    /**
     * 投递事件并保留：之后注册该事件名的接收者也会收到，直到{@link #clearStickyEvents(String)}
     */
    public static void postEventSticky(String name, Object data) {
        synchronized (LOCK) {
            // Replaces any earlier sticky data for the name; receivers already registered still
            // get this post through postEvent.
            sSticky.put(name, data);
        }
        postEvent(name, data);
    }

    public static void clearStickyEvents(String name) {
        synchronized (LOCK) {
            sSticky.remove(name);
        }
    }

    public static void registerReceiver(EventReceiver receiver, String... names) {
        if (receiver == null || names == null) {
            return;
        }
        // Sticky data is gathered under the lock but delivered after it, so receiver code never
        // runs while LOCK is held.
        List<String> stickyNames = new ArrayList<String>();
        List<Object> stickyData = new ArrayList<Object>();
        synchronized (LOCK) {
            for (String name : names) {
                List<EventReceiver> list = sReceivers.get(name);
                if (list == null) {
                    list = new ArrayList<EventReceiver>();
                    sReceivers.put(name, list);
                }
                // Registering the same receiver twice for one name keeps a single entry, so it is
                // not called twice per post.
                if (!list.contains(receiver)) {
                    list.add(receiver);
                }
                if (sSticky.containsKey(name)) {
                    stickyNames.add(name);
                    stickyData.add(sSticky.get(name));
                }
            }
        }
        for (int i = 0; i < stickyNames.size(); i++) {
            // queued=true forces a post to the main Handler even on the main thread, so the sticky
            // replay arrives on a later loop turn, never inside this call.
            deliver(receiver, stickyNames.get(i), stickyData.get(i), true);
        }
    }

    public static void unregisterReceiver(EventReceiver receiver) {
        synchronized (LOCK) {
            for (List<EventReceiver> list : sReceivers.values()) {
                // Removes the receiver from every name; lists left empty stay in the map.
                list.remove(receiver);
            }
        }
    }

    /**
     * 注册宿主（含父类）中所有标注{@link ReceiveEvents}的方法；重复注册无效
     */
    public static void registerAnnotatedReceiver(Object host) {
        if (host == null) {
            return;
        }
        List<EventReceiver> receivers = new ArrayList<EventReceiver>();
        List<String[]> names = new ArrayList<String[]>();
        synchronized (LOCK) {
            if (sAnnotated.containsKey(host)) {
                return;
            }
            // Walks from the concrete class up to, but not including, Object, so marked methods
            // declared in superclasses are found too.
            for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    ReceiveEvents ann = method.getAnnotation(ReceiveEvents.class);
                    if (ann == null) {
                        continue;
                    }
                    String[] eventNames = new ReceiveEventsAnn(ann).names;
                    if (eventNames.length == 0) {
                        continue;
                    }
                    // Needed so that private or package-private handler methods can be invoked by
                    // MethodReceiver.
                    method.setAccessible(true);
                    receivers.add(new MethodReceiver(host, method));
                    names.add(eventNames);
                }
            }
            // The host is recorded even when no method qualifies, so a later call for it still
            // returns early.
            sAnnotated.put(host, receivers);
        }
        for (int i = 0; i < receivers.size(); i++) {
            // Done outside LOCK; each registration may queue sticky deliveries for its names.
            registerReceiver(receivers.get(i), names.get(i));
        }
    }

    public static void unregisterAnnotatedReceiver(Object host) {
        List<EventReceiver> receivers;
        synchronized (LOCK) {
            // remove both forgets the host and yields its receivers, so the host can be registered
            // again afterwards.
            receivers = sAnnotated.remove(host);
        }
        if (receivers != null) {
            for (EventReceiver receiver : receivers) {
                unregisterReceiver(receiver);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final EventReceiver receiver, final String name, final Object data, boolean queued) {
        // Example: a non-sticky post from the main thread calls the receiver before postEvent
        // returns. The same post from a worker thread returns at once, and the receiver runs later
        // on the main thread.
        if (!queued && Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(receiver, name, data);
            return;
        }
        synchronized (LOCK) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(receiver, name, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void dispatch(EventReceiver receiver, String name, Object data) {
        // Checked when the delivery runs rather than when it was posted. A receiver unregistered
        // by an earlier receiver in the same post is also skipped.
        if (!isRegistered(receiver, name)) {
            // unregistered after the event was queued
            return;
        }
        try {
            receiver.onEvent(name, data);
        } catch (ClassCastException e) {
            Ln.e(e, "event " + name + ": data of unexpected type");
        }
    }

    private static boolean isRegistered(EventReceiver receiver, String name) {
        synchronized (LOCK) {
            List<EventReceiver> list = sReceivers.get(name);
            return list != null && list.contains(receiver);
        }
    }

    /** 把事件转交给宿主的@ReceiveEvents方法：无参、(数据)或(事件名, 数据) */
    private static final class MethodReceiver implements EventReceiver<Object> {
        private final Object host;
        private final Method method;

        MethodReceiver(Object host, Method method) {
            this.host = host;
            this.method = method;
        }

        @Override
        public void onEvent(String name, Object data) {
            try {
                // Chooses the call shape by parameter count: 0 gets nothing, 1 gets the data, and
                // 2 or more get the name and then the data. A method with three parameters
                // therefore fails with IllegalArgumentException and is only logged.
                switch (method.getParameterTypes().length) {
                    case 0:
                        method.invoke(host);
                        break;
                    case 1:
                        method.invoke(host, data);
                        break;
                    default:
                        method.invoke(host, name, data);
                        break;
                }
            } catch (IllegalAccessException e) {
                Ln.e(e, "event " + name);
            } catch (IllegalArgumentException e) {
                Ln.e(e, "event " + name + " does not fit " + method);
            } catch (InvocationTargetException e) {
                // Exceptions thrown by the handler method are unwrapped and rethrown on the
                // delivering thread, as a direct call would throw them. The access and argument
                // failures above are only logged.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
