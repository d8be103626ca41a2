/*
 * Static forwarding facade over the AnalyticsDispatcher singleton for page, level, player-level,
 * bonus, item, custom-event, payment and profile sign-in reports. It keeps no state of its own:
 * each call fetches the singleton and passes its arguments through unchanged. The custom-event and
 * first-launch methods also pass the context from HostState.getManager().getAdContext(). Those
 * methods therefore need the host manager to be available when they are called.
 */
package com.talmetec;

import com.evtelin.dispatch.AnalyticsDispatcher;

import app.core.HostState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 第三方SDK数据上报门面类
 * 封装应用运营数据的采集和上报功能
 */
public final class SdkFacade {

	public static void onPageStart2(String screenName) {
		AnalyticsDispatcher.getInstance().onPageStart(screenName);
	}

	public static void onPageEnd2(String screenName) {
		AnalyticsDispatcher.getInstance().onPageEnd(screenName);
	}

	public static void setPlayerLevel2(int level) {
		AnalyticsDispatcher.getInstance().setPlayerLevel(level);
	}

	public static void startLevel2(String mapId) {
		AnalyticsDispatcher.getInstance().startLevel(mapId);
	}

	public static void finishLevel2(String mapId, String staffId) {
		AnalyticsDispatcher.getInstance().finishLevel(mapId, staffId);
	}

	public static void failLevel2(String mapId, String staffId) {
		AnalyticsDispatcher.getInstance().failLevel(mapId, staffId);
	}

	/**
	 * addBonus and addBonusItem both call bonus and differ only by arity: the two-argument form
	 * records an amount, and the four-argument form adds an item id and count.
	 */
	public static void addBonus(double amount, int source) {
		AnalyticsDispatcher.getInstance().bonus(amount, source);
	}

	public static void addBonusItem(String staffId, int count, double amount, int source) {
		AnalyticsDispatcher.getInstance().bonus(staffId, count, amount, source);
	}

	public static void useItem(String staffId, int count, double amount) {
		AnalyticsDispatcher.getInstance().use(staffId, count, amount);
	}

	/**
	 * The ad context is looked up again on every call rather than cached, so the four event
	 * methods always use whatever context the host manager holds at that moment.
	 */
	public static void logEvent(String eventId) {
		AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), eventId);
	}

	public static void logEventWithLabel(String eventId, String eventLabel) {
		AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), eventId, eventLabel);
	}

	public static void logEventWithParams(String eventId, HashMap<String, String> eventParams) {
		AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), eventId, eventParams);
	}

	public static void logEventValue(String eventId, HashMap<String, String> eventValues, int sum) {
		AnalyticsDispatcher.getInstance().eventValue(HostState.getManager().getAdContext(), eventId, eventValues, sum);
	}

	/**
	 * Only the map's keys are forwarded and the values are dropped. For example, {"a":"1","b":"2"}
	 * becomes a list holding "a" and "b" in HashMap iteration order, which need not match
	 * insertion order. A null map throws at keySet().
	 */
	public static void setFirstLaunchEvent2(HashMap<String, String> events) {
		Set<String> set = events.keySet();
		ArrayList<String> list = new ArrayList<>();
		list.addAll(set);
		AnalyticsDispatcher.getInstance().setFirstLaunchEvent(HostState.getManager().getAdContext(), list);
	}

	public static void recordPayment(double currencyAmount, String currencyType, int virtualCurrencyAmount, double vipType,
			int vipLevel) {
		AnalyticsDispatcher.getInstance().pay(currencyAmount, currencyType, virtualCurrencyAmount, vipType, vipLevel);
	}

	/**
	 * Two doubles and an int are passed straight to the three-argument pay overload. Each slot is
	 * used as given, with no conversion.
	 */
	public static void recordIapPayment(double orderId, double iapId, int currencyAmount) {
		AnalyticsDispatcher.getInstance().pay(orderId, iapId, currencyAmount);
	}

	public static void recordPurchase(String mp3Id, int vipLevel, double mp3Type) {
		AnalyticsDispatcher.getInstance().buy(mp3Id, vipLevel, mp3Type);
	}

	/**
	 * Two overloads of profileSignIn exist: this one sends a key plus an id, while
	 * profileSignInById sends only the platform id.
	 */
	public static void profileSignIn2(String key, String oppenId) {
		AnalyticsDispatcher.getInstance().profileSignIn(key, oppenId);
	}

	public static void profileSignInById(String platformId) {
		AnalyticsDispatcher.getInstance().profileSignIn(platformId);
	}

	public static void profileSignOff2() {
		AnalyticsDispatcher.getInstance().profileSignOff();
	}
}
