/*
 * Turns game payment requests into calls on a payment bridge and an SDK manager singleton, and
 * keeps a file-backed record of placed orders. The orderPay overloads pass work down to one
 * another: the short ones fill in a price from the default fee table or use the default pay type.
 * The detailed ones first build orderParams with buildParams and send an analytics event. They
 * then register a trade-id listener that files orderParams under the returned id through
 * putPayMap, and only then call PayBridge. payMaps, keyed by that id, is reloaded from storage
 * whenever it is null or empty, and getPayGiftParam reads and prunes it. Lifecycle, dialog and
 * query methods forward to SdkManager, and the order-check and unshipped-list methods do their
 * work on new threads.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.device.DeviceInfoHelper;
import com.pay.PayBridge;
import com.evtelin.dispatch.AnalyticsDispatcher;
import com.ws.plugin.PayPlugin;

import app.core.HostState;
import app.locator.ServiceLocator;
import app.listener.StateListener;
import app.manager.BaseManager;
import app.network.http.NetworkApi;
import app.assets.util.AppLog;
import app.assets.util.FileRegistry;
import app.assets.util.MainThread;
import app.assets.util.StringEncoder;
import app.config.pay.order.AdItem;
import app.config.pay.order.Detail;
import app.text.codec.core.decode.ByteStringDecoder;
import app.text.codec.core.decode.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is handed out by getInstance, so orderParams and payMaps are shared by every
 * caller and by the worker threads and callbacks started here.
 */
public class PayFacade extends BaseManager {

    /**
     * Orders recorded by trade id, each a map of string fields; putPayMap and getPayGiftParam
     * reload it from storage whenever it is null or empty, so an empty table is reloaded on each
     * such call.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Fields of the most recent order; each detailed orderPay replaces the whole map, while
     * clearOrderTempInfo and getPayGiftParam empty it; trade-id callbacks write into whichever map
     * is current when they fire.
     */
    private HashMap<String, String> orderParams = new HashMap<>();
    /**
     * Only getUnshippedOrderListInThread reports to this; while it is null that method still
     * builds and logs its result but delivers it to no one.
     */
    private UnshippedCallback unshippedCallback = null;


    /**
     * Packs eight order values into a string map; int values become text through string
     * concatenation, while the entity, owner and desc arguments are stored as given, so a null
     * among them is stored as null.
     */
    private HashMap<String, String> buildParams(int tag, int locator, int idx, String entity, String owner, int mapper, String desc, String payload) {
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 51));
        HashMap<String, String> map = new HashMap<>();
        map.put(ByteStringDecoder.decode(new byte[]{}, 123), "" + tag);
        map.put(StringDecoder.decode(new byte[]{}, 50), "" + locator);
        map.put(ByteStringDecoder.decode(new byte[]{}, 233), desc);
        map.put(StringDecoder.decode(new byte[]{}, 129), "" + idx);
        map.put(ByteStringDecoder.decode(new byte[]{}, 220), entity);
        map.put(StringDecoder.decode(new byte[]{}, 167), owner);
        // A zero mapper would make the division throw ArithmeticException, so that case stores the
        // raw locator under a different key; integer division truncates, e.g. locator 650 with
        // mapper 100 stores "6".
        if (mapper != 0) {
            map.put(StringDecoder.decode(new byte[]{}, 74), "" + (locator / mapper));
        } else {
            map.put(StringDecoder.decode(new byte[]{}, 66), "" + (locator));
        }
        map.put(StringDecoder.decode(new byte[]{}, 159), "" + mapper);
        // Concatenation turns a null payload into the text "null" rather than a null entry.
        map.put(StringDecoder.decode(new byte[]{}, 249), "" + payload);
        AppLog.debug(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 78));
        return map;
    }

    /**
     * Reports a checked order to the SDK: status 0 becomes error code 0, and any other value,
     * negatives included, becomes error code 1.
     */
    public void markOrder(String entity, int status) {
        SettingsState entity2 = null;
        if (status == 0) {
            // A stored item for this id is reused so the SDK gets its own fields back; the method
            // then returns without reaching the log below.
            entity2 = ItemSyncManager.getInstance().getLegacyItem(entity);
            if (entity2 != null) {
                entity2.setErrorCode(0);
                SdkManager.getInstance().notifyPayment(entity2);
                return;
            } else {
                // With no stored item, a fresh state carries only a fixed author, the id as
                // content and the error code.
                entity2 = new SettingsState();
                entity2.setAuthor(ByteStringDecoder.decode(new byte[]{}, 172));
                entity2.setContent(entity);
                entity2.setErrorCode(0);
                SdkManager.getInstance().notifyPayment(entity2);
            }
            // Reached only on the path where no stored item was found.
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 243));
        } else {
            entity2 = ItemSyncManager.getInstance().getLegacyItem(entity);
            if (entity2 != null) {
                entity2.setErrorCode(1);
                SdkManager.getInstance().notifyPayment(entity2);
                return;
            } else {
                entity2 = new SettingsState();
                entity2.setAuthor(ByteStringDecoder.decode(new byte[]{}, 29));
                entity2.setContent(entity);
                entity2.setErrorCode(1);
                SdkManager.getInstance().notifyPayment(entity2);
            }
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 37));
        }
    }


    /**
     * getUnshippedOrderListInThread passes code 1 when orders exist, 0 when there are none and -1
     * when building the JSON failed; message is always a JSON object as text.
     */
    public interface UnshippedCallback{

        void onUnshippedResult(int code, String message);

    }


    /**
     * These lifecycle hooks, down to applicationOnCreate, pass their arguments unchanged to the
     * SdkManager singleton and add no logic of their own.
     */
    public void activityOnActivityResult(Activity activity, int request, int tag, Intent idx) {

        SdkManager.getInstance().activityOnActivityResult(activity,request,tag,idx);

    }

    public void activityOnCreate(Activity unit) {

        SdkManager.getInstance().activityOnCreate(unit);

    }

    public void activityOnDestroy(Activity activity) {

        SdkManager.getInstance().activityOnDestroy(activity);

    }

    public void activityOnNewIntent(Intent owner) {

        SdkManager.getInstance().activityOnNewIntent(owner);

    }

    public void activityOnPause(Activity activity) {

        SdkManager.getInstance().activityOnPause(activity);

    }

    public void activityOnResume(Activity active) {

        SdkManager.getInstance().activityOnResume(active);

    }

    public void activityOnStart(Activity act) {

        SdkManager.getInstance().activityOnStart(act);

    }

    public void applicationAttachBaseContext(Application desc, Context owner) {

        SdkManager.getInstance().applicationAttachBaseContext(desc,owner);

    }

    public void applicationOnCreate(Application parent) {

        SdkManager.getInstance().applicationOnCreate(parent);

    }

    // Queries the order state in a background thread and records the outcome
    public void checkOrderId(final String orderId) {
        // The id must not be null, since length() is called on it; an empty id returns before any
        // thread or request starts.
        if (orderId.length() <= 0) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // The request path is a signed base built from two fixed values; the encoded JSON
                // query holding the order id is appended to it next.
                String path = DeviceInfoHelper.signParams(ByteStringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 20));
                JSONObject entity = new JSONObject();
                try {
                    entity.put(StringDecoder.decode(new byte[]{}, 105), orderId);
                    path += StringEncoder.encode(entity.toString());
                    // The blocking request runs on this worker thread, so checkOrderId itself
                    // returns at once and reports only through markOrder.
                    String body = new NetworkApi().get(path).getBody();
                    // An empty body leaves the order unmarked: markOrder is not called at all.
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject model = new JSONObject(body);
                        // The outer response must carry the expected status value and a nested
                        // data field; any other shape is logged with the raw body and treated as a
                        // failed order.
                        if (model.has(StringDecoder.decode(new byte[]{}, 10)) && model.getString(ByteStringDecoder.decode(new byte[]{}, 190)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 183)) && model.has(ByteStringDecoder.decode(new byte[]{}, 232))) {
                            JSONObject subject = new JSONObject(model.getString(StringDecoder.decode(new byte[]{}, 35)));
                            // The nested object decides the outcome: a matching state gives
                            // success (0) and anything else gives failure (1).
                            if (subject.has(ByteStringDecoder.decode(new byte[]{}, 229)) && subject.getString(ByteStringDecoder.decode(new byte[]{}, 232)).equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 45))) {
                                markOrder(orderId, 0);
                            } else {
                                markOrder(orderId, 1);
                            }
                        } else {
                            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 120), body);
                            markOrder(orderId, 1);
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }.start();
    }

    public void clearOrderTempInfo() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 233), ByteStringDecoder.decode(new byte[]{}, 200));
        orderParams.clear();
    }

    /**
     * Looks up the stored item on a new thread but blocks the caller on a latch until that thread
     * ends, so the call is synchronous. Returns "" when no item exists and the item's fields as
     * JSON text otherwise. It returns null if JSON building throws, or if the wait is interrupted
     * before the worker writes a result.
     */
    public String consumeOrderLocked(final String entity) {
        final CountDownLatch dispatcher = new CountDownLatch(1);
        // A one-element array lets the anonymous Runnable hand a value back, since captured locals
        // must be effectively final.
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdItem item = ItemSyncManager.getInstance().loadItemState(entity);
                    if (item == null) {
                        result[0] = "";
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringDecoder.decode(new byte[]{}, 65), item.getTitle());
                        json.put(ByteStringDecoder.decode(new byte[]{}, 37), item.getAuthor());
                        json.put(ByteStringDecoder.decode(new byte[]{}, 104), item.isEnabled());
                        json.put(StringDecoder.decode(new byte[]{}, 148), item.getSubtitle());
                        json.put(StringDecoder.decode(new byte[]{}, 126), item.getPriority());
                        result[0] = json.toString();
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                } finally {
                    // Counting down in finally releases the waiting caller on every exit,
                    // including the early return for a missing item; without it await would block
                    // forever.
                    dispatcher.countDown();
                }

            }
        }).start();
        try {
            // An interrupt ends the wait early, and result[0] is returned in whatever state the
            // worker has left it.
            dispatcher.await();
        } catch (InterruptedException tag) {
            tag.printStackTrace();
        }
        AppLog.debug(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 22) + result[0]);
        return result[0];
    }

    /**
     * Yields null when no plugin is registered for the default pay type.
     */
    public XmlConfig getDefaultFeeInfo() {

        return this.getFeeInfo(this.getDefaultPayType());

    }

    public int getDefaultPayType() {

        return PayBridge.getDefaultPayType();
    }

    public XmlConfig getFeeInfo(int idx) {
        // The plugin lookup decides the result; an unknown pay type gives null instead of
        // throwing.
        PayPlugin parent = SdkManager.getInstance().findPlugin(idx);
        if (parent != null) {
            return parent.getFeeInfo();
        }

        return null;
    }

    public int getMarketType() {

        return PayBridge.getMarketType();
    }

    /**
     * Hands out the live orderParams map, so changes a caller makes to it also change what later
     * callbacks and dialogs read.
     */
    public HashMap<String, String> getOrderTempInfo() {
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 5), ByteStringDecoder.decode(new byte[]{}, 243));
        return orderParams;
    }

    /**
     * Returns the recorded order stored under index and empties orderParams first. When attr is
     * true, the entry is also removed and the remaining table is written back. For example, with
     * entries A and B, asking for A with attr true returns A's fields and leaves only B saved. The
     * result is null when index is unknown or when nothing could be loaded.
     */
    public HashMap<String, String> getPayGiftParam(String index, boolean attr) {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 252), ByteStringDecoder.decode(new byte[]{}, 109) + index);
        orderParams.clear();
        // Equivalent to "null or empty": either case triggers a reload from storage.
        if (payMaps == null || payMaps != null && payMaps.isEmpty()) {
            payMaps = FileRegistry.load(StringDecoder.decode(new byte[]{}, 3));
            AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 52));
            // A failed load returns null with orderParams already cleared and payMaps left null
            // until a later call reloads it.
            if (null == payMaps) {
                return null;
            }
        }

        HashMap<String, String> params = payMaps.get(index);
        if (attr) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 2) + index);
            // The removal comes after the lookup, so the removed entry is still returned to the
            // caller.
            payMaps.remove(index);
            HashMap<String, JSONObject> destStack = new HashMap<String, JSONObject>();
            for (String key : payMaps.keySet()) {
                HashMap<String, String> stack = payMaps.get(key);
                JSONObject worker = new JSONObject(stack);
                destStack.put(key, worker);
            }
            // The whole remaining table is rewritten, even when removing this entry left it empty.
            FileRegistry.save(StringDecoder.decode(new byte[]{}, 48), destStack);
        }
        AppLog.debug(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 20) + payMaps.size());
        return params;
    }

    public int getPayOperator() {

        return PayBridge.getPayOperator();
    }

    /**
     * Builds the unshipped-order list on a new thread and blocks on a latch until it is done. A
     * null or empty list gives status -1 with an empty array; otherwise it gives status 200 with
     * one object per order, in list order. Returns null if JSON building throws or the wait is
     * interrupted first.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch dispatcher = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject tag = new JSONObject();
                List<Detail> model = ItemSyncManager.getInstance().fetchItemList();
                try {
                    try {
                        JSONArray array = new JSONArray();
                        if (model == null || model.size() == 0) {
                            tag.put(StringDecoder.decode(new byte[]{}, 13), -1);
                            tag.put(ByteStringDecoder.decode(new byte[]{}, 27), array);
                        } else {
                            for (int i = 0; i < model.size(); i++) {
                                JSONObject subject = new JSONObject();
                                subject.put(ByteStringDecoder.decode(new byte[]{}, 102), model.get(i).getOrderNo());
                                subject.put(ByteStringDecoder.decode(new byte[]{}, 138), model.get(i).getProductId());
                                subject.put(ByteStringDecoder.decode(new byte[]{}, 180), model.get(i).getProductName());
                                subject.put(ByteStringDecoder.decode(new byte[]{}, 46), model.get(i).getPrice());
                                subject.put(ByteStringDecoder.decode(new byte[]{}, 31), model.get(i).getCount());
                                subject.put(ByteStringDecoder.decode(new byte[]{}, 96), model.get(i).getPayType());
                                subject.put(StringDecoder.decode(new byte[]{}, 87), model.get(i).getCreateTime());
                                // Writing at index i keeps each JSON entry in the same position as
                                // its order in the list.
                                array.put(i, subject);
                            }

                            tag.put(StringDecoder.decode(new byte[]{}, 115), 200);
                            tag.put(ByteStringDecoder.decode(new byte[]{}, 51), array);
                        }
                        result[0] = tag.toString();
                    } catch (JSONException exception) {
                        AppLog.debug(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 138) + exception.toString());
                    }
                } finally {
                    // Counted down in finally so the caller's await returns even when JSON
                    // building throws.
                    dispatcher.countDown();
                }

            }
        }).start();
        try {
            dispatcher.await();
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }


        AppLog.debug(StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 236) + result[0]);
        return result[0];
    }

    /**
     * Same list building as getUnshippedOrderList but without blocking: the result goes to
     * unshippedCallback, e.g. three orders give callback code 1 with status 200 in the JSON. The
     * callback code (0, 1, -1) differs from the status field inside the JSON (-1, 200, -1).
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject dest = new JSONObject();
                List<Detail> stack = ItemSyncManager.getInstance().fetchItemList();
                try {
                    int code;
                    if (stack == null || stack.size() == 0) {
                        dest.put(StringDecoder.decode(new byte[]{}, 230), -1);
                        dest.put(StringDecoder.decode(new byte[]{}, 23), new JSONArray());
                        code = 0;
                    } else {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < stack.size(); i++) {
                            JSONObject subject = new JSONObject();
                            subject.put(StringDecoder.decode(new byte[]{}, 61), stack.get(i).getOrderNo());
                            subject.put(ByteStringDecoder.decode(new byte[]{}, 71), stack.get(i).getProductId());
                            subject.put(ByteStringDecoder.decode(new byte[]{}, 169), stack.get(i).getProductName());
                            subject.put(ByteStringDecoder.decode(new byte[]{}, 153), stack.get(i).getPrice());
                            subject.put(StringDecoder.decode(new byte[]{}, 151), stack.get(i).getCount());
                            subject.put(ByteStringDecoder.decode(new byte[]{}, 197), stack.get(i).getPayType());
                            subject.put(ByteStringDecoder.decode(new byte[]{}, 41), stack.get(i).getCreateTime());
                            array.put(i, subject);
                        }
                        dest.put(StringDecoder.decode(new byte[]{}, 215), 200);
                        dest.put(StringDecoder.decode(new byte[]{}, 183), array);
                        code = 1;
                    }

                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 99) + dest.toString());
                    // The field is read when the work finishes, so a callback set after this
                    // method returns but before the thread ends still receives the result.
                    if (unshippedCallback != null) {
                        unshippedCallback.onUnshippedResult(code, dest.toString());
                    }
                } catch (JSONException exception) {
                    // On a JSON failure a minimal -1 payload replaces the partly built one, so the
                    // callback always gets parseable text unless this fallback fails too.
                    dest = new JSONObject();
                    try {
                        dest.put(ByteStringDecoder.decode(new byte[]{}, 215), -1);
                        dest.put(StringDecoder.decode(new byte[]{}, 189), new JSONArray());
                        if (unshippedCallback != null) {
                            unshippedCallback.onUnshippedResult(-1, dest.toString());
                        }
                    } catch (JSONException ignored) {
                        // nothing left to report
                    }
                }
            }
        }).start();

    }

    /**
     * Forwards the context to the SDK manager, which the other forwarding methods here rely on.
     */
    public void init(Context desc) {

        SdkManager.getInstance().init(desc);

    }

    public boolean isCertificationed() {

        return SdkManager.getInstance().isCertificationed();
    }

    public boolean isExitGame() {

        return SdkManager.getInstance().isExitGame();
    }

    public boolean isMoreGame() {

        return SdkManager.getInstance().isMoreGame();
    }

    public boolean openAppraise() {

        return SdkManager.getInstance().openAppraise();
    }

    /**
     * The listener goes straight to the SDK manager, which decides when it fires.
     */
    public void openCertification(SdkManager.CertificationListener result) {

        SdkManager.getInstance().openCertification(result);
    }

    public void openExitGame() {
        SdkManager.getInstance().openExitGame();
    }

    public boolean openMarket(String holders) {

        return SdkManager.getInstance().openMarket(holders);
    }

    public void openMoreGame() {
        SdkManager.getInstance().openMoreGame();
    }

    /**
     * Uses an empty extra string and lets orderPay(int, String) find the price in the default fee
     * table.
     */
    public void orderPay(int cleaner) {
        this.orderPay(cleaner, "");
    }

    /**
     * The default pay type and an empty payload fill the remaining bridge arguments.
     */
    public void orderPay(int version, int parents) {
        this.orderPay(version, parents, this.getDefaultPayType(), "");
    }

    /**
     * The bridge's last argument is always "" on this path; the five-argument overload passes it
     * through instead.
     */
    public void orderPay(int idx, int property, int points, String payload) {
        PayBridge.orderPay(idx, property, points, payload,"");
    }

    public void orderPay(int target, int child, int prefix, String parent, String property) {
        PayBridge.orderPay(target, child, prefix, parent,property);
    }

    /**
     * Records the order, sends an analytics event and registers a trade-id listener, then pays by
     * looking price up in the default fee table. buildParams receives money, dbId, cartId,
     * gameOrderId, coin, diamond and gameUserName in its positions, so a coin of 0 stores money
     * undivided. productName becomes the extra text of the lookup payment, and properties goes
     * only to the analytics event.
     */
    public void orderPay(int price, int money, int dbId, String cartId, String gameOrderId, int coin, String diamond, String gameUserName,String productName, String properties) {
        Log.d(StringDecoder.decode(new byte[]{}, 8), ByteStringDecoder.decode(new byte[]{}, 35));
        this.orderParams = this.buildParams(price, money, dbId, cartId, gameOrderId, coin, diamond, gameUserName);

        HashMap<String, String> kwargs3 = new HashMap<>();
        kwargs3.put(StringDecoder.decode(new byte[]{}, 240), DeviceInfoHelper.getPackageAlias());
        kwargs3.put(ByteStringDecoder.decode(new byte[]{}, 88), DeviceInfoHelper.getAndroidDeviceId());
        kwargs3.put(ByteStringDecoder.decode(new byte[]{}, 79), cartId);
        kwargs3.put(ByteStringDecoder.decode(new byte[]{}, 144), gameOrderId);
        kwargs3.put(StringDecoder.decode(new byte[]{}, 24),""+money);
        kwargs3.put(ByteStringDecoder.decode(new byte[]{}, 78),""+coin);
        kwargs3.put(ByteStringDecoder.decode(new byte[]{}, 125),gameUserName);
        kwargs3.put(StringDecoder.decode(new byte[]{}, 234), "" + dbId);
        kwargs3.put(StringDecoder.decode(new byte[]{}, 69), diamond);
        kwargs3.put(ByteStringDecoder.decode(new byte[]{}, 59), properties);
        // The timestamp is added after buildParams so it is part of the map that putPayMap later
        // stores.
        this.orderParams.put(StringDecoder.decode(new byte[]{}, 66), String.valueOf(System.currentTimeMillis()));
        AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(),
                ByteStringDecoder.decode(new byte[]{}, 85), kwargs3);
        // Registered before the payment starts so the listener is already in place when the bridge
        // reports a trade id.
        this.setTradeIdListener(new SdkManager.PayResultCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onResult(SettingsState model) {
                String content = model.getContent();
                AppLog.debug(StringDecoder.decode(new byte[]{}, 13), ByteStringDecoder.decode(new byte[]{}, 243) + content);
                // A trade id must have at least two characters, and an orderParams emptied in the
                // meantime, e.g. by getPayGiftParam, is not stored.
                if (content != null && content.length() > 1) {
                    AppLog.debug(StringDecoder.decode(new byte[]{}, 39), ByteStringDecoder.decode(new byte[]{}, 85));
                    if (PayFacade.this.orderParams != null && !PayFacade.this.orderParams.isEmpty()) {
                        PayFacade.this.orderParams.put(ByteStringDecoder.decode(new byte[]{}, 198), content);
                        AppLog.debug(StringDecoder.decode(new byte[]{}, 222), ByteStringDecoder.decode(new byte[]{}, 16) + content);
                        PayFacade.this.putPayMap(content, PayFacade.this.orderParams);
                    }
                }

            }
        });
        AppLog.debug(StringDecoder.decode(new byte[]{}, 242), ByteStringDecoder.decode(new byte[]{}, 61));
        // If the default fee table or the item for price is missing, nothing is paid, although the
        // event was already sent and the listener set.
        this.orderPay(price, productName);
    }


    /**
     * Same as the four-argument form with the default pay type filled in.
     */
    public void orderPay(int version, int width, String headers) {

        this.orderPay(version, width, this.getDefaultPayType(), headers);
    }

    /**
     * Pays only when the default fee table has an item for target, using that item's priority as
     * the second bridge value; otherwise it does nothing.
     */
    public void orderPay(int target, String prefix) {
        XmlConfig result = this.getDefaultFeeInfo();
        if(null != result) {
            XmlConfig.Item source = result.findItem(target);
            if(source != null) {
                this.orderPay(target, source.getPriority(), this.getDefaultPayType(), prefix);
            }
        }
    }


    /**
     * Reads each order field from locator, using a default when a key is absent, and logs each
     * value. Integer.parseInt throws NumberFormatException for any non-numeric text. When id is
     * nonzero the fee table overrides some fields. It then records orderParams, sends analytics,
     * registers a trade-id listener and pays with a copy of locator.
     */
    public void orderPay(int id, HashMap<String, String> locator) {
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 64));
        int port = Integer.parseInt(locator.get(StringDecoder.decode(new byte[]{}, 62)) == null ? ByteStringDecoder.decode(new byte[]{}, 18) : locator.get(ByteStringDecoder.decode(new byte[]{}, 88)));
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 74) + port);
        int kind = Integer.parseInt(locator.get(ByteStringDecoder.decode(new byte[]{}, 126)) == null ? StringDecoder.decode(new byte[]{}, 68) : locator.get(ByteStringDecoder.decode(new byte[]{}, 110)));
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 147), ByteStringDecoder.decode(new byte[]{}, 127) + kind);
        int ip = Integer.parseInt(locator.get(StringDecoder.decode(new byte[]{}, 234)) == null ? "" : locator.get(StringDecoder.decode(new byte[]{}, 255)));
        AppLog.debug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 104) + ip);
        String group = locator.get(ByteStringDecoder.decode(new byte[]{}, 148)) == null ? "" : locator.get(ByteStringDecoder.decode(new byte[]{}, 97));
        AppLog.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 76) + group);
        String locale = locator.get(StringDecoder.decode(new byte[]{}, 199)) == null ? "" : locator.get(ByteStringDecoder.decode(new byte[]{}, 230));
        int mapper = Integer.parseInt(locator.get(StringDecoder.decode(new byte[]{}, 116)) == null ? StringDecoder.decode(new byte[]{}, 19) : locator.get(ByteStringDecoder.decode(new byte[]{}, 251)));
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 165), ByteStringDecoder.decode(new byte[]{}, 69) + mapper);
        String parent = locator.get(ByteStringDecoder.decode(new byte[]{}, 221)) == null ? "" : locator.get(ByteStringDecoder.decode(new byte[]{}, 17));
        AppLog.debug(StringDecoder.decode(new byte[]{}, 210), ByteStringDecoder.decode(new byte[]{}, 23) + parent);
        String owner = locator.get(StringDecoder.decode(new byte[]{}, 223)) == null ? "" : locator.get(StringDecoder.decode(new byte[]{}, 149));
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 138), ByteStringDecoder.decode(new byte[]{}, 236) + owner);
        String text = locator.get(StringDecoder.decode(new byte[]{}, 27)) == null ? "" : locator.get(ByteStringDecoder.decode(new byte[]{}, 5));
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 39) + text);
        String msg = locator.get(StringDecoder.decode(new byte[]{}, 149)) == null ? "" : locator.get(ByteStringDecoder.decode(new byte[]{}, 89));
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 131) + msg);
        String diamond = locator.get(ByteStringDecoder.decode(new byte[]{}, 47)) == null ? "" : locator.get(ByteStringDecoder.decode(new byte[]{}, 208));
        AppLog.debug(StringDecoder.decode(new byte[]{}, 90), ByteStringDecoder.decode(new byte[]{}, 184) + diamond);
        String content = locator.get(StringDecoder.decode(new byte[]{}, 39)) == null ? "" : locator.get(StringDecoder.decode(new byte[]{}, 97));
        AppLog.debug(StringDecoder.decode(new byte[]{}, 78), ByteStringDecoder.decode(new byte[]{}, 134) + content);
        String extra = locator.get(ByteStringDecoder.decode(new byte[]{}, 78)) == null ? ByteStringDecoder.decode(new byte[]{}, 182) : locator.get(ByteStringDecoder.decode(new byte[]{}, 244));
        AppLog.debug(StringDecoder.decode(new byte[]{}, 62), ByteStringDecoder.decode(new byte[]{}, 29) + extra);
        String channel = locator.get(ByteStringDecoder.decode(new byte[]{}, 223)) == null ? "" : locator.get(StringDecoder.decode(new byte[]{}, 157));
        AppLog.debug(StringDecoder.decode(new byte[]{}, 92), ByteStringDecoder.decode(new byte[]{}, 115) + channel);
        // An id of 0 keeps the caller's values exactly as given, with no fee-table lookup.
        if(id == 0) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 14), ByteStringDecoder.decode(new byte[]{}, 213) + id);
        } else {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 181) + id);
            XmlConfig language = this.getDefaultFeeInfo();
            if(null != language) {
                XmlConfig.Item context = language.findItem(port);
                if(context == null) {
                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 18));
                    // A missing fee item stops everything before orderParams is replaced or any
                    // event is sent.
                    return;
                }

                // The fee table's priority replaces the caller's value, and both it and the item
                // name are written back into locator, so the caller's map is changed too.
                kind = context.getPriority();
                String name = context.getName();
                String os = Integer.toString(kind);
                locator.put(StringDecoder.decode(new byte[]{}, 197), os);
                locator.put(ByteStringDecoder.decode(new byte[]{}, 222), name);
                // The item's value fills this field only when the caller left it empty.
                if(msg == null || msg.length() <= 0) {
                    String value = context.getValue();
                    locator.put(ByteStringDecoder.decode(new byte[]{}, 220), value);
                }
            }
        }

        // Built after the fee-table step, so orderParams holds the table's value; with kind 600
        // and mapper 100, buildParams stores "6".
        this.orderParams = this.buildParams(port, kind, ip, group, locale, mapper, parent, owner);
        HashMap<String, String> kwargs2 = new HashMap<>();
        kwargs2.put(StringDecoder.decode(new byte[]{}, 132), DeviceInfoHelper.getPackageAlias());
        kwargs2.put(ByteStringDecoder.decode(new byte[]{}, 189), DeviceInfoHelper.getAndroidDeviceId());
        kwargs2.put(StringDecoder.decode(new byte[]{}, 104), group);
        kwargs2.put(StringDecoder.decode(new byte[]{}, 241), locale);
        kwargs2.put(ByteStringDecoder.decode(new byte[]{}, 83), "" + kind);
        kwargs2.put(StringDecoder.decode(new byte[]{}, 135), "" + mapper);
        kwargs2.put(ByteStringDecoder.decode(new byte[]{}, 75), owner);
        kwargs2.put(ByteStringDecoder.decode(new byte[]{}, 212), "" + ip);
        kwargs2.put(StringDecoder.decode(new byte[]{}, 12), parent);
        kwargs2.put(ByteStringDecoder.decode(new byte[]{}, 166), extra);
        // The channel text is parsed into extra analytics fields; if parsing throws, the failure
        // is logged and channel is also left out of orderParams, since that put comes after the
        // parse.
        if(channel != null && channel.length() > 0) {
            try {
                kwargs2.putAll(FileRegistry.parse(channel));
                orderParams.put(StringDecoder.decode(new byte[]{}, 146),channel);
            }catch (Exception e){
                AppLog.debug(StringDecoder.decode(new byte[]{}, 152),StringDecoder.decode(new byte[]{}, 81) + e.toString());
            }
        }
        this.orderParams.put(ByteStringDecoder.decode(new byte[]{}, 51),String.valueOf(System.currentTimeMillis()));
        AnalyticsDispatcher.getInstance().event(
                HostState.getManager().getAdContext(),
                StringDecoder.decode(new byte[]{}, 204), kwargs2);

        this.setTradeIdListener(new SdkManager.PayResultCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onResult(SettingsState model) {
                String tradeId = model.getContent();
                if(tradeId != null && tradeId.length() > 1 && PayFacade.this.orderParams != null && !PayFacade.this.orderParams.isEmpty()) {
                    PayFacade.this.orderParams.put(ByteStringDecoder.decode(new byte[]{}, 36), tradeId);
                    PayFacade.this.putPayMap(tradeId, PayFacade.this.orderParams);
                }

            }
        });
        // A copy is passed, so the pay type that orderPay(Map) may add does not land in the
        // caller's locator.
        this.orderPay(new HashMap<>(locator));
    }

    /**
     * Pays with the map as JSON and adds the default pay type when its key is absent; that put
     * changes the given map, and a null map is ignored.
     */
    public void orderPay(Map<String, Object> con) {
        if(con != null) {
            if(!con.containsKey(StringDecoder.decode(new byte[]{}, 159))) {
                Integer localObject = Integer.valueOf(this.getDefaultPayType());
                con.put(StringDecoder.decode(new byte[]{}, 200), localObject);
            }

            PayBridge.orderPay(new JSONObject(con).toString());
        }
    }

    /**
     * Stores a copy of kwargs under the trade id worker and rewrites the whole table to storage. A
     * repeated id overwrites the earlier record, and a failed load starts a new empty table so the
     * put below always has a map.
     */
    public void putPayMap(String worker, HashMap<String, String> kwargs) {
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 130), ByteStringDecoder.decode(new byte[]{}, 218));
        if(this.payMaps == null || this.payMaps != null && this.payMaps.isEmpty()) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 245));
            this.payMaps = FileRegistry.load(StringDecoder.decode(new byte[]{}, 110));
            if(null == this.payMaps) {
                byte[] missingTag = new byte[17];
                missingTag[0] = 118;
                missingTag[1] = 100;
                missingTag[2] = 121;
                missingTag[3] = 108;
                missingTag[4] = 105;
                missingTag[5] = 79;
                missingTag[6] = 87;
                missingTag[7] = 69;
                missingTag[8] = 54;
                missingTag[9] = 111;
                missingTag[10] = 118;
                missingTag[11] = 115;
                missingTag[12] = 105;
                missingTag[13] = 102;
                missingTag[14] = 115;
                missingTag[15] = 61;
                missingTag[16] = 10;
                AppLog.debug(ByteStringDecoder.decode(missingTag, 205), ByteStringDecoder.decode(new byte[]{}, 106));
                this.payMaps = new HashMap<String, HashMap<String, String>>();
            } else {
                byte[] loadedTag = new byte[]{69, 72, 69, 73, 74, 85, 103, 112, 82, 121, 90, 66, 74, 70, 89, 61, 10};
                AppLog.debug(ByteStringDecoder.decode(loadedTag, 96), StringDecoder.decode(new byte[]{}, 255));
            }
        }

        AppLog.debug(StringDecoder.decode(new byte[]{}, 9), ByteStringDecoder.decode(new byte[]{}, 45));
        // A shallow clone, so a later clear or replacement of orderParams leaves the stored record
        // unchanged.
        HashMap dispatcher = (HashMap)kwargs.clone();
        this.payMaps.put(worker, dispatcher);
        HashMap<String, JSONObject> event = new HashMap<String, JSONObject>();
        // Persist every stored order map as JSON
        for (String key : this.payMaps.keySet()) {
            HashMap<String, String> stack = this.payMaps.get(key);
            JSONObject json = new JSONObject(stack);
            event.put(key, json);
        }
        if(! event.isEmpty()){
            FileRegistry.save(StringDecoder.decode(new byte[]{}, 11), event);
        }
    }

    public void setCCertificationListener(SdkManager.CertificationListener desc) {

        SdkManager.getInstance().setCCertificationListener(desc);

    }

    public void setGameExitCallback(Runnable dest) {

        SdkManager.getInstance().setGameExitCallback(dest);
    }

    public void setOpenExitGameCallback(Runnable obj) {

        SdkManager.getInstance().setOpenExitGameCallback(obj);

    }

    public void setPayResultCallback(SdkManager.PayListener result) {

        PayBridge.setPayResultCallback(result);
    }

    /**
     * The detailed orderPay overloads call this themselves to capture the trade id for putPayMap.
     */
    public void setTradeIdListener(SdkManager.PayResultCallback cleaner) {

        PayBridge.setTradeIdListener(cleaner);
    }

    /**
     * A null argument stops delivery from getUnshippedOrderListInThread without stopping its work.
     */
    public void setUnshippedCallback(UnshippedCallback dest) {
        this.unshippedCallback = dest;
    }

    /**
     * BaseManager supplies the instance kept for this class, so every caller shares the same order
     * state.
     */
    public static PayFacade getInstance() {
        return (PayFacade) BaseManager.getInstance(PayFacade.class);
    }


    /**
     * Returns the live map, not a copy.
     */
    public static HashMap getOrderParams(PayFacade module) {
        return module.orderParams;
    }

    public static UnshippedCallback getUnshippedCallback(PayFacade module) {
        return module.unshippedCallback;
    }


    /**
     * The call is posted to the main thread, so this method returns before the SDK manager
     * receives the Runnable.
     */
    public void setvivoPrivilegeGame(final Runnable result) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setvivoPrivilegeGame(result);
            }
        });
    }


    /**
     * Notifies the registered state listener with true; when none is set, nothing happens.
     */
    public void showApproveCommonDialog() {
        StateListener dest = ServiceLocator.stateListener;
        if(dest != null) {
            dest.onStateChanged(true);
        }

    }

    /**
     * Handles a failed payment by offering retries through plugins 11 and 10. Each enabled plugin
     * gets a dialog button that pays again through orderPay(Map). With both enabled the dialog is
     * shown; with one, payment retries directly without a dialog; with none, the result is
     * reported with error code 1. Dismissing the dialog sends an analytics event from the current
     * orderParams and reports error code 2.
     */
    public void showPayFailDialog(Context localities, final SettingsState attr) {
        final PopupDialog dialog = new PopupDialog(localities);
        PayPlugin handler = SdkManager.getInstance().findPlugin(11);
        PayPlugin handle = SdkManager.getInstance().findPlugin(10);
        final String owner = attr.getAuthor();
        final HashMap<String, String> url = SettingsState.toMap(attr);
        dialog.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View anim) {
                // Reads the live orderParams, which is empty if the order record was cleared after
                // payment started.
                HashMap<String, String> entity = getOrderTempInfo();
                if (null != entity && !entity.isEmpty()) {
                    HashMap<String, String> kwargs = new HashMap<>();
                    kwargs.put(ByteStringDecoder.decode(new byte[]{}, 240), DeviceInfoHelper.getPackageAlias());
                    kwargs.put(StringDecoder.decode(new byte[]{}, 219), DeviceInfoHelper.getAndroidDeviceId());
                    kwargs.put(StringDecoder.decode(new byte[]{}, 217), entity.get(ByteStringDecoder.decode(new byte[]{}, 8)));
                    kwargs.put(StringDecoder.decode(new byte[]{}, 37), entity.get(ByteStringDecoder.decode(new byte[]{}, 115)));
                    kwargs.put(StringDecoder.decode(new byte[]{}, 69), entity.get(ByteStringDecoder.decode(new byte[]{}, 66)));
                    kwargs.put(StringDecoder.decode(new byte[]{}, 103), entity.get(StringDecoder.decode(new byte[]{}, 99)));
                    kwargs.put(StringDecoder.decode(new byte[]{}, 205), entity.get(ByteStringDecoder.decode(new byte[]{}, 211)));
                    kwargs.put(StringDecoder.decode(new byte[]{}, 231), entity.get(StringDecoder.decode(new byte[]{}, 249)));
                    String diamond  = entity.get(StringDecoder.decode(new byte[]{}, 193));
                    if(diamond != null && diamond.length() > 0) {
                        try {
                            kwargs.putAll(FileRegistry.parse(diamond));
                        }catch (Exception e){
                            AppLog.debug(StringDecoder.decode(new byte[]{}, 21),StringDecoder.decode(new byte[]{}, 16) + e.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(
                            HostState.getManager().getAdContext(),
                            ByteStringDecoder.decode(new byte[]{}, 146), kwargs);
                }
                // Error code 2 marks a dismissed dialog, as distinct from the 1 used when no
                // channel is enabled.
                attr.setErrorCode(2);
                SdkManager.getInstance().onPayResult(attr);
                dialog.dismiss();
            }
        });
        // count tallies enabled channels, and code ends as the channel to use when only one is
        // enabled: only 11 gives count 1 and code 11; only 10 gives count 1 and code 10; both give
        // count 2 and the dialog; none gives count 0.
        int count = 0;
        int code = 11;

        if (handler != null && handler.isEnabled()) {
            // A copy of attr's fields, marked with type 2 and position 11, so the retry carries
            // this plugin's number while attr stays unchanged.
            final SettingsState dest = new SettingsState(url);
            dest.setType(2);
            dest.setPosition(11);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View content) {
                    dialog.dismiss();
                    Map<String, Object> model = new HashMap<>();
                    // The retry map takes its values from the copy, plus the author taken from the
                    // original state.
                    Integer desc = dest.getPageIndex();
                    model.put(StringDecoder.decode(new byte[]{}, 47), desc);
                    Integer context = dest.getFlags();
                    model.put(StringDecoder.decode(new byte[]{}, 201), context);
                    model.put(StringDecoder.decode(new byte[]{}, 114), owner);
                    Integer kind = dest.getPosition();
                    model.put(StringDecoder.decode(new byte[]{}, 133), kind);
                    String entity = dest.getDescription();
                    model.put(ByteStringDecoder.decode(new byte[]{}, 127), entity);
                    PayFacade.this.orderPay(model);
                }
            });
            count = 1;
        } else {
            code = 0;
        }

        if(handle != null && handle.isEnabled()) {
            // Same as the button above, but for plugin 10 with position 10.
            final SettingsState dest1 = new SettingsState(url);
            dest1.setType(2);
            dest1.setPosition(10);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View model) {
                    dialog.dismiss();
                    Map<String, Object> localities = new HashMap<>();
                    Integer kwargs = dest1.getPageIndex();
                    localities.put(ByteStringDecoder.decode(new byte[]{}, 66), kwargs);
                    Integer dest = dest1.getFlags();
                    localities.put(ByteStringDecoder.decode(new byte[]{}, 74), dest);
                    localities.put(StringDecoder.decode(new byte[]{}, 161), owner);
                    Integer description = dest1.getPosition();
                    localities.put(StringDecoder.decode(new byte[]{}, 195), description);
                    String dispatcher = dest1.getDescription();
                    localities.put(ByteStringDecoder.decode(new byte[]{}, 188), dispatcher);
                    PayFacade.this.orderPay(localities);
                }
            });
            ++count;
            code = 10;
        }

        if (count > 1) {
            dialog.show();
        } else if (count == 1) {
            // With one channel, payment is retried at once, and code goes in the slot where other
            // overloads pass the pay type.
            PayBridge.orderPay(attr.getPageIndex(), attr.getFlags(), code, attr.getDescription(), attr.getLabel());
        } else {
            // 没有可用的通道：按失败返回
            attr.setErrorCode(1);
            SdkManager.getInstance().onPayResult(attr);
        }
    }

    
}
