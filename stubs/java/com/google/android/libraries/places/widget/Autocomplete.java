// Stand-in for the Google Places SDK's Autocomplete: the intent opens the stand-in search screen
// (AutocompleteActivity); the picked place and the status are read back from its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public class Autocomplete {

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = null;
        if (intent.hasExtra(AutocompleteActivity.EXTRA_LATITUDE)) {
            latLng = new LatLng(intent.getDoubleExtra(AutocompleteActivity.EXTRA_LATITUDE, 0),
                    intent.getDoubleExtra(AutocompleteActivity.EXTRA_LONGITUDE, 0));
        }
        return new Place(intent.getStringExtra(AutocompleteActivity.EXTRA_ADDRESS), latLng);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(AutocompleteActivity.EXTRA_STATUS);
    }

    public static class IntentBuilder {

        private final List<Place.Field> fields;

        /** The stand-in has one plain screen, so the mode changes nothing. */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.fields = fields;
        }

        /** The stand-in holds no list of places, so there is nothing for the country to narrow. */
        public IntentBuilder setCountry(String country) {
            return this;
        }

        /** Likewise nothing for the type filter to narrow. */
        public IntentBuilder setTypeFilter(TypeFilter filter) {
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
            return new Intent(context, AutocompleteActivity.class)
                    .putStringArrayListExtra(AutocompleteActivity.EXTRA_FIELDS, fieldNames);
        }
    }
}
