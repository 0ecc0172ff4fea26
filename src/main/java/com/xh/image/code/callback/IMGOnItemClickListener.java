package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageEntity;

import java.util.List;

/**
 * Tap on an image of the grid.
 */
public interface IMGOnItemClickListener {
    /**
     * @param position index in imageList (the camera item not counted)
     * @param imageList all images of the grid
     */
    void onItemClick(int position, List<IMGImageEntity> imageList);
}
