/*
 * Queues download tasks as WorkManager jobs and routes their progress events back to per-task
 * listeners. submitTask records per-URL flags and gives the task a default name, then enqueueTask
 * builds the target directory, derives an id from a hash of the URL, and enqueues a DownloadWorker
 * under that id. The same id is the work tag, the unique work name, the key of the tasks and
 * listeners maps, and the value matched against TaskEvent.getTaskId. Listeners should be
 * registered after enqueueing, because re-enqueueing an existing id cancels it and drops its
 * listener.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.assets.util.AppLog;
import app.assets.util.FileRegistry;
import app.module.core.support.notification.NotificationHelper;
import app.util.strings.ByteStringDecoder;
import app.util.strings.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {
    /**
     * Process-wide instance created lazily by getInstance.
     */
    public static TaskManager taskManager;
    public Context context;
    /**
     * Tasks keyed by id; entries leave only through removeTask, not through cancelTask.
     */
    public HashMap<Long, TaskInfo> tasks;
    /**
     * Per-URL flags recorded by submitTask and cleared by removeTask.
     */
    public HashMap<String, Boolean> keepOnFailureMap;
    public HashMap<String, Boolean> replaceMap;
    public HashMap<Long, TaskListener> listeners;

    public TaskManager(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        keepOnFailureMap = new HashMap<>();
        replaceMap = new HashMap<>();
        listeners = new HashMap<>();

        // Registering here is what lets onMessageEvent receive TaskEvents posted by the workers.
        EventBus.getDefault().register(this);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static TaskManager getInstance(Context context) {
        if (taskManager == null) {
            taskManager = new TaskManager(context);
        }
        return taskManager;
    }

    public final long enqueueTask(TaskInfo taskInfo) {
        long uid;
        String realUrl = "";

        String taskName = TaskInfo.getName(taskInfo);
        String taskDirectory = TaskInfo.getDirectory(taskInfo);
        String taskUrl = TaskInfo.getUrl(taskInfo);

        // If the URL holds the first decoded marker, the subdirectory name is the text after the
        // last occurrence of the second one; lastIndexOf returning -1 plus one gives index 0, so
        // the whole URL is used. Otherwise realUrl stays empty and the base directory itself is
        // used.
        if (taskUrl.indexOf(StringDecoder.decode(new byte[]{}, 43)) != -1) {
            realUrl = taskUrl.substring(taskUrl.lastIndexOf(StringDecoder.decode(new byte[]{}, 237)) + 1);
        }

        if (realUrl.contains(ByteStringDecoder.decode(new byte[]{}, 232))) {
            // replaceAll treats its first argument as a regular expression, so every match is
            // removed.
            realUrl = realUrl.replaceAll(StringDecoder.decode(new byte[]{}, 195), "");
        }

        String logMessage = ByteStringDecoder.decode(new byte[]{}, 64) + realUrl;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 24), logMessage);

        File myDirectory;
        // An empty task directory falls back to the app's cache root; the directory is created
        // before the work is queued so the worker gets an existing path.
        if (!TextUtils.isEmpty(taskDirectory)) {
            myDirectory = new File(taskDirectory, realUrl);
        } else {
            myDirectory = new File(getCacheRoot(context), realUrl);
        }
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        String taskPath = myDirectory.getPath();

        // Task id: hash of the URL, truncated to int and sign-extended
        uid = (int) (NotificationHelper.getInstance(context).hashBytes(taskUrl.getBytes()) & ~0L);
        // With ExistingWorkPolicy.KEEP a new request is ignored while unfinished work of the same
        // name exists, so an earlier task with the same id is cancelled first.
        if (tasks.containsKey(uid)) {
            cancelTask(uid);
        }
        tasks.put(uid, taskInfo);

        Data inputData = new Data.Builder()
                .putString(ByteStringDecoder.decode(new byte[]{}, 205), taskUrl)
                .putString(ByteStringDecoder.decode(new byte[]{}, 77), taskPath)
                .putLong(StringDecoder.decode(new byte[]{}, 56), uid)
                .putBoolean(ByteStringDecoder.decode(new byte[]{}, 159), TaskInfo.isReplace(taskInfo))
                .putInt(ByteStringDecoder.decode(new byte[]{}, 2), TaskInfo.getPriority(taskInfo))
                .putInt(ByteStringDecoder.decode(new byte[]{}, 10), TaskInfo.getRetryLimit(taskInfo))
                .putBoolean(ByteStringDecoder.decode(new byte[]{}, 87), TaskInfo.isKeepOnFailure(taskInfo))
                .putString(ByteStringDecoder.decode(new byte[]{}, 102), taskName)
                .putString(StringDecoder.decode(new byte[]{}, 175), TaskInfo.getExtraData(taskInfo))
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(uid))
                .setInputData(inputData)
                .build();

        WorkManager.getInstance(context)
                .enqueueUniqueWork(String.valueOf(uid), ExistingWorkPolicy.KEEP, workRequest);
        FileRegistry.register(StringDecoder.decode(new byte[]{}, 123), ByteStringDecoder.decode(new byte[]{}, 35), String.valueOf(uid));
        return uid;
    }

    /**
     * One listener per id; a second registration for the same id replaces the first.
     */
    public void registerListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    /**
     * getExternalCacheDir can return null, for example when external storage is unavailable, in
     * which case the internal cache directory is used before the decoded suffix is appended.
     */
    public final String getCacheRoot(Context context) {
        File cacheRoot = context.getExternalCacheDir();
        StringBuilder builder = new StringBuilder();
        builder.append(cacheRoot == null ? context.getCacheDir().getPath() : cacheRoot.getPath())
                .append(StringDecoder.decode(new byte[]{}, 57));
        return builder.toString();
    }

    /**
     * Cancels the queued or running work and forgets its listener, but leaves the tasks entry and
     * the per-URL flags in place.
     */
    public final void cancelTask(long uniqueId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(uniqueId));
        if (listeners != null && listeners.containsKey(uniqueId)) {
            listeners.remove(uniqueId);
        }
    }

    /**
     * A null task returns 0 without enqueueing anything. A task with no name is named after the
     * current time in milliseconds, such as "1700000000000".
     */
    public long submitTask(TaskInfo taskInfo) {
        long uid = 0;

        if (taskInfo != null) {
            String taskUrl = TaskInfo.getUrl(taskInfo);
            keepOnFailureMap.put(taskUrl, TaskInfo.isKeepOnFailure(taskInfo));
            replaceMap.put(taskUrl, TaskInfo.isReplace(taskInfo));
            if (TextUtils.isEmpty(TaskInfo.getName(taskInfo))) {
                taskInfo.setName(String.valueOf(System.currentTimeMillis()));
            }
            uid = enqueueTask(taskInfo);
        }

        return uid;
    }

    public void removeTask(String taskUrl) {
        try {
            long uid = 0;
            if (tasks != null) {
                // Linear scan for the first stored task whose URL equals taskUrl; if none matches,
                // uid stays 0 and the calls below act on id 0.
                Iterator<Long> iterator = tasks.keySet().iterator();
                while (iterator.hasNext()) {
                    long key = iterator.next();
                    String url = TaskInfo.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(url)) {
                        if (taskUrl.equals(url)) {
                            uid = key;
                            break;
                        }
                    }
                }
            }

            // The notification keyed by the URL is cancelled only when the task was submitted with
            // replace set to true.
            if (replaceMap != null && replaceMap.containsKey(taskUrl) && replaceMap.get(taskUrl)) {
                NotificationHelper.getInstance(context).cancelByKey(taskUrl);
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(uid));
            if (listeners != null && listeners.containsKey(uid)) {
                listeners.remove(uid);
            }
            if (tasks != null && tasks.containsKey(uid)) {
                tasks.remove(uid);
            }
            if (keepOnFailureMap != null && keepOnFailureMap.containsKey(taskUrl)) {
                keepOnFailureMap.remove(taskUrl);
            }
            if (replaceMap != null && replaceMap.containsKey(taskUrl)) {
                replaceMap.remove(taskUrl);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * EventBus delivers on the main thread, so listeners may touch UI; events whose id has no
     * listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent taskEvent) {
        if (taskEvent != null) {
            TaskListener listener = listeners.get(taskEvent.getTaskId());
            if (listener != null) {
                listener.onEvent(taskEvent);
            }
        }
    }

    public interface TaskListener {
        void onEvent(TaskEvent taskEvent);
    }

    /**
     * Builder-style request: setters return this for chaining. Defaults are priority 1, retry
     * limit 1, and empty directory and extra data. Name stays null until set or filled in by
     * submitTask.
     */
    public static class TaskInfo {
        public String url;
        public String name;
        public String directory;
        public boolean keepOnFailure;
        public boolean replace;
        public int priority;
        public int retryLimit;
        public String extraData;

        public TaskInfo(String url) {
            directory = "";
            priority = 1;
            retryLimit = 1;
            extraData = "";
            this.url = url;
        }

        /**
         * The static getters take the instance as an argument and throw NullPointerException if it
         * is null.
         */
        public static String getUrl(TaskInfo taskInfo) {
            return taskInfo.url;
        }

        public static String getName(TaskInfo taskInfo) {
            return taskInfo.name;
        }

        public static int getRetryLimit(TaskInfo taskInfo) {
            return taskInfo.retryLimit;
        }

        public static boolean isKeepOnFailure(TaskInfo taskInfo) {
            return taskInfo.keepOnFailure;
        }

        public static boolean isReplace(TaskInfo taskInfo) {
            return taskInfo.replace;
        }

        public static String getExtraData(TaskInfo taskInfo) {
            return taskInfo.extraData;
        }

        public static int getPriority(TaskInfo taskInfo) {
            return taskInfo.priority;
        }

        public static String getDirectory(TaskInfo taskInfo) {
            return taskInfo.directory;
        }

        public TaskInfo setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setReplace(boolean replace) {
            this.replace = replace;
            return this;
        }

        public TaskInfo setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public TaskInfo setKeepOnFailure(boolean keepOnFailure) {
            this.keepOnFailure = keepOnFailure;
            return this;
        }

        public TaskInfo setName(String name) {
            this.name = name;
            return this;
        }
    }
}
