/*
 * Downloads a url to a file on a fixed pool of four worker threads and reports the result through
 * the inherited listener callbacks. startDownload admits a url only when it is not already in the
 * shared downloading set, the Wi-Fi condition holds and a save path is given; the url is then
 * added to the set and a DownloadTask is queued. The task fetches the url with redirects and
 * streams the body into the file. After a copy attempt or an unsuccessful response it calls
 * notifySuccess or notifyFailed with code -1 and removes the url from the set so it can be
 * requested again.
 */
package app.cache.store;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.interstitial.Logger;
import app.ads.interstitial.TimeUtils;
import app.io.IoUtils;
import app.net.url.NetUtils;
import app.network.http2.HttpConnection;
import app.network.http2.HttpResponse;

import lib.codec.text.strings.decode.AltStringDecoder;
import lib.codec.text.strings.decode.StringDecoder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloader extends DownloaderBase {
    /**
     * Passed as the second argument of executeWithRedirects on every request.
     */
    public static final int MAX_RETRY_COUNT = TimeUtils.MILLIS_PER_MINUTE * 3;
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    public Context context;
    /**
     * Holds urls that are queued or in progress; it is synchronized because worker threads remove
     * entries while startDownload adds them.
     */
    public Set<String> downloading;

    public ResourceDownloader(Context context) {
        downloading = Collections.synchronizedSet(new HashSet<String>());
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the live set itself, so changes made through it affect which urls startDownload
     * rejects.
     */
    public static Set getDownloading(ResourceDownloader downloader) {
        return downloader.downloading;
    }

    /**
     * Synchronized so the contains check and the add happen as one step, and two calls for the
     * same url cannot both queue a task. A rejected call, such as onlyWifi true while on mobile
     * data, is dropped without notifying the listener.
     */
    @Override
    public synchronized void startDownload(String url, String savePath, boolean updateMd5, boolean onlyWifi) {
        if (!downloading.contains(url) && (!onlyWifi || NetUtils.isWifiConnected(context)) && !TextUtils.isEmpty(savePath)) {
            downloading.add(url);
            executor.execute(new DownloadTask(url, savePath, updateMd5));
        }

    }

    public class DownloadTask implements Runnable {
        public boolean saveMd5;
        public String savePath, url;

        public DownloadTask(String url, String savePath, boolean saveMd5) {
            this.url = url;
            this.savePath = savePath;
            this.saveMd5 = saveMd5;
        }

        @Override
        public void run() {
            try
            {
                HttpResponse httpResponse = new HttpConnection().executeWithRedirects(HttpRequest.create(url), MAX_RETRY_COUNT);
                if (httpResponse != null && httpResponse.isSuccessful()) {
                    InputStream inputStream = httpResponse.getBody();
                    if (inputStream != null) {
                        FileOutputStream outputStream = null;
                        try {
                            // From API level 26, Files.copy streams the body and replaces any
                            // existing file. Older devices use a manual loop, where
                            // FileOutputStream truncates the file first.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Files.copy(inputStream, Paths.get(savePath), StandardCopyOption.REPLACE_EXISTING);
                            } else {
                                byte[] buffer = new byte[8192];
                                outputStream = new FileOutputStream(savePath);
                                while (true) {
                                    // Reads at most 1024 bytes per pass; -1 marks the end of the
                                    // body.
                                    int read = inputStream.read(buffer, 0, 1024);
                                    if (read == -1) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                            }
                        } catch (Exception e) {
                            Logger.verbose(StringDecoder.decode(new byte[]{}, 109),
                                    StringDecoder.decode(new byte[]{}, 8) + e.getMessage()
                                            + StringDecoder.decode(new byte[]{}, 19) + url);
                            // The listener hears of the failure before the finally block closes
                            // the streams and frees the url.
                            notifyFailed(url, -1);
                            return;
                        } finally {
                            // Release both streams and allow the url to be downloaded again
                            IoUtils.closeQuietly(outputStream);
                            IoUtils.closeQuietly(inputStream);
                            if (downloading != null && !downloading.isEmpty()) {
                                downloading.remove(url);
                            }
                        }
                    }

                    // Reached after a completed copy; saveMd5 is handed on unchanged for the
                    // listener to act on.
                    notifySuccess(url, saveMd5);
                } else {
                    // The three logs differ only by what the response carries: nothing, a status
                    // code with a message, or a status code alone. All three then report code -1.
                    if (httpResponse == null) {
                        Logger.verbose(StringDecoder.decode(new byte[]{}, 83), AltStringDecoder.decode(new byte[]{}, 96));
                    } else if (!TextUtils.isEmpty(httpResponse.getMessage())) {
                        String message = StringDecoder.decode(new byte[]{}, 252) + httpResponse.getStatusCode()
                                + StringDecoder.decode(new byte[]{}, 32) + httpResponse.getMessage()
                                + AltStringDecoder.decode(new byte[]{}, 65) + url;
                        Logger.verbose(AltStringDecoder.decode(new byte[]{}, 47), message);
                    } else {
                        String message = StringDecoder.decode(new byte[]{}, 114) + httpResponse.getStatusCode()
                                + StringDecoder.decode(new byte[]{}, 136) + url;
                        Logger.verbose(AltStringDecoder.decode(new byte[]{}, 207), message);
                    }

                    downloading.remove(url);
                    notifyFailed(url, -1);
                }
            } catch (Throwable throwable)
            {
                // Any throwable from the request or a callback leaves the task unwrapped on the
                // executor thread; this path sends no failure callback.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable, checked or not, without wrapping it
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast to T lets the compiler accept a checked exception here without a
            // throws clause on run.
            throw (T) thrown;
        }
    }
}
