// Stand-in for Google Maps' LatLng (play-services-maps, not available): a latitude and longitude
// in degrees, as the Places stand-in's Place carries them.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Values are stored as given, unlike Maps' LatLng, which clamps latitude to -90..90 and
        // wraps longitude into -180..180.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
