/*
 * Two slicing helpers whose slices share content with the source buffer. Each copies the source's
 * byte order onto the slice, since slice() resets the order to big-endian.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ByteBufferUtils {
    /**
     * 取 [start, end) 段的切片（相对缓冲区起点），不改变原缓冲区的位置
     */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        // For example, capacity 10 allows the range 0..10 but rejects 3..11 and 5..4.
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("bad range " + start + ".." + end + " of " + source.capacity());
        }
        ByteBuffer dup = source.duplicate();
        dup.limit(end);
        dup.position(start);
        ByteBuffer slice = dup.slice();
        slice.order(source.order());
        return slice;
    }

    /**
     * 从当前位置取 size 字节的切片，并把原缓冲区的位置后移 size
     */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size: " + size);
        }
        if (size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        ByteBuffer dup = source.duplicate();
        // The limit is set first and the slice is taken from the unchanged position, so the slice
        // covers exactly size bytes.
        dup.limit(source.position() + size);
        ByteBuffer slice = dup.slice();
        slice.order(source.order());
        source.position(source.position() + size);
        return slice;
    }
}
