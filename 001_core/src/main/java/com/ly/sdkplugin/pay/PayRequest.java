package com.ly.sdkplugin.pay;

/**
 * 支付请求
 */
public class PayRequest {
}
