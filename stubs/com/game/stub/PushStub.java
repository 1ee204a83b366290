// Stand-in for the push SDK the push module hands on to: records registrations and bound users.
package com.game.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushStub {

    /** "register <package>" and "bind <userId>" per call. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void register(String packageName) {
        CALLS.add("register " + packageName);
    }

    public static void bindUser(String userId) {
        CALLS.add("bind " + userId);
    }
}
