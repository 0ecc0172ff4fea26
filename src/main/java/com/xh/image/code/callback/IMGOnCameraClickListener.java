/*
 * Notifies a tap on the grid's camera item; it carries no data.
 */
package com.xh.image.code.callback;

/**
 * Tap on the camera item of the image grid.
 */
public interface IMGOnCameraClickListener {
    void onCameraClick();
}
