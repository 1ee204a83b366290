package com.elvano.bcore.module.stat;

import com.elvano.bcore.base.BCoreLog;

/**
 * The SDK's internal step log: each step with its description, value and the game data at the time.
 */
public class StatsInternal {

    private static final StatsInternal sInstance = new StatsInternal();

    public static StatsInternal getInstance() {
        return sInstance;
    }

    /**
     * Only a debug log line; a null value or data prints as "null".
     */
    public void report(String step, String desc, String value, Object data) {
        BCoreLog.d("stat " + step + " (" + desc + "): " + value + " " + data);
    }
}
