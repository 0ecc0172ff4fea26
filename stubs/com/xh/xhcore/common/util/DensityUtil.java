// Stand-in for the platform SDK's density helper (com.xh.xhcore).
package com.xh.xhcore.common.util;

import com.xh.common.base.BusinessApp;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * BusinessApp.mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
