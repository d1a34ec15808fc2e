/*
 * Drives the home screen with single activity readings sent through AppHost.deliver, then checks
 * the label, the shared static flags, the tones and the notification that follow. Each test
 * launches a fresh home, but readings within one test build on one another. A vehicle reading
 * followed by a walking or on-foot one is what the alert path expects, and a new vehicle reading
 * clears the alert flag. The timer and alert tests first grant location and confirm both start
 * dialogs, so monitoring is on.
 */
package it.norneza.babyonboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;

public class ActivityReadingsTest extends AppHost {

    @Test
    public void eachReadingAtItsThresholdShowsItsLabel() throws Exception {
        MainActivity home = launch().get();
        // WALKING and ON_FOOT are sent at 75, STILL at 85 and the others at 90. The next test
        // sends one less (74, 84, 89), so these are the lowest confidences that still change the
        // label.
        deliver(DetectedActivity.WALKING, 75);
        assertEquals("Cammino", label(home));
        deliver(DetectedActivity.ON_FOOT, 75);
        assertEquals("Passeggiata", label(home));
        deliver(DetectedActivity.ON_BICYCLE, 90);
        assertEquals("Bicicletta", label(home));
        deliver(DetectedActivity.STILL, 85);
        assertEquals("Sosta", label(home));
        deliver(DetectedActivity.UNKNOWN, 90);
        assertEquals("Indefinito", label(home));
        deliver(DetectedActivity.TILTING, 90);
        assertEquals("Movimento gravitazionale", label(home));
        deliver(DetectedActivity.RUNNING, 90);
        assertEquals("Corsa", label(home));
        deliver(DetectedActivity.IN_VEHICLE, 90);
        assertEquals("In veicolo", label(home));
    }

    @Test
    public void readingsBelowTheirThresholdChangeNothing() throws Exception {
        MainActivity home = launch().get();
        // Each value is one below its threshold, so the label keeps the text the reset put in and
        // no vehicle reading is recorded.
        deliver(DetectedActivity.IN_VEHICLE, 89);
        deliver(DetectedActivity.WALKING, 74);
        deliver(DetectedActivity.ON_FOOT, 74);
        deliver(DetectedActivity.STILL, 84);
        deliver(DetectedActivity.RUNNING, 89);
        assertEquals("BabyOnBoard", label(home));
        assertFalse(MainActivity.flagGlobalIsGPSAuto);
    }

    @Test
    public void tripEndAlertsOnTheNextTimerTick() throws Exception {
        grantLocation();
        MainActivity home = launch().get();
        startMonitoring(home);
        // The process is marked as background so the alert at the tick also posts a notification,
        // which the foreground case in the last test does not.
        inBackground();
        deliver(DetectedActivity.IN_VEHICLE, 95);
        assertEquals("In veicolo", label(home));
        // After a vehicle reading an on-foot one puts the plain title back on the label, unlike
        // the lone ON_FOOT reading in the first test, which shows Passeggiata.
        deliver(DetectedActivity.ON_FOOT, 80);
        assertEquals("BabyOnBoard", label(home));

        // The wait gives the timer thread time for its next tick; idle then runs on the main
        // looper whatever that tick queued.
        Thread.sleep(1500);
        idle();

        assertEquals(1, tones());
        // The support timer is expected to be running once the alert has started.
        assertTrue(MainActivity.timerSupportHomeMainActivity.isAlive());
        Notification alert = shadowOf(notifications()).getNotification(0);
        assertEquals(MainActivity.mMainActivityMsgLabel_1200, alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.mMainActivityMsgLabel_1100, alert.extras.getString(Notification.EXTRA_BIG_TEXT));
    }

    @Test
    public void walkingWithoutAVehicleGivesNoAlert() throws Exception {
        grantLocation();
        MainActivity home = launch().get();
        startMonitoring(home);
        deliver(DetectedActivity.WALKING, 80);
        assertEquals("Cammino", label(home));
        // Called directly instead of waiting for a tick; with no vehicle reading before the walk
        // it plays no tone and leaves the alert flag false.
        home.startMainSystemAlert();
        assertEquals(0, tones());
        assertFalse(MainActivity.flagGlobalStartMainSystemAlert);
    }

    @Test
    public void theAlertSoundsFiveTimesAndANewTripResetsIt() throws Exception {
        grantLocation();
        MainActivity home = launch().get();
        startMonitoring(home);
        deliver(DetectedActivity.IN_VEHICLE, 95);
        deliver(DetectedActivity.WALKING, 80);
        home.startMainSystemAlert();
        // Each call is expected to add one tone, so the five calls give five tones.
        for (int minute = 1; minute <= 5; minute++) {
            home.startSupportMainSystemAlert();
        }
        assertEquals(5, tones());
        // In the foreground no notification is posted.
        assertNull(shadowOf(notifications()).getNotification(0));

        // A second trip clears the alert flag, so the next walk and alert add one more tone: 5 + 1
        // = 6.
        deliver(DetectedActivity.IN_VEHICLE, 95);
        assertEquals("In veicolo", label(home));
        assertFalse(MainActivity.flagGlobalStartMainSystemAlert);
        deliver(DetectedActivity.WALKING, 80);
        home.startMainSystemAlert();
        assertEquals(6, tones());
    }
}
