/*
 * A listener whose onResult takes no arguments, so a call carries no data.
 */
package com.elvano.analysis.callback;

public interface OnNetConfigCallback {
    void onResult();
}
