/*
 * Pairs a named PollingRunnable with an interval in seconds and a trigger value. getTaskRunnable
 * returns a wrapper that asks PollingManager when this name last ran. It proceeds only when enough
 * whole seconds have passed, recording the run before calling the runnable. validate accepts only
 * a task with a runnable and a positive interval.
 */
package com.elvano.analysis.yzid.poll;

class PollingTask {
    private String name;
    private long trigger;
    private long interval;
    private PollingRunnable runnable;
    /**
     * A float divisor keeps the fraction of a second so that ceil can round it up.
     */
    private static final float ONE_SECOND = 1000f;

    public PollingTask(String name, long interval, PollingRunnable runnable) {
        this(name, 0, interval, runnable);
    }

    PollingTask(String name, long trigger, long interval, PollingRunnable runnable) {
        this.name = name;
        this.trigger = trigger;
        this.interval = interval;
        this.runnable = runnable;
    }

    long getTrigger() {
        return trigger;
    }

    long getInterval() {
        return interval;
    }

    PollingRunnable getPollingRunnable() {
        return runnable;
    }

    Runnable getTaskRunnable(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                PollingManager manager = PollingManager.getInstance();
                long pastTime = manager.getLastExecTime(PollingTask.this.name);
                // Example: 2,500 ms since the last run gives ceil(2.5) = 3 seconds, so an interval
                // of 3 passes.
                double timeInterval = Math.ceil((System.currentTimeMillis() - pastTime) / ONE_SECOND);
                if (timeInterval >= interval && runnable != null) {
                    // The run is recorded before it starts, so the next interval counts from the
                    // start of this run.
                    manager.addExecTask(PollingTask.this.name);
                    runnable.run();
                }

            }
        };
    }

    boolean validate() {
        return runnable != null && interval > 0;
    }

    @Override
    public String toString() {
        return "PollingTask{" +
                "trigger=" + trigger +
                ", interval=" + interval +
                ", name='" + name + '\'' +
                ", runnable=" + runnable +
                '}';
    }
}
