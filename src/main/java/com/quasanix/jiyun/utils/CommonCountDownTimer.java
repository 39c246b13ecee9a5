/*
 * Wraps Android's CountDownTimer and forwards each tick and the final finish to a Callback, so
 * callers avoid subclassing. Start and cancel it through the inherited start and cancel.
 */
package com.quasanix.jiyun.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，把每次计时和结束交给Callback
 */
public class CommonCountDownTimer extends CountDownTimer {

    /**
     * Must not be null: it is used without a check on the first tick.
     */
    private final Callback mCallback;

    /**
     * For example, millisInFuture 60000 with interval 1000 gives roughly one onTick per second for
     * a minute, then onFinish.
     */
    public CommonCountDownTimer(long millisInFuture, long countDownInterval, Callback callback) {
        super(millisInFuture, countDownInterval);
        mCallback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCallback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mCallback.onFinish();
    }

    public interface Callback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
