// Stand-in for the XXPermissions library (com.hjq.permissions): checks through the Android
// permission API, requests through the activity's ActivityResultRegistry.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XXPermissions {
    /** Permissions asked for in this process; only those can count as permanently denied. */
    private static final Set<String> requested = new HashSet<>();
    private static int nextKey;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(List<String> permissions) {
        for (String p : permissions) if (!this.permissions.contains(p)) this.permissions.add(p);
        return this;
    }

    /**
     * All granted: onGranted(all, true). Otherwise onDenied(denied, never) and, if some were
     * granted, then onGranted(granted, false). The context must be a ComponentActivity.
     */
    public void request(OnPermissionCallback callback) {
        List<String> perms = new ArrayList<>(permissions);
        if (getDenied(context, perms).isEmpty()) {
            callback.onGranted(perms, true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) findActivity(context);
        requested.addAll(perms);
        @SuppressWarnings({"unchecked", "rawtypes"})
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + (nextKey++),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String p : perms) {
                        (Boolean.TRUE.equals(result.get(p)) ? granted : denied).add(p);
                    }
                    if (denied.isEmpty()) {
                        callback.onGranted(perms, true);
                        return;
                    }
                    callback.onDenied(denied, isPermanentDenied(activity, denied));
                    if (!granted.isEmpty()) callback.onGranted(granted, false);
                });
        // Every permission goes through the runtime permission dialog, including
        // SYSTEM_ALERT_WINDOW, WRITE_SETTINGS and REQUEST_INSTALL_PACKAGES. The library sends such
        // special permissions to their own system settings pages instead.
        launcher[0].launch(perms.toArray(new String[0]));
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) if (!isGranted(context, p)) denied.add(p);
        return denied;
    }

    public static List<String> getDenied(Context context, String[] permissions) {
        return getDenied(context, Arrays.asList(permissions));
    }

    /** True when one of them is denied after being asked and Android no longer shows a rationale. */
    public static boolean isPermanentDenied(Activity activity, List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(activity, p) && requested.contains(p)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPermanentDenied(Activity activity, String[] permissions) {
        return isPermanentDenied(activity, Arrays.asList(permissions));
    }

    /** Opens this app's page in the system settings. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored, so the app's details page always opens. The library
        // tries the settings page that fits the given permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
