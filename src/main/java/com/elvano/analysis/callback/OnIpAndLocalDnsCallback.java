/*
 * Receives the combined "ip|dns" text that Tools.getIPAndLocalDNS builds.
 */
package com.elvano.analysis.callback;

public interface OnIpAndLocalDnsCallback {
    void onResult(String ipAndLocalDns);
}
