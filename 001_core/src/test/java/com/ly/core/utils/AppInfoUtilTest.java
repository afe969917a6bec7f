/*
 * Checks that AppInfoUtil reads app meta-data, package data and device data the way Android itself
 * reports them under Robolectric. Where a test needs device state, it sets that state on the
 * shadows before calling TestSdk.start, which writes the meta-data and runs SdkManager.init. The
 * tests cover phone ids with and without READ_PHONE_STATE, device ids kept across a second init,
 * and how string meta-data turns into ints and booleans.
 */
package com.ly.core.utils;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import static com.ly.core.TestSdk.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answersWithWhatAndroidReports() throws Exception {
        // The permission is granted before the telephony ids are read. Without it the ids come
        // back empty, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setImei("imei1");
        telephony.setMeid("meid1");
        telephony.setSubscriberId("imsi1");
        ContentResolver resolver = app.getContentResolver();
        // Turning on developer options is what makes isDevelopmentDevice return true below.
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        start("Sdk_AppId", "1001", "Sdk_ChannelId", "7");

        assertTrue(AppInfoUtil.hasProperty("Sdk_AppId"));
        assertEquals("1001", AppInfoUtil.getAppId());
        assertEquals("7", AppInfoUtil.getAppChannelId());
        // No project id was given in this start, and the getter returns null rather than an empty
        // string.
        assertNull(AppInfoUtil.getAppProjectId());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(app.getPackageName(), AppInfoUtil.getPackageName());
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), AppInfoUtil.getAppName());
        assertEquals(info.versionName, AppInfoUtil.getVersionName());
        assertEquals(String.valueOf(info.versionCode), AppInfoUtil.getVersionCode());
        assertEquals(34, AppInfoUtil.getTargetSdkVersion());
        assertFalse(AppInfoUtil.isDebug());
        assertEquals(Build.MODEL, AppInfoUtil.getModel());
        assertEquals(Build.VERSION.SDK_INT, AppInfoUtil.getOSVersion());
        assertEquals(Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID), AppInfoUtil.getAndroidId());
        assertEquals(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress(),
                AppInfoUtil.getWifiMac());
        assertEquals("imei1", AppInfoUtil.getImei());
        assertEquals("meid1", AppInfoUtil.getMeid());
        assertEquals("imsi1", AppInfoUtil.getImsi());
        // The OAID comes back as an empty string here, not null.
        assertEquals("", AppInfoUtil.getOAID());
        assertTrue(AppInfoUtil.isDevelopmentDevice());
        assertEquals(app.getPackageName(), AppInfoUtil.getCurrentProcessName());
        assertTrue(AppInfoUtil.isMainProcess());
        assertTrue(AppInfoUtil.checkAppInstalled(app.getPackageName()));
        assertFalse(AppInfoUtil.checkAppInstalled("no.such.app"));

        // The three ids are read, the SDK is started again with empty meta-data, and the ids are
        // read once more. They must match, so they survive a second init, and the device id must
        // differ from the device user id.
        String deviceId = AppInfoUtil.getDeviceId();
        String deviceUserId = AppInfoUtil.getDeviceUserId();
        String token = AppInfoUtil.getDeviceUserToken();
        start();
        assertEquals(deviceId, AppInfoUtil.getDeviceId());
        assertEquals(deviceUserId, AppInfoUtil.getDeviceUserId());
        assertEquals(token, AppInfoUtil.getDeviceUserToken());
        assertFalse(deviceId.equals(deviceUserId));
    }

    @Test
    public void phoneIdsAreEmptyWithoutPermission() {
        start();
        // No permission was granted in this test, so IMEI, MEID and IMSI each come back as an
        // empty string.
        assertEquals("", AppInfoUtil.getImei());
        assertEquals("", AppInfoUtil.getMeid());
        assertEquals("", AppInfoUtil.getImsi());
    }

    @Test
    public void propertyRules() {
        // Pairs for the property rules; "empty" holds an empty string, which is not the same as a
        // missing key.
        start("n", "42", "t", "abc", "zero", "0", "two", "2", "yes", "yes", "up", "TRUE", "empty", "");
        // "42" parses as 42. Text that isn't a number and a missing key both give the default.
        assertEquals(42, AppInfoUtil.getPropertyInt("n", -1));
        assertEquals(-1, AppInfoUtil.getPropertyInt("t", -1));
        assertEquals(-1, AppInfoUtil.getPropertyInt("missing", -1));
        // A number gives false for 0 and true for any other value, as "2" shows.
        assertFalse(AppInfoUtil.getPropertyBoolean("zero", true));
        assertTrue(AppInfoUtil.getPropertyBoolean("two", false));
        // Other text counts as true only when it reads true in any letter case, so "yes" is false
        // even with true as default. An empty value and a missing key both give the default.
        assertTrue(AppInfoUtil.getPropertyBoolean("up", false));
        assertFalse(AppInfoUtil.getPropertyBoolean("yes", true));
        assertTrue(AppInfoUtil.getPropertyBoolean("empty", true));
        assertTrue(AppInfoUtil.getPropertyBoolean("missing", true));
    }
}
