/*
 * Holds an error code and message, either copied from a MimoAdError or set through setters; until
 * assigned they stay -1 and an empty string.
 */
package app.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

/**
 * 错误码信息
 */
public class ErrorInfo {

    public int errorCode = -1;
    public String errorMsg = "";

    public ErrorInfo() {
    }

    /**
     * Reads the public ERROR_CODE and ERROR_MSG fields directly; a null error throws
     * NullPointerException.
     */
    public ErrorInfo(MimoAdError error) {
        errorCode = error.ERROR_CODE;
        errorMsg = error.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
