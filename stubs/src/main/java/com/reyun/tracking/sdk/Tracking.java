/*
 * Replacement of the TrackingIO SDK's Tracking class, which no registry serves: it keeps what
 * it is given and, in debug mode, logs each event it would send (tag "Tracking") instead of sending it.
 */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracking {
    private static final String TAG = "Tracking";
    private static boolean debugMode;
    private static String appKey;
    private static String channelId;

    public interface InitListener {
        void onInitFinish();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters, InitListener listener) {
        appKey = parameters.appKey;
        channelId = parameters.channelId;
        log("init appKey=" + appKey + " channelId=" + channelId + " oaid=" + parameters.oaid
                + " android_id=" + TrackingParam.android_id + " imei=" + TrackingParam.imei
                + " deviceId=" + TrackingParam.deviceId + " deviceIdType=" + TrackingParam.deviceIdType);
        listener.onInitFinish();
    }

    public static void sendStartupEvent(Context context) {
        log("startup");
    }

    public static void sendInstallEvent() {
        log("install");
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("register accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("login accountId=" + accountId);
    }

    public static void setEvent(String eventName, Map<String, String> params) {
        log(eventName + " " + params);
    }

    /**
     * Events only reach the Android log under tag Tracking, and only in debug mode; the TrackingIO
     * SDK instead reports them to its server.
     */
    private static void log(String event) {
        if (debugMode) {
            Log.i(TAG, event);
        }
    }
}
