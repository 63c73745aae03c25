/*
 * Routes touch events through an Android GestureDetector and fans the resulting gestures out to
 * registered IGestureListener objects. onTouchEvent signals gesture begin on a down event and
 * gesture end on up or cancel, then lets the detector raise taps and scrolls. During a scroll one
 * listener is picked and held in currentGestureListener, which onGestureEnd clears. Begin, end and
 * scroll callbacks are skipped in portrait unless the configuration enables gestures there; taps
 * are not checked against orientation.
 */
package com.nd.hy.media;

import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nd.hy.media.core.listener.IGestureListener;

import java.util.ArrayList;
import java.util.List;

public class MediaGestureDetector {

    private MediaPlayerConfiguration mediaPlayerConfiguration;

    /**
     * Kept in registration order, which decides who gets a single tap or a scroll first.
     */
    private List<IGestureListener> gestureListenerList = new ArrayList<>();

    private Context context;

    /**
     * Listener that claimed the current scroll; null means none holds it yet.
     */
    private IGestureListener currentGestureListener;

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {


        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            for (IGestureListener listener : gestureListenerList) {
                // Stops at the first listener returning true, so later listeners never see a
                // handled tap.
                if (listener.onSingleTap(event)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            for (IGestureListener listener : gestureListenerList) {
                // Every listener hears a double tap whatever it returns, and the detector is told
                // it was not consumed.
                listener.onDoubleTap(event);
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes onTouchEvent report the down event as handled, so the view
            // keeps receiving the rest of the gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }


        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            for (IGestureListener listener : gestureListenerList) {
                if(currentGestureListener ==null) {
                    // the first listener that consumes the scroll keeps it until the gesture ends
                    if(onGestureScroll(listener, e1, e2, distanceX, distanceY))
                    {
                        currentGestureListener = listener;
                        break;
                    }
                }else
                {
                    // Once a listener holds the scroll, only it gets later scroll steps and its
                    // return value is ignored.
                    onGestureScroll(currentGestureListener,e1, e2, distanceX, distanceY);
                    break;
                }
            }
            return false;
        }

    };


    private GestureDetector gestureDetector;


    public MediaGestureDetector(Context context, MediaPlayerConfiguration mediaPlayerConfiguration) {
        gestureDetector = new GestureDetector(context, mGestureListener);
        this.mediaPlayerConfiguration = mediaPlayerConfiguration;
        this.context = context;
    }


    public void addGestureListener(IGestureListener gestureListener) {
        if (gestureListener == null) {
            return;
        }
        // A null or already registered listener is ignored, so each listener gets each event once.
        if (!gestureListenerList.contains(gestureListener)) {
            gestureListenerList.add(gestureListener);
        }
    }


    public void removeGestureListener(IGestureListener gestureListener) {
        if (gestureListener == null) {
            return;
        }

        gestureListenerList.remove(gestureListener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only exact ACTION_UP, ACTION_CANCEL and ACTION_DOWN are matched, before the detector
        // sees the event. Pointer actions reach only the detector.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            onGestureEnd();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onGestureStart();
        }
        return gestureDetector.onTouchEvent(event);
    }


    public void onGestureEnd() {

        // In portrait with portrait gestures disabled, listeners get no end event and the held
        // scroll listener stays set.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                !mediaPlayerConfiguration.isEnabledGestureOnPortrait()) {
            return;
        }
        for (IGestureListener listener : gestureListenerList) {
            listener.onGestureEnd();
            // Clearing lets the next gesture pick its scroll listener anew.
            currentGestureListener = null;
        }


    }

    public void onGestureStart() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                !mediaPlayerConfiguration.isEnabledGestureOnPortrait()) {
            return;
        }
        for (IGestureListener listener : gestureListenerList) {
            listener.onGestureBegin();
        }


    }

    public boolean onGestureScroll(IGestureListener listener, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                !mediaPlayerConfiguration.isEnabledGestureOnPortrait()) {
            // A false result means no listener claims the scroll, so onScroll keeps offering it to
            // the remaining listeners.
            return false;
        }
        return  listener.onScroll(e1, e2, distanceX, distanceY);
    }

}
