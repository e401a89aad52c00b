// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper, old support library):
// only the crop shapes the callers name.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum CropShape {RECTANGLE, OVAL}
}
