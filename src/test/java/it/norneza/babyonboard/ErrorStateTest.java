/*
 * Checks the app's error state. A failed Play services connection or critical memory shows the
 * misuse label with its code and disables every child of the home layout. The connection failure
 * also plays the error tone, stops monitoring, disconnects the client and ends two timers, after
 * which readings leave the vehicle flag unset. A failed provider install shows its own code but
 * leaves the home usable.
 */
package it.norneza.babyonboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.media.ToneGenerator;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToneGenerator;

public class ErrorStateTest extends AppHost {

    private static String misuse(String code) {
        // Builds the expected label text: misuse("Code = 54000") gives the misuse label, then " :
        // ", then that code.
        return MainActivity.mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App + " : " + code;
    }

    private static void assertHomeDisabled(MainActivity home) {
        LinearLayout screen = home.findViewById(R.id.idHomeBabyOnBoard);
        for (int i = 0; i < screen.getChildCount(); i++) {
            assertFalse(screen.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void aFailedPlayServicesConnectionStopsEverything() throws Exception {
        grantLocation();
        MainActivity home = launch().get();
        startMonitoring(home);

        home.onConnectionFailed(new ConnectionResult(1));

        assertEquals(misuse("Code = 54000"), label(home));
        assertEquals(ToneGenerator.TONE_SUP_ERROR, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertHomeDisabled(home);
        assertFalse(MainActivity.flagGlobalAvviaSystemSIAppBoB);
        assertFalse(MainActivity.mGPSActRSApiClient.isConnected());
        // Each timer gets up to 5 s to end after the failure and must then be dead.
        for (Thread timer : new Thread[] {MainActivity.timerHomeMainActivity, MainActivity.timerSubHomeMainActivity}) {
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
        // Readings are ignored in the error state.
        deliver(DetectedActivity.IN_VEHICLE, 95);
        assertFalse(MainActivity.flagGlobalIsGPSAuto);
    }

    @Test
    public void onlyCriticalMemoryEntersTheErrorState() {
        MainActivity home = launch().get();
        // RUNNING_LOW leaves the error flag false; only RUNNING_CRITICAL, below, disables the
        // home.
        home.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(MainActivity.flagGlobalIsErrorAppBoB);

        home.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(misuse("Code = 54900"), label(home));
        assertHomeDisabled(home);
    }

    @Test
    public void aFailedProviderInstallLeavesTheHomeEnabledAndStartShows400() throws Exception {
        MainActivity home = launch().get();
        home.smallSetIfErrorOnAppBoB();
        // This code is written "Code 000050", without the "=" the other two codes use.
        assertEquals(MainActivity.mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App + " : Code 000050", label(home));
        assertTrue(home.findViewById(R.id.idMainHomeAvviaMonitoraggio).isEnabled());
        press(home, 3);
        assertEquals(MainActivity.mMainActivityMsgLabel_400, label(home));
    }
}
