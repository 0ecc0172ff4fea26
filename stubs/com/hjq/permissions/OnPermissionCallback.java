// Stand-in for the XXPermissions library's result callback (com.hjq.permissions).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted; otherwise the granted part. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one of them is permanently denied. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
