/*
 * Uploads stored event batches to a server from a singleton that owns a background handler thread.
 * dispatch passes a network type and cache flag to a RetryHandler. uploadBatch repeatedly pulls
 * batches from EventStore, turns each batch's JSON array into a string, gzips it, encrypts it with
 * a key built from the first configuration token, and posts it. A batch's rows are deleted only
 * after the server reply parses with a code of zero. A code of -3 starts a configuration fetch;
 * other nonzero codes, empty replies and exceptions count as failure, so those rows stay stored.
 */
package com.xiaomi.onetrack.retry;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigFetcher;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.CryptoUtil;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.codec.decoder.ByteStringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    public static final String TAG_UPLOAD = null;
    public static final String TAG_RESPONSE = null;
    public static final String TAG_ERROR = null;

    private static final String KEY_CODE = null;
    private static final String KEY_DATA = null;
    private static final String KEY_SIGN = null;

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes this holder only when getInstance first touches it, so the manager and
     * its handler thread are created lazily and only once.
     */
    public static class InstanceHolder {
        private static final UploadManager INSTANCE = new UploadManager();

        public static UploadManager getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    private RetryHandler handler;

    /**
     * The handler is bound to the new thread's looper, so scheduled messages run on that thread
     * rather than on the caller's thread; this is the only place the handler is assigned.
     */
    private void initHandlerThread() {
        HandlerThread handlerThread = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 1));
        handlerThread.start();
        handler = new RetryHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        initHandlerThread();
    }

    /**
     * Synchronized so that concurrent callers schedule one at a time; without a handler the
     * request is logged and dropped, not queued.
     */
    public synchronized void dispatch(int networkType, boolean cache) {
        if (handler != null) {
            handler.scheduleMessage(networkType, cache);
        } else {
            Logger.error(StringDecoder.decode(new byte[]{}, 61),
                    ByteStringDecoder.decode(new byte[]{}, 29));
        }
    }

    /**
     * Returns true only when the reply's code field is 0; optInt also gives 0 when that field is
     * absent. Malformed JSON throws, is logged, and yields false.
     */
    private boolean parseResponse(String response) {
        boolean ret = false;
        try {
            JSONObject jsResp = new JSONObject(response);
            int code = jsResp.optInt(ByteStringDecoder.decode(new byte[]{}, 54));
            if (0 != code) {
                if (-3 == code) {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 52),
                            StringDecoder.decode(new byte[]{}, 30));
                    ConfigManager.getInstance().fetchConfig();
                } else {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 86),
                            StringDecoder.decode(new byte[]{}, 97) + code);
                }
            } else {
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 221),
                        StringDecoder.decode(new byte[]{}, 35));
                // On success the whole reply object is handed to ConfigFetcher without waiting for
                // it.
                ConfigFetcher.applyResponseAsync(jsResp);
                ret = true;
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 138),
                    ByteStringDecoder.decode(new byte[]{}, 91), e);
        }
        return ret;
    }

    /**
     * Returns false only when a send fails; the store becoming empty, a delete that removes
     * nothing, or a sent last batch all return true. Example: with three stored batches where the
     * second send fails, the first batch is deleted, false is returned, and the second and third
     * remain for a later call.
     */
    public boolean uploadBatch(int networkType) {

        Logger.info(StringDecoder.decode(new byte[]{}, 154),
                ByteStringDecoder.decode(new byte[]{}, 15));

        // keep sending batches until the store reports the last one
        while (true) {

            EventBatch uploadRecord = EventStore.getInstance().query(networkType);
            if (null == uploadRecord) {
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 21),
                        ByteStringDecoder.decode(new byte[]{}, 167) + networkType);
                return true;
            }
            ArrayList<Long> currentIdist = uploadRecord.ids;
            boolean eventSent = uploadJson(uploadRecord.events);
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 11),
                    ByteStringDecoder.decode(new byte[]{}, 163) + eventSent);

            if (!eventSent) {
                return false;
            }

            // Rows are deleted only after a confirmed send, so a failed send leaves them for a
            // retry; if nothing is deleted, the loop ends instead of querying again.
            int deleteRows = EventStore.getInstance().deleteByIds(currentIdist);
            if (0 == deleteRows) {
                Logger.error(StringDecoder.decode(new byte[]{}, 241),
                        ByteStringDecoder.decode(new byte[]{}, 47), new Throwable());
                return true;
            }

            // The loop leaves here only after this batch's rows have been deleted.
            if (uploadRecord.isLast) {
                break;
            }
        }

        Logger.info(StringDecoder.decode(new byte[]{}, 182),
                ByteStringDecoder.decode(new byte[]{}, 164) + networkType);
        return true;
    }

    private boolean uploadJson(JSONArray array) {
        boolean ret = false;
        try {
            String serverUrl = ConfigStore.getInstance().getValue();

            String strJson = array.toString();
            Logger.info(StringDecoder.decode(new byte[]{}, 84),
                    ByteStringDecoder.decode(new byte[]{}, 9) + strJson);

            // Compression comes before encryption because encrypted bytes no longer compress; the
            // log that follows compares the JSON character count with the encrypted byte count.
            byte[] gzip = gzip(strJson);
            byte[] data = encrypt(gzip);
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 51),
                    ByteStringDecoder.decode(new byte[]{}, 253) + strJson.length()
                    + StringDecoder.decode(new byte[]{}, 172) + data.length);
            String response = HttpUtils.postBytes(serverUrl, data);
            Logger.info(StringDecoder.decode(new byte[]{}, 214),
                    ByteStringDecoder.decode(new byte[]{}, 13) + response);

            // A null or empty reply leaves ret false without any parsing.
            if (!TextUtils.isEmpty(response)) {
                ret = parseResponse(response);
            }

        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 242),
                    ByteStringDecoder.decode(new byte[]{}, 136), e);
        }

        return ret;
    }

    /**
     * The buffer is presized to the uncompressed byte length. finish writes the gzip trailer
     * before the bytes are read, and any exception returns null.
     */
    private static byte[] gzip(String jss) {
        GZIPOutputStream out = null;
        ByteArrayOutputStream obj = null;
        try {
            obj = new ByteArrayOutputStream(jss.getBytes(ByteStringDecoder.decode(new byte[]{}, 254)).length);
            out = new GZIPOutputStream(obj);
            out.write(jss.getBytes(StringDecoder.decode(new byte[]{}, 27)));
            out.finish();
            return obj.toByteArray();
        } catch (Exception ex) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 86),
                    StringDecoder.decode(new byte[]{}, 50) + ex.toString());
        } finally {
            IoUtils.closeQuietly(obj);
            IoUtils.closeQuietly(out);
        }
        return null;
    }

    /**
     * A null input, such as a failed gzip, returns null. The data.length call in uploadJson then
     * throws, and that exception is caught there as a failed send.
     */
    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 100),
                    StringDecoder.decode(new byte[]{}, 45));
            return null;
        }
        ConfigManager configManager = ConfigManager.getInstance();
        byte[] encryptKey = Codec.toKey(configManager.getTokens()[0]);
        return CryptoUtil.encrypt(data, encryptKey);
    }

}
