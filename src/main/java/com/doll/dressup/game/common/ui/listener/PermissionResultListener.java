/*
 * Callback for a permission request in MainActivity that writes one debug line under the
 * activity's logTag for either outcome; neither branch retries, shows anything or changes state.
 */
package com.doll.dressup.game.common.ui.listener;

import android.util.Log;

import com.lorvotor.pastel.monster.doll.helper.PermissionHelper;
import com.lorvotor.pastel.monster.doll.ui.activity.MainActivity;

/** MainActivity's storage/camera request: the answer is logged. */
public class PermissionResultListener implements PermissionHelper.PermissionCallback {
    private final MainActivity activity;

    public PermissionResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Log.d(activity.logTag, "permissions granted");
    }

    @Override
    public void onDenied() {
        Log.d(activity.logTag, "permissions denied");
    }
}
