package ad.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abdfqh.bviexn;
import com.kdgrih.cztsqm;
import com.ss.qjgs.mi.R;

import ads.cache.config.AdImageLoader;
import ads.render.view.AdViewState;
import app.assets.util.AppLog;
import app.assets.util.AssetReader;
import app.assets.util.HandlerUtils;
import app.assets.util.StringEncoder;
import app.manager.BaseManager;
import app.common.toast.ViewUtils;
import app.config.loader.ConfigLoader;
import com.telvirix.NativeBridge;
import app.listener.PolicyChecker;
import app.locator.ServiceLocator;
import app.text.decoder.ByteStringDecoder;
import app.text.decoder.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController extends BaseManager {

    public View tipView;
    public final ArrayList<AdSlot> adItems = new ArrayList<>();
    public JSONArray blockWords = null;
    public List<AdEventListener> eventListeners = new ArrayList<>();
    public List<AdShowListener> showListeners = new ArrayList<>();

    public int activeActivityCount = 0;
    public boolean isExpired = false;
    public boolean pendingCheck = false;
    public int showCount = 0;
    public boolean isPaused;
    public long startTime = 0L;

    public AdController() {
        // 结果未被使用
        new HashMap<>();
    }

    public static AdController getManager() {
        return (AdController) BaseManager.getInstance(AdController.class);
    }

    public void dispatchShowEvent(int type, int state) {
        if (showListeners != null) {
            for (AdShowListener l : showListeners) {
                switch (type) {
                    case 0:
                        l.onAdLoaded();
                        break;
                    case 1:
                        l.onAdShow();
                        break;
                    case 2:
                        l.onAdFailed();
                        break;
                    case 3:
                        l.onAdProgress(state);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void registerShowListener(AdShowListener listener) {
        appendShowListener(listener);
    }

    public final void appendShowListener(AdShowListener listener) {
        this.showListeners.add(listener);
    }

    public final void loadConfig(Context context) {
        String status = NativeBridge.getSetting(StringDecoder.decode(new byte[]{}, 81));
        String sourcePath = status + ByteStringDecoder.decode(new byte[]{}, 142);
        status = sourcePath + NativeBridge.getSetting(StringDecoder.decode(new byte[]{}, 68));
        String decode = AssetReader.readAssetText(status, context);
        String encode = ByteStringDecoder.decode(new byte[]{}, 111) + decode;
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 100), encode);
        try {
            if(TextUtils.isEmpty(decode)){
                return;
            }
            String encodedContent = StringEncoder.encode(decode);
            String tag = StringDecoder.decode(new byte[]{}, 81);
            String message = ByteStringDecoder.decode(new byte[]{}, 226) + encodedContent;
            AppLog.debugMessage(tag, message);
            JSONObject jsonObject = new JSONObject(encodedContent);
            if (jsonObject.has(ByteStringDecoder.decode(new byte[]{}, 234))) {
                blockWords = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 147));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final boolean isAllowedToShow(String content) {
        String message = ByteStringDecoder.decode(new byte[]{}, 33) + content;
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 39), message);
        if (TextUtils.isEmpty(content) || blockWords == null) {
            return true;
        }
        for (int i = 0; i < blockWords.length(); i++) {
            try {
                String lowerContent = content.toLowerCase();
                String block = blockWords.getString(i).toLowerCase();
                if (!TextUtils.isEmpty(block) &&
                        (lowerContent.contains(block) || block.contains(lowerContent))) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void activityOnCreate(Activity activity) {
        AdManager2.getManager().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager2.getManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager2.getManager().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        AdManager2.getManager().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        AdManager2.getManager().applicationOnCreate(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!(isAllowedToShow(activity.getLocalClassName())) && pendingCheck) {
                    setPendingCheck(AdController.this, false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                String className = activity.getLocalClassName();
                if (isAllowedToShow(className)) {
                    activeActivityCount++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                String className = activity.getLocalClassName();
                if (activeActivityCount > 0 && isAllowedToShow(className)) {
                    activeActivityCount--;
                    if (activeActivityCount == 0 && showCount == 0 && !isPaused) {
                        setPendingCheck(AdController.this, true);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getActiveActivityCount(AdController.this) == 0) {
                    setPendingCheck(AdController.this, false);
                }
            }
        });
    }

    public void onAdStateChanged(AdRequest NativeAd2) {
        if (eventListeners.size() > 0) {
            for (AdEventListener listener : eventListeners) {
                listener.onAdProgress(NativeAd2, NativeAd2.getEventType());
            }
        }

        String tag = ByteStringDecoder.decode(new byte[]{}, 143);
        String message = StringDecoder.decode(new byte[]{}, 163) + NativeAd2.getEventType();
        AppLog.debugMessage(tag, message);

        // 处理不同类型广告
        if (NativeAd2.getEventType() == NativeAd2.TYPE_CLOSE) {
            if (NativeAd2.isCounted() && showCount > 0) {
                showCount = showCount - 1;
            }

            // 从管理器中移除广告
            NativeAdManager.getManager().destroyAd(NativeAd2);

            // 通知对应条目关闭
            for (AdSlot item : adItems) {
                if (item != null && NativeAd2.isSameAd(item.getAd())) {
                    item.close();
                    break;
                }
            }
            return;
        }

        if (NativeAd2.getEventType() == NativeAd2.TYPE_CLICK) {
            NativeAdManager.getManager().notifyListenerDisplayed(NativeAd2);

            // 查找并更新对应的广告条目
            for (AdSlot item : adItems) {
                if (item != null && String.valueOf(item.getState()).equals(NativeAd2.getSourceId())) {
                    item.attachAd(NativeAd2);
                    break;
                }
            }
        }
    }

    /**
     * 在指定位置显示广告
     *
     * @param sn 广告位ID
     * @param x  x坐标
     * @param y  y坐标
     * @param w  宽度
     * @param h  高度
     * @return 是否显示成功
     */
    public boolean showAdAtPosition(String sn, int x, int y, int w, int h) {

        String message = StringDecoder.decode(new byte[]{}, 2) + sn;
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 79), message);
        if (cztsqm.AIwUeArjAEVhDsg() == 0) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 221), ByteStringDecoder.decode(new byte[]{}, 185));
            return false;
        }

        if (sn.contains(ByteStringDecoder.decode(new byte[]{}, 49))) {
            bviexn.DfbAq();
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 142), ByteStringDecoder.decode(new byte[]{}, 143));
            return true;
        }

        // 检查广告权限
        boolean allowed = false;
        PolicyChecker adSwitch = ServiceLocator.policyChecker;
        if (adSwitch != null) {
            // 首先检查是否允许广告位
            allowed = adSwitch.isAllowed(sn);
            String adKey = bviexn.RezwRaFSiVwobX(sn);
            // 再次校验广告权限
            allowed = ServiceLocator.policyChecker.checkPermission(allowed, sn, adKey);
        }

        // 请求广告
        String adId = bviexn.VxUTZn(sn, x, y, w, h, allowed ? 10 : 0);
        if (adId != null && adId.length() > 0) {
            AdRequest NativeAd2 = AdManager2.getManager().getAdItemById(adId);
            if (NativeAd2 != null) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 175), ByteStringDecoder.decode(new byte[]{}, 237) + NativeAd2);

                // 处理特定渠道的广告
                String channel = NativeAd2.getPlatform();
                if (ByteStringDecoder.decode(new byte[]{}, 55).equals(channel)
                        || StringDecoder.decode(new byte[]{}, 28).equals(NativeAd2.getPlatform())
                        || sn.equals(ByteStringDecoder.decode(new byte[]{}, 145))) {

                    markAdShown(sn);
                    Log.i(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 15));

                    // 设置广告位参数
                    NativeAd2.setParam(ByteStringDecoder.decode(new byte[]{}, 151), "" + x);
                    NativeAd2.setParam(ByteStringDecoder.decode(new byte[]{}, 196), "" + y);
                    NativeAd2.setParam(StringDecoder.decode(new byte[]{}, 181), "" + w);
                    NativeAd2.setParam(ByteStringDecoder.decode(new byte[]{}, 172), "" + h);
                }

                // 准备广告位置信息
                NativeAd2.preparePosition();

                // 处理特定广告位
                if (NativeAd2.getPlacement().equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 47))) {
                    NativeAd2.setParam(StringDecoder.decode(new byte[]{}, 126), String.valueOf(x));
                    NativeAd2.setParam(StringDecoder.decode(new byte[]{}, 131), String.valueOf(y));
                    NativeAd2.setParam(ByteStringDecoder.decode(new byte[]{}, 175), String.valueOf(w));
                    NativeAd2.setParam(StringDecoder.decode(new byte[]{}, 132), String.valueOf(h));
                }

                // 创建广告监听并尝试显示
                AdManager2.getManager().tryShowAd(NativeAd2, AdManager2.getManager().createAdListener(NativeAd2));
                return true;
            }
        }

        // 广告请求失败
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 68),
                ByteStringDecoder.decode(new byte[]{}, 29) + sn + ByteStringDecoder.decode(new byte[]{}, 185));
        return false;
    }

    /**
     * 在指定位置显示广告
     *
     * @param sn 广告位ID
     * @param x  x坐标
     * @param w  宽度
     * @param h  高度
     * @return 是否显示成功
     */
    public boolean showAdWithPosition(String sn, int x, int w, int h) {
        return showAdAtPosition(sn, x, 0, w, h);
    }

    /**
     * 展示指定广告位的广告
     */
    public boolean showAd(String sn) {
        return showAdAtPosition(sn, 0, 0, 0, 0);
    }

    public void reportAdEvent(AdRequest NativeAd2) {
        AdManager2.getManager().canShowAd(NativeAd2);
    }

    public void removeAdItem(AdSlot item) {
        adItems.remove(item);
    }

    /**
     * 标记广告为已展示
     */
    public void markAdShown(String sn) {
        bviexn.EHktzH(sn);
    }

    /**
     * 通知广告已准备就绪
     */
    public void notifyAdReady(AdRequest NativeAd2) {
        if (eventListeners.size() > 0) {
            for (AdEventListener listener : eventListeners) {
                listener.onAdReady(NativeAd2);
                if (NativeAd2 != null && NativeAd2 != null) {
                    AdImageLoader.loadAdImage(NativeAd2);
                }
            }
        }
    }

    public void onAdClosed(AdRequest NativeAd2) {
        if (NativeAd2 != null) {
            bviexn.CjdLXUqZfa(NativeAd2.getAdId());

            if (eventListeners.size() > 0) {
                for (AdEventListener listener : eventListeners) {
                    listener.onAdClosed(NativeAd2);
                }
            }

            for (AdSlot item : adItems) {
                if (item != null && NativeAd2.isSameAd(item.getAd())) {
                    item.notifyLoadFailed();
                    break;
                }
            }
            NativeAdManager.getManager().notifyAdClosed(NativeAd2);
            handleAdInfo(NativeAd2);
        }
    }

    /**
     * 检查并更新应用是否处于前台状态
     */
    public void checkForegroundState() {
        String message = ByteStringDecoder.decode(new byte[]{}, 238) + pendingCheck;
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 20), message);
        if (pendingCheck) {
            pendingCheck = false;
            if (!isExpired) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }

                long currentTime = System.currentTimeMillis();
                if (currentTime - startTime >= 15 * 1000
                        || startTime > System.currentTimeMillis()) {
                    isExpired = true;
                }
            }

            message = StringDecoder.decode(new byte[]{}, 110) + isExpired;
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 213), message);
            if (isExpired && canShowAd(ByteStringDecoder.decode(new byte[]{}, 172)) && bviexn.xSggPFYgvs()) {
                showAd(ByteStringDecoder.decode(new byte[]{}, 233));
                initSdk();
            }
        }
    }

    /**
     * 添加广告事件监听器
     */
    public void addEventListener(AdEventListener eventListener) {
        appendEventListener(eventListener);
    }

    /**
     * 通过反射获取Activity
     */
    public Activity findActivityByReflection() {
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 224));
            Object instance = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 126)
            ).invoke(null);
            Field mapField = targetClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 197));
            mapField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) mapField.get(instance);

            for (Object record : records.values()) {
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 161));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 159));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查指定广告位是否允许展示广告
     */
    public boolean canShowAd(String sn) {
        if (cztsqm.AIwUeArjAEVhDsg() == 0) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 143),
                    StringDecoder.decode(new byte[]{}, 141));
            return false;
        }
        return bviexn.upMdcDGQMGYEjCVH(sn);
    }

    public void postUpdateAd(int sourceId, String fileName, AdRequest NativeAd2) {
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                synchronized (getAdItems(AdController.this)) {
                    for (AdSlot item : getAdItems(AdController.this)) {
                        if (item != null && item.getState() == sourceId) {
                            item.requestLoad(NativeAd2);
                        }
                    }
                }
                NativeAdManager.getManager().clearListener(fileName);
            }
        }, 10L);
    }

    public void onAdError(AdRequest NativeAd2, EventRecord eventRecord) {
        bviexn.iVGRpDgke(NativeAd2.getAdId(), AdLog.ERROR.ordinal());
        NativeAdManager.getManager().notifyAdEvent(NativeAd2, eventRecord);
        for (AdSlot item : adItems) {
            if (item != null && NativeAd2.isSameAd(item.getAd())) {
                item.dispatchError(eventRecord);
                break;
            }
        }
        for (AdEventListener listener : eventListeners) {
            listener.onAdEvent(NativeAd2, AdLog.ERROR, eventRecord);
        }
    }

    public void onAdFinished(AdRequest NativeAd2) {
        bviexn.iVGRpDgke(NativeAd2.getAdId(), AdLog.CLOSE.ordinal());

        NativeAdManager.getManager().notifyAdShown(NativeAd2);

        for (AdSlot item : adItems) {
            if (item != null && NativeAd2.isSameAd(item.getAd())) {
                item.dispatchReward();
                break;
            }
        }
        for (AdEventListener listener : eventListeners) {
            listener.onAdEvent(NativeAd2, AdLog.CLOSE, null);
        }
        String platform = NativeAd2.getPlatform();
        if (platform.equals(ByteStringDecoder.decode(new byte[]{}, 249))
                || platform.equals(StringDecoder.decode(new byte[]{}, 213))) {
            ConfigLoader.load();
        }
    }

    public void appendEventListener(AdEventListener eventListener) {
        this.eventListeners.add(eventListener);
    }

    public static int incrementActiveActivityCount(AdController controller) {
        return controller.activeActivityCount++;
    }

    public static int decrementActiveActivityCount(AdController controller) {
        return controller.activeActivityCount--;
    }

    public static boolean isAllowed(AdController controller, String content) {
        return controller.isAllowedToShow(content);
    }

    public static ArrayList<AdSlot> getAdItems(AdController controller) {
        return controller.adItems;
    }

    public static boolean isPaused(AdController controller) {
        return controller.isPaused;
    }

    public static boolean isPendingCheck(AdController controller) {
        return controller.pendingCheck;
    }

    public static boolean setPendingCheck(AdController controller, boolean pendingCheck) {
        controller.pendingCheck = pendingCheck;
        return pendingCheck;
    }

    public static int getShowCount(AdController controller) {
        return controller.showCount;
    }

    public static int getActiveActivityCount(AdController controller) {
        return controller.activeActivityCount;
    }

    public void onEvent(String eventType) {
        if (eventType.equals(StringDecoder.decode(new byte[]{}, 21))
                || eventType.equals(ByteStringDecoder.decode(new byte[]{}, 91))) {
            ViewUtils.removeFromParent(tipView);
        }
    }

    public void notifyAdHidden(AdRequest NativeAd2) {
        for (AdEventListener listener : eventListeners) {
            listener.onAdProgress(NativeAd2, NativeAd2.TYPE_PROGRESS);
        }
    }

    public void onAdClick(AdRequest NativeAd2, EventRecord eventRecord) {
        for (AdSlot item : adItems) {
            if (item != null && NativeAd2.isSameAd(item.getAd())) {
                item.dispatchEvent(eventRecord);
                break;
            }
        }
        NativeAdManager.getManager().notifyListenerEvent(NativeAd2, eventRecord);
    }

    public void onActivityDestroy(Activity activity) {
        AdManager2.getManager().activityOnDestroy(activity);
    }

    public final void handleAdInfo(AdRequest adItem) {
        if (android.text.TextUtils.equals(adItem.getPlacement(), StringDecoder.decode(new byte[]{}, 101))) {
            if (!TextUtils.equals(adItem.getPlatform(), ByteStringDecoder.decode(new byte[]{}, 6))) {
                String adContent = adItem.getContent();
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 110) + adItem.getTag(),
                        StringDecoder.decode(new byte[]{}, 45) + adContent);
                StringBuilder sourceContent = new StringBuilder(adContent);
                if (!TextUtils.isEmpty(adContent) && !adContent.contains(StringDecoder.decode(new byte[]{}, 24))) {
                    sourceContent.append(StringDecoder.decode(new byte[]{}, 237));
                }
                String content = sourceContent.toString();
                AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 254) + adItem.getTag(),
                        ByteStringDecoder.decode(new byte[]{}, 241) + content);
                if (canShowAd(content)) {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 164) + adItem.getTag(),
                            StringDecoder.decode(new byte[]{}, 181) + adContent + StringDecoder.decode(new byte[]{}, 130));
                    markAdShown(adContent);
                    HandlerUtils.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 183) + adItem.getTag(),
                                    StringDecoder.decode(new byte[]{}, 102) + content + StringDecoder.decode(new byte[]{}, 67));
                            showAd(content);
                        }
                    }, 1500L);
                } else {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 122) + adItem.getTag(),
                            ByteStringDecoder.decode(new byte[]{}, 114) + content + ByteStringDecoder.decode(new byte[]{}, 58));
                }

            }
        }
    }

    public void initSdk() {
        bviexn.PFpI();
    }

    /**
     * 处理广告加载结果
     */
    public void handleLoadResult(AdViewState slot, String errorMsg) {
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 126), ByteStringDecoder.decode(new byte[]{}, 110));
        if (slot == null || slot.getSlot() == null) {
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 96), ByteStringDecoder.decode(new byte[]{}, 100));
            return;
        }

        AdRequest adItem = slot.getSlot();
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 57), ByteStringDecoder.decode(new byte[]{}, 204) + adItem);
        adItem.setParam(StringDecoder.decode(new byte[]{}, 187), errorMsg);

        AdManager2.getManager().openAdSource(slot, new ExtendedNativeAdHost() {

            @Override
            public Activity getActivity() {
                return AdManager2.getManager().getCurrentActivity();
            }

            @Override
            public void handleClick(View view, String content) {
                AdManager2.getManager().attachView(view, content);
            }
        });
    }

    public void onAdShown(AdRequest NativeAd2) {
        NativeAdManager.getManager().registerAd(NativeAd2);

        for (AdSlot item : adItems) {
            if (item != null && NativeAd2.isSameAd(item.getAd())) {
                item.dispatchShow();
                break;
            }
        }
        if (NativeAd2 != null && NativeAd2.isCounted()) {
            showCount++;
        }

        if (NativeAd2 != null && !TextUtils.isEmpty(NativeAd2.getParam(ByteStringDecoder.decode(new byte[]{}, 225)))) {
            String channel = NativeAd2.getPlatform();
            if (channel.equals(ByteStringDecoder.decode(new byte[]{}, 144))
                    || channel.equals(StringDecoder.decode(new byte[]{}, 9))) {
                Activity activity = findActivityByReflection();
                if (activity == null) {
                    activity = app.core.HostState.getManager().getLastActivity();
                }

                String msg = ByteStringDecoder.decode(new byte[]{}, 186) + activity;
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 148), msg);
                if (activity == null) {
                    return;
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                tipView = activity.getLayoutInflater()
                        .inflate(R.layout.dz5, null);
                TextView tvTip = tipView.findViewById(R.id.tv_tip);
                activity.addContentView(tipView, params);
                tvTip.setText(NativeAd2.getParam(StringDecoder.decode(new byte[]{}, 2)));
            }
        }
    }

    public void init() {
        startTime = System.currentTimeMillis();
        bviexn.yeEKEPIzEPYCB();
    }

    public interface AdEventListener {
        void onAdReady(AdRequest NativeAd2);

        void onAdClosed(AdRequest NativeAd2);

        void onAdProgress(AdRequest NativeAd2, int type);

        void onAdEvent(AdRequest NativeAd2, AdLog logType, EventRecord eventRecord);
    }

    /**
     * 广告展示监听器
     */
    public interface AdShowListener {
        void onAdLoaded();

        void onAdShow();

        void onAdFailed();

        void onAdProgress(int progress);
    }
}
