/*
 * Downloads images over OkHttp, shrinks large ones, stores the bytes as files in an app-private
 * directory and hands decoded bitmaps to callers on the main thread. memoryCache maps each URL to
 * the path of its file, not to a bitmap, so a hit means decoding that file again in a LoadTask.
 * load is the entry point: a cached URL goes to loadFromMemory, a URL already in flight only adds
 * its callback to pendingCallbacks, and any other URL starts a request whose result passes through
 * compressBitmap or writeToDisk. notifySuccess and notifyFailure then answer the callback set for
 * that URL on the main handler and remove it, so a later load of the same URL starts afresh.
 */
package app.image.cache;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.manager.BaseManager;
import app.sdk.assets.common.task.TaskExecutor;
import app.assets.util.AppLog;
import app.assets.util.DigestUtils;
import app.assets.util.HandlerUtils;
import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.TextDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public class BitmapCache extends BaseManager {
    /**
     * One client serves every download; its calls are enqueued, so their results arrive on OkHttp
     * worker threads.
     */
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Keyed by the original URL, holding the absolute path of the file written for it; LruCache
     * counts entries here, so at most 500 URLs stay mapped, and eviction drops only the mapping,
     * not the file.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    /**
     * Callbacks waiting for a download, keyed by the original URL; a key's presence marks that URL
     * as in flight until notifySuccess or notifyFailure removes it.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public BitmapCache() {
        new LruCache<>(500);
    }

    /**
     * Callbacks are answered on the main thread, except the immediate miss in loadFromMemory,
     * which fails on the caller's thread.
     */
    public interface LoadCallback {
        void onFailure(String key, String error);

        void onSuccess(String key, Bitmap bitmap);
    }

    public static BitmapCache getDefault() {
        return (BitmapCache) BaseManager.getInstance(BitmapCache.class);
    }

    /**
     * A value of -1 turns either limit off. lowerBound is the smallest factor that brings width
     * times height under maxNumOfPixels; upperBound is the largest that keeps both sides at least
     * minSideLength. With only the pixel limit, as every caller here uses, 1024x768 and 65536 give
     * ceil(sqrt(12)) = 4.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / ((double) maxNumOfPixels)));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / ((double) minSideLength)), Math.floor(h / ((double) minSideLength)));
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        }
        return upperBound;
    }

    // Rounds the initial sample size up to a power of two, or to a multiple of 8 above 8.
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // For example, 5 doubles through 1, 2, 4 to 8, while 11 becomes (11 + 7) / 8 * 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * An empty memoryCache means nothing is mapped yet, so every entry already in an existing
     * directory is deleted before the first write; while any mapping exists, later calls leave the
     * files alone. Only entries directly under root are deleted, and File.delete fails on a
     * non-empty subdirectory.
     */
    public final void prepareDirectory(File root) {
        int i = 0;
        if (!root.exists()) {
            root.mkdirs();
        } else if (this.memoryCache.size() == 0) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                int length = files.length;
                while (i < length) {
                    files[i].delete();
                    i++;
                }
            }
        }
    }

    /**
     * Decodes at full size; the SoftReference is dereferenced at once, so the caller gets an
     * ordinary strong reference, or null when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream is = new ByteArrayInputStream(bytes);
        Bitmap ref = new SoftReference<>(BitmapFactory.decodeStream(is, null, options)).get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ref;
    }

    /**
     * A miss fails at once on the calling thread; a hit decodes the mapped file on TaskExecutor
     * through LoadTask, which reports back on the main thread.
     */
    public final void loadFromMemory(final String key, final LoadCallback callback) {
        if (this.memoryCache == null || this.memoryCache.get(key) == null) {
            callback.onFailure(key, TextDecoder.decode(new byte[]{}, 208));
        } else {
            TaskExecutor.getInstance().execute(new LoadTask(this, key, callback));
        }
    }

    /**
     * True only when a path is mapped and that file still decodes; the bitmap is decoded in full
     * and then discarded, so this check costs a whole decode.
     */
    public final boolean isCached(final String key) {
        if (this.memoryCache.get(key) == null) {
            return false;
        }
        return BitmapFactory.decodeFile(this.memoryCache.get(key)) != null;
    }

    /**
     * Tells load whether the part of the URL after its split point must be URL-encoded, by
     * searching it for the pattern TextDecoder yields; the pattern is compiled again on every
     * call.
     */
    public boolean needsEncoding(String url) {
        return Pattern.compile(TextDecoder.decode(new byte[]{}, 111)).matcher(url).find();
    }

    public static String formatSize(long size) {
        return formatByteSize(size);
    }

    /**
     * Divides by 1024, 1048576 or 1073741824 for the three larger ranges and appends that range's
     * suffix, so 1536 takes the second branch and formats 1.5 through df. Zero returns a fixed
     * string without formatting, and a negative size falls into the first branch.
     */
    public static String formatByteSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 27));
        String fileSizeString = TextDecoder.decode(new byte[]{}, 32);
        if (size == 0) {
            return fileSizeString;
        }
        if (size < 1024) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(df.format((double) size));
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 146));
            return stringBuilder.toString();
        } else if (size < 1048576) {
            return new StringBuilder(String.valueOf(df.format(((double) size) / 1024.0d))).append(TextDecoder.decode(new byte[]{}, 169)).toString();
        } else if (size < 1073741824L) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(df.format(((double) size) / 1048576.0d));
            stringBuilder2.append(StringDecoder.decode(new byte[]{}, 33));
            return stringBuilder2.toString();
        } else {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(df.format(((double) size) / 1.073741824E9d));
            stringBuilder3.append(StringDecoder.decode(new byte[]{}, 229));
            return stringBuilder3.toString();
        }
    }

    /**
     * Does nothing unless key is pending. On the main thread each waiting callback gets its own
     * mutable RGB_565 copy, because the original is recycled after the loop; a null copy, or an
     * exception from copy or from onSuccess itself, is turned into onFailure for that callback.
     * The key is removed even when its set is empty, so the next load of that URL sends a new
     * request.
     */
    public final void notifySuccess(final String key, final Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(key)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> pending = pendingCallbacks.get(key);
                    if (pending != null && pending.size() > 0) {
                        for (LoadCallback callback : pending) {
                            try {
                                Bitmap t = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (t != null) {
                                    callback.onSuccess(key, t);
                                } else {
                                    callback.onFailure(key, TextDecoder.decode(new byte[]{}, 84));
                                }
                            } catch (Exception e) {
                                callback.onFailure(key, TextDecoder.decode(new byte[]{}, 19));
                            }
                        }
                        pending.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removePending(key);
                }
            });
        }
    }

    /**
     * Follows the same delivery path as notifySuccess but without a bitmap: every waiting callback
     * gets the same error on the main thread, and then the key is dropped.
     */
    public final void notifyFailure(final String key, final String error) {
        if (this.pendingCallbacks.containsKey(key)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> pending = pendingCallbacks.get(key);
                    if (pending != null && pending.size() > 0) {
                        for (LoadCallback callback : pending) {
                            callback.onFailure(key, error);
                        }
                        pending.clear();
                    }
                    removePending(key);
                }
            });
        }
    }

    public final void removePending(String key) {
        this.pendingCallbacks.remove(key);
    }

    /**
     * Encodes bitmap smaller, writes that encoding to disk under file's name and returns the
     * bitmap that was encoded last; 81920 bytes (80 KB) is the target size.
     */
    public final Bitmap compressBitmap(Context context, int quality, String file, Bitmap bitmap) {
        ByteArrayOutputStream baos;
        Bitmap compressedImage = bitmap;
        try {
            baos = new ByteArrayOutputStream();

            // PNG is lossless and ignores quality, so size drops only by decoding a subsampled
            // RGB_565 copy of the encoded data and encoding it once more; with the limit 65536,
            // 1024x768 is sampled by 4 to 256x192.
            if (bitmap.hasAlpha()) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 31), TextDecoder.decode(new byte[]{}, 102));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                compressedImage.compress(format, quality, baos);
                if (baos.toByteArray().length > 81920) {
                    AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 201),
                            TextDecoder.decode(new byte[]{}, 160) + formatByteSize((long) baos.toByteArray().length));
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
                    newOpts.inSampleSize = computeSampleSize(newOpts, -1, 65536);
                    newOpts.inJustDecodeBounds = false;
                    newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    compressedImage = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
                    baos.reset();
                    compressedImage.compress(format, quality, baos);
                }
            } else {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 201));
                // Starting at 90, the passes run 90, 85 and so on down to 10 at the lowest; if 90
                // gives 150 KB and 75 gives 78 KB, the loop stops after the pass at 75.
                int options = quality;
                // a quality of 90 always gets a first pass; then the quality drops until the data fits
                for (; baos.toByteArray().length > 81920 && options > 5 || options == 90; options -= 5) {
                    baos.reset();
                    compressedImage.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
            }
            // The file holds the last encoding; in the JPEG branch the returned bitmap is still
            // the input, and only its encoding got smaller.
            writeToDisk(context, file, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedImage;
    }

    /**
     * Names the file with DigestUtils.digestString of url inside the directory that Context.getDir
     * opens in mode 0. The URL is mapped in memoryCache only after the write and close succeed; on
     * IOException any old mapping stays and the error is only logged.
     */
    public final void writeToDisk(Context context, String url, byte[] data) {
        File root = context.getDir(TextDecoder.decode(new byte[]{}, 131), 0);
        // This must run before the write: memoryCache is still empty until the put below, so
        // running it afterwards would delete the new file on the first write.
        prepareDirectory(root);
        try {
            File file = new File(root.getAbsolutePath(), DigestUtils.digestString(url));
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 218),
                    StringDecoder.decode(new byte[]{}, 174) + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 227),
                    StringDecoder.decode(new byte[]{}, 186) + formatByteSize(file.length()));
            fos.flush();
            fos.close();
            this.memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 125),
                    TextDecoder.decode(new byte[]{}, 175) + e.getMessage());
        }
    }

    /**
     * Takes one of three paths: a decodable cached file is served through loadFromMemory; a URL
     * already pending only joins its callback set, so one download serves every caller; any other
     * URL is registered in pendingCallbacks before its request is built, so loads that arrive
     * meanwhile join it. pendingCallbacks and memoryCache stay keyed by the original url even when
     * finalUrl differs.
     */
    public void load(final Context context, final String url, final LoadCallback callback) {
        String finalUrl = url;
        if (isCached(url)) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 201), TextDecoder.decode(new byte[]{}, 193) + url);
            loadFromMemory(url, callback);
            return;
        }

        if (this.pendingCallbacks.containsKey(url)) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 47), TextDecoder.decode(new byte[]{}, 253) + url);
            Set<LoadCallback> callbacks = this.pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new HashSet<>();
            }
            callbacks.add(callback);
            return;
        }
        Set<LoadCallback> callbacks = new HashSet<>();
        callbacks.add(callback);
        this.pendingCallbacks.put(url, callbacks);
        try {
            // Splits after the last occurrence of a decoded separator; when there is none,
            // lastIndexOf gives -1, splitIndex becomes 0 and the URL is requested unchanged. Only
            // the tail is encoded, using the encoding name that TextDecoder yields.
            int splitIndex = url.lastIndexOf(TextDecoder.decode(new byte[]{}, 101)) + 1;
            if (splitIndex > 0) {
                String tail = url.substring(splitIndex);
                if (needsEncoding(tail)) {
                    tail = URLEncoder.encode(tail, TextDecoder.decode(new byte[]{}, 253));
                }
                finalUrl = url.substring(0, splitIndex) + tail;
            }
            Request.Builder builder = new Request.Builder();
            builder.get();
            builder.url(finalUrl);
            Request request = builder.build();
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 87), TextDecoder.decode(new byte[]{}, 137) + url);
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 5), TextDecoder.decode(new byte[]{}, 219) + finalUrl);
            // enqueue runs this callback on an OkHttp worker thread, so the decoding, the disk
            // writes and the blocking Glide wait below all happen off the main thread.
            this.httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(url, StringDecoder.decode(new byte[]{}, 147) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        byte[] bytes = response.body().bytes();
                        BitmapFactory.Options newOpts = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels, so that computeSampleSize has dimensions to work with.
                        newOpts.inJustDecodeBounds = true;
                        ByteArrayInputStream isBm = new ByteArrayInputStream(bytes);
                        BitmapFactory.decodeStream(isBm, null, newOpts);
                        isBm.close();
                        // not negative once the (sampled) data reaches 80 KB
                        int overLimit = bytes.length / 81920 - 1;
                        // Here the pixel limit is 262144; a 4000x3000 image gives ceil(sqrt(45.8))
                        // = 7, which rounds to 8.
                        int sampleSize = computeSampleSize(newOpts, -1, 262144);
                        newOpts.inSampleSize = sampleSize;
                        if (sampleSize > 1) {
                            // The byte count is divided by the square of the factor as an estimate
                            // of the sampled size; 1000000 bytes at factor 2 gives 250000 / 81920
                            // - 1 = 2.
                            overLimit = bytes.length / (sampleSize * sampleSize) / 81920 - 1;
                        }
                        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 42),
                                StringDecoder.decode(new byte[]{}, 226) + formatSize(bytes.length));
                        if (overLimit > 1) {
                            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 44),
                                    StringDecoder.decode(new byte[]{}, 133) + newOpts.inSampleSize);
                        }
                        newOpts.inJustDecodeBounds = false;
                        // Large or sampled images are decoded at the sample size and re-encoded by
                        // compressBitmap at quality 90, while the callbacks get copies of the
                        // decoded bm rather than of the file's content.
                        if (sampleSize >= 2 || overLimit >= 0) {
                            ByteArrayInputStream isBm2 = new ByteArrayInputStream(bytes);
                            Bitmap bm = BitmapFactory.decodeStream(isBm2, null, newOpts);
                            isBm2.close();
                            if (bm != null) {
                                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 132));
                                compressBitmap(context, 90, url, bm);
                                if (bm != null) {
                                    notifySuccess(url, bm);
                                    return;
                                }
                            }
                        } else {
                            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 157));
                            // Small images are stored exactly as downloaded and then decoded from
                            // the bytes at full size; if that fails, Glide fetches the URL again,
                            // and future.get blocks this worker thread until Glide finishes or
                            // throws.
                            writeToDisk(context, url, bytes);
                            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 91),
                                    TextDecoder.decode(new byte[]{}, 206) + memoryCache.get(url));
                            File localBitmap = new File(memoryCache.get(url));
                            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 37),
                                    localBitmap.exists() + TextDecoder.decode(new byte[]{}, 134)
                                    + memoryCache.get(url) + TextDecoder.decode(new byte[]{}, 65)
                                    + localBitmap.getTotalSpace());
                            if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 13), TextDecoder.decode(new byte[]{}, 6));
                                decodeBytes(bytes);
                            }
                            ByteArrayInputStream isBm3 = new ByteArrayInputStream(bytes);
                            Bitmap bm2 = BitmapFactory.decodeStream(isBm3);
                            isBm3.close();
                            if (bm2 != null) {
                                notifySuccess(url, bm2);
                                return;
                            }
                            Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                            Bitmap bitmap = null;
                            try {
                                bitmap = future.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (bitmap != null) {
                                notifySuccess(url, bitmap);
                                return;
                            }
                        }
                        // Reached when no decode produced a bitmap.
                        notifyFailure(url, TextDecoder.decode(new byte[]{}, 15));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any throwable while handling the response still fails the pending
                        // callbacks, so they are not left waiting.
                        notifyFailure(url, StringDecoder.decode(new byte[]{}, 10) + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            // Errors raised while building the request, such as a URL that Request.Builder
            // rejects, fail every callback registered above.
            notifyFailure(url, TextDecoder.decode(new byte[]{}, 243) + e.getMessage());
        }
    }
}
