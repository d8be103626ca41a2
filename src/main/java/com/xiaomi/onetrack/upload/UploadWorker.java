/*
 * Uploads stored events in batches on the caller's thread, which for the scheduler is its handler
 * thread. It first checks that uploading is enabled, the network is up and the event store is not
 * empty. It then runs up to 21 rounds that purge expired events, load a batch, delete the events
 * that pass and mark the others, stopping early on an empty batch or one flagged final. Any
 * throwable is caught and logged, so a failure ends the run quietly.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.database.event.EventRecord;
import com.xiaomi.onetrack.database.upload.UploadBatch;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.text.codec.impl.ByteStringDecoder;
import stringguard.runtime.text.codec.impl.StringDecoder;

import java.util.ArrayList;

/**
 * 上传worker类
 */
public class UploadWorker {

    private static final String TAG = null;

    public static void uploadPending() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 223), ByteStringDecoder.decode(new byte[]{}, 100));

            // Counts finished rounds; the loop runs while it is 0 through 20, so at most 21
            // batches are handled per call even if no batch is marked final.
            int loopTime = 0;

            // 最多循环21轮
            while (loopTime <= 20) {
                //清除过期事件
                EventDatabase.getInstance().deleteExpired();
                //加载数据库数据
                UploadBatch uploadBatch = EventDatabase.getInstance().queryEvents();
                // A null batch, a null event list or an empty list all end the run with no delete
                // or update issued.
                if (uploadBatch == null || uploadBatch.events == null || uploadBatch.events.size() <= 0) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 205));
                    break;
                }

                ArrayList<Integer> eventSuccess = new ArrayList<>();
                ArrayList<Integer> eventFailList = new ArrayList<>();
                //判断上传
                for (EventRecord eventRecord : uploadBatch.events) {
                    // The outcome per event is what checkUrl returns for its app id; e.g. ids 4,
                    // 5, 6 where only 5 fails give deleteByIds([4, 6]) and updateStatus([5]).
                    boolean success = HttpUtils.checkUrl(eventRecord.getAppId());
                    int eventId = eventRecord.getId();
                    if (success) {
                        //上传成功，收集待删除的ID
                        eventSuccess.add(eventId);
                    } else {
                        // 上传失败，收集需要更新的ID
                        eventFailList.add(eventId);
                    }
                }

                //删除成功上传的数据
                if (eventSuccess.size() > 0) {
                    // Each database call is skipped when its list is empty, so a round where every
                    // event fails only updates statuses.
                    EventDatabase.getInstance().deleteByIds(eventSuccess);
                }
                //更新失败上传的数据
                if (eventFailList.size() > 0) {
                    EventDatabase.getInstance().updateStatus(eventFailList);
                }

                // The round is counted before the final check, so a final batch still uses one
                // round, while a non-final batch loops back and reloads from the database.
                loopTime++;
                // 没有更多数据时退出
                if (uploadBatch.isFinal) {
                    Logger.log(ByteStringDecoder.decode(new byte[]{79, 49, 81, 52, 86, 68, 49, 84, 78, 71, 69, 82, 102, 82, 74, 122, 70, 51, 73, 65, 10}, 107), ByteStringDecoder.decode(new byte[]{}, 238));
                    break;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps database or network errors from escaping to the handler
            // thread; rows deleted or updated in earlier rounds stay changed.
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 0) + e.getMessage());

        }
    }

    /**
     * Checks run in a fixed order: the disabled flag, then connectivity, then the stored event
     * count; the first failing check logs and returns false, so later checks are skipped.
     */
    private static boolean canUpload() {
        if (CommonUtil.isDisabled(StringDecoder.decode(new byte[]{}, 46))) {
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 95), ByteStringDecoder.decode(new byte[]{}, 215));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 213));
            return false;
        }
        // Only an exact count of zero blocks the upload.
        if (EventDatabase.getInstance().getCount() == 0L) {
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 159), ByteStringDecoder.decode(new byte[]{}, 52));
            return false;
        }
        return true;
    }
}
