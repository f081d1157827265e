/*
 * Stand-in for a marker drawn by Google Play services: a Robolectric shadow of Marker whose info
 * window opens without a host.
 */
package playservices;

import com.google.android.gms.maps.model.Marker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Marker.class, isInAndroidSdk = false)
public class ShadowMarker {
    public boolean infoWindowShown;

    @Implementation
    protected void showInfoWindow() {
        // Only records the call; no window is drawn.
        infoWindowShown = true;
    }
}
