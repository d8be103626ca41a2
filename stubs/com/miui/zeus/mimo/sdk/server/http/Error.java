// Stand-in for the ad SDK's request error kinds (outside code), as ApiClient and ApiResult use them.
// value() is the number the ad loader reports as its error code; the SDK's own numbers are not known
// here, so each kind's number is its place in this list, from 1.
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    NULL_RESPONSE,
    INVALID_RESPONSE,
    SERVER,
    NO_CONTENT,
    EXCEPTION;

    public int value() {
        return ordinal() + 1;
    }
}
