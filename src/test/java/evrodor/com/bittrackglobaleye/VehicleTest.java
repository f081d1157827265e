/*
 * Drives the vehicle screens under Robolectric: a VehicleList row opens LocationList, whose row
 * opens MapsActivity, and what the map drew is read back from the Play services shadows. Other
 * tests cover the all-vehicles choice, the current-locations map with and without the server, and
 * a user name containing a space across every list and the map.
 */
package evrodor.com.bittrackglobaleye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import playservices.ShadowCameraUpdate;
import playservices.ShadowGoogleMap;
import playservices.ShadowSupportMapFragment;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest extends AppTestSupport {

    /**
     * A missing id or a view that is not a TextView throws here, which fails the test.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What MapsActivity drew once its map was handed over. */
    static ShadowGoogleMap map(FragmentActivity maps) {
        // fragment.map is set once getMapAsync runs, and drawings appear only after the posted
        // onMapReady has run on the main looper.
        ShadowSupportMapFragment fragment = Shadow.extract(maps.getSupportFragmentManager().findFragmentById(R.id.map));
        return Shadow.extract(fragment.map);
    }

    /**
     * Index 0 is the first moveCamera or animateCamera call; with fewer updates recorded, as when
     * nothing was drawn, get throws IndexOutOfBoundsException.
     */
    static ShadowCameraUpdate camera(ShadowGoogleMap map, int index) {
        return Shadow.extract(map.cameraUpdates.get(index));
    }

    @Test
    public void vehicleRowOpensItsLastLocationAndThatOpensOnePointOnTheMap() {
        loggedIn(true);
        Intent vehicles = new Intent().putExtra("sName", "ali").putExtra("IsGroupLogin", "0").putExtra("ServerID", "1");
        ListView list = start(VehicleList.class, vehicles).findViewById(R.id.listView);
        // Row 0 is the all-vehicles entry, then one row per vehicle; the IGN cell shows the unit
        // id padded to eight digits.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("0=--ALL VEHICLES--", text(row(list, 0), R.id.textViewRNo));
        assertEquals("1=LEA-1234", text(row(list, 1), R.id.textViewRNo));
        assertEquals("00000057", text(row(list, 1), R.id.textViewIGN));
        assertEquals("00001234", text(row(list, 2), R.id.textViewIGN));

        // The tap's intent must name LocationList and carry the tapped row's unit id in "List"
        // mode.
        tap(list, 1);
        Intent location = next((VehicleList) list.getContext());
        assertEquals(LocationList.class.getName(), location.getComponent().getClassName());
        assertEquals("00000057", location.getStringExtra("strUnitID"));
        assertEquals("List", location.getStringExtra("strListorMap"));

        ListView last = start(LocationList.class, location).findViewById(R.id.listView);
        assertEquals(1, last.getAdapter().getCount());
        View row = tap(last, 0);
        assertEquals("LEA-1234", text(row, R.id.textViewRNo));
        assertEquals("2026-03-02 10:00:00", text(row, R.id.textViewGPSDate));
        assertEquals("Ignition: OFF", text(row, R.id.textViewIGN));
        assertEquals("Speed: 0", text(row, R.id.textViewSpeed));
        assertEquals("Status: Parked", text(row, R.id.textViewStatus));
        assertEquals("Location: Kasur City", text(row, R.id.textViewLocation));

        // Still in "List" mode, MapsActivity draws one marker for the point, and its first camera
        // update centres on it at zoom 14.
        Intent point = next((LocationList) last.getContext());
        assertEquals("List", point.getStringExtra("strListorMap"));
        MapsActivity maps = start(MapsActivity.class, point);
        ShadowGoogleMap map = map(maps);
        assertEquals(1, map.markers.size());
        assertEquals(new LatLng(31.1150, 74.4460), map.markers.get(0).getPosition());
        assertEquals(14f, camera(map, 0).zoom, 0f);
        assertEquals(new LatLng(31.1150, 74.4460), camera(map, 0).latLng);
    }

    @Test
    public void allVehiclesRowListsEachVehiclesLastLocation() {
        // Unit id 00000000 is the all-vehicles choice, so one last location per vehicle is listed;
        // row 1 is the second vehicle.
        ListView list = start(LocationList.class, new Intent().putExtra("strName", "ali")
                .putExtra("strUnitID", "00000000").putExtra("ServerID", "1").putExtra("strListorMap", "List"))
                .findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("LHR-5678", text(row(list, 1), R.id.textViewRNo));
    }

    @Test
    public void currentLocationsMapHasAMarkerPerVehicleAndFitsThem() {
        loggedIn(true);
        Welcome welcome = start(Welcome.class, new Intent());
        ShadowGoogleMap map = map(start(MapsActivity.class, choose(welcome, R.id.nav_cur_loc_map)));
        assertEquals(2, map.markers.size());
        assertEquals("LEA-1234", map.markers.get(0).getTitle());
        assertEquals(new LatLng(31.1150, 74.4460), map.markers.get(0).getPosition());
        assertEquals("LHR-5678", map.markers.get(1).getTitle());
        assertEquals(new LatLng(31.5200, 74.3500), map.markers.get(1).getPosition());
        // The first camera update fits bounds round both points: its southwest corner pairs the
        // lower latitude, 31.1150 of LEA-1234, with the lower longitude, 74.3500 of LHR-5678.
        assertTrue(camera(map, 0).bounds.contains(new LatLng(31.1150, 74.4460)));
        assertTrue(camera(map, 0).bounds.contains(new LatLng(31.5200, 74.3500)));
        assertEquals(new LatLng(31.1150, 74.3500), camera(map, 0).bounds.southwest);
    }

    @Test
    public void currentLocationsMapWithTheServerDownDrawsNothing() {
        // With the server stopped before the activity starts, the "CLMAP" map must start without
        // throwing and record no marker and no camera update.
        server.stop();
        ShadowGoogleMap map = map(start(MapsActivity.class, new Intent().putExtra("strListorMap", "CLMAP")
                .putExtra("sName", "ali").putExtra("ServerID", "1")));
        assertTrue(map.markers.isEmpty() && map.cameraUpdates.isEmpty());
    }

    @Test
    public void aUserNameWithASpaceGetsItsOwnVehiclesLocationsAndAlerts() {
        // Both the stored preferences and the extras carry the spaced name, so every screen below
        // must show LEB-0300.
        prefs().edit().putString("username", "ali khan").putString("group_login", "0").putString("server_id", "1").commit();
        Intent login = new Intent().putExtra("sName", "ali khan").putExtra("IsGroupLogin", "0").putExtra("ServerID", "1");
        ListView vehicles = start(VehicleList.class, login).findViewById(R.id.listView);
        assertEquals("1=LEB-0300", text(row(vehicles, 1), R.id.textViewRNo));
        tap(vehicles, 1);
        ListView last = start(LocationList.class, next((VehicleList) vehicles.getContext())).findViewById(R.id.listView);
        assertEquals("Location: Raiwind Road, Lahore", text(row(last, 0), R.id.textViewLocation));
        ShadowGoogleMap map = map(start(MapsActivity.class, new Intent(login).putExtra("strListorMap", "CLMAP")));
        assertEquals("LEB-0300", map.markers.get(0).getTitle());
        ListView trip = start(TripVehicleList.class, login).findViewById(R.id.listView);
        assertEquals("1. LEB-0300", text(row(trip, 0), R.id.textViewRNo));
        // NLocationList gets no extras, yet must list LEB-0300's alert, so it finds the user
        // elsewhere.
        ListView alerts = start(NLocationList.class, new Intent()).findViewById(R.id.listView);
        assertEquals("LEB-0300", text(row(alerts, 0), R.id.textViewRNo));
    }
}
