/*
 * Checks Welcome's drawer and every screen's menu logout against a remembered login. welcome()
 * stores the prefs and starts Welcome with a client name, and choose() returns the last screen a
 * drawer item started, so null means nothing opened. Screens that query the server must receive
 * the user, group flag and server id as extras.
 */
package evrodor.com.bittrackglobaleye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    private Welcome welcome() {
        loggedIn(true);
        return start(Welcome.class, new Intent().putExtra("strClientName", "Ali Transport Co"));
    }

    @Test
    public void welcomeShowsClientNameUserAndTheDrawer() {
        Welcome welcome = welcome();
        assertEquals("Ali Transport Co", ((TextView) welcome.findViewById(R.id.tvWelcome)).getText().toString());
        // The toolbar title is built from the stored user name, not from an extra.
        assertEquals("Welcome ali", ((Toolbar) welcome.findViewById(R.id.toolbar)).getTitle().toString());
        // Eight items: the seven opened below plus logout.
        assertEquals(8, ((NavigationView) welcome.findViewById(R.id.navigationView)).getMenu().size());
        assertEquals(2131492984, R.layout.welcome);
        assertEquals(2131296614, R.id.toolbar);
    }

    @Test
    public void everyDrawerItemOpensItsScreenWithTheLogin() {
        Welcome welcome = welcome();
        int[] items = {R.id.nav_home, R.id.nav_cur_loc_map, R.id.nav_cur_loc_list, R.id.nav_mov_history,
                R.id.nav_mileage, R.id.nav_commands, R.id.nav_about_us};
        Class<?>[] screens = {Welcome.class, MapsActivity.class, VehicleList.class, TripVehicleList.class,
                MileageCalculator.class, Commands.class, AboutUs.class};
        for (int i = 0; i < items.length; i++) {
            Intent intent = choose(welcome, items[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Indices 1 to 5 are the server-backed screens; home and About Us are not checked for
            // extras.
            if (i > 0 && i < 6) {
                assertEquals("ali", intent.getStringExtra("sName"));
                assertEquals("0", intent.getStringExtra("IsGroupLogin"));
                assertEquals("1", intent.getStringExtra("ServerID"));
            }
        }
        AboutUs about = start(AboutUs.class, choose(welcome, R.id.nav_about_us));
        // The about text is the layout's second child.
        assertTrue(((TextView) ((android.view.ViewGroup) about.findViewById(R.id.activity_about_us)).getChildAt(1))
                .getText().toString().contains("fleet"));
    }

    @Test
    public void offlineEachDrawerItemToastsOnceAndStaysAndLogoutStillLogsOut() {
        Welcome welcome = welcome();
        offline();
        int[] items = {R.id.nav_cur_loc_map, R.id.nav_cur_loc_list, R.id.nav_mov_history, R.id.nav_mileage,
                R.id.nav_commands};
        for (int i = 0; i < items.length; i++) {
            assertNull(choose(welcome, items[i]));
            // The count rising by exactly one per item shows a single toast per choice, and the
            // null shows the screen stayed put.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Error: No Internet Connection", ShadowToast.getTextOfLatestToast());
            // Being offline must leave the stored login untouched.
            assertEquals("ali", prefs().getString("username", null));
        }
        // Logout needs no network and still clears user and password.
        assertEquals(MainActivity.class.getName(), choose(welcome, R.id.nav_log_out).getComponent().getClassName());
        assertNull(prefs().getString("username", null));
        assertNull(prefs().getString("password", null));
    }

    @Test
    public void everyScreensMenuLogoutClearsTheLoginAndOpensLogin() {
        Class<?>[] screens = {Welcome.class, VehicleList.class, LocationList.class, TripVehicleList.class,
                TripLocationList.class, MileageCalculator.class, Commands.class, NLocationList.class};
        for (Class<?> type : screens) {
            // Each pass logs in again because the previous pass's logout removed the prefs.
            loggedIn(true);
            // One intent carries every extra any of these screens reads, so each of them can
            // start.
            Activity screen = start(type.asSubclass(Activity.class), new Intent()
                    .putExtra("sName", "ali").putExtra("strName", "ali").putExtra("ServerID", "1")
                    .putExtra("strUnitID", "00000057").putExtra("strFromDate", "3/1/2026").putExtra("strToDate", "3/1/2026"));
            shadowOf(screen).clickMenuItem(R.id.action_logout);
            // The class name is the failure message, naming the screen whose logout broke.
            assertEquals(type.getName(), MainActivity.class.getName(), next(screen).getComponent().getClassName());
            assertNull(type.getName(), prefs().getString("username", null));
            assertNull(prefs().getString("password", null));
        }
    }
}
