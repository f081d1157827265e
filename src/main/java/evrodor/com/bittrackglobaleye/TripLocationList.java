/*
 * Shows the location points of one vehicle's trip. onCreate reads the vehicle and date-range
 * extras into fields, builds the JSonTrip.aspx query URL and starts AsynDataClass, which posts to
 * it off the UI thread. onPostExecute parses the TripLocations array through
 * returnParsedJsonObject, shows it with TripCustomAdapterLocation, then reapplies any scroll state
 * saved across recreation. Tapping a row opens MapsActivity with that row's latitude and longitude
 * text, and the logout menu item clears the saved login and returns to MainActivity.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripLocationList extends BaseActivity {
    /**
     * The same key is written as the literal "listState" in onSaveInstanceState and
     * onRestoreInstanceState, and those two must match.
     */
    private static final String LIST_STATE = "listState";
    /**
     * Each screen's own; its task reads the URL its onCreate built.
     */
    private String LOCATION_URL;
    private ListView locationList;
    private String sFromDate;
    private String sListorMap;
    /**
     * Passed through unchanged to MapsActivity on each row tap.
     */
    private String sName;
    private String sRegNo;
    private String sToDate;
    private String sUnitID;
    /**
     * Appended to the URL without encoding, like the unit ID.
     */
    private String server_id;
    /**
     * Null on a fresh start, so onPostExecute skips restoring. onRestoreInstanceState sets it from
     * the saved bundle.
     */
    private Parcelable mListState = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.trip_location_list);
        Intent ii = getIntent();
        // These extra keys must match the ones the launching screen puts; a missing one leaves its
        // field null.
        this.sName = ii.getStringExtra("strName");
        this.sUnitID = ii.getStringExtra("strUnitID");
        this.sRegNo = ii.getStringExtra("strRegNo");
        this.sFromDate = ii.getStringExtra("strFromDate");
        this.sToDate = ii.getStringExtra("strToDate");
        this.server_id = ii.getStringExtra("ServerID");
        this.sListorMap = ii.getStringExtra("strListorMap");
        LOCATION_URL = getString(R.string.BaseURL) + "VTS/JSonTrip.aspx";
        // The registration number and dates are URL-encoded, so spaces or '&' in them do not change
        // the query. A missing extra appears as the text "null".
        LOCATION_URL += "?prmRegNo=" + Uri.encode(this.sRegNo) + "&prmUnitID=" + this.sUnitID + "&prmFrom=" + Uri.encode(this.sFromDate) + "&prmTo=" + Uri.encode(this.sToDate) + "&prmServerID=" + this.server_id;
        this.locationList = (ListView) findViewById(R.id.listView);
        // The fetch runs on every onCreate, including recreation after rotation. The saved list
        // state is reapplied once the new adapter is set.
        new AsynDataClass().execute("");
        this.locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TripLocationList.this.locationList.getItemAtPosition(i).toString();
                // Coordinates come from the tapped row's own TextViews, not from the list, so they
                // are the exact strings the adapter set.
                TextView textViewLat = (TextView) view.findViewById(R.id.textViewLat);
                TextView textViewLng = (TextView) view.findViewById(R.id.textViewLong);
                String sLat = textViewLat.getText().toString();
                String sLng = textViewLng.getText().toString();
                Intent intent = new Intent(TripLocationList.this.getBaseContext(), MapsActivity.class);
                intent.putExtra("strLat", sLat);
                intent.putExtra("strLong", sLng);
                intent.putExtra("strListorMap", TripLocationList.this.sListorMap);
                TripLocationList.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("###", "onDestroy");
    }

    @Override
    public void onRestart() {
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
        this.mListState = state.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Captures the ListView's position at save time, so the recreated screen can scroll back
        // once its data reloads.
        this.mListState = this.locationList.onSaveInstanceState();
        state.putParcelable("listState", this.mListState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Settings is consumed here with no action.
            return true;
        }
        if (id == R.id.action_logout) {
            // Removes the saved credentials and the remember flag. Afterwards,
            // StartServiceReceiver's default of true for the missing flag applies.
            SharedPreferences remuidpwd = getSharedPreferences("remuidpwd", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = remuidpwd.edit();
            editor1.remove("username");
            editor1.remove("password");
            editor1.remove("group_login");
            editor1.remove("server_id");
            editor1.remove("chkrem");
            editor1.commit();
            Intent ii = new Intent(this, MainActivity.class);
            startActivity(ii);
            // finish removes this screen, so Back from MainActivity does not return to it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns the response text into row objects. A response that is not a JSON object, or that
     * lacks a TripLocations array, gives an empty list. Each array element needs all eight keys:
     * one missing a key is skipped while the rest are kept. For example, three elements with the
     * second lacking "Lat" give two rows.
     */
    private List<TripItemObjectLocation> returnParsedJsonObject(String result) {
        JSONArray post = null;
        List<TripItemObjectLocation> serverNetworkModelList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            System.out.println("Testing the water " + jsonObject.toString());
            // optJSONArray returns null instead of throwing when the key is absent or not an
            // array, which the null check below relies on.
            post = jsonObject.optJSONArray("TripLocations");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable response or missing array: show an empty list
        if (post == null) {
            return serverNetworkModelList;
        }
        for (int i = 0; i < post.length(); i++) {
            try {
                JSONObject jsonObject2 = post.getJSONObject(i);
                String sRegNo2 = jsonObject2.getString("RegNo");
                String sGPSDate = jsonObject2.getString("GPSDate");
                String sIGN = jsonObject2.getString("IGN");
                String sSpeed = jsonObject2.getString("Speed");
                String sStatus = jsonObject2.getString("Status");
                String sLocation = jsonObject2.getString("Location");
                String sLat = jsonObject2.getString("Lat");
                String sLong = jsonObject2.getString("Long");
                serverNetworkModelList.add(new TripItemObjectLocation(sRegNo2, sGPSDate, sIGN, sSpeed, sStatus, sLocation, sLat, sLong));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return serverNetworkModelList;
    }

    private class AsynDataClass extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The request is a POST with no body; all parameters travel in the URL's query string.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(TripLocationList.this.LOCATION_URL);
            String text = "";
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                text = inputStreamToString(httpEntity.getContent()).toString();
                System.out.println("Returned Json object " + text.toString());
                return text;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return text;
            } catch (IOException e2) {
                e2.printStackTrace();
                return text;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where setting the adapter is allowed.
            super.onPostExecute(result);
            System.out.println("Resulted Value test: " + result);
            List<TripItemObjectLocation> serverNetworkModels = TripLocationList.this.returnParsedJsonObject(result);
            TripCustomAdapterLocation customAdapter = new TripCustomAdapterLocation(TripLocationList.this, serverNetworkModels);
            TripLocationList.this.locationList.setAdapter(customAdapter);
            // The saved state is applied only after setAdapter, since setting an adapter resets
            // the list's position.
            if (TripLocationList.this.mListState != null) {
                TripLocationList.this.locationList.onRestoreInstanceState(TripLocationList.this.mListState);
            }
        }

        /**
         * Reads the stream line by line. readLine drops line breaks, so lines are joined with no
         * separator; for example, the lines "{" and "}" become "{}", which JSON still parses. On a
         * read error, the text read so far is returned and parsed like any other.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            while (true) {
                try {
                    String rLine = rd.readLine();
                    if (rLine != null) {
                        answer.append(rLine);
                    } else {
                        return answer;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return answer;
                }
            }
        }
    }
}
