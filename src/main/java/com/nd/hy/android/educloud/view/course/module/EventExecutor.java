/*
 * Turns the exercise module's paper-finished local broadcast into an EventBus event.
 * registerBroadcast must be called with a context before any broadcast is heard, and
 * unregisterBroadcast detaches the same receiver. Because the enum has a single instance, one
 * registration serves the whole app. When the finish intent arrives, its extras are converted into
 * an ExerciseCallbackEvent and posted sticky under the tag studyExerciseCallback.
 */
package com.nd.hy.android.educloud.view.course.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.up91.module.exercise.base.ReceiverKey;

/**
 * <pre>
 *    核心功能 : 页面独有的事件执行器,负责响应页面内部的事件,并加工成主事件反馈给上层
 * </pre>
 */
public enum EventExecutor {
    INSTANCE;

    /**
     * Set only by registerBroadcast; while it is null, unregisterBroadcast does nothing.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * 注册广播
     */
    public void registerBroadcast(Context context) {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.registerReceiver(
                    mReceiver,
                    new IntentFilter(ReceiverKey.ACTION_PAPER_FINISH));
        }
    }

    /**
     * 注销广播
     */
    public void unregisterBroadcast() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ReceiverKey.ACTION_PAPER_FINISH.equals(action)) {
                actionSerialExerciseCallback(intent.getExtras());
            }
        }
    };

    /**
     * 触发事件
     */
    private void actionSerialExerciseCallback(Bundle bundle) {
        // Intents without extras are dropped, since the event is built entirely from the extras
        // Bundle.
        if (bundle == null) {
            return;
        }
        EventBus.postEventSticky("studyExerciseCallback", ExerciseCallbackEvent.generateEventFromBundle(bundle));
    }

}
