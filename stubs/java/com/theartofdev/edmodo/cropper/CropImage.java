// Stand-in for Android-Image-Cropper's CropImage: activity(uri)...start(activity) opens the stand-in
// crop screen (CropImageActivity) for a result under CROP_IMAGE_ACTIVITY_REQUEST_CODE, and
// getActivityResult reads the cropped file's Uri or the error back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "cropper.SOURCE";
    static final String EXTRA_FIX_ASPECT_RATIO = "cropper.FIX_ASPECT_RATIO";
    static final String EXTRA_RESULT_URI = "cropper.RESULT_URI";
    static final String EXTRA_ERROR = "cropper.ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Null when the screen returned no data (cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // Reads the Uri and the error as two separate extras, where the library returns one
        // parcelable ActivityResult extra that holds both.
        return new ActivityResult(data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private boolean fixAspectRatio;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** The stand-in screen has no flip menu. */
        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            return this;
        }

        /** The stand-in screen has no crop window to drag, so no minimum to keep. */
        public ActivityBuilder setMinCropWindowSize(int minCropWindowWidth, int minCropWindowHeight) {
            return this;
        }

        /** With a fixed (1:1) ratio the centred square is kept; otherwise the whole image. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** The stand-in screen does not zoom. */
        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Holds only the cropped Uri and the error, where the library's result also carries the
     * original Uri, the crop rectangle and the rotation.
     */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
