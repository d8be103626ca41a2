package app.config;

import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;

import android.text.TextUtils;

import app.assets.util.AppLog;
import app.manager.BaseManager;
import app.core.HostState;
import app.network.http.NetworkApi;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

// 用于上报的类
public class ReportUploader extends BaseManager {

    public CopyOnWriteArrayList<String> pendingMessages = new CopyOnWriteArrayList<>();
    public OkHttpClient client = null;
    public boolean initialized = false;
    public String cachedId;

    public ReportUploader() {
        NetworkApi api = new NetworkApi();
        this.cachedId = "";
    }

    public final String resolveDeviceId() {
        if (TextUtils.isEmpty(this.cachedId)) {
            //从配置中读取并缓存
            if (HostState.getManager().getAdConfig() != null && !TextUtils.isEmpty(HostState.getManager().getAdConfig().getString(StringDecoder.decode(new byte[]{}, 37), ""))) {
                this.cachedId = HostState.getManager().getAdConfig().getString(ByteStringDecoder.decode(new byte[]{}, 119), "");
            }
        }
        if (TextUtils.isEmpty(this.cachedId)) {
            return ByteStringDecoder.decode(new byte[]{}, 223);
        }
        return this.cachedId;
    }

    public final void postReport(String str) {
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 74)), str.getBytes());
            int i = 3;
            // 最多尝试3次，状态码为200时结束
            while (true) {
                try {
                    int canRetry = i > 0 ? 1 : 0;
                    i -= canRetry;
                    if (canRetry == 0) {
                        return;
                    }
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(resolveDeviceId());
                    requestBuilder.post(requestBody);
                    Request request = requestBuilder.build();
                    OkHttpClient httpClient = this.client;
                    Response response = httpClient.newCall(request).execute();
                    int statusCode = response.code();
                    response.message();
                    String responseText = response.body().string();

                    String tag = ByteStringDecoder.decode(new byte[]{}, 175);
                    AppLog.debug(tag, ByteStringDecoder.decode(new byte[]{}, 38) + responseText);
                    if (statusCode == 200) {
                        return;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    public void startQueueWorker() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (ReportUploader.this.pendingMessages.size() > 0) {
                        ReportUploader.dispatchSend(ReportUploader.this, ReportUploader.this.pendingMessages.remove(0));
                    }
                }
            }
        }.start();
    }

    public void enqueue(String str) {
        this.pendingMessages.add(str);
    }

    public final void initClient() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.client = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = this.client.newBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(10L, timeUnit);
        clientBuilder.readTimeout(10L, timeUnit);
        clientBuilder.writeTimeout(10L, timeUnit);
        clientBuilder.proxy(Proxy.NO_PROXY);
        startQueueWorker();
    }

    public static void dispatchSend(ReportUploader reportUploader, String str) {
        reportUploader.postReport(str);
    }

    public static ReportUploader obtain() {
        ReportUploader reportUploader = (ReportUploader) BaseManager.getInstance(ReportUploader.class);
        reportUploader.initClient();
        return reportUploader;
    }
}
