/*
 * A plain holder of six public string fields describing a mini game, with no behavior.
 */
package com.ly.core.miniapp;

/**
 * 小游戏信息
 */
public class MiniAppInfo {
    public String appId;
    public String appName;
    public String version;
    public String iconUrl;
    public String url;
    public String down_url;
}
