/*
 * Replacement of the TrackingIO SDK's TrackingParam (no registry serves it): the device ids that
 * Tracking sends with its events.
 */
package com.reyun.tracking.sdk;

public class TrackingParam {
    public static String android_id;
    public static String imei;
    public static String meid;
    public static String imsi;
    public static String oaid;
    static String deviceId;
    static String deviceIdType;

    public static void setDeviceId(String id, String idType) {
        deviceId = id;
        deviceIdType = idType;
    }
}
