/*
 * Drives TimerView on Robolectric's main looper, moving fake time forward with idleFor and
 * counting timeout listener calls. The tests check the hh:mm:ss text, the state moving from
 * RUNNING to TIMEOUT, a single firing even after more time passes, that pausing freezes the
 * remaining seconds, and that a start at or below zero fires at once.
 */
package com.nd.up91.module.exercise.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The exam countdown: it ends the paper (fires the timeout listener once) when time runs out, not while paused. */
@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {

    /**
     * Counts how often the timeout listener fires.
     */
    private final AtomicInteger timeouts = new AtomicInteger();

    private TimerView newTimer() {
        TimerView timer = new TimerView(RuntimeEnvironment.getApplication());
        timer.setTimeoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeouts.incrementAndGet();
            }
        });
        return timer;
    }

    private static void elapse(int seconds) {
        // Advances the main looper's clock and runs the ticks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countdownEndsThePaperWhenTimeRunsOut() {
        TimerView timer = newTimer();
        timer.startTimer(2);
        // A 2-second start shows "00:00:02" before any time passes.
        assertEquals("00:00:02", timer.getText().toString());
        elapse(1);
        assertEquals(0, timeouts.get());
        assertEquals(TimerView.TimerState.RUNNING, timer.getStatus());
        elapse(1);
        assertEquals(1, timeouts.get());
        assertEquals(TimerView.TimerState.TIMEOUT, timer.getStatus());
        assertEquals("00:00:00", timer.getText().toString());
        // Five more seconds after the timeout leave the count at 1.
        elapse(5);
        assertEquals(1, timeouts.get());
    }

    @Test
    public void pausedTimerKeepsItsTimeAndResumes() {
        TimerView timer = newTimer();
        timer.startTimer(2);
        timer.pauseTimer();
        elapse(10);
        assertEquals(0, timeouts.get());
        // Paused right after a 2-second start, the timer holds 1 remaining second even after 10 s
        // pass.
        assertEquals(1, timer.getRemainSecond());
        // The no-argument start continues from the remaining time, so 2 s is enough to reach the
        // timeout.
        timer.startTimer();
        elapse(2);
        assertEquals(1, timeouts.get());
    }

    @Test
    public void noTimeLeftEndsThePaperAtOnce() {
        // A negative start fires the listener without any time passing.
        newTimer().startTimer(-5);
        assertEquals(1, timeouts.get());
    }
}
