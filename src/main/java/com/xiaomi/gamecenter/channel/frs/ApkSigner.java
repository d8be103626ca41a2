/*
 * Opens the file read-only and walks from the end-of-central-directory record to the central
 * directory offset, then to the signing block. It parses the block's ID-value pairs, and a missing
 * ID raises SigningBlockException.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.SigningBlockParser;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * 检查 APK 的签名块可以读出，并且含有给定 ID 的数据对
 */
public class ApkSigner {
    public static void check(File file, int blockId, boolean unused) throws SigningBlockException, IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            FileChannel channel = raf.getChannel();
            long commentLength = ApkSigningBlock.findEndOfCentralDirectory(channel);
            long centralDirOffset = ApkSigningBlock.readCentralDirOffset(channel, commentLength);
            SigningBlockParser block = ApkSigningBlock.readSigningBlock(channel, centralDirOffset);
            Map pairs = ApkSigningBlock.parsePairs((ByteBuffer) block.getFirst());
            if (!pairs.containsKey(blockId)) {
                throw new SigningBlockException("no pair with id " + blockId);
            }
        } finally {
            // The finally block closes the file on every path, including the not-found exception
            // and any IOException raised while parsing.
            raf.close();
        }
    }
}
