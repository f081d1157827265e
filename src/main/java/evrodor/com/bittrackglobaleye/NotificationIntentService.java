/*
 * Polls the server on a worker thread for the number of pending alerts and posts a notification
 * when that number is above zero. onHandleIntent reads the stored login, checks connectivity,
 * fetches the alerts JSON through JSONParser and reads NoOfAlerts from the first Alerts entry.
 * sendNotification builds the notification: tapping it opens NLocationList and dismissing it
 * starts CancelIntentService, each through a one-shot pending intent.
 */
package evrodor.com.bittrackglobaleye;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationIntentService extends IntentService {

    public static String PREFS_NAME="remuidpwd";

    public static String PREF_USERNAME= "username";
    public static String PREF_PASSWORD= "password";
    public static String PREF_GROUPLOGIN= "group_login";
    public static String PREF_SERVER_ID= "server_id";

    public static String PREF_CHECKBOX= "chkrem";
    public static final String TEXT_INPUT = "inText";
    public static final String TEXT_OUTPUT = "outText";
    /**
     * Holds the Alerts array from the latest response; written only on the worker thread.
     */
    JSONArray alert = null;

    private String username,group_login,server_id;
    private static final String TAG_ALERT = "Alerts";
    private static final String TAG_ALERT_COUNT ="NoOfAlerts";

	// Must create a default constructor 
    public NotificationIntentService() {
        // Used to name the worker thread, important only for debugging.
        super("NotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This describes what will happen when the service is triggered

    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		username=settings.getString(PREF_USERNAME, null);
		server_id = settings.getString(PREF_SERVER_ID, null);
		group_login = settings.getString(PREF_GROUPLOGIN, null);

        // Without a connection the intent is dropped and no request is made.
        if (isNetworkAvailable(this) == true) {
            JSONParser jsonParser=new JSONParser();
            final String url = getString(R.string.BaseURL) + "VTS/JSonAlerts.aspx?prmID=" + Uri.encode(username) + "&prmGroup=" + Uri.encode(group_login) + "&prmServerID=" + server_id;
            JSONObject json= jsonParser.getJSONFromUrl(url);
            try {
                alert  = json.getJSONArray(TAG_ALERT);
                JSONObject c = alert.getJSONObject(0);
                String strAlertCount = c.getString(TAG_ALERT_COUNT);
                Log.d("MyService", "About to execute MyTask");
                int alertcount=Integer.parseInt(strAlertCount);
                // The count itself becomes the notification text, so three pending alerts show
                // "3"; a count of 0 posts nothing.
                if (alertcount > 0) {
                    sendNotification(this,strAlertCount );
                    }
                }catch(JSONException e){
                    e.printStackTrace();

                }
		}
    }

    private void sendNotification(Context context,String msg) {

        Intent intent = new Intent(context, NLocationList.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an NLocationList already on top of the task
        // instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both pending intents use request code 0; FLAG_ONE_SHOT lets each be sent only once.
        PendingIntent mainIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
	    Intent cancelIntent = new Intent(context, CancelIntentService.class);
	    PendingIntent stopIntent = PendingIntent.getService(context, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
           .setSmallIcon(R.mipmap.ic_launcher_geye)
           .setContentTitle("Location Alerts")
             .setContentText(msg)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setContentIntent(mainIntent)
	        .setDeleteIntent(stopIntent)
	        .setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same ID each time, so a new alert replaces the previous one instead of adding
        // another.
        mNotificationManager.notify(NotificationCancel.NOTIFICATION_ID, mBuilder.build());

        }
    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isConnected();
    }
}
