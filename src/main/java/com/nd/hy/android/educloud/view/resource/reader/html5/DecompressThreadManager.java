/*
 * Runs at most one decompression thread per file path and passes each result to every listener
 * that asked for that path. addTask either starts a new DecompressThread or, when the path is
 * already registered, adds the listener to that path's list. The thread reports back through
 * onComplete or onError. These hop to the main thread, drop the path from both maps and notify the
 * listeners still reachable. Listeners are held through weak references, so a task does not keep a
 * collected listener alive.
 */
package com.nd.hy.android.educloud.view.resource.reader.html5;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DecompressThreadManager implements DecompressThread.OnDecompressThreadCallback {

    private static DecompressThreadManager mInstance;
    /**
     * Keyed by file path. A key's presence is what exists() tests, so a path counts as busy from
     * addTask until its callback has run on the main thread.
     */
    private static Map<String, DecompressThread> mDecompressionTask;
    private static Map<String, List<WeakReference<DecompressListener>>> mDecompressionListener;
    public static final String FLAG_OK = "ok";

    public static DecompressThreadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DecompressThreadManager();
            mDecompressionTask = new ConcurrentHashMap<>();
            mDecompressionListener = new ConcurrentHashMap<>();
        }
        return mInstance;
    }

    public boolean exists(String filePath) {
        return mDecompressionTask.containsKey(filePath);
    }

    /**
     * The entry and its listener list are stored before start(), so the thread's callback finds
     * them unless cleanTask clears them first.
     */
    public void addTask(String filePath, DecompressListener listener) {
        if (!exists(filePath)) {
            DecompressThread dt = new DecompressThread(filePath, this);
            mDecompressionTask.put(filePath, dt);

            List<WeakReference<DecompressListener>> listeners = new ArrayList<>();
            listeners.add(new WeakReference<>(listener));

            mDecompressionListener.put(filePath, listeners);

            dt.start();
        } else {
            mDecompressionListener.get(filePath).add(new WeakReference<>(listener));
        }
    }

    /**
     * 清空Map，不清空线程
     */
    public void cleanTask() {
        // A thread still running after this finds no listener list in its callback and returns
        // without notifying anyone. A later addTask for the same path starts a second thread.
        mDecompressionTask.clear();
        mDecompressionListener.clear();
    }

    @Override
    public void onComplete(final String filePath, final String destDir) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                mDecompressionTask.remove(filePath);
                // A null list means cleanTask ran since addTask, so nobody is notified.
                List<WeakReference<DecompressListener>> weakReferences = (List) mDecompressionListener.get(filePath);
                if (weakReferences == null) {
                    return;
                }

                for (WeakReference<DecompressListener> weakReference : weakReferences) {
                    // The referent may have been collected since the listener registered, so get()
                    // is checked before the call.
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().onComplete(destDir);
                    }
                }
                mDecompressionListener.remove(filePath);
            }
        });
    }

    @Override
    public void onError(final String path, final Exception ex) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> weakReferences = (List) mDecompressionListener.get(path);
                if (weakReferences == null) {
                    return;
                }

                for (WeakReference<DecompressListener> weakReference : weakReferences) {
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().onError(ex);
                    }
                }
                mDecompressionListener.remove(path);
            }
        });
    }

}
