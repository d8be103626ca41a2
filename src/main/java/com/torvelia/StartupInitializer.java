/*
 * Runs startup work once per process. It then either opens RealNameActivity, does nothing when
 * ApiClient reports an emulator or root, or, when the splash config is interactive, starts the
 * notice timer one second later.
 */
package com.torvelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.realname.RealNameActivity;

import app.assets.util.HandlerUtils;
import app.assets.util.AppLog;
import app.network.api.NoticeDialogManager;
import app.network.api.ApiClient;
import app.remote.config.SplashConfig;
import app.crypto.decoder.ByteStringDecoder;
import app.crypto.decoder.StringDecoder;

public class StartupInitializer {
	public static boolean inited = false;

	public void init(final Context context) {

		{
			AppLog.debugMessage(StringDecoder.decode(new byte[] {}, 117), StringDecoder.decode(new byte[] {}, 93) + inited);
			// The static flag is set before any work, so a second call returns at once, even if
			// the first one failed later.
			if (inited)
				return;
			else
				inited = true;
			AppLog.debugMessage(ByteStringDecoder.decode(new byte[] {}, 22), ByteStringDecoder.decode(new byte[] {}, 234) + SplashConfig.getInstance().isInteractive());
		}

		// Checks run in order: banner first, then emulator or root, which takes no action, then
		// interactive mode.
		if (SplashConfig.getInstance().isShowBanner()) {
			try {
				Intent intent = new Intent();
				intent.setClassName(context, RealNameActivity.class.getName());
				// From an Activity the screen opens in its task with no transition animation;
				// other contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
				if (context instanceof Activity) {
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(0, 0);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (ApiClient.isEmulatorOrRooted()) {}
		else if (SplashConfig.getInstance().isInteractive()) {
			// The timer starts 1000 ms after posting; an InterruptedException from
			// startNoticeTimer is only printed.
			HandlerUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						NoticeDialogManager.getInstance().startNoticeTimer(context);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		}
	}

}
