/*
 * Holds the outcome of a payment: the request it answers, a result code, the order number, and
 * optional error and SDK details. Its getters substitute defaults when the error or the SDK code
 * is absent.
 */
package com.ly.core.pay;

import com.ly.sdkplugin.pay.PayError;
import com.ly.sdkplugin.pay.PayRequest;

/**
 * 支付响应
 */
public class PayResponse {
    private PayRequest payRequest;
    private final int result;
    private final String orderNum;
    private final PayError payError;
    private final String sdkCode;
    private final String sdkMsg;

    public PayResponse(PayRequest payRequest, int result, String orderNum,
                       PayError payError, String sdkCode, String sdkMsg) {
        this.payRequest = payRequest;
        this.result = result;
        this.orderNum = orderNum;
        this.payError = payError;
        this.sdkCode = sdkCode;
        this.sdkMsg = sdkMsg;
    }

    public PayRequest getPayRequest() {
        return payRequest;
    }

    public int getResult() {
        return result;
    }

    /**
     * Without a PayError this returns -1 and getErrorMsg returns an empty string, so callers need
     * no null check for either.
     */
    public int getErrorCode() {
        if (payError != null) {
            return payError.getErrorCode();
        }
        return -1;
    }

    public String getErrorMsg() {
        if (payError != null) {
            return payError.getErrorMsg();
        }
        return "";
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getSdkCode() {
        return sdkCode != null ? sdkCode : "";
    }

    /**
     * Unlike getSdkCode, this returns the raw value, which may be null.
     */
    public String getSdkMsg() {
        return sdkMsg;
    }
}
