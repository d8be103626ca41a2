/*
 * Sets up the mediation ad SDK once per process through a shared instance. init builds an SDK
 * config whose debug flag depends on the device run count and whose staging flag depends on the
 * host package name. It then logs an environment value read from a tracking action and hands the
 * app id and app label to the SDK. The first SDK result sets initialized and posts the caller's
 * callback to the main thread, and later calls return at once while initialized is true.
 */
package ad.banner.mediation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

import app.assets.util.AppLog;
import app.assets.util.MainThread;
import app.core.HostState;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class AdSdkInitializer
{
	public static AdSdkInitializer instance;
	public String appName = StringDecoder.decode(new byte[] { }, 63);
	/**
	 * Counts SDK results already handled for the current init call; only a value of zero lets a
	 * result through.
	 */
	public int pendingCount;
	public boolean initialized;

	public AdSdkInitializer()
	{
		initialized = false;
	}

	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static AdSdkInitializer getInstance()
	{
		if (instance == null)
		{
			instance = new AdSdkInitializer();
		}

		return instance;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * Reads the label through the package manager and returns an empty string if the host package
	 * cannot be found.
	 */
	public String getAppLabel()
	{
		try
		{
			Context context = HostState.getManager().getApplication();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			return pm.getApplicationLabel(appInfo).toString();
		}
		catch (PackageManager.NameNotFoundException ignored)
		{
		}

		return "";
	}

	public void init(String appId, final InitCallback callback)
	{
		// Calls made after initialization skip the SDK entirely but still notify the callback
		// synchronously on the calling thread.
		if (initialized)
		{
			if (callback != null)
			{
				callback.onSuccess();
			}
			String message = appName + StringDecoder.decode(new byte[] { }, 206);
			AppLog.debugMessage(ByteStringDecoder.decode(new byte[] { }, 99), message);
			return;
		}

		boolean useStaging = TextUtils.equals(
			HostState.getManager().getApplication().getPackageName(),
			StringDecoder.decode(new byte[] { }, 98));

		String appLabel = getAppLabel();

		// Debug mode is on only when the run count is exactly 1.
		boolean isDebug = DeviceInfoHelper.getRunCount() == 1;
		MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(isDebug)
			.setStaging(useStaging).build();

		// Any failure while building the action or reading its content is swallowed, since this
		// block only logs.
		try
		{
			BaseAction action = new BaseAction.Builder(HostState.getManager().getApplication())
				.action(ByteStringDecoder.decode(new byte[] { }, 54)).tagId("").triggerId("").build();
			JSONObject conf = action.mContent;
			String sdkEnv = conf.optString(ByteStringDecoder.decode(new byte[] { }, 101));
			String message = appName + StringDecoder.decode(new byte[] { }, 74) + sdkEnv;
			AppLog.debugMessage(ByteStringDecoder.decode(new byte[] { }, 112), message);
		}
		catch (Exception ignored)
		{
		}

		// Reset so that the first result of this attempt is accepted even after an earlier attempt
		// that failed.
		pendingCount = 0;
		MiMoNewSdk.init(HostState.getManager().getApplication(), appId, appLabel, config, new IMediationConfigInitListener()
		{
			@Override
			public void onFailed(int error)
			{
				String errorMsg = appName + ByteStringDecoder.decode(new byte[] { }, 203) + error;
				AppLog.debugMessage(ByteStringDecoder.decode(new byte[] { }, 86), errorMsg);
				// only the first SDK result is forwarded to the callback
				if (pendingCount == 0)
				{
					pendingCount++;
					// A failure leaves initialized false, so a later init call runs the SDK
					// initialization again.
					initialized = false;
					MainThread.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (callback != null)
							{
								callback.onSuccess();
							}
						}
					});
				}
			}

			@Override
			public void onSuccess()
			{
				String successMsg = appName + StringDecoder.decode(new byte[] { }, 1);
				AppLog.debugMessage(ByteStringDecoder.decode(new byte[] { }, 206), successMsg);
				if (pendingCount == 0)
				{
					pendingCount++;
					initialized = true;
					MainThread.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (callback != null)
							{
								callback.onSuccess();
							}
						}
					});
				}
			}
		});
	}

	public interface InitCallback
	{
		void onSuccess();
	}
}
