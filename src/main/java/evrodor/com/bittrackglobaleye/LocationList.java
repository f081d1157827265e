/*
 * Fetches one vehicle's latest position for the unit and server named in the starting intent,
 * lists it, and hands a tapped row's coordinates to MapsActivity. The request runs through a
 * BackGroundTask whose onPostExecute builds the adapter from returnParsedJsonObject, so the list
 * is empty until the reply arrives. The list-or-map value from the intent is kept only to be
 * passed on. Logout from the menu clears the stored login and returns to MainActivity.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the last location of the vehicle tapped in VehicleList and opens MapsActivity for the
 * tapped row.
 */
public class LocationList extends BaseActivity {
    private ListView locationList;
    private String sListorMap;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.location_list);
        Intent ii = getIntent();
        // Read here and passed on unchanged with each tapped row; this screen never acts on it.
        sListorMap = ii.getStringExtra("strListorMap");
        // Only the vehicle name goes through Uri.encode; the unit and server ids are appended
        // exactly as the intent gives them.
        String url = getString(R.string.BaseURL) + "VTS/JSonLastLocation.aspx?prmID=" + Uri.encode(ii.getStringExtra("strName"))
                + "&prmUnitID=" + ii.getStringExtra("strUnitID") + "&prmServerID=" + ii.getStringExtra("ServerID");
        locationList = (ListView) findViewById(R.id.listView);
        new BackGroundTask(url, "GET", null) {
            @Override
            protected void onPostExecute(JSONObject json) {
                // Runs once the reply is in; a null or malformed reply still yields an adapter,
                // just with no rows.
                locationList.setAdapter(new CustomAdapterLocation(LocationList.this, returnParsedJsonObject(json)));
            }
        }.execute();
        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Coordinates are read back from the row's own text views, so MapsActivity gets
                // them as the strings the adapter displayed.
                TextView textViewLat = (TextView) view.findViewById(R.id.textViewLat);
                TextView textViewLng = (TextView) view.findViewById(R.id.textViewLong);
                Intent intent = new Intent(getBaseContext(), MapsActivity.class);
                intent.putExtra("strLat", textViewLat.getText().toString());
                intent.putExtra("strLong", textViewLng.getText().toString());
                intent.putExtra("strListorMap", sListorMap);
                startActivity(intent);
            }
        });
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
            return true;
        }
        if (id == R.id.action_logout) {
            // Removes the same five keys MainActivity writes on login; with username and password
            // gone, MainActivity's onCreate stays on the form.
            SharedPreferences.Editor editor = getSharedPreferences("remuidpwd", MODE_PRIVATE).edit();
            editor.remove("username");
            editor.remove("password");
            editor.remove("group_login");
            editor.remove("server_id");
            editor.remove("chkrem");
            // commit writes synchronously, so the keys are gone before MainActivity starts and
            // reads them.
            editor.commit();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per entry of "CurrentLocation"; a missing reply or array gives an empty list, and an
     * entry lacking a field is skipped.
     */
    private List<ItemObjectLocation> returnParsedJsonObject(JSONObject json) {
        List<ItemObjectLocation> locations = new ArrayList<>();
        JSONArray current = json == null ? null : json.optJSONArray("CurrentLocation");
        for (int i = 0; current != null && i < current.length(); i++) {
            try {
                JSONObject o = current.getJSONObject(i);
                // getString throws JSONException when a key is absent, and the catch skips only
                // this entry; the loop continues with the next index.
                locations.add(new ItemObjectLocation(o.getString("RegNo"), o.getString("GPSDate"), o.getString("IGN"),
                        o.getString("Speed"), o.getString("Status"), o.getString("Location"), o.getString("Lat"),
                        o.getString("Long")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locations;
    }
}
