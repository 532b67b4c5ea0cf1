// Stand-in for the Google Places SDK's Place: the place picked in the stand-in search screen, with
// the fields that were asked for (the others are null).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    public enum Field {
        ADDRESS,
        LAT_LNG
    }

    private final String address;
    private final LatLng latLng;

    /** Stand-in only: built by Autocomplete.getPlaceFromIntent. */
    public Place(String address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
