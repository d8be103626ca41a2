/*
 * Loads an XML configuration by reading the named file from the app's internal storage or, failing
 * that, from its assets, then walks it with an XmlPullParser. Text of ordinary elements goes into
 * the values map under its tag name, while the children of one decoded item tag are gathered into
 * Item objects appended to items. The raw text is kept in content. Calling load again adds to the
 * same map and list rather than replacing them.
 */
package app.config.xml;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.core.text.codec.bytes.AltByteStringDecoder;
import app.core.text.codec.bytes.ByteStringDecoder;

public class XmlConfig {

    /**
     * Maps a tag name to its trimmed text; a repeated tag keeps only the last text seen, since put
     * overwrites.
     */
    public HashMap<String, String> values = new HashMap<String, String>();
    /**
     * Items in document order; ids are not checked for uniqueness, so findItem returns the first
     * match.
     */
    public List<Item> items = new ArrayList<Item>();
    /**
     * Stays null until load reads the resource successfully.
     */
    public String content = null;

    public static class Item {
        public int id;
        public int priority;
        public String name = "";
        public String value = "";
        public float weight = 0F;

        public int getId() {
            return this.id;
        }

        public int getPriority() {
            return this.priority;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        /**
         * Builds a one-line text form by joining decoded label pieces with the five fields in a
         * fixed order.
         */
        public String describe() {
            return ByteStringDecoder.decode(new byte[]{}, 194) + this.id
                    + ByteStringDecoder.decode(new byte[]{}, 186) + this.priority
                    + AltByteStringDecoder.decode(new byte[]{}, 245) + this.name
                    + ByteStringDecoder.decode(new byte[]{}, 115) + this.value
                    + AltByteStringDecoder.decode(new byte[]{}, 60) + this.weight
                    + ByteStringDecoder.decode(new byte[]{}, 54);
        }

    }

    /** Reads the file from internal storage, falling back to the assets. */
    public final String readResource(Context context, String path) {
        // An IOException from internal storage, such as a missing file, sends control to the
        // assets lookup; null is returned only when both reads fail.
        try {
            FileInputStream in = context.openFileInput(path);
            int size = in.available();
            byte[] buf = new byte[size];
            in.read(buf);
            in.close();
            // Bytes become text in the platform default charset.
            return new String(buf);
        } catch (IOException e) {
            try {
                InputStream in = context.getAssets().open(path);
                int size = in.available();
                byte[] buf = new byte[size];
                in.read(buf);
                in.close();
                return new String(buf);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Linear scan that skips null entries and returns null when no item has the id.
     */
    public Item findItem(int id) {
        for (Item item : this.items) {
            if (item == null) {
                continue;
            }
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public void load(Context context, String path) {
        try {
            String tag;
            XmlPullParser parser = Xml.newPullParser();

            String content = readResource(context, path);
            // A missing resource leaves content and both collections untouched.
            if (content == null) {
                return;
            }
            this.content = content;

            parser.setInput(new StringReader(content));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                tag = parser.getName();
                // The parser moves past the start tag here, so the checks below see the event that
                // follows it, normally its text.
                eventType = parser.next();
                // This decoded tag stores nothing itself, but its child elements are still visited
                // by the outer loop.
                if (ByteStringDecoder.decode(new byte[]{}, 125).equals(tag)) {
                    continue;
                }
                if (ByteStringDecoder.decode(new byte[]{}, 101).equals(tag)) {
                    // Collect the child tags of one item until its end tag
                    Item item = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            tag = parser.getName();
                            // This next() consumes the text event, so the inner loop's own next()
                            // later moves beyond it.
                            if (parser.next() == XmlPullParser.TEXT) {
                                String text = parser.getText();
                                if (text != null) {
                                    text = text.trim();
                                    // The item is created only on the first child with text, so an
                                    // item element with no text children adds nothing;
                                    // unrecognised child tags are ignored.
                                    if (item == null) {
                                        item = new Item();
                                    }
                                    if (ByteStringDecoder.decode(new byte[]{}, 8).equals(tag)) {
                                        // Non-numeric id, priority or weight text throws
                                        // NumberFormatException, which ends the whole load in the
                                        // catch below while items already added remain.
                                        item.setId(Integer.parseInt(text));
                                    } else if (AltByteStringDecoder.decode(new byte[]{}, 242).equals(tag)) {
                                        item.setPriority(Integer.parseInt(text));
                                    } else if (ByteStringDecoder.decode(new byte[]{}, 112).equals(tag)) {
                                        item.setName(text);
                                    } else if (AltByteStringDecoder.decode(new byte[]{}, 201).equals(tag)) {
                                        item.setValue(text);
                                    } else if (ByteStringDecoder.decode(new byte[]{}, 246).equals(tag)) {
                                        item.setWeight(Float.parseFloat(text));
                                    }
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG
                                && AltByteStringDecoder.decode(new byte[]{}, 234).equals(parser.getName())) {
                            // Closing the decoded item tag ends the inner loop; the outer loop
                            // then resumes on this end-tag event and advances past it.
                            if (item != null) {
                                this.items.add(item);
                            }
                            break;
                        }
                        eventType = parser.next();
                    }
                    continue;
                }
                // Only text directly after a start tag is stored, trimmed, under that tag's name.
                if (eventType == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    if (text != null) {
                        text = text.trim();
                        this.values.put(tag, text);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including parse and number errors, stops parsing and is only logged;
            // partial results stay in values and items.
            String message = e.toString();
            Log.e(ByteStringDecoder.decode(new byte[]{}, 21), message);
        }
    }

}
