/*
 * Stores every field as a string in params and reads it back through getters, which fall back to
 * an empty string or a numeric default; many getters are aliases for the same field. state moves
 * through a lifecycle: prepare resets it to NEW, readiness makes it LOADED, display makes it
 * SHOWN, closing makes it READY and any reported error makes it FAILED. Load, show, click, close
 * and error events go to AdController, and to callback and dismissCallback where set. eventType
 * records the last progress, click or close. Statistics go straight to StatsReporter, or wait in
 * pendingEvents until flushEvents.
 */
package ad.core.manager;

import android.text.TextUtils;

import ads.cache.config.AdKeyCache;
import ads.render.view.AdView;
import ads.render.view.AdViewState;
import app.assets.util.AppLog;
import app.core.StatsReporter;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一条广告：游戏侧下发的广告 JSON（键值对），以及它的加载、展示、点击、关闭状态。
 * 状态变化都通知 {@link AdController}。
 * id 的键与 {@link AdManager2#findAdItem} 查找时用的是同一个（隐藏）键；其余字段用下面的键。
 */
public class AdRequest {

    /**
     * Keys in params. report() also reuses KEY_SOURCE, KEY_UNIT_ID and KEY_CONTENT as field names
     * in the stats it sends.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SOURCE_ID = "source_id";
    public static final String KEY_PLUGIN = "plugin";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_UNIT_ID = "unit_id";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_POSITION = "position";
    public static final String KEY_STYLE = "style";
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_ECPM = "ecpm";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_MODE = "mode";

    // 生命周期
    public static final int STATE_NEW = 0;
    /**
     * isLoaded counts both LOADED and SHOWN. markLoaded only leaves NEW, so a shown, closed or
     * failed request never drops back to LOADED.
     */
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;
    /** 已关闭，可以清理 */
    public static final int STATE_READY = 3;
    /**
     * markClosed does not overwrite FAILED; prepare and markShown can.
     */
    public static final int STATE_FAILED = 4;

    /**
     * discard and beginRelease set INACTIVE; only prepare sets ACTIVE again.
     */
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_INACTIVE = 0;

    // 通知 AdController 的事件类型
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_CLICK = 2;
    /**
     * closeAd treats eventType TYPE_CLOSE as already closed. It stays that way until
     * preparePosition, setProgress, notifyStateChanged or markClicked overwrites it.
     */
    public static final int TYPE_CLOSE = 3;
    public static final int ACTION_CLOSE = TYPE_CLOSE;

    public static final int FORMAT_PRIMARY = 0;

    /**
     * The static report appends the ordinal, 0 to 4, to the event name.
     */
    public enum Channel { PRIMARY, SECONDARY, TERTIARY, QUATERNARY, QUINARY }

    /**
     * logEvent appends the ordinal, 0 to 2, to the event name.
     */
    public enum Event { FIRST, SECOND, THIRD }

    /**
     * onError gets the message and the SDK message, not the codes; onAdReady gets every AdView
     * passed to addView.
     */
    public interface Callback {
        void onError(String message, String originUri);

        void onAdReady(AdViewState adSource);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    private static final String TAG = "AdRequest";

    /**
     * The map constructor, init and setParams install the given map itself rather than a copy;
     * null is never installed.
     */
    public HashMap<String, String> params = new HashMap<>();
    public int state = STATE_NEW;
    public int status = STATUS_ACTIVE;
    public int eventType = TYPE_PROGRESS;
    /**
     * Set by the first markShown and cleared by prepare.
     */
    public boolean counted;
    public int bindState;
    /**
     * Overrides KEY_UNIT_ID when non-null; isAlternateMode compares rawUnitId against the result.
     */
    public String unitId;
    public String rawUnitId;
    public String errorCode = "";
    public String errorMessage = "";
    public Callback callback;
    public DismissCallback dismissCallback;
    /**
     * Filled by addView; destroy and finishRelease empty it.
     */
    public final List<AdView> views = new ArrayList<>();
    public final List<String[]> pendingEvents = new ArrayList<>();

    public AdRequest() {
    }

    public AdRequest(HashMap<String, String> params) {
        if (params != null) {
            this.params = params;
        }
    }

    /** 解析广告 JSON；没有 id 的 JSON 不算一条广告 */
    public boolean init(String json) {
        // params stays as it was when the JSON is rejected. For example, an id of "7" is accepted,
        // while "-1", "x" or a missing id make init return false.
        HashMap<String, String> map = AdKeyCache.parseJsonMap(json);
        if (map == null || parseInt(map.get(idKey()), -1) < 0) {
            return false;
        }
        params = map;
        return true;
    }

    /**
     * Decoded on every call; init, getId and the id aliases all read under this key.
     */
    public static String idKey() {
        return StringDecoder.decode(new byte[]{}, 108);
    }

    /**
     * Trims before parsing, so " 12 " gives 12. Empty, null or non-integer text such as "1.5"
     * gives def.
     */
    private static int parseInt(String value, int def) {
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Missing keys read as an empty string rather than null.
     */
    private String value(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    // ---- 字段 ----
    public int getId() {
        // Returns -1 when the id is absent or unreadable; several getters below simply alias this
        // value.
        return parseInt(params.get(idKey()), -1);
    }

    public int getAdId() {
        return getId();
    }

    public int getSlotId() {
        return getId();
    }

    /** 原生广告的来源种类，决定由哪种视图渲染 */
    public String getSourceId() {
        return value(KEY_SOURCE_ID);
    }

    public int getTrackingId() {
        return getId();
    }

    public int getRequestId() {
        return getId();
    }

    public String getRequestTag() {
        return getTag();
    }

    public String getType() {
        return value(KEY_TYPE);
    }

    public String getRequestType() {
        return getType();
    }

    public String getSource() {
        return value(KEY_SOURCE);
    }

    public String getPlatform() {
        return getSource();
    }

    public String getPluginName() {
        return value(KEY_PLUGIN);
    }

    public String getPlacement() {
        return value(KEY_PLACEMENT);
    }

    public String getTag() {
        return getPlacement();
    }

    /** 广告位在广告平台上的 id；AdSlot 绑定后用它解析出的值 */
    public String getUnitId() {
        // A non-null unitId wins even when it is empty; otherwise the JSON value, or an empty
        // string.
        return unitId != null ? unitId : value(KEY_UNIT_ID);
    }

    public String getPlacementId() {
        return getUnitId();
    }

    public String getPosId() {
        return getUnitId();
    }

    public String getAdUnitId() {
        return getUnitId();
    }

    public String getName() {
        return getUnitId();
    }

    public String getCodeId() {
        return getUnitId();
    }

    public String getAdCode() {
        return getUnitId();
    }

    public String getContainerId() {
        return value(KEY_CONTAINER);
    }

    public String getSdkKey() {
        return value(KEY_APP_ID);
    }

    public String getContent() {
        return value(KEY_CONTENT);
    }

    public String getStyle() {
        return value(KEY_STYLE);
    }

    public int getAdType() {
        return parseInt(params.get(KEY_AD_TYPE), 0);
    }

    public String getTemplate() {
        return value(KEY_TEMPLATE);
    }

    /** 渲染方式（横幅视图按它选布局） */
    public String getMode() {
        return value(KEY_MODE);
    }

    public int getIntValue(String key) {
        return parseInt(params.get(key), 0);
    }

    public int getPosition() {
        return parseInt(params.get(KEY_POSITION), 0);
    }

    public int getEcpm() {
        return parseInt(params.get(KEY_ECPM), 0);
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isLoaded() {
        return state == STATE_LOADED || state == STATE_SHOWN;
    }

    public boolean isCounted() {
        return counted;
    }

    public boolean isAlternateMode() {
        // For example, rawUnitId "A" with unit id "B" is alternate; an empty rawUnitId never is.
        return !TextUtils.isEmpty(rawUnitId) && !rawUnitId.equals(getUnitId());
    }

    public boolean isSameAd(AdRequest other) {
        // Compares ids only, so two requests without an id, both -1, count as the same ad.
        return other != null && other.getId() == getId();
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getExtra(String key) {
        return params.get(key);
    }

    public void setParams(HashMap<String, String> map) {
        if (map != null) {
            params = map;
        }
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public void mergeFrom(AdRequest other) {
        // The other request's entries overwrite equal keys, the id included; merging a request
        // into itself is skipped.
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public void bind(AdRequest other) {
        mergeFrom(other);
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setRawUnitId(String rawUnitId) {
        this.rawUnitId = rawUnitId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    // ---- 加载 ----
    public void prepare() {
        // eventType, the error fields, views and the callbacks are left as they are.
        state = STATE_NEW;
        status = STATUS_ACTIVE;
        counted = false;
    }

    /** 展示前清掉上次的错误 */
    public void resetPolicy() {
        errorCode = "";
        errorMessage = "";
    }

    public void preparePosition() {
        eventType = TYPE_PROGRESS;
    }

    public void markLoaded() {
        // Only NEW moves to LOADED, so a late readiness callback cannot undo SHOWN, READY or
        // FAILED.
        if (state == STATE_NEW) {
            state = STATE_LOADED;
        }
    }

    public void reportLoadSuccess() {
        markLoaded();
    }

    public void notifyLoaded() {
        onAdReady();
    }

    public void onAdReady() {
        markLoaded();
        // AdController is notified on every call, even when markLoaded changed nothing.
        AdController.getManager().notifyAdReady(this);
    }

    /** 原生广告的渲染数据已备好 */
    public void addView(AdView view) {
        // The view is stored before listeners hear of it, so the callback and AdController already
        // find it in views.
        views.add(view);
        markLoaded();
        if (callback != null) {
            callback.onAdReady(view);
        }
        AdController.getManager().notifyAdReady(this);
    }

    /** 同一条广告再经它的插件加载一次 */
    public void reload() {
        // prepare returns state to NEW so markLoaded can fire again. With no plugin under
        // KEY_PLUGIN, the request just stays NEW.
        prepare();
        AdPlugin plugin = AdManager2.getManager().findPlugin(getPluginName());
        if (plugin != null) {
            plugin.loadAD(this);
        }
    }

    // ---- 展示、点击 ----
    public void markShown() {
        // Notifies AdController once per showing. A closed request is ignored, while a FAILED one
        // can still become SHOWN.
        if (state == STATE_SHOWN || state == STATE_READY) {
            return;
        }
        state = STATE_SHOWN;
        counted = true;
        AdController.getManager().onAdShown(this);
    }

    public void notifyShown() {
        markShown();
    }

    public void onShown() {
        markShown();
    }

    public void onShow() {
        markShown();
    }

    public void onDisplayed() {
        markShown();
    }

    public void setProgress(int progress) {
        eventType = TYPE_PROGRESS;
        AdController.getManager().onAdStateChanged(this);
    }

    public void notifyStateChanged() {
        eventType = TYPE_PROGRESS;
        AdController.getManager().onAdStateChanged(this);
    }

    public void markClicked() {
        // Each click sets eventType, which re-arms closeAd. It then sends a state change, followed
        // by a click record of source, placement and unit id.
        eventType = TYPE_CLICK;
        AdController.getManager().onAdStateChanged(this);
        AdController.getManager().onAdClick(this, new EventRecord(getSource(), getPlacement(), getUnitId(), ""));
    }

    public void notifyClicked() {
        markClicked();
    }

    public void onClicked() {
        markClicked();
    }

    public void onClick() {
        markClicked();
    }

    public void reportClick() {
        markClicked();
    }

    /** 激励完成 */
    public void markSuccess() {
        // Reports completion only; state and eventType do not change.
        AdController.getManager().onAdFinished(this);
    }

    // ---- 关闭 ----
    public void markClosed() {
        if (state != STATE_FAILED) {
            state = STATE_READY;
        }
    }

    /** 广告关闭：通知一次 */
    public void closeAd() {
        // A second call returns here until eventType is overwritten. state and eventType are
        // updated before AdController hears of the close, first as a state change and then as a
        // closed event; dismissCallback runs last.
        if (eventType == TYPE_CLOSE) {
            return;
        }
        markClosed();
        eventType = TYPE_CLOSE;
        AdController.getManager().onAdStateChanged(this);
        AdController.getManager().onAdClosed(this);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    public void notifyClosed() {
        closeAd();
    }

    public void finish() {
        closeAd();
    }

    public void onDismiss() {
        closeAd();
    }

    public void closeEmbedded(AdRequest slot) {
        closeAd();
    }

    /** 宿主已不要这条广告 */
    public void discard() {
        // Unlike closeAd, nothing is notified and eventType is unchanged.
        status = STATUS_INACTIVE;
        markClosed();
    }

    public void destroy() {
        // Dropping the callbacks stops later errors or readiness from reaching old listeners;
        // params are kept.
        discard();
        callback = null;
        dismissCallback = null;
        views.clear();
    }

    public void release() {
        destroy();
    }

    public void recycle() {
        destroy();
    }

    /**
     * A two-step release: status changes here and views are cleared in finishRelease; state and
     * callbacks are untouched.
     */
    public void beginRelease() {
        status = STATUS_INACTIVE;
    }

    public void finishRelease() {
        views.clear();
    }

    // ---- 错误 ----
    public void setErrorInfo(String code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    /** 记下错误并报告 */
    public void setLoadError(String code, String message) {
        setErrorInfo(code, message);
        // reject reports the stored code and message through notifyError, with empty SDK fields.
        reject();
    }

    public void reject() {
        notifyError(errorCode, errorMessage, "", "");
    }

    public void notifyError(String code, String message, String sdkCode, String sdkMessage) {
        // Any earlier state is overwritten with FAILED. The callback sees only the two messages,
        // while AdController gets all four strings.
        state = STATE_FAILED;
        setErrorInfo(code, message);
        AppLog.debugMessage(TAG, getId() + " " + code + " " + message + " " + sdkCode + " " + sdkMessage);
        if (callback != null) {
            callback.onError(message, sdkMessage);
        }
        AdController.getManager().onAdError(this, new EventRecord(code, message, sdkCode, sdkMessage));
    }

    public void reportError(String code, String message, String sdkCode, String sdkMessage) {
        notifyError(code, message, sdkCode, sdkMessage);
    }

    public void reportFailure(String code, String message, String sdkCode, String sdkMessage) {
        notifyError(code, message, sdkCode, sdkMessage);
    }

    public void reportLoadFailure(String code, String message, String sdkCode, String sdkMessage) {
        notifyError(code, message, sdkCode, sdkMessage);
    }

    public void reportLoadError(String code, String message, String sdkCode, String sdkMessage) {
        notifyError(code, message, sdkCode, sdkMessage);
    }

    // ---- 统计 ----
    public void trackEvent(String name, String detail) {
        // Queued only. Nothing is sent until flushEvents, which reports each entry in order and
        // then empties the queue.
        pendingEvents.add(new String[]{name, detail});
    }

    public void flushEvents() {
        for (String[] event : pendingEvents) {
            report(event[0], event[1]);
        }
        pendingEvents.clear();
    }

    public void report(String name, String detail) {
        // Each report carries the source, the unit id, and the detail under KEY_CONTENT.
        HashMap<String, String> values = new HashMap<>();
        values.put(KEY_SOURCE, getSource());
        values.put(KEY_UNIT_ID, getUnitId());
        values.put(KEY_CONTENT, detail);
        StatsReporter.report(name, values);
    }

    public static void report(String name, Channel channel, String unitId) {
        HashMap<String, String> values = new HashMap<>();
        values.put(KEY_UNIT_ID, unitId);
        // For example, name "show" with SECONDARY sends "show1".
        StatsReporter.report(name + channel.ordinal(), values);
    }

    public String buildEventName(String name) {
        return name + getSource();
    }

    public String getSessionId() {
        return getUnitId();
    }

    public static void logEvent(String name, Event event, String sessionId) {
        HashMap<String, String> values = new HashMap<>();
        values.put(KEY_UNIT_ID, sessionId);
        // For example, Event THIRD turns "show" into "show2".
        StatsReporter.report(name + event.ordinal(), values);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
