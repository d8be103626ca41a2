/*
 * Queues install-activation popups and shows them one at a time once each app is installed, its
 * record has not expired, and the screen is ready. addPopup stores a record in mPendingPopups and
 * posts a delayed main-thread message. That message runs flushAllPopups, which moves the pending
 * records into AdRecordStore and starts processQueue. A worker thread then takes the first stored
 * record, waits out the gap since the last popup and a focused top activity, and posts showPopup
 * to the main thread. The popup callbacks clear mIsHide and update the store's download time, and
 * the loop waits on these fields, which both threads share.
 */
package ad.install;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.install.popup.AdPopup;
import adsdk.core.internal.common.base.click.ThreadHelper;
import app.ad.launch.IntentLauncherFactory;
import app.ad.cache.LaunchActivityHolder;
import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.ThreadUtils;
import app.device.DeviceInfo;
import app.tracking.AnalyticsTracker;
import text.codec.strings.decode.impl.ByteStringDecoder;
import text.codec.strings.decode.impl.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：管理需要激活的应用包，根据条件展示激活弹窗
 * 单例
 */
public class PopupAdManager {

  /**
   * Holder class; sInstance is built when this class is first loaded, so the outer getInstance
   * creates the manager on its first call.
   */
  public static class SingletonHolder {
    public static final PopupAdManager sInstance = new PopupAdManager();

    public static PopupAdManager getInstance() {
      return sInstance;
    }
  }

  /**
   * Serves both as the debounce delay for the queue message and as the polling interval of the
   * worker loop.
   */
  public static final int MSG_DELAY = 300;

  private static final int MSG_PROCESS_QUEUE = 1001;

  private static final int AD_POP_TYPE_DIALOG = 0;

  /**
   * Ad info keyed by package name; a later entry for the same package replaces the earlier one.
   */
  public final Map<String, BaseAdInfo> mRecords;
  /**
   * Records not yet handed to AdRecordStore, keyed by ad id, so a repeated ad id replaces its
   * record; emptied on each flush.
   */
  public final Map<Long, AdInstallRecord> mPendingPopups;
  public AdPopup mDialog; // 当前正在显示的弹窗

  public final MainHandler mHandler;

  public boolean mIsRunning;
  public ThreadHelper mHelper;
  /**
   * Set by the worker just before posting showPopup and cleared in onDismiss; while set, the
   * worker loop only sleeps.
   */
  public boolean mIsHide; // 是否正在展示弹窗
  /**
   * Set on flush when new records arrived, to break the worker out of its focus wait; the worker
   * clears it before restarting from the first record.
   */
  public boolean mIsDismissing;

  /**
   * 单例
   */
  public PopupAdManager() {
    mRecords = new HashMap<>();
    mPendingPopups = new HashMap<>();
    mHandler = new MainHandler(Looper.getMainLooper(), this);
    mHelper = new ThreadHelper(AppContext.getContext());
  }

  public static PopupAdManager getInstance() {
    return SingletonHolder.getInstance();
  }

  // 检查是否在当前页面
  public final boolean isCurrentActivity(AdInstallRecord record) {
    Activity topActivity = LaunchActivityHolder.getInstance().getTopActivity();
    if (topActivity == null) {
      return false;
    }

    String gameClsName = record.getDownloadStartActivityClassName();
    String activeClsName = topActivity.getClass().getName();
    return TextUtils.equals(gameClsName, activeClsName);
  }

  /**
   * 插入到待处理队列，并延迟触发队列处理
   * @param cacheTime  记录时间
   */
  public void addPopup(BaseAdInfo id, long cacheTime) {
    if (id == null || !id.isPopupActivate()) {
      return;
    }
    AdInstallRecord cache = AdInstallRecord.fromAdInfo(id, cacheTime);
    mPendingPopups.put(cache.getAdId(), cache);
    // Removing the pending message before re-posting debounces calls, so several adds within 300
    // ms lead to a single flush.
    mHandler.removeMessages(MSG_PROCESS_QUEUE);
    mHandler.sendEmptyMessageDelayed(MSG_PROCESS_QUEUE, MSG_DELAY);
  }

  /**
   * 按包名缓存广告信息
   */
  public void addAdInfo(BaseAdInfo value) {
    if (value == null) {
      return;
    }
    String packageName = value.getPackageName();
    // Null or empty package names are dropped, so the map never holds an empty key.
    if (TextUtils.isEmpty(packageName)) {
      return;
    }
    mRecords.put(packageName, value);
  }

  public BaseAdInfo removeAdByPackage(String pkg) {
    // Returns null when nothing was cached for the package.
    return mRecords.remove(pkg);
  }

  public void processQueue(final PopupCallback callback) {
    ThreadPools.threadPool.execute(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          // onStart runs before the mIsRunning check, so a flush still saves its records and can
          // interrupt a loop already running even though no second loop starts.
          callback.onStart();
        }
        if (mIsRunning) {
          if (callback != null) {
            callback.onEnd();
          }
          return;
        }

        mIsRunning = true;
        while (!AdRecordStore.isEmpty()) {
          if (mIsHide) {
            // 弹窗展示期间等待
            try {
              Thread.sleep(MSG_DELAY);
            } catch (Exception e) {
              String msg = e.getMessage();
              Logger.verbose(StringDecoder.decode(new byte[]{}, 133), msg);
            }
            continue;
          }

          final AdInstallRecord record = AdRecordStore.getFirstRecord();
          if (record == null) {
            // The store is not empty but yields no first record, so it is cleared to keep the loop
            // from spinning.
            AdRecordStore.clearRecords();
            continue;
          }

          long cacheTime = System.currentTimeMillis();
          boolean readyToShow = checkReadyToShow(record, cacheTime);
          if (readyToShow) {
            // The gap between popups is measured from the store's download time, set to show time
            // plus exposure on show and to dismiss time on close.
            long popExposedTimeMillis = record.getPopExposedIntervalTimeMillis(); //弹窗设置的时间间隔
            long leftTimeMillis = cacheTime - AdRecordStore.getDownloadTime();
            if (leftTimeMillis < popExposedTimeMillis) { // 仍在间隔时间内
              // Readiness is checked again at the end of the gap, so a record that would expire
              // while waiting is not slept on. Example: gap 10000 ms, last dismiss 4000 ms ago, so
              // left is 4000 and the thread sleeps 6000 ms.
              readyToShow = checkReadyToShow(record, cacheTime + popExposedTimeMillis);
              if (readyToShow) { // 再次检查
                try {
                  long sleepTimeMillis = popExposedTimeMillis - leftTimeMillis;
                  Thread.sleep(sleepTimeMillis);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
              }
            }

            if (readyToShow) {
              // 等待页面获得焦点且满足展示条件
              while (!mIsDismissing) {
                Activity currentActivity = LaunchActivityHolder.getInstance().getTopActivity();
                if (currentActivity != null && currentActivity.hasWindowFocus()) {
                  // 满足展示条件时返回true
                  boolean isCurrentActivity = checkBlocked(record);
                  if (isCurrentActivity) {
                    break;
                  }
                }

                // 等待
                try {
                  Thread.sleep(MSG_DELAY);
                } catch (InterruptedException e) {
                  String msg = e.getMessage();
                  Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 82), msg);
                }
              }

              if (mIsDismissing) {
                mIsDismissing = false;
                // Restarts the loop without removing the record, so newly saved records are picked
                // up and the first record is evaluated again.
                continue;
              }

              // 读取是否在期限内显示
              long nextDownloadTime = System.currentTimeMillis();
              // Checked again because the focus wait may have outlasted the record's cache window
              // or the app may have been removed.
              readyToShow = checkReadyToShow(record, nextDownloadTime);
              if (readyToShow) {
                mIsHide = true;
                ThreadUtils.runOnMainThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        showPopup(
                            record,
                            ActivatePopupStyleType.typeOf(record.getPopStyle()),
                            System.currentTimeMillis());
                      }
                    });
                // The record stays in the store here; onShown removes it, and mIsHide keeps the
                // loop sleeping until the popup is dismissed.
                continue;
              }
            }
          }

          // 不满足弹窗条件, 将会被移除
          AdRecordStore.removeRecord(record);
        }

        mIsRunning = false;
        // 结束
        if (callback != null) {
          callback.onEnd();
        }
      }
    });
  }

  /*
   * 无回调地处理队列
   */
  public void processQueueSilently() {
    processQueue(null);
  }

  /*
   * 弹窗场景不为0或处于对应页面时返回true
   */
  public final boolean checkBlocked(AdInstallRecord record) {
    // A scene other than 0 shows anywhere; scene 0 shows only while the top activity's class
    // equals the class recorded at download start.
    if (record.getPopScene() != AD_POP_TYPE_DIALOG || isCurrentActivity(record)) {
      return true;
    }
    return false;
  }

  /*
   * 检查是否需要弹窗
   */
  public final boolean checkReadyToShow(AdInstallRecord record, long currentTimeMillis) {
    // An expired record is never ready, whatever the install state.
    if (isIntervalElapsed(record, currentTimeMillis)) {
      return false;
    }

    if (!DeviceInfo.isAppInstalled(AppContext.getApplication(), record.getPackageName())) {
      return false;
    }

    return true;
  }

  /*
   * 距记录时间是否已超出有效时长
   */
  public final boolean isIntervalElapsed(AdInstallRecord record, long currentTimeMillis) {
    // Example: timestamp 1000, cache duration 5000 and now 6000 give 5000 >= 5000, so the record
    // has expired.
    return currentTimeMillis - record.getTimestamp() >= record.getInstallCacheTimeMillis();
  }

  /**
   * The dialog's own onDismiss also nulls mDialog; nulling it here covers a popup dismissed from
   * code.
   */
  public final void dismissCurrentDialog() {
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
  }

  public final void showPopup(final AdInstallRecord record, ActivatePopupStyleType style, final long recordTime) {
    AnalyticsTracker.reportEvent(record.getUpId(), ByteStringDecoder.decode(new byte[]{}, 81), isCurrentActivity(record) ? ByteStringDecoder.decode(new byte[]{}, 238) : ByteStringDecoder.decode(new byte[]{}, 255), recordTime, "");
    // 如果有其他弹窗,替代
    dismissCurrentDialog();
    // Any earlier dialog was dismissed just above, so only one popup is tracked at a time.
    mDialog = style.create();
    mDialog.show(record, new AdPopup.Callback() {
      @Override
      public void onShown() {
        // 记录一下悬浮窗的标记
        String stage = record.getUpId();
        AnalyticsTracker.reportEvent(stage, StringDecoder.decode(new byte[]{}, 11), style == ActivatePopupStyleType.POPUP_A ? ByteStringDecoder.decode(new byte[]{}, 53) : StringDecoder.decode(new byte[]{}, 31), recordTime,  "");

        // 从队列中移除此记录
        ThreadPools.threadPool.execute(new Runnable() {
          @Override
          public void run() {
            // Runs on the pool so store access stays off the main thread; the next popup then
            // waits until now plus the exposure time.
            AdRecordStore.removeRecord(record);

            long downloadTime = System.currentTimeMillis() + record.getPopExposedTimeMillis();
            AdRecordStore.setDownloadTime(downloadTime);
          }
        });
      }

      @Override
      public void onOpenClicked(View v) {
        String stage = record.getUpId();
        String success = ByteStringDecoder.decode(new byte[]{}, 83);
        AnalyticsTracker.reportEvent(stage, StringDecoder.decode(new byte[]{}, 67), success, recordTime,  "");
        // The dialog is closed before the deeplink is handled, so onDismiss also fires and the
        // worker loop resumes.
        dismissCurrentDialog();
        reportPopup(record);
      }

      @Override
      public void onCancelClicked(View v) {
        dismissCurrentDialog();
      }

      @Override
      public void onDismiss() {
        // Clearing mIsHide here is what lets the worker loop leave its sleep and move to the next
        // record.
        mIsHide = false;
        mDialog = null;
        String stage = record.getUpId();
        String success = ByteStringDecoder.decode(new byte[]{}, 107);
        AnalyticsTracker.reportEvent(stage, ByteStringDecoder.decode(new byte[]{}, 105), success, recordTime, "");

        // 记录弹窗关闭时间
        ThreadPools.threadPool.execute(new Runnable() {
          @Override
          public void run() {
            AdRecordStore.setDownloadTime(System.currentTimeMillis());
          }
        });
      }
    });
  }

  public final void reportPopup(AdInstallRecord record) {
    try {
      String activeUrl = record.getDeeplink();
      String packageName = record.getPackageName();
      String validation = record.getValidationInfo();
      // When the deeplink report returns false, the app is opened through an intent launcher with
      // the same deeplink and package; any Throwable from either path is only logged.
      boolean reported = mHelper.reportDeeplink(validation, packageName, activeUrl);
      if (!reported) { // 备胎
        IntentLauncherFactory.create()
            .launch(AppContext.getApplication(), activeUrl, packageName);
      }
    } catch (Throwable e) {
      String msg = StringDecoder.decode(new byte[]{}, 206);
      String cls = StringDecoder.decode(new byte[]{}, 55);
      Logger.error(msg, cls, e);
    }
  }

  public final void flushAllPopups() {
    processQueue(new PopupCallback() {
      @Override
      public void onStart() {
        boolean dismissing = false;
        List<AdInstallRecord> records = new ArrayList<>();
        // Null values are skipped; mIsDismissing becomes true only when at least one record is
        // saved.
        for (Map.Entry<Long, AdInstallRecord> entry : mPendingPopups.entrySet()) {
          AdInstallRecord value = entry.getValue();
          if (value == null) {
            continue;
          }

          dismissing = true;
          records.add(value);
        }

        mPendingPopups.clear();
        mIsDismissing = dismissing;
        AdRecordStore.saveRecords(records, true);
      }

      @Override
      public void onEnd() {

      }
    });
  }

  /**
   * Keeps only a weak reference to the manager, so once the manager is collected, messages are
   * ignored.
   */
  public static class MainHandler extends Handler {
    public WeakReference<PopupAdManager> managerRef;

    public MainHandler(Looper looper, PopupAdManager adManager) {
      super(looper);
      managerRef = new WeakReference<>(adManager);
    }

    @Override
    public void handleMessage(Message msg) {
      if (managerRef == null) {
        return;
      }
      PopupAdManager tracker = managerRef.get();
      if (tracker == null) {
        return;
      }

      int what = msg.what;
      if (what == MSG_PROCESS_QUEUE) {
        tracker.flushAllPopups();
      }
    }
  }

  public interface PopupCallback {

    void onStart();

    void onEnd();
  }

}
