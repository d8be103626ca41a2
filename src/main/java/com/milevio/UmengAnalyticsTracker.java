/*
 * Sends analytics to the Umeng SDK. init starts Umeng through UmengTracker. The map-based event
 * copies the caller's map into an object map, turns some values into Integers, adds device
 * identifiers, converts the result with UmengTracker.toUmengParams and reports it under either the
 * raw event id or a composed name. Both pay methods pass straight to UMGameAgent. The lifecycle
 * hooks and the two shorter event overloads do nothing, so only the map-based overload reports
 * anything.
 */
package com.milevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.analytics.AnalyticsTracker;
import app.assets.util.AppLog;
import app.analytics.umeng.UmengTracker;
import app.crypto.decoder.ByteStringDecoder;
import app.crypto.decoder.StringDecoder;

import java.util.HashMap;

public class UmengAnalyticsTracker extends AnalyticsTracker {

	private static final String TAG = null;

	@Override
	public boolean init(Context context) {
		AppLog.debugMessage(ByteStringDecoder.decode(new byte[] {}, 203) , StringDecoder.decode(new byte[] {}, 92) );
		// Returns true whenever initUmeng returns without throwing; no outcome of that call is
		// turned into false here.
		UmengTracker.initUmeng(context);
		return true;
	}

	public void pay(double money, double coin, int source) {
		UMGameAgent.pay(money, coin, source);
	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> m) {
		AppLog.debugMessage(StringDecoder.decode(new byte[] {}, 97) , StringDecoder.decode(new byte[] {}, 127) + eventId);

		HashMap<String, Object> m2 = new HashMap<String, Object>();
		String prifix;
		{
			// Picks a name suffix for six specific event ids, and any other id gets an empty
			// suffix that later selects the plain report path; eventId must be non-null because
			// equals is called on it.
			if (eventId.equals(StringDecoder.decode(new byte[] {}, 88) )) {
				prifix = ByteStringDecoder.decode(new byte[] {}, 229) ;
			} else if (eventId.equals(ByteStringDecoder.decode(new byte[] {}, 221) )) {
				prifix = StringDecoder.decode(new byte[] {}, 71) ;
			} else if (eventId.equals(StringDecoder.decode(new byte[] {}, 34) )) {
				prifix = ByteStringDecoder.decode(new byte[] {}, 253) ;
			} else if (eventId.equals(ByteStringDecoder.decode(new byte[] {}, 34) )) {
				prifix = StringDecoder.decode(new byte[] {}, 18) ;
			} else if (eventId.equals(ByteStringDecoder.decode(new byte[] {}, 74) )) {
				prifix = ByteStringDecoder.decode(new byte[] {}, 142) ;
			} else if (eventId.equals(StringDecoder.decode(new byte[] {}, 217) )) {
				prifix = StringDecoder.decode(new byte[] {}, 146) ;
			} else {
				prifix = "" ;
			}
		}

		// m must be non-null; one decoded key is never copied.
		for (String key : m.keySet()) {
			if (StringDecoder.decode(new byte[] {}, 116) .equals(key))
				continue;
			String value = m.get(key);
			// Keys containing a decoded marker with non-empty values are parsed as Integer, so
			// "12" is stored as 12, while "1.5" or "99999999999" throws NumberFormatException and
			// the original string is kept instead.
			if (key.contains(ByteStringDecoder.decode(new byte[] {}, 24) ) && !TextUtils.isEmpty(value)) {
				try {
					m2.put(key, Integer.valueOf(value));
				} catch (Exception e) {
					m2.put(key, value);
				}
			} else {
				m2.put(key, value);
			}
		}

		// common
		m2.put(ByteStringDecoder.decode(new byte[] {}, 103) , DeviceInfoHelper.getPackageAlias());
		// Device entries are put after the caller's entries, so they replace any caller value
		// under the same key.
		m2.put(StringDecoder.decode(new byte[] {}, 50) , DeviceInfoHelper.getAndroidDeviceId());
		m2.put(StringDecoder.decode(new byte[] {}, 6) , DeviceInfoHelper.getDeviceHashId());

		// The stored id and push token are added only when non-empty, so missing values leave no
		// entry at all.
		if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredEncryptedId())) {
			m2.put(ByteStringDecoder.decode(new byte[] {}, 106) , DeviceInfoHelper.getStoredEncryptedId());
		}
		if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredPushToken())) {
			m2.put(StringDecoder.decode(new byte[] {}, 252) , DeviceInfoHelper.getStoredPushToken());
		}

		AppLog.debugMessage(ByteStringDecoder.decode(new byte[] {}, 67) , ByteStringDecoder.decode(new byte[] {}, 7) + eventId + ByteStringDecoder.decode(new byte[] {}, 7) + prifix + StringDecoder.decode(new byte[] {}, 60) + m2.toString());
		// One converted map, m3, is shared by every report sent below.
		HashMap<String, Object> m3 = UmengTracker.toUmengParams(m2);

		if (prifix.length() > 0) {
			// For three event ids an extra event is sent, named from decoded text, the caller's
			// value under a decoded key and the prefix; a missing map value is concatenated as
			// "null".
			if (eventId.equals(ByteStringDecoder.decode(new byte[] {}, 173) ) || eventId.equals(StringDecoder.decode(new byte[] {}, 206) ) || eventId.equals(ByteStringDecoder.decode(new byte[] {}, 37) )) {
				MobclickAgent.onEventObject(context, (StringDecoder.decode(new byte[] {}, 250) ) + (String) m.get(ByteStringDecoder.decode(new byte[] {}, 86) ) + (StringDecoder.decode(new byte[] {}, 65) ) + prifix, m3);
			}

			String url1 = m.get(StringDecoder.decode(new byte[] {}, 73) );
			// When the prefix contains a decoded marker, a fixed decoded constant replaces the
			// caller's value as the scene id in the event name.
			String sceneId = prifix.contains(ByteStringDecoder.decode(new byte[] {}, 159) ) ? ByteStringDecoder.decode(new byte[] {}, 103)  : url1;
			// Every prefixed event is reported under a name joining a map value, the scene id and
			// the prefix, never under the bare eventId.
			MobclickAgent.onEventObject(context, (StringDecoder.decode(new byte[] {}, 110) ) + (String) m.get(StringDecoder.decode(new byte[] {}, 43) ) + (ByteStringDecoder.decode(new byte[] {}, 194) ) + sceneId + (ByteStringDecoder.decode(new byte[] {}, 216) ) + prifix, m3);
		} else {
			// Events with no prefix keep their eventId as the Umeng event name.
			MobclickAgent.onEventObject(context, eventId, m3);
		}

	}

	/**
	 * Events without a parameter map are dropped by this tracker.
	 */
	@Override
	public void event(Context context, String eventId) {

	}

	@Override
	public void event(Context context, String eventId, String label) {

	}

	public void onCreate(Activity activity) {

	}

	public void onResume(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void pay(double money, String item, int amount, double price, int source) {
		// Item purchases go to the UMGameAgent overload that takes item, amount and unit price.
		UMGameAgent.pay(money, item, amount, price, source);
	}

	public void onDestroy(Activity activity) {

	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}
}
