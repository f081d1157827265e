/*
 * Asks the server's alert endpoint, with prmCancel=1, about the stored user's alerts, and clears
 * notification 123 only when the reply holds an AlertsLocations array whose first entry has a
 * SrNo. The login values come from the same preferences file BaseActivity uses. IntentService runs
 * onHandleIntent on a worker thread, one intent at a time, so the blocking request stays off the
 * main thread.
 */
package evrodor.com.bittrackglobaleye;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelIntentService extends IntentService {

    /**
     * cancel removes only a notification posted under this id with no tag.
     */
    public static final int NOTIFICATION_ID = 123;
    /**
     * Same file name and key values as BaseActivity, so this reads the login stored there and
     * finds nothing once logout removes those keys.
     */
    public static String PREFS_NAME = "remuidpwd";
    public static String PREF_USERNAME="username";
    public static String PREF_PASSWORD="password";
    public static String PREF_GROUPLOGIN="group_login";
    public static String PREF_SERVER_ID="server_id";
    public static String PREF_CHECKBOX="chkrem";
    private static final String TAG_ALERT = "AlertsLocations";
    private static final String TAG_SRNO = "SrNo";
    JSONArray alertCancel = null;
    private String username,server_id,group_login;

    public CancelIntentService() {
        super("CancelIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Read again for every intent, so a logout between intents is seen here as null values.
        username= settings.getString(PREF_USERNAME,null);
        server_id = settings.getString(PREF_SERVER_ID,null);
        group_login = settings.getString(PREF_GROUPLOGIN,null);

        try {
            boolean isNetworkAvailable = isNetworkAvailable(this);
            if (isNetworkAvailable) {
                String AlertCancel;
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                JSONParser cancelParser = new JSONParser();
                Log.d("JSON", "JSON Call");
                // Username and group are escaped with Uri.encode; server_id is appended as stored,
                // so a missing value is sent as the text null.
                String cancelurl = getString(R.string.BaseURL) + "VTS/JSonAlertsLocations.aspx?prmID=" + Uri.encode(username) + "&prmGroup=" + Uri.encode(group_login) + "&prmCancel=1&prmServerID=" + server_id;
                // If the fetch fails, can is empty and the next line throws JSONException, caught
                // below, so the notification stays.
                JSONObject can = cancelParser.getJSONFromUrl(cancelurl);
                alertCancel = can.getJSONArray(TAG_ALERT);
                // Only the first entry is read; an empty array makes getJSONObject(0) throw, the
                // catch below runs and the notification stays.
                JSONObject ja = alertCancel.getJSONObject(0);
                AlertCancel = ja.getString(TAG_SRNO);
                Log.d("Alert", "Cancelled = " + AlertCancel);
                // Reached only after SrNo was read, so a missing array or field leaves the
                // notification shown.
                notificationManager.cancel(NOTIFICATION_ID);
            } else {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same test as BaseActivity.isNetworkAvailable: true only for an active network that reports
     * itself connected.
     */
    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
