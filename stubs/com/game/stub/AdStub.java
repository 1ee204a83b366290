// Stand-in for the ad-tracking SDK the advert module hands on to: records each event and lifecycle call.
package com.game.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdStub {

    /** "event_id=event_value" per tracked event, "resume" / "pause" per lifecycle call. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void track(String eventId, String eventValue) {
        EVENTS.add(eventId + "=" + (eventValue == null ? "" : eventValue));
    }

    public static void onResume() {
        EVENTS.add("resume");
    }

    public static void onPause() {
        EVENTS.add("pause");
    }
}
