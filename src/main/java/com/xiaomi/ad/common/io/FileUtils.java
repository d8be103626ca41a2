/*
 * Writes byte arrays or strings to a file and reads a whole file back as a string, reporting
 * failures as false or null. Both streams are closed through IoUtils.closeQuietly in a finally
 * block, so they are closed whether or not the operation succeeds.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import stringcodec.runtime.core.internal.text.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    public FileUtils() {
        super();
    }

    /**
     * Returns true only after write and flush both succeed. Null bytes return false before the
     * file is opened.
     */
    public static boolean writeBytes(byte[] bytes, File file) {
        if(bytes == null) {
            return false;
        }

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.write(bytes);
            stream.flush();
            return true;
        }
        catch(Exception e) {
            MLog.e(StringDecoder.decode(new byte[0], 251), StringDecoder.decode(new byte[0], 77), e);
            // Removes any partly written file, so a failed write leaves no truncated output
            // behind.
            if(file.exists()) {
                file.delete();
            }

            return false;
        }
        finally {
            IoUtils.closeQuietly(stream);
        }
    }

    public static boolean writeString(String text, File file) {
        if(text == null) {
            return false;
        }

        // Appends a decoded suffix, then encodes with the platform default charset, since getBytes
        // is given no charset.
        return FileUtils.writeBytes((text + StringDecoder.decode(new byte[0], 50)).getBytes(), file);
    }

    public static String readString(File file) {
        if(file == null) {
            return null;
        }

        FileInputStream stream = null;
        String result = null;
        try {
            stream = new FileInputStream(file);
            // Sizes the buffer from available() and fills it with one read. An IOException leaves
            // result null, and null is returned.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            result = new String(bytes);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            IoUtils.closeQuietly(((Closeable)stream));
        }

        return result;
    }
}
