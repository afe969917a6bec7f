/*
 * Base for login plugins. Subclasses run the login and report through onLoginSuccess or
 * onLoginFail, which pass the result on to the LoginCallback a caller has set.
 */
package com.ly.sdkplugin.account;

import android.content.Context;

import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;

/**
 * 账号插件基类，登录结果交给调用者设置的 LoginCallback
 */
public abstract class BaseAccountPlugin extends BasePlugin {
    private LoginCallback loginCallback;

    public BaseAccountPlugin(BaseSdk sdk) {
        super(sdk);
    }

    public abstract void login(Context context);

    public abstract void loginout(Context context);

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * 登录成功，userId 成为 SdkSystem.getUserId()
     */
    protected void onLoginSuccess(long timestamp, String token, String userId) {
        // The id is stored before the callback runs, so the callback can already read it from
        // SdkSystem; it is stored even when no callback is set.
        getSdkSystem().setUserId(userId);
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(timestamp, token, userId);
        }
    }

    protected void onLoginFail(int code, String msg) {
        // A failure leaves the previous user id in place.
        if (loginCallback != null) {
            loginCallback.onLoginFail(code, msg);
        }
    }

    public interface LoginCallback {
        void onLoginSuccess(long timestamp, String token, String userId);

        void onLoginFail(int code, String msg);
    }
}
