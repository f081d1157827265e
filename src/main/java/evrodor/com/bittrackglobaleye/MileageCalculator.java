/*
 * Lets the user pick a vehicle and a from/to date, then shows the distance the server reports for
 * that vehicle over that range. On creation both date labels are set to today, and
 * buildVehicleDropDown requests the vehicle list and fills the spinner when the reply arrives;
 * choosing an entry stores its unit id in sUnitID. The date dialogs rewrite sFromDate and sToDate
 * as month/day/year text. The Calculate button checks connectivity first, then sends the name,
 * unit id, both dates and server id to the distance service and puts the answer in tvMileage. The
 * menu's logout entry clears the saved login and opens MainActivity.
 */
package evrodor.com.bittrackglobaleye;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Distance Calculator
 *
 */
public class MileageCalculator extends BaseActivity implements View.OnClickListener{

    /**
     * Keys read from the server's JSON replies: TAG_NAME and TAG_DATA from the distance reply, and
     * TAG_VEHICLE, TAG_VEHICLE_NAME and TAG_UNIT_ID from the vehicle list.
     */
    private static final String TAG_NAME = "DistanceCalculator";
    private static final String TAG_DATA = "DistanceCovered";
    private static final String TAG_VEHICLE = "Vehicles";
    private static final String TAG_MESSAGE = "Message";
    private static final String TAG_VEHICLE_NAME = "RegNo";
    private static final String TAG_UNIT_ID = "UnitID";

    private Button btnFromDate,btnToDate,bCalculate;
    private TextView tvFromDate,tvToDate,tvMileage;
    /**
     * API_URL holds the last full URL built; sFromDate and sToDate are month/day/year strings
     * without zero padding, so month index 0 and day 7 are written as "1/7/" followed by the year.
     */
    private String API_URL, sFromDate,sToDate,sGroupLogin;
    /**
     * Paths appended to the BaseURL string resource.
     */
    private String MILEAGE_URL = "VTS/JSonDistance.aspx";
    private String VEHICLE_URL = "VTS/JSonVehicles.aspx";
    private DatePicker dpResult;
    private Toolbar toolbar;
    private String sMileage;
    private String sName;
    private String sMessage;
    private String sTitle;
    private String sServerID;
    /**
     * Unit id of the vehicle chosen in the spinner; it has no value until the spinner reports a
     * selection.
     */
    private String sUnitID;
    private BackGroundTask bgt;
    TextView tvWelcome;
    Spinner spVehicles;
    JSONParser jsonParser = new JSONParser();
    /**
     * Date last set by setCurrentDateOnView or by either picker, shared by both dialogs; month is
     * zero-based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Progress dialog created and dismissed by AttemptCalculateMileage.
     */
    private ProgressDialog pDialog;
    /**
     * Spinner entries in adapter order, so a spinner position indexes straight into this list.
     */
    ArrayList<CommandObject> vehicleList = new ArrayList<CommandObject>();

    /**
     * Request codes passed to showDialog and matched in onCreateDialog; the two only need to
     * differ.
     */
    static final int FROM_DATE_DIALOG_ID = 999;
    static final int TO_DATE_DIALOG_ID = 111;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mileage_calculator);

        // Runs before the buttons are looked up; it finds the two date labels itself.
        setCurrentDateOnView();

        btnFromDate = (Button) findViewById(R.id.btnFromDate);
        btnFromDate.setOnClickListener(this);
        btnToDate = (Button) findViewById(R.id.btnToDate);
        btnToDate.setOnClickListener(this);


        bCalculate = (Button)findViewById(R.id.btnCalculate);
        bCalculate.setOnClickListener(this);

        tvMileage = (TextView)findViewById(R.id.textViewMileage);

        Intent in = getIntent();

        sName = in.getStringExtra("sName");
        sGroupLogin = in.getStringExtra("IsGroupLogin");
        sServerID = in.getStringExtra("ServerID");

        // Needs sName, sGroupLogin and sServerID, so it must come after the extras are read.
        buildVehicleDropDown();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }else if (id == R.id.action_logout) {
            // Logout drops the saved credentials and flags from the "remuidpwd" preferences;
            // commit writes synchronously, so they are gone before MainActivity starts.
            SharedPreferences prfs = getSharedPreferences("remuidpwd",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = prfs.edit();
            editor.remove("username");
            editor.remove("password");
            editor.remove("group_login");
            editor.remove("server_id");
            editor.remove("chkrem");
            editor.commit();
            Intent loginIntent = new Intent(MileageCalculator.this,MainActivity.class);
            startActivity(loginIntent);
            // finish removes this screen, so Back does not return to it after logout.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btnCalculate) {
                // The distance request is sent only when a connected network is reported; until
                // the vehicle list has loaded and a selection is reported, sUnitID is unset.
                if(isNetworkAvailable(this)){
                  setTVMileage();
               }  else{
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.btnFromDate) {
                showDialog(FROM_DATE_DIALOG_ID);
        } else if (id == R.id.btnToDate) {
                showDialog(TO_DATE_DIALOG_ID);
        }
        }

        /**
         * display current date
         */
        public void setCurrentDateOnView() {

            tvFromDate = (TextView) findViewById(R.id.textViewDateFrom);
            tvToDate = (TextView) findViewById(R.id.textViewDateTo);
            StringBuilder sb = new StringBuilder();


        // Start with the current date
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 when the text is built: index 0 is written as
        // month 1.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            // set current date into textview
            sFromDate = (month + 1) + "/" + day + "/" + year ;

            // Date.parse reads the slash form as month/day/year and returns milliseconds, which
            // SimpleDateFormat.format accepts as a Number; the label then shows the day, short
            // month name and year.
            tvFromDate.setText(sdf.format(Date.parse(sFromDate)));
            // Same text as sFromDate, so both ends of the range start at today.
            sToDate= sb.append(month + 1).append("/")
                    .append(day).append("/").append(year).toString();
            tvToDate.setText(sdf.format(Date.parse(sToDate)));

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only once per id and reuses that dialog afterward, so year, month
        // and day are read only on the first opening; because both listeners write the same
        // fields, a To dialog first opened after a From date was picked starts at that From date.
        switch (id) {
            case FROM_DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListenerFrom,
                        year, month, day);
            case TO_DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListenerTo,
                        year, month, day);

        }
        // Any other id gets no dialog.
        return null;

    }

    /**
     * Stores the picked date in the shared year, month and day, then rebuilds sFromDate from them;
     * selectedMonth is zero-based like Calendar.MONTH, hence the +1.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerFrom =
            new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;


            // set selected date into textview
            sFromDate = (month + 1) + "/" + day + "/" + year ;

            tvFromDate.setText(sdf.format(Date.parse(sFromDate)));


        }
    };
    /**
     * Works like the From listener but writes sToDate and its label; the two dates are not
     * compared here.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerTo =
            new DatePickerDialog.OnDateSetListener() {

                // when dialog box is closed, below method will be called.
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    year = selectedYear;
                    month = selectedMonth;
                    day = selectedDay;


                    // set selected date into textview
                    sToDate = (month + 1) + "/" + day + "/" + year ;

                    tvToDate.setText(sdf.format(Date.parse(sToDate)));


                }
            };


    /*
   * Build spinner from remote
   * */
    public void buildVehicleDropDown() {
        API_URL = getString(R.string.BaseURL)+VEHICLE_URL;

            // Sent with the request: the login name, the group-login flag and the server id from
            // the extras.
            List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            params.add(new BasicNameValuePair("prmID", sName));
            params.add(new BasicNameValuePair("prmGroup", sGroupLogin));
            params.add(new BasicNameValuePair("prmServerID", sServerID));

        // The request runs off the main thread; the spinner is filled when the reply arrives.
        bgt = new BackGroundTask(API_URL, "GET", params) {
            // onPostExecute runs on the main thread, so the spinner can be set up here; a reply
            // without the Vehicles array is logged and leaves the spinner without entries.
            @Override
            protected void onPostExecute(JSONObject ret) {
                try {
                    JSONArray jArray = ret.getJSONArray(TAG_VEHICLE);
                    for(int i = 0; i < jArray.length(); i++){
                        JSONObject oneObject = jArray.getJSONObject(i);
                        // Pulling items from the array
                        String sVehicleUnitID = oneObject.getString(TAG_UNIT_ID);
                        // The "--ALL VEHICLES--" entry is left out, so only single vehicles can be
                        // chosen; registration numbers are shown in upper case.
                        if (!oneObject.getString(TAG_VEHICLE_NAME).equals("--ALL VEHICLES--")) {
                            String sRegNo = oneObject.getString(TAG_VEHICLE_NAME);
                                vehicleList.add(new CommandObject(sVehicleUnitID, sRegNo.toUpperCase()));
                            }
                        }
                    // vehicleList is only appended to, never cleared; it starts empty because this
                    // method is called only from onCreate.
                    spVehicles = (Spinner) findViewById(R.id.spinVehicles);

                    CommandAdapter adapter = new CommandAdapter(MileageCalculator.this,android.R.layout.simple_spinner_item, vehicleList);

                    spVehicles.setAdapter(adapter);
                    spVehicles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                            // position indexes vehicleList directly because the adapter was built
                            // from that same list.
                            CommandObject selected = vehicleList.get(position);
                            sUnitID = selected.getId();
                            showToast(selected.getName() + " was selected!");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };
        bgt.execute();


    }
    public void setTVMileage(){
        API_URL = getString(R.string.BaseURL)+MILEAGE_URL;

        // The dates go out as the month/day/year text built by the pickers, and sUnitID as last
        // set by the spinner listener.
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        params.add(new BasicNameValuePair("prmID", sName));
        params.add(new BasicNameValuePair("prmUnitID", sUnitID));
        params.add(new BasicNameValuePair("prmFrom", sFromDate));
        params.add(new BasicNameValuePair("prmTo", sToDate));
        params.add(new BasicNameValuePair("prmServerID", sServerID));

        // The request runs off the main thread; the mileage is shown when the reply arrives.
        bgt = new BackGroundTask(API_URL, "GET", params) {
            @Override
            protected void onPostExecute(JSONObject ret) {
                try {
                    // Only the first element of the DistanceCalculator array is read; its
                    // DistanceCovered text is shown unchanged and the view is made visible.
                    JSONArray jArray = ret.getJSONArray(TAG_NAME);
                    JSONObject oneObject = jArray.getJSONObject(0);
                    tvMileage.setText(oneObject.getString(TAG_DATA));
                    tvMileage.setVisibility(View.VISIBLE);
                    } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };
        // Each click starts a new request; replies can arrive in any order, and the last one to
        // finish sets the text.
        bgt.execute();


    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(this, "Toast: " + message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // Returns true only when there is an active network that reports itself connected; a
        // missing ConnectivityManager counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            if (connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the mileage another way: it shows a progress dialog, makes a blocking request
     * through jsonParser on the background thread, and shows the result in a toast.
     */
    class AttemptCalculateMileage extends AsyncTask<String, String, String> {
        private JSONArray distance = null;
        boolean failure = false;
        private int Success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is an activity field, so onPostExecute dismisses whichever dialog the latest
            // onPreExecute created.
            pDialog = new ProgressDialog(MileageCalculator.this);
            pDialog.setMessage("Calculating Mileage...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            API_URL = getString(R.string.BaseURL)+API_URL;
            // This stays null when the reply lacks the expected array or key, and onPostExecute
            // then shows nothing.
            String sMileage = null;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>(5);
                params.add(new BasicNameValuePair("prmID", sName));
                params.add(new BasicNameValuePair("prmUnitID", sUnitID));
                params.add(new BasicNameValuePair("prmFrom", sFromDate));
                params.add(new BasicNameValuePair("prmTo", sToDate));
                params.add(new BasicNameValuePair("prmServerID", sServerID));
                Log.d("request!", "starting");
                JSONObject json = jsonParser.makeHttpRequest(
                        API_URL, "GET", params);

                JSONObject finaljson = null;
                Log.d("Calculate Distance", json.toString());
                finaljson = json;
                distance = finaljson.getJSONArray(TAG_NAME);
                JSONObject jLevel = distance.getJSONObject(0);
                sMileage = jLevel.getString(TAG_DATA);



            } catch(JSONException e){
                e.printStackTrace();
            }
            return sMileage;

        }

        @Override
        protected void onPostExecute(String mileageText) {
            // dismiss the dialog
            pDialog.dismiss();
            // A null result means the JSON could not be read; only the dialog is dismissed.
            if (mileageText != null) {

                Toast.makeText(MileageCalculator.this, mileageText,
                        Toast.LENGTH_LONG).show();
            }

        }


    }



}
