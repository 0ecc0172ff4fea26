// Stand-in for the platform SDK's app-info helper (com.xh.xhcore).
package com.xh.xhcore.common.util;

import android.content.pm.PackageManager;

import com.xh.common.base.BusinessApp;

public class XHAppUtil {
    public static String getPackageName() {
        return BusinessApp.mContext.getPackageName();
    }

    /** The installed versionName, or "" when the package info can't be read. */
    public static String getVersionName() {
        try {
            String name = BusinessApp.mContext.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
