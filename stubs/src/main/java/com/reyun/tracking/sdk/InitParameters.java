/*
 * Replacement of the TrackingIO SDK's InitParameters (no registry serves it): what init is given.
 */
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
