/*
 * Logs the stats server's answer to an ad-record post and does nothing else with it: failures at
 * error level, responses at info level, both under the activity's logTag and marked with the
 * request flag given at construction.
 */
package com.lorvotor.pastel.monster.doll.helper;

import android.util.Log;

import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Answer of the stats server to BaseActivity.postAdsRecord (AdsOneAction.php): logged.
 */
public class AdsOneActionCallback extends StringCallback {
    private final BaseActivity activity;
    /**
     * Used only in the log lines.
     */
    private final boolean request;

    public AdsOneActionCallback(BaseActivity activity, boolean request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(activity.logTag, "AdsOneAction(request " + request + ") onError:" + e + ",id:" + id);
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i(activity.logTag, "AdsOneAction(request " + request + ") response:" + response + ",id:" + id);
    }
}
