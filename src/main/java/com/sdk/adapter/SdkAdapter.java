/*
 * Abstract contract between the host app and a third-party SDK. Subclasses must supply readiness
 * and initialization state, account and login data, logout and session clearing, payment, data
 * submission, activity and permission result handling, and a channel id. Every other hook,
 * covering the activity lifecycle, sharing, event tracking, extra data and exit, does nothing or
 * reports false unless a subclass overrides it. Results come back through ConfigCallback arguments
 * rather than return values, so callers must wait for the callback.
 */
package com.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.service2.ConfigCallback;
import app.service2.ConfigHolder;

import java.util.HashMap;

/**
 * SDK 适配器抽象基类 <br>
 * <p>
 * 定义了与第三方SDK交互的接口，子类需要实现具体的SDK方法。 <br>
 */
public abstract class SdkAdapter {
	public abstract boolean isReady();

	public void onConfigChanged(Activity activity, Configuration config) {
	}

	public abstract void init(ConfigCallback callback);

	public abstract boolean isInitialized();

	public abstract ConfigHolder getAccount();

	public abstract ConfigHolder getUserInfo();

	public abstract boolean isLoggedIn();

	public abstract void logout(ConfigCallback callback);
	
	public abstract void clearSession();

	public abstract void requestPay(ConfigCallback callback, int money);

	public void reportStatus(HashMap<String, String> data, ConfigCallback callback) {
	}

	public abstract void submitData(HashMap<String, String> data, ConfigCallback callback);

	public void handleResult(int resultCode, ConfigCallback callback) {
	}

	/**
	 * Returns a boxed Boolean, so callers that unbox it get false unless a subclass overrides it
	 * and returns null.
	 */
	public Boolean isCustomExit() {
		return false;
	}

	public void exit() {
	}

	public void onAttach(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent data) {
	}

	public void onActivityStart(Activity activity) {
	}

	public void onActivityRestart(Activity activity) {
	}

	public void onActivityResume(Activity activity) {
	}

	public void onActivityPause(Activity activity) {
	}

	public void onActivityStop(Activity activity) {
	}

	public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityDestroy(Activity activity) {
	}

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	// 在主线程执行（LoginManager 借此登记代理）
	public void postRunnable(Context context, Runnable runnable) {
		// A new Handler is created on each call and bound to the context's main looper. The
		// runnable is queued rather than run inline, so it runs later even when called from the
		// main thread.
		new android.os.Handler(context.getMainLooper()).post(runnable);
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	/**
	 * Both feature flags report false by default, so callers treat invite and social-agent support
	 * as absent until a subclass enables them.
	 */
	public boolean isInviteEnabled() {
		return false;
	}

	public boolean isSupportSocialAgent() {
		return false;
	}

	public void launchMiniProgram(String appId, String path) {
	}

	public abstract void onRequestPermissionsResult(int returnCode, String[] permissions, String sceneId, String itemId, ConfigCallback callback);

	public abstract int getChannelId();

	public void setExtraData(HashMap<String, String> sceneInfo) {
	}

	public void trackEvent(String eventId, String eventName) {
	}

	public void onShare(String title, String url, ConfigCallback callback) {
	}
}
