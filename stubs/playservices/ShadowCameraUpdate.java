/*
 * Stand-in for a camera update of Google Play services: a Robolectric shadow that holds what
 * ShadowCameraUpdateFactory was asked for.
 */
package playservices;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implements;

/**
 * The real CameraUpdate exposes none of these fields.
 */
@Implements(value = CameraUpdate.class, isInAndroidSdk = false)
public class ShadowCameraUpdate {
    public LatLng latLng;
    public float zoom;
    public LatLngBounds bounds;
    public int padding;
}
