package app.config;

import II1I.i1II11I1;
import II1I.i1II1iII;
import II1I.iI1IiI1;
import II1I.iiiI1Ii1;
import II1I.iiiiiI1i;

import android.text.TextUtils;

import app.assets.util.AppLog;
import app.manager.BaseManager;
import app.core.AdManager2;
import app.network.http.NetworkApi;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

// 用于上报的类
public class ReportUploader extends BaseManager {

    public CopyOnWriteArrayList<String> pendingMessages = new CopyOnWriteArrayList<>();
    public iiiiiI1i client = null;
    public boolean initialized = false;
    public String cachedId;

    public ReportUploader() {
        NetworkApi api = new NetworkApi();
        this.cachedId = "";
    }

    public final String resolveDeviceId() {
        if (TextUtils.isEmpty(this.cachedId)) {
            //从配置中读取并缓存
            if (AdManager2.getManager().getAdConfig() != null && !TextUtils.isEmpty(AdManager2.getManager().getAdConfig().getString(StringDecoder.decode(new byte[]{}, 37), ""))) {
                this.cachedId = AdManager2.getManager().getAdConfig().getString(ByteStringDecoder.decode(new byte[]{}, 119), "");
            }
        }
        if (TextUtils.isEmpty(this.cachedId)) {
            return ByteStringDecoder.decode(new byte[]{}, 223);
        }
        return this.cachedId;
    }

    public final void postReport(String str) {
        try {
            iiiI1Ii1 requestBody = iiiI1Ii1.iI11i1(i1II1iII.iIiiI1Ii(StringDecoder.decode(new byte[]{}, 74)), str.getBytes());
            int i = 3;
            // 最多尝试3次，状态码为200时结束
            while (true) {
                try {
                    int canRetry = i > 0 ? 1 : 0;
                    i -= canRetry;
                    if (canRetry == 0) {
                        return;
                    }
                    i1II11I1.iIIIiii1_2 requestBuilder = new i1II11I1.iIIIiii1_2();
                    requestBuilder.ii11IiIi(resolveDeviceId());
                    requestBuilder.i11iiII(requestBody);
                    i1II11I1 request = requestBuilder.iI1iI1ii();
                    iiiiiI1i httpClient = this.client;
                    iI1IiI1 response = httpClient.iI11I(request).iIiiI1Ii();
                    int statusCode = response.II1I();
                    response.i1IIi111();
                    String responseText = response.i1I11i1().iIIi1i1I();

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
        this.client = new iiiiiI1i();
        iiiiiI1i.iIIIiii1_2 clientBuilder = this.client.iIIII1i1();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.iIIIiii1(10L, timeUnit);
        clientBuilder.ii1iiIIi(10L, timeUnit);
        clientBuilder.i111ii1(10L, timeUnit);
        clientBuilder.iI1iI1ii(Proxy.NO_PROXY);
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
