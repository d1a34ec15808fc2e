/*
 * Presses each home button and the back key, then checks the dialogs and labels that follow. Start
 * and Stop each show two dialogs in turn, and a positive answer to both changes the monitoring
 * flags. A negative answer on the first dialog leaves the flags as they were. Start needs location
 * permission and Privacy needs an active network; without them each shows a label instead of a
 * dialog.
 */
package it.norneza.babyonboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeButtonsTest extends AppHost {

    @Test
    public void infoShowsTheAndroid10TextAndClosesWithOk() {
        MainActivity home = launch().get();
        press(home, 1);
        assertEquals(MainActivity.mMainActivityMsgLabel_InfoBabyOnBoard_Andr10, dialogText());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void privacyOnlineOpensThePolicyPageWithChiudi() {
        MainActivity home = launch().get();
        press(home, 2);
        assertEquals("BabyOnBoard Privacy Policy", shadowOf(dialog()).getTitle().toString());
        // The dialog's view is a WebView whose last loaded URL is the policy page, and its
        // negative button is labelled Chiudi.
        WebView page = (WebView) shadowOf(dialog()).getView();
        assertEquals("https://www.iubenda.com/privacy-policy/00000000", shadowOf(page).getLastLoadedUrl());
        assertEquals("Chiudi", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void privacyOfflineShowsLabel160AndNoPage() {
        MainActivity home = launch().get();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device offline, so Privacy shows label 160 and opens no
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        press(home, 2);
        assertEquals(MainActivity.mMainActivityMsgLabel_160, label(home));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startAsksTwiceThenMonitors() {
        grantLocation();
        MainActivity home = launch().get();
        press(home, 3);
        assertEquals(MainActivity.mMainActivityMsgLabel_450, dialogText());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.mMainActivityMsgLabel_500, dialogText());
        click(AlertDialog.BUTTON_POSITIVE);
        // After both positives the label shows 270, flagGlobalAvviaSystemSIAppBoB is true and
        // flagGlobalAvviaSystemNOAppBoB is false.
        assertEquals(MainActivity.mMainActivityMsgLabel_270, label(home));
        assertTrue(MainActivity.flagGlobalAvviaSystemSIAppBoB);
        assertFalse(MainActivity.flagGlobalAvviaSystemNOAppBoB);
        assertTrue(MainActivity.flagGlobalMonitorAppBoB);
    }

    @Test
    public void startWithoutLocationShowsLabel90AndNoDialog() {
        MainActivity home = launch().get();
        press(home, 3);
        // Without location permission Start shows label 90 and opens no dialog.
        assertEquals(MainActivity.mMainActivityMsgLabel_90, label(home));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelOnTheFirstStartDialogStartsNothing() {
        grantLocation();
        MainActivity home = launch().get();
        press(home, 3);
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancel on the first dialog shows label 300 and leaves monitoring off.
        assertEquals(MainActivity.mMainActivityMsgLabel_300, label(home));
        assertFalse(MainActivity.flagGlobalAvviaSystemSIAppBoB);
    }

    @Test
    public void stopAsksTwiceThenStopsMonitoring() {
        grantLocation();
        MainActivity home = launch().get();
        startMonitoring(home);
        press(home, 4);
        assertEquals(MainActivity.mMainActivityMsgLabel_600, dialogText());
        click(AlertDialog.BUTTON_POSITIVE);
        // The second Stop dialog joins three texts, 700, 800 and 900, with newlines.
        assertEquals(MainActivity.mMainActivityMsgLabel_700 + "\n" + MainActivity.mMainActivityMsgLabel_800 + "\n"
                + MainActivity.mMainActivityMsgLabel_900, dialogText());
        click(AlertDialog.BUTTON_POSITIVE);
        // Both positives stop monitoring: label 300, with the two flags the reverse of the start
        // test.
        assertEquals(MainActivity.mMainActivityMsgLabel_300, label(home));
        assertFalse(MainActivity.flagGlobalAvviaSystemSIAppBoB);
        assertTrue(MainActivity.flagGlobalAvviaSystemNOAppBoB);
    }

    @Test
    public void cancelOnTheStopDialogKeepsMonitoring() {
        grantLocation();
        MainActivity home = launch().get();
        startMonitoring(home);
        press(home, 4);
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancel puts back the info label and leaves monitoring on.
        assertEquals(MainActivity.mMainInfoBabyOnBoard, label(home));
        assertTrue(MainActivity.flagGlobalAvviaSystemSIAppBoB);
        assertFalse(MainActivity.flagGlobalAvviaSystemNOAppBoB);
    }

    @Test
    public void backAsksFirstNoStaysSiFinishes() {
        MainActivity home = launch().get();
        home.onBackPressed();
        assertEquals(MainActivity.mMainActivityMsgLabel_InfoAlertToBackButton, dialogText());
        // The title shows the app name and the back-button text on two lines.
        assertEquals("BabyOnBoard\n" + MainActivity.mMainActivityMsgLabel_InfoToBackButton, shadowOf(dialog()).getTitle().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        // The negative answer keeps the activity; the positive one, after a second back press,
        // finishes it.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
