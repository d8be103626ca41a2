/*
 * Builds small zips in memory, splices an APK signing block between their entries and central
 * directory, and checks ApkSigningBlock against them. It covers pairs read back, a channel pair
 * added and round-tripped, the end record found behind a long comment, and the digest helper's
 * failures. apk() writes the block and moves the end record's directory offset. read() locates
 * that record, follows the offset back to the block and parses its id-value pairs.
 */
package com.xiaomi.gamecenter.channel.frs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.st.SigningBlockParser;
import com.xiaomi.gamecenter.channel.st.ZipSections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApkSigningBlockTest {
    /**
     * 0x7109871a is the APK Signature Scheme v2 block id, used here only as an ordinary pair.
     */
    private static final int V2_ID = 0x7109871a;
    /**
     * Id of the channel pair: checkFile fails on a file without it and passes once it is added.
     */
    private static final int CHANNEL_ID = 0x4d494859;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Zip and signing block fields are little-endian, so every buffer built or parsed here uses
     * that order.
     */
    private static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * A null comment leaves the end-of-central-directory record as the file's last 22 bytes, which
     * apk() assumes.
     */
    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zo = new ZipOutputStream(bo)) {
            zo.putNextEntry(new ZipEntry("classes.dex"));
            zo.write("dex body".getBytes(StandardCharsets.UTF_8));
            zo.closeEntry();
            if (comment != null) {
                zo.setComment(comment);
            }
        }
        return bo.toByteArray();
    }

    /** Puts the block's pairs as a signing block between the entries and the central directory. */
    private File apk(byte[] zip, ApkSigningBlock block) throws Exception {
        ByteBuffer z = le(zip);
        int eocd = zip.length - 22;
        // Offset 16 of the end record holds where the central directory starts, which is where the
        // block is inserted.
        int cdOffset = z.getInt(eocd + 16);
        ByteArrayOutputStream blockBytes = new ByteArrayOutputStream();
        block.writeTo(new DataOutputStream(blockBytes));
        byte[] tail = Arrays.copyOfRange(zip, cdOffset, zip.length);
        // The end record sits at eocd - cdOffset in the copied tail. Its directory offset moves
        // forward by the block's size, so 100 with a 60-byte block becomes 160.
        le(tail).putInt(eocd - cdOffset + 16, cdOffset + blockBytes.size());
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Entries come first, then the block, then the directory and end record, because the
            // reader finds the block just before the directory offset.
            out.write(zip, 0, cdOffset);
            out.write(blockBytes.toByteArray());
            out.write(tail);
        }
        return f;
    }

    private static Map read(File f) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            FileChannel ch = raf.getChannel();
            long comment = ApkSigningBlock.findEndOfCentralDirectory(ch);
            SigningBlockParser block = ApkSigningBlock.readSigningBlock(ch, ApkSigningBlock.readCentralDirOffset(ch, comment));
            return ApkSigningBlock.parsePairs(block.getFirst());
        }
    }

    private static byte[] bytes(Object buffer) {
        // Reading a duplicate leaves the original buffer's position alone, so the same map value
        // can be read again.
        ByteBuffer b = ((ByteBuffer) buffer).duplicate();
        byte[] out = new byte[b.remaining()];
        b.get(out);
        return out;
    }

    @Test
    public void readsPairsAddsChannelAndWritesBack() throws Exception {
        byte[] zip = zip(null);
        ApkSigningBlock signed = new ApkSigningBlock();
        signed.addPair(new SigningBlockEntry(V2_ID, le(new byte[]{1, 2, 3, 4})));
        File apk = apk(zip, signed);

        Map pairs = read(apk);
        assertEquals(1, pairs.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, bytes(pairs.get(V2_ID)));
        // no channel pair yet
        assertThrows(SigningBlockException.class, () -> SigningBlockEntry.checkFile(apk, false));

        ApkSigningBlock withChannel = new ApkSigningBlock();
        // The map is raw, so ids are cast back to Integer and values to ByteBuffer to rebuild the
        // block.
        for (Object e : (Iterable<?>) pairs.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            withChannel.addPair(new SigningBlockEntry((Integer) entry.getKey(), (ByteBuffer) entry.getValue()));
        }
        withChannel.addPair(new SigningBlockEntry(CHANNEL_ID, le("store-7".getBytes(StandardCharsets.UTF_8))));
        File channelApk = apk(zip, withChannel);

        Map again = read(channelApk);
        // Pairs come back in the order they were written, so the v2 pair comes before the channel
        // pair.
        assertEquals(Arrays.asList(V2_ID, CHANNEL_ID), Arrays.asList(again.keySet().toArray()));
        assertEquals("store-7", new String(bytes(again.get(CHANNEL_ID)), StandardCharsets.UTF_8));
        SigningBlockEntry.checkFile(channelApk, false);
        List written = withChannel.getPairs();
        assertEquals(2, written.size());
    }

    @Test
    public void findsEocdBehindLongComment() throws Exception {
        // The method returns the comment length, here 40000, which read() passes on to locate the
        // central directory offset.
        char[] comment = new char[40000];
        Arrays.fill(comment, 'c');
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(zip(new String(comment)));
        }
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            assertEquals(40000, ApkSigningBlock.findEndOfCentralDirectory(raf.getChannel()));
        }
    }

    @Test
    public void digestStopsAtHiddenFileMode() throws Exception {
        // A missing file gives null instead of an exception.
        assertNull(ZipSections.computeDigest(new File(tmp.getRoot(), "missing.apk").getPath(), "SHA-256"));
        ApkSigningBlock signed = new ApkSigningBlock();
        signed.addPair(new SigningBlockEntry(CHANNEL_ID, le(new byte[]{9})));
        File apk = apk(zip(null), signed);
        // the file mode is a hidden string: the digest runs no further than opening the file
        assertThrows(IllegalArgumentException.class, () -> ZipSections.computeDigest(apk.getPath(), "SHA-256"));
    }
}
