package com.xh.image.code.callback;

/**
 * Selection state of the image grid after each change.
 */
public interface IMGImageSelectListener {
    /**
     * @param hasSelect whether any image is selected
     * @param count     how many are selected
     */
    void onImageSelect(boolean hasSelect, int count);
}
