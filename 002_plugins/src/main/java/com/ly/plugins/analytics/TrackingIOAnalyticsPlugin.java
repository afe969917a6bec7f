/*
 * Forwards the framework's analytics calls to the Tracking SDK's static API. Activation sends an
 * install event and registers the device user id as the account. Sign-ins report the account id.
 * User actions and ad events go out as numbered custom events, with setEvent translating known ad
 * event names into fixed ids.
 */
package com.ly.plugins.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.ly.sdkplugin.BaseSdk;
import com.ly.sdkplugin.analytics.BaseAnalyticsPlugin;
import com.reyun.tracking.sdk.Tracking;

import java.util.Map;

public class TrackingIOAnalyticsPlugin extends BaseAnalyticsPlugin {
    public TrackingIOAnalyticsPlugin(BaseSdk sdk) {
        super(sdk);
    }

    @Override
    public void trackActivate(Map<String, String> params) {
        Tracking.sendInstallEvent();
        // The device user id, not a login account, is what registration is recorded under.
        Tracking.setRegisterWithAccountID(getSdkSystem().getDeviceUserId());
    }

    @Override
    public void trackUserAction(String action, Map<String, String> params) {
        // Every user action goes to the same custom event id whatever the action is, so only
        // params tells them apart.
        Tracking.setEvent("event_11", params);
    }

    @Override
    public void profileSignIn(Context context, String accountId) {
        Tracking.setLoginSuccessBusiness(accountId);
    }

    @Override
    public void profileSignIn(Context context, String provider, String accountId) {
        // The provider is not used, so both overloads report an identical login.
        Tracking.setLoginSuccessBusiness(accountId);
    }

    @Override
    public void setEvent(Context context, String event_name, Map<String, String> params) {
        // Ad events map to fixed TrackingIO custom event ids; names already in "event_" form pass through
        String event_id = null;
        if ("v_interstitial".equals(event_name)
                || "v_interstitialVideo".equals(event_name)) {
            event_id = "event_1";
        } else if ("v_banner".equals(event_name)) {
            event_id = "event_2";
        } else if ("v_splash".equals(event_name)) {
            event_id = "event_3";
        } else if ("v_video".equals(event_name)) {
            event_id = "event_4";
        } else if ("c_interstitial".equals(event_name)) {
            event_id = "event_5";
        } else if ("c_banner".equals(event_name)) {
            event_id = "event_6";
        } else if ("c_splash".equals(event_name)) {
            event_id = "event_7";
        } else if ("c_video".equals(event_name)) {
            event_id = "event_8";
        } else if (event_name.startsWith("event_")) {
            event_id = event_name;
        }
        if (!TextUtils.isEmpty(event_id)) {
            Tracking.setEvent(event_id, params);
        }
    }

    @Override
    public String getName() {
        return "TrackingIO";
    }
}
