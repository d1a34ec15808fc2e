/*
 * Stand-in for Google Play services, the host program on the phone (not its client library):
 * a Play services API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
