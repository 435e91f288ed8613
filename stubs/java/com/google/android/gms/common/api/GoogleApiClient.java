/*
 * Stand-in for Play Games' client, which no registry here serves. Sign-in succeeds on this
 * machine: connect() connects at once.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    final Context context;
    boolean connected = false;

    public GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }
}
