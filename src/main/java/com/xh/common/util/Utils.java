/*
 * Looks up colours, pixel dimensions and strings from resources through the static
 * BusinessApp.mContext, which must be set before any call.
 */
package com.xh.common.util;

import androidx.core.content.ContextCompat;

import com.xh.common.base.BusinessApp;

/**
 * Resource look-ups on the application context.
 */
public class Utils {
    public static int getColor(int colorRes) {
        // ContextCompat picks the right colour look-up for the device's API level.
        return ContextCompat.getColor(BusinessApp.mContext, colorRes);
    }

    /** The dimension in whole pixels. */
    public static int getDimension(int dimenRes) {
        return BusinessApp.mContext.getResources().getDimensionPixelSize(dimenRes);
    }

    public static String getString(int stringRes) {
        return BusinessApp.mContext.getString(stringRes);
    }
}
