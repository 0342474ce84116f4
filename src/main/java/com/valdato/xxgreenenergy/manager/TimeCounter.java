/*
 * Runs a countdown through an Android Handler. Message 0 reports the remaining time, subtracts the
 * interval and reposts itself, and once time is at or below zero it queues message 1 for onFinish.
 * Only setTime resets time.
 */
package com.valdato.xxgreenenergy.manager;

import android.os.Handler;
import android.os.Message;

public class TimeCounter {

    private long time=90000;//当前计时值
    private long interval=Long.MAX_VALUE;//步长
    private TimeCountListener listener;

    public static TimeCounter getInstance() {
        // Builds a new counter on each call rather than sharing one.
        return new TimeCounter();
    }

    public TimeCounter setTime(long millisInFuture){
        return setTime(millisInFuture,1000);
    }

    public TimeCounter setTime(long totalTime, long interval){
        this.time=totalTime;
        this.interval=interval;
        return this;
    }

    public TimeCounter setTimeCountListener(TimeCountListener listener){
        this.listener=listener;
        return this;
    }

    /**
     * Clears pending messages so only one chain runs; since time is not reset, a restart after
     * finishing goes straight to onFinish.
     */
    public void startCount(){
        if(handler!=null){
            if(handler.hasMessages(0)) handler.removeMessages(0);
            if(handler.hasMessages(1)) handler.removeMessages(1);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Keeps the remaining time, so a later startCount resumes from it.
     */
    public void stop(){
        if(handler!=null){
            if(handler.hasMessages(0)) handler.removeMessages(0);
            if(handler.hasMessages(1)) handler.removeMessages(1);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, where all callbacks
     * then run.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Counts down: setTime(3000,1000) ticks 3000, 2000, 1000, then finishes.
                    if(time<=0){
                        sendEmptyMessage(1);
                        break;
                    }
                    if(listener!=null) listener.onTick(time);
                    time-=interval;
                    sendEmptyMessageDelayed(0,interval);
                    break;
                case 1:
                    if(listener!=null) listener.onFinish();
                    break;
            }
        }
    };

    public interface TimeCountListener{
        void onTick(long time);
        void onFinish();
    }

    /**
     * The name the count-down screens use for the same listener.
     */
    public interface CountDownListener extends TimeCountListener{
    }
}
