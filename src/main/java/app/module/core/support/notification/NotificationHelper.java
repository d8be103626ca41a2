/*
 * Shows and updates one progress-style notification per URL, using an id derived from a hash of
 * that URL and a NotificationManager held by a lazily created singleton. show builds a standard
 * builder or a RemoteViews-backed one, or reuses the last builder, and posts it. updateProgress
 * and showComplete then change that shared builder and re-post it under the id stored for the
 * given URL. showComplete also records a File per URL, which getFile returns and cancelByKey drops
 * along with the notification.
 */
package app.module.core.support.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.NotificationReceiver;
import com.ss.qjgs.mi.R;

import app.common.util.text.decoder.ByteStringDecoder;
import app.common.util.text.decoder.StringDecoder;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    /**
     * Created on the first getInstance call and not cleared anywhere in this class.
     */
    public static NotificationHelper instance;
    public NotificationManager notificationManager;
    public Context context;
    public int smallIcon = R.drawable.rfv;
    /**
     * Builder from the most recent show call; updateProgress and showComplete change this one
     * builder whatever URL they get, then post it under that URL's id.
     */
    public NotificationCompat.Builder builder;
    /**
     * Maps a URL to its notification id as a decimal string, e.g. "ab" maps to "1650".
     */
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> files;
    public Notification notification;
    /**
     * Set by createRemoteBuilder and never cleared here, so after any type 2 notification,
     * progress and completion updates take the RemoteViews branch.
     */
    public RemoteViews remoteViews;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        // The looked-up service is cast to NotificationManager; any other service type throws
        // ClassCastException here.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 228));
        this.context = context;
        notificationIds = new HashMap<>();
        files = new HashMap<>();
    }

    public void show(String channelId, String channelName, String binaryUrl, int type, int to) {
        if (TextUtils.isEmpty(binaryUrl)) {
            return;
        }
        int id = toNotificationId(binaryUrl);

        notificationIds.put(binaryUrl, String.valueOf(id));

        // Type 3 keeps the previously created builder
        if (type == 2) {
            builder = createRemoteBuilder(context, id, channelId, channelName, binaryUrl, smallIcon, to);
        } else if (type != 3) {
            builder = createBasicBuilder(context, id, channelId, channelName, binaryUrl, smallIcon, to);
        }

        notification = builder.build();

        // Cancelling first removes anything already posted under this id, so the repost starts
        // fresh rather than updating in place.
        cancel(id);
        notificationManager.notify(id, notification);
    }

    /**
     * from is a percentage; the bar maximum is fixed at 100.
     */
    public void updateProgress(int from, String binaryUrl) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.l26, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.p23, View.GONE);
                remoteViews.setProgressBar(R.id.l26, 100, from, false);
            } else {
                builder.setContentText(from + ByteStringDecoder.decode(new byte[]{}, 215));
                builder.setProgress(100, from, false);

                // At 100 or more the percentage text is replaced by a completion message, while
                // the bar stays at from.
                if (from >= 100) {
                    builder.setContentText(ByteStringDecoder.decode(new byte[]{}, 57));
                }
            }

            // For a URL never passed to show, the builder or views are still changed but nothing
            // is posted.
            String notificationId = notificationIds.get(binaryUrl);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());
            }
        }
    }

    /**
     * hashBytes stays below 2^28, so the int cast keeps the full value and the id is never
     * negative; getBytes uses the platform default charset.
     */
    public final int toNotificationId(String url) {
        return (int) (hashBytes(url.getBytes()) & ~0L);
    }

    public void cancel(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    // PJW-style hash over the unsigned byte values
    public long hashBytes(byte[] value) {
        long hash = 0L;
        long ext = 0L;
        for (byte element : value) {
            // Shifts in the next unsigned byte; e.g. "ab" gives 97, then 97*16+98 = 1650, and an
            // empty array returns 0.
            hash = (hash << 4) + (element & 0xff);
            // ext holds bits 28 and above; folding them in shifted down 24 and then XOR-clearing
            // them keeps hash under 2^28 after every byte.
            ext = hash & ~0xFFFFFFFL;
            if (ext != 0L) {
                hash = hash ^ (ext >> 24);
                hash = hash ^ ext;
            }
        }
        return hash;
    }

    public final NotificationCompat.Builder createBasicBuilder(Context context, int id, String channelId, String channelName, String binaryUrl, int smallIcon, int to) {
        Intent cancelIntent = new Intent(context, NotificationReceiver.class);
        cancelIntent.setAction(ByteStringDecoder.decode(new byte[]{}, 242));
        cancelIntent.putExtra(ByteStringDecoder.decode(new byte[]{}, 47), to);
        cancelIntent.putExtra(StringDecoder.decode(new byte[]{}, 125), id);
        cancelIntent.putExtra(StringDecoder.decode(new byte[]{}, 44), binaryUrl);

        // Request code is the id, so each URL gets its own PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one.
        PendingIntent intent = PendingIntent.getBroadcast(context, id, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; the channel id is the notification id, so each URL
            // gets its own silent, minimum-importance channel named by channelId.
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), channelId, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(channelName);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        // Ongoing keeps the notification from being swiped away, and autoCancel dismisses it when
        // tapped.
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(channelId)
                .setContentText(channelName)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(intent)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public final NotificationCompat.Builder createRemoteBuilder(Context context, int id, String channelId, String channelName, String binaryUrl, int smallIcon, int to) {
        // Stored in the shared field so later updates can switch between the progress bar and the
        // description text.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.gnv);
        remoteViews.setImageViewResource(R.id.lxv, smallIcon);
        remoteViews.setTextViewText(R.id.eq6, channelId);
        remoteViews.setTextViewText(R.id.p23, channelName);

        Intent cancelIntent = new Intent(context, NotificationReceiver.class);
        cancelIntent.setAction(StringDecoder.decode(new byte[]{}, 23));
        cancelIntent.putExtra(ByteStringDecoder.decode(new byte[]{}, 191), to);
        cancelIntent.putExtra(ByteStringDecoder.decode(new byte[]{}, 156), id);
        cancelIntent.putExtra(ByteStringDecoder.decode(new byte[]{}, 26), binaryUrl);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), channelId, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(channelName);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(channelId).setContentText(channelName)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * Hides the progress bar, replaces the title and shows the description again, or fills the
     * standard bar to 100.
     */
    public void showComplete(File file, String binaryUrl) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.l26, View.GONE);
                remoteViews.setTextViewText(R.id.eq6, StringDecoder.decode(new byte[]{}, 123));
                remoteViews.setViewVisibility(R.id.p23, View.VISIBLE);
                remoteViews.setProgressBar(R.id.l26, 100, 100, false);
            } else {
                builder.setContentText(ByteStringDecoder.decode(new byte[]{}, 138));
                builder.setProgress(100, 100, false);
            }

            // Fallback id for an unregistered URL; a non-empty value must parse as an int, or
            // parseInt throws.
            String notificationId = ByteStringDecoder.decode(new byte[]{}, 174);
            if (notificationIds != null && !TextUtils.isEmpty(binaryUrl) && notificationIds.containsKey(binaryUrl)) {
                notificationId = notificationIds.get(binaryUrl);
            }

            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());
            }
            // The file is recorded only when a manager and builder exist.
            files.put(binaryUrl, file);
        }
    }

    /**
     * Returns null for any URL without a recorded completion.
     */
    public File getFile(String key) {
        return files.get(key);
    }

    public void cancelByKey(String binaryUrl) {
        if (notificationManager != null) {
            String notificationId = notificationIds.get(binaryUrl);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(binaryUrl);
            }
            // The file entry is dropped even when no id is registered for the URL.
            files.remove(binaryUrl);
        }
    }
}
