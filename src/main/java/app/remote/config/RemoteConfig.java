/*
 * Turns configuration JSON into typed objects: groups of labelled items, sections with flat string
 * maps, and filters of names and numeric ids. load reads the JSON from a bundled asset, falls back
 * to a JSON element inside an XML file in internal storage, and builds an instance through
 * fromJson, which calls parseJson. parseJson hands each top-level array to parseGroups,
 * parseSections or parseFilters, and those call the parseJson method of the nested class for every
 * entry. Each list is cleared before it is refilled, so parsing again replaces the contents
 * instead of adding to them. getItem and findItem then look up an item by group name and label,
 * ignoring case.
 */
package app.remote.config;

import android.content.Context;
import android.text.TextUtils;

import app.assets.util.JsonUtils;
import app.util.text.codec.decode.StringDecoder;
import app.util.text.codec.decode.TextDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {
    /**
     * These three lists are filled only by the parse methods, which clear them first; they stay
     * empty on an instance that was never parsed.
     */
    public final GroupList groups = new GroupList();
    public final SectionList sections = new SectionList();
    public final FilterList filters = new FilterList();
    /**
     * Set only by fromJson, and only after parseJson succeeds, so it holds exactly the text that
     * produced these lists.
     */
    public String source;
    /**
     * Stays false unless the JSON carries the flag with integer value 1; load uses it to decide
     * whether to try the XML file.
     */
    public boolean enabled = false;

    public RemoteConfig() {
        TextDecoder.decode(new byte[]{}, 40);
    }

    // Prefers the bundled asset config when it is enabled, otherwise falls back to the XML file in internal storage.
    public static RemoteConfig load(Context context) {
        String json = readAssetJson(context);
        RemoteConfig config = fromJson(json);

        // If the XML text is missing or fails to parse, the asset config is still returned even
        // when it is disabled. For example, an asset with flag 0 and no XML file gives back the
        // disabled asset config, and only when both sources fail is the result null.
        if (config == null || !config.enabled) {
            json = readXmlConfig(context);
            RemoteConfig configXml = fromJson(json);
            if (configXml != null) {
                return configXml;
            }
        }

        return config;
    }

    public static String readAssetJson(Context context) {
        // The asset name comes from the decoder, so this method and open use the same string.
        String fileName = StringDecoder.decode(new byte[]{}, 33);

        try {
            boolean fileExists = false;
            // Listing the asset root first means a missing file returns null quietly, rather than
            // going through the IOException path of open.
            String[] files = context.getAssets().list("");

            if (files != null) {
                for (String file : files) {
                    if (file.equals(fileName)) {
                        fileExists = true;
                        break;
                    }
                }
            }

            if (fileExists) {
                InputStream is = context.getAssets().open(fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // The whole buffer is decoded as UTF-8; any IOException falls through and the
                // method returns null.
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String readXmlConfig(Context context) {
        // The file sits directly in the app's private files directory, under a decoded name.
        String cfgPath = context.getFilesDir().getAbsolutePath() + File.separator
                + TextDecoder.decode(new byte[]{}, 125);
        File fileXml = new File(cfgPath);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // External entity resolution is switched off before the builder is created; if the
            // parser rejects either feature, the catch keeps its default settings and parsing goes
            // ahead.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the parser offers no such features
        }
        try {
            // A missing file, unreadable XML or any other exception in this block gives null
            // rather than being thrown to the caller.
            FileInputStream fis = new FileInputStream(fileXml);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            Element element = doc.getDocumentElement();
            // getElementsByTagName searches every depth below the root, and only the first match
            // is used; item(0) is null when nothing matches, hence the check below.
            NodeList nodes = element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 108));
            Element json = (Element) nodes.item(0);
            if (json != null) {
                return json.getTextContent();
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    public static RemoteConfig fromJson(String json) {
        // Null or empty text returns null without creating an instance.
        if (!TextUtils.isEmpty(json)) {
            RemoteConfig rc = new RemoteConfig();
            // An instance whose parseJson returns false is discarded, so callers only ever receive
            // one where all three lists parsed.
            if (rc.parseJson(json)) {
                rc.source = json;
                return rc;
            }
        }

        return null;
    }

    public String getSource() {
        return source;
    }

    // Succeeds only when groups, sections and filters are all present and non-empty.
    public final boolean parseJson(String json) {
        boolean groupSuccess = false,
                sectionSuccess = false,
                filterSuccess = false;

        try {
            JSONObject obj = new JSONObject(json);

            // A missing key leaves its flag false, which fails the whole parse, but the other
            // arrays are still read and their lists filled.
            if (obj.has(StringDecoder.decode(new byte[]{}, 146))) {
                JSONArray items = obj.getJSONArray(TextDecoder.decode(new byte[]{}, 173));
                groupSuccess = parseGroups(items);
            } else {
                groupSuccess = false;
            }
            if (obj.has(TextDecoder.decode(new byte[]{}, 22))) {
                JSONArray sections = obj.getJSONArray(StringDecoder.decode(new byte[]{}, 114));
                sectionSuccess = parseSections(sections);
            } else {
                sectionSuccess = false;
            }
            if (obj.has(TextDecoder.decode(new byte[]{}, 235))) {
                JSONArray filters = obj.getJSONArray(StringDecoder.decode(new byte[]{}, 15));
                filterSuccess = parseFilters(filters);
            } else {
                filterSuccess = false;
            }

            if (obj.has(StringDecoder.decode(new byte[]{}, 169))) {
                // Only the value 1 enables the config; 0, 2 or an absent key all leave enabled
                // false.
                enabled = obj.getInt(TextDecoder.decode(new byte[]{}, 82)) == 1;
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 141))) {
                obj.getString(StringDecoder.decode(new byte[]{}, 138));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 202))) {
                obj.getString(StringDecoder.decode(new byte[]{}, 225));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 179))) {
                obj.getString(TextDecoder.decode(new byte[]{}, 46));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, present groups and sections arrays with an empty filters array give true,
        // true and false, so the result is false.
        return groupSuccess && sectionSuccess && filterSuccess;
    }

    public final boolean parseSections(JSONArray jsonArray) {
        // Entries that are not objects, or that fail ConfigSection.parseJson, are skipped. The
        // return value depends only on the array length, so three non-object entries give an empty
        // list but true.
        sections.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                ConfigSection sItem = new ConfigSection();
                if (sItem.parseJson(obj)) {
                    sections.add(sItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public final boolean parseFilters(JSONArray jsonArray) {
        filters.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject tmpFilter = jsonArray.getJSONObject(i);
                ConfigFilter f = new ConfigFilter();
                // ConfigFilter.parseJson always returns true, so every entry that is an object is
                // added.
                if (f.parseJson(tmpFilter)) {
                    filters.add(f);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public final boolean parseGroups(JSONArray jsonArray) {
        groups.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                ConfigGroup group = new ConfigGroup();
                if (group.parseJson(obj)) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public static class ConfigFilter {
        public final ArrayList<String> names = new ArrayList<>();
        public final ArrayList<Integer> ids = new ArrayList<>();

        public boolean parseJson(JSONObject obj) {
            String kind = JsonUtils.optString(obj, TextDecoder.decode(new byte[]{}, 133), "");

            try {
                // If the names array is absent or malformed, the JSONException is caught and names
                // stays empty or partly filled. The ids array is read only when its key exists.
                // Either way the filter reports success.
                JSONArray nameArray = obj.getJSONArray(
                        StringDecoder.decode(new byte[]{53, 111, 47, 114, 109, 65, 61, 61, 10}, 149));
                for (int j = 0; j < nameArray.length(); j++) {
                    names.add(nameArray.getString(j));
                }

                if (obj.has(TextDecoder.decode(new byte[]{}, 88))) {
                    JSONArray idArray = obj.getJSONArray(StringDecoder.decode(new byte[]{}, 71));
                    for (int j = 0; j < idArray.length(); j++) {
                        ids.add(idArray.getInt(j));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public static class ConfigSection {
        /**
         * Flat view of the section: key, value, title, priority as text, the joined tags, and then
         * every extras entry.
         */
        public final HashMap<String, String> values = new HashMap<>();
        /**
         * Stays null unless the JSON has an extras object; callers must check for null before
         * reading it.
         */
        public HashMap<String, String> extras = null;
        public String key;
        public String value;
        public String title;
        public String[] tags = null;
        public int priority;

        public ConfigSection() {
        }

        public boolean parseJson(JSONObject obj) {
            key = JsonUtils.optString(obj, TextDecoder.decode(new byte[]{}, 220), "");
            value = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 54), "");
            title = JsonUtils.optString(obj, TextDecoder.decode(new byte[]{}, 160), "");
            // 100 is the default passed to JsonUtils.optInt, used when the priority is absent.
            priority = JsonUtils.optInt(obj, TextDecoder.decode(new byte[]{}, 56), 100);
            String tags_str = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 178), "");

            if (!TextUtils.isEmpty(tags_str)) {
                // String.split treats the decoded separator as a regular expression.
                tags = tags_str.split(TextDecoder.decode(new byte[]{}, 159));
            }

            values.put(TextDecoder.decode(new byte[]{}, 66), key);
            values.put(StringDecoder.decode(new byte[]{}, 88), value);
            values.put(TextDecoder.decode(new byte[]{}, 218), title);
            values.put(TextDecoder.decode(new byte[]{}, 242), priority + "");

            // split can return an empty array when the string holds only separators; this check
            // keeps the substring below from running on an empty string, where the end index would
            // be -1.
            if (tags != null && tags.length > 0) {
                String allTags = "";
                for (String tag : tags) {
                    allTags += tag;
                    allTags += TextDecoder.decode(new byte[]{}, 232);
                }
                // The loop appends a separator after every tag, including the last, and this
                // removes the final character of the built string. With tags a and b, the string
                // a, separator, b, separator ends up as a, separator, b.
                allTags = allTags.substring(0, allTags.length() - 1);
                values.put(StringDecoder.decode(new byte[]{}, 214), allTags);
            }

            // Extras are added to values after the standard entries, so an extras key with the
            // same name overwrites them. An exception partway through leaves extras and values
            // partly filled.
            if (obj.has(TextDecoder.decode(new byte[]{}, 219))) {
                try {
                    extras = new HashMap<>();
                    JSONObject extraValues = obj.getJSONObject(StringDecoder.decode(new byte[]{}, 100));
                    JSONArray keys = extraValues.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            String k = keys.getString(i);
                            String v = extraValues.getString(k);
                            extras.put(k, v);
                            values.put(k, v);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        public static String nameOf(ConfigGroup group) {
            return group.name;
        }

        public boolean parseJson(JSONObject obj) {
            name = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 149), "");
            String id = JsonUtils.optString(obj, TextDecoder.decode(new byte[]{}, 246), "");
            String hint = JsonUtils.optString(obj, TextDecoder.decode(new byte[]{}, 80), "");

            // A group counts as parsed whenever the items key is present, even if reading the
            // array then throws. Without the key it returns false and parseGroups drops it.
            if (obj.has(StringDecoder.decode(new byte[]{}, 202))) {
                try {
                    JSONArray items = obj.getJSONArray(StringDecoder.decode(new byte[]{}, 197));
                    parseItems(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

            return false;
        }

        public void parseItems(JSONArray items) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    ConfigItem item = new ConfigItem();
                    // Each item takes the group's name before it is parsed, so parseItems relies
                    // on parseJson having set name first.
                    ConfigItem.assignGroupName(item, name);
                    JSONObject json_item = items.getJSONObject(i);
                    if (item.parseJson(json_item)) {
                        this.items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Linear scan that returns the first item whose label matches regardless of case; a null
         * label argument never matches, so the result is null.
         */
        public ConfigItem findItem(String label) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ConfigItem item = items.get(i);
                    String itemLabel = ConfigItem.labelOf(item);
                    if (itemLabel.equalsIgnoreCase(label)) {
                        return item;
                    }
                }
            }

            return null;
        }
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
        public GroupList() {
            super();
        }
    }

    public class SectionList extends ArrayList<ConfigSection> {
        public SectionList() {
            super();
        }
    }

    public static class FilterList extends ArrayList<ConfigFilter> {
        public FilterList() {
            super();
        }
    }

    /**
     * Null or empty arguments return null immediately. Only the first group whose name matches
     * regardless of case is searched. If it lacks the label, the result is null even when a later
     * group with the same name has that label.
     */
    public ConfigItem getItem(String groupName, String label) {
        if (groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(label)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null &&
                        ConfigGroup.nameOf(groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                    return groups.get(i).findItem(label);
                }
            }
        }

        return null;
    }

    public static class ConfigItem {
        public String groupName;
        public String value;
        public String label;
        public String hint;
        public int level;

        public ConfigItem() {
        }

        public static String labelOf(ConfigItem item) {
            return item.label;
        }

        /**
         * Returns the name it stored, so the assignment can be used inline.
         */
        public static String assignGroupName(ConfigItem item, String groupName) {
            item.groupName = groupName;
            return groupName;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getLevel() {
            return level;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public String getHint() {
            return hint;
        }

        /**
         * Always reports success, so parseItems keeps every item that is an object. The level
         * falls back to -1 when absent, and missing strings fall back to empty.
         */
        public boolean parseJson(JSONObject obj) {
            label = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 171), "");
            value = JsonUtils.optString(obj, TextDecoder.decode(new byte[]{}, 54), "");
            String id = JsonUtils.optString(obj, TextDecoder.decode(new byte[]{}, 125), "");
            hint = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 82), "");
            int value = JsonUtils.optInt(obj, StringDecoder.decode(new byte[]{}, 155), -1);
            level = JsonUtils.optInt(obj, TextDecoder.decode(new byte[]{}, 160), -1);

            return true;
        }
    }
}
