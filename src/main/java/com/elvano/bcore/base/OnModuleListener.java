package com.elvano.bcore.base;

/**
 * A module's answer: result is JSON with code (1 = success), msg and data.
 */
public interface OnModuleListener {
    /**
     * module and method name the call being answered.
     */
    void onModule(String module, String method, String result);
}
