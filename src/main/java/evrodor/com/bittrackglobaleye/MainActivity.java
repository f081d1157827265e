/*
 * Collects user name, password and the chosen server, posts them to the login endpoint through
 * AttemptLogin, and on success records the login, schedules the periodic alert job and opens
 * Welcome. The spinner shows R.array.server_name, while the id sent is taken from
 * R.array.server_id at the same position. onCreate replays a remembered login by filling the form
 * and calling onClick itself, so manual and automatic sign-in share one path. The shared pDialog
 * is opened in onPreExecute and dismissed in onPostExecute, both on the UI thread.
 */
package evrodor.com.bittrackglobaleye;

import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen, the app's launcher. A successful login stores the credentials in "remuidpwd",
 * where every other screen reads them, and opens Welcome. With remembered credentials it signs in
 * again by itself.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keys of the shared preferences file; LocationList's logout removes the same strings written
     * as literals, so a rename must be made in both places.
     */
    public static String PREFS_NAME = "remuidpwd";
    public static String PREF_USERNAME = "username";
    public static String PREF_PASSWORD = "password";
    public static String PREF_GROUPLOGIN = "group_login";
    public static String PREF_SERVER_ID = "server_id";
    public static String PREF_CHECKBOX = "chkrem";
    private static final String LOGIN_URL = "VTS/JSonLogin.aspx";
    /** Checks the open alerts every 15 minutes, the shortest period JobScheduler allows. */
    private static final long ALERT_JOB_PERIOD = 15 * 60 * 1000;

    private EditText txtEmail, txtPassword;
    private Spinner serverSpinner;
    private CheckBox checkBoxRem;
    private ProgressDialog pDialog;
    /**
     * Its makeHttpRequest runs on the calling thread, so it is called here only from
     * doInBackground.
     */
    JSONParser jsonParser = new JSONParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        checkBoxRem = (CheckBox) findViewById(R.id.checkBoxRem);
        serverSpinner = (Spinner) findViewById(R.id.serverSpinner);
        serverSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.server_name,
                android.R.layout.simple_spinner_item));
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String username = settings.getString(PREF_USERNAME, null);
        String password = settings.getString(PREF_PASSWORD, null);
        // All three must hold: stored credentials with the box unticked leave the form empty and
        // send nothing.
        if (username != null && password != null && settings.getBoolean(PREF_CHECKBOX, false)) {
            txtEmail.setText(username);
            txtPassword.setText(password);
            checkBoxRem.setChecked(true);
            List<String> serverIds = Arrays.asList(getResources().getStringArray(R.array.server_id));
            // indexOf gives -1 when the stored id is null or not in the array, and Math.max turns
            // that into position 0.
            serverSpinner.setSelection(Math.max(0, serverIds.indexOf(settings.getString(PREF_SERVER_ID, null))));
            // Reusing the click path means the network check and the spinner-based server id also
            // apply to automatic sign-in.
            onClick(btnLogin);
        }
    }

    @Override
    public void onClick(View view) {
        if (isNetworkAvailable(this)) {
            // Needs server_id to have an entry for every position of server_name, in the same
            // order.
            String serverId = getResources().getStringArray(R.array.server_id)[serverSpinner.getSelectedItemPosition()];
            new AttemptLogin().execute(txtEmail.getText().toString(), txtPassword.getText().toString(), serverId);
        } else {
            Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends user name, password and server id to the login endpoint. Its first "Login" entry holds
     * ClientName and IsGroupLogin on success, or a Message otherwise.
     */
    class AttemptLogin extends AsyncTask<String, String, JSONObject> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background step's
         * writes visible to the post-execute step.
         */
        private String username, password, serverId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Logging in...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            username = args[0];
            password = args[1];
            serverId = args[2];
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>(3);
                params.add(new BasicNameValuePair("prmID", username));
                params.add(new BasicNameValuePair("prmPassword", password));
                params.add(new BasicNameValuePair("prmServerID", serverId));
                JSONObject json = jsonParser.makeHttpRequest(getString(R.string.BaseURL) + LOGIN_URL, "POST", params);
                Log.d("Login attempt", String.valueOf(json));
                // Only the first Login entry is used; a missing or empty array throws
                // JSONException and the task returns null.
                return json.getJSONArray("Login").getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject login) {
            pDialog.dismiss();
            // A failed request or unparsable reply only closes the dialog, with no message and the
            // form unchanged.
            if (login == null) {
                return;
            }
            // Success is recognised only by the presence of ClientName; otherwise the server's
            // Message is shown, or an empty toast if it has none.
            if (!login.has("ClientName")) {
                Toast.makeText(MainActivity.this, login.optString("Message"), Toast.LENGTH_LONG).show();
                return;
            }
            String groupLogin = login.optString("IsGroupLogin");
            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(PREF_USERNAME, username);
            editor.putString(PREF_PASSWORD, password);
            editor.putString(PREF_GROUPLOGIN, groupLogin);
            editor.putString(PREF_SERVER_ID, serverId);
            // Credentials are stored even with the box unticked, since other screens read them;
            // this flag alone decides whether onCreate signs in again.
            editor.putBoolean(PREF_CHECKBOX, checkBoxRem.isChecked());
            editor.commit();

            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The fixed job id 1 makes each login replace the pending job rather than add another;
            // NETWORK_TYPE_ANY holds each run until a network is up.
            scheduler.schedule(new JobInfo.Builder(1, new ComponentName(MainActivity.this, NotificationJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(ALERT_JOB_PERIOD)
                    .build());

            Intent intent = new Intent(MainActivity.this, Welcome.class);
            intent.putExtra("strClientName", login.optString("ClientName"));
            intent.putExtra("IsGroupLogin", groupLogin);
            intent.putExtra("ServerID", serverId);
            startActivity(intent);
            finish();
        }
    }

    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
