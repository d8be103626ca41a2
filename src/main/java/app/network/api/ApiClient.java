/*
 * Combines a device check, an asynchronous form POST for registration, and a per-month running
 * total of paid amounts kept in PrefsStore. loginAsync runs on a new thread and always answers
 * through the callback with apiType 1, passing either the JSON status or -1 on any exception.
 * addAndSave updates the in-memory total, persists it under the current month's key and reports
 * with apiType 2.
 */
package app.network.api;

import android.os.Build;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.assets.util.AppLog;
import app.assets.util.PrefsStore;

/**
 * 实名 / 防沉迷账号接口：实名登记，以及本月已充值金额（分）的记录。
 * 服务器地址不在包内（baseUrl 为空时请求失败，回调得到 -1）。
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private static final String KEY_MONTH_PAID = "anti_addiction_month_paid";
    private static ApiClient instance;

    public String baseUrl = "";
    /**
     * Read once when the singleton is created, from the key of the month current at that moment.
     */
    public int maxCount = PrefsStore.getInt(monthKey(), 0);

    public interface CodeCallback {
        void onComplete(int status, String response, int apiType);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    // 模拟器或已 root 的设备
    public static boolean isEmulatorOrRooted() {
        // A null fingerprint becomes empty so the prefix and contains checks cannot throw.
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        if (fp.startsWith("generic") || fp.contains("emulator") || Build.MODEL.contains("Emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            return true;
        }
        // An existing su binary at any of these locations counts as rooted.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // 实名登记：手机号、密码、身份证号提交到服务器，status 0 为成功
    public void loginAsync(final String phone, final String password, final String idNo, final CodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each field is URL-encoded as UTF-8 to form valid form data. A null field
                    // throws and ends up reported as -1.
                    String body = "phone=" + URLEncoder.encode(phone, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8")
                            + "&id_card=" + URLEncoder.encode(idNo, "UTF-8");
                    // baseUrl is joined directly, so it must end with the path separator to yield
                    // a URL ending in /register.
                    String response = post(baseUrl + "register", body);
                    // optInt gives -1 when the response lacks a status; a body that is not JSON
                    // throws and falls through to the catch.
                    int status = new JSONObject(response).optInt("status", -1);
                    callback.onComplete(status, response, 1);
                } catch (Exception e) {
                    AppLog.debug(TAG, "register failed: " + e);
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null.
                    callback.onComplete(-1, String.valueOf(e.getMessage()), 1);
                }
            }
        }).start();
    }

    // 记入本月已充值金额
    public void addAndSave(int amount, CodeCallback callback) {
        // amount is in cents, like the stored total; for example, adding 600 and then 3000 leaves
        // 3600.
        maxCount += amount;
        PrefsStore.putInt(monthKey(), maxCount);
        if (callback != null) {
            callback.onComplete(0, String.valueOf(maxCount), 2);
        }
    }

    // 按自然月分开记录
    private static String monthKey() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar.MONTH starts at 0, so adding 1 to YEAR * 100 gives a six-digit year-month
        // suffix that changes each calendar month.
        return KEY_MONTH_PAID + (c.get(java.util.Calendar.YEAR) * 100 + c.get(java.util.Calendar.MONTH) + 1);
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both connecting and reading give up after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // try-with-resources closes the request stream, which sends the body before the
            // response is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                // The loop ends when read returns -1 at end of stream.
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
            }
            // On an error HTTP status, getInputStream throws, so the caller gets an exception
            // instead of the error body.
            return buf.toString("UTF-8");
        } finally {
            // Disconnecting in finally releases the connection on both success and failure.
            conn.disconnect();
        }
    }
}
