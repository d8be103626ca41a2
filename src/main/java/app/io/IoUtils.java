/*
 * Stream helpers: readBytes drains an InputStream into a byte array and closes it whether or not
 * reading succeeds, and closeQuietly closes any Closeable, logging a failure instead of throwing
 * it.
 */
package app.io;

import app.ads.interstitial.Logger;
import app.strings.codec.table.core.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/** IO帮助类 */
public final class IoUtils {
    /** 静默关闭 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 80), e);
            }
        }
    }

    /** 读取流数据 */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];

        try {
            while (true) {
                int readLen = in.read(buf, 0, buf.length);
                // read returns -1 at end of stream; a 0 return is treated as the end as well.
                if (readLen <= 0) {
                    break;
                }

                out.write(buf, 0, readLen);
            }

            return out.toByteArray();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 194), e);
            // null marks a read failure, while an empty stream yields an empty array.
            return null;
        } finally {
            // The input is closed even on success, so callers cannot read from it afterwards.
            closeQuietly(in);
            closeQuietly(out);
        }

    }
}
