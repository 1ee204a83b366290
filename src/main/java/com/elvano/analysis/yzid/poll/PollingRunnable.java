/*
 * Base for polled work that caps how many times it runs. Each run calls execute until count
 * reaches maxCount. After that, it removes the task from PollingManager by name and calls
 * maxCountOver. A maxCount of 0 means no cap, and stop and restore toggle whether run does
 * anything.
 */
package com.elvano.analysis.yzid.poll;

public abstract class PollingRunnable implements Runnable {
    private int count = 0;
    private int maxCount = 5;
    private String name = "";

    private boolean isAlive = true;

    void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    void setName(String name) {
        this.name = name;
    }

    void stop() {
        isAlive = false;
    }

    void restore() {
        isAlive = true;
    }

    @Override
    public void run() {
        if (!isAlive)
            return;

        if (maxCount == 0) {
            execute();
        } else {
            // With the default of 5, runs 1 through 5 execute. The sixth run removes the task
            // instead, and restore does not reset count.
            if (count < maxCount) {
                execute();
                count++;
            } else {
                PollingManager.getInstance().removeTask(name);
                maxCountOver();
            }
        }

    }

    public abstract void execute();

    public abstract void maxCountOver();
}
