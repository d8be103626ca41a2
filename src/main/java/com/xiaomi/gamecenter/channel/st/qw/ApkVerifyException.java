/*
 * Checked exception that passes only a message string to its caller.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ApkVerifyException extends Exception {
    public ApkVerifyException(String message) {
        super(message);
    }
}
