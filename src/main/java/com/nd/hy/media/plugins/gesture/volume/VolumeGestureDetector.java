/*
 * Turns a vertical drag on the right third of the player into a volume change. While no volume
 * drag is active, onScroll runs onVolumeChangedStart on each scroll event. Once a scroll passes,
 * isVolumeGesture latches and the volume plugin is shown. Every later scroll of that gesture
 * passes the total vertical offset to setVolume, which adds it to the volume captured when the
 * gesture began. onGestureEnd clears the latch and hides the plugin, so the next gesture must pass
 * the start test again.
 */
package com.nd.hy.media.plugins.gesture.volume;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.listener.IGestureListener;

public class VolumeGestureDetector implements IGestureListener {
	/**
	 * Vertical travel, in pixels, that must be strictly exceeded before a drag counts as a volume
	 * gesture.
	 */
	private static final int GESTURE_MIN_STEP  = 50;

	private IMediaPlayer mediaPlayer;
	private boolean isVolumeGesture = false;

    private Plugin volumePlugin;
    /**
     * STREAM_MUSIC volume read once when the gesture is recognised; setVolume offsets from this
     * snapshot, not from the live volume.
     */
    private int mCurrentVolume;
    private int mAudioMax;
    private AudioManager mAudioManager;

	public VolumeGestureDetector(IMediaPlayer mediaPlayer,Plugin volumePlugin) {
		this.mediaPlayer = mediaPlayer;
        this.volumePlugin = volumePlugin;
        mAudioManager = (AudioManager)mediaPlayer.getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public boolean onSingleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) 
	{
		if(isVolumeGesture)
        {
        	// Measured from e1 rather than taken from distanceY, so it is the whole offset since
        	// e1 and matches the fixed mCurrentVolume base.
        	int scrollY = (int)(e2.getY()-e1.getY());
            setVolume(scrollY);
            return true;
        }
        else
        {
            if(this.onVolumeChangedStart(e1, e2))
        	{
                isVolumeGesture = true;
                // Snapshot and maximum are reread here on each new gesture, so both reflect
                // changes made elsewhere since the last drag.
                mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumePlugin.show();
        		return true;
        	}
        	return false;
        }
	}

	@Override
	public boolean onGestureBegin() {
		return false;
	}

	@Override
	public boolean onGestureEnd() 
	{
		isVolumeGesture = false;
		// Runs on every gesture end, so the plugin is hidden even after gestures that never became
		// volume drags.
		volumePlugin.hide();
        return false;
	}
	
	private boolean onVolumeChangedStart(MotionEvent e1,MotionEvent e2)
	{
		int scrollX = (int)(e2.getX()-e1.getX());
    	int scrollY = (int)(e2.getY()-e1.getY());
    	int aX = Math.abs(scrollX);
        int aY = Math.abs(scrollY);
        // Needs a mostly vertical move (|dy| > |dx|) longer than 50 px that starts past two thirds
        // of the width; e.g. width 900 gives 900*2/3 = 600, so e1.x must exceed 600.
        if(aX<aY && aY>GESTURE_MIN_STEP && Math.abs(e1.getX())>mediaPlayer.getWidth()*2/3)
        {
        	return true;
        }
        return false;
	}

    private void setVolume(int y)
    {
        // A drag over the full player height spans the full range, and an upward drag (negative y)
        // raises the volume. E.g. max 15, height 600, y = -200: -200*-1*15 = 3000, and 3000/600 =
        // 5.0, so a start volume of 7 becomes 12.0.
        float delta = (float) (y * -1 * mAudioMax) / mediaPlayer.getHeight();
        float mVolume = mCurrentVolume + delta;
        Log.v("VolumeGestureDetector", "volumeChanged = "+delta+" value = "+ (float) 100 * mVolume / mAudioMax+" mCurrentVolume = "+mCurrentVolume);
        mediaPlayer.setVolume(mVolume);
    }
}
