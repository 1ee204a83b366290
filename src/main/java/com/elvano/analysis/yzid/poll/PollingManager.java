package com.elvano.analysis.yzid.poll;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs polling tasks on a background scheduler, each every interval seconds after its trigger
 * delay, and keeps the time each one last ran.
 */
public class PollingManager {

    private static PollingManager sInstance;

    /**
     * One thread runs every task, so runs never overlap and a slow task delays the others.
     */
    private final ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> mTasks = new ConcurrentHashMap<>();
    private final Map<String, Long> mExecTimes = new ConcurrentHashMap<>();

    public static synchronized PollingManager getInstance() {
        if (sInstance == null) {
            sInstance = new PollingManager();
        }
        return sInstance;
    }

    /**
     * Starts a task under its name, replacing one of the same name; an invalid task is ignored.
     */
    void addTask(String name, PollingTask task) {
        if (!task.validate()) {
            return;
        }
        removeTask(name);
        task.getPollingRunnable().setName(name);
        // First run after trigger seconds, then every interval seconds. For example, trigger 10
        // and interval 60 run at 10 s, 70 s and 130 s. A run that throws stops all later runs.
        mTasks.put(name, mScheduler.scheduleAtFixedRate(task.getTaskRunnable(name),
                task.getTrigger(), task.getInterval(), TimeUnit.SECONDS));
    }

    public void removeTask(String name) {
        ScheduledFuture<?> future = mTasks.remove(name);
        if (future != null) {
            // false lets a running pass finish. The time entry is dropped too, so getLastExecTime
            // returns 0 afterward.
            future.cancel(false);
        }
        mExecTimes.remove(name);
    }

    /**
     * Time in ms the task last ran, 0 if it has not.
     */
    public long getLastExecTime(String name) {
        Long time = mExecTimes.get(name);
        return time == null ? 0 : time;
    }

    public void addExecTask(String name) {
        // Wall-clock time, so changing the device clock shifts it.
        mExecTimes.put(name, System.currentTimeMillis());
    }
}
