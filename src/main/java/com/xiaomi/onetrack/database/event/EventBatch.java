/*
 * Builds an event from a JSON string and expands an array found under a reserved key into per-key
 * EventRecord objects. The constructor fills the batch's own fields, stores the parsed JSON as
 * payload and takes the event type from ConfigManager (default 0). It then parses records from the
 * nested object and strips the reserved key from it. Any parse error is logged rather than thrown.
 */
package com.xiaomi.onetrack.database.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.ByteStringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends Event {
	/**
	 * Stays null unless parseRecords finds a non-empty array, so callers of getRecords must handle
	 * null.
	 */
	private List<EventRecord> records = null;

	private static final String NULL_VALUE = null;

	private void removeInternalKey(JSONObject data) {
		if (data == null) {
			return;
		}

		if (data.has(EventKeys.reservedKeyH)) {
			data.remove(EventKeys.reservedKeyH);
		}
	}

	public EventBatch(String category, String sessionId, String appId, String rawContent) {
		try {
			setEventName(category);
			setAppId(appId);
			setTag(sessionId);
			setCreateTime(System.currentTimeMillis());

			JSONObject content = new JSONObject(rawContent);
			// If the nested object is missing, getJSONObject throws and the catch logs it, leaving
			// name, app id, tag and time set but no payload or records.
			JSONObject extra = content.getJSONObject(StringDecoder.decode(new byte[]{}, 150));
			setPayload(content);
			setEventType(ConfigManager.getInstance().getInt(category, appId, StringDecoder.decode(new byte[]{}, 251), 0));

			// Parsing must come before removal because parseRecords reads its array from the same
			// reserved key.
			parseRecords(extra);
			removeInternalKey(extra);
		} catch (Exception e) {
			Logger.logWarn(StringDecoder.decode(new byte[]{}, 20), ByteStringDecoder.decode(new byte[]{}, 3) + e.toString());
		}
	}

	public List<EventRecord> getRecords() {
		return records;
	}

	public void parseRecords(JSONObject extra) {
		if (extra == null) {
			return;
		}
		try {
			JSONArray extraList = extra.optJSONArray(EventKeys.reservedKeyH);
			if (extraList != null && extraList.length() > 0) {
				ArrayList<EventRecord> events = new ArrayList<>();
				for (int i = 0; i < extraList.length(); i++) {
					String key = extraList.optString(i);
					if (TextUtils.isEmpty(key)) {
						continue;
					}

					// A key containing the first marker but not the second gets a random UUID
					// appended after one of two separators, so repeated keys yield distinct
					// values.
					if (key.contains(StringDecoder.decode(new byte[]{}, 224))
							&& !key.contains(ByteStringDecoder.decode(new byte[]{}, 90))) {
						key = key.contains(StringDecoder.decode(new byte[]{}, 64)) ? key + ByteStringDecoder.decode(new byte[]{}, 197) + UUID.randomUUID().toString() : key + ByteStringDecoder.decode(new byte[]{}, 211) + UUID.randomUUID().toString();
					}

					// Each record copies the batch's name, tag and creation time, so all records
					// from one batch share one timestamp.
					EventRecord record = new EventRecord();
					record.setCategory(getEventName());
					record.setSessionId(getTag());
					record.setTimestamp(getCreateTime());
					record.setContent(getAppId());
					record.setAppId(key);
					events.add(record);
				}
				// If every entry was empty this is an empty list, not null. Example: entries "a",
				// "" and "b" give two records.
				records = events;
			}
		} catch (Throwable e) {
			Logger.log(ByteStringDecoder.decode(new byte[]{}, 33), ByteStringDecoder.decode(new byte[]{}, 118) + e.getMessage());
		}
	}
}
