/*
 * An immutable pair of an error code and a message, set in the constructor and only read
 * afterwards.
 */
package com.ly.sdkplugin.pay;

/**
 * 支付错误
 */
public class PayError {
    private final int errorCode;
    private final String errorMsg;

    public PayError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
