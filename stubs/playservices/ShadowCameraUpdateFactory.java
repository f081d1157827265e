/*
 * Stand-in for the camera updates that Google Play services builds: a Robolectric shadow of
 * CameraUpdateFactory whose updates carry their target for ShadowCameraUpdate.
 */
package playservices;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = CameraUpdateFactory.class, isInAndroidSdk = false)
public class ShadowCameraUpdateFactory {

    /**
     * Unlike Play services, which throws until maps are initialized and hides the target, this
     * never throws and keeps its arguments.
     */
    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdate update = Shadow.newInstanceOf(CameraUpdate.class);
        ShadowCameraUpdate shadow = Shadow.extract(update);
        shadow.latLng = latLng;
        shadow.zoom = zoom;
        return update;
    }

    @Implementation
    protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = Shadow.newInstanceOf(CameraUpdate.class);
        ShadowCameraUpdate shadow = Shadow.extract(update);
        shadow.bounds = bounds;
        shadow.padding = padding;
        return update;
    }
}
