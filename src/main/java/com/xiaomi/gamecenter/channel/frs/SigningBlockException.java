/*
 * Checked exception that carries only a message, thrown when an expected signing-block pair is
 * absent.
 */
package com.xiaomi.gamecenter.channel.frs;

public class SigningBlockException extends Exception {
    public SigningBlockException(String message) {
        super(message);
    }
}
