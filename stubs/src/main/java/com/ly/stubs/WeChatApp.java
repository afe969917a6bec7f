/*
 * Stand-in of the WeChat app under Robolectric (the real app is not on this machine): installs
 * com.tencent.mm with the signature that the OpenSDK checks, and answers the SendAuth.Req that the
 * SDK started with a SendAuth.Resp, delivered to the app's <package>.wxapi.WXEntryActivity.
 */
package com.ly.stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    public static void install(Application application) throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.signatures = new Signature[]{new Signature((String) signature.get(null))};
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PACKAGE;
        packageInfo.applicationInfo.metaData = new Bundle();
        packageInfo.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(application.getPackageManager()).installPackage(packageInfo);
    }

    /**
     * Answers the next activity that the app started, a SendAuth.Req: with a code when the user
     * accepts, else with ERR_AUTH_DENIED. Returns the code, or null when refused.
     */
    public static String answer(Application application, boolean accept) throws Exception {
        Bundle request = shadowOf(application).getNextStartedActivity().getExtras();
        SendAuth.Req req = new SendAuth.Req(request);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        if (accept) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "code_" + req.state;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            resp.errStr = "用户拒绝授权";
        }
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String appPackage = request.getString("_mmessage_appPackage");
        String content = "weixin://sendresp?from=" + PACKAGE;
        Intent intent = new Intent().setClassName(appPackage, appPackage + ".wxapi.WXEntryActivity")
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, PACKAGE));
        // the entry activity is an activity-alias: start the activity that it names
        ActivityInfo info = application.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup();
        return resp.code;
    }
}
