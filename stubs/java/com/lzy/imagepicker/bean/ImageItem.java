/*
 * Small replacement for the image picker com.lzy.imagepicker (not served by any registry): one
 * picked image, given by its file path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
}
