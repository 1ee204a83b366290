package com.mellerel.openapi;

/**
 * Receives every module answer: result is JSON with code (1 = success), msg and data.
 */
public interface OnMelleRelListener {
    /**
     * moduleName and funcName name the call this result answers.
     */
    void onMelleRel(String moduleName, String funcName, String result);
}
