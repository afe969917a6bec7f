/*
 * Starts the Tracking SDK from the app's SDK properties. init reads the app key and channel,
 * falling back to the app's channel id, and fails if either is empty. It then fills
 * TrackingParam's static device identifiers and starts the SDK. Success is reported from the SDK's
 * init listener after the startup event is sent, so onInitSuccess arrives asynchronously.
 * TrackingIOAnalyticsPlugin is the single plugin this SDK exposes.
 */
package com.ly.plugins.analytics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.sdk.TrackingParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingIOSdk extends BaseSdk {
    public static final String TAG = "TrackingIOSdk";
    @Override
    public List<String> getOptionalPermissionList() {
        // READ_PHONE_STATE is the single permission offered as optional.
        return new ArrayList<String>() {{
            add(Manifest.permission.READ_PHONE_STATE);
        }};
    }

    @Override
    public void init(Context context, Map<String, String> extras) {
        // Assigned before any validation, so the logger has the SDK system even when init fails.
        TrackingIOLogger.sdkSystem = getSdkSystem();
        String appKey = getSdkConfig().getSdkProperty("TrackingIO_APPKEY");
        String channelId = getSdkConfig().getSdkProperty("TrackingIO_ChannelId");
        // An empty TrackingIO_ChannelId property falls back to the app channel id. Only when both
        // are empty, or the app key is empty, does init fail.
        if (TextUtils.isEmpty(channelId)) {
            channelId = getSdkConfig().getAppChannelId();
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channelId)) {
            onInitFail();
            return;
        }
        Application application = null;
        // An Activity yields its Application. Any other Context type leaves application null, and
        // init then returns without starting the SDK or reporting a result.
        if (context instanceof Activity) {
            application = ((Activity)context).getApplication();
        } else if (context instanceof Application) {
            application = (Application) context;
        }
        if (application != null) {
            // The device identifiers are written to TrackingParam before initWithKeyAndChannelId,
            // so they are in place when the SDK starts.
            TrackingParam.android_id = getSdkSystem().getAndroidId();
            TrackingParam.imei = getSdkSystem().getImei();
            TrackingParam.meid = getSdkSystem().getMeid();
            TrackingParam.imsi = getSdkSystem().getImsi();
            TrackingParam.oaid = getSdkSystem().getOAID();
            TrackingParam.setDeviceId(getSdkConfig().getSdkProperty("TrackingIO_deviceId"), getSdkConfig().getSdkProperty("TrackingIO_deviceIdType"));
            Tracking.setDebugMode(true);
            InitParameters initParameters = new InitParameters();
            initParameters.appKey = appKey;
            initParameters.channelId = channelId;
            initParameters.oaid = getSdkSystem().getOAID();
            Tracking.initWithKeyAndChannelId(application, initParameters, new Tracking.InitListener() {
                @Override
                public void onInitFinish() {

                    // The startup event is sent before success is reported, so it precedes
                    // anything triggered by onInitSuccess.
                    Tracking.sendStartupEvent(null);
                    TrackingIOSdk.this.onInitSuccess();
                }
            });
        }
    }

    @Override
    public List<Class<? extends BasePlugin>> getPluginClassList() {
        return new ArrayList<Class<? extends BasePlugin>>() {{
            add(TrackingIOAnalyticsPlugin.class);
        }};
    }

    @Override
    public String getName() {
        return "TrackingIO";
    }
}
