/*
 * Keeps a per-day local log of tag and content records in app storage and hands them back to a
 * RecordCallback. Each write appends one encrypted, encoded JSON line to the file named for
 * today's date. Reads parse today's file back and keep at most the newest 100 records. The
 * volatile flags hasRecords and callbackPending gate dispatchPendingRecords, so one dispatch runs
 * at a time and only while records may exist. Separate files in the app's files directory serve as
 * flags: isFirstRun tests for one of them, and setMarker keeps one of two others.
 */
package com.xiaomi.onetrack.retry;

import obfuscation.strings.runtime.decode.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder;

import com.xiaomi.onetrack.api.RecordCallback;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalLogStore {

    public static final long STATE_NONE = 0;
    
    public static final long STATE_PENDING = 1;

    public static final long STATE_DONE = 2;

    /**
     * Pattern passed to String.format with the formatted date. Every method rebuilds today's name
     * this way, so writes, reads and the keep-today rule in deleteLogFiles all agree on one file.
     */
    private static String FILE_NAME_FORMAT = ByteStringDecoder.decode(new byte[]{}, 112);

    /**
     * SimpleDateFormat is not thread-safe. Every use here sits inside a synchronized static
     * method, so access is serialised on the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 118));

    private static boolean enabled = false;

    /**
     * Starts true, so the first dispatch is not blocked before any file check. It is set true
     * after a write or a non-empty read, and false when the directory is missing or left empty.
     */
    private static volatile boolean hasRecords = true;

    /**
     * True from the moment a dispatch is submitted until the dispatcher finishes, which blocks
     * further dispatches in the meantime.
     */
    private static volatile boolean callbackPending = false;

    private static final String TAG_PREFIX = StringDecoder.decode(new byte[]{}, 151);

    private static final String ERROR_TAG = ByteStringDecoder.decode(new byte[]{}, 196);

    public static final String KEY_CONTENT = StringDecoder.decode(new byte[]{}, 54);

    public static final String LOG_TAG = ByteStringDecoder.decode(new byte[]{}, 235);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void saveRecord(String tag, String content) {
        writeRecord(tag, content);
    }

    /**
     * Creates the directory and file when they are absent, then appends. If this fails, the error
     * is logged and the record is lost.
     */
    private static synchronized void writeRecord(String tag, String content) {
        Exception exception;
        String dateString = dateFormat.format(new Date());
        String logFileName = String.format(FILE_NAME_FORMAT, dateString);
        File logFile = new File(getLogDirectory(), logFileName);

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            try {
                if (!logFile.exists()) {
                    if (logFile.getParentFile().exists()) {
                        logFile.createNewFile();
                    } else {
                        new File(logFile.getParentFile().getAbsolutePath()).mkdirs();
                        logFile.createNewFile();
                    }
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, 147), tag);
                jsonObject.put(KEY_CONTENT, content);
                // Each line holds one encrypted and encoded JSON record
                byte[] data = EventStore.encrypt(jsonObject.toString());
                // Append mode keeps the lines written earlier on the same day.
                fw = new FileWriter(logFile, true);
                bw = new BufferedWriter(fw);
                bw.write(Codec.encode(data));
                bw.newLine();
                // Reached only when the write did not throw.
                hasRecords = true;
            } catch (Exception ex) {
                exception = ex;
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 49),
                        StringDecoder.decode(new byte[]{}, 127) + exception.toString());
                exception.printStackTrace();
            }
        } finally {
            IoUtils.closeQuietly(bw);
            IoUtils.closeQuietly(fw);
        }
    }

    public static boolean setCallbackPending(boolean pending) {
        callbackPending = pending;
        // Returns its argument, so callers can use it inline.
        return pending;
    }


    private static String getLogDirectory() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 121);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isFirstRun() {
        File flag = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 224));
        return !flag.exists();
    }

    public static boolean isReady() {
        return !callbackPending && hasRecords;
    }

    public static void saveAsync(final String tag,final String content) {
        TaskExecutor.execute(new RecordSaveTask(tag, content));
    }

    /**
     * Dispatches only when three gates pass: no dispatch is in flight and records may exist, the
     * callback is non-null, and the first-run flag file is absent. The pending flag is set under
     * the class lock before the task is submitted, so a concurrent caller sees isReady false.
     */
    public static synchronized void dispatchPendingRecords(final RecordCallback callback) {
        if (!isReady()) {
            return;
        }
        if (callback == null || !isFirstRun()) {
            return;
        }

        setCallbackPending(true);
        TaskExecutor.execute(new PendingEventDispatcher(callback));
    }

    /**
     * Creates one of two flag files and deletes the other: the first when disable is true, the
     * second otherwise. An existing file is left as it is, and an IOException is only logged.
     */
    public static void setMarker(boolean disable) {
        File first = new File(AppContext.getContext().getFilesDir(), ByteStringDecoder.decode(new byte[]{}, 32));
        File second = new File(AppContext.getContext().getFilesDir(), ByteStringDecoder.decode(new byte[]{}, 220));

        try {
            File x, y;
            if (disable) {
                x = first;
                y = second;
                x.createNewFile();
                if (y.exists()) {
                    y.delete();
                }
            } else {
                x = second;
                y = first;
                x.createNewFile();
                if (y.exists()) {
                    y.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 176),
                    StringDecoder.decode(new byte[]{}, 14) + disable + ByteStringDecoder.decode(new byte[]{}, 10), e);
        }
    }

    /**
     * With deleteAll, every regular file in the log directory is deleted. Otherwise only the file
     * named for today, compared ignoring case, is kept. Subdirectories are never deleted, so if
     * any exist, the directory is not empty and hasRecords stays true.
     */
    public synchronized static void deleteLogFiles(boolean deleteAll) {
        try {
            File logDir = new File(getLogDirectory());
            if (!logDir.exists() || !logDir.isDirectory()) {
                hasRecords = false;
                return;
            }

            String dateString = dateFormat.format(new Date());
            String todayLogFileName = String.format(FILE_NAME_FORMAT, dateString);

            File[] logFiles = logDir.listFiles();
            for (int i = 0; i < logFiles.length; i++) {
                if (logFiles[i].isFile() && (deleteAll || !logFiles[i].getName().equalsIgnoreCase(todayLogFileName))) {
                    logFiles[i].delete();
                }
            }
            if (logDir.listFiles().length == 0) {
                hasRecords = false;
            }

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 133),
                    ByteStringDecoder.decode(new byte[]{}, 71) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when today's file does not exist, and otherwise a list that may be empty. Only
     * today's file is read. If a line fails to decode or parse, reading stops there, but the
     * records parsed before it are kept.
     */
    public synchronized static List<JSONObject> readRecords() {
        String dateString = dateFormat.format(new Date());
        String logFileName = String.format(FILE_NAME_FORMAT, dateString);
        File logFile = new File(getLogDirectory(), logFileName);
        Exception exception;
        if (!logFile.exists()) {
            return null;
        }

        BufferedReader br = null;
        FileReader fr = null;
        List<JSONObject> eventLogs = new ArrayList<JSONObject>();
        try {
            try {
                fr = new FileReader(logFile);
                br = new BufferedReader(fr);
                String encodeString;
                while ((encodeString = br.readLine()) != null) {
                    byte[] encryptedBytes = Codec.decode(encodeString);
                    String decryptedString = EventStore.decrypt(encryptedBytes);
                    eventLogs.add(new JSONObject(decryptedString));
                }
            } catch (Exception ex) {
                exception = ex;
                Logger.error(StringDecoder.decode(new byte[]{}, 127),
                        StringDecoder.decode(new byte[]{}, 218) + exception.toString());
                exception.printStackTrace();
            }
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        // Keep only the latest 100 records
        if (eventLogs.size() > 100) {
            // subList returns a view of the backing list. For example, 130 records keep indices 30
            // to 129.
            eventLogs = eventLogs.subList(eventLogs.size() - 100, eventLogs.size());
        }
        // An empty result leaves hasRecords unchanged rather than clearing it.
        if (eventLogs.size() > 0) {
            hasRecords = true;
        }

        return eventLogs;
    }
}
