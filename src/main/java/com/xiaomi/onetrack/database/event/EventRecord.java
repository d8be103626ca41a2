/*
 * Plain holder for one stored event: session, category, app id, content, timestamp, type, delivery
 * status and row id. Only isValid has logic; everything else is a getter or setter.
 */
package com.xiaomi.onetrack.database.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.ByteStringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder;

public class EventRecord {
	private String sessionId = "";
	private String category = "";
	private String appId;
	private String content = "";
	private long timestamp;
	private int eventType;
	/**
	 * New records start pending; the three constants are the only status values defined here.
	 */
	private int status = STATUS_PENDING;
	/**
	 * Stays 0 until setId is called.
	 */
	private int id;

	public static final int STATUS_PENDING = 0; 
	public static final int STATUS_SENT = 1; 
	public static final int STATUS_FAILED = 2; 

	private static final String NULL_VALUE = null;

	public EventRecord() {
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEventType() {
		return eventType;
	}

	public String getAppId() {
		return appId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * appId starts null while category and content start empty, so a freshly built record fails
	 * until all three are set to non-empty strings; session id, type and timestamp are not
	 * checked.
	 */
	public boolean isValid() {
		try {
			return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(content);
		} catch (Exception e) {
			Logger.log(StringDecoder.decode(new byte[]{}, 140), ByteStringDecoder.decode(new byte[]{}, 80) + e.getMessage());
		}

		return false;
	}

	public void setSessionId(String sid) {
		this.sessionId = sid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
