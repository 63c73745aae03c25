/*
 * Hands out RxJava's shared io Scheduler, meant for blocking work such as network calls.
 */
package com.nd.hy.android.educloud.rx.common;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Rx 线程调度
 */
public class SchedulerFactory {

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }
}
