// Stand-in for the ad SDK's error values (com.miui.zeus.mimo.sdk.utils.error.MimoAdError): only the four
// values the project's ad loaders report. Codes are read from the value names; the SDK's messages are not
// known here, so each message is its own name.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001),
    ERROR_3000(3000),
    ERROR_3001(3001),
    ERROR_3008(3008);

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code) {
        ERROR_CODE = code;
        ERROR_MSG = name();
    }
}
