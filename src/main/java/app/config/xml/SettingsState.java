/*
 * Holds a flat set of values as typed public fields and converts them to and from string maps. The
 * map constructor matches each key against a decoded name and parses the value into the matching
 * field, putting keys that match nothing into extras. toMap goes the other way, writing every
 * field under a decoded name and then the extras, and serialize turns that map into JSON text.
 * Several getters expose the same fields under other names, and setErrorCode also rewrites
 * message.
 */
package app.config.xml;

import com.ws.model.ReadingPosition;

import app.core.util.text.codec.ByteStringDecoder;
import app.core.util.text.codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class SettingsState {

    /**
     * These defaults remain whenever the no-argument constructor is used or the map lacks a key:
     * state 1, lastIndex and pageIndex -1, errorCode -4, scale 1, and empty strings.
     */
    public int state = 1;
    public int position = 0;
    /**
     * No setter writes lastIndex; apart from direct field access, only copyFrom changes it, yet
     * toMap always emits it.
     */
    public int lastIndex = -1;
    public int pageIndex = -1;
    public int flags = 0;
    public String title = "";
    public String author = "";
    public int errorCode = -4;
    public String content = "";
    public String message = "";
    public String url = "";
    public int retryCount = 0;
    public float progress = 0;
    public float scale = 1;
    public String description = "";
    public String label = "";

    /**
     * Holds entries whose keys match no known field, including keys whose hash equals a case but
     * whose text differs.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public SettingsState() {}

    /**
     * Entries with a null key or value are dropped. The source map's iteration order decides which
     * setter runs last, so if errorCode is applied after message, the text set by setErrorCode
     * replaces the given message, and the reverse otherwise.
     */
    public SettingsState(HashMap<String, String> contentSource) {
        // 遍历HashMap的键值对
        for (Map.Entry<String, String> entry : contentSource.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // 检查键和值是否为null
            if (key != null && value != null) {
                // 直接在switch中使用key的hashCode和equals方法
                switch (key.hashCode()) {
                    // Each case checks the cheap hashCode first and then confirms with equals
                    // against the decoded name; a different key with the same hash fails equals,
                    // breaks out of the switch and lands in extras.
                    case 1359712126:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 130))) {
                            // Integer.parseInt throws NumberFormatException on text such as "" or
                            // "1.5", which aborts the constructor; the same holds for every other
                            // parseInt and parseFloat case.
                            setState(Integer.parseInt(value));
                            // continue skips the putExtra call below, so a matched key is stored
                            // only in its field and never in extras.
                            continue;  // 使用continue跳过本次循环
                        }
                        break;
                    case 1356282241:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 109))) {
                            setFlags(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case 722137681:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 195))) {
                            setUrl(value);
                            continue;
                        }
                        break;
                    case 273184065:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 227))) {
                            setScale(Float.parseFloat(value));
                            continue;
                        }
                        break;
                    case 106442723:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 91))) {
                            setPageIndex(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case -266011147:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 203))) {
                            setDescription(value);
                            continue;
                        }
                        break;
                    case -516318940:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 141))) {
                            setProgress(Float.parseFloat(value));
                            continue;
                        }
                        break;
                    case -619304987:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 56))) {
                            setRetryCount(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case -787406846:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 79))) {
                            setPosition(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case -787902631:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 230))) {
                            setAuthor(value);
                            continue;
                        }
                        break;
                    case -787923275:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 136))) {
                            setTitle(value);
                            continue;
                        }
                        break;
                    case -859355419:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 20))) {
                            setErrorCode(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case -934964668:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 101))) {
                            setMessage(value);
                            continue;
                        }
                        break;
                    case -1067372129:
                        if (key.equals(ByteStringDecoder.decode(new byte[]{}, 196))) {
                            setContent(value);
                            continue;
                        }
                        break;
                    case -1349088399:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 143))) {
                            setLabel(value);
                            continue;
                        }
                        break;
                }
                // 如果没有匹配的case，则作为扩展项保存
                putExtra(key, value);
            }
        }
    }
    // 将 SettingsState 实体转换为 HashMap
    public static HashMap<String, String> toMap(SettingsState settings) {
        // Double-brace initialization builds an anonymous HashMap subclass and fills it in its
        // instance initializer. Author, description and label can hold null through their setters
        // and go in as null, while title passes through String.valueOf, which yields the text
        // "null" instead.
        HashMap<String, String> map = new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, 225), String.valueOf(settings.getState()));
            put(StringDecoder.decode(new byte[]{}, 148), String.valueOf(settings.getPosition()));
            put(StringDecoder.decode(new byte[]{}, 135), String.valueOf(settings.getLastIndex()));
            put(ByteStringDecoder.decode(new byte[]{}, 250), String.valueOf(settings.getPageIndex()));
            put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(settings.getFlags()));
            put(ByteStringDecoder.decode(new byte[]{}, 103), String.valueOf(settings.getTitle()));
            put(ByteStringDecoder.decode(new byte[]{}, 160), settings.getAuthor());
            put(ByteStringDecoder.decode(new byte[]{}, 82), String.valueOf(settings.getErrorCode()));
            put(ByteStringDecoder.decode(new byte[]{}, 103), settings.getContent());
            put(StringDecoder.decode(new byte[]{}, 238), String.valueOf(settings.getMessage()));
            put(ByteStringDecoder.decode(new byte[]{}, 90), settings.getUrl());
            put(ByteStringDecoder.decode(new byte[]{}, 42), String.valueOf(settings.getRetryCount()));
            put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(settings.getProgress()));
            put(StringDecoder.decode(new byte[]{}, 115), String.valueOf(settings.getScale()));
            put(ByteStringDecoder.decode(new byte[]{}, 40), settings.getDescription());
            put(StringDecoder.decode(new byte[]{}, 54), settings.getLabel());
        }};
        // 加入额外字段
        Map<String, String> extras = settings.getExtras();
        // Extras are written after the fixed fields, so an extra whose key equals a field's name
        // replaces that field's value; entries with a null or empty key or a null value are
        // skipped.
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    public int getState() {
        return state;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * A null message is stored as "", as setContent and setUrl also do; setTitle, setAuthor,
     * setDescription and setLabel store null as given.
     */
    public void setMessage(String message){
        if(message == null){
            message = "";
        }
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Writes straight into the live extras map; a repeated key replaces the earlier value.
     */
    public void putExtra(String key, String value){
        extras.put(key , value);
    }

    public int getFlags() {
        return flags;
    }



    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public void setContent(String content){
        if(content == null){
            content = "";
        }
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url){
        if(url == null){
            url = "";
        }
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes this map changes this
     * object's extras and the next toMap output.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public float getProgress() {
        return progress;
    }

    public void setRetryCount(int retryCount){
        this.retryCount = retryCount;
    }

    /**
     * Besides storing the code, codes -1, -2 and -3 overwrite message with a fixed decoded text;
     * any other code, including the default -4, leaves message as it was. For example,
     * setErrorCode(-2) followed by getMessage() returns the -2 text, but a later setMessage
     * replaces it.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        switch (errorCode){
            case -1:
                message = StringDecoder.decode(new byte[]{}, 111);
                break;
            case -2:
                message = ByteStringDecoder.decode(new byte[]{}, 177);
                break;
            case -3:
                message = ByteStringDecoder.decode(new byte[]{}, 214);
                break;
        }
    }

    /**
     * Copies only position and lastIndex from the source; every other field keeps its current
     * value.
     */
    public void copyFrom(ReadingPosition source){
        position = source.getPosition();
        lastIndex = source.getLastIndex();
    }

    // 调用方使用的其他名称（同一字段）
    public void setType(int type) {
        setState(type);
    }

    /**
     * These getters return existing fields under other names, with int fields autoboxed: getCenter
     * is pageIndex, getAppId is flags, getSdkAppId is label, getPayAppKey is author,
     * getProductCode is title, getOrderId is content, getExtraParams is extras, and both getText
     * and getExtraInfo return description.
     */
    public Integer getCenter() {
        return pageIndex;
    }

    public Integer getAppId() {
        return flags;
    }

    public String getText() {
        return description;
    }

    public String getSdkAppId() {
        return label;
    }

    public String getPayAppKey() {
        return author;
    }

    public String getProductCode() {
        return title;
    }

    public String getExtraInfo() {
        return description;
    }

    public String getOrderId() {
        return content;
    }

    public HashMap<String, String> getExtraParams() {
        return extras;
    }

    /**
     * Wraps the map from toMap in an org.json JSONObject, so the JSON has the same keys, including
     * extras that replaced field values.
     */
    public static String serialize(SettingsState state) {
        return new org.json.JSONObject(toMap(state)).toString();
    }
}
