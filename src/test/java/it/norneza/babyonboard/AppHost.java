/*
 * Shared base for the Robolectric tests of MainActivity. It puts the activity's static state back
 * before each test and stops its timer threads after it. It also offers helpers that launch the
 * home, press its buttons, answer its dialogs, mark the process as background and feed activity
 * readings. Most helpers end with idle(), so work the app queued on the main looper has run before
 * the caller asserts. The statics and timer fields are shared by every activity instance and every
 * test in the JVM, which is why the reset and the stop run around each test.
 */
package it.norneza.babyonboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Collections;

/** Base of the tests: launches the app in Robolectric, drives its dialogs and sends it readings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /** MainActivity's flags outlive an activity: set them back to their declared values. */
    @Before
    public void resetStatics() {
        // Both labels start as the app's name; tests compare the label to this text as the home's
        // idle state.
        MainActivity.mMainInfoBabyOnBoard = "BabyOnBoard";
        MainActivity.mMainActivityOnGPSActivity = "BabyOnBoard";
        MainActivity.myKeyValueIsAutostartBabyOnBoard = "0";
        MainActivity.isSetSharedPreferenceBabyOnBoard = false;
        MainActivity.flagGlobalIsMyAppBabyOnBoard = true;
        MainActivity.flagGlobalAvviaSystemSIAppBoB = false;
        MainActivity.flagGlobalAvviaSystemNOAppBoB = false;
        MainActivity.countGlobalHomeNotification = 1;
        MainActivity.countGlobalHomeVibrationSound = 1;
        MainActivity.flagGlobalStartMainSystemAlert = false;
        MainActivity.secureFlagGlobalStartMainSystemAlert = 0;
        MainActivity.flagGlobalMonitorAppBoB = false;
        MainActivity.flagGlobalGPSAppBoB = false;
        MainActivity.flagGlobalNotificationsAppBoB = false;
        MainActivity.secureFlagAskOptionPermissionHome = 0;
        MainActivity.secureCheckAskOptionPermissionHome = 0;
        MainActivity.flagGlobalIsForegroud = false;
        MainActivity.flagGlobalIsBackGround = false;
        MainActivity.flagGlobalIsGPSFootOrWalking = false;
        MainActivity.flagGlobalIsGPSAuto = false;
        MainActivity.flagGlobalAvviataOnBootAppBob = false;
        MainActivity.flagGlobalIsErrorAppBoB = false;
        MainActivity.flagGlobalCheckPermissionOnRoutine = false;
        MainActivity.secureFlagGlobalCheckPermissionOnRoutine = 0;
        MainActivity.flagGlobalCheckIsOnBackGroundAppBoB = false;
        MainActivity.secureFlagGlobalCheckIsOnBackGroundAppBoB = 0;
        MainActivity.isMonitoringAppBob = false;
        MainActivity.overAllSwitchAppBob = true;
        MainActivity.overONOFFSwitchAppBob = true;
        // Play services forgets the last request for activity updates.
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(null, 0, null);
    }

    /**
     * setup() takes the activity through create, start and resume. The idle that follows runs the
     * connection the API client posted on connect(), so the client is connected when this returns.
     * The controller is returned so tests can pause, resume or destroy the same activity.
     */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Interrupts the app's timer threads and waits for them to end. */
    @After
    public void stopTimers() throws InterruptedException {
        // The four timer fields are static and may be null when a test never started one. Each
        // live one is interrupted and joined, so none keeps touching the shared statics while the
        // next test runs. join waits with no time limit, so a timer must end when interrupted.
        Thread[] timers = {MainActivity.timerHomeMainActivity, MainActivity.timerSupportHomeMainActivity,
                MainActivity.timerSubHomeMainActivity, MainActivity.timerTopHomeMainActivity};
        for (Thread timer : timers) {
            if (timer != null) {
                stop(timer);
            }
        }
    }

    static void stop(Thread timer) throws InterruptedException {
        timer.interrupt();
        timer.join();
    }

    /**
     * Runs every task already due on the main looper, including work the app's service, timers or
     * receivers posted there.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String label(MainActivity home) {
        return ((TextView) home.findViewById(R.id.labelInfoActivityHome_Main)).getText().toString();
    }

    /** The home's buttons in layout order: 1 Info, 2 Privacy, 3 Start, 4 Stop. */
    static void press(MainActivity home, int button) {
        ((LinearLayout) home.findViewById(R.id.idHomeBabyOnBoard)).getChildAt(button).performClick();
        // A click may post work or show a dialog; idle runs it before the test looks.
        idle();
    }

    static void grantLocation() {
        // Tests that need it grant it before launch. Without it, the start button shows label 90
        // and no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Start button, Confermo on the first dialog, OK on the second. */
    static void startMonitoring(MainActivity home) {
        // Each click acts on the latest dialog, so the order matters: the first positive answers
        // the dialog with text 450, the second the one with text 500.
        press(home, 3);
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /** The app's process is no longer in the foreground. */
    static void inBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The name matches the app's package, the default process name, so a lookup of this
        // process finds the entry. IMPORTANCE_CACHED ranks it below foreground.
        process.processName = "it.norneza.babyonboard";
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // The shadow now reports this single process as the running list.
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
    }

    static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    static int tones() {
        // Counts the tones the shadow ToneGenerator recorded during the test; tests compare it
        // before and after a step to see whether that step sounded.
        return ShadowToneGenerator.getPlayedTones().size();
    }

    static AlertDialog dialog() {
        // Null when no dialog has been shown, as the tests that expect no dialog assert.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of the latest dialog: the text of its own TextView, or its message. */
    static String dialogText() {
        ShadowAlertDialog dialog = shadowOf(dialog());
        if (dialog.getView() instanceof TextView) {
            return ((TextView) dialog.getView()).getText().toString();
        }
        return dialog.getMessage().toString();
    }

    static void click(int whichButton) {
        // Acts on the dialog shown last; the idle lets the button's handler finish, which may show
        // the next dialog.
        dialog().getButton(whichButton).performClick();
        idle();
    }

    /**
     * Sends one reading the way Play services does, through the PendingIntent the app registered,
     * and runs the service that the PendingIntent starts, as its worker thread would.
     */
    static void deliver(int type, int confidence) throws Exception {
        ActivityRecognition.ActivityRecognitionApi.sendResult(RuntimeEnvironment.getApplication(),
                new ActivityRecognitionResult(Collections.singletonList(new DetectedActivity(type, confidence))));
        // The PendingIntent started the service through the application, so the next started
        // service is that intent. buildService creates the service, and onHandleIntent is called
        // directly on the test thread, so the reading is handled before deliver returns.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ActivityRecognizedService.class, started).create().get().onHandleIntent(started);
        // Runs what handling the reading queued on the main looper, so the label can be read right
        // after.
        idle();
    }
}
