/*
 * Runs on TaskExecutor for a URL that memoryCache already maps to a file. It decodes that file and
 * posts the result to the callback on the main thread, through DeliverBitmapTask on success or
 * through postFailure otherwise. The key and the callback come from BitmapCache.loadFromMemory.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.sdk.assets.common.task.Task;
import app.assets.util.AppLog;
import app.assets.util.HandlerUtils;
import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.TextDecoder;

import java.io.File;

public class LoadTask extends Task {
    public final BitmapCache cache;
    public final String key;
    public final BitmapCache.LoadCallback callback;

    public LoadTask(BitmapCache bitmapCache, String key, BitmapCache.LoadCallback callback) {
        super();
        this.cache = bitmapCache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The path is read from memoryCache again at each use, so the mapping must stay in place
        // while this runs; if the file is gone, the task fails without decoding.
        if (new File(cache.memoryCache.get(key)).exists()) {
            String tag2 = StringDecoder.decode(new byte[]{}, 90);
            try {
                AppLog.debugMessage(tag2, StringDecoder.decode(new byte[]{}, 202) + cache.memoryCache.get(key));
                // Decodes at full size, unlike the sampled decode in BitmapCache.load.
                Bitmap bitmap = BitmapFactory.decodeFile(cache.memoryCache.get(key));
                String tag3 = TextDecoder.decode(new byte[]{}, 197);
                StringBuilder stringBuilder = new StringBuilder(String.valueOf(TextDecoder.decode(new byte[]{}, 153)));
                stringBuilder.append(bitmap == null);
                AppLog.debugMessage(tag3, stringBuilder.toString());
                AppLog.debugMessage(
                        StringDecoder.decode(new byte[]{}, 181),
                        TextDecoder.decode(new byte[]{}, 152)
                                +
                                bitmap.getByteCount() +
                                StringDecoder.decode(new byte[]{}, 122) +
                                BitmapCache.formatSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    HandlerUtils.getMainHandler().post(new DeliverBitmapTask(this, bitmap));
                }
            } catch (Throwable th) {
                // Any throwable raised during decoding or logging becomes a failure posted to the
                // main thread.
                postFailure(TextDecoder.decode(new byte[]{}, 62));
                th.printStackTrace();
            }
        } else {
            postFailure(TextDecoder.decode(new byte[]{}, 195));
        }
    }

    /**
     * Posts to the main handler, so failures reach the callback on the same thread as successes.
     */
    private void postFailure(final String error) {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(key, error);
            }
        });
    }
}
