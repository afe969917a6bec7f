/*
 * Initializes SdkManager with this Application once the base onCreate has run.
 */
package com.ly.example;

import android.app.Application;

import com.ly.core.SdkManager;

/**
 * 游戏的 Application：启动 SDK
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().init(this);
    }
}
