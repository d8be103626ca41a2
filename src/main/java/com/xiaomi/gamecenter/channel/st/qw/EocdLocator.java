/*
 * Reads the last min(file size, 65535 + 22) bytes in one pass and scans them for the record,
 * trying comment lengths from 0 upward. It returns the record as a little-endian slice together
 * with its absolute file offset.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.st.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 在文件尾部查找 EOCD 记录（注释最长 65535 字节）
 */
public class EocdLocator {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    public static Pair<ByteBuffer, Long> find(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new IOException("not a zip file: " + fileSize + " bytes");
        }
        int maxComment = (int) Math.min(fileSize - EOCD_MIN_SIZE, 0xffff);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long tailOffset = fileSize - tail.capacity();
        file.seek(tailOffset);
        file.readFully(tail.array());
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.capacity() - EOCD_MIN_SIZE - comment;
            // A match needs both the signature and a comment-length field equal to the bytes left
            // after the record, so signature bytes that appear inside a comment are not taken
            // unless that length also matches; comment 0 checks the last 22 bytes.
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == comment) {
                tail.position(pos);
                ByteBuffer eocd = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return Pair.of(eocd, tailOffset + pos);
            }
        }
        throw new IOException("end of central directory not found");
    }
}
