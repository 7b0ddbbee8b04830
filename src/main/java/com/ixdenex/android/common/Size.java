package com.ixdenex.android.common;

import java.io.Serializable;

/**
 * A width and height pair in pixels (or ratio units); the fields are read directly.
 */
public class Size implements Serializable {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
