/*
 * Wraps a JSON ad server reply, keeping the raw body plus an ad array and an extras object taken
 * from it in parseBody. isValid requires at least one ad. getAds returns the array only when the
 * inherited success check also passes, so callers get null rather than an empty or failed list.
 */
package app.sdk.ad.core.impl.loader.model;

import app.network.http2.JsonResponse;
import app.ads.interstitial.Logger;
import strings.codec.base.impl.decode.ByteStringDecoder;
import strings.codec.base.impl.decode.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse extends JsonResponse {

    public JSONArray ads;
    public JSONObject rawJson;
    public JSONObject extras;

    public AdResponse(String json) throws JSONException {
        super(json);
    }

    public static AdResponse parse(String json) throws JSONException {
        AdResponse rsp = new AdResponse(json);
        return rsp;
    }

    @Override
    public boolean isValid() {
        return ads != null && ads.length() > 0;
    }

    public JSONArray getAds() {
        if (isSuccess() && isValid()) {
            return ads;
        }
        return null;
    }


    @Override
    public void parseBody(JSONObject j) {
        // The opt lookups return an empty string or null for absent or wrongly typed keys instead
        // of throwing, so ads and extras may stay null.
        try {
            rawJson = j;
            String status = rawJson.optString(ByteStringDecoder.decode(new byte[]{}, 224));
            ads = rawJson.optJSONArray(StringDecoder.decode(new byte[]{}, 86 ));
            extras=rawJson.optJSONObject(StringDecoder.decode(new byte[]{}, 200));
            JSONArray examples = rawJson.optJSONArray(StringDecoder.decode(new byte[]{}, 193));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 84), ByteStringDecoder.decode(new byte[]{}, 226), e);
        }
    }

    public JSONObject getExtras(){ return extras;}
}
