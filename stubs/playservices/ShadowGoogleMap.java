/*
 * Stand-in for the map that Google Play services draws: a Robolectric shadow of GoogleMap that
 * records the markers, polylines and camera moves asked of it.
 */
package playservices;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = GoogleMap.class, isInAndroidSdk = false)
public class ShadowGoogleMap {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    /** Every camera update, moved or animated, in order. */
    public final List<CameraUpdate> cameraUpdates = new ArrayList<>();

    /** Copies position and title at the call, since callers may reuse one MarkerOptions. */
    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        // Only position and title are kept; the real map also draws snippet, icon and other
        // options.
        markers.add(new MarkerOptions().position(options.getPosition()).title(options.getTitle()));
        return Shadow.newInstanceOf(Marker.class);
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        return Shadow.newInstanceOf(Polyline.class);
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }
}
