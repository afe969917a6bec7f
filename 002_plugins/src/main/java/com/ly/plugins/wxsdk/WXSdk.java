/*
 * Holds WeChat registration state for the plugin set and owns the Application context that
 * WXOpenApi calls use. init captures the Application and registers at once if a WX_AppId property
 * is configured. Otherwise registration waits for register(String) from the account plugin, or for
 * register(RegisterCallback), which fetches the app id from the server. A successful registration
 * sets isRegistered and persists the id in SDK storage under WX_AppId, where unregister can find
 * it. Once registered, both register methods succeed without calling WXOpenApi again.
 */
package com.ly.plugins.wxsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ly.plugins.account.WeChatAccountPlugin;
import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;
import com.ly.sdkplugin.SdkSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXSdk extends BaseSdk {
    private boolean isRegistered = false;
    /**
     * Static, so getContext serves callers without an instance. It is set by init and passed to
     * every registerApp and unregisterApp call.
     */
    private static Application application;
    private String appId;

    public static Context getContext() {
        return application;
    }
    @Override
    public void init(Context context, Map<String, String> extras) {
        if (context instanceof Application) {
            application = (Application) context;
        } else if (context instanceof Activity) {
            application = ((Activity)context).getApplication();
        }
        if (application != null) {
            String AppId = getSdkConfig().getSdkProperty("WX_AppId");
            // An empty property is not an error: init still succeeds, and the app id can arrive
            // later from the server.
            if (! TextUtils.isEmpty(AppId)) {
                register(AppId);
            }
            onInitSuccess();
        } else {
            onInitFail();
        }
    }

    @Override
    public List<Class<? extends BasePlugin>> getPluginClassList() {
        List<Class<? extends BasePlugin>> list = new ArrayList<>();
        // Any Throwable while adding the class is discarded, leaving an empty list.
        try {
            list.add(WeChatAccountPlugin.class);
        } catch (Throwable throwable) {
        }
        return list;
    }

    public boolean register(String AppId) {
        // Returns true for any argument once registered, even a different id, so the first id
        // stays in effect until unregister.
        if (isRegistered) {
            return true;
        }
        try {
            if (! TextUtils.isEmpty(AppId)) {
                // A false result or any Throwable from WXOpenApi leaves the state unchanged and
                // returns false, so a later call can retry.
                boolean result = WXOpenApi.registerApp(application, AppId);
                if (result) {
                    appId = AppId;
                    isRegistered = true;
                    getSdkStorage().setString("WX_AppId", AppId);
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * The flag is cleared first. If this instance never registered, the id is read back from
     * storage, such as one saved in an earlier run, so it can still be unregistered.
     */
    public void unregister() {
        isRegistered = false;
        if (TextUtils.isEmpty(appId)) {
            appId = getSdkStorage().getString("WX_AppId", "");
        }
        getSdkStorage().remove("WX_AppId");
        if (!TextUtils.isEmpty(appId)) {
            WXOpenApi.unregisterApp(application, appId);
        }
    }

    public interface RegisterCallback {
        void onSuccess();
        void onFailure(String errorMsg);
    }
    public void register(RegisterCallback registerCallback) {

        if (isRegistered) {
            registerCallback.onSuccess();
            return;
        }

        // appId is only set by a successful register and is kept by unregister. This branch
        // therefore re-registers a previously used id without a server request.
        if (!TextUtils.isEmpty(appId)) {
            if (register(appId)) {
                registerCallback.onSuccess();
            } else {
                registerCallback.onFailure("微信组件初始化失败");
            }
            return;
        }

        String request = null;
        try {
             JSONObject json = new JSONObject();
             json.put("device_id", getSdkSystem().getDeviceId());
             json.put("app_id", getSdkConfig().getAppId());
             json.put("project_id", getSdkConfig().getAppProjectId());
             json.put("channel_id", getSdkConfig().getAppChannelId());
             json.put("pac_name", getSdkSystem().getPackageName());
             request = json.toString();
        } catch (JSONException e) {
             e.printStackTrace();
        }
        getSdkSystem().httpPost("https://api.game.example/login/get_wx_param",
                request,
                "application/json",
                10000,
                new SdkSystem.RequestHttpCallback() {
                    @Override
                    public void onResult(int error, String errorMsg, int statusCode, String string) {
                        // Registration may have completed while the request was in flight, for
                        // example through a login, so success is reported without reading the
                        // reply.
                        if (isRegistered) {
                            registerCallback.onSuccess();
                            return;
                        }
                        if (error == 0 && statusCode == 200) {
                            try {
                               JSONObject jsonObject = new JSONObject(string);
                               // A reply with no code defaults to -1 and is reported as a server
                               // error carrying msg.
                               int code = jsonObject.optInt("code", -1);
                               String msg = jsonObject.optString("msg", "");
                               JSONObject data = jsonObject.optJSONObject("data");
                               if (code == 0) {
                                   // getString throws when wx_appid is missing, and the catch
                                   // reports it as a server error.
                                   String wx_appid = data.getString("wx_appid");
                                   if (register(wx_appid)) {
                                       registerCallback.onSuccess();
                                   } else {
                                       registerCallback.onFailure("微信组件初始化失败");
                                   }
                               } else {
                                   registerCallback.onFailure("服务器异常: " + msg);
                               }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                registerCallback.onFailure("服务器异常，请稍后再试");
                            }
                        } else {
                            registerCallback.onFailure("请检查网络连接");
                        }
                    }
                }
        );
    }

    @Override
    public String getName() {
        return "WeChatSdk";
    }
}
