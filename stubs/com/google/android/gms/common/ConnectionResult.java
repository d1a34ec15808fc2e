/*
 * Stand-in for Google Play services, the host program on the phone (not its client library):
 * the outcome of a failed connection of GoogleApiClient, handed to OnConnectionFailedListener.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
