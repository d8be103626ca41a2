/*
 * Holds one signing-block pair as an id and a little-endian payload buffer. checkFile passes the
 * file to ApkSigner.check with a fixed id.
 */
package com.xiaomi.gamecenter.channel.frs;

import stringcodec.runtime.core.internal.text.ByteStringDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SigningBlockEntry {
    private final int pairId;
    private final ByteBuffer payload;
    private final int payloadSize;

    public SigningBlockEntry(int pairId, ByteBuffer payload) {
        super();
        this.pairId = pairId;
        if(payload.order() == ByteOrder.LITTLE_ENDIAN) {
            this.payload = payload;
            // Adds 12 bytes for the 8-byte length and the 4-byte id that precede the payload when
            // the pair is written.
            this.payloadSize = payload.remaining() + 12;
            return;
        }

        throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[0], 137));
    }

    public int getPairId() {
        return this.pairId;
    }

    /**
     * Copies the bytes between position and limit, adding arrayOffset so that a sliced buffer maps
     * to the right part of its backing array. Each call returns a new copy.
     */
    public byte[] getPayload() {
        byte[] array = this.payload.array();
        int arrayOffset = this.payload.arrayOffset();
        return Arrays.copyOfRange(array, this.payload.position() + arrayOffset, arrayOffset + this.payload.limit());
    }

    public int getPayloadSize() {
        return this.payloadSize;
    }

    public static void checkFile(File file, boolean unused) throws SigningBlockException, IOException {
        ApkSigner.check(file, 1296648281, false);
    }
}
