package com.lorvotor.pastel.analytics.event.util;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;

/** The shared analytics instance and date format, made on first use by BaseActivity.logFirebaseEvent. */
public class AnalyticsUtil {
    /**
     * Null until BaseActivity.logFirebaseEvent first runs.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    public static SimpleDateFormat dateFormat;
}
