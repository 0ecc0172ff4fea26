/*
 * Reads the rotation from the file's EXIF data once, when constructed, and returns the bitmap
 * turned by that angle when Glide applies the transformation. The path and angle also make up the
 * cache key, equality and hash, so Glide keeps one result per file and rotation.
 */
package com.xh.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation turning a local image upright by the rotation in its EXIF data.
 */
public class RotateTransformation extends BitmapTransformation {
    /**
     * Prefix in the cache key and hash that keeps them apart from other transformations.
     */
    private static final String ID = "com.xh.common.util.RotateTransformation";
    private final String path;
    private final int degrees;

    public RotateTransformation(Context context, String path) {
        this.path = path;
        this.degrees = readDegrees(path);
    }

    /**
     * Any read failure, or a file with no orientation data, gives 0, which leaves bitmaps
     * untouched.
     */
    private static int readDegrees(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (degrees == 0) return toTransform;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees the sides swap, so a 400x300 input comes out 300x400; the
        // requested output size is not used.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + path + degrees).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees
                && String.valueOf(path).equals(String.valueOf(((RotateTransformation) o).path));
    }

    @Override
    public int hashCode() {
        return (ID + path + degrees).hashCode();
    }
}
