package evrodor.com.bittrackglobaleye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import trackingserver.TrackingServer;

/**
 * Runs each test against a fresh tracking-server replacement on BaseURL's port, with AsyncTasks
 * run on the calling thread so a test can follow each screen step by step.
 */
public abstract class AppTestSupport {
    protected TrackingServer server;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so cancelled alerts and sent commands do not carry over between
        // tests.
        server = TrackingServer.start(TrackingServer.DEFAULT_PORT, Paths.get(TrackingServer.DEFAULT_DATA));
        // doInBackground runs on the calling thread; results delivered through the main looper run
        // when idle() is called.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The prefs a login as ali on server 1 writes. */
    protected void loggedIn(boolean remember) {
        // A login the test server accepts: ali with secret1 on server 1.
        prefs().edit().putString("username", "ali").putString("password", "secret1")
                .putString("group_login", "0").putString("server_id", "1").putBoolean("chkrem", remember).commit();
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("remuidpwd", Context.MODE_PRIVATE);
    }

    protected void offline() {
        // With no active network, isNetworkAvailable returns false on every screen.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs results the screen's own tasks posted while it was being created.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen started last, as the intent sent for it; the ones before it are dropped. */
    protected static Intent next(Activity activity) {
        Intent last = null;
        // getNextStartedActivity consumes each intent, so a second call returns null until another
        // screen starts.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = started;
        }
        return last;
    }

    /** Chooses a drawer item; returns the intent of the screen it opened. */
    protected static Intent choose(BaseActivity screen, int item) {
        Menu drawer = ((NavigationView) screen.findViewById(R.id.navigationView)).getMenu();
        // Calls the listener directly rather than tapping the open drawer.
        screen.onNavigationItemSelected(drawer.findItem(item));
        return next(screen);
    }

    protected static View row(ListView list, int position) {
        // Builds a new view from the adapter, independent of what is laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row as a user would, and returns the row's view. */
    protected static View tap(ListView list, int position) {
        View row = row(list, position);
        // The position is passed as the row id as well.
        list.performItemClick(row, position, position);
        return row;
    }
}
