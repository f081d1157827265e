/*
 * Logs in through the real form against the test server and checks what each outcome leaves
 * behind: the next screen, the toast, the stored prefs and the scheduled alert job. login() fills
 * the fields, clicks the button and idles the main looper so AttemptLogin's onPostExecute has run
 * before the checks.
 */
package evrodor.com.bittrackglobaleye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    private MainActivity login(String user, String password, int server, boolean remember) {
        MainActivity main = start(MainActivity.class, null);
        ((EditText) main.findViewById(R.id.txtEmail)).setText(user);
        ((EditText) main.findViewById(R.id.txtPassword)).setText(password);
        ((Spinner) main.findViewById(R.id.serverSpinner)).setSelection(server);
        ((CheckBox) main.findViewById(R.id.checkBoxRem)).setChecked(remember);
        main.findViewById(R.id.btnLogin).performClick();
        // AsyncTasks run inline, but onPostExecute is still posted to the main looper, so idle is
        // needed.
        idle();
        return main;
    }

    @Test
    public void goodLoginOpensWelcomeStoresPrefsAndSchedulesAlerts() {
        // Spinner position 1 arrives as server id 2, the value at that index of server_id.
        Intent welcome = next(login("sara", "secret2", 1, false));
        assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());
        assertEquals("Sara Logistics", welcome.getStringExtra("strClientName"));
        assertEquals("1", welcome.getStringExtra("IsGroupLogin"));
        assertEquals("2", welcome.getStringExtra("ServerID"));
        assertEquals("sara", prefs().getString("username", null));
        assertEquals("secret2", prefs().getString("password", null));
        assertEquals("1", prefs().getString("group_login", null));
        assertEquals("2", prefs().getString("server_id", null));
        // The default of true makes the assert prove false was written: an unticked box still
        // stores the credentials.
        assertFalse(prefs().getBoolean("chkrem", true));
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job must be the alert job.
        assertEquals(NotificationJobService.class.getName(),
                jobs.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void wrongPasswordOrServerShowsTheServersMessageAndStays() {
        MainActivity main = login("ali", "wrong", 0, true);
        assertEquals("Invalid user name, password or server", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
        // Failure leaves the form open for another try.
        assertFalse(main.isFinishing());
        assertNull(prefs().getString("username", null));
        // ali's password is right, but ali is not on the second server.
        assertNull(next(login("ali", "secret1", 1, true)));
    }

    @Test
    public void rememberedLoginSignsInByItselfUntilLogout() {
        login("ali", "secret1", 0, true);
        assertTrue(prefs().getBoolean("chkrem", false));
        // A fresh MainActivity signs in from onCreate alone, without a click.
        MainActivity again = start(MainActivity.class, null);
        Intent welcome = next(again);
        assertEquals("Ali Transport Co", welcome.getStringExtra("strClientName"));

        Welcome screen = start(Welcome.class, welcome);
        assertEquals(MainActivity.class.getName(), choose(screen, R.id.nav_log_out).getComponent().getClassName());
        assertNull(prefs().getString("username", null));
        // After logout a new login screen starts nothing.
        assertNull(next(start(MainActivity.class, null)));
    }

    @Test
    public void rememberedLoginWithoutTheBoxTickedDoesNotSignIn() {
        loggedIn(false);
        // Stored credentials without the remember flag leave the form to the user.
        assertNull(next(start(MainActivity.class, null)));
    }

    @Test
    public void offlineLoginOnlyToasts() {
        offline();
        MainActivity main = login("ali", "secret1", 0, true);
        assertEquals("Error: No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Nothing is sent and nothing opened.
        assertNull(next(main));
    }
}
