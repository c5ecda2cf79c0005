package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for ImagePicker 0.6.x's ImageItem, written from the app's callers: one picked image.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Absolute path of a readable local image file. */
    public String path;
}
