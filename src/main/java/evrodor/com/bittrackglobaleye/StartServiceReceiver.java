/*
 * When its broadcast arrives, this receiver keeps the CPU awake and reads the saved login
 * preferences. If the remember flag is set or absent, it starts NotificationIntentService. The
 * username and password are read into fields on each broadcast, and only the username is logged.
 */
package evrodor.com.bittrackglobaleye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

public class StartServiceReceiver extends BroadcastReceiver {
    /**
     * These preference keys are public and non-final. TripLocationList's logout removes the same
     * keys as string literals, so renaming one here does not change that code.
     */
    public static String PREFS_NAME = "remuidpwd";
    public static String PREF_CHECKBOX = "chkrem";
    public static String PREF_GROUPLOGIN = "group_login";
    public static String PREF_PASSWORD = "password";
    public static String PREF_USERNAME = "username";
    private String password;
    private String username;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock: the CPU stays on for this onReceive, the screen may not.
        // It is released in the finally block, even when starting the service throws.
        PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wakeLock.acquire();
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.username = preferences.getString(PREF_USERNAME, null);
            this.password = preferences.getString(PREF_PASSWORD, null);
            // The flag defaults to true, so with no saved flag (as after logout removes it) the
            // service is still started.
            boolean chkchecked = preferences.getBoolean(PREF_CHECKBOX, true);
            if (chkchecked) {
                context.startService(new Intent(context, NotificationIntentService.class));
                Log.d("AlarmReceiver", "UN=" + this.username + " Called context.startService from AlarmReceiver.onReceive");
            }
        } finally {
            wakeLock.release();
        }
    }
}
