/*
 * Asks for runtime permissions. If every requested permission is already held, onGranted fires at
 * once and no dialog is shown. Otherwise the callback is parked and the system dialog opens;
 * onRequestResult later takes the callback out and calls onGranted only if every result is
 * granted, else onDenied.
 */
package com.lorvotor.pastel.monster.doll.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions: a request's callback is kept by its request code until
 * BaseActivity.onRequestPermissionsResult hands the result to onRequestResult.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /** Marker for activities that request permissions. */
    public interface PermissionCallbacks {
    }

    /**
     * Static, so it outlives activities. A second request with the same code replaces the earlier
     * callback, which is then never called.
     */
    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();

    public static void request(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        // Starts true, so an empty permissions array counts as granted and calls onGranted without
        // asking.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        // an empty result means the request was cancelled
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
