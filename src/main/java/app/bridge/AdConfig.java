/*
 * Holds one ad slot's settings both as public fields and as a string-keyed map, filling either
 * side from the other. The map constructor reads fields out of a given map, and the argument
 * constructor writes fields into a fresh map. Both then call buildUrl, which may derive a url from
 * status, adFormat and type and puts it into the map. toString serializes that map, not the
 * fields.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.core.manager.AdRequest;
import app.support.text.encoding.decoder.ByteStringDecoder;
import app.support.text.encoding.decoder.StringDecoder;

public class AdConfig {
    public String id;
    public int priority;
    public String name;
    public String title;
    public String network;
    public String type;
    public int status;
    public int width;
    public int adFormat;
    public int enabled = 1;
    public String label = null;
    public String url;
    /**
     * The map constructor replaces this default with the caller's map, so later puts, including
     * the url entry, land in the caller's map.
     */
    public Map<String, Object> data = new HashMap<>();

    /**
     * Numeric entries are cast to Integer and unboxed, so a missing numeric entry throws
     * NullPointerException and a non-Integer value throws ClassCastException; missing string
     * entries just leave the field null.
     */
    public AdConfig(Map<String, Object> config){
        data = config;
        id = (String) data.get(ByteStringDecoder.decode(new byte[] {}, 161));
        priority = (Integer)data.get(ByteStringDecoder.decode(new byte[] {}, 213));
        name = (String) data.get(ByteStringDecoder.decode(new byte[] {}, 253));
        title = (String) data.get(ByteStringDecoder.decode(new byte[] {}, 182));
        network = (String) data.get(ByteStringDecoder.decode(new byte[] {}, 131));
        type = (String) data.get(StringDecoder.decode(new byte[] {}, 250));
        status = (Integer) data.get(StringDecoder.decode(new byte[] {}, 10));
        width = (Integer) data.get(ByteStringDecoder.decode(new byte[] {}, 179));
        adFormat = (Integer) data.get(StringDecoder.decode(new byte[] {}, 247));
        label = (String) data.get(StringDecoder.decode(new byte[] {}, 158));
        // Overwrites the default of 1 with whatever integer the map holds, so enabled is not
        // limited to 0 or 1 here.
        enabled = (Integer) data.get(ByteStringDecoder.decode(new byte[] {}, 55));
        // Must run after status, adFormat and type are read, because buildUrl branches on them;
        // url is still null here, so a nonzero status stores a null url entry.
        buildUrl();
    }

    public AdConfig(String id, int priority, String name, String title, String network, String type, int status, int width, int adFormat, String label, boolean enabled){
        this.id = id;
        this.priority = priority;
        this.name = name;
        this.title = title;
        this.network = network;
        this.type = type;
        this.status = status;
        this.width = width;
        this.adFormat = adFormat;
        this.label = label;
        // Stored as 1 or 0, the values isEnabled returns.
        this.enabled = enabled ? 1 : 0;

        data.put(StringDecoder.decode(new byte[] {}, 162), this.id);
        data.put(StringDecoder.decode(new byte[] {}, 238), this.priority);
        data.put(ByteStringDecoder.decode(new byte[] {}, 200), this.name);
        data.put(ByteStringDecoder.decode(new byte[] {}, 137), this.title);
        data.put(StringDecoder.decode(new byte[] {}, 132), this.network);
        data.put(ByteStringDecoder.decode(new byte[] {}, 102), this.type);
        data.put(ByteStringDecoder.decode(new byte[] {}, 26), this.status);
        data.put(StringDecoder.decode(new byte[] {}, 159), this.width);
        data.put(StringDecoder.decode(new byte[] {}, 36), this.adFormat);
        data.put(ByteStringDecoder.decode(new byte[] {}, 197), this.label);
        data.put(ByteStringDecoder.decode(new byte[] {}, 129), this.enabled);
        buildUrl();
    }

    public String getLabel(){
        return label;
    }

    /**
     * Changes only the field; the map and toString keep the old url until buildUrl runs again,
     * which with a nonzero status copies this value into the map.
     */
    public void setUrl(String url){
        this.url = url;
    }

    // Picks a default url by format and type when status is 0, then stores it in the data map.
    public void buildUrl(){
        // A nonzero status keeps the current url, which is null right after construction.
        if(status == 0){
            if(adFormat == AdRequest.FORMAT_PRIMARY){
                url = ByteStringDecoder.decode(new byte[] {}, 157);
            }
            else{
                url = ByteStringDecoder.decode(new byte[] {}, 171);
            }

            // The base url is wrapped in a prefix and suffix chosen by type; branches are tested
            // in order, the first equal one wins, and an unmatched type leaves the base unwrapped.
            // type must be non-null here because equals is called on it.
            if (type.equals(ByteStringDecoder.decode(new byte[] {}, 248))) {
                url = ByteStringDecoder.decode(new byte[] {}, 193) + url + StringDecoder.decode(new byte[] {}, 198);
            } else if (type.equals(StringDecoder.decode(new byte[] {}, 250))) {
                url = ByteStringDecoder.decode(new byte[] {}, 54) + url + StringDecoder.decode(new byte[] {}, 91);
            } else if (type.equals(ByteStringDecoder.decode(new byte[] {}, 229))) {
                url = ByteStringDecoder.decode(new byte[] {}, 209) + url + StringDecoder.decode(new byte[] {}, 99);
            } else if (type.equals(StringDecoder.decode(new byte[] {}, 241))) {
                url = StringDecoder.decode(new byte[] {}, 26) + url + StringDecoder.decode(new byte[] {}, 132);
            } else if (type.equals(ByteStringDecoder.decode(new byte[] {}, 241))) {
                url = StringDecoder.decode(new byte[] {}, 141) + url + StringDecoder.decode(new byte[] {}, 238);
            } else if (type.equals(ByteStringDecoder.decode(new byte[] {}, 140))) {
                url = StringDecoder.decode(new byte[] {}, 88) + url + StringDecoder.decode(new byte[] {}, 10);
            } else if (type.equals(ByteStringDecoder.decode(new byte[] {}, 169))) {
                url = ByteStringDecoder.decode(new byte[] {}, 27) + url + ByteStringDecoder.decode(new byte[] {}, 246);
            } else if (type.equals(StringDecoder.decode(new byte[] {}, 131))) {
                url = StringDecoder.decode(new byte[] {}, 57) + url + ByteStringDecoder.decode(new byte[] {}, 46);
            } else if (type.equals(StringDecoder.decode(new byte[] {}, 200))) {
                url = ByteStringDecoder.decode(new byte[] {}, 144) + url + StringDecoder.decode(new byte[] {}, 174);
            } else if (type.equals(StringDecoder.decode(new byte[] {}, 218))) {
                url = StringDecoder.decode(new byte[] {}, 52) + url + StringDecoder.decode(new byte[] {}, 221);
            } else if (type.equals(ByteStringDecoder.decode(new byte[] {}, 160))) {
                url = StringDecoder.decode(new byte[] {}, 73) + url + ByteStringDecoder.decode(new byte[] {}, 91);
            }
        }

        // Written on every call, so repeated calls overwrite the single url entry.
        data.put(StringDecoder.decode(new byte[] {}, 237), url);
    }

    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public int getWidth(){
        return width;
    }

    public String getNetwork(){
        return network;
    }

    public int getStatus(){
        return status;
    }

    public String getType(){
        return type;
    }

    /**
     * Returns the stored int: 1 or 0 from the argument constructor, any integer from the map
     * constructor.
     */
    public int isEnabled(){
        return enabled;
    }

    public String getTitle(){
        return title;
    }

    public int getPriority(){
        return priority;
    }

    @Override
    public String toString(){
        return new JSONObject(data).toString();
    }
}
