/*
 * Holds the fields of one ad request and its callback, and renders them as JSON text.
 */
package app.sdk.ad.core.impl.loader.model;

import app.ad.loader.AdCallback;
import app.ads.interstitial.Logger;
import strings.codec.base.impl.decode.ByteStringDecoder;
import strings.codec.base.impl.decode.StringDecoder;

import org.json.JSONObject;

public class AdRequestData {
        /** 广告位标识 */
        public String adId;

        /**
         * 数据版本 默认为1
         */
        public int version = 1;
        /**
         * 请求广告的类型
         */
        public String adType;

        /**
         * 回调
         */
        public AdCallback listener;

        /**
         * When set, toString returns this object's text as is and the other fields are not
         * written.
         */
        public JSONObject json;

        @Override
        public String toString() {
                if (null != json) {
                        return json.toString();
                }
                // Otherwise builds a new object from adId, version and adType only; the listener
                // is never serialized.
                try {
                        JSONObject object = new JSONObject();
                        object.put(StringDecoder.decode(new byte[]{}, 204), adId);
                        object.put(ByteStringDecoder.decode(new byte[]{}, 20), version);
                        object.put(StringDecoder.decode(new byte[]{}, 205), adType);
                        return object.toString();
                } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 160), ByteStringDecoder.decode(new byte[]{}, 159), e);
                        return null;
                }
        }
}
