/*
 * Stand-in for Play Games' client, which no registry here serves. Sign-in succeeds on this
 * machine: connect() connects at once.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
    boolean connected = false;

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }
}
