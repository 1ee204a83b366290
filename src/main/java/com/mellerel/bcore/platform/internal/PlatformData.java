/*
 * Singleton holding the one GameParams that login and role calls write and that pay and stats
 * read.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.data.GameParams;

import java.util.HashMap;
import java.util.Map;

public class PlatformData {

    private static final PlatformData sInstance = new PlatformData();

    private final GameParams mGameData = new GameParams();

    public static PlatformData getInstance() {
        return sInstance;
    }

    public GameParams getGameData() {
        return mGameData;
    }

    /**
     * The game data that goes with each internal stat.
     */
    public Object getStatsData() {
        // Builds a new map on each call from the current values. Fields not yet set go in as null;
        // for example, before login osdk_user_id is null.
        Map<String, String> data = new HashMap<String, String>();
        data.put("osdk_user_id", mGameData.getOsdkUserId());
        data.put("server_id", mGameData.getServerId());
        data.put("role_id", mGameData.getRoleId());
        return data;
    }
}
