/*
 * Runs ad requests on a shared thread pool with at most ten in flight and queues the rest. load
 * puts a request into active or pending. loadAd sends it through a ReportRequest, turns the
 * response into BaseAdInfo objects or an ErrorInfo, and notifies the request's listener. Its
 * finally step calls onFinished, which removes the request from active and starts the oldest
 * pending one. load and onFinished are synchronized on the instance, so the two queues change
 * under one lock.
 */
package app.ad.loader;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;
import app.error.ErrorInfo;
import app.network.http2.ApiResult;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.sdk.ad.core.impl.loader.model.AdResponse;

import encoded.strings.codec.runtime.decoder.ByteStringDecoder;
import encoded.strings.codec.runtime.decoder.StringDecoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {
    /**
     * Requests already handed to the pool; load checks its size to limit how many run at once.
     */
    public final Deque<AdRequestData> active;
    /**
     * Requests waiting for a free slot, taken in first-in, first-out order by onFinished.
     */
    public final Deque<AdRequestData> pending;

    public AdLoader() {
        pending = new ArrayDeque<>();
        active = new ArrayDeque<>();
    }

    /**
     * Called from loadAd's finally block on a pool thread, so a request frees its slot whether it
     * succeeded, failed or threw. The slot goes straight to the oldest pending request: with 10
     * active and 3 pending, one finishing leaves 10 active and 2 pending.
     */
    public final synchronized void onFinished(AdRequestData data) {
        active.remove(data);
        if (pending.size() > 0) {
            AdRequestData pendingData = pending.poll();
            active.add(pendingData);
            loadAd(pendingData);
        }
    }

    /**
     * A null or invalid response gives an empty list. Each entry is turned into a BaseAdInfo by
     * Gson from its JSON text. An entry that getJSONObject rejects is logged and skipped, so the
     * list can be shorter than the array. Every ad gets the same timing values from the response
     * extras.
     */
    public final List<BaseAdInfo> parseAdList(AdResponse value) {
        List<BaseAdInfo> list = new ArrayList<>();
        if (value != null && value.isValid()) {
            JSONArray array = value.getAds();
            JSONObject extras = value.getExtras();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    BaseAdInfo adInfo = GsonHolder.b().fromJson(object.toString(), BaseAdInfo.class);
                    applyTiming(extras, adInfo);
                    list.add(adInfo);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 148), e);
                }
            }
        }
        return list;
    }

    /**
     * Does nothing when either argument is null. optLong and optInt return 0 for a missing or
     * unparsable key, so absent values become zero instead of failing.
     */
    public final void applyTiming(JSONObject extras, BaseAdInfo adInfo) {
        if (extras != null && adInfo != null) {
            try {
                long refreshInterval = extras.optLong(StringDecoder.decode(new byte[]{}, 99));
                int circulationMaxTime = extras.optInt(StringDecoder.decode(new byte[]{}, 3));
                adInfo.setRefreshInterval(refreshInterval);
                adInfo.setCirculationMaxTime(circulationMaxTime);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 169), e);
            }
        }
    }

    /**
     * Gives the message reported for status 300255. For adType "0" or "1", the adId sits between a
     * fixed prefix and suffix. Any other type, including null, gets a fixed string without the id.
     */
    public final String buildUrlFor(String adId, String adType) {
        if (TextUtils.equals(adType, String.valueOf(0))) {
            return StringDecoder.decode(new byte[]{}, 235) + adId + ByteStringDecoder.decode(new byte[]{}, 191);
        } else if (TextUtils.equals(adType, String.valueOf(1))) {
            return ByteStringDecoder.decode(new byte[]{}, 99) + adId + StringDecoder.decode(new byte[]{}, 140);
        } else {
            return ByteStringDecoder.decode(new byte[]{}, 27);
        }
    }

    /**
     * Synchronized like onFinished, so the size check and the insert cannot interleave with a slot
     * being released.
     */
    public synchronized void load(AdRequestData data) {
        // at most 10 requests run at once, the rest wait in the pending queue
        if (active.size() < 10) {
            active.add(data);
            loadAd(data);
        } else {
            pending.add(data);
        }
    }

    public final void loadAd(final AdRequestData data) {
        ThreadUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new request is built for each load, so the privacy choice in
                    // AdRequestFactory is read at send time.
                    ReportRequest request = AdRequestFactory.create();
                    ApiResult<AdResponse> response = request.submitReport(AppContext.getContext(), data);
                    // A successful result whose value reports itself invalid also goes down the
                    // error path.
                    if (response == null || !response.isSuccess() || !response.getValue().isValid()) {
                        ErrorInfo info = new ErrorInfo();
                        // With no response, the ErrorInfo keeps its default code, and that code is
                        // only logged.
                        if (response == null) {
                            Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 196) + info.getErrorCode());
                        } else if (response.getValue() != null && response.getValue().getStatus() != 0) {
                            int status = response.getValue().getStatus();
                            String message = response.getValue().getMessage();
                            // Status 300255 reaches the listener as code 2002, with buildUrlFor's
                            // result as its message. Other nonzero statuses pass through as the
                            // code, with the server's message.
                            if (status == 300255) {
                                info.setErrorCode(2002);
                                message = buildUrlFor(data.adId, data.adType);
                            } else {
                                info.setErrorCode(status);
                            }
                            info.setErrorMsg(message);
                            Logger.verbose(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 50) + status);
                        } else {
                            // Covers the remaining failures, such as status 0 with an invalid
                            // body, by taking the code from the ApiResult error.
                            info.setErrorCode(response.getError().value());
                            Logger.verbose(StringDecoder.decode(new byte[]{}, 230), ByteStringDecoder.decode(new byte[]{}, 192) + info.getErrorCode());
                        }
                        data.listener.onError(info);
                    } else {
                        // An empty parsed list still goes to onSuccess.
                        List<BaseAdInfo> adInfoList = parseAdList(response.getValue());
                        data.listener.onSuccess(adInfoList);
                    }
                } catch (Exception e) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorMsg(ByteStringDecoder.decode(new byte[]{}, 82));
                    data.listener.onError(info);
                    Logger.error(StringDecoder.decode(new byte[]{}, 243), ByteStringDecoder.decode(new byte[]{}, 219), e);
                } finally {
                    // Runs on every path, so the slot is released and the next pending request
                    // starts.
                    onFinished(data);
                }
            }
        });
    }
}
