// Stand-in for the cocos2d-x Lua bridge (native in the engine): prints each call as the Lua game would
// receive it and keeps it in CALLS: "fn <id> <- <value>", "release <id>", "<global> <- <value>".
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("fn " + luaFunctionId + " <- " + value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record(luaFunctionName + " <- " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("release " + luaFunctionId);
    }

    private static int record(String call) {
        System.out.println("[Lua] " + call);
        CALLS.add(call);
        // Always 0 here; the engine passes back the Lua side's result.
        return 0;
    }
}
