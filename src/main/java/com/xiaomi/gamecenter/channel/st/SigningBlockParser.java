/*
 * Adds no behaviour to Pair; the private constructor leaves parse as the only factory, with
 * getFirst as block and getSecond as offset.
 */
package com.xiaomi.gamecenter.channel.st;

import java.nio.ByteBuffer;

/**
 * 读出的 APK 签名块及其在文件中的偏移
 */
public class SigningBlockParser extends Pair<ByteBuffer, Long> {
    private SigningBlockParser(ByteBuffer block, Long offset) {
        super(block, offset);
    }

    public static SigningBlockParser parse(ByteBuffer block, Long offset) {
        return new SigningBlockParser(block, offset);
    }
}
