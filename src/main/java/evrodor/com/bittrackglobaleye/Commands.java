/*
 * Lets a logged-in user pick a command and a vehicle unit, then send that command to the server.
 * onCreate reads the login extras and requests a command list and a vehicle list from paths under
 * R.string.BaseURL. Each reply fills a spinner whose listener stores the chosen id in sCommandID
 * or sUnitID. When a network is connected, the send button runs AttemptSendCommand, which passes
 * those ids with sServerID as GET parameters and toasts the CmdResult of the reply. The logout
 * menu item clears the saved login preferences and returns to MainActivity.
 */
package evrodor.com.bittrackglobaleye;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commands extends BaseActivity implements View.OnClickListener{

    // Declare Variables
    private static final String TAG_DATA = "Commands";
    /**
     * Key of the array in the vehicle-list reply; TAG_DATA above is the key of the array in the
     * command-list reply.
     */
    private static final String TAG_VEHICLE = "Vehicles";

    /**
     * Field keys read from each array element: CommandName and CommandID for commands, UnitID and
     * RegNo for vehicles.
     */
    private static final String TAG_NAME = "CommandName";
    private static final String TAG_MESSAGE = "Message";
    private static final String TAG_ID_COMMAND = "CommandID";
    private static final String TAG_UNIT_ID = "UnitID";
    private static final String TAG_VEHICLE_NAME = "RegNo";
    Spinner		spCommands;
    Spinner		spVehicles;
    TextView    tvWelcome;
    private Toolbar toolbar;
    private Button bSendCommand;
    /**
     * sName, sGroupLogin and sServerID come from the intent extras. sCommandID and sUnitID stay
     * null until a spinner listener sets them, and the send task reads them together with
     * sServerID.
     */
    private String sName,sCommandID,sUnitID,sServerID,sGroupLogin;
    private String    sTitle;
    private String    sMessage;
    private ProgressDialog pDialog;
    /**
     * Shared by both dropdown builders and overwritten by each, so after onCreate it holds the
     * vehicle URL.
     */
    private String API_URL;
    /**
     * Endpoint paths are appended to the R.string.BaseURL string to form each request URL.
     */
    private String COMMAND_LIST_URL = "VTS/JSonCommandList.aspx";
    private String VEHICLE_URL = "VTS/JSonVehicles.aspx";
    /**
     * Holds only the most recently started list request; the vehicle request replaces the command
     * request here.
     */
    private BackGroundTask bgt;
    JSONParser jsonParser = new JSONParser();

    private String SEND_COMMAND_URL = "VTS/JSonCommandSend.aspx";

    /**
     * Backing lists for the two spinner adapters. A listener's position indexes straight into its
     * list, and replies only append to these lists, never clear them.
     */
    ArrayList<CommandObject> commandList = new ArrayList<CommandObject>();
    ArrayList<CommandObject> vehicleList = new ArrayList<CommandObject>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commands);

        bSendCommand = (Button) findViewById(R.id.btnSendCommand);
        bSendCommand.setOnClickListener(this);

        Intent i = getIntent();
        sName = i.getStringExtra("sName");
        // IsGroupLogin and ServerID are kept as strings and passed unchanged as request
        // parameters.
        sGroupLogin = i.getStringExtra("IsGroupLogin");
        sServerID = i.getStringExtra("ServerID");

        // Both loads run off the main thread and fill their spinners when the reply arrives. The
        // vehicle load must come after the intent extras are read, because it sends sName,
        // sGroupLogin and sServerID.
        buildCommandDropDown();
        buildVehicleDropDown();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Consumes the settings item without doing anything.
            case R.id.action_settings:
                return true;
            case R.id.action_logout:
                // Logout removes each saved login key from the private remuidpwd preferences;
                // commit writes the change synchronously before MainActivity is started.
                SharedPreferences sp1 =this.getSharedPreferences("remuidpwd", MODE_PRIVATE);
                SharedPreferences.Editor Ed1=sp1.edit();
                Ed1.remove("username");
                Ed1.remove("password");
                Ed1.remove("group_login");
                Ed1.remove("server_id");
                Ed1.remove("chkrem");
                Ed1.commit();
                Intent intent = new Intent(Commands.this, MainActivity.class);
                startActivity(intent);
                // With no break here, control falls into default and the method returns the
                // superclass result.
                finish();

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Only the send button is handled. The connectivity check runs before any task is created, so
     * with no network only the error toast appears.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSendCommand:
                if(isNetworkAvailable(this))
                {
                    new AttemptSendCommand().execute();
                }
                else
                    Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the selected command for the selected unit and reports the server's answer as a toast,
     * with a progress dialog shown while the request runs.
     */
    class AttemptSendCommand extends AsyncTask<String, String, String> {

        boolean failure = false;
        private int Success;

        private JSONArray commandSend = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity field so onPostExecute can dismiss it;
            // setCancelable(true) lets the user close it with back.
            pDialog = new ProgressDialog(Commands.this);
            pDialog.setMessage("Sending Command...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String url =  getString(R.string.BaseURL) + SEND_COMMAND_URL;

            try {
                // The capacity of three matches the three parameters added below.
                List<NameValuePair> params = new ArrayList<NameValuePair>(3);
                params.add(new BasicNameValuePair("prmUnitID", sUnitID));
                params.add(new BasicNameValuePair("prmCommandID", sCommandID));
                params.add(new BasicNameValuePair("prmServerID", sServerID));
                Log.d("request!", "starting");
                // send the command by making HTTP request
                JSONObject json = jsonParser.makeHttpRequest(url, "GET",params);
                // check your log for json response
                Log.d("Login attempt", json.toString());
                // The reply must hold a CommandSend array, and the CmdResult of its first element
                // is the result. A missing key or an empty array throws JSONException, which is
                // caught and leads to null.
                commandSend =  json.getJSONArray("CommandSend");
                return commandSend.getJSONObject(0).getString("CmdResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The dialog is dismissed on every outcome; a null result from a parsing failure shows no
         * toast.
         */
        protected void onPostExecute(String tResult) {
            pDialog.dismiss();
            if (tResult != null) {
                Toast.makeText(Commands.this, tResult, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Requests the command list with no parameters and, on reply, builds the command spinner from
     * it.
     */
    public void buildCommandDropDown() {
        API_URL =  getString(R.string.BaseURL) + COMMAND_LIST_URL;
        // The request runs off the main thread; the spinner is filled when the reply arrives.
        bgt = new BackGroundTask(API_URL,"GET",null) {
            @Override
            protected void onPostExecute(JSONObject json) {
                JSONArray jArray;
                try {
                    // A failed request or a reply without the array leaves the spinner unset and its
                    // listener unattached.
                    jArray = json.getJSONArray(TAG_DATA);
                    // Each element becomes a CommandObject of its CommandID and upper-cased
                    // CommandName, so a name of stop is listed as STOP.
                    for(int i=0;i < jArray.length();i++){
                        JSONObject eachCommand = jArray.getJSONObject(i);
                        String id = eachCommand.getString(TAG_ID_COMMAND);
                        String name = eachCommand.getString(TAG_NAME);
                        commandList.add(new CommandObject(id, name.toUpperCase()));
                    }
                    // Reference of Spinner
                    spCommands = (Spinner) findViewById(R.id.spinCommands);

                    CommandAdapter commandAdapter = new CommandAdapter(Commands.this,
                            android.R.layout.simple_spinner_item,commandList);
                    spCommands.setAdapter(commandAdapter);
                    spCommands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // The adapter was built on commandList, so position points at the same
                            // entry the spinner shows.
                            CommandObject commandObject = commandList.get(position);
                            sCommandID = commandObject.getId();
                            showToast(commandObject.getName() + " was selected!");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        bgt.execute();

    }
    /**
     * Requests the vehicles for the login given in sName, sGroupLogin and sServerID, and builds
     * the vehicle spinner from the reply.
     */
    public void buildVehicleDropDown() {
        API_URL =  getString(R.string.BaseURL) + VEHICLE_URL;

        // Capacity 1 is only a starting size; the list grows to hold the three parameters.
        List<NameValuePair> params = new ArrayList<NameValuePair>(1);
        params.add(new BasicNameValuePair("prmID", sName));
        params.add(new BasicNameValuePair("prmGroup", sGroupLogin));
        params.add(new BasicNameValuePair("prmServerID", sServerID));
        // The request runs off the main thread; the spinner is filled when the reply arrives.
        bgt = new BackGroundTask(API_URL,"GET",params) {
            @Override
            protected void onPostExecute(JSONObject json) {
                JSONArray jArray;
                try {
                    // A reply without the Vehicles array throws JSONException here, leaving the
                    // vehicle spinner unset.
                    jArray = json.getJSONArray(TAG_VEHICLE);
                    for(int i=0;i < jArray.length();i++){
                        JSONObject eachVehicle = jArray.getJSONObject(i);
                        String id = eachVehicle.getString(TAG_UNIT_ID);
                        String name = eachVehicle.getString(TAG_VEHICLE_NAME);
                        // Entries whose RegNo is exactly --ALL VEHICLES-- are left out, so the
                        // spinner offers only single units. The check is case-sensitive and runs
                        // before upper-casing.
                        if(!name.equals("--ALL VEHICLES--")) {
                            name = eachVehicle.getString(TAG_VEHICLE_NAME);
                            vehicleList.add(new CommandObject(id, name.toUpperCase()));
                        }
                    }
                    // Reference of Spinner
                    spVehicles = (Spinner) findViewById(R.id.spinVehicles);

                    CommandAdapter vehicleAdapter = new CommandAdapter(Commands.this,
                            android.R.layout.simple_spinner_item,vehicleList);

                    spVehicles.setAdapter(vehicleAdapter);
                    spVehicles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // Indexes vehicleList, the adapter's backing list; the chosen UnitID
                            // becomes the unit the send task targets.
                            CommandObject vehicleObject = vehicleList.get(position);
                            sUnitID = vehicleObject.getId();
                            showToast(vehicleObject.getName() + " was selected!");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        bgt.execute();

    }
    /**
     * Every message is shown long with a prefix, so STOP was selected! appears as Toast: STOP was
     * selected!
     */
    public void showToast(String msg){
        Toast.makeText(this,"Toast: " + msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    @Override
    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
