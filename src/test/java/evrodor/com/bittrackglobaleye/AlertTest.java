/*
 * Drives the alert flow against the test server: the boot broadcast or the periodic job fetches
 * the open-alert count and posts it as notification 123, whose tap and delete intents are then
 * replayed. alertFromBroadcast runs the receiver and any service it started on the test thread and
 * returns the posted notification, so null means nothing was posted.
 */
package evrodor.com.bittrackglobaleye;

import static evrodor.com.bittrackglobaleye.VehicleTest.map;
import static evrodor.com.bittrackglobaleye.VehicleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertTest extends AppTestSupport {

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The broadcast StartServiceReceiver gets, and the host running the service it starts. */
    private Notification alertFromBroadcast() {
        new StartServiceReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The cast selects the application shadow, which records services started through the
        // context; null means the receiver started none.
        Intent started = shadowOf((android.app.Application) context).getNextStartedService();
        if (started != null) {
            Robolectric.buildIntentService(NotificationIntentService.class, started).create().handleIntent();
        }
        // Null when nothing was posted under id 123.
        return shadowOf(notifications()).getNotification(123);
    }

    @Test
    public void broadcastPostsLocationAlertsWithTheOpenCount() {
        loggedIn(true);
        Notification alert = alertFromBroadcast();
        assertEquals("Location Alerts", alert.extras.getString(Notification.EXTRA_TITLE));
        // The text is only the count; the remembered login has two open alerts on its server.
        assertEquals("2", alert.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void noAlertServiceWhenNotRemembered() {
        loggedIn(false);
        assertNull(alertFromBroadcast());
    }

    @Test
    public void scheduledJobPostsLocationAlertsWithTheCount() {
        // No password or remember flag is stored, yet the job still posts, so this path needs only
        // user, group flag and server.
        prefs().edit().putString("username", "sara").putString("group_login", "1").putString("server_id", "2").commit();
        Robolectric.buildService(NotificationJobService.class).create().get().onStartJob(null);
        // Runs what the job posted to the main looper before the notification is looked up.
        idle();
        Notification alert = shadowOf(notifications()).getNotification(123);
        assertEquals("Location Alerts", alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1", alert.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withTheServerDownNoEarlierCountIsPostedAgain() {
        loggedIn(true);
        alertFromBroadcast();
        notifications().cancelAll();
        // With the server stopped the second request fails, and the null shows the earlier count
        // is not reposted.
        server.stop();
        assertNull(alertFromBroadcast());
    }

    @Test
    public void tappingTheAlertListsItsLocationsAndARowShowsItOnTheMap() {
        loggedIn(true);
        // getSavedIntent unwraps the PendingIntent into the intent it would launch.
        Intent tap = shadowOf(alertFromBroadcast().contentIntent).getSavedIntent();
        NLocationList screen = start(NLocationList.class, tap);
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("LHR-5678", text(row(list, 1), R.id.textViewRNo));
        tap(list, 0);
        Intent point = next(screen);
        assertEquals("NOTIMAP", point.getStringExtra("strListorMap"));
        // The first marker sits at the tapped row's coordinates.
        assertEquals(new LatLng(31.1200, 74.4500), map(start(MapsActivity.class, point)).markers.get(0).getPosition());
    }

    @Test
    public void dismissingTheAlertCancelsItOnTheServerAndRemovesIt() {
        loggedIn(true);
        Intent dismiss = shadowOf(alertFromBroadcast().deleteIntent).getSavedIntent();
        // The delete intent is handled synchronously by the service it targets.
        Robolectric.buildIntentService(CancelIntentService.class, dismiss).create().handleIntent();
        assertNull(shadowOf(notifications()).getNotification(123));
        // Cancelled alerts are no longer counted: the next broadcast posts nothing.
        assertNull(alertFromBroadcast());
    }

    @Test
    public void notificationCancelReceiverCancelsOnTheServerAndRemovesIt() {
        loggedIn(true);
        alertFromBroadcast();
        // Reached by a real broadcast; idle delivers it and runs anything it posts.
        context.sendBroadcast(new Intent(context, NotificationCancel.class));
        idle();
        assertNull(shadowOf(notifications()).getNotification(123));
        assertNull(alertFromBroadcast());
    }
}
