/*
 * After the device boots, on Android versions before Q, reads the stored autostart setting and,
 * when it is "1", marks the launch as boot-triggered and starts MainActivity in a new task.
 */
package it.norneza.babyonboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

//BOOT COMPLETED
public class MainActivityBootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
        // Any exception, such as a failing preference read or activity start, leaves the
        // boot-launch flag false.
        try {
            // Android Q and later skip everything, so on those versions the app is never launched
            // at boot.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                    SharedPreferences mBoBPrefsAutostart =
                            context.getSharedPreferences(MainActivity.myPREFERENCESBabyOnBoard, Context.MODE_PRIVATE);
                    String SettedAutoStartOnBoot =
                            mBoBPrefsAutostart.getString(MainActivity.myKeyIsAutostartBabyOnBoard, "-1");
                    // A missing key yields the default "-1", and trim lets a value stored with
                    // surrounding spaces still count as on.
                    if (SettedAutoStartOnBoot.trim().equals("1")) { // [-1] default, [1]=ON
                        MainActivity.flagGlobalAvviataOnBootAppBob = true;
                        Intent i = new Intent(context, MainActivity.class);
                        // A BroadcastReceiver context is not an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is required to start the activity from here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }//fine-if
                }//fine-if
            }//fine-if
        }//fine-TRY
        catch (Exception e1){ MainActivity.flagGlobalAvviataOnBootAppBob = false; }
	}
}
