/*
 * Receives a yzid string; YZIDManager and YZIDFactory answer their callers through it.
 */
package com.elvano.analysis.yzid.callback;

public interface OnYZIDCallback {
    void callback(String yzid);
}
