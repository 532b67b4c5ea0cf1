// Stand-in for Android-Image-Cropper's crop screen: decodes the picked image through the
// ContentResolver and shows it; the crop button (android.R.id.button1) keeps its centred square
// (or the whole image when the ratio is not fixed), saves it as a JPEG file in the cache dir and
// returns RESULT_OK with the file's Uri. An image that can't be read or saved returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error; Back returns RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        final Bitmap image;
        // Decodes the whole image at full size on the main thread, where the library loads it in a
        // background task and samples large images down.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
            if (image == null) {
                throw new IOException("Could not decode the image " + source);
            }
        } catch (IOException e) {
            finishWithError(e);
            return;
        }

        ImageView preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        preview.setImageBitmap(image);

        Button cropButton = new Button(this);
        cropButton.setId(android.R.id.button1);
        cropButton.setText("자르기");
        cropButton.setOnClickListener(view -> crop(image));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropButton);
        layout.addView(preview);
        setContentView(layout);
    }

    private void crop(Bitmap image) {
        Bitmap cropped = image;
        if (getIntent().getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            int size = Math.min(image.getWidth(), image.getHeight());
            // Crops and saves on the main thread, where the library does both in a background
            // task.
            cropped = Bitmap.createBitmap(image, (image.getWidth() - size) / 2,
                    (image.getHeight() - size) / 2, size, size);
        }
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }
}
