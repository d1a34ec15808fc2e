/*
 * Stand-in for Google Play services, the host program on the phone (not its client library).
 * requestActivityUpdates keeps the PendingIntent it is given; sendResult is what Play services
 * does on each detection: it sends the result to the app through that PendingIntent.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class ActivityRecognitionApi {

    private PendingIntent callbackIntent;

    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent) {
        this.callbackIntent = callbackIntent;
    }

    public PendingIntent getCallbackIntent() {
        return callbackIntent;
    }

    public void sendResult(Context context, ActivityRecognitionResult result) throws PendingIntent.CanceledException {
        Intent intent = new Intent();
        result.putInto(intent);
        callbackIntent.send(context, 0, intent);
    }
}
