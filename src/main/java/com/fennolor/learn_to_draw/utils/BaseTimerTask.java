package com.fennolor.learn_to_draw.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A repeating task on a timer thread. It can be started again after stopTimer, each start
 * scheduling a fresh TimerTask.
 */
public abstract class BaseTimerTask {
    private Timer mTimer;

    public abstract void run();

    public synchronized void startTimer(long delay, long period) {
        stopTimer();
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BaseTimerTask.this.run();
            }
        }, delay, period);
    }

    public synchronized void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
