/*
 * Scheduled job that asks the server for the number of pending alerts and posts a notification
 * when it is above zero. onStartJob reads the stored login into fields, keeps the JobParameters
 * and starts JSONCallNotification, whose background step sends a GET with an encoded query through
 * RequestHandler. Its onPostExecute reads NoOfAlerts from the first Alerts entry, calls
 * sendNotification with the ID that NotificationCancel cancels, then calls jobFinished without
 * asking for a reschedule. sendNotification creates channel 999 on Android O and later before
 * posting; on older versions it posts without a channel.
 */
package evrodor.com.bittrackglobaleye;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationJobService extends JobService {
    public static String PREFS_NAME="remuidpwd";

    public static String PREF_USERNAME= "username";
    public static String PREF_USER_ID= "userid";
    public static String PREF_PASSWORD= "password";
    public static String PREF_GROUPLOGIN= "group_login";
    public static String PREF_SERVER_ID= "server_id";

    public static String PREF_CHECKBOX= "chkrem";
    JSONArray alert = null;

    /**
     * Filled in onStartJob before the task starts, and read by the task's background step.
     */
    private String username,group_login,userid,server_id;

    private static final String TAG_JSON_ARRAY = "Notifications";
    private static final String TAG_JSON_VALUE ="Description";
    /**
     * Rebuilt by the background step on every run.
     */
    private String NOTIFICATION_JSON_URL;

    /** The name of the primary notification channel. */
    private static final String PRIMARY_CHANNEL_ID = "primary_notification_channel";

    NotificationManager mNotifyManager;
    /**
     * Kept so onPostExecute can report completion for the job that started this run.
     */
    private JobParameters jobParameters;

    @Override
    public boolean onStartJob(JobParameters params) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        username=settings.getString(PREF_USERNAME, null);
        server_id = settings.getString(PREF_SERVER_ID, null);
        group_login = settings.getString(PREF_GROUPLOGIN, null);
        jobParameters = params;
        new JSONCallNotification().execute();
        // Returning true tells the scheduler the job is still running; the AsyncTask calls
        // jobFinished when the fetch is done.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means a stopped job is not rescheduled; the running task is not cancelled here and
        // still reaches jobFinished.
        return false;
    }

    /**
     * Creates primary_notification_channel with high importance, red light and vibration on
     * Android O and later; on older versions it only stores the notification manager.
     */
    public void createNotificationChannel() {

        // Define notification manager object.
        mNotifyManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels are only available in OREO and higher.
        // So, add a check on SDK version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Create the NotificationChannel with all the parameters.
            NotificationChannel notificationChannel = new NotificationChannel
                    (PRIMARY_CHANNEL_ID,
                            getString(R.string.job_service_notification),
                            NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription
                    (getString(R.string.notification_channel_description));

            mNotifyManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Posts a notification under id, with name as its title and msg as its text. Tapping it opens
     * NLocationList and dismissing it starts CancelIntentService; both pending intents use request
     * code 0 with FLAG_UPDATE_CURRENT.
     */
    private void sendNotification(Context context, int id, String name, String msg) {
        Intent intent = new Intent(context, NLocationList.class);
        // A new action string on each call makes this Intent differ from earlier ones, so
        // getActivity returns a new pending intent instead of updating the previous one.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent cancelIntent = new Intent(context, CancelIntentService.class);
        PendingIntent stopIntent = PendingIntent.getService(context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder;


        // Notification channels are only available in OREO and higher.
        // So, add a check on SDK version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String CHANNEL_ID = "999";// The id of the channel.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Runs on every call, with the title as the channel name; creating a channel whose
                // ID already exists leaves its importance as it was.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);

                mBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(name)
                        .setContentText(msg)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(mainIntent)
                        .setDeleteIntent(stopIntent)
                        .setAutoCancel(true);

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Since android Oreo notification channel is needed.
                mNotificationManager.notify(id, mBuilder.build());


        }else{
                mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(name)
                        .setContentText(msg)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(mainIntent)
                        .setDeleteIntent(stopIntent)
                        .setAutoCancel(true);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, mBuilder.build());
        }
    }
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isConnected();
    }

////JSONCallNotification ---Start
    class JSONCallNotification extends AsyncTask <String ,
            String, String> {

        boolean failure = false;
        private String Success;
        private JSONArray feedbackJSONArrary=null;

        @Override
        protected String doInBackground(String... args) {
            // The query is the encoded one built below, so reserved characters in the name or group
            // reach the server as they are.
            NOTIFICATION_JSON_URL = getString(R.string.BaseURL) + "VTS/JSonAlerts.aspx";
            try{
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("prmID",username)
                        .appendQueryParameter("prmGroup", group_login)
                        .appendQueryParameter("prmServerID", server_id);
                String LOCATION_JSON_PARAMS = builder.build().getEncodedQuery();
                // On any exception, the text "Exception: " plus the message is returned in place
                // of JSON; onPostExecute then fails to parse it and logs the JSONException.
                return RequestHandler.sendGet(NOTIFICATION_JSON_URL + "?" + LOCATION_JSON_PARAMS);
            }
            catch (Exception e) {
                return "Exception: " + e.getMessage();
            }
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String json) {
            JSONArray c = null;

            try {
                JSONObject resultJson=new JSONObject(json);
                    // Expects a body such as {"Alerts":[{"NoOfAlerts":"2"}]}; with that body
                    // alertcount is 2 and a notification with text "2" is posted.
                    c  = resultJson.getJSONArray("Alerts");
                JSONObject m = c.getJSONObject(0);
                final String strAlertCount = m.getString("NoOfAlerts");
                int alertcount=Integer.parseInt(strAlertCount);
                    if (alertcount > 0) {
                        // The cancel receiver removes this notification by the same ID.
                        sendNotification(NotificationJobService.this, NotificationCancel.NOTIFICATION_ID, "Location Alerts", strAlertCount);
                    }
            }catch(JSONException e){
                    e.printStackTrace();

            }
            // false tells the scheduler the work is done and needs no retry; this line also runs
            // after a caught JSONException.
            jobFinished(jobParameters, false);
        }
    }

////JSONCallNotification --- END

}
