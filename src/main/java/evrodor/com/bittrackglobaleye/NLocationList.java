/*
 * Shows a list of alert locations fetched from the server, and opens a map at the coordinates of
 * the row the user taps. onCreate reads the stored login from shared preferences, builds the
 * request URL and starts AsynDataClass. That task posts to the URL on a background thread and
 * passes the raw text to onPostExecute on the main thread. There, returnParsedJsonObject turns the
 * AlertsLocations array into ItemObjectNLocation rows for CustomAdapterNLocation, and any scroll
 * state saved by onSaveInstanceState is reapplied once the adapter is set. The logout menu item
 * clears the stored login and returns to MainActivity.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NLocationList extends BaseActivity {
    /**
     * Name of the preference file holding the stored login; onOptionsItemSelected uses the same
     * name as a literal, and the notification classes in this package declare the same file name.
     */
    public static String PREFS_NAME="remuidpwd";

    public static String PREF_USERNAME= "username";
    public static String PREF_PASSWORD= "password";
    public static String PREF_GROUPLOGIN= "group_login";
    public static String PREF_SERVER_ID= "server_id";

    private String username,group_login,server_id;


    /**
     * Static, so it is shared by every instance and rebuilt by each onCreate; AsynDataClass reads
     * it when its background step runs.
     */
    private static String LOCATION_URL;
    private ListView locationList;
    private static final String LIST_STATE = "listState";
    /**
     * Scroll state of the list; null unless a saved instance state was restored, and applied only
     * after the fetch has set the adapter.
     */
    private Parcelable mListState = null;
    private Intent intent;
    /**
     * Sent to MapsActivity as the strListorMap extra with every row tap; nothing here changes it.
     */
    private String sListorMap="NOTIMAP";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_location_list);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        username = settings.getString(PREF_USERNAME, null);
        server_id = settings.getString(PREF_SERVER_ID, null);
        group_login = settings.getString(PREF_GROUPLOGIN, null);

        // The base URL comes from a string resource; the name and group are URL-encoded, and a
        // null preference becomes the literal text "null" in the request.
        LOCATION_URL=getString(R.string.BaseURL)+"VTS/JSonAlertsLocations.aspx?";
        LOCATION_URL=LOCATION_URL+"prmID="+Uri.encode(username)+"&prmGroup="+Uri.encode(group_login)+"&prmServerID="+server_id;

        locationList= (ListView)this.findViewById(R.id.listView);
        // The argument is ignored because doInBackground reads LOCATION_URL. The listener below is
        // attached at once, but the list has no rows until onPostExecute sets the adapter.
        new AsynDataClass().execute("");

        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                locationList.getItemAtPosition(position).toString();

                // The coordinates come from the tapped row's own views, not from the item list, so
                // they are whatever text the adapter put into textViewLat and textViewLong.
                TextView locationLat = (TextView) view.findViewById(R.id.textViewLat);
                TextView locationLong = (TextView) view.findViewById(R.id.textViewLong);

                String strLat = locationLat.getText().toString();
                String strLong = locationLong.getText().toString();

                Intent intent = new Intent(getBaseContext(), MapsActivity.class);
                intent.putExtra("strListorMap", sListorMap);
                intent.putExtra("strLat", strLat);
                intent.putExtra("strLong", strLong);

                startActivity(intent);
            }
        });


    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.v("###", "onDestroy");
    }

    @Override
    public void onRestart(){
        Log.v("###", "onRestart");
        super.onRestart();
    }

    @Override
    public void onPause() {
        Log.v("###", "onPause");
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Retrieve list state
        mListState = state.getParcelable(LIST_STATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The list's scroll state is saved here, read back in onRestoreInstanceState and applied
        // to the list once the fetch has set its adapter.
        mListState = locationList.onSaveInstanceState();
        state.putParcelable(LIST_STATE, mListState);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Handle option menu item click events
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == R.id.action_logout) {
            // Uses the literal file name and keys, which match PREFS_NAME and the PREF_ constants,
            // and also removes chkrem. commit writes synchronously, so the login is gone before
            // MainActivity starts.
            SharedPreferences settings = getSharedPreferences("remuidpwd", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("username");
            editor.remove("password");
            editor.remove("group_login");
            editor.remove("server_id");
            editor.remove("chkrem");
            editor.commit();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // finish takes this screen off the back stack; the method then still falls through to
            // the super call below.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the server text into rows. A body that is not JSON, including the empty string left
     * after a failed request, leaves jArray null and yields an empty list; a missing
     * AlertsLocations key does the same. An element lacking any of the eight keys is skipped and
     * the rest are kept, so three elements where the second has no Lat give a list of two items.
     */
    private List<ItemObjectNLocation> returnParsedJsonObject(String result){

        JSONArray jArray = null;
        List<ItemObjectNLocation> alertsLiveLocation = new ArrayList<ItemObjectNLocation>();
        ItemObjectNLocation liveUnits;
        JSONObject json_data = null;
        try{
            JSONObject jObject = new JSONObject(result);
            System.out.println("Testing the water "+jObject.toString());
            jArray = jObject.optJSONArray("AlertsLocations");
        }catch(JSONException e){
            e.printStackTrace();
        }
        for(int i=0;jArray!=null && i<jArray.length();i++){
            try {
                json_data = jArray.getJSONObject(i);
                String strRegNo = json_data.getString("RegNo");
                String strDate = json_data.getString("GPSDate");
                String strIGN = json_data.getString("IGN");
                String strSpeed = json_data.getString("Speed");
                String strGpsStatus = json_data.getString("Status");
                String strLocation = json_data.getString("Location");
                String strLat = json_data.getString("Lat");
                String strLong = json_data.getString("Long");

                liveUnits = new ItemObjectNLocation(strRegNo, strDate, strIGN, strSpeed, strGpsStatus, strLocation, strLat, strLong);

                alertsLiveLocation.add(liveUnits); // Add new object to list
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return alertsLiveLocation;
    }

    /**
     * Runs the HTTP request off the main thread and delivers the body to onPostExecute, which
     * touches the ListView on the main thread.
     */
    private class AsynDataClass extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... urls) {
            // Stays empty if the request throws, so onPostExecute then shows an empty list.
            String result = "";
            HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
            // The POST carries no body; every parameter travels in the query string of
            // LOCATION_URL.
            HttpPost httppost = new HttpPost(LOCATION_URL);
            try{
                HttpResponse httpresponse = httpclient.execute(httppost);
                result = (inputStreamToString(httpresponse.getEntity().getContent())).toString();
                System.out.println("Returned Json object "+result.toString());
            }catch(ClientProtocolException e){
                e.printStackTrace();
            }
            catch(IOException e){
                e.printStackTrace();

            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("Resulted Value test: "+result);
            List<ItemObjectNLocation> itemData= returnParsedJsonObject(result);
            /* Create custom adapter for listview with list items itemData*/
            CustomAdapterNLocation adapter = new CustomAdapterNLocation(NLocationList.this, itemData);
            // Set the adapter for listview
            locationList.setAdapter(adapter);
            // mListState is set only when the activity was recreated from saved state, so a fresh
            // launch leaves the list at its top.
            if (mListState != null) {
                locationList.onRestoreInstanceState(mListState);
            }

        }

        /**
         * Joins the lines with no separator, so line breaks in the body are dropped; for JSON
         * these are only whitespace. If a read fails partway, the text read so far is returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }//#### end of AsynDataClass ##########
}//end of NLocationList class
