/*
 * Handles a broadcast that dismisses the location alert notification and sends a cancel request
 * for the stored login. It cancels the notification by the ID shared with the notification
 * services, reads the login from shared preferences, then calls the alerts location endpoint with
 * prmCancel=1 on a background task and logs the SrNo of the first returned entry.
 */
package evrodor.com.bittrackglobaleye;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCancel extends BroadcastReceiver {
	/**
	 * Set on the background task; holds the AlertsLocations array of the latest cancel response.
	 */
	JSONArray    alertCancel = null;
	public static String PREFS_NAME="remuidpwd";
	private static final String TAG_ALERT = "AlertsLocations";
	private static final String TAG_SRNO = "SrNo";

	/**
	 * NotificationIntentService and NotificationJobService post their alerts under this ID, so
	 * cancelling it here removes whichever alert either of them posted.
	 */
	public static final int NOTIFICATION_ID = 123;

	public static String PREF_USERNAME= "username";
	public static String PREF_PASSWORD= "password";
	public static String PREF_GROUPLOGIN= "group_login";
	public static String PREF_SERVER_ID= "server_id";

	private String username,group_login,server_id;
	@Override
	public void onReceive(final Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    manager.cancel(NOTIFICATION_ID);

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		username = settings.getString(PREF_USERNAME, null);
		server_id = settings.getString(PREF_SERVER_ID, null);
		group_login = settings.getString(PREF_GROUPLOGIN, null);
		// The request runs off the main thread; goAsync keeps this broadcast alive until it ends.
		final PendingResult pending = goAsync();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					JSONParser jlocationparser =new JSONParser();
					final String URL_ALERTCANCEL = context.getString(R.string.BaseURL)+"VTS/JSonAlertsLocations.aspx?prmID="+Uri.encode(username)+"&prmGroup="+Uri.encode(group_login)+"&prmCancel=1&prmServerID="+server_id;
					Log.d("JSON", "JSON Call");
		            JSONObject jsonOBJ = jlocationparser.getJSONFromUrl(URL_ALERTCANCEL);
					alertCancel=jsonOBJ.getJSONArray(TAG_ALERT);
					// Only the first entry is read; an empty array throws JSONException, which is
					// caught and logged.
					JSONObject m = alertCancel.getJSONObject(0);
					final String strCancel = m.getString(TAG_SRNO);
					Log.d("Alert", "Cancelled = "+strCancel);
			    }catch(JSONException e){
			        e.printStackTrace();
			        }
				// Lets the system end the broadcast once the request is over; it is reached after
				// a caught JSONException as well.
				pending.finish();
				return null;
			}
		}.execute();

	}
}
