/*
 * Reads offsets from an EOCD buffer relative to its current position, which must be the record's
 * start. It also checks for a ZIP64 locator just before the record.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * EOCD 记录的字段（小端）
 */
public class ZipUtils {
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * EOCD 前有 ZIP64 定位记录时不支持
     */
    public static boolean isUnsupported(RandomAccessFile file, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        // A record within 20 bytes of the file start leaves no room for a locator.
        if (locatorOffset < 0) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(locatorOffset);
        file.readFully(buffer.array());
        return buffer.getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        // Masking with 0xffffffffL reads the field as unsigned 32 bits, so offsets above 2 GiB
        // stay positive.
        return eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 12) & 0xffffffffL;
    }
}
