/*
 * Gathers app, device and user information for SDKs and sends HTTP POST requests. Properties come
 * from the shared SdkConfig, and generated device ids persist in the "ly_sdk_system" storage that
 * SdkManager passes in. The user id is kept only in memory. httpPost does its network work on a
 * new thread and delivers the result on the main thread through ThreadUtil.
 */
package com.ly.sdkplugin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ly.core.utils.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 应用、设备和用户信息，以及网络请求
 */
public class SdkSystem {
    private final Application application;
    private final SdkConfig sdkConfig;
    private final SdkStorage sdkStorage;
    private String userId;

    public SdkSystem(Application application, SdkConfig sdkConfig, SdkStorage sdkStorage) {
        this.application = application;
        this.sdkConfig = sdkConfig;
        this.sdkStorage = sdkStorage;
    }

    public boolean hasProperty(String name) {
        return getProperty(name) != null;
    }

    public String getProperty(String name) {
        return sdkConfig.getSdkProperty(name);
    }

    public boolean isDebug() {
        // True when the installed app was built debuggable.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 开发者选项是否打开
     */
    public boolean isDevelopmentDevice() {
        // A missing setting counts as 0, so a device without it reports false.
        return Settings.Global.getInt(application.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public String getDeviceId() {
        return getSavedId("device_id");
    }

    public String getDeviceUserId() {
        return getSavedId("device_user_id");
    }

    public String getDeviceUserToken() {
        return getSavedId("device_user_token");
    }

    /**
     * 第一次读取时生成，之后从存储中读取
     */
    private String getSavedId(String key) {
        // Each key has its own id, so the device id, device user id and token are independent
        // values that persist until the app's data is cleared.
        String id = sdkStorage.getString(key, "");
        if (TextUtils.isEmpty(id)) {
            // Removing the UUID's four dashes leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sdkStorage.setString(key, id);
        }
        return id;
    }

    public String getWifiMac() {
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        // If READ_PHONE_STATE is not granted, the IMEI, MEID and IMSI getters return "" instead of
        // calling TelephonyManager.
        return hasPhoneState() ? getTelephonyManager().getImei() : "";
    }

    public String getMeid() {
        return hasPhoneState() ? getTelephonyManager().getMeid() : "";
    }

    public String getImsi() {
        return hasPhoneState() ? getTelephonyManager().getSubscriberId() : "";
    }

    private boolean hasPhoneState() {
        return application.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * OAID、VAID、AAID 来自手机厂商的标识服务，未接入时为空
     */
    public String getOAID() {
        return "";
    }

    public String getVAID() {
        return "";
    }

    public String getAAID() {
        return "";
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public String getAppName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    public int getTargetSdkVersion() {
        return application.getApplicationInfo().targetSdkVersion;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public String getVersionCode() {
        // The integer version code is returned as text, so 12 becomes "12".
        return String.valueOf(getPackageInfo().versionCode);
    }

    private PackageInfo getPackageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked lookup failure into an unchecked one, so the version getters need
            // no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public String getAppid() {
        return sdkConfig.getAppId();
    }

    public String getProjectId() {
        return sdkConfig.getAppProjectId();
    }

    public String getChannelId() {
        return sdkConfig.getAppChannelId();
    }

    /**
     * 最近一次登录成功的用户id
     */
    public String getUserId() {
        // Null until an account plugin reports a login success, and null again after the process
        // restarts, because it is never stored.
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 在后台线程 POST body，在主线程回调结果。属性 Sdk_ServerUrl 存在时，请求改发到该地址，路径不变。
     */
    public void httpPost(final String url, final String body, final String contentType, final int timeoutMs,
                         final RequestHttpCallback callback) {
        String serverUrl = getProperty("Sdk_ServerUrl");
        // When Sdk_ServerUrl is set, only the encoded path of url is kept. A url with the path
        // /api/pay and a query string goes to that server followed by /api/pay, and the original
        // host and query are dropped.
        final String requestUrl = TextUtils.isEmpty(serverUrl) ? url : serverUrl + Uri.parse(url).getEncodedPath();
        // Each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                String errorMsg = "";
                int statusCode = 0;
                String result = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    // The same timeout limits both connecting and each read.
                    connection.setConnectTimeout(timeoutMs);
                    connection.setReadTimeout(timeoutMs);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", contentType);
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    // A null body sends an empty request body.
                    if (body != null) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    out.close();
                    statusCode = connection.getResponseCode();
                    // A status code of 400 or above leaves the body as "" but error at 0; error
                    // becomes -1 only when an exception is thrown.
                    if (statusCode < 400) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        result = bytes.toString("UTF-8");
                    }
                } catch (Exception e) {
                    // statusCode keeps whatever was reached: 0 if the request failed before a
                    // response, or the real code if reading the body failed.
                    error = -1;
                    errorMsg = e.toString();
                }
                // These values are copied into finals so the anonymous Runnable can capture them.
                final int finalError = error;
                final String finalErrorMsg = errorMsg;
                final int finalStatusCode = statusCode;
                final String finalResult = result;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalError, finalErrorMsg, finalStatusCode, finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * httpPost passes only 0 or -1 as error, so a failed HTTP status shows up only in statusCode.
     */
    public interface RequestHttpCallback {
        /**
         * @param error 0 成功，非0 请求失败
         */
        void onResult(int error, String errorMsg, int statusCode, String body);
    }
}
