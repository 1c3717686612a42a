// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.comm.util.AdError: not the real SDK.
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
