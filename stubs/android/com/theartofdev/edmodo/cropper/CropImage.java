// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper, old support library): no crop
// screen; start(...) hands the picked image's Uri back to the fragment's onActivityResult as the crop result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    private static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result carried by the Intent given to onActivityResult, or null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri uri;

        private ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /** Shape and ratio of the crop frame: nothing is cropped here, so they are not kept. */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            return this;
        }

        /** Delivers the image, uncropped, as the crop result on the main thread. */
        public void start(Context context, Fragment fragment) {
            Intent data = new Intent();
            int resultCode = Activity.RESULT_OK;
            // A null Uri gives an error result here, unlike the library, which then opens its own
            // image picker.
            if (uri == null) {
                data.putExtra(CROP_IMAGE_EXTRA_ERROR, new IllegalArgumentException("No image to crop"));
                resultCode = CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
            } else {
                data.setData(uri);
            }
            final int code = resultCode;
            new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(CROP_IMAGE_ACTIVITY_REQUEST_CODE, code, data));
        }
    }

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
