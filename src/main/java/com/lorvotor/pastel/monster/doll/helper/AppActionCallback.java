/*
 * Logs the stats server's answer to an operation-log post under the activity's logTag, failures at
 * error level and responses at info level; the response is neither parsed nor retried.
 */
package com.lorvotor.pastel.monster.doll.helper;

import android.util.Log;

import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Answer of the stats server to BaseActivity.postOperationLog (AppAction.php): logged.
 */
public class AppActionCallback extends StringCallback {
    /**
     * Held only for its logTag.
     */
    private final BaseActivity activity;

    public AppActionCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(activity.logTag, "AppAction onError:" + e + ",id:" + id);
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i(activity.logTag, "AppAction response:" + response + ",id:" + id);
    }
}
