/*
 * Reports ad events with an ad info's monitor URLs on a background thread. trackEvent passes to
 * trackAsync with no event params. trackAsync builds an AdAction through the inherited
 * buildAction, lets sendMonitors attach the ad's monitor URLs for that event, and then sends the
 * action with track2. For click events the URLs first pass through fillMacroList and fillMacros,
 * which rewrite a JSON query parameter using numbers from AdEventParams. Because trackEvent passes
 * null params, a click sent through it carries no monitor URLs.
 */
package app.ad.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadPools;
import app.device.DeviceInfo;
import app.net.url.UrlUtils;
import textcodec.runtime.support.base.decoder.ByteStringDecoder;
import textcodec.runtime.support.base.decoder.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdMonitorReporter<T extends BaseAdInfo> extends AdTrackerBase {
    public AdMonitorReporter(Context context, String trackerId) {
        super(context, trackerId);
    }

    // Reads a JSON map from a query parameter of the url, replaces each value with the matching
    // event param (-999 if none matches) and writes the map back into the url.
    public final String fillMacros(String url, final AdEventParams adEventParams) {
        // If parsing fails or the parameter is absent, json stays null and the url is returned
        // unchanged below.
        String json = null;
        try {
            json = Uri.parse(url).getQueryParameter(StringDecoder.decode(new byte[]{}, 198));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(json)) {
            return url;
        }
        Map<String, String> macros = null;
        try {
            // LinkedHashMap keeps the keys in their JSON order, so the rewritten map keeps that
            // order too. Malformed JSON leaves macros null.
            macros = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (macros == null) {
            return url;
        }

        // Entries with an empty key or value are left out of the rewritten map.
        Map<String, String> valueMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : macros.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // The first marker that the value contains wins, checked in this chain's order. A
                // value that contains none is written as -999.
                int px = -999;
                if (value.contains(ByteStringDecoder.decode(new byte[]{}, 180))) {
                    px = adEventParams.sourceId;
                } else if (value.contains(StringDecoder.decode(new byte[]{}, 60))) {
                    px = adEventParams.position;
                } else if (value.contains(StringDecoder.decode(new byte[]{}, 69))) {
                    // Width and height are converted from px to dp before they are written, while
                    // the other fields are written as stored.
                    px = DeviceInfo.pxToDp(context, adEventParams.width);
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 97))) {
                    px = adEventParams.interactionType;
                } else if (value.contains(StringDecoder.decode(new byte[]{}, 202))) {
                    px = adEventParams.adType;
                } else if (value.contains(StringDecoder.decode(new byte[]{}, 134))) {
                    px = DeviceInfo.pxToDp(context, adEventParams.height);
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 205))) {
                    px = adEventParams.duration;
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 76))) {
                    px = adEventParams.style;
                }
                valueMap.put(key, String.valueOf(px));
            }
        }
        String params = "";
        try {
            // If encoding fails, params stays the empty string and is still written into the url.
            params = URLEncoder.encode(GsonHolder.b().toJson(valueMap), StringDecoder.decode(new byte[]{}, 146));
        } catch (Exception e) {
        }
        // The parameter name used for writing comes from a separate decode call from the one used
        // for reading at the top.
        return UrlUtils.replaceParam(url, StringDecoder.decode(new byte[]{}, 214), params);
    }

    /**
     * The caller returns at once; the work runs on ThreadPools.threadPool. A null info gives a
     * null passback and no monitors. Monitors are added before track2 so that they are sent with
     * the action.
     */
    public void trackAsync(final AdEvent event, final T info, final AdEventParams adEventParams) {
        ThreadPools.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAction(actionName, event, adEventParams,
                        info != null ? info.getAdPassBack() : null);
                sendMonitors(adAction, event, adEventParams, info);
                track2(adAction);
            }
        });
    }

    /**
     * With null params, buildAction adds only the common values, and a CLICK gets no monitor URLs
     * because fillMacroList returns null.
     */
    public void trackEvent(final AdEvent event, final T info) {
        trackAsync(event, info, null);
    }

    /**
     * Only CLICK, VIEW, VIDEO_START, VIDEO_PAUSE and VIDEO_FINISH select a list. Any other event,
     * or a null info, leaves the action without monitors.
     */
    public void sendMonitors(AdAction adAction, AdEvent event, AdEventParams adEventParams, T info) {
        if (info != null) {
            String eventName = "";
            List<String> monitors = null;
            // Only click URLs have their macros filled. The other lists are attached as the ad
            // info returns them.
            if (event == AdEvent.CLICK) {
                eventName = ByteStringDecoder.decode(new byte[]{}, 73);
                monitors = info.getClickMonitorUrls();
                monitors = fillMacroList(adEventParams, monitors);
            } else if (event == AdEvent.VIEW) {
                eventName = ByteStringDecoder.decode(new byte[]{}, 164);
                monitors = info.getViewMonitorUrls();
            } else if (event == AdEvent.VIDEO_START) {
                eventName = ByteStringDecoder.decode(new byte[]{}, 219);
                monitors = info.getPlayMonitorUrls();
            } else if (event == AdEvent.VIDEO_PAUSE) {
                eventName = ByteStringDecoder.decode(new byte[]{}, 224);
                monitors = info.getStopMonitorUrls();
            } else if (event == AdEvent.VIDEO_FINISH) {
                eventName = StringDecoder.decode(new byte[]{}, 42);
                monitors = info.getFinishMonitorUrls();
            }
            // A null or empty list is skipped, so nothing is logged or added.
            if (monitors != null && monitors.size() > 0) {
                String log = StringDecoder.decode(new byte[]{}, 105) + eventName
                        + ByteStringDecoder.decode(new byte[]{}, 90) +
                        GsonHolder.b().toJson(monitors);
                Logger.info(StringDecoder.decode(new byte[]{}, 139), log);
                adAction.addAdMonitor(monitors);
            }
        }

    }

    /**
     * Returns null when either argument is null. Empty URLs are dropped, so three URLs with one
     * empty give a list of two filled URLs.
     */
    public final List<String> fillMacroList(AdEventParams adEventParams, List<String> monitors) {
        if (adEventParams == null || monitors == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < monitors.size(); i++) {
            String url = monitors.get(i);
            if (!TextUtils.isEmpty(url)) {
                list.add(fillMacros(url, adEventParams));
            }
        }
        return list;
    }
}
