// Stand-in for the Google Places SDK's autocomplete screen: the user types an address
// (android.R.id.edit) and taps select (android.R.id.button1); it returns RESULT_OK with a place of
// the fields asked for. Leaving without a pick returns RESULT_CANCELED with a cancel Status.
// There is no map data here: the coordinates are derived from the address text alone (see locate),
// the same address always giving the same point.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    static final String EXTRA_FIELDS = "places.FIELDS";
    static final String EXTRA_STATUS = "places.STATUS";
    static final String EXTRA_ADDRESS = "places.ADDRESS";
    static final String EXTRA_LATITUDE = "places.LATITUDE";
    static final String EXTRA_LONGITUDE = "places.LONGITUDE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS,
                new Status(CommonStatusCodes.CANCELED, "The search was closed without a place")));

        final EditText addressText = new EditText(this);
        addressText.setId(android.R.id.edit);
        addressText.setHint("주소 검색");

        Button selectButton = new Button(this);
        selectButton.setId(android.R.id.button1);
        selectButton.setText("선택");
        selectButton.setOnClickListener(view -> {
            String address = addressText.getText().toString().trim();
            if (address.isEmpty()) {
                addressText.setError("주소를 입력해주세요");
                return;
            }
            List<String> fields = getIntent().getStringArrayListExtra(EXTRA_FIELDS);
            Intent data = new Intent().putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS, null));
            if (fields.contains(Place.Field.ADDRESS.name())) {
                data.putExtra(EXTRA_ADDRESS, address);
            }
            if (fields.contains(Place.Field.LAT_LNG.name())) {
                double[] point = locate(address);
                data.putExtra(EXTRA_LATITUDE, point[0]).putExtra(EXTRA_LONGITUDE, point[1]);
            }
            setResult(RESULT_OK, data);
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(addressText);
        layout.addView(selectButton);
        setContentView(layout);
    }

    /**
     * Latitude and longitude for an address: starting from South Korea's bounds, each word picks
     * one of 4 x 4 cells inside the cell before, and the point is the last cell's centre. So
     * addresses that share their first words (province, district) lie close together.
     */
    private static double[] locate(String address) {
        double south = 33.0;
        double north = 38.6;
        double west = 124.6;
        double east = 131.9;
        for (String word : address.split("\\s+")) {
            // Google's screen returns the chosen place's own coordinates, while here floorMod
            // keeps a negative hash code in 0..15, with cell / 4 picking the row counted from
            // south and cell % 4 the column counted from west. The first word's cell is 1.4 by
            // 1.825 degrees and the second's 0.35 by about 0.456, so each word shrinks the cell
            // fourfold each way.
            int cell = Math.floorMod(word.hashCode(), 16);
            double height = (north - south) / 4;
            double width = (east - west) / 4;
            south += height * (cell / 4);
            north = south + height;
            west += width * (cell % 4);
            east = west + width;
        }
        return new double[]{(south + north) / 2, (west + east) / 2};
    }
}
