/*
 * Follows movement history from vehicle choice to map: TripVehicleList takes a date range and a
 * list-or-map choice, TripLocationList lists a vehicle's points, and MapsActivity draws them.
 * history() starts the vehicle list with the login extras and sets both dates through the real
 * pickers. Map output is read through a shadow that records markers, polylines and camera moves.
 */
package evrodor.com.bittrackglobaleye;

import static evrodor.com.bittrackglobaleye.VehicleTest.camera;
import static evrodor.com.bittrackglobaleye.VehicleTest.map;
import static evrodor.com.bittrackglobaleye.VehicleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import playservices.ShadowGoogleMap;

@RunWith(RobolectricTestRunner.class)
public class TripTest extends AppTestSupport {

    /** Picks a date in the dialog a date button opens, as a user would. */
    static void pick(Activity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        // The button opens the picker, fetched as the newest dialog shown.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as DatePicker counts it.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sets the date; idle runs any work the confirm posted.
        idle();
    }

    private TripVehicleList history(int fromDay, int toDay) {
        TripVehicleList screen = start(TripVehicleList.class, new Intent()
                .putExtra("sName", "ali").putExtra("IsGroupLogin", "0").putExtra("ServerID", "1"));
        // Both labels start at the current day in dd-MMM-yyyy form.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        assertEquals(today, text(screen.getWindow().getDecorView(), R.id.textViewDateFrom));
        assertEquals(today, text(screen.getWindow().getDecorView(), R.id.textViewDateTo));
        pick(screen, R.id.btnFromDate, 2026, 2, fromDay);
        pick(screen, R.id.btnToDate, 2026, 2, toDay);
        return screen;
    }

    @Test
    public void listViewShowsTheVehiclesPointsBetweenTheDatesInTimeOrder() {
        TripVehicleList screen = history(1, 2);
        assertEquals("01-Mar-2026", text(screen.getWindow().getDecorView(), R.id.textViewDateFrom));
        assertEquals("02-Mar-2026", text(screen.getWindow().getDecorView(), R.id.textViewDateTo));
        ListView vehicles = screen.findViewById(R.id.listView);
        assertEquals(2, vehicles.getAdapter().getCount());
        // Rows are numbered from 1 in front of the registration number.
        assertEquals("1. LEA-1234", text(row(vehicles, 0), R.id.textViewRNo));
        tap(vehicles, 0);
        Intent trip = next(screen);
        assertEquals(TripLocationList.class.getName(), trip.getComponent().getClassName());
        // Labels use dd-MMM-yyyy, but the extras carry M/d/yyyy with no leading zeros.
        assertEquals("3/1/2026", trip.getStringExtra("strFromDate"));
        assertEquals("3/2/2026", trip.getStringExtra("strToDate"));
        assertEquals("00000057", trip.getStringExtra("strUnitID"));

        ListView points = start(TripLocationList.class, trip).findViewById(R.id.listView);
        // Points come in time order: the first row is the earliest, the last the latest.
        assertEquals(4, points.getAdapter().getCount());
        assertEquals("2026-03-01 08:00:00", text(row(points, 0), R.id.textViewGPSDate));
        assertEquals("2026-03-02 10:00:00", text(row(points, 3), R.id.textViewGPSDate));
        // The location text carries a label prefix.
        assertEquals("Location: Ferozepur Road, Lahore", text(row(points, 1), R.id.textViewLocation));

        tap(points, 1);
        // The points list's context is the TripLocationList activity, which holds the intent its
        // tap started.
        MapsActivity maps = start(MapsActivity.class, next((Activity) points.getContext()));
        assertEquals(new LatLng(31.4900, 74.3300), map(maps).markers.get(0).getPosition());
    }

    @Test
    public void mapViewDrawsTheTripWithFirstAndLastLocation() {
        TripVehicleList screen = history(2, 2);
        ((RadioButton) screen.findViewById(R.id.radioMap)).setChecked(true);
        tap(screen.findViewById(R.id.listView), 0);
        Intent trip = next(screen);
        // The map choice travels as the strListorMap extra.
        assertEquals("Map", trip.getStringExtra("strListorMap"));

        ShadowGoogleMap map = map(start(MapsActivity.class, trip));
        assertEquals(1, map.polylines.size());
        // Two points on the day give one polyline through both.
        assertEquals(2, map.polylines.get(0).getPoints().size());
        assertEquals("First Location", map.markers.get(0).getTitle());
        assertEquals(new LatLng(31.1200, 74.4500), map.markers.get(0).getPosition());
        assertEquals("Last Location", map.markers.get(1).getTitle());
        assertEquals(new LatLng(31.1150, 74.4460), map.markers.get(1).getPosition());
        // The camera's first move centres on the first location.
        assertEquals(new LatLng(31.1200, 74.4500), camera(map, 0).latLng);
    }

    @Test
    public void tripWithoutPointsToastsAndDrawsNothing() {
        TripVehicleList screen = history(5, 6);
        ((RadioButton) screen.findViewById(R.id.radioMap)).setChecked(true);
        tap(screen.findViewById(R.id.listView), 0);
        ShadowGoogleMap map = map(start(MapsActivity.class, next(screen)));
        assertEquals("No Location for Map", ShadowToast.getTextOfLatestToast());
        assertTrue(map.markers.isEmpty() && map.polylines.isEmpty());
    }
}
