/*
 * Checks the work the app does without a button press. This covers the permission watch that
 * reports lost location, the notice posted when the home goes to the background and the autostart
 * question asked of a boot-started home. It also covers the boot receiver and the Bluetooth
 * receivers. Several tests wait on real time with Thread.sleep so the app's timer threads can
 * tick, then call idle to run what they queued. The app's preferences file is written and read
 * directly to set up and check the autostart choice.
 */
package it.norneza.babyonboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

public class BackgroundJobsTest extends AppHost {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences preferences() {
        // The app's preferences file, opened in mode 0 (private); the autostart choice is kept
        // there as the string "0" or "1" under isAutoStartOnBoot.
        return app().getSharedPreferences("BabyOnBoard", 0);
    }

    @Test
    public void lostLocationIsSignalledOnceByThePermissionWatch() throws Exception {
        // Autostart is saved as 0 and no location permission is granted, so the watch is expected
        // to find the permission missing.
        preferences().edit().putString("isAutoStartOnBoot", "0").commit();
        inBackground();
        MainActivity home = launch().get();
        // Gives the watch's timer thread time to tick; idle then runs what it queued.
        Thread.sleep(3000);
        idle();

        assertEquals(MainActivity.mMainActivityMsgLabel_90, label(home));
        assertEquals(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(300, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
        Notification alert = shadowOf(notifications()).getNotification(999);
        assertEquals("BabyOnBoard - " + MainActivity.mMainActivityMsgLabel_1200, alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.mMainActivityMsgLabel_150, alert.extras.getString(Notification.EXTRA_TEXT));

        // Another wait and tick add no tone, leaving one tone in all, so the lost permission is
        // signalled once.
        Thread.sleep(3000);
        idle();
        assertEquals(1, tones());
    }

    @Test
    public void leavingTheAppInTheBackgroundPostsTheNoticeOnce() {
        ActivityController<MainActivity> controller = launch();
        controller.pause();
        // Pausing while the process is still foreground posts nothing.
        assertEquals(0, shadowOf(notifications()).size());

        controller.resume();
        inBackground();
        controller.pause();
        // Once the process is marked background, the pause posts notice 999 with texts 1300 and
        // 1400.
        Notification notice = shadowOf(notifications()).getNotification(999);
        assertEquals("BabyOnBoard - " + MainActivity.mMainActivityMsgLabel_1300, notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.mMainActivityMsgLabel_1400, notice.extras.getString(Notification.EXTRA_TEXT));

        notifications().cancelAll();
        // The process stays marked background, yet a second resume and pause post nothing, so the
        // notice goes out once.
        controller.resume().pause();
        assertEquals(0, shadowOf(notifications()).size());
    }

    /**
     * A boot-started app: its stop button starts the ask timer, whose next tick asks. The
     * permission watch is then stopped and its queued ticks run, so none of them puts the GPS
     * text back on the label after the answer.
     */
    private MainActivity askAutostart() throws Exception {
        grantLocation();
        // Set before launch so the home starts in its boot-started state, where the start button
        // is disabled.
        MainActivity.flagGlobalAvviataOnBootAppBob = true;
        MainActivity home = launch().get();
        assertFalse(home.findViewById(R.id.idMainHomeAvviaMonitoraggio).isEnabled());
        press(home, 4);
        // Gives the ask timer time for its tick.
        Thread.sleep(1500);
        idle();
        stop(MainActivity.timerSubHomeMainActivity);
        idle();
        assertEquals(MainActivity.mMainActivityMsgLabel_InfoUno_Andr10, dialogText());
        return home;
    }

    @Test
    public void autostartConfermoSavesOneAndEnablesTheHome() throws Exception {
        MainActivity home = askAutostart();
        click(AlertDialog.BUTTON_POSITIVE);
        // join has no time limit; it waits for the top timer thread to end before the saved choice
        // and the home are checked.
        MainActivity.timerTopHomeMainActivity.join();
        assertEquals("1", preferences().getString("isAutoStartOnBoot", null));
        assertTrue(home.findViewById(R.id.idMainHomeAvviaMonitoraggio).isEnabled());
        assertEquals(MainActivity.mMainActivityMsgLabel_200, label(home));
        assertFalse(MainActivity.flagGlobalIsErrorAppBoB);
    }

    @Test
    public void autostartCancelSavesZeroAndDisablesTheHome() throws Exception {
        MainActivity home = askAutostart();
        click(AlertDialog.BUTTON_NEGATIVE);
        MainActivity.timerTopHomeMainActivity.join();
        assertEquals("0", preferences().getString("isAutoStartOnBoot", null));
        assertFalse(home.findViewById(R.id.idMainHomeAvviaMonitoraggio).isEnabled());
        assertEquals(MainActivity.mMainActivityMsgLabel_300, label(home));
    }

    @Test
    public void bootCompletedStartsNothingFromAndroid10On() {
        preferences().edit().putString("isAutoStartOnBoot", "1").commit();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The manifest registers a receiver for BOOT_COMPLETED, so the broadcast is delivered.
        // Even with autostart saved as 1, the test expects no activity to start and the boot flag
        // to stay false.
        assertTrue(shadowOf(app()).hasReceiverForIntent(boot));
        app().sendBroadcast(boot);
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(MainActivity.flagGlobalAvviataOnBootAppBob);
    }

    private static Intent adapterState(int state) {
        // Builds an adapter state broadcast carrying the new state in EXTRA_STATE.
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    @Test
    public void bluetoothChangesSoundOnlyWhileMonitoring() {
        grantLocation();
        MainActivity home = launch().get();
        startMonitoring(home);
        // Five changes are sent but four tones are expected, so one of them is not expected to
        // sound; the vibration recorded is 300 ms.
        Intent[] changes = {adapterState(BluetoothAdapter.STATE_TURNING_ON), adapterState(BluetoothAdapter.STATE_ON),
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED), new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED),
                adapterState(BluetoothAdapter.STATE_OFF)};
        for (Intent change : changes) {
            app().sendBroadcast(change);
        }
        idle();
        assertEquals(4, tones());
        assertEquals(300, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());

        // With flagGlobalAvviaSystemSIAppBoB cleared, a further connect broadcast sounds nothing
        // and the count stays at 4.
        MainActivity.flagGlobalAvviaSystemSIAppBoB = false;
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        assertEquals(4, tones());
    }

    @Test
    public void bluetoothChangeSoundsOnceAfterTheHomeIsResumedAgain() {
        grantLocation();
        ActivityController<MainActivity> controller = launch();
        startMonitoring(controller.get());
        // After a pause and resume, one broadcast must give exactly one tone, not one for each
        // time the home was resumed.
        controller.pause().resume();
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        assertEquals(1, tones());
    }
}
