/*
 * Stand-in for Google Play services, the host program that delivers the map to SupportMapFragment
 * and that this machine lacks: a Robolectric shadow that hands the app a GoogleMap drawn by
 * ShadowGoogleMap.
 */
package playservices;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
public class ShadowSupportMapFragment {
    /** The map handed to the callback, to read back what was drawn on it. */
    public GoogleMap map;

    /** Like the real host, delivers the map later on the main thread, never during the call. */
    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        // Has no main-thread check; the real getMapAsync throws when called off the main thread.
        map = Shadow.newInstanceOf(GoogleMap.class);
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
