/*
 * Reports elapsed uptime to a listener by re-posting itself on a Handler while started, and keeps
 * a pause-aware timestamp; pause and resume shift the origin so elapsed time carries across
 * pauses.
 */
package com.synerex.showme.painting.utils;

import android.os.Handler;
import android.os.SystemClock;

import com.synerex.showme.painting.interfaces.OnTimerUpdate;

public final class Timer implements Runnable {
    private OnTimerUpdate mTimerUpdateListener;
    private boolean mStarted = false;

    private long mStartTime;
    private long mPauseTime;
    private Handler mCustomHandler;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    private int count;
    private long timeStamp;

    public Timer(OnTimerUpdate timerUpdateListener) {
        mTimerUpdateListener = timerUpdateListener;
        // A no-argument Handler binds to the constructing thread's Looper, so run executes there.
        mCustomHandler = new Handler();
    }

    public void startTimer() {
        mStartTime = SystemClock.uptimeMillis();
        mCustomHandler.postDelayed(this, 1000);
        mStarted = true;
    }

    public void stopTimer() {
        mStarted = false;
        mCustomHandler.removeCallbacks(this);
        mStartTime = 0;
        timeStamp = 0;
        count = 0;
        mTimerUpdateListener.updateTimerMilliseconds(0);
    }

    public void destroyTimer() {
        mStarted = false;
        mTimerUpdateListener = null;
        mCustomHandler = null;
    }


    @Override
    public void run() {
        // Callbacks already queued still arrive after a pause or destroy; this makes them return
        // untouched.
        if (!mStarted) return;
        timeInMilliseconds = SystemClock.uptimeMillis() - mStartTime;
        mTimerUpdateListener.updateTimerMilliseconds(timeInMilliseconds);
        mCustomHandler.postDelayed(this, 0);
    }

    public void pauseTimer() {
        mPauseTime = SystemClock.uptimeMillis();
        mCustomHandler.removeCallbacks(this);
        count++;
        timeStamp += (mPauseTime - mStartTime);
        mStarted = false;
    }

    public long getTimeStamp(){
        // Adds 500 ms per pause since the last stop, e.g. 1000 ms after two pauses.
        return timeStamp + count * 500;
    }

    public void resume() {
        mStarted = true;
        // Example: started at 1000, paused at 4000, resumed at 10000 gives origin 7000, so elapsed
        // continues from 3000.
        mStartTime = (SystemClock.uptimeMillis() - (mPauseTime - mStartTime));
        mCustomHandler.postDelayed(this, 1000);
        timeStamp -= (SystemClock.uptimeMillis() - mStartTime);
    }
}
