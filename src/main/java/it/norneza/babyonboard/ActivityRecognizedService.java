/*
 * Receives activity-recognition results as intents and, for each probable activity whose
 * confidence meets a per-type threshold, updates static state on MainActivity and broadcasts the
 * matching label under action mActRSBroadcastStringAction with extra "ActivityMainHome". An
 * IN_VEHICLE reading at 90 or more sets the GPS-auto and on-board flags, and the first such
 * reading also resets the alert flags and counters. A foot or walking reading at 75 or more that
 * follows a vehicle reading clears both flags again. Other activities only change the label while
 * the on-board flag is set. Any exception sets the global error flag, and after that both methods
 * skip all work.
 */
package it.norneza.babyonboard;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

/**
 * As an IntentService it takes queued intents one at a time on a worker thread, so the static
 * MainActivity fields below are written from that thread rather than from the UI thread.
 */
public class ActivityRecognizedService extends IntentService {

    private String LOG_TAG = null;

    static final int READ_BLOCK_SIZE = 100;

    /**
     * The platform creates services through this no-argument constructor; the string passed up
     * names the worker thread.
     */
    public ActivityRecognizedService() {
        super("ActivityRecognizedService");
    }

    public ActivityRecognizedService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The error flag is only ever set in this class, never cleared, so after the first failure
        // every later recognition intent is ignored.
        if (!MainActivity.flagGlobalIsErrorAppBoB) {
        try {
            // Intents that carry no recognition result fall through with no effect.
            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                // Each candidate activity is passed on, not only the most probable one, so one
                // result can trigger several of the cases below.
                handleDetectedActivities(result.getProbableActivities());
            }
        } catch (Exception e2) {
            // A failure while extracting the result disables all further handling through the
            // shared error flag.
            MainActivity.flagGlobalIsErrorAppBoB = true;
        }//END-MAIN-TRY-CATCH-Exception
        }//fine if flagGlobalIsErrorAppBoB
    }//FINE-onHandleIntent

    private void handleDetectedActivities(List<DetectedActivity> probableActivities) {
        if (!MainActivity.flagGlobalIsErrorAppBoB) {
            try {
                //se rilevo una attività
                for (DetectedActivity activity : probableActivities) {
                    switch (activity.getType()) {
                        case DetectedActivity.IN_VEHICLE: {
                            // A vehicle reading needs at least 90 percent confidence, so a reading
                            // of 89 changes nothing.
                            if (activity.getConfidence() >= 90) {
                                MainActivity.flagGlobalIsGPSAuto = true;
                                // Already on board: only the label is refreshed and rebroadcast,
                                // and the alert counters are left as they are.
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_InVeicolo;
                                    Intent ntfActivityMainHome = new Intent();
                                    ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                    // Receivers tell the activities apart only by this extra's
                                    // label value, since every case uses the same action.
                                    ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_InVeicolo);
                                    sendBroadcast(ntfActivityMainHome);
                                    // System.gc() is only a request and the runtime may ignore it.
                                    System.gc();
                                } else if (!MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    // The first vehicle reading starts a session: the alert flags
                                    // go back to false and 0, and both counters restart at 1
                                    // before the vehicle label is sent.
                                    MainActivity.flagGlobalIsMyAppBabyOnBoard = true;
                                    MainActivity.flagGlobalStartMainSystemAlert = false;
                                    MainActivity.secureFlagGlobalStartMainSystemAlert = 0;
                                    MainActivity.countGlobalHomeNotification = 1;
                                    MainActivity.countGlobalHomeVibrationSound = 1;
                                    MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_InVeicolo;
                                    Intent ntfActivityMainHome = new Intent();
                                    ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                    ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_InVeicolo);
                                    sendBroadcast(ntfActivityMainHome);
                                    System.gc();
                                }//fine if
                            }//fine if activity.getConfidence() > x
                            break;
                        }//end-case
                        case DetectedActivity.ON_BICYCLE: {
                            // Bicycle readings never set GPS-auto or start a session; they only
                            // relabel an active one.
                            if (activity.getConfidence() >= 90) {
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_Bicicletta;
                                    Intent ntfActivityMainHome = new Intent();
                                    ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                    ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_Bicicletta);
                                    sendBroadcast(ntfActivityMainHome);
                                    System.gc();
                                }//fine if
                            }//fine if
                            break;
                        }//end-case
                        case DetectedActivity.ON_FOOT: {
                            // The foot threshold of 75 is lower than the 90 used for the vehicle
                            // case, so a reading of 80 can end a session that only a reading of 90
                            // or more could start.
                            if (activity.getConfidence() >= 75) {
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    // GPS-auto is set here only by the IN_VEHICLE case, so this
                                    // branch is the path out of a vehicle session: both flags are
                                    // cleared and the BabyOnBoard label is broadcast.
                                    if (MainActivity.flagGlobalIsGPSAuto) {
                                        MainActivity.flagGlobalIsGPSAuto = false;
                                        MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_BabyOnBoard;
                                        MainActivity.flagGlobalIsMyAppBabyOnBoard = false;
                                        Intent ntfActivityMainHome = new Intent();
                                        ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                        ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_BabyOnBoard);
                                        sendBroadcast(ntfActivityMainHome);
                                        System.gc();
                                    } else {
                                        MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_Passeggiata;
                                        Intent ntfActivityMainHome = new Intent();
                                        ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                        ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_Passeggiata);
                                        sendBroadcast(ntfActivityMainHome);
                                        System.gc();
                                    }//fine if
                                }//fine if
                            }//fine if
                            break;
                        }//end-case
                        case DetectedActivity.STILL: {
                            // STILL uses a threshold of 85, so a reading of 87 relabels as a stop
                            // while 84 is ignored.
                            if (activity.getConfidence() >= 85) {
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_Sosta;
                                    Intent ntfActivityMainHome = new Intent();
                                    ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                    ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_Sosta);
                                    sendBroadcast(ntfActivityMainHome);
                                    System.gc();
                                }//fine if -- metto in sosta solo se sta già girando
                            }//fine if
                            break;
                        }//end-case
                        case DetectedActivity.UNKNOWN: {
                            // An UNKNOWN reading at 90 or more replaces the current label while on
                            // board but does not end the session.
                            if (activity.getConfidence() >= 90) {
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_Indefinito;
                                    Intent ntfActivityMainHome = new Intent();
                                    ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                    ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_Indefinito);
                                    sendBroadcast(ntfActivityMainHome);
                                    System.gc();
                                }//fine if
                            }//fine if
                            break;
                        }//end-case
                        case DetectedActivity.TILTING: {
                            // TILTING follows the same rule as UNKNOWN: 90 or more, on board only,
                            // label change only.
                            if (activity.getConfidence() >= 90) {
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_MovimentoGravitazionale;
                                    Intent ntfActivityMainHome = new Intent();
                                    ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                    ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_MovimentoGravitazionale);
                                    sendBroadcast(ntfActivityMainHome);
                                    System.gc();
                                }//fine if
                            }//fine if
                            break;
                        }//end-case
                        case DetectedActivity.WALKING: {
                            // WALKING repeats the ON_FOOT logic with the same threshold of 75, so
                            // either one can end a vehicle session.
                            if (activity.getConfidence() >= 75) {
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    if (MainActivity.flagGlobalIsGPSAuto) {
                                        MainActivity.flagGlobalIsGPSAuto = false;
                                        MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_BabyOnBoard;
                                        MainActivity.flagGlobalIsMyAppBabyOnBoard = false;
                                        Intent ntfActivityMainHome = new Intent();
                                        ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                        ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_BabyOnBoard);
                                        sendBroadcast(ntfActivityMainHome);
                                        System.gc();
                                    } else {
                                        MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_Cammino;
                                        Intent ntfActivityMainHome = new Intent();
                                        ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                        ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_Cammino);
                                        sendBroadcast(ntfActivityMainHome);
                                        System.gc();
                                    }//fine if
                                }//fine if
                            }//fine if
                            break;
                        }//end-case
                        case DetectedActivity.RUNNING: {
                            // Unlike walking, running needs 90 and never clears the flags, so it
                            // only relabels.
                            if (activity.getConfidence() >= 90) {
                                if (MainActivity.flagGlobalIsMyAppBabyOnBoard) {
                                    MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_Corsa;
                                    Intent ntfActivityMainHome = new Intent();
                                    ntfActivityMainHome.setAction(MainActivity.mActRSBroadcastStringAction);
                                    ntfActivityMainHome.putExtra("ActivityMainHome", MainActivity.mMainActivityMsgLabel_Corsa);
                                    sendBroadcast(ntfActivityMainHome);
                                    System.gc();
                                }//fine if
                            }//fine if
                            break;
                        }//end-case
                    }//fine SWITCH--DetectedActivity
                }//fine-FOR_leggi_ogni_rilievo_e_verifica_Type_e_Confidence
            } catch (Exception e3) {
                // Any failure while looping marks misuse in the label, sets the error flag that
                // blocks both methods, and turns the monitor flag off.
                MainActivity.mMainActivityOnGPSActivity = MainActivity.mMainActivityMsgLabel_Act_RS_Uso_Non_Corretto_App;
                MainActivity.flagGlobalIsErrorAppBoB = true;
                MainActivity.flagGlobalMonitorAppBoB = false;
            }//END-MAIN-TRY-CATCH-Exception
        }//fine if flagGlobalIsErrorAppBoB
    }//FINE-handleDetectedActivities

}//FINE-ActivityRecognizedService
