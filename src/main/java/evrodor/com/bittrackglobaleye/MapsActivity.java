/*
 * Shows vehicle positions on a Google map in one of three modes chosen by the "strListorMap"
 * extra. "List" and "NOTIMAP" show a single point passed in as extras. "Map" shows a trip route
 * fetched from the server. "CLMAP" shows the current locations the server returns for the sName
 * extra. onCreate reads the extras, builds LOCATION_URL and, for a trip, downloads the route
 * before the map exists; onMapReady then draws according to the same mode string. Both fetches
 * start a BackGroundTask and wait on its result with get(), so the calling thread waits until the
 * request finishes and the JSON is parsed there.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity  implements OnMapReadyCallback {
    private static final String TAG = "MapActivity";
    private GoogleMap mMap;
    private String server_id;
    /**
     * Single-point coordinates in List/NOTIMAP mode; in CLMAP mode getLatLongMarker overwrites
     * them with each entry it parses.
     */
    private Double dLat;
    private Double dLong;
    /**
     * Mode selector from the "strListorMap" extra; onCreate blanks it to an empty string when a
     * trip has no points, which makes onMapReady match none of its branches.
     */
    private String sListorMap;
    /**
     * Coordinates of the first entry parsed by getLatLongMarker.
     */
    private Double dLatFirstMarker;
    private Double dLongFirstMarker;
    /**
     * Raw response text stored by setData when AsynDataClass finishes.
     */
    private String jsonStrResult;
    /**
     * Trip points in server order; filled in onCreate for "Map" mode and read in onMapReady, where
     * index 0 and the last index give the two end markers.
     */
    private ArrayList<LatLng> polylines;
    private ArrayList<LatLng> arrLatLongMarker;
    private String sUnitID, sRegNo, sFromDate, sToDate, sName;
    /**
     * Full request URL for the current mode, query string included; it is also the address
     * AsynDataClass posts to.
     */
    private String LOCATION_URL;
    JSONParser jsonParser = new JSONParser();
    /**
     * Most recent request task; each fetch replaces it.
     */
    private BackGroundTask bgt;
    /**
     * Collects every CLMAP marker position so the camera can be fitted around them.
     */
    private LatLngBounds.Builder builder;
    private LatLngBounds bounds;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady depends on sListorMap, dLat, dLong, polylines and LOCATION_URL, which are set
        // below.
        mapFragment.getMapAsync(this);
        Intent in = getIntent();
        sUnitID = in.getStringExtra("strUnitID");
        sRegNo = in.getStringExtra("strRegNo");
        sFromDate = in.getStringExtra("strFromDate");
        sToDate = in.getStringExtra("strToDate");
        server_id = in.getStringExtra("ServerID");
        sListorMap = in.getStringExtra("strListorMap");
        // sListorMap must be present, since equals is called on it directly, and for these two
        // modes both coordinate extras must parse as decimal numbers.
        if (sListorMap.equals("List") || sListorMap.equals("NOTIMAP")) {
            dLat = Double.parseDouble(in.getStringExtra("strLat"));
            dLong = Double.parseDouble(in.getStringExtra("strLong"));


        }

        // Each mode builds LOCATION_URL by concatenation; the name, registration number and date
        // extras are URL-encoded, so spaces or '&' in them reach the server as they are.
        if (sListorMap.equals("CLMAP")) {
            // The unit id sent is fixed at "0" in this mode, replacing any strUnitID extra read
            // above.
            sUnitID = "0";
            sName = in.getStringExtra("sName");

            LOCATION_URL = getString(R.string.BaseURL) + "VTS/JSonLastLocation.aspx";
            LOCATION_URL = LOCATION_URL + "?" + "prmID=" + Uri.encode(sName) + "&prmUnitID=" + sUnitID + "&prmServerID=" + server_id;

        } else if (sListorMap.equals("Map")) {
            LOCATION_URL = getString(R.string.BaseURL) + "VTS/JSonTrip.aspx";
            LOCATION_URL = LOCATION_URL + "?" + "prmRegNo=" + Uri.encode(sRegNo) + "&prmUnitID=" + sUnitID + "&prmFrom=" + Uri.encode(sFromDate) + "&prmTo=" + Uri.encode(sToDate) + "&prmServerID=" + server_id;
            // The route is fetched here, before the map exists, so onMapReady can draw it at once;
            // this call waits for the network reply.
            polylines = getPolylines(LOCATION_URL, "TripLocations");
            // An empty route would make polylines.get(0) in onMapReady fail, so the mode is
            // blanked and no branch there draws anything.
            if (polylines.isEmpty()) {
                sListorMap = "";
                Toast.makeText(this, "No Location for Map", Toast.LENGTH_LONG).show();
            }
        }


    }


    /**
     * Manipulates the map once available.
     * Depending on the mode, shows a single marker, a trip route with first and last
     * location markers, or the current locations of all vehicles.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        CameraUpdate cu;
        // One marker at the coordinates parsed in onCreate, with the camera centred there at zoom
        // 14.
        if (sListorMap.equals("List") || sListorMap.equals("NOTIMAP")) {
            LatLng marker = new LatLng(dLat, dLong);
            mMap.addMarker(new MarkerOptions().position(marker).title("Marker in Pakistan"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLat, dLong), 14));

        } else if (sListorMap.equals("Map")) {
            // polylines is non-empty here because onCreate blanks the mode otherwise; with a
            // single point the first and last markers sit at the same place.
            mMap.addPolyline(new PolylineOptions().addAll(polylines).width(4).color(Color.RED));
            mMap.addMarker(new MarkerOptions().position(polylines.get(0)).title("First Location"));
            mMap.addMarker(new MarkerOptions().position(polylines.get(polylines.size() - 1)).title("Last Location"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(polylines.get(0), 14));
        } else if (sListorMap.equals("CLMAP")) {
            // The builder must exist before getLatLongMarker runs, because that method includes
            // every marker position in it; mMap must also be set already, since markers are added
            // to it directly.
            builder = new LatLngBounds.Builder();
            getLatLongMarker(LOCATION_URL, "CurrentLocation");
            int padding = 0; // offset from edges of the map in pixels
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included:
            // with no location parsed there is nothing to fit the camera to.
            try {
                bounds = builder.build();
            } catch (IllegalStateException e) {
                return;
            }
             // With padding 0 the bounds touch the map edges; a single marker gives bounds of one
             // point.
             cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            mMap.animateCamera(cu);

        }


    }

    // Get location data from remote
    private ArrayList<LatLng> getPolylines(String sURL, String sarrayName) {
        // Returns null only when sURL is null; otherwise it returns a list, which is empty when
        // the request, the named array or every entry fails.
        ArrayList<LatLng> polyLine = null;
        JSONObject ret = null;
        JSONArray jArray = null;
        if (sURL != null) {
            bgt = new BackGroundTask(sURL, "GET", null);
            try {
                // get() waits until BackGroundTask finishes; a JSONException from getJSONArray
                // leaves jArray null, which the loop condition treats as zero entries.
                ret = bgt.execute().get();
                jArray = ret.getJSONArray(sarrayName);
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            polyLine = new ArrayList<LatLng>();
            // An entry whose Lat or Long is missing or not numeric is logged and skipped, so the
            // list can be shorter than the array; for example Lat "1.5" and Long "2.25" become
            // LatLng(1.5, 2.25).
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                try {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    // Pulling items from the array
                    polyLine.add(new LatLng(Double.valueOf(oneObject.getString("Lat")), Double.valueOf(oneObject.getString("Long"))));
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException reading polylines: " + e.getMessage());
                } catch (Exception e) {
                    Log.d(TAG, "Exception reading polylines: " + e.getMessage());
                }
            }
            return polyLine;

        } else {
            return null;
        }
    }

    /**
     * Adds one marker per entry of sarrayName, titled with its "RegNo", and includes each position
     * in builder. The first entry's coordinates are also kept in dLatFirstMarker and
     * dLongFirstMarker, and dLat/dLong end up holding the last parsed entry.
     */
    public void getLatLongMarker(String sURL, String sarrayName) {
        JSONObject ret = null;
        JSONArray jArray = null;
        if (sURL != null) {
            // One MarkerOptions is reused: each pass overwrites its position and title, and
            // addMarker builds a separate marker from the values held at that moment.
            MarkerOptions markerOptions = new MarkerOptions();

            bgt = new BackGroundTask(sURL, "GET", null);
            try {
                // As in getPolylines, get() waits for the reply and a missing array leaves jArray
                // null.
                ret = bgt.execute().get();
                jArray = ret.getJSONArray(sarrayName);
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }


            // As in getPolylines, the null check covers a failed request or getJSONArray.
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                try {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    // Pulling items from the array
                    dLat = Double.valueOf(oneObject.getString("Lat"));
                    dLong = Double.valueOf(oneObject.getString("Long"));
                    markerOptions.position(new LatLng(dLat, dLong)).title(oneObject.getString("RegNo"));
                    // Every new marker opens its info window; the map keeps one open at a time, so
                    // the last parsed vehicle's RegNo is the one left showing.
                    mMap.addMarker(markerOptions).showInfoWindow();
                    if (i == 0) {
                        dLatFirstMarker = dLat;
                        dLongFirstMarker = dLong;
                    }

                    // Reached only after the marker was added, so the bounds cover exactly the
                    // drawn markers; if an entry lacks RegNo, dLat and dLong still hold its values
                    // although no marker is added.
                    builder.include(markerOptions.getPosition());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException reading polylines: " + e.getMessage());
                } catch (Exception e) {
                    Log.d(TAG, "Exception reading polylines: " + e.getMessage());
                }


            }


        }
    }

    /**
     * Set data to variable
     * @param json
     */
    private void setData(String json) {
        // Called from AsynDataClass.onPostExecute; an empty string means the request failed or
        // returned no body.
        this.jsonStrResult = json;
    }

    /**
     * Background Async Task to fetch the location JSON as a string
     */
    private class AsynDataClass extends AsyncTask<String, Void, String> {
        /**
         * Posts to LOCATION_URL, which already carries its parameters in the query string, so the
         * request has no body.
         */
        @Override
        protected String doInBackground(String... strings) {
            String jsonStr = "";

            // Making a request to url and getting response
            HttpClient httpClient = new DefaultHttpClient(new
                    BasicHttpParams());
            final HttpPost httpContext = new HttpPost(LOCATION_URL);

            try {
                HttpResponse httpResponse = httpClient.execute(httpContext);
                InputStream inputStream = httpResponse.getEntity().getContent();
                jsonStr = inputStreamToString(inputStream).toString();
                System.out.println("Returned Json object " + jsonStr.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // After a protocol or I/O failure jsonStr is still "", and that is what reaches
            // setData.
            return jsonStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            setData(s);
        }


    }

    /**
     * readLine drops line terminators, so a multi-line reply is joined into one line; on a read
     * error the text gathered so far is returned.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Return full string
        return total;
    }

}
