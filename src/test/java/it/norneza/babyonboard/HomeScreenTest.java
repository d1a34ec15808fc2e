/*
 * Checks what a plain launch sets up and what closing the home ends. A launch sets the first
 * label, loads the texts and requests location permission. It also connects the API client, whose
 * PendingIntent for activity updates is aimed at ActivityRecognizedService. Destroying the home
 * must end two timer threads.
 */
package it.norneza.babyonboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;

import com.google.android.gms.location.ActivityRecognition;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class HomeScreenTest extends AppHost {

    @Test
    public void launchShowsTheHomeAsksLocationAndRequestsActivityUpdates() {
        MainActivity home = launch().get();

        assertEquals("BabyOnBoard", label(home));
        assertTrue(home.findViewById(R.id.idMainHomeAvviaMonitoraggio).isEnabled());
        assertFalse(MainActivity.flagGlobalIsErrorAppBoB);
        // Every label is loaded, up to the last one.
        assertEquals("In veicolo", MainActivity.mMainActivityMsgLabel_InVeicolo);
        assertTrue(MainActivity.mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App.contains("uso non corretto"));

        // Launch asks for fine location with request code 200.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // Connected because launch's idle ran the connection the client posted.
        assertTrue(MainActivity.mGPSActRSApiClient.isConnected());
        PendingIntent updates = ActivityRecognition.ActivityRecognitionApi.getCallbackIntent();
        assertTrue(shadowOf(updates).isServiceIntent());
        assertEquals(ActivityRecognizedService.class.getName(),
                shadowOf(updates).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void closingTheHomeEndsItsTimers() throws InterruptedException {
        // Runs the home through pause, stop and destroy; each timer then gets up to 1 s to end.
        launch().pause().stop().destroy();
        for (Thread timer : new Thread[] {MainActivity.timerHomeMainActivity, MainActivity.timerSubHomeMainActivity}) {
            timer.join(1000);
            assertFalse(timer.isAlive());
        }
    }
}
