/*
 * Runs a two-request WeChat login for the account plugin. login posts the device and app
 * identifiers to the server, which replies with a WeChat app id, scope and state. The app id is
 * registered through the owning WXSdk, and WeChat authorization is then started through WXOpenApi.
 * When authorization succeeds, onWXLoginSuccess posts the same identifiers plus the authorization
 * results to a second endpoint and reports the returned user through onLoginSuccess. The app id
 * and scope are kept in fields between the two steps. Failures end in onLoginFail with -1 for
 * transport, -2 for an unparsable reply, -10 for registration, -11 for a WeChat-side failure, or
 * the server's own code.
 */
package com.ly.plugins.account;

import android.content.Context;
import android.text.TextUtils;

import com.ly.plugins.wxsdk.WXOpenApi;
import com.ly.plugins.wxsdk.WXSdk;
import com.ly.sdkplugin.BaseSdk;
import com.ly.sdkplugin.SdkSystem;
import com.ly.sdkplugin.account.BaseAccountPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAccountPlugin extends BaseAccountPlugin {
    /**
     * Filled from the first server reply and sent back in the second request, so the server sees
     * the app id the authorization ran under.
     */
    private String wx_appid;
    /**
     * Stored only after registration succeeds, then echoed in the second request alongside the
     * state and code WeChat returned.
     */
    private String wx_scope;

    public WeChatAccountPlugin(BaseSdk sdk) {
        super(sdk);
    }

    @Override
    public void login(final Context context) {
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
                30000,
                new SdkSystem.RequestHttpCallback() {
                    @Override
                    public void onResult(int error, String errorMsg, int statusCode, String string) {
                        // A transport error or any status other than 200 is reported as -1 without
                        // reading the body.
                        if (error == 0 && statusCode == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // A reply with no code defaults to -1 and takes the failure branch
                                // with the server's msg, or an empty string if msg is absent.
                                int code = jsonObject.optInt("code", -1);
                                String msg = jsonObject.optString("msg", "");
                                // data is read only when code is 0, and getJSONObject throws if it
                                // is missing, which the catch reports as -2.
                                JSONObject data = code == 0 ? jsonObject.getJSONObject("data") : null;
                                if (code == 0) {
                                    // getSdk() is cast to WXSdk, the SDK whose getPluginClassList
                                    // lists this plugin.
                                    WXSdk sdk = (WXSdk)getSdk();
                                    wx_appid = data.getString("wx_appid");
                                    // register returns true at once when already registered, so
                                    // repeated logins reuse the first registration. A false result
                                    // ends the login with -10 before scope and state are read.
                                    if (sdk.register(wx_appid)) {
                                        wx_scope = data.getString("wx_scope");
                                        String wx_state = data.getString("wx_state");
                                        // The state delivered to onSuccess, not the local
                                        // wx_state, is what gets forwarded to the second request.
                                        WXOpenApi.login(context, wx_scope, wx_state, new WXOpenApi.LoginFinishCallback() {
                                            @Override
                                            public void onSuccess(String state, String code, String lang, String country) {
                                                onWXLoginSuccess(state, code, lang, country);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                // With an empty msg the text carries only the WeChat
                                                // code. Otherwise the code and msg are joined, so
                                                // code 3 with msg "x" gives the code 3 followed by
                                                // ": x".
                                                if (TextUtils.isEmpty(msg)) {
                                                    onLoginFail(-11, "登录失败: " + code);
                                                } else {
                                                    onLoginFail(-11, "登录失败" + code + ": " + msg);
                                                }
                                            }
                                        });
                                    } else {
                                        onLoginFail(-10, "登录失败，微信组件初始化失败");
                                    }
                                } else {
                                    onLoginFail(code, "登录失败: " + msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onLoginFail(-2, "登录失败，服务器异常，请稍后再试");
                            }
                        } else {
                            onLoginFail(-1, "登录失败，请检查网络连接");
                        }
                    }
                });
    }

    /**
     * Second login step, reached from the WeChat success callback. It depends on wx_appid and
     * wx_scope having been stored by login.
     */
    public void onWXLoginSuccess(String state, String code, String lang, String country) {
        String request = null;
        try {
            JSONObject json = new JSONObject();
            json.put("device_id", getSdkSystem().getDeviceId());
            json.put("app_id", getSdkConfig().getAppId());
            json.put("project_id", getSdkConfig().getAppProjectId());
            json.put("channel_id", getSdkConfig().getAppChannelId());
            json.put("pac_name", getSdkSystem().getPackageName());
            json.put("wx_appid", wx_appid);
            json.put("wx_scope", wx_scope);
            json.put("wx_state", state);
            json.put("wx_code", code);
            json.put("wx_lang", lang);
            json.put("wx_country", country);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getSdkSystem().httpPost("https://api.game.example/login/get_wx_login_user",
                request,
                "application/json",
                30000,
                new SdkSystem.RequestHttpCallback() {
                    @Override
                    public void onResult(int error, String errorMsg, int statusCode, String string) {
                        if (error == 0 && statusCode == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // Same reply convention as the first request: a missing code means
                                // -1, and a non-zero code is passed to onLoginFail unchanged.
                                int code = jsonObject.optInt("code", -1);
                                String msg = jsonObject.optString("msg", "");
                                JSONObject data = code == 0 ? jsonObject.getJSONObject("data") : null;
                                if (code == 0) {
                                    // timestamp and openId are required, so a missing one throws
                                    // and becomes -2. token defaults to an empty string, and
                                    // openId is reported as the user id.
                                    long timestamp = data.getLong("timestamp");
                                    String token = data.optString("token", "");
                                    String userId = data.getString("openId");
                                    onLoginSuccess(timestamp, token, userId);
                                } else {
                                    onLoginFail(code, "登录失败: " + msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onLoginFail(-2, "登录失败，服务器异常，请稍后再试");
                            }
                        } else {
                            onLoginFail(-1, "登录失败，请检查网络连接");
                        }
                    }
                });
    }


    @Override
    public String getName() {
        return "wxaccount";
    }

    @Override
    public void loginout(Context context) {

    }
}
