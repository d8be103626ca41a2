/*
 * Runs a resumable HTTP file download as a WorkManager ListenableWorker and reports on it through
 * EventBus, optional notifications and an optional file opener. startWork reads the job parameters
 * from the input Data and hands them to downloadFile together with a callback. That callback
 * settles the worker's future: success once the body has been fully written, and an exception on a
 * failure. downloadFile measures how much of the target file already exists and sends a request
 * carrying that byte count in a header. It then streams the reply body into a RandomAccessFile at
 * the matching offset. The fields call, outputFile, bytesDownloaded and lastProgress are shared
 * between downloadFile, its asynchronous response handler and onStopped, mostly through the static
 * accessors at the end.
 */
package app.download.task;

import http.HttpRequest;
import http.MainThread;
import http.ResponseDecoder;
import http.ConfigManager;
import http.NetClient;
import http.HttpCallback;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.assets.util.AppLog;
import app.assets.util.FileOpener;
import app.assets.util.FileRegistry;
import app.module.core.support.notification.NotificationHelper;

import app.core.common.util.strings.ByteStringDecoder;
import app.core.common.util.strings.StringDecoder;

import support.concurrent.futures.FutureAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance handles one download, and its fields start at zero or null. Because lastProgress
 * starts at 0, a 0% step is never posted from the read loop.
 */
public class DownloadWorker extends ListenableWorker {

    public NetClient client;
    /**
     * The enqueued call, kept so onStopped can cancel it. It is null until downloadFile enqueues
     * the request.
     */
    public ResponseDecoder call;
    /**
     * Opened before the request when the file already exists, or later in the response handler. It
     * is closed in that handler's finally block.
     */
    public RandomAccessFile outputFile;
    /**
     * Length of the partial file found on disk before the request, or 0 when there is none. It is
     * used both in the request header and as the write offset for a 206 reply.
     */
    public long bytesDownloaded;
    /**
     * Highest whole percentage reported so far; progress is posted only when it rises above this.
     */
    public int lastProgress;

    public DownloadWorker(
        Context context,
        WorkerParameters workerParams
    ) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // FutureAdapter supplies the completer, and the returned future is settled by the callback
        // built below.
        return FutureAdapter.getFuture(completer -> {
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onFailure(ResponseDecoder mainThread, IOException c) {
                    // Any reported failure completes the worker's future exceptionally.
                    completer.setException(c);
                }

                @Override
                public void onResponse(ResponseDecoder mainThread, MainThread response) {
                    // Reached only after the whole body has been written, so success means the
                    // file is complete.
                    completer.set(Result.success());
                }
            };

            // Missing keys fall back to defaults: no notification, open the file when done, id and
            // total of 1, and taskId -1.
            Data inputData = getInputData();

            String url = inputData.getString(ByteStringDecoder.decode(new byte[]{}, 139));
            String path = inputData.getString(StringDecoder.decode(new byte[]{}, 181));
            String filename = inputData.getString(ByteStringDecoder.decode(new byte[]{}, 88));
            String topic = inputData.getString(ByteStringDecoder.decode(new byte[]{}, 121));
            boolean hasNotification = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 127), false);
            boolean autoOpenFile = inputData.getBoolean(ByteStringDecoder.decode(new byte[]{}, 35), true);
            int id = inputData.getInt(ByteStringDecoder.decode(new byte[]{}, 189), 1);
            int total = inputData.getInt(ByteStringDecoder.decode(new byte[]{}, 168), 1);
            long taskId = inputData.getLong(StringDecoder.decode(new byte[]{}, 247), -1L);

            downloadFile(
                url,
                path,
                taskId,
                filename,
                topic,
                hasNotification,
                autoOpenFile,
                id,
                total,
                callback
            );

            return callback;
        });
    }

    public void downloadFile(
        String url,
        String path,
        long taskId,
        String filename,
        String topic,
        boolean hasNotification,
        boolean autoOpenFile,
        int id,
        int total,
        HttpCallback callback
    ) {
        // The target is the given path plus a decoded suffix. Whatever already sits there is
        // treated as a partial download.
        final File file = new File(path + ByteStringDecoder.decode(new byte[]{}, 82));

        String fileLog = StringDecoder.decode(new byte[]{}, 129) + file.getPath();
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 168), fileLog);

        // A missing file or a directory at that path means the download starts from byte 0.
        if (file.exists() && !file.isDirectory()) {
            try {
                // Any error while opening or measuring the file goes straight to the callback,
                // which fails the worker's future.
                outputFile = new RandomAccessFile(file, ByteStringDecoder.decode(new byte[]{}, 218));
                bytesDownloaded = outputFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            bytesDownloaded = 0;
        }

        String bytesDownloadedLog = StringDecoder.decode(new byte[]{}, 54) + bytesDownloaded;
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 237), bytesDownloadedLog);

        client = new NetClient();

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(url);

        // The header value wraps the number of bytes already on disk, for example 500 for a
        // 500-byte partial file. A server can then reply with only the bytes after that offset.
        String rangeHeader = StringDecoder.decode(new byte[]{}, 182) + bytesDownloaded
            + StringDecoder.decode(new byte[]{}, 66);
        requestBuilder.header(StringDecoder.decode(new byte[]{}, 168), rangeHeader);

        HttpRequest request = requestBuilder.build();
        call = client.newCall(request);

        // The reply is handled asynchronously, after downloadFile has returned.
        call.enqueue(new HttpCallback() {
            @Override
            public void onFailure(ResponseDecoder mainThread, IOException e) {
                // Network errors and non-success replies both post an event with status 3 and the
                // error message, then fail the worker.
                postProgressEvent(new TaskEvent(taskId, 3, (int)taskId, e.getMessage()));
                callback.onFailure(mainThread, e);
            }

            @Override
            public void onResponse(ResponseDecoder mainThread, MainThread response) {
                int responseCode = response.code();
                String responseCodeLog = StringDecoder.decode(new byte[]{}, 187) + responseCode;
                AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 217), responseCodeLog);

                // Only 206 (partial content) and 200 (full content) are written to disk. Any other
                // code takes the failure branch below.
                if (responseCode == 206 || responseCode == 200) {
                    int currentProgress;
                    InputStream reader = null;
                    long totalBytes = 0L;
                    int bytesRead;
                    long position = 0;

                    // The body is copied in chunks of at most 2048 bytes.
                    byte[] buffer = new byte[2048];

                    try {
                        // For a 206 reply this is the length of the remaining part, not of the
                        // whole file, so totalBytes is added to it below.
                        long contentLength = response.body().contentLength();
                        String contentLengthLog = StringDecoder.decode(new byte[]{}, 128) + contentLength;
                        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 220), contentLengthLog);

                        // Shows the start notification when hasNotification is set.
                        recordDownloadOf(
                            DownloadWorker.this,
                            hasNotification,
                            filename,
                            topic,
                            id,
                            total,
                            url
                        );

                        postProgressEvent(new TaskEvent(
                            taskId,
                            0,
                            0,
                            (int)((float)contentLength * 1.0f / (float)contentLength * 100.0f)
                        ));

                        reader = response.body().byteStream();

                        // Opened here when no partial file was opened before the request, as on a
                        // fresh download.
                        if (DownloadWorker.getOutputFile(DownloadWorker.this) == null) {
                            setOutputFile(DownloadWorker.this, new RandomAccessFile(file, ByteStringDecoder.decode(new byte[]{}, 84)));
                        }

                        // Continue writing after the bytes already on disk; a full (200) response starts again at the beginning
                        totalBytes = responseCode == 206 ? getBytesDownloaded(DownloadWorker.this) : 0L;
                        // Progress is measured against the full size. With 500 bytes on disk and a
                        // 1500-byte 206 body, totalSize is 2000.
                        long totalSize = contentLength + totalBytes;

                        // On a 200 reply the seek goes to 0, so the new body overwrites the file
                        // from its start instead of being appended.
                        getOutputFile(DownloadWorker.this).seek(totalBytes);

                        while (true) {
                            if ((bytesRead = reader.read(buffer)) != -1) {
                                totalBytes += bytesRead;

                                getOutputFile(DownloadWorker.this).write(buffer, 0, bytesRead);

                                // Continuing the example: after the first 1024 bytes, totalBytes
                                // is 1524 and progress is 1524 / 2000 * 100 = 76.
                                currentProgress = (int)((float)totalBytes * 1.0f / (float)totalSize * 100.0f);

                                // Nothing is reported until the integer percent rises, so
                                // notifications and EventBus get one update per rise rather than
                                // one per chunk.
                                if (currentProgress <= getLastProgress(DownloadWorker.this)) continue;

                                setLastProgress(DownloadWorker.this, currentProgress);

                                // Because writing began at offset totalBytes, the pointer here
                                // equals the total number of bytes now on disk.
                                position = getOutputFile(DownloadWorker.this).getFilePointer();

                                String progressLog = StringDecoder.decode(new byte[]{}, 228) + (currentProgress);
                                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 138), progressLog);

                                String pointerLog = ByteStringDecoder.decode(new byte[]{}, 64) + position;
                                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 161), pointerLog);

                                updateProgressRecordOf(
                                    DownloadWorker.this,
                                    currentProgress,
                                    url,
                                    hasNotification
                                );

                                postProgressEvent(new TaskEvent(
                                    taskId,
                                    1,
                                    currentProgress,
                                    position
                                ));

                                continue;
                            }

                            // At end of stream it finishes notifications, registers the path and
                            // optionally opens the file. It then posts the completion event and
                            // settles the future with success.
                            completeDownloadOf(
                                DownloadWorker.this,
                                file.getPath(),
                                url,
                                hasNotification,
                                autoOpenFile
                            );

                            postProgressEvent(new TaskEvent(
                                taskId,
                                2,
                                file.getPath()
                            ));

                            callback.onResponse(mainThread, response);

                            break;
                        }
                    } catch (IOException ex) {
                        // A read or write error mid-stream leaves the bytes already written on
                        // disk, so a later run with the same path starts from them.
                        postProgressEvent(new TaskEvent(taskId, 3, (int)taskId, ex.getMessage()));
                        callback.onFailure(mainThread, ex);
                    } finally {
                        // Both streams are closed on every exit from the 2xx branch, and errors
                        // while closing are ignored.
                        try {
                            if (reader != null) {
                                reader.close();
                            }

                            if (DownloadWorker.getOutputFile(DownloadWorker.this) != null) {
                                DownloadWorker.getOutputFile(DownloadWorker.this).close();
                            }
                        } catch (IOException e) {
                            // do nothing
                        }
                    }
                } else {
                    // The body, if present, is only logged; the failure carries the HTTP reason
                    // message.
                    ConfigManager config = response.body();

                    if (config != null) {
                        String touchLog = StringDecoder.decode(new byte[]{}, 35) + (config.toString());

                        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 209), touchLog);
                    }

                    IOException e = new IOException(response.message());
                    postProgressEvent(new TaskEvent(taskId, 3, (int)taskId, e.getMessage()));
                    callback.onFailure(mainThread, e);
                }
            }
        });
    }

    /**
     * Events go to the default EventBus, so subscribers see every task's events and must use
     * taskId to tell them apart.
     */
    public void postProgressEvent(TaskEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Only shows the start notification; with hasNotification false it does nothing.
     */
    public final void saveRecord(boolean hasNotification, String filename, String topic, int id, int total, String url) {
        if (hasNotification) {
            NotificationHelper.getInstance(getApplicationContext()).show(filename, topic, url, id, total);
        }
    }

    public final void updateProgressRecord(int progress, String url, boolean hasNotification) {
        if (hasNotification) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * Called when WorkManager stops the work. Cancelling the pending call is its only cleanup, and
     * that step is skipped when no request has been enqueued yet.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();

        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 79));

        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The path is registered under a fixed decoded key whether or not notifications or auto-open
     * are enabled.
     */
    public final void completeDownload(String path, String url, boolean hasNotification, boolean autoOpenFile) {
        File file = new File(path);

        if (hasNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showComplete(file, url);
        }

        FileRegistry.register(ByteStringDecoder.decode(new byte[]{}, 133), url, path);

        if (autoOpenFile) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * These static accessors are used from the anonymous response handler, and the setters return
     * the value just stored.
     */
    public static RandomAccessFile setOutputFile(DownloadWorker worker, RandomAccessFile outputFile) {
        worker.outputFile = outputFile;
        return worker.outputFile;
    }

    public static int setLastProgress(DownloadWorker worker, int lastProgress) {
        worker.lastProgress = lastProgress;
        return worker.lastProgress;
    }

    public static long getBytesDownloaded(DownloadWorker worker) {
        return worker.bytesDownloaded;
    }

    public static int getLastProgress(DownloadWorker worker) {
        return worker.lastProgress;
    }

    public static RandomAccessFile getOutputFile(DownloadWorker worker) {
        return worker.outputFile;
    }

    /**
     * This and the next two forwarders each delegate to the matching instance method for the
     * response handler.
     */
    public static void recordDownloadOf(
        DownloadWorker worker,
        boolean hasNotification,
        String filename,
        String topic,
        int id,
        int total,
        String url
    ) {
        worker.saveRecord(hasNotification, filename, topic, id, total, url);
    }

    public static void updateProgressRecordOf(DownloadWorker worker, int progress, String url, boolean hasNotification) {
        worker.updateProgressRecord(progress, url, hasNotification);
    }

    public static void completeDownloadOf(DownloadWorker worker, String path, String url, boolean hasNotification, boolean autoOpenFile) {
        worker.completeDownload(path, url, hasNotification, autoOpenFile);
    }
}
