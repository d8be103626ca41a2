/*
 * Tries each configured host with an SNTP client on a background task and, at the first host that
 * answers, records a monotonic-clock mark with the corrected wall time. currentDate advances that
 * time by the elapsed clock, or falls back to system time before any sync.
 */
package app.assets.util;

import android.os.SystemClock;

import java.util.Date;

import app.sdk.assets.common.task.TaskExecutor;
import app.util.codec.string.decode.StringDecoder;

public class TimeSyncUtils {
	public static String TAG = "DNTimeUtils";

	public static TimeSyncUtils instance;
	public static TimeSyncUtils getInstance(){
		if(instance == null){
			instance = new TimeSyncUtils();
		}
		return instance;
	}
	
	/**
	 * Empty by default, so syncTime tries nothing until hosts is assigned.
	 */
	public String[] hosts = {};

	public boolean synced = false;
	public long elapsedAtSync;
	public long syncedTimeMillis;

	public void syncTime() {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				SntpClient ntpClient = new SntpClient();
				boolean res = false;
				int defaultTimeout = 30000;
				for (String host : hosts) {
					res = ntpClient.ping(host, defaultTimeout);
					if (res) {
						// 服务器时间加上自请求以来经过的时间，换算为秒
						long ntpTimeSecond = (ntpClient.getNtpTime()
								+ SystemClock.elapsedRealtime()
								- ntpClient.getElapsedRealtime()) / 1000;

						AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 160) + ntpTimeSecond);

						elapsedAtSync = SystemClock.elapsedRealtime();
						syncedTimeMillis = System.currentTimeMillis() + ntpClient.getOffset();
						synced = true;
						break;
					}
				}
			}
		});
	}

	public long elapsedRealtime(){
		return SystemClock.elapsedRealtime();
	}
	
	public Date currentDate() {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Zero means no sync yet; the two elapsed readings nearly cancel, leaving system time.
		if (elapsedAtSync == 0) {
			return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime);
		}

        // Example: synced at elapsed 5000; at elapsed 8000 this gives syncedTimeMillis plus 3000,
        // whatever the system clock now says.
        return new Date(elapsedRealtime - elapsedAtSync + syncedTimeMillis);
	}
}
