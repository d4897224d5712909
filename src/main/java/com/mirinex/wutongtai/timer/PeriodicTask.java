/*
 * Repeats a Runnable on a Handler's thread, the main thread by default: start posts the first run
 * one interval later and each run reposts itself. The state field gates run, so any leftover
 * callback does nothing unless the task is Running.
 */
package com.mirinex.wutongtai.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 周期性任务
 */
public class PeriodicTask implements Runnable {

    private Handler handler;

    private Runnable task;

    private long interval;

    private TaskState state;

    /**
     * @param interval 间隔
     * @param task     任务
     */
    public PeriodicTask(long interval, Runnable task) {
        this(interval, task, new Handler(Looper.getMainLooper()));
    }

    public PeriodicTask(long interval, Runnable task, Handler handler) {
        if (handler == null || task == null) {
            throw new NullPointerException("handler or task must not be null");
        }
        this.interval = interval;
        this.task = task;
        this.handler = handler;
        this.state = TaskState.Waiting;
    }

    /**
     * 开始
     */
    public void start() {
        // Clears a pending post so a second start does not create two repeating chains.
        handler.removeCallbacks(this);
        state = TaskState.Running;
        handler.postDelayed(this, interval);
    }

    public void stop() {
        state = TaskState.Stopped;
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // If stop is called from inside the task, the repost below still happens, but this check
        // makes that next run return without running the task.
        if (state == TaskState.Waiting || state == TaskState.Paused
                || state == TaskState.Stopped) {
            return;
        }
        task.run();
        // Reposts after the task returns, so the period is interval plus run time: 1000 ms with a
        // 200 ms task fires near 1000, 2200 and 3400 ms.
        handler.postDelayed(this, interval);
    }


    enum TaskState {
        Waiting(0, "待启动"),

        Running(1, "运行中"),

        Paused(-1, "暂停"),

        Stopped(-2, "停止");

        TaskState(int code, String msg) {


        }
    }

}
