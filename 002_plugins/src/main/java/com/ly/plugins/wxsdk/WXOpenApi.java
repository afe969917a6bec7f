/*
 * Wraps the WeChat OpenSDK login through static state. registerApp creates the IWXAPI that login
 * and handleIntent need, login keeps one pending callback, and the shared event handler's onResp
 * answers that callback and clears it. Without a prior registerApp, login fails at once and
 * handleIntent returns false.
 */
package com.ly.plugins.wxsdk;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 OpenSDK 封装。微信的回应由 WXEntryActivity 交给 handleIntent。
 */
public class WXOpenApi {
    private static IWXAPI api;
    private static LoginFinishCallback loginFinishCallback;

    public static boolean registerApp(Context context, String appId) {
        // Each call replaces the stored api with a new one for this appId.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        return api.registerApp(appId);
    }

    public static void unregisterApp(Context context, String appId) {
        // Unregisters through a new IWXAPI for the appId, then drops the stored one, so later
        // logins fail at once until registerApp runs again.
        WXAPIFactory.createWXAPI(context, appId, true).unregisterApp();
        api = null;
    }

    /**
     * 发送微信授权登录请求，请求发不出去时立即回调 onFailure
     */
    public static void login(Context context, String scope, String state, LoginFinishCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        // The callback is stored before sendReq so a response can find it. Only one login can be
        // pending: a second login replaces the first one's callback, and the first is never
        // answered.
        loginFinishCallback = callback;
        if (api == null || !api.sendReq(req)) {
            // Cleared on a failed send, so a later response can't reach this callback; it is
            // answered once, here.
            loginFinishCallback = null;
            callback.onFailure(BaseResp.ErrCode.ERR_SENT_FAILED, "微信登录请求发送失败");
        }
    }

    /**
     * 把微信回应的 intent 交给 OpenSDK，登录结果回调给 login 的 callback
     */
    public static boolean handleIntent(Intent intent) {
        return api != null && api.handleIntent(intent, eventHandler);
    }

    private static final IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            LoginFinishCallback callback = loginFinishCallback;
            // Responses that are not auth responses, and any response with no login pending, are
            // ignored.
            if (callback == null || !(resp instanceof SendAuth.Resp)) {
                return;
            }
            // Cleared before the callback runs, so each login gets one answer even if another
            // response arrives.
            loginFinishCallback = null;
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onSuccess(authResp.state, authResp.code, authResp.lang, authResp.country);
            } else {
                callback.onFailure(authResp.errCode, authResp.errStr);
            }
        }
    };

    public interface LoginFinishCallback {
        void onSuccess(String state, String code, String lang, String country);

        void onFailure(int code, String msg);
    }
}
