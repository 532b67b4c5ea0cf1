// Stand-in for the Google Places SDK's TypeFilter (the kinds of place a search returns).
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    REGIONS
}
