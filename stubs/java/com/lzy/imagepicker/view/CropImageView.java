/*
 * Small replacement for the image picker com.lzy.imagepicker (not served by any registry): only
 * the crop-frame shapes. This picker does not crop.
 */
package com.lzy.imagepicker.view;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Style {
        RECTANGLE,
        CIRCLE
    }
}
