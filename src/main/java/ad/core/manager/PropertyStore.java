package ad.core.manager;

import ads.cache.config.AdKeyCache;
import app.util.text.codec.decode.StringDecoder;

import java.util.HashMap;

public class PropertyStore {

    public HashMap<String, String> values = null;

    /** Returns the stored value for the key, or an empty string when absent. */
    public String getValue(String str) {
        HashMap<String, String> map = this.values;
        String str2 = null;
        if (map != null) {
            str2 = map.get(str);
        }
        if (str2 == null) {
            str2 = "";
        }
        return str2;
    }

    /** Parses the input and keeps it only when it contains the required key. */
    public boolean load(String str) {
        HashMap<String, String> map = AdKeyCache.parseJsonMap(str);
        if (!map.containsKey(StringDecoder.decode(new byte[]{}, 4))) {
            return false;
        }
        this.values = map;
        return true;
    }

    public String getPrimaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 160));
    }

    public String getSecondaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 219));
    }

    /** 由哪个插件加载，与 {@link AdRequest#getPluginName()} 同一个键 */
    public String getPluginName() {
        return getValue(AdRequest.KEY_PLUGIN);
    }
}
