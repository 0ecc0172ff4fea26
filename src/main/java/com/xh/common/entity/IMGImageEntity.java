package com.xh.common.entity;

/**
 * A local image of the image grid; two entities are equal when they name the same file.
 */
public class IMGImageEntity {
    private String imgPath;

    public IMGImageEntity(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IMGImageEntity && String.valueOf(imgPath).equals(String.valueOf(((IMGImageEntity) o).imgPath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(imgPath).hashCode();
    }
}
