/*
 * Exercises the mileage and command screens with the login passed as extras, driving spinners,
 * date pickers and buttons as a user would. Results are read from what the screen shows, the
 * mileage label and the toast, plus the command the test server recorded.
 */
package evrodor.com.bittrackglobaleye;

import static evrodor.com.bittrackglobaleye.TripTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MileageCommandTest extends AppTestSupport {

    /**
     * Shared by both tests; it holds the extras these screens read for the logged-in user.
     */
    private static final Intent LOGIN = new Intent().putExtra("sName", "ali").putExtra("IsGroupLogin", "0")
            .putExtra("ServerID", "1");

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // idle lets anything the selection posted run before the next step.
        idle();
    }

    @Test
    public void mileageIsTheDistanceTheServerComputedForVehicleAndDates() {
        MileageCalculator screen = start(MileageCalculator.class, LOGIN);
        Spinner vehicles = screen.findViewById(R.id.spinVehicles);
        assertEquals(2, vehicles.getAdapter().getCount());
        assertEquals("LEA-1234", vehicles.getAdapter().getItem(0).toString());
        select(vehicles, 0);
        // Months count from zero, so 2 is the third month.
        pick(screen, R.id.btnFromDate, 2026, 2, 1);
        pick(screen, R.id.btnToDate, 2026, 2, 2);
        screen.findViewById(R.id.btnCalculate).performClick();
        idle();
        TextView mileage = screen.findViewById(R.id.textViewMileage);
        assertEquals(View.VISIBLE, mileage.getVisibility());
        // The server's distance is shown with two decimals and a km suffix.
        assertEquals("51.00 km", mileage.getText().toString());

        offline();
        select(vehicles, 1);
        screen.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Error: No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the label keeps the previous result rather than clearing.
        assertEquals("51.00 km", mileage.getText().toString());
    }

    @Test
    public void sendCommandToastsTheServersResultForCommandAndVehicle() {
        Commands screen = start(Commands.class, LOGIN);
        Spinner commands = screen.findViewById(R.id.spinCommands);
        Spinner vehicles = screen.findViewById(R.id.spinVehicles);
        assertEquals("LOCATE", commands.getAdapter().getItem(2).toString());
        assertEquals(2, vehicles.getAdapter().getCount());
        select(commands, 2);
        select(vehicles, 1);
        screen.findViewById(R.id.btnSendCommand).performClick();
        idle();
        assertEquals("Command Locate sent to LHR-5678", ShadowToast.getTextOfLatestToast());
        // The test server records each command it receives, so this checks the request itself, not
        // just the toast.
        assertTrue(server.sentCommands.contains("3|1234|1"));
    }
}
