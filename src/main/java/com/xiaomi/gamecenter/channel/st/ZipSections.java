/*
 * Computes a digest over an APK whose signing block has had one ID-value pair removed. EocdLocator
 * finds the end-of-central-directory (EOCD) record, and the central directory bounds are checked
 * against it. The signing block just before the central directory is then read and split into
 * ID-value pairs. If ID -262969152 is present, pair 1296648281 is dropped and the block is
 * rebuilt. The file is then streamed through a MessageDigest with the rebuilt block in place of
 * the old one and the EOCD central-directory-offset field rewritten to the shifted value.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.ApkVerifyException;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.EocdLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.DigestEncoder;

import stringguard.runtime.core.codec.decoder.ByteStringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a located EOCD buffer, signing block offset and size, and central directory offset and
 * buffer, exactly as passed to the constructor.
 */
public class ZipSections {
    private final ByteBuffer centralDirBuffer;
    private final long centralDirOffset;
    private final ByteBuffer eocdBuffer;
    private final long signingBlockOffset;
    private final long signingBlockSize;

    /**
     * Stores the given buffer references directly, so later changes to those buffers are visible
     * through this object.
     */
    public ZipSections(ByteBuffer eocdBuffer, long signingBlockOffset, long signingBlockSize, long centralDirOffset, ByteBuffer centralDirBuffer) {
        this.eocdBuffer = eocdBuffer;
        this.signingBlockOffset = signingBlockOffset;
        this.signingBlockSize = signingBlockSize;
        this.centralDirOffset = centralDirOffset;
        this.centralDirBuffer = centralDirBuffer;
    }

    /**
     * Returns null when the path does not exist, or when pair 1296648281 is absent from the
     * signing block. The algorithm name goes to MessageDigest.getInstance, so an unknown name
     * throws NoSuchAlgorithmException.
     */
    public static String computeDigest(String apkPath, String algorithm) throws ApkVerifyException, IOException, NoSuchAlgorithmException {
        File file = new File(apkPath);
        if (!file.exists()) {
            return null;
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{-48}, 162))) {
            // The first element is the EOCD record buffer and the second is its absolute offset in
            // the file. Both are used below and kept in SigningSections.
            Pair eocd = EocdLocator.find(randomAccessFile);
            ByteBuffer byteBuffer = (ByteBuffer) eocd.getFirst();
            long eocdOffset = ((Long) eocd.getSecond()).longValue();
            if (ZipUtils.isUnsupported(randomAccessFile, eocdOffset)) {
                throw new ApkVerifyException(ByteStringDecoder.decode(new byte[0], 20));
            }
            long centralDirOffset = ZipUtils.getCentralDirOffset(byteBuffer);
            StringBuilder sb;
            // The central directory must start no later than the EOCD, and its offset plus size
            // must equal the EOCD offset exactly. At least 32 bytes must lie before it: an 8-byte
            // leading size plus a 24-byte footer is the smallest possible signing block.
            if (centralDirOffset > eocdOffset) {
                sb = new StringBuilder(StringDecoder.decode(new byte[0], 95));
                sb.append(centralDirOffset);
                sb.append(ByteStringDecoder.decode(new byte[0], 173));
                sb.append(eocdOffset);
                throw new ApkVerifyException(sb.toString());
            } else if (ZipUtils.getCentralDirSize(byteBuffer) + centralDirOffset != eocdOffset) {
                throw new ApkVerifyException(StringDecoder.decode(new byte[0], 145));
            } else if (centralDirOffset < 32) {
                sb = new StringBuilder(StringDecoder.decode(new byte[0], 148));
                sb.append(centralDirOffset);
                throw new ApkVerifyException(sb.toString());
            } else {
                // Footer of the signing block: size followed by the two magic words
                byteBuffer = ByteBuffer.allocate(24);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // Reads the 24 bytes ending right where the central directory begins; a signing
                // block, if present, has its footer there.
                randomAccessFile.seek(centralDirOffset - ((long) byteBuffer.capacity()));
                randomAccessFile.readFully(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.capacity());
                if (byteBuffer.getLong(8) == 2334950737559900225L && byteBuffer.getLong(16) == 3617552046287187010L) {
                    long blockSize = byteBuffer.getLong(0);
                    // The footer size counts every byte after the leading 8-byte size field, so it
                    // is at least the 24-byte footer itself. The upper bound keeps blockSize + 8
                    // no larger than Integer.MAX_VALUE, so the int cast below does not overflow.
                    if (blockSize >= ((long) byteBuffer.capacity()) && blockSize <= 2147483639) {
                        int blockTotalSize = (int) (blockSize + 8);
                        // Example: footer size 4096 gives a total of 4104 bytes. With the central
                        // directory at 10000, the block starts at 5896.
                        long blockOffset = centralDirOffset - ((long) blockTotalSize);
                        if (blockOffset >= 0) {
                            ByteBuffer byteBuffer2 = ByteBuffer.allocate(blockTotalSize);
                            byteBuffer2.order(ByteOrder.LITTLE_ENDIAN);
                            randomAccessFile.seek(blockOffset);
                            randomAccessFile.readFully(byteBuffer2.array(), byteBuffer2.arrayOffset(), byteBuffer2.capacity());
                            long blockSizeInHeader = byteBuffer2.getLong(0);
                            // The size stored at the start of the block must match the copy in the
                            // footer, or the block is rejected.
                            if (blockSizeInHeader == blockSize) {
                                Pair signingBlockPair = Pair.of(byteBuffer2, Long.valueOf(blockOffset));
                                Pair centralDirPair = Pair.of(readBuffer(randomAccessFile, centralDirOffset, (int) (eocdOffset - centralDirOffset)), Long.valueOf(centralDirOffset));
                                // The contents section covers bytes 0 up to the start of the
                                // signing block.
                                Pair contentsPair = Pair.of(readBuffer(randomAccessFile, 0L, (int) ((Long) signingBlockPair.getSecond()).longValue()), Long.valueOf(0L));
                                SigningSections signingSections = new SigningSections();
                                signingSections.contents = contentsPair;
                                signingSections.signingBlock = signingBlockPair;
                                signingSections.centralDir = centralDirPair;
                                signingSections.eocd = eocd;
                                Map pairs = parseIdValuePairs((ByteBuffer) signingBlockPair.getFirst());
                                // Pair -262969152 must be present, otherwise an exception is
                                // thrown. Without pair 1296648281 nothing is removed and null is
                                // returned.
                                if (pairs.containsKey(-262969152)) {
                                    if (pairs.containsKey(1296648281)) {
                                        // Removing from the LinkedHashMap keeps the remaining
                                        // pairs in their original order, so the rebuilt block
                                        // lists them in the same sequence.
                                        pairs.remove(Integer.valueOf(1296648281));
                                        ByteBuffer newBlock = buildSigningBlock(pairs);
                                        byte[] newBlockBytes = newBlock.array();
                                        // contentsSize is the number of bytes before the old
                                        // block. oldBlockSize includes the 8-byte leading size.
                                        // eocdOffsetField adds 16 to the EOCD offset, which in the
                                        // ZIP format is where the 4-byte central directory offset
                                        // sits.
                                        int contentsSize = ((ByteBuffer) signingSections.contents.getFirst()).remaining();
                                        long oldBlockSize = (long) ((ByteBuffer) signingSections.signingBlock.getFirst()).remaining();
                                        long centralDirStart = ((Long) signingSections.centralDir.getSecond()).longValue();
                                        int eocdOffsetField = ((int) ((Long) signingSections.eocd.getSecond()).longValue()) + 16;
                                        try (RandomAccessFile digestFile = new RandomAccessFile(apkPath, StringDecoder.decode(new byte[0], 103))) {
                                            byte[] chunk = new byte[8192];
                                            long length = digestFile.length();
                                            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                                            int position = 0;
                                            boolean contentsDone = false;
                                            boolean signingBlockReplaced = false;
                                            boolean offsetPatched = false;
                                            boolean centralDirDone = false;
                                            // Hash the file with the rebuilt signing block in place of the old one
                                            // and the central directory offset in the EOCD adjusted to match.
                                            while (position < length) {
                                                // Runs once, right after the contents are hashed.
                                                // The new block is hashed instead of the old one,
                                                // the file seeks past the old block, and position
                                                // moves by the old size so it equals the central
                                                // directory start again.
                                                if (contentsDone && !signingBlockReplaced) {
                                                    messageDigest.update(newBlockBytes);
                                                    digestFile.seek(centralDirStart);
                                                    position = (int) (position + oldBlockSize);
                                                    signingBlockReplaced = true;
                                                }
                                                if (centralDirDone && !offsetPatched) {
                                                    // The central directory moves back by however much
                                                    // the block shrank. Example: old block 4104 bytes,
                                                    // new block 3000, directory at 10000, so the patched
                                                    // offset is 8896.
                                                    int patchedOffset = (int) ((Long) signingSections.centralDir.getSecond() - (oldBlockSize - newBlock.remaining()));
                                                    // Written little-endian, as ZIP stores the field.
                                                    // The original 4 bytes are then skipped instead of
                                                    // hashed.
                                                    messageDigest.update(new byte[]{(byte) patchedOffset, (byte) (patchedOffset >> 8), (byte) (patchedOffset >> 16), (byte) (patchedOffset >>> 24)});
                                                    digestFile.skipBytes(4);
                                                    position += 4;
                                                    offsetPatched = true;
                                                }
                                                int chunkSize;
                                                // Contents is checked before the EOCD field. Setting
                                                // the flag here makes the block swap happen at the
                                                // top of the next pass.
                                                if (!contentsDone && position + 8192 > contentsSize) {
                                                    chunkSize = contentsSize - position;
                                                    contentsDone = true;
                                                } else if (!centralDirDone && position + 8192 > eocdOffsetField) {
                                                    chunkSize = eocdOffsetField - position;
                                                    centralDirDone = true;
                                                } else {
                                                    // Outside the two boundaries, reads are capped at
                                                    // the 8192-byte chunk buffer or at what is left in
                                                    // the file.
                                                    long left = length - position;
                                                    if (left > 8192) {
                                                        left = 8192;
                                                    }
                                                    chunkSize = (int) left;
                                                }
                                                int read = digestFile.read(chunk, 0, chunkSize);
                                                // An early end of file stops the loop, so the digest
                                                // then covers only what was read.
                                                if (read == -1) {
                                                    break;
                                                }
                                                position += read;
                                                messageDigest.update(chunk, 0, read);
                                            }
                                            return DigestEncoder.encode(messageDigest.digest());
                                        }
                                    }
                                    return null;
                                }
                                throw new ApkVerifyException(ByteStringDecoder.decode(new byte[0], 133));
                            }
                            throw new ApkVerifyException(ByteStringDecoder.decode(new byte[0], 171) + blockSizeInHeader + StringDecoder.decode(new byte[0], 131) + blockSize);
                        }
                        StringBuilder sb2 = new StringBuilder(StringDecoder.decode(new byte[0], 241));
                        sb2.append(blockOffset);
                        throw new ApkVerifyException(sb2.toString());
                    }
                    StringBuilder sb3 = new StringBuilder(StringDecoder.decode(new byte[0], 80));
                    sb3.append(blockSize);
                    throw new ApkVerifyException(sb3.toString());
                }
                throw new ApkVerifyException(StringDecoder.decode(new byte[0], 205));
            }
        }
    }

    /**
     * Fills a little-endian buffer with exactly size bytes from offset. readFully throws if the
     * file ends first.
     */
    private static ByteBuffer readBuffer(RandomAccessFile randomAccessFile, long offset, int size) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(size);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(offset);
        randomAccessFile.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity());
        return allocate;
    }

    /**
     * Layout: 8-byte size, then for each pair an 8-byte length (value plus 4), a 4-byte ID and the
     * value, then the size again and the two magic words. The size counts everything after the
     * first size field. Example: one 100-byte value gives 24 + 112 = 136, in a 144-byte buffer.
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> map) {
        // A null or empty map is rejected, so the block always carries at least one pair.
        if (map == null || map.isEmpty()) {
            throw new RuntimeException(ByteStringDecoder.decode(new byte[0], 53));
        }
        long blockSize = 24;
        for (Map.Entry<Integer, ByteBuffer> value : map.entrySet()) {
            blockSize += (long) (((ByteBuffer) value.getValue()).remaining() + 12);
        }
        ByteBuffer allocate = ByteBuffer.allocate((int) (blockSize + 8));
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.putLong(blockSize);
        for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
            ByteBuffer byteBuffer = (ByteBuffer) entry.getValue();
            allocate.putLong((long) (byteBuffer.remaining() + 4));
            allocate.putInt(((Integer) entry.getKey()).intValue());
            // Copies from each value's backing array at its position without moving that position,
            // so the values must be array-backed.
            allocate.put(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining());
        }
        allocate.putLong(blockSize);
        allocate.putLong(2334950737559900225L);
        allocate.putLong(3617552046287187010L);
        // Any unfilled space means the computed size disagreed with what was written, so an
        // exception is thrown.
        if (allocate.remaining() > 0) {
            throw new RuntimeException(StringDecoder.decode(new byte[0], 153));
        }
        ((Buffer) allocate).flip();
        return allocate;
    }

    /**
     * Expects the whole signing block, including its leading 8-byte size and 24-byte footer, in a
     * little-endian buffer; any other byte order throws IllegalArgumentException.
     */
    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer byteBuffer) throws ApkVerifyException {
        if (byteBuffer.order() == ByteOrder.LITTLE_ENDIAN) {
            // Covers only the pair area, between the 8-byte leading size and the 24-byte footer.
            ByteBuffer pairs = ByteBufferUtils.sliceFromTo(byteBuffer, 8, byteBuffer.capacity() - 24);
            Map<Integer, ByteBuffer> map = new LinkedHashMap<>();
            int entryCount = 0;
            while (pairs.hasRemaining()) {
                // entryCount is 1-based and appears in the error messages.
                entryCount++;
                if (pairs.remaining() >= 8) {
                    long length = pairs.getLong();
                    // An entry length counts the 4-byte ID plus its value, so it is at least 4 and
                    // must also fit in an int.
                    if (length < 4 || length > 2147483647L) {
                        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[0], 19));
                        sb.append(entryCount);
                        sb.append(StringDecoder.decode(new byte[0], 168));
                        sb.append(length);
                        throw new ApkVerifyException(sb.toString());
                    }
                    int entryLength = (int) length;
                    int position = pairs.position() + entryLength;
                    if (entryLength > pairs.remaining()) {
                        StringBuilder sb2 = new StringBuilder(StringDecoder.decode(new byte[0], 185));
                        sb2.append(entryCount);
                        sb2.append(ByteStringDecoder.decode(new byte[0], 4));
                        sb2.append(entryLength);
                        sb2.append(StringDecoder.decode(new byte[0], 240));
                        sb2.append(pairs.remaining());
                        throw new ApkVerifyException(sb2.toString());
                    }
                    int id = pairs.getInt();
                    // A repeated ID replaces the earlier value but keeps the first insertion
                    // position in the LinkedHashMap.
                    map.put(Integer.valueOf(id), ByteBufferUtils.getByteBuffer(pairs, entryLength - 4));
                    ((Buffer) pairs).position(position);
                } else {
                    // Fewer than 8 trailing bytes cannot hold a length field, so the block is
                    // rejected.
                    throw new ApkVerifyException(StringDecoder.decode(new byte[0], 108) + entryCount);
                }
            }
            // A block with no pairs is rejected, so callers always get a non-empty map.
            if (!map.isEmpty()) {
                return map;
            }
            StringBuilder sb3 = new StringBuilder(ByteStringDecoder.decode(new byte[0], 162));
            sb3.append(entryCount);
            throw new ApkVerifyException(sb3.toString());
        }
        throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[0], 67));
    }
}
