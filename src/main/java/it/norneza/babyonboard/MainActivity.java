/*
 * Drives the home screen of a monitoring app, and its state is shared with other classes through
 * public static fields. onCreate loads the localized labels and connects an activity-recognition
 * client; once connected, that client sends updates to ActivityRecognizedService through a
 * PendingIntent, and text broadcast back from the service lands in one status TextView. Four
 * polling threads sleep, then post work to the UI thread. They start the alert (notification, tone
 * and vibration) and repeat it each minute, track permissions and the monitoring state, and show a
 * one-time autostart dialog. The start and stop buttons each open a chain of confirmation dialogs
 * that ends in a setter that flips the shared start and stop flags, and the timers react to those
 * flags on their next tick. Any caught failure goes through initializeGlobalFlagsAndVar, which
 * sounds an alarm, stops the timers, the service and the client, and turns every switch off.
 */
package it.norneza.babyonboard;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.security.ProviderInstaller;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The activity is its own GoogleApiClient connection listener and failure listener, receives
 * permission results, and gets onTrimMemory through ComponentCallbacks2.
 */
public class MainActivity extends AppCompatActivity implements
                GoogleApiClient.ConnectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener,
                ActivityCompat.OnRequestPermissionsResultCallback,
               ComponentCallbacks2 {

    private static final int REQUEST_LOCATION = 2;

    /**
     * When true, onCreate installs StrictMode policies. These log disk and network access on the
     * main thread, and they kill the process when a SQLite or closeable object is leaked.
     */
    private boolean DEVELOPER_MODE = false;

    public static final String myPackageBabyOnBoard = "it.norneza.babyonboard";
    /**
     * The SharedPreferences file name, opened in private mode in onResume.
     */
    public static final String myPREFERENCESBabyOnBoard = "BabyOnBoard"; // Default SharedPreferences on BabyOnBoard.
    /**
     * This key holds "1" after the autostart dialog is confirmed and "0" after it is cancelled;
     * onResume reads it back into myKeyValueIsAutostartBabyOnBoard.
     */
    public static final String myKeyIsAutostartBabyOnBoard = "isAutoStartOnBoot";
    public static final String myKeyIsFlagGlobalAvviataOnBootAppBob = "isFlagGlobalAvviataOnBootAppBob";
    /**
     * Assigned in onResume. The autostart dialog's buttons write through it, so that dialog
     * depends on onResume having run first.
     */
    public static SharedPreferences sharedPreferencesBabyOnBoard; // Default SharedPreferences on BabyOnBoard.
    /**
     * After onResume this holds "0" when the key is absent, the stored value when it is present,
     * or "-1" when the read threw. "-1" sends onResume into the error reset with code 36000.
     */
    public static String myKeyValueIsAutostartBabyOnBoard = "0"; // Actual value of "isAutoStartOnBoot"
    public static String myKeyValueIsFlagGlobalAvviataOnBootAppBob = "0"; // Actual value of "isFlagGlobalAvviataOnBootAppBob"
    /**
     * Becomes true when onResume finds the key, or when either autostart dialog button writes it.
     * While it is false, the sub timer skips checkPermissionOnRoutine and
     * checkNowNetPermissionGPSAndNotifications shows no hint.
     */
    public static boolean isSetSharedPreferenceBabyOnBoard = false; // if SharedPreferences on BabyOnBoard is set or not.


	/**
	 * Used as the title of every dialog and as the neutral status text; the provider and
	 * connection callbacks set it back to "BabyOnBoard".
	 */
	public static String mMainInfoBabyOnBoard = "BabyOnBoard"; // Info Main...
    /**
     * While true, checkNowNetPermissionGPSAndNotifications really checks permissions; while false,
     * it returns true without checking. mainHomeShowNotification, startMainSystemAlert and
     * startSupportMainSystemAlert act only when it is false, and every assignment in this class
     * sets it to true.
     */
    public static boolean flagGlobalIsMyAppBabyOnBoard = true; // Check if the app is BabyOnBoard or another app.
    /**
     * Works as a pair with the NO flag. SI true with NO false means the user confirmed start, SI
     * false with NO true means the user confirmed stop, and both false means no choice or a
     * cancelled dialog.
     */
    public static boolean flagGlobalAvviaSystemSIAppBoB = false; // Avvio Monitoraggio... a ON
    public static boolean flagGlobalAvviaSystemNOAppBoB = false; // Stop Monitoraggio... a OFF
	
    /**
     * Starts at 1. mainHomeShowNotification posts only while it is at most
     * totCountGlobalHomeNotification (1) and raises it after each call, so only the first call
     * after a reset posts. mainHomeCancelNotification and the start and stop setters put it back
     * to 1.
     */
    public static int countGlobalHomeNotification = 1; // Number of Notification HomeNotification.
    public static final int totCountGlobalHomeNotification = 1; // Totally sent.
    /**
     * Starts at 1 and rises with each mainHomeShowNotification call; the mini alert sounds only
     * while it is at most 5, so five calls sound and the sixth onward is silent. Nothing in this
     * class sets it back to 1, and the error reset leaves it at 6.
     */
    public static int countGlobalHomeVibrationSound = 1; // Counter of sending VibrationSound.
    public static final int totCountGlobalHomeVibrationSound = 5; // Totally 5.

    /**
     * The boolean and the int move together. Both must read false and 0 for the home timer to call
     * startMainSystemAlert, which sets them to true and 1. The support timer requires true and 1,
     * and only initializeGlobalFlagsAndVar clears them.
     */
    public static boolean flagGlobalStartMainSystemAlert = false;
    public static int secureFlagGlobalStartMainSystemAlert = 0;

	/**
	 * The status text shown while permissions are in place; mainHomeStopMonitoraggio overwrites it
	 * with mMainInfoBabyOnBoard.
	 */
	public static String mMainActivityOnGPSActivity = "BabyOnBoard"; // SubHomelabelInfoActivity_Main...
	
	// Log Permission...
	public static boolean flagGlobalMonitorAppBoB = false; // Monitoraggio.
    /**
     * Mirrors the fine-location permission. Together with the notifications flag it decides
     * flagGlobalMonitorAppBoB, which becomes true only when both are granted.
     */
    public static boolean flagGlobalGPSAppBoB = false; // GPS Permission.
    public static boolean flagGlobalNotificationsAppBoB = false; // Notifications Permission.
	
	// Init...
    private boolean flagAskOptionPermissionHome = false; // Act_RS
    /**
     * setPermissionGPSHome sets this before it checks, so it asks for location at most once per
     * activity instance.
     */
    private boolean flagAskOptionGPSOnHome = false; // Act_RS

    // Security...
    public static int secureFlagAskOptionPermissionHome = 0; // Act_RS
    /**
     * Set to 1 by either autostart dialog button and by the error reset.
     */
    public static int secureCheckAskOptionPermissionHome = 0; // Act_RS

	// Device...
    public static boolean flagGlobalIsForegroud = false; // If app is onForeground...
    public static boolean flagGlobalIsBackGround = false; // If app is onBackGround...
    
    // Service Google API...
    public static boolean flagGlobalIsGPSFootOrWalking = false;
    public static boolean flagGlobalIsGPSAuto = false;
    /**
     * Static, so each onCreate replaces it with a new client. It is built and connected in
     * onCreate, onConnected registers for activity updates through it, and onDestroy and both
     * error paths disconnect it.
     */
    public static GoogleApiClient mGPSActRSApiClient; // GoogleApiClient (only service).
    /**
     * Polls every 1000 ms and calls askOptionPermissionHome. onCreate starts it only before
     * Android 10, when there is no error and the boot flag is off, and either autostart dialog
     * button interrupts it.
     */
    public static Thread timerTopHomeMainActivity;
    /**
     * Polls every 60000 ms to repeat the alert. startMainSystemAlert starts it, not onCreate.
     */
    public static Thread timerSupportHomeMainActivity;
    /**
     * Polls every 2500 ms to update isMonitoringAppBob from the permission state and to run the
     * routine permission check.
     */
    public static Thread timerSubHomeMainActivity;
    /**
     * Polls every 1000 ms and calls startMainSystemAlert while the alert isn't started yet.
     */
    public static Thread timerHomeMainActivity;
    /**
     * Assigned in onCreate after the labels load. The receivers, the error handlers and the
     * permission checks all write to it, so they depend on onCreate having reached that step.
     */
    private TextView mMainActivityOnGPSTextView; // MainActivity TextView.
    /**
     * Chooses between the boot path and the user path in the timers. In this class it is only ever
     * set to false, and while it is true, onResume disables the start button.
     */
    public static boolean flagGlobalAvviataOnBootAppBob = false;
    /**
     * Once true, most methods return early or skip their work, and the timers are interrupted by
     * whichever error path set it. Only initializeGlobalFlagsAndVar(false, ...) clears it.
     */
    public static boolean flagGlobalIsErrorAppBoB = false; // If app is onError...
    /**
     * setAndFlagsMainHomeAvviaMonitoraggio clears this pair, so the permission alert can fire once
     * for each confirmed start.
     */
    public static boolean flagGlobalCheckPermissionOnRoutine = false; // If true then the permission alert of checkPermissionOnRoutine is not sent again.
    public static int secureFlagGlobalCheckPermissionOnRoutine = 0; // Security (sync save operations for checkPermissionOnRoutine = OFF/ON).
    /**
     * The permission alert and the background notification share this id, so whichever is posted
     * later replaces the other.
     */
    private int idNotificationOnCheckPermissionOnRoutine = 999; // idNotification for checkPermission OFF...
    /**
     * isForegroundOnAppBoB sets this pair when it finds the app not in the foreground, which
     * limits the background notification in onPause to one.
     */
    public static boolean flagGlobalCheckIsOnBackGroundAppBoB = false; // If true then isForegroundOnAppBoB is started one time on Check.
    public static int secureFlagGlobalCheckIsOnBackGroundAppBoB = 0; // Security (sync save operations for isForegroundOnAppBoB = ON).
    /**
     * The sub timer writes it from the permission state and the start and stop dialogs write it,
     * but nothing in this class reads it.
     */
    public static boolean isMonitoringAppBob = false; // Monitoraggio ON...

	// OverAll Switch Control ON/OFF...
    public static boolean overAllSwitchAppBob = true; // OverAll Switch Control ON/OFF...
    /**
     * Set by the autostart dialog: true on confirm and false on cancel. While false,
     * startMainSystemAlert, the notification, the routine permission check and the GPS request
     * return at once, and both start and stop show label 300.
     */
    public static boolean overONOFFSwitchAppBob = true; // OverAll Switch Control ON/OFF Switch...

    // Receive BroadCast Messages...
    public static final String mActRSBroadcastStringAction = "it.norneza.babyonboard.broadcast.string";
    public static final String mActRSBroadcastIntegerAction = "it.norneza.babyonboard.broadcast.integer";
    public static final String mActRSBroadcastArrayListAction = "it.norneza.babyonboard.broadcast.arraylist";
    public static boolean mMActIsVerifyBatteryLevelPCR = false; // Check BatteryLevel...
    public static float mMActBatteryLevelPCR = 0.0f; // Check BatteryLevel...
    public static boolean mMActAlertBatteryLevelPCR = true; // Alert BatteryLevel...
	/**
	 * Built once in onCreate and reused each time onResume registers mReceiverActRS.
	 */
	private IntentFilter mActRSIntentFilter; // Receive BroadCast Messages...
    private BroadcastReceiver receiverBattery;

    // Bluetooth...
    private ListView listViewBTAListAppBob;
    /**
     * Both adapter fields hold the default adapter, which is null on a device without Bluetooth;
     * onCreate starts discovery through each of them.
     */
    private BluetoothAdapter mBluetoothAdapterAppBob;
    private BluetoothAdapter mBluetoothAdapterBTAListAppBob;
    private ArrayList<String> mDeviceListBTAListAppBob = new ArrayList<>();
    /**
     * Rebuilt on every onResume from the names of the bonded devices.
     */
    private List<String> sBluetoothListAppBoB = new ArrayList<>();
    /**
     * The receiver records the latest adapter and device events in these strings, and clears all
     * three when it throws.
     */
    private String sLastGenericActionBTAppBOB = "";
    private String sLastActionBTAppBOB = "";
    private String sLastActionBTDAppBOB = "";
    /**
     * Rewritten with Build.VERSION.SDK_INT on each broadcast before the version test.
     */
    private int CVersionBRBTAppBOB = 0;
    // True once onResume has registered mReceiverBToothBREC; onDestroy unregisters it.
    private boolean flagReceiverBToothRegisteredAppBoB = false;

    // Receives Bluetooth state and connection changes while monitoring (Android 10+).
    private final BroadcastReceiver mReceiverBToothBREC = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                CVersionBRBTAppBOB = 0;
                CVersionBRBTAppBOB = Build.VERSION.SDK_INT;
                // Acts only while the user has started monitoring and the SDK is 29 (Q) or later;
                // on older versions every broadcast is dropped.
                if (flagGlobalAvviaSystemSIAppBoB && !flagGlobalAvviaSystemNOAppBoB && CVersionBRBTAppBOB >= Build.VERSION_CODES.Q) {
                    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        // A missing state extra reads as ERROR and falls to default. Only turning
                        // on and on play the mini alert.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                            case BluetoothAdapter.STATE_TURNING_ON:
                                setSoundAndVibratorMiniAlert(true);
                                break;
                            case BluetoothAdapter.STATE_ON:
                                setSoundAndVibratorMiniAlert(true);
                                break;
                            default:
                                break;
                        }
                    }

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Every device event records a label; connect and disconnect also play the
                    // mini alert with a random tone, while found and disconnect-requested only
                    // record.
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        sLastActionBTDAppBOB = "DeviceFound";
                    } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        sLastActionBTDAppBOB = "DeviceIsNowConnected";
                        setSoundAndVibratorMiniAlert(true);
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        sLastActionBTAppBOB = "DoneSearching";
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                        sLastActionBTDAppBOB = "DeviceIsAboutToDisconnect";
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        sLastActionBTDAppBOB = "DeviceHasDisconnected";
                        setSoundAndVibratorMiniAlert(true);
                    }
                }
            } catch (Exception e) {
                sLastGenericActionBTAppBOB = "";
                sLastActionBTAppBOB = "";
                sLastActionBTDAppBOB = "";
            }
        }
    };
	
	// Localization Messages...
    private int textMinSizeGlobalHomeAppBob = 15;
    private int textMaxSizeGlobalHomeAppBob = 18;

    // Receives the activity text sent by ActivityRecognizedService.
    private BroadcastReceiver mReceiverActRS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the error flag is set, broadcasts no longer touch the view.
            if (!flagGlobalIsErrorAppBoB) {
                try {
                    // The action is trimmed before comparison, and the displayed text comes from
                    // the "ActivityMainHome" extra at the larger text size.
                    if (intent.getAction().trim().equals(mActRSBroadcastStringAction)) {
                        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                        mMainActivityOnGPSTextView.setText(intent.getStringExtra("ActivityMainHome"));
                    }
                } catch (Exception e) {
                    // A failure here resets everything, using code 9000 in the foreground or 12000
                    // in the background.
                    if (flagGlobalIsForegroud) {
                        // FG Error...
                        initializeGlobalFlagsAndVar(true, "Code = 9000");
                    } else {
                        // BG Error...
                        initializeGlobalFlagsAndVar(true, "Code = 12000");
                    }
                }
            }
        }
    };

    /**
     * Every label below is empty until setHomeLocalizationAppBoB fills it from string resources in
     * onCreate. A label shown before that point would appear blank.
     */
    public static String mMainActivityMsgLabel_OK = "";
    public static String mMainActivityMsgLabel_ON = "";
    public static String mMainActivityMsgLabel_OFF = "";   
    public static String mMainActivityMsgLabel_SI = "";
    public static String mMainActivityMsgLabel_NO = "";
    public static String mMainActivityMsgLabel_Confermo = "";
    public static String mMainActivityMsgLabel_Cancel = "";
    public static String mMainActivityMsgLabel_90 = ""; // mResMainActivityMsgLabel_90
    public static String mMainActivityMsgLabel_100 = ""; // mResMainActivityMsgLabel_100
    public static String mMainActivityMsgLabel_110 = ""; // mResMainActivityMsgLabel_110
    public static String mMainActivityMsgLabel_150 = ""; // mResMainActivityMsgLabel_150
    public static String mMainActivityMsgLabel_160 = ""; // mResMainActivityMsgLabel_160
    public static String mMainActivityMsgLabel_200 = ""; // mResMainActivityMsgLabel_200
    public static String mMainActivityMsgLabel_270 = ""; // mResMainActivityMsgLabel_270
    public static String mMainActivityMsgLabel_300 = ""; // mResMainActivityMsgLabel_300
    public static String mMainActivityMsgLabel_400 = ""; // mResMainActivityMsgLabel_400
    public static String mMainActivityMsgLabel_450 = ""; // mResMainActivityMsgLabel_450
    public static String mMainActivityMsgLabel_500 = ""; // mResMainActivityMsgLabel_500
    public static String mMainActivityMsgLabel_600 = ""; // mResMainActivityMsgLabel_600
    public static String mMainActivityMsgLabel_700 = ""; // mResMainActivityMsgLabel_700
    public static String mMainActivityMsgLabel_800 = ""; // mResMainActivityMsgLabel_800
    public static String mMainActivityMsgLabel_900 = ""; // mResMainActivityMsgLabel_900
    public static String mMainActivityMsgLabel_1000 = ""; // mResMainActivityMsgLabel_1000
    public static String mMainActivityMsgLabel_1100 = ""; // mResMainActivityMsgLabel_1100
    public static String mMainActivityMsgLabel_1200 = ""; // mResMainActivityMsgLabel_1200
    public static String mMainActivityMsgLabel_1300 = ""; // mResMainActivityMsgLabel_1300
    public static String mMainActivityMsgLabel_1400 = ""; // mResMainActivityMsgLabel_1400
    public static String mMainActivityMsgLabel_FWD = "";
    public static String mMainActivityMsgLabel_InfoToBackButton = ""; // mResMainActivityMsgLabel_InfoToBackButton
    public static String mMainActivityMsgLabel_InfoAlertToBackButton = ""; // mResMainActivityMsgLabel_InfoAlertToBackButton
    public static String mMainActivityMsgLabel_Annulla = ""; // mResMainActivityMsgLabel_Annulla
    public static String mMainActivityMsgLabel_InfoUno = ""; // mResMainActivityMsgLabel_InfoUno
    public static String mMainActivityMsgLabel_InfoUno_Andr10 = ""; // mResMainActivityMsgLabel_InfoUno_Andr10
    public static String mMainActivityMsgLabel_BabyOnBoard = ""; // mResMainActivityMsgLabel_BabyOnBoard
    public static String mMainActivityMsgLabel_InVeicolo = ""; // mResMainActivityMsgLabel_InVeicolo
    public static String mMainActivityMsgLabel_Bicicletta = ""; // mResMainActivityMsgLabel_Bicicletta
    public static String mMainActivityMsgLabel_Passeggiata = ""; // mResMainActivityMsgLabel_Passeggiata
    public static String mMainActivityMsgLabel_Corsa = ""; // mResMainActivityMsgLabel_Corsa
    public static String mMainActivityMsgLabel_Sosta = ""; // mResMainActivityMsgLabel_Sosta
    public static String mMainActivityMsgLabel_MovimentoGravitazionale = ""; // mResMainActivityMsgLabel_MovimentoGravitazionale
    public static String mMainActivityMsgLabel_Indefinito = ""; // mResMainActivityMsgLabel_Indefinito
    public static String mMainActivityMsgLabel_Cammino = ""; // mResMainActivityMsgLabel_Cammino
    public static String mMainActivityMsgLabel_Act_RS_Uso_Non_Corretto_App = ""; // mResMainActivityMsgLabel_Act_RS_Uso_Non_Corretto_App
    public static String mMainActivityMsgLabel_Attenzione = ""; // mResMainActivityMsgLabel_Attenzione
    public static String mMainActivityMsgLabel_InfoBabyOnBoard = ""; // mResMainActivityMsgLabel_InfoBabyOnBoard
    public static String mMainActivityMsgLabel_InfoBabyOnBoard_Andr10 = ""; // mResMainActivityMsgLabel_InfoBabyOnBoard_Andr10
    public static String mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App = ""; // mResMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App

    //**********************************************************************************************
    // 'onCreateMain' do some things like:
    // 'showHomeMainActivity', 'checkPermissionOnRoutine', etc.
    // Initialize '.xml' File Layout = 'R.layout.activity_main'.
    //**********************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the provider upgrade before the layout is set. Its failure callback later writes
        // to the status view through smallSetIfErrorOnAppBoB.
        super.onCreate(savedInstanceState);
        // Starts upgrading the security provider.
        checkUpgradeSecurityProvider();
        setContentView(R.layout.activity_main);
        if (DEVELOPER_MODE) {
            // Debugging Mode ENABLED.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()   // Or .detectAll() for all detectable problems
                    .penaltyLog()
                    .build());
            // Unlike the thread policy, which only logs, this VM policy's penaltyDeath ends the
            // process on a detected leak.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());

        }

        try {
            // An exception from either adapter call only sets the error flag; that flag then keeps
            // the home and sub timers from starting later in onCreate.
            mBluetoothAdapterAppBob = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapterAppBob != null) {
                mBluetoothAdapterAppBob.startDiscovery();
            }

            mBluetoothAdapterBTAListAppBob = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapterBTAListAppBob != null) {
                mBluetoothAdapterBTAListAppBob.startDiscovery();
            }

        } catch (Exception e) {
            flagGlobalIsErrorAppBoB = true;
        }


        // The labels load before the status view is found, and both happen before the receivers,
        // client and timers that write labels into that view.
        try {
            // Load the localized labels.
            setHomeLocalizationAppBoB();

            // Set Label for BabyOnBoard in Info field...
            mMainActivityOnGPSTextView = findViewById(R.id.labelInfoActivityHome_Main);

            // Set IntentFilter for BroadCast Message Receive...
	        mActRSIntentFilter = new IntentFilter();
	        mActRSIntentFilter.addAction(mActRSBroadcastStringAction);
	        mActRSIntentFilter.addAction(mActRSBroadcastIntegerAction);
            mActRSIntentFilter.addAction(mActRSBroadcastArrayListAction);
            // Registers this activity for both connection callbacks. connect() returns at once,
            // and onConnected or onConnectionFailed follows later.
            mGPSActRSApiClient = new GoogleApiClient.Builder(this)
                    .addApi(ActivityRecognition.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGPSActRSApiClient.connect();

            // 1.a Timer Thread that starts the main alert system.
            // --------------------------------------------------------------------------------------
            timerHomeMainActivity = new Thread() {
                // Ticks every 1000 ms; each tick posts to the UI thread because
                // startMainSystemAlert touches views.
                Integer millisecThreadTimerHomeMainActivity = 1000;
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(millisecThreadTimerHomeMainActivity);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Nel BackGround...
                                    if (flagGlobalAvviataOnBootAppBob && !flagGlobalStartMainSystemAlert && secureFlagGlobalStartMainSystemAlert == 0) {
                                        startMainSystemAlert();
                                    }
                                    // Riavvio Normale azionato dall'Utente...
                                    if (!flagGlobalAvviataOnBootAppBob && flagGlobalAvviaSystemSIAppBoB && !flagGlobalAvviaSystemNOAppBoB  && !flagGlobalStartMainSystemAlert && secureFlagGlobalStartMainSystemAlert == 0) {
                                        startMainSystemAlert();
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // Interrupted by the app to stop it: the timer ends.
                    }
                }
            };

            // Not started after an earlier error in onCreate, so a failed Bluetooth setup leaves
            // the alert system idle.
            if (!flagGlobalIsErrorAppBoB) {
                timerHomeMainActivity.start();
            }

            // 1.b Timer Thread that repeats the alert of the main alert system.
            // --------------------------------------------------------------------------------------
            timerSupportHomeMainActivity = new Thread() {
                // 60000 ms means one repeat per minute. With the counters at 1, the first alert
                // and the next four repeats sound, and the notification is posted only with the
                // first alert.
                Integer millisecThreadTimerSupportHomeMainActivity = 60000;
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(millisecThreadTimerSupportHomeMainActivity);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Nel BackGround secondary
                                    if (flagGlobalAvviataOnBootAppBob && flagGlobalStartMainSystemAlert && secureFlagGlobalStartMainSystemAlert == 1) {
                                        startSupportMainSystemAlert();
                                    }
                                    // Riavvio Normale azionato dall'Utente secondary
                                    if (!flagGlobalAvviataOnBootAppBob && flagGlobalAvviaSystemSIAppBoB && !flagGlobalAvviaSystemNOAppBoB && flagGlobalStartMainSystemAlert && secureFlagGlobalStartMainSystemAlert == 1) {
                                        startSupportMainSystemAlert();
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // Interrupted by the app to stop it: the timer ends.
                    }
                }
            };

            // 2. Timer Thread that checks the monitoring state and the permissions.
            // --------------------------------------------------------------------------------------
            timerSubHomeMainActivity = new Thread() {
                // 2500 ms between checks.
                Integer millisecThreadTimerSubHomeMainActivity = 2500;
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(millisecThreadTimerSubHomeMainActivity);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Boot path: with the master switch on, monitoring follows the
                                    // permission check. With it off, a failed check still forces
                                    // monitoring off. Each call re-reads both permissions and
                                    // rewrites the permission flags.
                                    if (!flagGlobalIsErrorAppBoB && flagGlobalAvviataOnBootAppBob) {
                                        // OverAllControlSwitch ON.
                                        if (overAllSwitchAppBob) {
                                            if (checkNowNetPermissionGPSAndNotifications()) {
                                                isMonitoringAppBob = true;
                                            }
                                            if (!checkNowNetPermissionGPSAndNotifications()) {
                                                isMonitoringAppBob = false;
                                            }
                                        // OverAllControlSwitch OFF.
                                        } else if  (!overAllSwitchAppBob){
                                            if (!checkNowNetPermissionGPSAndNotifications()) {
                                                isMonitoringAppBob = false;
                                            }
                                        }
                                    }

                                    // User path. In case 1 the user confirmed start, and
                                    // monitoring follows the permissions while the master switch
                                    // is on and turns off while it is off. In case 2 the user
                                    // confirmed stop, so monitoring turns off.
                                    if (!flagGlobalIsErrorAppBoB) {
                                        // A) caso 1
                                        if (!flagGlobalAvviataOnBootAppBob && overONOFFSwitchAppBob && flagGlobalAvviaSystemSIAppBoB && !flagGlobalAvviaSystemNOAppBoB) {
                                            // OverAllControlSwitch ON.
                                            if (overAllSwitchAppBob) {
                                                if (checkNowNetPermissionGPSAndNotifications()) {
                                                    isMonitoringAppBob = true;
                                                }
                                                if (!checkNowNetPermissionGPSAndNotifications()) {
                                                    isMonitoringAppBob = false;
                                                }
                                                // OverAllControlSwitch OFF.
                                            } else if (!overAllSwitchAppBob) {
                                                isMonitoringAppBob = false;
                                            }

                                            if (!flagGlobalAvviataOnBootAppBob && !overONOFFSwitchAppBob || !flagGlobalAvviaSystemSIAppBoB && flagGlobalAvviaSystemNOAppBoB || !flagGlobalAvviaSystemSIAppBoB && !flagGlobalAvviaSystemNOAppBoB) {
                                                isMonitoringAppBob = false;
                                            }
                                            // B) caso 2
                                        } else if (!flagGlobalAvviataOnBootAppBob && overONOFFSwitchAppBob && !flagGlobalAvviaSystemSIAppBoB && flagGlobalAvviaSystemNOAppBoB) {
                                            isMonitoringAppBob = false;
                                        }
                                    }

                                    // Checks Permission.
                                    if (isSetSharedPreferenceBabyOnBoard) {
                                        checkPermissionOnRoutine(false);
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // Interrupted by the app to stop it: the timer ends.
                    }
                }
            };

            if (!flagGlobalIsErrorAppBoB) {
                timerSubHomeMainActivity.start();
            }

            // 3. Timers Thread for start askOptionPermissionHome().
            // --------------------------------------------------------------------------------------
            timerTopHomeMainActivity = new Thread() {
                // 1000 ms. askOptionPermissionHome guards itself with flags, so the repeated calls
                // show the dialog at most once.
                Integer millisecThreadTimerTopHomeMainActivity = 1000;
                 public void run() {
                     try {
                         while (!isInterrupted()) {
                             Thread.sleep(millisecThreadTimerTopHomeMainActivity);
                             runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     askOptionPermissionHome();
                                 }
                             });
                         }
                     } catch (InterruptedException e) {
                         // Interrupted by the app to stop it: the timer ends.
                     }
                 }
             };

            // Only before Android 10 (Q, SDK 29), with no earlier error and the boot flag off. On
            // newer versions this timer is not started here, and mainHomeStopMonitoraggio is its
            // only other starter.
            if (!flagGlobalIsErrorAppBoB && !flagGlobalAvviataOnBootAppBob && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                 timerTopHomeMainActivity.start();
            }

        } catch (Exception e1) {
            // A failure anywhere in the setup resets everything, using code 27000 in the
            // foreground or 30000 in the background.
            if (flagGlobalIsForegroud) {
                // FG Error...
                initializeGlobalFlagsAndVar(true, "Code = 27000");
            } else {
                // BG Error...
                initializeGlobalFlagsAndVar(true, "Code = 30000");
            }
        }
    }



    private void checkUpgradeSecurityProvider() {
        // Runs asynchronously. On success it only restores the info label; on failure it shows
        // Play services' error notification and takes the light error path, which stops the
        // timers, the service and the client.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                mMainInfoBabyOnBoard = "BabyOnBoard";
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                GooglePlayServicesUtil.showErrorNotification(errorCode, MainActivity.this);
                smallSetIfErrorOnAppBoB();
            }
        });
    }

    //**********************************************************************************************
    // 'onStart Main Activity' for BabyOnBoard App.
    //**********************************************************************************************
    @Override
    protected void onStart() {
        super.onStart();
    }

    //**********************************************************************************************
    // 'onResume Main Activity' for BabyOnBoard App.
    // OnResume adjust the GUI for the App.
    // Read the autoOnRoutine SharedPreferences property..
    // Set FG = true and BG = false.
    //**********************************************************************************************
    @Override
    public void onResume() {
        // Registers both receivers, reads the autostart preference, updates the start button and
        // the status text, and rebuilds the bonded device list. The ActRS receiver is paired with
        // the unregister in onPause. The Bluetooth receiver is registered on the first resume and
        // paired with onDestroy.
        super.onResume();

        // **********************************************************************************
        // Receive BT and register Receiver BroadCast State, Found, Connected, Disconnected.
        // **********************************************************************************
        try {
            // Only on the first resume: the receiver stays registered while paused, so a later
            // resume registering it again would deliver each change once more.
            if (!flagReceiverBToothRegisteredAppBoB) {
                // One receiver takes both filters, the adapter state filter and the device
                // connection filter.
                IntentFilter filter0 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(mReceiverBToothBREC, filter0);

                IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                filter1.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                filter1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
                filter1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                registerReceiver(mReceiverBToothBREC, filter1);
                // Set only after both registrations succeed, so a throw leaves it false and a
                // later resume retries.
                flagReceiverBToothRegisteredAppBoB = true;
            }

        } catch (Exception e1) {
            // Any registration failure sets the error flag and runs the full reset with code
            // BT-30100.
            flagGlobalIsErrorAppBoB = true;
            initializeGlobalFlagsAndVar(true, "Code = BT-30100");
        }

        // --------------------------------------------------------------------------------------
        // Per catturare eventi da ReceiverActRS.
        // --------------------------------------------------------------------------------------
        try {
            // Registered on every resume and unregistered on every pause, so text from the service
            // is shown only while the activity is visible.
            registerReceiver(mReceiverActRS, mActRSIntentFilter);
        } catch (Exception e) {
            flagGlobalIsErrorAppBoB = true;
            initializeGlobalFlagsAndVar(true, "Code = 30100");
        }

        if (!flagGlobalIsErrorAppBoB) {

            // Reading 'onAutostart' from SharedPreferences Attribute ('isAutoStartOnBoot').
            // --------------------------------------------------------------------------------------
            try {
                sharedPreferencesBabyOnBoard = getSharedPreferences(myPREFERENCESBabyOnBoard, Context.MODE_PRIVATE);
                // "-1" is kept as the result only when one of the reads below throws.
                myKeyValueIsAutostartBabyOnBoard = "-1";

                // Doing myKeyAutostartBabyOnBoard ...
                if (!sharedPreferencesBabyOnBoard.contains(myKeyIsAutostartBabyOnBoard)) {
                    // isAutoStartOnBoot not found...
                    // (first open app and...)
                    isSetSharedPreferenceBabyOnBoard = false;
                    // Absent key, as on first launch. The preference is marked unset and the
                    // getString default gives "0".
                    myKeyValueIsAutostartBabyOnBoard = sharedPreferencesBabyOnBoard.getString(myKeyIsAutostartBabyOnBoard, "0");
                } else {
                    isSetSharedPreferenceBabyOnBoard = true;
                    // Key present. The preference is marked set and the stored string is read.
                    myKeyValueIsAutostartBabyOnBoard = sharedPreferencesBabyOnBoard.getString(myKeyIsAutostartBabyOnBoard, "-1");
                }

            } catch (Exception e) {
                myKeyValueIsAutostartBabyOnBoard = "-1";
                initializeGlobalFlagsAndVar(true, "Code = 33000");
            }

            // Reached only when the read threw, so a real "0" or "1" never triggers this reset.
            if (myKeyValueIsAutostartBabyOnBoard.trim().equals("-1")) {
                initializeGlobalFlagsAndVar(true, "Code = 36000");

                // TODO
                // Manca la lettura per "isFlagGlobalAvviataOnBootAppBob"
            }
            // --------------------------------------------------------------------------------------
            // End reads 'isAutoStartOnBoot'.

            flagGlobalIsForegroud = true;
            flagGlobalIsBackGround = false;

            // Ask the GPS permission if needed.
            try {
                // The test reduces to "preference set, or no error". For example, error true with
                // the preference unset skips the request, while error true with the preference set
                // still calls it. setPermissionGPSHome then checks the error flag itself.
                if (!flagGlobalIsErrorAppBoB && !isSetSharedPreferenceBabyOnBoard || isSetSharedPreferenceBabyOnBoard) {
                    setPermissionGPSHome();
                }

                Button idMainHomeAvviaMonitoraggio = this.findViewById(R.id.idMainHomeAvviaMonitoraggio);
                // The start button is off while the boot flag is on and on otherwise; with an
                // error set neither branch runs, and the button keeps its last state.
                if (!flagGlobalIsErrorAppBoB && flagGlobalAvviataOnBootAppBob) {
                    idMainHomeAvviaMonitoraggio.setEnabled(false);
                }

                if (!flagGlobalIsErrorAppBoB && !flagGlobalAvviataOnBootAppBob) {
                    idMainHomeAvviaMonitoraggio.setEnabled(true);
                }

                // Sto in Monitoraggio...
                // OV Display sempre aggiornato...
                if (!flagGlobalIsErrorAppBoB && flagGlobalMonitorAppBoB) {
                    // BabyOnBoard
                    if (flagGlobalIsMyAppBabyOnBoard) {
                        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                        mMainActivityOnGPSTextView.setText(mMainActivityOnGPSActivity);
                    }

                    // Another APP
                    if (!flagGlobalIsMyAppBabyOnBoard) {
                        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                        mMainActivityOnGPSTextView.setText(mMainActivityOnGPSActivity);
                    }
                }

            } catch (Exception e1) {
                flagGlobalIsErrorAppBoB = true;
                initializeGlobalFlagsAndVar(true, "Code = 36100");
            }

            // Loading a BT list...
            if (mBluetoothAdapterBTAListAppBob != null ) {
                    Set<BluetoothDevice> deviceSet = mBluetoothAdapterBTAListAppBob.getBondedDevices();
                    sBluetoothListAppBoB = new ArrayList<>();
                    for (BluetoothDevice devBTLBabyOnBoard : deviceSet) {
                        sBluetoothListAppBoB.add(devBTLBabyOnBoard.getName());
                    }
            }
        }
    }

    //**********************************************************************************************
    // 'Metodo: onPause Main Activity' for BabyOnBoard App.
    // Upon app is onBackGround and else...
    //**********************************************************************************************
    @Override
    protected void onPause() {
        super.onPause();
        // Marked as background before anything else, so the error codes chosen below pick the
        // background variant.
        flagGlobalIsBackGround = true;
        flagGlobalIsForegroud = false;
        // --------------------------------------------------------------------------------------
        // Per catturare eventi da ReceiverActRS.
        // --------------------------------------------------------------------------------------
        try {
            // Paired with the registration in onResume; an unregister failure here runs the full
            // reset with code 39000.
            unregisterReceiver(mReceiverActRS);
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 39000");
        }

        // Receiver BroadCast State, Found, Connected, Disconnected stays registered.

        if (!flagGlobalCheckIsOnBackGroundAppBoB && secureFlagGlobalCheckIsOnBackGroundAppBoB == 0) {
            if (!isForegroundOnAppBoB(getBaseContext(), myPackageBabyOnBoard)) {
                // Only on first time that is BackGround...
                setOnBackGroundNotification();
            }
        }
    }

    //**********************************************************************************************
    // When power back button is pressed.
    // Custom Dialog Back Button Pressed 'onDialogBackButtonPressedMainActivity'
    //**********************************************************************************************
    @Override
    public void onBackPressed() {
        try {
            // Asks for confirmation. Yes finishes the activity, and No has no listener, so it only
            // dismisses the dialog.
            AlertDialog.Builder onDialogBackButtonPressedMainActivity = new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.info3x)
                    .setTitle(mMainInfoBabyOnBoard  + "\n" + mMainActivityMsgLabel_InfoToBackButton) // Info.
                    .setMessage(mMainActivityMsgLabel_InfoAlertToBackButton)
                    .setPositiveButton(mMainActivityMsgLabel_SI, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(mMainActivityMsgLabel_NO, null);

            onDialogBackButtonPressedMainActivity.show();
        } catch (Exception e) {
            // A failure to build or show the dialog runs the full reset with code 39100.
            initializeGlobalFlagsAndVar(true, "Code = 39100");
        }
    }


    //**********************************************************************************************
    // 'onStop Main Activity' for BabyOnBoard App.
    //**********************************************************************************************
    @Override
    protected void onStop() {
        super.onStop();
    }

    //**********************************************************************************************
    // 'onDestroy Main Activity' for BabyOnBoard App.
    //**********************************************************************************************
    @Override
    public void onDestroy() {
        // The Bluetooth receiver is registered in onResume; its guard flag is not cleared here,
        // since this instance won't resume again.
        unregisterReceiver(mReceiverBToothBREC);
        // The timers and the API client belong to this activity: stop them with it, so they
        // no longer tick on its views or hold it. A recreated activity starts its own.
        timerHomeMainActivity.interrupt();
        timerSupportHomeMainActivity.interrupt();
        timerSubHomeMainActivity.interrupt();
        timerTopHomeMainActivity.interrupt();
        // Disconnects only a connected client; a client still connecting is left alone.
        if (mGPSActRSApiClient.isConnected()) {
            mGPSActRSApiClient.disconnect();
        }
        super.onDestroy();
    }


    //**********************************************************************************************
    // Set smallException...
    //**********************************************************************************************
    public void smallSetIfErrorOnAppBoB() {
        // A lighter error path than initializeGlobalFlagsAndVar. It flags the error, alarms and
        // stops the timers, the service and the client, but it doesn't reset the other shared
        // flags or disable the buttons.
        try {
            // On ERROR...
            // Stop 'all'...
            flagGlobalIsErrorAppBoB = true;
            isMonitoringAppBob = false;
            mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App + " : Code 000050");
            setVibrationAppBoB();
            AudioManager smallSetIfErrorOnAppBoBManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Raises the media stream to its maximum without showing the volume UI (flag 0), so
            // the error tone is heard.
            smallSetIfErrorOnAppBoBManager.setStreamVolume(AudioManager.STREAM_MUSIC, smallSetIfErrorOnAppBoBManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            // The tone lasts 1500 ms.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_SUP_ERROR, 1500);
            tone = null; // clean.
            System.gc(); // Sollecito il "Garbage Collector".


            // The condition also holds for a thread that was never started. Interrupting a
            // sleeping timer makes its sleep throw InterruptedException, which ends the loop.
            if (timerHomeMainActivity.isAlive() || !timerHomeMainActivity.isInterrupted()) {
                timerHomeMainActivity.interrupt();
            }

            if (timerSupportHomeMainActivity.isAlive() || !timerSupportHomeMainActivity.isInterrupted()) {
                timerSupportHomeMainActivity.interrupt();
            }

            if (timerSubHomeMainActivity.isAlive() || !timerSubHomeMainActivity.isInterrupted()) {
                timerSubHomeMainActivity.interrupt();
            }

            if (timerTopHomeMainActivity.isAlive() || !timerTopHomeMainActivity.isInterrupted()) {
                timerTopHomeMainActivity.interrupt();
            }

            // disconnected ActivityRecognizedService on SMALL error...
            Intent intentMActAServiceOnSmall = new Intent(this, ActivityRecognizedService.class);
            stopService(intentMActAServiceOnSmall);
            intentMActAServiceOnSmall = null;
            if (mGPSActRSApiClient.isConnected()) {
                mGPSActRSApiClient.disconnect();
            }

        } catch (Exception e) {
            // If the shutdown throws partway, the view still shows the error label, now with code
            // 000100.
            flagGlobalIsErrorAppBoB = true;
            mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App + " : Code 000100");
        }
    }

    //**********************************************************************************************
    // Public method initializeGlobalFlagsAndVar of all Flags and Var for BabyOnBoard...
    //**********************************************************************************************
    public void initializeGlobalFlagsAndVar(boolean flagError, String msgError) {

        // With flagError true it flags the error, shows the code, alarms and stops the timers, the
        // service and the client. With flagError false it clears the error and shows the info
        // label. Both branches then run the same reset of every shared flag.
        if (flagError) {
            flagGlobalIsErrorAppBoB = true;
            // The message "getBatteryLevel" leaves the status view untouched but still sounds the
            // alarm and stops everything.
            if (!msgError.trim().equals("getBatteryLevel")) {
                mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
                mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App + " : " + msgError);
            }

            try {
                // A 300 ms vibration and a 1500 ms error tone with the media stream at maximum.
                setVibrationAppBoB();
                AudioManager initializeGlobalFlagsAndVarAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                initializeGlobalFlagsAndVarAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initializeGlobalFlagsAndVarAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                tone.startTone(ToneGenerator.TONE_SUP_ERROR, 1500);
                tone = null; // clean.

                System.gc(); // Sollecito il "Garbage Collector".

                // Each timer gets interrupted, ending its loop at its next sleep.
                if (timerHomeMainActivity.isAlive() || !timerHomeMainActivity.isInterrupted()) {
                    timerHomeMainActivity.interrupt();
                }

                if (timerSupportHomeMainActivity.isAlive() || !timerSupportHomeMainActivity.isInterrupted()) {
                    timerSupportHomeMainActivity.interrupt();
                }

                if (timerSubHomeMainActivity.isAlive() || !timerSubHomeMainActivity.isInterrupted()) {
                    timerSubHomeMainActivity.interrupt();
                }

                if (timerTopHomeMainActivity.isAlive() || !timerTopHomeMainActivity.isInterrupted()) {
                    timerTopHomeMainActivity.interrupt();
                }

                // disconnected ActivityRecognizedService on error...
                Intent intentMActAServiceOnError = new Intent(this, ActivityRecognizedService.class);
                stopService(intentMActAServiceOnError);
                intentMActAServiceOnError = null;
                if (mGPSActRSApiClient.isConnected()) {
                    mGPSActRSApiClient.disconnect();
                }

            } catch (Exception e) {
                // If the shutdown throws, the error flag and label are still set, and the flag
                // reset below runs anyway.
                flagGlobalIsErrorAppBoB = true;
                if (!msgError.trim().equals("getBatteryLevel")) {
                    mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
                    mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App + " : " + msgError);
                }
            }

        } else {
            // The non-error branch clears the error flag and shows the info label at the larger
            // size.
            flagGlobalIsErrorAppBoB = false;
            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainInfoBabyOnBoard);
        }

        isMonitoringAppBob = false;

        // Clearing the boot flag and both start and stop flags stops every timer path from
        // starting or repeating the alert.
        flagGlobalAvviataOnBootAppBob = false;
        flagGlobalAvviaSystemSIAppBoB = false;
        flagGlobalAvviaSystemNOAppBoB = false;

        // Both counters end past their limits. The notification counter ends at 2 against a limit
        // of 1, and the sound counter ends at 6 against a limit of 5. So mainHomeShowNotification
        // neither posts nor sounds until the start or stop setter resets the notification counter,
        // and the sound counter stays past its limit.
        countGlobalHomeNotification = 1;
        countGlobalHomeNotification++;
        countGlobalHomeVibrationSound = 5;
        countGlobalHomeVibrationSound++;

        // Puts the alert pair back to false and 0, the state in which the home timer may start it
        // again.
        flagGlobalStartMainSystemAlert = false;
        secureFlagGlobalStartMainSystemAlert = 0;

        // BabyOnBoard...
        flagGlobalIsMyAppBabyOnBoard = true;

        // Log Permission...
        // Monitoraggio.
        flagGlobalMonitorAppBoB = false;
        flagGlobalGPSAppBoB = false; // GPS Permission.
        flagGlobalNotificationsAppBoB = false; // Notifications Permission.

        // Init...
        flagAskOptionGPSOnHome = true; // Act_RS
        // Marks the autostart dialog as done so askOptionPermissionHome won't show it again.
        flagAskOptionPermissionHome = true; // Act_RS
        secureFlagAskOptionPermissionHome = 1; // Act_RS
        secureCheckAskOptionPermissionHome = 1; // Act_RS

        flagGlobalIsForegroud = false; // If app is onForeground...
        flagGlobalIsBackGround = false; // If app is onBackGround...

        // Service Google API...
        flagGlobalIsGPSFootOrWalking = false;
        flagGlobalIsGPSAuto = false;
        // Suppresses the routine permission alert until a confirmed start clears this pair.
        flagGlobalCheckPermissionOnRoutine = true; // If true then the permission alert of checkPermissionOnRoutine is not sent again.
        secureFlagGlobalCheckPermissionOnRoutine = 1; // Security (sync save operations for checkPermissionOnRoutine = OFF/ON).

        idNotificationOnCheckPermissionOnRoutine = 999; // idNotification for checkPermission OFF...

            // OverAll Switch Control ON/OFF...
        overAllSwitchAppBob = false; // OverAll Switch Control ON/OFF... main Switch...
        overONOFFSwitchAppBob = false; // OverAll Switch Control ON/OFF Switch... on BTN On-OFF Routine...

        // Check BatteryLevel...
        mMActBatteryLevelPCR = 0.0f; // Check BatteryLevel...

        // Alert BatteryLevel...
        mMActAlertBatteryLevelPCR = true; // Check BatteryLevel...
        mMActIsVerifyBatteryLevelPCR = false; // Check BatteryLevel...


        // Suppresses the background notification from onPause.
        flagGlobalCheckIsOnBackGroundAppBoB = true; // If true then isForegroundOnAppBoB is started one time on Check.
        secureFlagGlobalCheckIsOnBackGroundAppBoB = 1; // Security (sync save operations for isForegroundOnAppBoB = ON).


        // Disabled all Buttons on MainActivity...
        disabledLayoutMainHomeBabyOnBoard();
    }

    //**********************************************************************************************
    // Prende in consegna la decisione su PERMISSION.
    // Tip Tapp: se error bloccare TUTTO...
    //**********************************************************************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results that arrive after an error are ignored.
        if (!flagGlobalIsErrorAppBoB) {
            // PermissionToGPS.
            if (requestCode == 200) {
                try {
                    // If the request was interrupted, the result arrays are empty. Indexing them
                    // then throws, and the catch runs the full reset.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission is granted.

                        if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            flagGlobalGPSAppBoB = true; // GPS Permission.
                        }

                        // Aggiorna la Home present...
                        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                        mMainActivityOnGPSTextView.setText(mMainActivityOnGPSActivity);

                    } else { // Permission is denied.

                        // Denial clears the GPS and monitor flags and shows the permission hint
                        // (label 90) at the smaller size.
                        if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            flagGlobalGPSAppBoB = false;
                        }

                        flagGlobalMonitorAppBoB = false;
                        // Presento il suggerimento di richiesta GPS...
                        mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
                        mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_90);
                    }
                } catch (Exception e) {
                    // Codes 42000 in the foreground and 45000 in the background.
                    if (flagGlobalIsForegroud) {
                        // FG Error...
                        initializeGlobalFlagsAndVar(true, "Code = 42000");
                    } else {
                        // BG Error...
                        initializeGlobalFlagsAndVar(true, "Code = 45000");
                    }
                }
            }
        }
    }

        //**********************************************************************************************
        // Protected void onSaveInstanceStateMain che esegue il salvataggio dello StateInstance.
        //**********************************************************************************************
        @Override
        protected void onSaveInstanceState(Bundle outState) {
            // Nothing beyond the default view state is saved. The shared state lives in static
            // fields, which last as long as the process.
            super.onSaveInstanceState(outState);
        }

        //**********************************************************************************************
        // onRestoreInstanceStateMain.
        //**********************************************************************************************
        @Override
        protected void onRestoreInstanceState(Bundle savedInstanceState) {
            // Always call the superclass so it can restore the view hierarchy.
            super.onRestoreInstanceState(savedInstanceState);
        }




    //**********************************************************************************************
    // On 'onConnected' Main Activity.
    //**********************************************************************************************
    @Override
    public void onConnected(Bundle bundle) {
        // Activity updates are requested only when no error is flagged at the moment of
        // connection.
        if (!flagGlobalIsErrorAppBoB) {
            // Start ActivityRecognition updates to ActivityRecognizedService.
            try {
                Intent intentActRSService = new Intent(this, ActivityRecognizedService.class);
                // FLAG_UPDATE_CURRENT with request code 0 reuses the same PendingIntent on every
                // connection and only updates its extras, so a reconnect doesn't add a second
                // target.
                PendingIntent pending = PendingIntent.getService(this, 0, intentActRSService, PendingIntent.FLAG_UPDATE_CURRENT);

                // Asks for activity updates about every 1000 ms, delivered to the service through
                // the PendingIntent.
                ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGPSActRSApiClient, 1000, pending);
                intentActRSService = null;
                pending = null;
                System.gc(); // Sollecito il "Garbage Collector".
            } catch (Exception e)
            {
                // A failure to register runs the full reset, with code 48000 in the foreground or
                // 51000 in the background.
                if (flagGlobalIsForegroud) {
                    // FG Error...
                    initializeGlobalFlagsAndVar(true, "Code = 48000");
                } else {
                    // BG Error...
                    initializeGlobalFlagsAndVar(true, "Code = 51000");
                }
            }
        }
    }

    //**********************************************************************************************
    // On 'onConnectionSuspended' Main Activity.
    //**********************************************************************************************
    @Override
    public void onConnectionSuspended(int i) {
        // Only restores the info label; nothing here reconnects the client.
        mMainInfoBabyOnBoard = "BabyOnBoard";
    }

    //**********************************************************************************************
    // On 'onConnectionFailed' Main Activity.
    //**********************************************************************************************
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection runs the full reset with code 54000, which also stops the timers.
        initializeGlobalFlagsAndVar(true, "Code = 54000");
    }



    //**********************************************************************************************
    // Show Info BabyOnBoard AlertDialog.
    //**********************************************************************************************
    public void mainHomeInfoBabyOnBoard (View v) {
        // Build popup info...
        try {
            // Shown only while the master switch is on and no error is flagged; otherwise the tap
            // does nothing.
            if (overAllSwitchAppBob && !flagGlobalIsErrorAppBoB) {
                // TitleDialog
                TextView mMainHomeTitleDialogMain = new TextView(this);
                mMainHomeTitleDialogMain.setText(mMainInfoBabyOnBoard);
                mMainHomeTitleDialogMain.setPadding(60, 24, 60, 20);
                mMainHomeTitleDialogMain.setGravity(Gravity.CENTER);
                mMainHomeTitleDialogMain.setTextSize(18);
                mMainHomeTitleDialogMain.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // TextDialog
                TextView mMainHomeTextDialogMain = new TextView(this);

                // Android 10 and later get a separate version of the info text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    mMainHomeTextDialogMain.setText(mMainActivityMsgLabel_InfoBabyOnBoard); // popupInfoAppBaby...
                } else {
                    mMainHomeTextDialogMain.setText(mMainActivityMsgLabel_InfoBabyOnBoard_Andr10); // popupInfoAppBaby...
                }

                mMainHomeTextDialogMain.setPadding(60, 20, 60, 24);
                mMainHomeTextDialogMain.setGravity(Gravity.CENTER);
                mMainHomeTextDialogMain.setScroller(new Scroller(this));
                mMainHomeTextDialogMain.setVerticalScrollBarEnabled(true);
                mMainHomeTextDialogMain.setMovementMethod(new ScrollingMovementMethod());


                AlertDialog.Builder builderMainHomeInfoBabyOnBoard = new AlertDialog.Builder(MainActivity.this);

                // A fixed height of 15 lines, with the scroller and movement method set above,
                // lets longer text scroll inside the dialog.
                mMainHomeTextDialogMain.setLines(15);
                builderMainHomeInfoBabyOnBoard.setCustomTitle(mMainHomeTitleDialogMain);
                System.gc();
                builderMainHomeInfoBabyOnBoard.setCancelable(true);
                builderMainHomeInfoBabyOnBoard.setView(mMainHomeTextDialogMain);
                System.gc(); // Sollecito il Garbage Collector
                builderMainHomeInfoBabyOnBoard.setPositiveButton(mMainActivityMsgLabel_OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

                AlertDialog dialogMainHomeAlertDialogInfo = builderMainHomeInfoBabyOnBoard.create();
                dialogMainHomeAlertDialogInfo.show();
                builderMainHomeInfoBabyOnBoard = null;
                mMainHomeTextDialogMain = null;
                dialogMainHomeAlertDialogInfo = null;
            }
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 54100");
        }
    }

    //**********************************************************************************************
// Show Privacy BabyOnBoard WebBrowser.
    //**********************************************************************************************
    public void mainHomePrivacyBabyOnBoard(View v) {
        // Check Internet before call Privacy
        if (isInternetReachable()) {
            try {
                if (overAllSwitchAppBob && !flagGlobalIsErrorAppBoB) {
                    AlertDialog.Builder builderWebView = new AlertDialog.Builder(this);
                    builderWebView.setTitle("BabyOnBoard Privacy Policy");
                    final WebView webview = new WebView(this);
                    webview.loadUrl("https://www.iubenda.com/privacy-policy/00000000");
                    // Loading each clicked link in the same WebView and returning true keeps
                    // navigation inside the dialog rather than opening another app.
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    // clearCache(true) also drops cached files on disk, so each opening fetches
                    // the page again.
                    webview.clearCache(true);
                    builderWebView.setView(webview);
                    builderWebView.setNegativeButton("Chiudi", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Not cancelable, so back or an outside tap won't close it; only the negative
                    // button dismisses it.
                    builderWebView.setCancelable(false);
                    builderWebView.show();
                }

            } catch (Exception e) {
                initializeGlobalFlagsAndVar(true, "Code = 54105");
            }
        } else {
            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_160);
        }
    }



    //**********************************************************************************************
    // Call Home MainActivity per
    // [mainHomeAvviaMonitoraggio]...
    //**********************************************************************************************
    public void mainHomeAvviaMonitoraggio(View v) {
        // The start button. After an error it shows label 400. It refreshes the permission state
        // and stops with label 90 when a permission is missing, stops with label 300 when the
        // autostart switch is off, and otherwise opens the first confirmation dialog. That dialog
        // leads to askOptionPermissionLastHome and then to setAndFlagsMainHomeAvviaMonitoraggio.
        if (flagGlobalIsErrorAppBoB) {
            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_400);
            return;
        }

        // Passing true makes the routine check run even when flagGlobalIsMyAppBabyOnBoard is
        // false, so flagGlobalMonitorAppBoB is current for the test below.
        checkPermissionOnRoutine(true);

        if (!flagGlobalMonitorAppBoB) {
            mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_90);
            return;
        }

        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
        mMainActivityOnGPSTextView.setText(mMainActivityOnGPSActivity);

        // Together with the next test, any state with the autostart switch off shows label 300 and
        // returns, whatever the boot flag.
        if (!overONOFFSwitchAppBob && !flagGlobalAvviataOnBootAppBob) {
            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);
            return;
        }

        if (!overONOFFSwitchAppBob && flagGlobalAvviataOnBootAppBob) {
            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);
            return;
        }

        try {
            // The permission helper is asked again; it returns false when the master switch is
            // off, so no dialog opens in that case.
            if (!flagGlobalIsErrorAppBoB && checkNowNetPermissionGPSAndNotifications()) {
                askOptionPermissionSubHome();
            }
        } catch (Exception e) {
             initializeGlobalFlagsAndVar(true, "Code = 54200");
        }
    }

    // Avvia Monitoraggio.
    public void setAndFlagsMainHomeAvviaMonitoraggio() {
        // The final step of the start chain, reached only from askOptionPermissionLastHome's OK
        // button.
        if (flagGlobalIsErrorAppBoB) {
            return;
        }

        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
        mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_270);
        // Notifications are cleared before the counter goes back to 1, so the next alert may post
        // once more.
        mainHomeCancelNotification();
        countGlobalHomeNotification = 1;

        overAllSwitchAppBob = true;
        flagGlobalIsMyAppBabyOnBoard = true;
        flagGlobalIsGPSAuto = false;
        // Re-arms the routine permission alert for this monitoring run.
        flagGlobalCheckPermissionOnRoutine = false;
        secureFlagGlobalCheckPermissionOnRoutine = 0;
        // SI true, NO false and the boot flag off open the home timer's user path. On its next
        // tick, about a second later, it calls startMainSystemAlert if the alert pair still reads
        // false and 0.
        flagGlobalAvviataOnBootAppBob = false;
        flagGlobalAvviaSystemSIAppBoB = true;
        flagGlobalAvviaSystemNOAppBoB = false;
    }

    //**********************************************************************************************
    // Call Home MainActivity per
    // [mainHomeStopMonitoraggio]...
    //**********************************************************************************************
    public void mainHomeStopMonitoraggio(View v) {
        // The stop button. Unlike the start button, it returns without a label when an error is
        // flagged; its dialog chain ends in setAndFlagsMainHomeStopMonitoraggio.
        if (flagGlobalIsErrorAppBoB) {
            return;
        }

        checkPermissionOnRoutine(true);

        if (!flagGlobalMonitorAppBoB) {
            mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_90);
            return;
        }

        // Overwrites the stored activity text, so later refreshes show the info label rather than
        // the last activity.
        mMainActivityOnGPSActivity = mMainInfoBabyOnBoard;
        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
        mMainActivityOnGPSTextView.setText(mMainActivityOnGPSActivity);

        if (!overONOFFSwitchAppBob && !flagGlobalAvviataOnBootAppBob) {
            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);
            return;
        }

        if (!overONOFFSwitchAppBob && flagGlobalAvviataOnBootAppBob) {
            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);
            return;
        }

        try {
            // Restarts the autostart timer only on the boot path while the autostart dialog hasn't
            // been shown; a live timer isn't started again.
            if (!flagGlobalIsErrorAppBoB && flagGlobalAvviataOnBootAppBob && !flagAskOptionPermissionHome && secureFlagAskOptionPermissionHome == 0) {
                if (!timerTopHomeMainActivity.isAlive()) {
                    timerTopHomeMainActivity.start();
                }
            }

            // The condition reduces to "no error and NO false". For example, SI true with NO false
            // passes, and NO true (already stopped) skips the dialog.
            if (!flagGlobalIsErrorAppBoB && (!flagGlobalAvviaSystemNOAppBoB && !flagGlobalAvviaSystemSIAppBoB || (!flagGlobalAvviaSystemNOAppBoB && flagGlobalAvviaSystemSIAppBoB))) {
                if (checkNowNetPermissionGPSAndNotifications()) {
                    askOptionPermissionNOSubHome();
                }
            }
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 54300");
        }
    }

    // Stop Monitoraggio.
    public void setAndFlagsMainHomeStopMonitoraggio() {
        // The final step of the stop chain, reached only from askOptionPermissionNOLastHome's OK
        // button.
        if (flagGlobalIsErrorAppBoB) {
            return;
        }

        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
        mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);
        mainHomeCancelNotification();
        countGlobalHomeNotification = 1;

        overAllSwitchAppBob = true;
        flagGlobalIsMyAppBabyOnBoard = true;
        flagGlobalIsGPSAuto = false;
        // Suppresses the routine permission alert while monitoring is stopped.
        flagGlobalCheckPermissionOnRoutine = true;
        secureFlagGlobalCheckPermissionOnRoutine = 1;

        // SI false with NO true closes the timers' user paths, and the sub timer's case 2 turns
        // monitoring off.
        flagGlobalAvviataOnBootAppBob = false;
        flagGlobalAvviaSystemSIAppBoB = false;
        flagGlobalAvviaSystemNOAppBoB = true;
    }


    //**********************************************************************************************
    // MainHomeShowNotification.
    //**********************************************************************************************
    public void mainHomeShowNotification() {
        // Returns at once while the autostart switch is off.
        if (!overONOFFSwitchAppBob) {
            return;
        }

        // Needs the master switch on, no error, permissions in place and
        // flagGlobalIsMyAppBabyOnBoard false; in every other state nothing happens and the
        // counters stay as they are.
        if (overAllSwitchAppBob && !flagGlobalIsErrorAppBoB && flagGlobalMonitorAppBoB && !flagGlobalIsMyAppBabyOnBoard) {
            try {
                // With the limit at 1, only the first call after a counter reset can post; later
                // calls can still sound.
                if (countGlobalHomeNotification <= totCountGlobalHomeNotification) {
                    if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                        // The notification is posted only when the app isn't in the foreground. A
                        // false result here also sets the background check flags.
                        if (!isForegroundOnAppBoB(getBaseContext(), myPackageBabyOnBoard)) {
                            mainHomeCancelNotification();
                            // Post a notification.
                            NotificationCompat.Builder builderMainHomeAlertNotification = new NotificationCompat.Builder(getApplicationContext());
                            Intent mainHomeAlertNotificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                            // Tapping the notification opens this activity.
                            PendingIntent mainNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainHomeAlertNotificationIntent, 0);
                            NotificationCompat.BigTextStyle mainTextStyle = new NotificationCompat.BigTextStyle();
                            mainTextStyle.bigText(mMainActivityMsgLabel_1100);
                            builderMainHomeAlertNotification.setAutoCancel(false);
                            builderMainHomeAlertNotification.setContentIntent(mainNotificationIntent);
                            builderMainHomeAlertNotification.setSmallIcon(R.drawable.ic_notification);
                            builderMainHomeAlertNotification.setContentTitle(mMainActivityMsgLabel_1200);
                            builderMainHomeAlertNotification.setPriority(Notification.PRIORITY_MAX);
                            builderMainHomeAlertNotification.setStyle(mainTextStyle);
                            builderMainHomeAlertNotification.setNumber(countGlobalHomeNotification);
                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            // The channel uses a fixed id and high importance; posting on it
                            // repeats the create call, which changes nothing once the channel
                            // exists with these values.
                            String channelId = "channelID_BabyOnBoard" ;
                            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Baby On Board", NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(notificationChannel);
                            builderMainHomeAlertNotification.setChannelId(channelId);
                            // Id 0 means each post replaces the previous one.
                            notificationManager.notify(0, builderMainHomeAlertNotification.build());
                            builderMainHomeAlertNotification = null;
                            mainHomeAlertNotificationIntent = null;
                            mainNotificationIntent = null;
                            mainTextStyle = null;
                            notificationManager = null;

                            System.gc(); // Sollecito il "Garbage Collector".
                        }
                    }
                }

                // Each call up to the fifth plays a random mini alert, whether or not a
                // notification was posted.
                if (countGlobalHomeVibrationSound <= totCountGlobalHomeVibrationSound) {
                    setSoundAndVibratorMiniAlert(true);
                }

                // Both counters rise on every call that passes the guard, including calls that
                // post nothing.
                countGlobalHomeNotification++;
                countGlobalHomeVibrationSound++;

            } catch (Exception e) {
                // On failure, both counters are pushed past their limits (2 and 6) before the full
                // reset, so nothing more posts or sounds.
                countGlobalHomeNotification = 2;
                countGlobalHomeVibrationSound = 6;
                initializeGlobalFlagsAndVar(true, "Code = 54300");
            }
        }
    }

    //**********************************************************************************************
    // MainHomeCancelAllNotification.
    //**********************************************************************************************
    public void mainHomeCancelNotification() {
        // Works only when no error is flagged and notifications are enabled; otherwise the counter
        // isn't reset either.
        if (!flagGlobalIsErrorAppBoB) {
            try {
                if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels ids 1 to count - 1 and resets the counter. For example, count 3
                    // cancels ids 1 and 2 and sets count to 1.
                    if (countGlobalHomeNotification > 1) {
                        for (int i = 1; i < countGlobalHomeNotification; i++) {
                            notificationManager.cancel(i);
                        }

                        countGlobalHomeNotification = 1;
                    }

                    // Then removes every notification this app has posted, including id 0 from the
                    // alert and id 999 from the permission and background notices.
                    notificationManager.cancelAll();
                    notificationManager = null;
                }
            } catch (Exception e) {
                initializeGlobalFlagsAndVar(true, "Code = 54600");
            }
        }
    }


    //******************************************************************************************
    // Start the Main Alert System for MainActivity.
	//******************************************************************************************
    public void startMainSystemAlert() {
        // Don't do the rest...
        if (!overONOFFSwitchAppBob) {
            return;
        }

        try {
            // non faccio andare 'mainHomeShowNotification' se e' BabyOnBoard.
            if (overAllSwitchAppBob && !flagGlobalIsErrorAppBoB && flagGlobalMonitorAppBoB && !flagGlobalIsMyAppBabyOnBoard) {

                if (!flagGlobalStartMainSystemAlert && secureFlagGlobalStartMainSystemAlert == 0) {
                    mainHomeCancelNotification();
                }

                // The pair is set before the notification is shown, so the next one-second tick
                // can't start a second alert. The support timer is started only if it isn't
                // already running.
                if (!flagGlobalStartMainSystemAlert && secureFlagGlobalStartMainSystemAlert == 0) {
                    flagGlobalStartMainSystemAlert = true;
                    secureFlagGlobalStartMainSystemAlert = 1;
                    mainHomeShowNotification();
                    if (!timerSupportHomeMainActivity.isAlive()) {
                        timerSupportHomeMainActivity.start();
                    }
                }
            }

        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 54650");
        }
    }

    //******************************************************************************************
    // Repeat the alert of the Main Alert System, called by timerSupportHomeMainActivity.
	//******************************************************************************************
    public void startSupportMainSystemAlert() {
        // Don't do the rest...
        if (!overONOFFSwitchAppBob) {
            return;
        }

        try {

            // Repeats only for an alert already started; the permissions are re-read each minute
            // before showing. Worked: with both counters at 1, the first alert posts and sounds.
            // The repeats at 1, 2, 3 and 4 minutes only sound, because the notification counter is
            // already 2. From 5 minutes on, the sound counter exceeds 5 and nothing plays.
            if (overAllSwitchAppBob && !flagGlobalIsErrorAppBoB && flagGlobalMonitorAppBoB && !flagGlobalIsMyAppBabyOnBoard
                        && flagGlobalStartMainSystemAlert && secureFlagGlobalStartMainSystemAlert == 1) {

                if (checkNowNetPermissionGPSAndNotifications()) {
                    mainHomeShowNotification();
                }
            }

        } catch (Exception e) {
            // A failure here runs the full reset with code 54800.
            initializeGlobalFlagsAndVar(true, "Code = 54800");
        }
    }


    //**********************************************************************************************
    // Following are the methods used to moderate memory usage.
    // Skipped on Huawei devices.
    //**********************************************************************************************
    @Override
    public void onTrimMemory(int level) {
        // Starts false, so when the detection below throws, every trim level is ignored.
        boolean isNotHuaweiBabyOnBoard = false;

        try {
            // Trim levels are handled only off Huawei builds. If the VERSION_CODES field lookup
            // throws, the flag stays false and every level is ignored.
            isNotHuaweiBabyOnBoard = !((Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName()).toLowerCase().contains("huawei"));
        } catch (Exception e) {
            // ignore...
        }


        // The trim levels are handled only when no error is flagged and the manufacturer check
        // passed.
        if(!flagGlobalIsErrorAppBoB && isNotHuaweiBabyOnBoard) {

            switch (level) {
                case TRIM_MEMORY_UI_HIDDEN:
                    // Launcher's UserInterface is now hidden.
                    break;

                case TRIM_MEMORY_RUNNING_MODERATE:
                    // Memory is moderated while app is running and not killable.
                    break;

                case TRIM_MEMORY_RUNNING_LOW:
                    // Memory is low while app is running and not killable.
                    break;

                // Critical memory while running triggers the full reset, with code 54900 in the
                // foreground or 55200 in the background.
                case TRIM_MEMORY_RUNNING_CRITICAL:
                    // Memory is critical while app is running and not killable.
                    try {
                        if (flagGlobalIsForegroud) {
                            // FG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 54900");
                        } else {
                            // BG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 55200");
                        }
                    } catch (Exception e1) {
                        // If that reset itself throws, it is retried with code 60000 in the
                        // foreground or 63000 in the background.
                        if (flagGlobalIsForegroud) {
                            // FG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 60000");
                        } else {
                            // BG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 63000");
                        }
                    }
                    break;

                // The same handling for TRIM_MEMORY_COMPLETE, with codes 55500 and 55800. The
                // other levels only break.
                case TRIM_MEMORY_COMPLETE:
                    // Memory is cleared while app is backgrounded and killable.
                    try {
                        if (flagGlobalIsForegroud) {
                            // FG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 55500");
                        } else {
                            // BG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 55800");
                        }
                    } catch (Exception e1) {
                        if (flagGlobalIsForegroud) {
                            // FG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 60000");
                        } else {
                            // BG Error...
                            initializeGlobalFlagsAndVar(true, "Code = 63000");
                        }
                    }
                    break;

                case TRIM_MEMORY_MODERATE:
                    // Memory is moderated while app is backgrounded and killable.
                    break;

                case TRIM_MEMORY_BACKGROUND:
                    // Memory is low while app is backgrounded and killable.
                    break;

                default:
                    // Memory not critical, no need to react
                    break;
            }
        }
    }

    //**********************************************************************************************
    // Private method setPermissionGPSHome.
    //**********************************************************************************************
    private void setPermissionGPSHome() {
        // Returns at once while the autostart switch is off.
        if (!overONOFFSwitchAppBob) {
            return;
        }

        if (overAllSwitchAppBob && !flagGlobalIsErrorAppBoB) {
            // The flag is set before the check, so a granted permission, a request or an exception
            // each use up this instance's one attempt.
            if (!flagAskOptionGPSOnHome) {
                flagAskOptionGPSOnHome = true;
                try {
                    boolean permissionGPS = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    if (permissionGPS) {
                        flagGlobalGPSAppBoB = true;
                    } else if (!permissionGPS) {
                        // The result comes back through onRequestPermissionsResult with the
                        // matching request code 200.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                    }

                } catch (Exception e) {
                    initializeGlobalFlagsAndVar(true, "Code = 66000");
                }
            }
        }
    }


    //**********************************************************************************************
    // Init Automatic verify Setting for On - Off Monitoraggio.
    //**********************************************************************************************

    private void askOptionPermissionHome() {
        // Called every second by the top timer; the dialog can appear only when the master switch
        // is on and permissions are in place.
        try {
            if (overAllSwitchAppBob) {
                if (!flagGlobalIsErrorAppBoB && checkNowNetPermissionGPSAndNotifications()) {
                    // Passes when the preference is unset, or when it is set to "1" or "0" and the
                    // boot flag is off. It fails while the boot flag is on with the preference
                    // set, or when the stored value is anything else.
                    if (!flagGlobalAvviataOnBootAppBob && isSetSharedPreferenceBabyOnBoard && myKeyValueIsAutostartBabyOnBoard.trim().equals("1") || !flagGlobalAvviataOnBootAppBob && isSetSharedPreferenceBabyOnBoard && myKeyValueIsAutostartBabyOnBoard.trim().equals("0") || !isSetSharedPreferenceBabyOnBoard) {
                        if (!flagAskOptionPermissionHome && secureFlagAskOptionPermissionHome == 0) {

                            // Both guards are set before the dialog is built, so the next
                            // one-second tick won't open a second dialog.
                            flagAskOptionPermissionHome = true;
                            secureFlagAskOptionPermissionHome = 1;

                            // TitleDialog
                            TextView mMainHomeTitleDialogMain = new TextView(this);
                            mMainHomeTitleDialogMain.setText(mMainInfoBabyOnBoard);

                            mMainHomeTitleDialogMain.setPadding(60, 24, 60, 20);

                            mMainHomeTitleDialogMain.setGravity(Gravity.CENTER);

                            mMainHomeTitleDialogMain.setTextSize(18);

                            mMainHomeTitleDialogMain.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                            // TextDialog
                            TextView mMainHomeTextDialogMain = new TextView(this);

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                mMainHomeTextDialogMain.setText(mMainActivityMsgLabel_InfoUno); // popupInfoAppBaby...
                            } else {
                                mMainHomeTextDialogMain.setText(mMainActivityMsgLabel_InfoUno_Andr10); // popupInfoAppBaby...
                            }

                            mMainHomeTextDialogMain.setPadding(60, 20, 60, 24);

                            mMainHomeTextDialogMain.setGravity(Gravity.CENTER);

                            mMainHomeTextDialogMain.setScroller(new Scroller(this));
                            mMainHomeTextDialogMain.setVerticalScrollBarEnabled(true);
                            mMainHomeTextDialogMain.setMovementMethod(new ScrollingMovementMethod());

                            AlertDialog.Builder builderMGIvsMInfoAskOption = new AlertDialog.Builder(this);

                            mMainHomeTextDialogMain.setLines(15);
                            builderMGIvsMInfoAskOption.setCustomTitle(mMainHomeTitleDialogMain);
                            System.gc(); // Sollecito il Garbage Collector.
                            // Not cancelable, so the user must choose Cancel or Confermo.
                            builderMGIvsMInfoAskOption.setCancelable(false);
                            builderMGIvsMInfoAskOption.setView(mMainHomeTextDialogMain);
                            System.gc(); // Sollecito il Garbage Collector.
                            // Cancel disables the home buttons and turns the autostart switch off,
                            // stores "0" with apply() (asynchronous write), clears the permission
                            // flags and stops the timer.
                            builderMGIvsMInfoAskOption.setNegativeButton(mMainActivityMsgLabel_Cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            secureCheckAskOptionPermissionHome = 1;
                                            disabledLayoutMainHomeBabyOnBoard();
                                            overONOFFSwitchAppBob = false;

                                            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);

                                            SharedPreferences.Editor editor = sharedPreferencesBabyOnBoard.edit();
                                            editor.putString(myKeyIsAutostartBabyOnBoard, "0");
                                            editor.apply();
                                            isSetSharedPreferenceBabyOnBoard = true;

                                            flagGlobalMonitorAppBoB = false;
                                            flagGlobalGPSAppBoB = false;
                                            flagGlobalNotificationsAppBoB = false;
                                            // Cancel Timer Thread.
                                            if (timerTopHomeMainActivity.isAlive() || !timerTopHomeMainActivity.isInterrupted()) {
                                                timerTopHomeMainActivity.interrupt();
                                            }
                                        }
                                    });

                            // Confermo enables the home buttons, turns the autostart switch on,
                            // stores "1" and stops the timer; label 200 confirms the choice.
                            builderMGIvsMInfoAskOption.setPositiveButton(mMainActivityMsgLabel_Confermo,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            secureCheckAskOptionPermissionHome = 1;
                                            enabledLayoutMainHomeBabyOnBoard();
                                            overONOFFSwitchAppBob = true;

                                            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_200);

                                            SharedPreferences.Editor editor = sharedPreferencesBabyOnBoard.edit();
                                            editor.putString(myKeyIsAutostartBabyOnBoard, "1");
                                            editor.apply();
                                            isSetSharedPreferenceBabyOnBoard = true;

                                            // Cancel Timer Thread.
                                            if (timerTopHomeMainActivity.isAlive() || !timerTopHomeMainActivity.isInterrupted()) {
                                                timerTopHomeMainActivity.interrupt();
                                            }
                                        }
                                    });

                            AlertDialog dialogMGIvsMInfoAskOptionPermission = builderMGIvsMInfoAskOption.create();
                            dialogMGIvsMInfoAskOptionPermission.show();
                            builderMGIvsMInfoAskOption = null;
                            mMainHomeTextDialogMain = null;
                            dialogMGIvsMInfoAskOptionPermission = null;
                        }
                    }

                } else {
                    flagGlobalMonitorAppBoB = false;
                    flagGlobalGPSAppBoB = false;
                    flagGlobalNotificationsAppBoB = false;
                }
            }
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 66100");
        }

    }


    //**********************************************************************************************
    // secondAskOption Monitoraggio
    //**********************************************************************************************

    private void askOptionPermissionSubHome() {
        // First dialog of the start chain; it opens only while the master switch is on, no error
        // is flagged and permissions are in place.
        try {
            if (overAllSwitchAppBob) {
                if (!flagGlobalIsErrorAppBoB && checkNowNetPermissionGPSAndNotifications()) {
                            // TitleDialog
                            TextView mMainHomeTitleDialogMain = new TextView(this);
                            mMainHomeTitleDialogMain.setText(mMainInfoBabyOnBoard);

                            mMainHomeTitleDialogMain.setPadding(60, 24, 60, 20);

                            mMainHomeTitleDialogMain.setGravity(Gravity.CENTER);

                            mMainHomeTitleDialogMain.setTextSize(18);

                            mMainHomeTitleDialogMain.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                            // TextDialog
                            TextView mMainHomeTextDialogSubMain = new TextView(this);
                            mMainHomeTextDialogSubMain.setText(mMainActivityMsgLabel_450); // popupInfoAppBaby...
                            mMainHomeTextDialogSubMain.setPadding(60, 20, 60, 24);
                            mMainHomeTextDialogSubMain.setGravity(Gravity.CENTER);
                            mMainHomeTextDialogSubMain.setScroller(new Scroller(this));
                            mMainHomeTextDialogSubMain.setVerticalScrollBarEnabled(true);
                            mMainHomeTextDialogSubMain.setMovementMethod(new ScrollingMovementMethod());

                            AlertDialog.Builder builderMGIvsMInfoSubAskOption = new AlertDialog.Builder(this);

                            builderMGIvsMInfoSubAskOption.setCustomTitle(mMainHomeTitleDialogMain);
                            System.gc();
                            // Cancelable, so back or an outside tap just closes it and leaves the
                            // start and stop flags as they were.
                            builderMGIvsMInfoSubAskOption.setCancelable(true);
                            builderMGIvsMInfoSubAskOption.setView(mMainHomeTextDialogSubMain);
                            System.gc(); // Sollecito il Garbage Collector.
                            // Cancel shows label 300 and clears both the SI and NO flags, which
                            // keeps the timers' user paths closed.
                            builderMGIvsMInfoSubAskOption.setNegativeButton(mMainActivityMsgLabel_Cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                                mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                                mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);

                                                flagGlobalAvviaSystemSIAppBoB = false;
                                                flagGlobalAvviaSystemNOAppBoB = false;
                                        }
                                    });

                            // Confermo marks monitoring on and opens the last dialog of the chain.
                            builderMGIvsMInfoSubAskOption.setPositiveButton(mMainActivityMsgLabel_Confermo,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                                mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                                mMainActivityOnGPSTextView.setText(mMainInfoBabyOnBoard);

                                                isMonitoringAppBob = true;

                                                askOptionPermissionLastHome();
                                        }
                                    });

                            AlertDialog dialogMGIvsMInfoSubAskOptionPermission = builderMGIvsMInfoSubAskOption.create();
                            dialogMGIvsMInfoSubAskOptionPermission.show();
                            builderMGIvsMInfoSubAskOption = null;
                            mMainHomeTextDialogSubMain = null;
                            dialogMGIvsMInfoSubAskOptionPermission = null;

                } else {
                    // A failed permission check clears both the SI and NO flags, so no timer path
                    // acts on an old choice.
                    flagGlobalAvviaSystemSIAppBoB = false;
                    flagGlobalAvviaSystemNOAppBoB = false;
               }
            }
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 66200");
        }

    }

    //**********************************************************************************************
    // askOptionPermissionLastHome: last step before starting Monitoraggio.
    //**********************************************************************************************

    private void askOptionPermissionLastHome() {
        // Last dialog of the start chain. Its only button, OK, applies the start through
        // setAndFlagsMainHomeAvviaMonitoraggio.
        try {
            if (overAllSwitchAppBob) {
                if (!flagGlobalIsErrorAppBoB && checkNowNetPermissionGPSAndNotifications()) {
                                // TitleDialog
                                TextView mMainHomeTitleDialogMain = new TextView(this);
                                mMainHomeTitleDialogMain.setText(mMainInfoBabyOnBoard);

                                mMainHomeTitleDialogMain.setPadding(60, 24, 60, 20);

                                mMainHomeTitleDialogMain.setGravity(Gravity.CENTER);

                                mMainHomeTitleDialogMain.setTextSize(18);

                                mMainHomeTitleDialogMain.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                                // TextDialog
                                TextView mMainHomeTextDialogLastMain = new TextView(this);
                                mMainHomeTextDialogLastMain.setText(mMainActivityMsgLabel_500); // popupInfoAppBaby...
                            mMainHomeTextDialogLastMain.setPadding(60, 20, 60, 24);

                            mMainHomeTextDialogLastMain.setGravity(Gravity.CENTER);

                            mMainHomeTextDialogLastMain.setScroller(new Scroller(this));
                            mMainHomeTextDialogLastMain.setVerticalScrollBarEnabled(true);
                            mMainHomeTextDialogLastMain.setMovementMethod(new ScrollingMovementMethod());

                            AlertDialog.Builder builderMGIvsMInfoLastOption = new AlertDialog.Builder(this);

                            builderMGIvsMInfoLastOption.setCustomTitle(mMainHomeTitleDialogMain);
                            System.gc();
                            // Cancelable, so back or an outside tap ends the chain without
                            // starting.
                            builderMGIvsMInfoLastOption.setCancelable(true);
                            builderMGIvsMInfoLastOption.setView(mMainHomeTextDialogLastMain);
                            System.gc(); // Sollecito il Garbage Collector.
                            builderMGIvsMInfoLastOption.setPositiveButton(mMainActivityMsgLabel_OK,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                                mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                                mMainActivityOnGPSTextView.setText(mMainInfoBabyOnBoard);

                                                isMonitoringAppBob = true;

                                                setAndFlagsMainHomeAvviaMonitoraggio();
                                        }
                                    });

                            AlertDialog dialogMGIvsMInfoLastOptionPermission = builderMGIvsMInfoLastOption.create();
                            dialogMGIvsMInfoLastOptionPermission.show();
                            builderMGIvsMInfoLastOption = null;
                            mMainHomeTextDialogLastMain = null;
                            dialogMGIvsMInfoLastOptionPermission = null;

                } else {
                    // A failed permission check clears the permission flags and both start and
                    // stop flags.
                    flagGlobalMonitorAppBoB = false;
                    flagGlobalGPSAppBoB = false;
                    flagGlobalNotificationsAppBoB = false;

                    flagGlobalAvviaSystemSIAppBoB = false;
                    flagGlobalAvviaSystemNOAppBoB = false;
                }
            }
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 66300");
        }

    }

    //**********************************************************************************************
    // Init secondAskOption for stopping Monitoraggio.
    //**********************************************************************************************

    private void askOptionPermissionNOSubHome() {
        // First dialog of the stop chain, shown under the same conditions as the start chain.
        try {
            if (overAllSwitchAppBob) {
                if (!flagGlobalIsErrorAppBoB && checkNowNetPermissionGPSAndNotifications()) {
                        // TitleDialog
                        TextView mMainHomeTitleDialogMainNO = new TextView(this);
                        mMainHomeTitleDialogMainNO.setText(mMainInfoBabyOnBoard);

                        mMainHomeTitleDialogMainNO.setPadding(60, 24, 60, 20);

                        mMainHomeTitleDialogMainNO.setGravity(Gravity.CENTER);

                        mMainHomeTitleDialogMainNO.setTextSize(18);

                        mMainHomeTitleDialogMainNO.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        // TextDialog
                        TextView mMainHomeTextDialogMainSubNO = new TextView(this);
                        mMainHomeTextDialogMainSubNO.setText(mMainActivityMsgLabel_600); // popupInfoAppBaby...
                        mMainHomeTextDialogMainSubNO.setPadding(60, 20, 60, 24);

                        mMainHomeTextDialogMainSubNO.setGravity(Gravity.CENTER);

                        mMainHomeTextDialogMainSubNO.setScroller(new Scroller(this));
                        mMainHomeTextDialogMainSubNO.setVerticalScrollBarEnabled(true);
                        mMainHomeTextDialogMainSubNO.setMovementMethod(new ScrollingMovementMethod());

                        AlertDialog.Builder builderMGIvsMInfoNOSubAskOption = new AlertDialog.Builder(this);

                        builderMGIvsMInfoNOSubAskOption.setCustomTitle(mMainHomeTitleDialogMainNO);
                        System.gc();
                        builderMGIvsMInfoNOSubAskOption.setCancelable(true);
                        builderMGIvsMInfoNOSubAskOption .setView(mMainHomeTextDialogMainSubNO);
                        System.gc(); // Sollecito il Garbage Collector.
                        // Cancel only restores the info label; the flags are unchanged and
                        // monitoring continues.
                        builderMGIvsMInfoNOSubAskOption .setNegativeButton(mMainActivityMsgLabel_Cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();


                                            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                            mMainActivityOnGPSTextView.setText(mMainInfoBabyOnBoard);
                                    }
                                });

                        // Confermo marks monitoring off and opens the last stop dialog.
                        builderMGIvsMInfoNOSubAskOption .setPositiveButton(mMainActivityMsgLabel_Confermo,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);

                                            isMonitoringAppBob = false;

                                            askOptionPermissionNOLastHome();
                                    }
                                });

                        AlertDialog dialogMGIvsMInfoNOSubAskOptionPermission = builderMGIvsMInfoNOSubAskOption .create();
                        dialogMGIvsMInfoNOSubAskOptionPermission.show();
                        builderMGIvsMInfoNOSubAskOption = null;
                        mMainHomeTextDialogMainSubNO = null;
                        dialogMGIvsMInfoNOSubAskOptionPermission = null;

                } else {
                    // A failed permission check clears both start and stop flags.
                    flagGlobalAvviaSystemSIAppBoB = false;
                    flagGlobalAvviaSystemNOAppBoB = false;
                }
            }
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 66400");
        }

    }

    //**********************************************************************************************
    // Init lastAskOption: askOptionPermissionNOLastHome stops Monitoraggio.
    //**********************************************************************************************

    private void askOptionPermissionNOLastHome() {
        // Last dialog of the stop chain; it joins labels 700, 800 and 900 on separate lines.
        try {
            if (overAllSwitchAppBob) {
                if (!flagGlobalIsErrorAppBoB && checkNowNetPermissionGPSAndNotifications()) {
                        // TitleDialog
                        TextView mMainHomeTitleDialogMainNO = new TextView(this);
                        mMainHomeTitleDialogMainNO.setText(mMainInfoBabyOnBoard);

                        mMainHomeTitleDialogMainNO.setPadding(60, 24, 60, 20);

                        mMainHomeTitleDialogMainNO.setGravity(Gravity.CENTER);

                        mMainHomeTitleDialogMainNO.setTextSize(18);

                        mMainHomeTitleDialogMainNO.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        // TextDialog
                        TextView mMainHomeTextDialogMainLastNO = new TextView(this);
                        mMainHomeTextDialogMainLastNO.setText(mMainActivityMsgLabel_700 + "\n" + mMainActivityMsgLabel_800 + "\n" + mMainActivityMsgLabel_900); // popupInfoAppBaby...
                        mMainHomeTextDialogMainLastNO.setPadding(60, 20, 60, 24);

                        mMainHomeTextDialogMainLastNO.setGravity(Gravity.CENTER);

                        mMainHomeTextDialogMainLastNO.setScroller(new Scroller(this));
                        mMainHomeTextDialogMainLastNO.setVerticalScrollBarEnabled(true);
                        mMainHomeTextDialogMainLastNO.setMovementMethod(new ScrollingMovementMethod());

                        AlertDialog.Builder builderMGIvsMInfoNOLastSubAskOption = new AlertDialog.Builder(this);

                        builderMGIvsMInfoNOLastSubAskOption.setCustomTitle(mMainHomeTitleDialogMainNO);
                        System.gc();
                        builderMGIvsMInfoNOLastSubAskOption.setCancelable(true);
                        builderMGIvsMInfoNOLastSubAskOption.setView(mMainHomeTextDialogMainLastNO);
                        System.gc(); // Sollecito il Garbage Collector.
                        // OK applies the stop through setAndFlagsMainHomeStopMonitoraggio. Back or
                        // an outside tap cancels it.
                        builderMGIvsMInfoNOLastSubAskOption.setPositiveButton(mMainActivityMsgLabel_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                            mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                                            mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_300);

                                            isMonitoringAppBob = false;

                                            setAndFlagsMainHomeStopMonitoraggio();


                                    }
                                });

                        AlertDialog dialogMGIvsMInfoNOLastSubAskOptionPermission = builderMGIvsMInfoNOLastSubAskOption.create();
                        dialogMGIvsMInfoNOLastSubAskOptionPermission.show();
                        builderMGIvsMInfoNOLastSubAskOption = null;
                        mMainHomeTextDialogMainLastNO = null;
                        dialogMGIvsMInfoNOLastSubAskOptionPermission = null;

                } else {
                    // A failed permission check clears the permission flags and both start and
                    // stop flags.
                    flagGlobalMonitorAppBoB = false;
                    flagGlobalGPSAppBoB = false;
                    flagGlobalNotificationsAppBoB = false;

                    flagGlobalAvviaSystemSIAppBoB = false;
                    flagGlobalAvviaSystemNOAppBoB = false;
                }
            }
        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 66500");
        }
    }

    //**********************************************************************************************
    // checkPermissionOnRoutine.
    //**********************************************************************************************
    private void checkPermissionOnRoutine(boolean isByMainButton) {
        // Don't do the rest...
        if (!overONOFFSwitchAppBob) {
            return;
        }

        if (overAllSwitchAppBob && !flagGlobalIsErrorAppBoB) {
            // The test reduces to "called by a button, or flagGlobalIsMyAppBabyOnBoard". The sub
            // timer passes false, so its routine check runs only in the second case.
            if ((!isByMainButton && flagGlobalIsMyAppBabyOnBoard) || isByMainButton) {
                try {
                    boolean permissionNotifications = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
                    boolean permissionGPS = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                    // With both permissions granted, monitoring is allowed and the activity text
                    // is shown; otherwise monitoring is refused and the hint (label 90) is shown
                    // at the smaller size.
                    if (permissionNotifications && permissionGPS) { // Only if all Permission go Ok else...
                        flagGlobalMonitorAppBoB = true;
                        mMainActivityOnGPSTextView.setTextSize(textMaxSizeGlobalHomeAppBob);
                        mMainActivityOnGPSTextView.setText(mMainActivityOnGPSActivity);
                    } else {
                        flagGlobalMonitorAppBoB = false;
                        // Presento il suggerimento di richiesta GPS...
                        mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
                        mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_90);

                        // The alert below fires once; the pair stays set until a confirmed start
                        // clears it.
                        if (!flagGlobalCheckPermissionOnRoutine && secureFlagGlobalCheckPermissionOnRoutine == 0) {
                            flagGlobalCheckPermissionOnRoutine = true;
                            secureFlagGlobalCheckPermissionOnRoutine = 1;

                            // A notification is posted only when notifications are enabled and the
                            // app is in the background. The vibration and tone below play in every
                            // case.
                            if (permissionNotifications) {
                                if (!isForegroundOnAppBoB(getBaseContext(), myPackageBabyOnBoard)) {
                                    // Send Alert Permission Notification...
                                    NotificationCompat.Builder builderNotificationsPermission = new NotificationCompat.Builder(this);
                                    Intent mainNotificationPermissionIntent = new Intent(this, MainActivity.class);
                                    PendingIntent notificationPermission = PendingIntent.getActivity(this, 0, mainNotificationPermissionIntent, 0);
                                    builderNotificationsPermission.setContentIntent(notificationPermission);
                                    PackageManager manager = getApplicationContext().getPackageManager();
                                    ApplicationInfo info = null;
                                    try {
                                        info = manager.getApplicationInfo(myPackageBabyOnBoard, 0);
                                    } catch (Exception ek) {
                                        // ignore...
                                    }
                                    // Uses the app's label as the title prefix, or "(unknown)"
                                    // when the package lookup failed.
                                    String application = (String) ((info != null) ? manager.getApplicationLabel(info) : "(unknown)");
                                    String contentTitle = application + " - " + mMainActivityMsgLabel_1200;
                                    builderNotificationsPermission.setContentTitle(contentTitle);
                                    builderNotificationsPermission.setContentText(mMainActivityMsgLabel_150);
                                    builderNotificationsPermission.setSmallIcon(R.drawable.ic_notification);
                                    builderNotificationsPermission.setNumber(countGlobalHomeNotification);
                                    builderNotificationsPermission.setPriority(Notification.PRIORITY_HIGH);
                                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    builderNotificationsPermission.setAutoCancel(false);
                                    // Posted with id 999, so it replaces the background
                                    // notification and is replaced by it.
                                    notificationManager.notify(idNotificationOnCheckPermissionOnRoutine, builderNotificationsPermission.build());
                                    notificationPermission = null;
                                    manager = null;
                                    info = null;
                                    contentTitle = null;
                                    builderNotificationsPermission = null;
                                    notificationManager = null;
                                    System.gc(); // Sollecito il "Garbage Collector".
                                }
                            }

                            setVibrationAppBoB();
                            AudioManager checkPermissionOnRoutineAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            checkPermissionOnRoutineAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    checkPermissionOnRoutineAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                            // The fixed tone here plays for 1500 ms at full ToneGenerator volume,
                            // on the media stream raised to maximum just above.
                            tone.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 1500);
                            checkPermissionOnRoutineAudioManager = null;
                            tone = null;
                            System.gc(); // Sollecito il "Garbage Collector".
                        }

                    }

                    // Both permissions granted
                    if (permissionNotifications && permissionGPS) {
                        flagGlobalGPSAppBoB = true;
                        flagGlobalNotificationsAppBoB = true;
                    }

                    // Only GPS granted
                    if (!permissionNotifications && permissionGPS) {
                        flagGlobalGPSAppBoB = true;
                        flagGlobalNotificationsAppBoB = false;
                    }

                    // Only notifications granted
                    if (permissionNotifications && !permissionGPS) {
                        flagGlobalGPSAppBoB = false;
                        flagGlobalNotificationsAppBoB = true;
                    }

                    // None granted
                    if (!permissionNotifications && !permissionGPS) {
                        flagGlobalGPSAppBoB = false;
                        flagGlobalNotificationsAppBoB = false;
                    }

                } catch (Exception e) {
                    // A failure in the check runs the full reset with code 70000.
                    initializeGlobalFlagsAndVar(true, "Code = 70000");
                }
            }

        }
    }

    //**********************************************************************************************
    // isInternetReachable.
    //**********************************************************************************************
    public boolean isInternetReachable() {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // False when there is no active network. A network still connecting counts as
            // reachable.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            connectivityManager = null;
            activeNetwork = null;
            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is printed.
        return false;
    }


    //**********************************************************************************************
    // setRandomNumberArrAudio: picks a random tone type.
    //**********************************************************************************************
    private int setRandomNumberArrAudio() {
        // Returns a ToneGenerator tone type chosen from a fixed list of 25 values plus the default
        // TONE_CDMA_ABBR_ALERT. On any exception it returns TONE_PROP_ACK.
        int randomAudio = ToneGenerator.TONE_PROP_ACK;
        int resIdAudioMainActivity = ToneGenerator.TONE_CDMA_ABBR_ALERT; // Default

        try {
            int randomGA = 0;
            // nextInt(25 + 1) returns 0..25 inclusive. Values 0..24 map through the cases below;
            // 25 falls to default and keeps TONE_CDMA_ABBR_ALERT.
            randomGA += new Random().nextInt(25 + 1);

            switch (randomGA) {
                case 0:
                    resIdAudioMainActivity = ToneGenerator.TONE_DTMF_9;
                    break;

                case 1:
                    resIdAudioMainActivity = ToneGenerator.TONE_DTMF_B;
                    break;

                case 2:
                    resIdAudioMainActivity = ToneGenerator.TONE_SUP_ERROR;
                    break;

                case 3:
                    resIdAudioMainActivity = ToneGenerator.TONE_PROP_BEEP;
                    break;

                case 4:
                    resIdAudioMainActivity = ToneGenerator.TONE_PROP_ACK;
                    break;

                case 5:
                    resIdAudioMainActivity = ToneGenerator.TONE_PROP_PROMPT;
                    break;

                case 6:
                    resIdAudioMainActivity = ToneGenerator.TONE_PROP_BEEP2;
                    break;

                case 7:
                    resIdAudioMainActivity = ToneGenerator.TONE_SUP_INTERCEPT;
                    break;

                case 8:
                    resIdAudioMainActivity = ToneGenerator.TONE_SUP_INTERCEPT_ABBREV;
                    break;

                case 9:
                    resIdAudioMainActivity = ToneGenerator.TONE_SUP_PIP;
                    break;

                case 10:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_INTERCEPT;
                    break;

                case 11:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_NETWORK_BUSY;
                    break;

                case 12:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_ANSWER;
                    break;

                case 13:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_PIP;
                    break;

                case 14:
                    resIdAudioMainActivity = ToneGenerator.TONE_PROP_NACK;
                    break;

                case 15:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_HIGH_SLS;
                    break;

                case 16:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_ALERT_NETWORK_LITE;
                    break;

                case 17:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_ONE_MIN_BEEP;
                    break;

                case 18:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_KEYPAD_VOLUME_KEY_LITE;
                    break;

                case 19:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_PRESSHOLDKEY_LITE;
                    break;

                case 20:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_ALERT_INCALL_LITE;
                    break;

                case 21:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK;
                    break;

                case 22:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD;
                    break;

                case 23:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE;
                    break;

                case 24:
                    resIdAudioMainActivity = ToneGenerator.TONE_CDMA_CALLDROP_LITE;
                    break;

                default:
                    break;

            } // End Switch.

            randomAudio = resIdAudioMainActivity;

        } catch (Exception e) {
            randomAudio = ToneGenerator.TONE_PROP_ACK;
        }

        return randomAudio;
    }


    //**********************************************************************************************
    // Checks the notifications and GPS permissions and sets the monitoring flags.
    //**********************************************************************************************
    private boolean checkNowNetPermissionGPSAndNotifications() {
        // Returns true only when both permissions are granted. Location is checked only once
        // notifications are enabled, so notifications off gives false and leaves the GPS flag
        // false.
        boolean resultPermission = false;

        // Don't do the rest...
        if (!overAllSwitchAppBob) {
            // Master switch off returns false without touching any flag.
            return false;
        }


        if (!flagGlobalIsErrorAppBoB) {
            // Don't do the rest...
            if (!flagGlobalIsMyAppBabyOnBoard) {
                // Returns true without any permission check while flagGlobalIsMyAppBabyOnBoard is
                // false.
                return true;
            }

            try {
                boolean permissionNotifications = false;
                boolean permissionGPS = false;

                permissionNotifications = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
                if (permissionNotifications) {
                    flagGlobalNotificationsAppBoB = true; // Notifications Permission.
                    permissionGPS = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                } else {
                    flagGlobalMonitorAppBoB = false;
                    flagGlobalNotificationsAppBoB = false; // Notifications Permission.
                }

                if (permissionGPS) {
                    flagGlobalGPSAppBoB = true; // GPS Permission.
                    flagGlobalMonitorAppBoB = true;
                    resultPermission = true;
                } else {
                    flagGlobalGPSAppBoB = false; // GPS Permission.
                    flagGlobalMonitorAppBoB = false;
                    resultPermission = false;
                }

            } catch (Exception e   ) {
                // On any exception monitoring is refused and the result stays false.
                flagGlobalMonitorAppBoB = false;
                resultPermission = false;
            }

            // Presento il suggerimento di richiesta GPS...
            if (!resultPermission && isSetSharedPreferenceBabyOnBoard) {
                mMainActivityOnGPSTextView.setTextSize(textMinSizeGlobalHomeAppBob);
                mMainActivityOnGPSTextView.setText(mMainActivityMsgLabel_90);
            }

        } else {
            // With an error flagged, it returns false and keeps monitoring off.
            flagGlobalMonitorAppBoB = false;
            flagGlobalIsErrorAppBoB = true;
        }

        return resultPermission;
    }


    //**********************************************************************************************
    // Short alert: vibration plus a tone at max volume.
    //**********************************************************************************************
    private void setSoundAndVibratorMiniAlert(boolean isRandom) {

        // Every caller in this class passes true, so the random-tone branch is the one in use.
        try {
            // Vibra sempre...
            setVibrationAppBoB();

            // Mette il volume al massimo...
            AudioManager setSoundAndVibratorMiniAlertManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            setSoundAndVibratorMiniAlertManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    setSoundAndVibratorMiniAlertManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            // This alert uses ToneGenerator volume 75, while the error and permission alerts use
            // MAX_VOLUME (100).
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 75);

            if (isRandom) {
                // Random tones play for 2000 ms, the same delay used before the generator is
                // released.
                tone.startTone(setRandomNumberArrAudio(), 2000);
            } else {
                tone.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 1500);
            }

            // Released once the tone has played. Until then the pending release keeps the tone
            // from the garbage collector, so System.gc() below can't cut it short.
            final ToneGenerator playedTone = tone;
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    playedTone.release();
                }
            }, 2000);

            setSoundAndVibratorMiniAlertManager = null;
            tone = null;
            System.gc(); // Sollecito il "Garbage Collector".

        } catch (Exception e) {
            // Log Error...
            initializeGlobalFlagsAndVar(true, "Code = 70100");
        }
    }


    //**********************************************************************************************
    // Private method enabledLayoutMainHomeBabyOnBoard.
    //**********************************************************************************************
    private void enabledLayoutMainHomeBabyOnBoard() {
        try {
            // Only the direct children change state. A child that is itself a layout doesn't pass
            // the change on to its own children.
            LinearLayout layoutMainHomeMGI = this.findViewById(R.id.idHomeBabyOnBoard);

            for (int i = 0; i < layoutMainHomeMGI.getChildCount(); i++) {
                View child = layoutMainHomeMGI.getChildAt(i);
                child.setEnabled(true);
            }

        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 70500");
        }
    }

    //**********************************************************************************************
    // Private method disabledLayoutMainHomeBabyOnBoard.
    //**********************************************************************************************
    private void disabledLayoutMainHomeBabyOnBoard() {
        try {
            // The same loop as above, setting every direct child to disabled.
            LinearLayout layoutMainHomeMGI = this.findViewById(R.id.idHomeBabyOnBoard);

            for (int i = 0; i < layoutMainHomeMGI.getChildCount(); i++) {
                View child = layoutMainHomeMGI.getChildAt(i);
                child.setEnabled(false);
            }

        } catch (Exception e) {
            initializeGlobalFlagsAndVar(true, "Code = 70800");
        }
    }

    //**********************************************************************************************
    // Private method setVibrationAppBoB.
    //**********************************************************************************************
    private void setVibrationAppBoB() {
        try {
            // Get instance of Vibrator from current Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Create a oneshot vibration - one-shot vibration full control.
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate( VibrationEffect.createOneShot(300, 10));
            } else {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
            }

        } catch (Exception e) {
            if (!flagGlobalIsErrorAppBoB) {
                flagGlobalIsErrorAppBoB = false;
            }
        }
    }

    //**********************************************************************************************
    // Private method setHomeLocalizationAppBoB.
    //**********************************************************************************************
    private void setHomeLocalizationAppBoB() {
        // Labels read before an exception keep their values, and the rest stay empty.
        try {
            mMainActivityMsgLabel_OK = getResources().getString(R.string.mResMainActivityMsgLabel_OK); // ok
            mMainActivityMsgLabel_ON = getResources().getString(R.string.mResMainActivityMsgLabel_ON); // on
            mMainActivityMsgLabel_OFF = getResources().getString(R.string.mResMainActivityMsgLabel_OFF); // off
            mMainActivityMsgLabel_SI = getResources().getString(R.string.mResMainActivityMsgLabel_SI); // si
            mMainActivityMsgLabel_NO = getResources().getString(R.string.mResMainActivityMsgLabel_NO); // no
            mMainActivityMsgLabel_Confermo = getResources().getString(R.string.mResMainActivityMsgLabel_Confermo); // Confermo
            mMainActivityMsgLabel_Cancel = getResources().getString(R.string.mResMainActivityMsgLabel_Cancel); // Cancel

            mMainActivityMsgLabel_90 = getResources().getString(R.string.mResMainActivityMsgLabel_90); // mResMainActivityMsgLabel_90
            mMainActivityMsgLabel_100 = getResources().getString(R.string.mResMainActivityMsgLabel_100); // mResMainActivityMsgLabel_100
            mMainActivityMsgLabel_110 = getResources().getString(R.string.mResMainActivityMsgLabel_110); // mResMainActivityMsgLabel_110
            mMainActivityMsgLabel_150 = getResources().getString(R.string.mResMainActivityMsgLabel_150); // mResMainActivityMsgLabel_150
            mMainActivityMsgLabel_160 = getResources().getString(R.string.mResMainActivityMsgLabel_160); // mResMainActivityMsgLabel_160

            mMainActivityMsgLabel_200 = getResources().getString(R.string.mResMainActivityMsgLabel_200); // mResMainActivityMsgLabel_200

            mMainActivityMsgLabel_270 = getResources().getString(R.string.mResMainActivityMsgLabel_270); // mResMainActivityMsgLabel_270
            mMainActivityMsgLabel_300 = getResources().getString(R.string.mResMainActivityMsgLabel_300); // mResMainActivityMsgLabel_300

            mMainActivityMsgLabel_400 = getResources().getString(R.string.mResMainActivityMsgLabel_400); // mResMainActivityMsgLabel_400

            mMainActivityMsgLabel_450 = getResources().getString(R.string.mResMainActivityMsgLabel_450); // mResMainActivityMsgLabel_450

            mMainActivityMsgLabel_500 = getResources().getString(R.string.mResMainActivityMsgLabel_500); // mResMainActivityMsgLabel_500

            mMainActivityMsgLabel_600 = getResources().getString(R.string.mResMainActivityMsgLabel_600); // mResMainActivityMsgLabel_600

            mMainActivityMsgLabel_700 = getResources().getString(R.string.mResMainActivityMsgLabel_700); // mResMainActivityMsgLabel_700
            mMainActivityMsgLabel_800 = getResources().getString(R.string.mResMainActivityMsgLabel_800); // mResMainActivityMsgLabel_800
            mMainActivityMsgLabel_900 = getResources().getString(R.string.mResMainActivityMsgLabel_900); // mResMainActivityMsgLabel_900
            mMainActivityMsgLabel_1000 = getResources().getString(R.string.mResMainActivityMsgLabel_1000); // mResMainActivityMsgLabel_1000
            mMainActivityMsgLabel_1100 = getResources().getString(R.string.mResMainActivityMsgLabel_1100); // mResMainActivityMsgLabel_1100
            mMainActivityMsgLabel_1200 = getResources().getString(R.string.mResMainActivityMsgLabel_1200); // mResMainActivityMsgLabel_1200
            mMainActivityMsgLabel_1300 = getResources().getString(R.string.mResMainActivityMsgLabel_1300); // mResMainActivityMsgLabel_1300
            mMainActivityMsgLabel_1400 = getResources().getString(R.string.mResMainActivityMsgLabel_1400); // mResMainActivityMsgLabel_1400

            mMainActivityMsgLabel_FWD = getResources().getString(R.string.mResMainActivityMsgLabel_FWD); // Forward

            mMainActivityMsgLabel_InfoToBackButton = getResources().getString(R.string.mResMainActivityMsgLabel_InfoToBackButton); // mResMainActivityMsgLabel_InfoToBackButton
            mMainActivityMsgLabel_InfoAlertToBackButton = getResources().getString(R.string.mResMainActivityMsgLabel_InfoAlertToBackButton); // mResMainActivityMsgLabel_InfoAlertToBackButton
            mMainActivityMsgLabel_Annulla = getResources().getString(R.string.mResMainActivityMsgLabel_Annulla); // Annulla
            mMainActivityMsgLabel_InfoUno = getResources().getString(R.string.mResMainActivityMsgLabel_InfoUno); // mResMainActivityMsgLabel_InfoUno
            mMainActivityMsgLabel_InfoUno_Andr10 = getResources().getString(R.string.mResMainActivityMsgLabel_InfoUno_Andr10); // mResMainActivityMsgLabel_InfoUno_Andr10
            mMainActivityMsgLabel_BabyOnBoard = getResources().getString(R.string.mResMainActivityMsgLabel_BabyOnBoard); // mResMainActivityMsgLabel_BabyOnBoard
            mMainActivityMsgLabel_InVeicolo = getResources().getString(R.string.mResMainActivityMsgLabel_InVeicolo); // mResMainActivityMsgLabel_InVeicolo
            mMainActivityMsgLabel_Bicicletta = getResources().getString(R.string.mResMainActivityMsgLabel_Bicicletta); // mResMainActivityMsgLabel_Bicicletta
            mMainActivityMsgLabel_Passeggiata = getResources().getString(R.string.mResMainActivityMsgLabel_Passeggiata); // mResMainActivityMsgLabel_Passeggiata
            mMainActivityMsgLabel_Corsa = getResources().getString(R.string.mResMainActivityMsgLabel_Corsa); // mResMainActivityMsgLabel_Corsa
            mMainActivityMsgLabel_Sosta = getResources().getString(R.string.mResMainActivityMsgLabel_Sosta); // mResMainActivityMsgLabel_Sosta
            mMainActivityMsgLabel_MovimentoGravitazionale = getResources().getString(R.string.mResMainActivityMsgLabel_MovimentoGravitazionale); // mResMainActivityMsgLabel_MovimentoGravitazionale
            mMainActivityMsgLabel_Cammino = getResources().getString(R.string.mResMainActivityMsgLabel_Cammino); // mResMainActivityMsgLabel_Cammino
            mMainActivityMsgLabel_Indefinito = getResources().getString(R.string.mResMainActivityMsgLabel_Indefinito); // mResMainActivityMsgLabel_Indefinito
            mMainActivityMsgLabel_Act_RS_Uso_Non_Corretto_App = getResources().getString(R.string.mResMainActivityMsgLabel_Act_RS_Uso_Non_Corretto_App); // mResMainActivityMsgLabel_Act_RS_Uso_Non_Corretto_App
            mMainActivityMsgLabel_Attenzione = getResources().getString(R.string.mResMainActivityMsgLabel_Attenzione); // mResMainActivityMsgLabel_Attenzione
            mMainActivityMsgLabel_InfoBabyOnBoard = getResources().getString(R.string.mResMainActivityMsgLabel_InfoBabyOnBoard); // mResMainActivityMsgLabel_InfoBabyOnBoard
            mMainActivityMsgLabel_InfoBabyOnBoard_Andr10 = getResources().getString(R.string.mResMainActivityMsgLabel_InfoBabyOnBoard_Andr10); // mResMainActivityMsgLabel_InfoBabyOnBoard_Andr10
            mMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App = getResources().getString(R.string.mResMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App); // mResMainActivityMsgLabel_BabyOnBoard_100_Uso_Non_Corretto_App

        } catch (Exception e) {
            if (!flagGlobalIsErrorAppBoB) {
                flagGlobalIsErrorAppBoB = false;
            }
        }

    }


    //***************************************
    // Is alive the current app in foreground?
    //***************************************
    private boolean isForegroundOnAppBoB(Context context, String myPackage) {

        boolean isForegroundOnAppBob = false;

        // Don't do the rest...
        if (flagGlobalIsErrorAppBoB) {
            return false;
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Matches the process named after the package that has foreground importance;
                    // the loop stops at the first match.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND  && appProcess.processName.equals(myPackage)) {
                        isForegroundOnAppBob = true;
                        break;
                    }
                }
            }

            appProcesses = null;
            am = null;
            System.gc(); // Sollecito il Garbage Collector

        } catch (Exception e) {
           // ignore...
        }

        // A false result, including one caused by an exception, also sets the pair that stops
        // onPause from checking again.
        if (!isForegroundOnAppBob) {
            flagGlobalCheckIsOnBackGroundAppBoB = true; // Per evitare ulteriori checks.
            secureFlagGlobalCheckIsOnBackGroundAppBoB = 1;
        }

        return isForegroundOnAppBob;
    }


    //****************************************
    // Notification sent when the app goes to the BackGround.
    //****************************************
    private void setOnBackGroundNotification() {
        // Posted only when no error is flagged and notifications are enabled; there is no
        // foreground test here, since onPause has already done it.
        if (!flagGlobalIsErrorAppBoB) {
            try {
                if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                    // Send Alert BackGround Notification...
                    NotificationCompat.Builder builderNotificationsOnBackGround = new NotificationCompat.Builder(this);
                    Intent mainNotificationOnBackGroundIntent = new Intent(this, MainActivity.class);
                    PendingIntent notificationOnBackGround = PendingIntent.getActivity(this, 0, mainNotificationOnBackGroundIntent, 0);
                    builderNotificationsOnBackGround.setContentIntent(notificationOnBackGround);
                    PackageManager manager = getApplicationContext().getPackageManager();
                    ApplicationInfo info = null;
                    try {
                        info = manager.getApplicationInfo(myPackageBabyOnBoard, 0);
                    }
                    catch (Exception e) {
                        // ignore...
                    }
                    String application = (String) ((info != null) ? manager.getApplicationLabel(info) : "(unknown)");
                    String contentTitle = application + " - " + mMainActivityMsgLabel_1300;
                    builderNotificationsOnBackGround.setContentTitle(contentTitle);
                    builderNotificationsOnBackGround.setContentText(mMainActivityMsgLabel_1400);
                    builderNotificationsOnBackGround.setSmallIcon(R.drawable.ic_notification);
                    builderNotificationsOnBackGround.setNumber(1);
                    builderNotificationsOnBackGround.setPriority(Notification.PRIORITY_HIGH);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    builderNotificationsOnBackGround.setAutoCancel(false);
                    // Uses id 999, shared with the permission alert, with number 1; autoCancel
                    // false keeps it after a tap.
                    notificationManager.notify(idNotificationOnCheckPermissionOnRoutine, builderNotificationsOnBackGround.build());
                    notificationOnBackGround = null;
                    manager = null;
                    info = null;
                    contentTitle = null;
                    builderNotificationsOnBackGround = null;
                    notificationManager = null;

                    System.gc(); // Sollecito il "Garbage Collector".
                }

            } catch (Exception e) {
                // A failure to post runs the full reset with code 73000.
                initializeGlobalFlagsAndVar(true, "Code = 73000");
            }
        }
    }
}
