/*
 * Locates and reads the APK Signing Block that sits just before the ZIP central directory, and
 * writes a new block from a list of id/payload entries. Reading runs in order:
 * findEndOfCentralDirectory yields the ZIP comment length, readCentralDirOffset turns it into the
 * central directory offset, and readSigningBlock loads the block that ends there and hands it to
 * SigningBlockParser. parsePairs splits a loaded block into pairs keyed by id. All fields are
 * little-endian, and the block size value counts every byte except the leading 8-byte size field.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.SigningBlockParser;

import stringcodec.runtime.core.internal.text.ByteStringDecoder;
import stringcodec.runtime.core.internal.text.StringDecoder;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApkSigningBlock {
    private final List pairs;

    public ApkSigningBlock() {
        super();
        this.pairs = new ArrayList();
    }

    /**
     * Scans backwards for the 22-byte end record, trying each comment length from 0 up to 65535
     * (fewer for small files). A hit counts only when the record's comment-length field at offset
     * 20 equals the guess. The result is the comment length, not an offset. Example: a 122-byte
     * file with a 10-byte comment fails guesses 0 to 9, then at guess 10 reads position 90,
     * matches, and returns 10.
     */
    public static long findEndOfCentralDirectory(FileChannel channel) throws IOException {
        long fileSize = channel.size();
        if(fileSize < 22) {
            throw new IOException(ByteStringDecoder.decode(new byte[0], 92));
        }

        long maxOffset = fileSize - 22;
        long maxCommentLength = Math.min(maxOffset, 65535);
        int commentLength = 0;
        while(true) {
            long candidate = ((long)commentLength);
            if(candidate > maxCommentLength) {
                throw new IOException(ByteStringDecoder.decode(new byte[0], 153));
            }

            long position = maxOffset - candidate;
            ByteBuffer signature = ByteBuffer.allocate(4);
            channel.position(position);
            channel.read(signature);
            ByteOrder order = ByteOrder.LITTLE_ENDIAN;
            signature.order(order);
            // end of central directory record signature
            if(101010256 == signature.getInt(0)) {
                ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
                channel.position(position + 20);
                channel.read(lengthBuffer);
                lengthBuffer.order(order);
                int storedLength = lengthBuffer.getShort(0) & 0xFFFF;
                if(((long)storedLength) == candidate) {
                    return ((long)storedLength);
                }
            }

            ++commentLength;
        }
    }

    public static long readCentralDirOffset(FileChannel channel, long commentLength) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The 22-byte record stores the central directory offset at its byte 16, so size minus
        // comment minus 6 lands there. For the 122-byte example that is position 106, which is 90
        // + 16.
        channel.position(channel.size() - commentLength - 6);
        channel.read(buffer);
        return ((long)buffer.getInt(0));
    }

    /**
     * Cuts the next size bytes off source as a view that shares its content and byte order, and
     * advances source past them. The limit is restored in finally. An end below the start means
     * the int sum overflowed, and that case is treated as underflow.
     */
    private static ByteBuffer sliceBuffer(ByteBuffer source, int size) {
        if(size < 0) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[0], 30) + size);
        }

        int originalLimit = source.limit();
        int originalPosition = source.position();
        int end = size + originalPosition;
        if(end >= originalPosition) {
            if(end > originalLimit) {
                throw new BufferUnderflowException();
            }

            ((Buffer)source).limit(end);
            try {
                ByteBuffer slice = source.slice();
                slice.order(source.order());
                ((Buffer)source).position(end);
                return slice;
            }
            finally {
                ((Buffer)source).limit(originalLimit);
            }
        }

        throw new BufferUnderflowException();
    }

    /**
     * Returns a view of source from byte 8 up to end, skipping the leading size field, and leaves
     * source's position and limit as they were.
     */
    private static ByteBuffer sliceBlock(ByteBuffer source, int start, int end) {
        if(end < 8) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[0], 96) + end + ByteStringDecoder.decode(new byte[0], 45));
        }

        int capacity = source.capacity();
        if(end <= source.capacity()) {
            int originalLimit = source.limit();
            int originalPosition = source.position();
            // Position is zeroed before each limit change so no limit call leaves it past the
            // limit. Restoring the limit before the original position keeps that last position
            // call in range.
            try {
                ((Buffer)source).position(0);
                ((Buffer)source).limit(end);
                ((Buffer)source).position(8);
                ByteBuffer slice = source.slice();
                slice.order(source.order());
                return slice;
            }
            finally {
                ((Buffer)source).position(0);
                ((Buffer)source).limit(originalLimit);
                ((Buffer)source).position(originalPosition);
            }
        }

        throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 18) + end + ByteStringDecoder.decode(new byte[0], 103) + capacity);
    }

    /**
     * Walks the region between the 8-byte leading size and the 24-byte footer as a run of pairs,
     * each made of an 8-byte length, a 4-byte id and length minus 4 value bytes. Values are views
     * into block, kept in file order. A repeated id replaces the earlier value but keeps its first
     * map position. entryCount counts from 1, so errors name the failing pair.
     */
    public static Map parsePairs(ByteBuffer block) throws SigningBlockException {
        if(block.order() == ByteOrder.LITTLE_ENDIAN) {
            ByteBuffer pairsBuffer = ApkSigningBlock.sliceBlock(block, 8, block.capacity() - 24);
            Map result = new LinkedHashMap();
            int entryCount = 0;
            while(pairsBuffer.hasRemaining()) {
                ++entryCount;
                if(pairsBuffer.remaining() < 8) {
                    throw new SigningBlockException(ByteStringDecoder.decode(new byte[0], 167) + entryCount);
                }

                long pairLength = pairsBuffer.getLong();
                // The length must cover at least the 4-byte id and must fit in an int before the
                // cast below.
                if(pairLength < 4 || pairLength > 2147483647) {
                    throw new SigningBlockException(StringDecoder.decode(new byte[0], 169) + entryCount + ByteStringDecoder.decode(new byte[0], 210) + pairLength);
                }

                int length = ((int)pairLength);
                // Computed before the id is read, so the jump after the slice lands on the next
                // pair. Example: length 14 gives a 4-byte id and a 10-byte value, and the position
                // moves 14 bytes past the length field.
                int nextPosition = pairsBuffer.position() + length;
                if(length > pairsBuffer.remaining()) {
                    throw new SigningBlockException(StringDecoder.decode(new byte[0], 70) + entryCount + ByteStringDecoder.decode(new byte[0], 204) + length + ByteStringDecoder.decode(new byte[0], 200) + pairsBuffer.remaining());
                }

                int pairId = pairsBuffer.getInt();
                result.put(Integer.valueOf(pairId), ApkSigningBlock.sliceBuffer(pairsBuffer, length - 4));
                ((Buffer)pairsBuffer).position(nextPosition);
            }

            return result;
        }

        throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[0], 52));
    }

    /**
     * Reads the 24-byte footer just before the central directory: the size at byte 0, then the
     * magic. The size must be at least 24, and small enough that size plus 8 fits an int. The
     * leading size copy must equal it. Example: offset 5000 and size 1000 give a 1008-byte block
     * read from 3992.
     */
    public static SigningBlockParser readSigningBlock(FileChannel channel, long centralDirOffset) throws SigningBlockException, IOException {
        // 32 is the smallest possible block: the 8-byte leading size plus the 24-byte footer.
        if(centralDirOffset < 32) {
            throw new SigningBlockException(ByteStringDecoder.decode(new byte[0], 186) + centralDirOffset);
        }

        channel.position(centralDirOffset - 24);
        ByteBuffer footer = ByteBuffer.allocate(24);
        channel.read(footer);
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        footer.order(order);
        // APK Signing Block magic
        if(footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
            long blockSize = footer.getLong(0);
            if(blockSize < (((long)footer.capacity())) || blockSize > 2147483639) {
                throw new SigningBlockException(ByteStringDecoder.decode(new byte[0], 30) + blockSize);
            }

            int totalSize = ((int)(blockSize + 8));
            long blockOffset = centralDirOffset - ((long)totalSize);
            if(blockOffset < 0) {
                throw new SigningBlockException(ByteStringDecoder.decode(new byte[0], 79) + blockOffset);
            }

            channel.position(blockOffset);
            ByteBuffer block = ByteBuffer.allocate(totalSize);
            channel.read(block);
            block.order(order);
            long headerSize = block.getLong(0);
            if(headerSize == blockSize) {
                return SigningBlockParser.parse(block, Long.valueOf(blockOffset));
            }

            throw new SigningBlockException(StringDecoder.decode(new byte[0], 76) + headerSize + StringDecoder.decode(new byte[0], 155) + blockSize);
        }

        throw new SigningBlockException(StringDecoder.decode(new byte[0], 235));
    }

    /**
     * Writes the leading size, then each pair as length, id and payload, then the footer size and
     * magic, and returns the size value. The size is 24 for the footer plus 12 and the payload
     * length per pair, matching what readSigningBlock checks. Example: one 10-byte payload gives a
     * size of 46, and 54 bytes are written.
     */
    public long writeTo(DataOutput output) throws IOException {
        int index;
        long blockSize = 24;
        for(index = 0; index < this.pairs.size(); ++index) {
            blockSize += ((long)(((SigningBlockEntry)this.pairs.get(index)).getPayload().length + 12));
        }

        ByteBuffer header = ByteBuffer.allocate(8);
        header.order(ByteOrder.LITTLE_ENDIAN);
        header.putLong(blockSize);
        ((Buffer)header).flip();
        output.write(header.array());
        for(index = 0; index < this.pairs.size(); ++index) {
            SigningBlockEntry entry = (SigningBlockEntry)this.pairs.get(index);
            byte[] payload = entry.getPayload();
            ByteBuffer lengthBuffer = ByteBuffer.allocate(8);
            ByteOrder order = ByteOrder.LITTLE_ENDIAN;
            lengthBuffer.order(order);
            // The pair length counts the 4-byte id plus the payload, which is what parsePairs
            // reads back.
            lengthBuffer.putLong(((long)(payload.length + 4)));
            ((Buffer)lengthBuffer).flip();
            output.write(lengthBuffer.array());
            ByteBuffer idBuffer = ByteBuffer.allocate(4);
            idBuffer.order(order);
            idBuffer.putInt(entry.getPairId());
            ((Buffer)idBuffer).flip();
            output.write(idBuffer.array());
            output.write(payload);
        }

        ByteBuffer sizeFooter = ByteBuffer.allocate(8);
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        sizeFooter.order(order);
        sizeFooter.putLong(blockSize);
        ((Buffer)sizeFooter).flip();
        output.write(sizeFooter.array());
        ByteBuffer magicLow = ByteBuffer.allocate(8);
        magicLow.order(order);
        magicLow.putLong(2334950737559900225L);
        ((Buffer)magicLow).flip();
        output.write(magicLow.array());
        ByteBuffer magicHigh = ByteBuffer.allocate(8);
        magicHigh.order(order);
        magicHigh.putLong(3617552046287187010L);
        ((Buffer)magicHigh).flip();
        output.write(magicHigh.array());
        return blockSize;
    }

    public List getPairs() {
        return this.pairs;
    }

    public void addPair(SigningBlockEntry entry) {
        this.pairs.add(entry);
    }
}
