/*
 * Manages payment plugins and lifecycle extensions for the host app through a singleton held by
 * BaseManager. Startup runs in a fixed order: applicationAttachBaseContext reads the asset
 * configuration (class names, a name-to-number map, market and configured channels) and creates
 * extensions by reflection, and init later creates and initializes the payment plugins from the
 * collected class names. Activity lifecycle calls go to every available plugin. A payment goes
 * through startPay to the plugin whose type matches the request position. Results come back
 * through onPayResult or notifyPayment to the listeners, and successes wait in pendingPayRequests
 * until a PayListener is set.
 */
package app.config.xml.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvirix.NativeBridge;
import com.device.DeviceInfoHelper;
import com.qq.e.base.IInApp;
import com.report.ChannelReporter;
import com.ss.qjgs.mi.R;
import com.ws.m.PayPlugin;
import com.xn.z.PluginExtension;

import app.locator.ServiceLocator;
import app.manager.BaseManager;
import app.config.xml.DeviceInfo;
import app.config.xml.ItemSyncManager;
import app.config.xml.QuotaManager;
import app.config.xml.SettingsState;
import app.config.base.common.thread.BackgroundExecutor;
import app.common.DimensionUtils;
import app.assets.util.AppLog;
import app.assets.util.EncryptedAssetLoader;
import app.assets.util.FileRegistry;
import app.assets.util.HandlerUtils;
import app.assets.util.InstallerHelper;
import app.assets.util.MainThread;
import app.assets.util.PrefsStore;
import app.config.base.host.brand.BrandConfig;
import app.config.base.host.context.HostEnvironment;
import app.config.stats.PayStats;
import app.config.xml.item.Detail;
import app.config.xml.item.Item;
import app.text.codec.impl.core.AltStringCodec;
import app.text.codec.impl.core.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NativeAd2 extends BaseManager {
    /**
     * Static, so both class-name lists are shared by all instances. loadPriceConfig clears and
     * refills them, and init and loadExtensions iterate them, so they must be filled before either
     * of those runs.
     */
    public static final List<String> extensionClassNames = new ArrayList<String>(); // 扩展类名列表（用于反射加载）
    public static final List<String> pluginClassNames = new ArrayList<String>(); // 插件类名列表（用于反射加载）
    public Runnable vivoPrivilegeGame; // vivo 游戏特权回调
    /**
     * Cached after the first getSavedChannel read or any saveChannel call; 0 means not yet read.
     */
    public int savedChannel; // 已保存的计费通道
    /**
     * Filled by loadPriceConfig and read by strToInt, so marketType and configChannel resolve to
     * nonzero values only after this map is loaded.
     */
    public final HashMap<String, Integer> priceByName = new HashMap<String, Integer>(); // 名称到数值的映射
    /**
     * Returned through getConfigChannel, which yields it only when a plugin of that type passes
     * isPluginEnabled.
     */
    public int configChannel = 0; // 配置文件中指定的计费通道
    public int marketType = 0; // 市场渠道ID
    public final List<PayPlugin> plugins = new ArrayList<PayPlugin>(); // 已注册的支付插件列表
    public final List<PluginExtension> extensions = new ArrayList<PluginExtension>(); // 已加载的扩展列表
    public final List<SettingsState> pendingPayRequests = new ArrayList<SettingsState>(); // 待处理的支付请求队列
    public Runnable exitGameCallback = null; // 退出游戏回调
    public Runnable openExitGameCallback = null; // 打开退出游戏回调
    public Runnable moreGameCallback = null; // 更多游戏回调
    public Runnable certificationCallback = null; // 认证回调
    public Runnable leaveCallback = null; // 离开回调
    public Runnable clickCallback = null; // 点击回调
    public Runnable pendingVivoPrivilegeCallback = null; // 待处理的 vivo 特权回调
    public int defaultPayType = 0; // 默认计费类型
    /**
     * requestPayType stores the latest type here so that repeating the same value skips the
     * conversion; getDefaultPayType also converts it lazily while defaultPayType is still 0.
     */
    public int requestedPayType = -1; // -1 表示未请求
    /**
     * Compared in requestPayType so that the same setting URL starts at most one background
     * download.
     */
    public String lastDownloadUrl = ""; // 上次下载的 URL，避免重复下载
    /**
     * Like configLoaded and extensionsLoaded, it is set true before the guarded work runs inside a
     * synchronized block, so a failure part way through still prevents a second attempt.
     */
    public boolean initialized = false; // 是否已初始化
    public boolean configLoaded = false; // 是否已加载配置
    public boolean extensionsLoaded = false; // 是否已加载扩展
    public PlatformListener platformListener = null; // 平台监听器
    public PayListener payListener = null; // 支付监听器
    /**
     * Any positive value makes isRewardMode true; setAdMode never changes it once it is 2.
     */
    public int adMode = 0; // 广告模式
    public String logTag = StringCodec.decode(new byte[] {}, 75); // 日志标签
    // 支付请求处理器：通过 ID=13 的插件发起支付
    public PayRequestHandler payRequestHandler = new PayRequestHandler() {
        @Override
        public void handle(final SettingsState i11i1_) {
            final PayPlugin plugin = NativeAd2.this.findPlugin(13);
            if (plugin != null && plugin.isAvailable()) {
                AppLog.debug(StringCodec.decode(new byte[] {}, 146),
                        StringCodec.decode(new byte[] {}, 98));
                // 调用插件发起支付请求
                plugin.pay(HostEnvironment.getInstance().getAdActivity(), i11i1_);
            }
        }
    };
    /**
     * Checked in startPay before dispatch, and given every result in onPayResult.
     */
    public QuotaManager quotaManager = new QuotaManager(); // 配额管理器
    /**
     * Set by showLoadingDialog and cleared by hideLoadingDialog, both on the main thread, so only
     * the most recently shown dialog is tracked.
     */
    public ProgressDialog loadingDialog = null; // 加载对话框

    /**
     * 获取 NativeAd2 单例实例
     * 
     * @return NativeAd2 实例
     */
    public static NativeAd2 getInstance() {
        // BaseManager keeps one instance per class key, so every caller shares the same manager
        // state.
        return (NativeAd2) BaseManager.getInstance(NativeAd2.class);
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // Posted to the main thread because ProgressDialog must be created there; with no ad
        // activity nothing is shown and loadingDialog keeps its previous value.
        MainThread.post((Runnable) new Runnable() {
            @Override
            public void run() {
                if (HostEnvironment.getInstance().getAdActivity() == null) {
                    return;
                }
                // Picks one of two title and message pairs by comparing the device country code
                // with a decoded code.
                if (!DeviceInfoHelper.getCountryCode().equals(StringCodec.decode(new byte[] {}, 179))) {
                    NativeAd2.this.loadingDialog = ProgressDialog.show((Context) HostEnvironment.getInstance().getAdActivity(),
                            AltStringCodec.decode(new byte[] {}, 19), StringCodec.decode(new byte[] {}, 186));
                } else {
                    NativeAd2.this.loadingDialog = ProgressDialog.show((Context) HostEnvironment.getInstance().getAdActivity(),
                            AltStringCodec.decode(new byte[] {}, 72), StringCodec.decode(new byte[] {}, 189));
                }
            }
        });
    }

    /**
     * 设置支付监听器
     * 
     * @param l 支付监听器
     */
    public void setPayListener(final PayListener l) {
        // 设置支付监听器
        this.payListener = l;
        // 处理待处理的支付请求
        if (this.pendingPayRequests != null && this.pendingPayRequests.size() > 0) {
            // 遍历并处理所有待处理的支付请求
            for (final SettingsState i11i1_ : this.pendingPayRequests) {
                // Results are replayed in the order notifyPayment queued them, and the list is
                // cleared afterwards so each queued result reaches a listener once.
                this.payListener.onResult(i11i1_);
            }
            // 清空待处理列表
            this.pendingPayRequests.clear();
        }
    }

    /**
     * 获取保存的渠道
     * 
     * @return 保存的渠道ID
     */
    public int getSavedChannel() {
        // 若未缓存，从 PrefsStore 读取
        if (this.savedChannel == 0) {
            // The preference is read only while the cache is 0, so a stored value of 0 is read
            // again on every call.
            this.savedChannel = PrefsStore.getInt(StringCodec.decode(new byte[] {}, 35), 0);
        }
        return this.savedChannel;
    }

    /**
     * 读取插件/扩展类名及名称映射
     */
    public final void loadPriceConfig(final Context context) {
        // Clearing all three collections first makes a reload replace earlier data instead of
        // appending to it.
        NativeAd2.extensionClassNames.clear();
        NativeAd2.pluginClassNames.clear();
        this.priceByName.clear();
        try {
            // Each returned string is one XML document taken from zip entries of the installed
            // brand packages; a null or empty result returns early and leaves the collections
            // empty.
            final List<String> values = EncryptedAssetLoader
                    .readZipEntries(context,
                            BrandConfig.getInstance().getInstalledBrandPackagesOf(StringCodec.decode(new byte[] {}, 165)));
            if (values == null || values.size() == 0) {
                return;
            }
            AppLog.debug(this.logTag, AltStringCodec.decode(new byte[] {}, 117) + values.size());
            for (final String value : values) {
                // A parse failure throws out of the loop, because the catch blocks sit outside it,
                // so the remaining documents are skipped.
                final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                final DocumentBuilder db = dbf.newDocumentBuilder();
                final ByteArrayInputStream bis = new ByteArrayInputStream(value.getBytes());
                final Document doc = db.parse(bis);
                final Element softnodecodes = doc.getDocumentElement();
                if (softnodecodes != null) {
                    // Only the first element with each tag is used, and the contains check skips
                    // class names already seen, so first-seen order is kept across documents.
                    final NodeList api_defines = softnodecodes.getElementsByTagName(AltStringCodec.decode(new byte[] {}, 1));
                    final Element define = (Element) api_defines.item(0);
                    if (define != null && !NativeAd2.pluginClassNames.contains(define.getTextContent())) {
                        NativeAd2.pluginClassNames.add(define.getTextContent());
                    }
                    final NodeList extend_defines = softnodecodes.getElementsByTagName(AltStringCodec.decode(new byte[] {}, 216));
                    final Element extend = (Element) extend_defines.item(0);
                    if (extend != null && !NativeAd2.extensionClassNames.contains(extend.getTextContent())) {
                        NativeAd2.extensionClassNames.add(extend.getTextContent());
                    }
                    final NodeList daojunames = softnodecodes.getElementsByTagName(StringCodec.decode(new byte[] {}, 27));
                    final Element daojuname = (Element) daojunames.item(0);
                    String pname = "";
                    if (daojuname != null) {
                        pname = daojuname.getTextContent();
                    }
                    final NodeList medians = softnodecodes.getElementsByTagName(StringCodec.decode(new byte[] {}, 13));
                    final Element median = (Element) medians.item(0);
                    // The value defaults to 1 when the element is missing or empty. Non-numeric
                    // text throws NumberFormatException, which none of the catch blocks handles,
                    // so it reaches the caller.
                    int fvalue = 1;
                    if (median != null && median.getTextContent() != null && median.getTextContent().length() > 0) {
                        fvalue = Integer.parseInt(median.getTextContent());
                    }
                    // Entries with no name are dropped, and a later document with the same name
                    // overwrites the earlier value.
                    if (pname.length() > 0) {
                        this.priceByName.put(pname, fvalue);
                    }
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (final SAXException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * activity result回调时调用
     */
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode,
            final Intent data) {
        // Each lifecycle forwarder skips plugins that report themselves unavailable, so
        // uninitialized plugins get no callbacks.
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.isAvailable()) {
                plugin.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * activity create时调用
     */
    public void activityOnCreate(final Activity activity) {
        // When an IInApp activity is created after init has already run, its current intent is
        // forwarded as a new intent; the init call that follows does nothing once initialized is
        // set.
        if (this.initialized && activity.getIntent() != null && activity instanceof IInApp) {
            this.activityOnNewIntent(activity.getIntent());
        }
        this.init(activity);
    }

    /**
     * activity destroy时调用
     */
    public void activityOnDestroy(final Activity activity) {
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.isAvailable()) {
                plugin.onDestroy(activity);
            }
        }
    }

    /**
     * activity newintent时调用
     */
    public void activityOnNewIntent(final Intent intent) {
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.isAvailable()) {
                plugin.onNewIntent(intent);
            }
        }
    }

    /**
     * activity pause时调用
     */
    public void activityOnPause(final Activity activity) {
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.isAvailable()) {
                plugin.onPause(activity);
            }
        }
        // After the plugins pause, item-sync SDK data is cleared.
        ItemSyncManager.getInstance().clearSdkData();
    }

    /**
     * activity resume时调用
     */
    public void activityOnResume(final Activity activity) {
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.isAvailable()) {
                plugin.onResume(activity);
            }
        }
        // After the plugins resume, ItemSyncManager is asked to show its dialog.
        ItemSyncManager.getInstance().showDialog();
    }

    /**
     * activity start时调用
     */
    public void activityOnStart(final Activity activity) {
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.isAvailable()) {
                plugin.onStart(activity);
            }
        }
    }

    /**
     * The order matters: loadAssetConfig fills extensionClassNames through loadPriceConfig,
     * loadExtensions needs those names, and only then can each extension receive
     * attachBaseContext.
     */
    public void applicationAttachBaseContext(final Application app, final Context base) {
        this.loadAssetConfig(app);
        this.loadExtensions();
        for (final PluginExtension extension : this.extensions) {
            extension.attachBaseContext(app, base);
        }
    }

    /**
     * Only extensions created in applicationAttachBaseContext receive onCreate; if that call did
     * not come first, the list is empty.
     */
    public void applicationOnCreate(final Application app) {
        for (final PluginExtension extension : this.extensions) {
            extension.onCreate(app);
        }
    }

    /**
     * 获取 Application 对象
     * 
     * @return Application 对象
     */
    public Application getApplication() {
        return HostEnvironment.getInstance().getApplication();
    }

    /**
     * If defaultPayType is still 0, it is filled from requestedPayType. A nonzero marketType then
     * replaces any value below 10. For example, with marketType 12 a defaultPayType of 3 returns
     * 12, while a defaultPayType of 10 returns 10.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0) {
            int type = this.requestedPayType;
            if (type > 0) {
                this.setDefaultPayType(this.convertPayType(type));
            }
        }

        if (this.getMarketType() != 0) {
            if (this.defaultPayType < 10) {
                return this.getMarketType();
            }
        }

        return this.defaultPayType;
    }

    /**
     * 获取市场渠道ID
     * 
     * @return 市场渠道ID
     */
    public int getMarketType() {
        return this.marketType;
    }

    /**
     * 显示退出对话框
     * 显示游戏退出确认对话框
     */
    public void showExitDialog() {
        // Builds the fallback exit dialog that openExitGame shows when no exit callback is set; it
        // must run on the main thread, which openExitGame ensures.
        final LinearLayout view = (LinearLayout) LayoutInflater
                .from((Context) HostEnvironment.getInstance().getAdContext()).inflate(R.layout.g0j, (ViewGroup) null);
        final ImageView bannerIcon = (ImageView) view.findViewById(R.id.x9o);
        final TextView titleText = (TextView) view.findViewById(R.id.tv_tittle);
        final TextView descriptionText = (TextView) view.findViewById(R.id.tv_desc);
        final TextView cancelButton = (TextView) view.findViewById(R.id.tv_left_btn);
        final TextView confirmButton = (TextView) view.findViewById(R.id.tv_right_btn);
        final Dialog mDialog = new Dialog((Context) HostEnvironment.getInstance().getAdContext());
        // 1 is Window.FEATURE_NO_TITLE.
        mDialog.requestWindowFeature(1);
        mDialog.setCancelable(false);
        final WindowManager.LayoutParams attrs = mDialog.getWindow().getAttributes();
        // 4098 combines SYSTEM_UI_FLAG_IMMERSIVE (4096) and SYSTEM_UI_FLAG_HIDE_NAVIGATION (2).
        attrs.systemUiVisibility = 4098;
        mDialog.getWindow().setAttributes(attrs);
        // Width starts at 300dp and drops to 90% of the screen width when wider than the screen.
        // For example, 900px on a 720px-wide screen becomes 648px.
        int width = DimensionUtils.dpToPx((Context) HostEnvironment.getInstance().getAdContext(), 300.0f);
        if (null != mDialog.getWindow()) {
            final DisplayMetrics dm = new DisplayMetrics();
            mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (width > dm.widthPixels) {
                width = dm.widthPixels * 9 / 10;
            }
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, -2);
        // 17 is Gravity.CENTER; the height of -2 is WRAP_CONTENT.
        layoutParams.gravity = 17;
        mDialog.setContentView((View) view, (ViewGroup.LayoutParams) layoutParams);
        // The cast needs the application icon to be a BitmapDrawable.
        bannerIcon.setImageBitmap(((BitmapDrawable) this.getApplication().getPackageManager()
                .getApplicationIcon(this.getApplication().getApplicationInfo())).getBitmap());
        titleText.setText((CharSequence) AltStringCodec.decode(new byte[] {}, 200));
        descriptionText.setText((CharSequence) AltStringCodec.decode(new byte[] {}, 216));
        cancelButton.setText((CharSequence) StringCodec.decode(new byte[] {}, 11));
        confirmButton.setText((CharSequence) AltStringCodec.decode(new byte[] {}, 51));
        // The default texts are replaced when the device language is Chinese.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            titleText.setText((CharSequence) AltStringCodec.decode(new byte[] {}, 230));
            descriptionText.setText((CharSequence) AltStringCodec.decode(new byte[] {}, 229));
            cancelButton.setText((CharSequence) StringCodec.decode(new byte[] {}, 14));
            confirmButton.setText((CharSequence) AltStringCodec.decode(new byte[] {}, 131));
        }
        // The left button runs clickCallback if set, otherwise leaveCallback, and does nothing
        // when neither is set; it never dismisses the dialog.
        cancelButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                Runnable run = null;
                if (NativeAd2.this.clickCallback != null) {
                    run = NativeAd2.this.clickCallback;
                } else if (NativeAd2.this.leaveCallback != null) {
                    run = NativeAd2.this.leaveCallback;
                } else {
                    return;
                }
                run.run();
            }
        });
        // The right button is the only one that dismisses, since the dialog is not cancelable.
        confirmButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                mDialog.dismiss();
            }
        });
        // An extra button that opens the app detail page appears only when the device id contains
        // a decoded substring.
        if (DeviceInfoHelper.getDeviceId().contains(AltStringCodec.decode(new byte[] {}, 103))) {
            final TextView tv_logout = (TextView) view.findViewById(R.id.tv_logout);
            tv_logout.setVisibility(View.VISIBLE);
            tv_logout.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                public void onClick(final View v) {
                    HostEnvironment.getInstance().openAppDetail();
                }
            });
        }
        mDialog.show();
    }

    /**
     * 获取 Context 对象
     * 
     * @return Context 对象
     */
    public Context getContext() {
        return HostEnvironment.getInstance().getAdContext();
    }

    /**
     * 设置点击回调
     * 
     * @param arg 点击回调
     */
    public void setClickCallback(final Runnable arg) {
        this.clickCallback = arg;
    }

    /**
     * 读取 assets 中的渠道配置
     */
    public void loadAssetConfig(final Context context) {
        // The synchronized block and the configLoaded flag make the load run once even when
        // several threads call it.
        synchronized (this) {
            if (!this.configLoaded) {
                this.configLoaded = true;
                this.loadPriceConfig(context);
                try {
                    // Any failure while reading this asset is swallowed, leaving marketType and
                    // configChannel at their earlier values, 0 by default.
                    final InputStream is = context.getAssets().open(StringCodec.decode(new byte[] {}, 234));
                    final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    final DocumentBuilder db = dbf.newDocumentBuilder();
                    final Document doc = db.parse(is);
                    final Element softnodecodes = doc.getDocumentElement();
                    if (softnodecodes != null) {
                        final NodeList channels = softnodecodes.getElementsByTagName(AltStringCodec.decode(new byte[] {}, 25));
                        final Element channelElement = (Element) channels.item(0);
                        if (channelElement != null) {
                            // The channel text is mapped through strToInt and priceByName, so a
                            // name missing from the map gives 0; this is why loadPriceConfig runs
                            // first.
                            this.marketType = this.strToInt(channelElement.getTextContent());
                        }
                        final NodeList ninfonodes = softnodecodes.getElementsByTagName(StringCodec.decode(new byte[] {}, 255));
                        Element ninfonode = (Element) ninfonodes.item(0);
                        String channelId;
                        // Two element layouts are accepted, the second as a fallback. A missing
                        // inner element returns early and leaves configChannel unchanged.
                        if (ninfonode != null) {
                            ninfonode = (Element) ninfonode.getElementsByTagName(StringCodec.decode(new byte[] {}, 99)).item(0);
                            if (ninfonode == null) {
                                return;
                            }
                            channelId = ninfonode.getAttribute(AltStringCodec.decode(new byte[] {}, 107));
                        } else {
                            final NodeList noticenodes = softnodecodes.getElementsByTagName(StringCodec.decode(new byte[] {}, 101));
                            final Element noticenode = (Element) noticenodes.item(0);
                            if (noticenode == null) {
                                return;
                            }
                            ninfonode = (Element) noticenode.getElementsByTagName(StringCodec.decode(new byte[] {}, 188))
                                    .item(0);
                            if (ninfonode == null) {
                                return;
                            }
                            channelId = ninfonode.getAttribute(StringCodec.decode(new byte[] {}, 164));
                        }
                        this.configChannel = this.strToInt(channelId);
                    }
                } catch (final Exception e) {
                }
            }
        }
    }

    /**
     * Gives the configured channel only if its plugin is available or initializes now, and 0
     * otherwise. isPluginEnabled may initialize the plugin as a side effect.
     */
    public final int getConfigChannel() {
        int channel = this.configChannel;
        if (this.isPluginEnabled(channel)) {
            return channel;
        }
        return 0;
    }

    /**
     * 将数据转发给所有可用插件
     */
    public void submitData(final String text1, final String text2, final int number1, final String text3,
            final String text4, final String text5, final int number2, final int number3, final String text6) {
        // Passes the arguments unchanged to every available plugin.
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.isAvailable()) {
                plugin.submitData(text1, text2, number1, text3, text4, text5, number2, number3, text6);
            }
        }
    }

    /**
     * 设置请求的计费类型，并按配置下载文件
     * 
     * @param type 计费类型
     */
    public void requestPayType(final int type) {
        // The conversion is posted to the main thread, so defaultPayType changes after this method
        // returns. For example, type 2 with an enabled plugin of type 1 sets defaultPayType to 1.
        if (this.requestedPayType != type) {
            this.requestedPayType = type;
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    int converted = NativeAd2.this.convertPayType(type);
                    if (converted != NativeAd2.this.getDefaultPayType()) {
                        NativeAd2.this.setDefaultPayType(converted);
                    }
                }
            });
        }
        // Runs on every call, even when the type has not changed. A non-empty URL that differs
        // from the last one starts a background download into the files directory; lastDownloadUrl
        // is updated first, so a failed download is not retried for the same URL.
        final String url = NativeBridge.getSetting(AltStringCodec.decode(new byte[] {}, 51));
        if (url.length() > 0 && !this.lastDownloadUrl.equals(url)) {
            this.lastDownloadUrl = url;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NativeAd2 self = NativeAd2.this;
                    self.downloadFile(self.getApplication().getFilesDir().getAbsolutePath(), url);
                }
            });
        }
    }

    /**
     * 设置默认计费类型
     * 
     * @param paytype 计费类型
     */
    public void setDefaultPayType(final int paytype) {
        this.defaultPayType = paytype;
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoadingDialog() {
        MainThread.post((Runnable) new Runnable() {
            @Override
            public void run() {
                final ProgressDialog dialog = NativeAd2.this.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                NativeAd2.this.loadingDialog = null;
            }
        });
    }

    /**
     * Runs once. Each name is loaded with the no-argument constructor; classes that fail to load
     * or don't implement PluginExtension are skipped silently.
     */
    public void loadExtensions() {
        synchronized (this) {
            if (!this.extensionsLoaded) {
                this.extensionsLoaded = true;
                for (final String className : NativeAd2.extensionClassNames) {
                    final ClassLoader cl = this.getClass().getClassLoader();
                    try {
                        final Class<?> aClass = cl.loadClass(className);
                        if (PluginExtension.class.isAssignableFrom(aClass)) {
                            final PluginExtension extension = (PluginExtension) aClass.newInstance();
                            this.extensions.add(extension);
                        }
                    } catch (final Exception e) {
                    }
                }
            }
        }
    }

    /**
     * An available plugin reports its channel and returns true. Otherwise an enabled extension of
     * the same type blocks initialization and returns false. For example, an unavailable type 5
     * plugin with an active type 5 extension gives false; without one, the result of plugin.init
     * is returned.
     */
    public final boolean initPlugin(final PayPlugin plugin) {
        if (plugin.isAvailable()) {
            if (plugin.hasReportInfo()) {
                ChannelReporter.reportChannel(plugin.getType(), plugin.getReportInfo());
            } else {
                ChannelReporter.reportChannel(plugin.getType(), "");
            }
            return true;
        }
        // Disabled extensions are removed from the shared list for good. The scan stops at the
        // first match, so only entries before it are pruned.
        for (final Iterator<PluginExtension> iterator = this.extensions.iterator(); iterator.hasNext();) {
            final PluginExtension extension = iterator.next();
            if (extension.isDisabled()) {
                iterator.remove();
            } else {
                if (extension.getType() == plugin.getType()) {
                    return false;
                }
                continue;
            }
        }
        return plugin.init(HostEnvironment.getInstance().getAdContext());
    }

    /**
     * 判断是否为激励模式
     * 
     * @return 是否为激励模式
     */
    public boolean isRewardMode() {
        return this.adMode > 0;
    }

    /**
     * 发起支付：检查配额和计费类型后交给对应插件
     */
    public void startPay(final SettingsState request) {
        MainThread.post((Runnable) new Runnable() {
            @Override
            public void run() {
                // Checks run in order: quota limit, a non-positive flags value, then a plugin
                // lookup by position. Each failure sets error code 1 and reports through
                // onPayResult.
                final int paytype = request.getFlags();
                final int channel = request.getPosition();
                // The channel is saved before any check, so rejected requests also update it.
                NativeAd2.this.saveChannel(channel);
                final String msg = AltStringCodec.decode(new byte[] {}, 81) + NativeAd2.this.quotaManager
                        + AltStringCodec.decode(new byte[] {}, 63) + paytype;
                AppLog.logDebug(StringCodec.decode(new byte[] {}, 13), msg);
                final QuotaManager quota = NativeAd2.this.quotaManager;
                if (quota != null && quota.checkLimit(paytype)) {
                    request.setErrorCode(1);
                    request.setMessage(StringCodec.decode(new byte[] {}, 31));
                    NativeAd2.this.onPayResult(request);
                } else if (paytype <= 0) {
                    request.setErrorCode(1);
                    request.setMessage(AltStringCodec.decode(new byte[] {}, 168));
                    NativeAd2.this.onPayResult(request);
                } else {
                    final PayPlugin plugin = NativeAd2.this.findPlugin(channel);
                    if (plugin != null && plugin.getType() != 0) {
                        // The request takes data from the plugin before either branch runs, so the
                        // failure result also carries it.
                        request.copyFrom(plugin);
                        if (!plugin.isAvailable()) {
                            // An unavailable plugin is initialized for later use, but this request
                            // still fails at once.
                            plugin.init(HostEnvironment.getInstance().getAdContext());
                            request.setErrorCode(1);
                            request.setMessage(AltStringCodec.decode(new byte[] {}, 118));
                            NativeAd2.this.onPayResult(request);
                        } else {
                            plugin.pay(HostEnvironment.getInstance().getAdActivity(), request);
                        }
                    } else {
                        request.setErrorCode(1);
                        request.setMessage(AltStringCodec.decode(new byte[] {}, 51));
                        NativeAd2.this.onPayResult(request);
                    }
                }
            }
        });
    }

    /**
     * 保存计费通道
     */
    public void saveChannel(final int channel) {
        // The preference is written only when the stored value is 0 or differs from the channel;
        // the in-memory cache is always updated. Channels 10 and 11 also refresh item sync.
        int saved = PrefsStore.getInt(StringCodec.decode(new byte[] {}, 26), 0);
        if (saved == 0 || saved != channel) {
            PrefsStore.putInt(AltStringCodec.decode(new byte[] {}, 110), channel);
        }
        this.savedChannel = channel;
        if (11 == channel || 10 == channel) {
            ItemSyncManager.getInstance().refresh();
        }
    }

    /**
     * Passes a plugin to the platform listener if one is set. Unlike setPlatformListener, nothing
     * is kept for a listener set later.
     */
    public void attachPlugin(final PayPlugin plugin) {
        final PlatformListener listener = this.platformListener;
        if (listener != null) {
            listener.onPlugin(plugin);
        }
    }

    /**
     * 处理支付结果
     */
    public void onPayResult(final SettingsState i11i1_) {
        // Stats are reported at once. Listeners are notified only for states 1 and 2, on the main
        // thread; other states reach only stats and the quota manager.
        AppLog.info(AltStringCodec.decode(new byte[] {}, 197), AltStringCodec.decode(new byte[] {}, 146));
        this.reportPayResult(i11i1_);
        if (i11i1_.getState() == 1) {
            MainThread.post((Runnable) new Runnable() {
                @Override
                public void run() {
                    if (NativeAd2.this.platformListener != null) {
                        NativeAd2.this.platformListener.onResult(i11i1_);
                    }
                    // In reward mode, a failed state-1 result whose getLastIndex is 1 is sent
                    // again through payRequestHandler.
                    if (NativeAd2.this.isRewardMode() && i11i1_.getErrorCode() != 0 && i11i1_.getLastIndex() == 1) {
                        NativeAd2.this.payRequestHandler.handle(i11i1_);
                    }
                }
            });
        } else if (i11i1_.getState() == 2) {
            MainThread.post((Runnable) new Runnable() {
                @Override
                public void run() {
                    if (NativeAd2.this.platformListener != null) {
                        NativeAd2.this.platformListener.onResult(i11i1_);
                    }
                }
            });
        }
        // The quota manager records every result, whatever its state.
        if (this.quotaManager != null) {
            this.quotaManager.recordResult(i11i1_);
        }
    }

    /**
     * 提取 Key
     * 解码字符串后去除前3个字符
     * 
     * @param encoded 编码的字符串
     * @return 提取的 Key
     */
    public String getKey(final String encoded) {
        // The decoded string loses its first three characters. For example, "abcKEY" becomes
        // "KEY"; empty results and results of three characters or fewer are returned unchanged.
        String result = InstallerHelper.decodeString(HostEnvironment.getInstance().getAdContext(), encoded);
        if (TextUtils.isEmpty((CharSequence) result) || result.length() <= 3) {
            return result;
        }
        return result.substring(3);
    }

    /**
     * 恢复道具：未记录过的订单按支付成功处理
     */
    public void restoreItem(final Item item, final Detail detail) {
        // An order already recorded under the first key is recorded under a second key and not
        // delivered again. Otherwise a valid item is converted and delivered through
        // notifyPayment, and an invalid one is dropped.
        if (item != null && detail != null) {
            final ItemSyncManager manager = ItemSyncManager.getInstance();
            final String orderId = detail.getOrderId();
            if (manager.isRecorded(AltStringCodec.decode(new byte[] {}, 113), orderId)) {
                ItemSyncManager.getInstance().record(StringCodec.decode(new byte[] {}, 246), detail.getOrderId());
                return;
            }
            if (item.isValid()) {
                final SettingsState state = DeviceInfo.toDeviceEntry(detail);
                notifyPayment(state);
                AppLog.debug(this.logTag, AltStringCodec.decode(new byte[] {}, 183));
            }
        }
    }

    /**
     * Returns the value mapped to arg in priceByName, or 0 when the map is empty or has no entry.
     */
    public int strToInt(final String arg) {
        final HashMap<String, Integer> map = this.priceByName;
        if (map != null && map.size() > 0 && this.priceByName.get(arg) != null) {
            return this.priceByName.get(arg).intValue();
        }
        return 0;
    }

    /**
     * Only error code 0 reaches PayStats, with flags divided by 100 (600 becomes 6.0). Throwables
     * are caught so a stats failure cannot stop the payment flow.
     */
    public void reportPayResult(final SettingsState i11i1_) {
        final String msg = AltStringCodec.decode(new byte[] {}, 78) + i11i1_.getErrorCode();
        AppLog.info(AltStringCodec.decode(new byte[] {}, 91), msg);
        if (i11i1_.getErrorCode() == 0) {
            try {
                PayStats.getInstance().pay(i11i1_.getFlags() / 100.0f, i11i1_.getPageIndex(),
                        i11i1_.getPosition());
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置平台监听器
     * 
     * @param l 平台监听器
     */
    public void setPlatformListener(final PlatformListener l) {
        // Every currently available plugin is replayed to the new listener; plugins added
        // afterwards arrive through attachPlugin.
        this.platformListener = l;
        // 遍历所有插件，通知监听器
        if (l != null) {
            for (final PayPlugin plugin : this.plugins) {
                if (plugin == null || !plugin.isAvailable()) {
                    continue;
                }
                this.platformListener.onPlugin(plugin);
            }
        }
    }

    /**
     * Returns the first plugin with a matching type; later plugins with the same type are never
     * found.
     */
    public PayPlugin findPlugin(final int channel) {
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.getType() == channel) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * The file name is the last URL segment after a decoded separator. The first regex group found
     * in a decoded response header overrides it, and File.getName removes any directory part. A
     * 15-second connect timeout applies, and any exception is swallowed.
     */
    public void downloadFile(final String finishPath, final String strUrl) {
        try {
            System.currentTimeMillis();
            final URL url = new URL(strUrl);
            final URLConnection conn = url.openConnection();
            conn.setConnectTimeout(15000);
            conn.connect();
            String filename = strUrl.substring(strUrl.lastIndexOf(StringCodec.decode(new byte[] {}, 133)) + 1);
            final String disposition = conn.getHeaderField(AltStringCodec.decode(new byte[] {}, 95));
            if (disposition != null) {
                final Pattern patt = Pattern.compile(StringCodec.decode(new byte[] {}, 220));
                final Matcher sections = patt.matcher(disposition);
                if (sections.find()) {
                    filename = sections.group(1);
                }
            }
            // 只保留文件名部分，避免写到目标目录之外
            if (filename != null) {
                filename = new File(filename).getName();
            }
            final InputStream inStream = conn.getInputStream();
            // Throws only when the length is not positive and the stream is also null.
            if (conn.getContentLength() <= 0 && inStream == null) {
                throw new RuntimeException(StringCodec.decode(new byte[] {}, 96));
            }
            final File file = new File(finishPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            final String strPath = finishPath + AltStringCodec.decode(new byte[] {}, 228) + filename;
            final FileOutputStream fos = new FileOutputStream(strPath);
            try {
                final byte[] buf = new byte[1024];
                while (true) {
                    final int numRead = inStream.read(buf);
                    if (numRead == -1) {
                        inStream.close();
                        return;
                    }
                    fos.write(buf, 0, numRead);
                }
            } finally {
                fos.close();
            }
        } catch (final Exception e) {
        }
    }

    /**
     * 设置离开回调
     * 
     * @param arg 离开回调
     */
    public void setLeaveCallback(final Runnable arg) {
        this.leaveCallback = arg;
    }

    /**
     * True when any plugin has type 104, 106, 107 or 113; init passes the result to
     * ServiceLocator.stateListener.
     */
    public final boolean hasRestrictedPlugin(List<PayPlugin> plugins2) {
        if (plugins2 != null && plugins2.size() != 0) {
            for (int i = 0; i < plugins2.size(); i++) {
                int id = plugins2.get(i).getType();
                if (id == 104 || id == 106 || id == 107 || id == 113) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 转换计费类型
     * 根据请求的计费类型转换为实际的渠道ID
     * 
     * @param paytype 请求的计费类型
     * @return 转换后的渠道ID
     */
    public int convertPayType(final int paytype) {
        // Most cases return their target channel only if that plugin is enabled, and otherwise
        // fall through to 0. Types 0 and 1 give the config channel; 12 prefers marketType and
        // falls back to the config channel; 13 falls back to it as well; 14 always gives 10. Types
        // 7, 9, negatives and values above 14 give 0. For example, paytype 4 gives 5 when plugin 5
        // is enabled.
        switch (paytype) {
            case 0:
            case 1:
                return this.getConfigChannel();
            case 2:
                if (this.isPluginEnabled(1)) {
                    return 1;
                }
                break;
            case 3:
                if (this.isPluginEnabled(3)) {
                    return 3;
                }
                break;
            case 4:
                if (this.isPluginEnabled(5)) {
                    return 5;
                }
                break;
            case 5:
                if (this.isPluginEnabled(6)) {
                    return 6;
                }
                break;
            case 6:
                if (this.isPluginEnabled(7)) {
                    return 7;
                }
                break;
            case 8:
                if (this.isPluginEnabled(2)) {
                    return 2;
                }
                break;
            case 10:
                if (this.isPluginEnabled(10)) {
                    return 10;
                }
                break;
            case 11:
                if (this.isPluginEnabled(11)) {
                    return 11;
                }
                break;
            case 12:
                if (this.isPluginEnabled(this.marketType)) {
                    return this.marketType;
                }
                return this.getConfigChannel();
            case 13:{
                if (this.isPluginEnabled(13)) {
                    return 13;
                }
                return this.getConfigChannel();
            }
            case 14:
                return 10;
        }
        return 0;
    }

    /**
     * 设置广告模式，值为 2 后不再改变
     * 
     * @param mode 广告模式
     */
    public void setAdMode(final int mode) {
        // A value of 2 is final; later calls cannot change it.
        if (this.adMode != 2) {
            this.adMode = mode;
        }
    }

    /**
     * 通知支付成功：延时上报结果，并交给支付监听器或加入待处理队列
     */
    public void notifyPayment(final SettingsState state) {
        // Stats are reported after a 4000 ms delay. Delivery to the listener happens on the main
        // thread and is queued when none is set. Unlike onPayResult, this path does not update the
        // quota manager.
        AppLog.info(StringCodec.decode(new byte[] {}, 237), AltStringCodec.decode(new byte[] {}, 126));
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeAd2.this.reportPayResult(state);
            }
        }, 4000L);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (NativeAd2.this.payListener != null) {
                    NativeAd2.this.payListener.onResult(state);
                } else {
                    NativeAd2.this.pendingPayRequests.add(state);
                }
                ChannelReporter.reportOrder(SettingsState.serialize(state));
            }
        });
    }

    /**
     * 检查插件是否可用
     * 根据计费类型检查对应的平台插件是否可用
     * 
     * @param paytype 计费类型
     * @return 插件是否可用
     */
    public boolean isPluginEnabled(final int paytype) {
        // Only the first plugin with that type is checked, through initPlugin, which may
        // initialize it. No matching plugin gives false.
        for (final PayPlugin plugin : this.plugins) {
            if (plugin.getType() == paytype) {
                return this.initPlugin(plugin);
            }
        }
        return false;
    }

    /**
     * 初始化：加载支付插件并完成相关初始化
     */
    public void init(final Context context) {
        synchronized (this) {
            if (!this.initialized) { // 若未初始化
                this.initialized = true; // 标记为已初始化
                // The quota manager is configured before any plugin exists.
                this.quotaManager.init(AltStringCodec.decode(new byte[] { 122, 19, 116, 21, 120, 29, 66, 50, 83, 42, 117, 7, 98, 1,
                        110, 28, 120 }, 12));
                // Class names come from loadPriceConfig; if the asset configuration was never
                // loaded, no plugins are created.
                for (final String className : NativeAd2.pluginClassNames) { // 反射加载插件
                    final ClassLoader cl = this.getClass().getClassLoader();
                    try {
                        final Class<?> aClass = cl.loadClass(className);
                        if (PayPlugin.class.isAssignableFrom(aClass)) {
                            final PayPlugin plugin = (PayPlugin) aClass.newInstance();
                            this.plugins.add(plugin);
                        }
                    } catch (final Exception e) {
                    }
                }
                // Plugins whose init mode is not 1 are initialized now; mode-1 plugins wait until
                // isPluginEnabled or startPay initializes them on demand.
                int hasInstant = 0;
                for (final PayPlugin plugin : this.plugins) {
                    if (plugin.getInitMode() != 1) {
                        this.initPlugin(plugin);
                    } else if (hasInstant == 0) {
                        hasInstant = 1;
                    }
                }
                ItemSyncManager.getInstance().init(context);
                FileRegistry.register(this.getContext());
                // The listener learns whether any restricted plugin type was loaded.
                if (ServiceLocator.stateListener != null) {
                    boolean isMobilePayS = hasRestrictedPlugin(plugins);
                    ServiceLocator.stateListener.onStateChanged(isMobilePayS);
                }
            }
            return;
        }
    }

    /**
     * 判断是否已认证
     * 
     * @return 是否已认证
     */
    public boolean isCertificationed() {
        // True when no certification callback is set.
        return this.certificationCallback == null;
    }

    /**
     * 判断是否支持退出游戏
     * 
     * @return 是否支持退出游戏
     */
    public boolean isExitGame() {
        // True when the device id contains a decoded substring, or when either exit callback is
        // set.
        if (DeviceInfoHelper.getDeviceId().contains(StringCodec.decode(new byte[] {}, 12))) {
            return true;
        }
        return this.openExitGameCallback != null
                || this.exitGameCallback != null || this.openExitGameCallback != null;
    }

    /**
     * 判断是否支持更多游戏
     * 
     * @return 是否支持更多游戏
     */
    public boolean isMoreGame() {
        return this.moreGameCallback != null;
    }

    /**
     * 跳转到应用市场进行评价
     * 
     * @return 是否成功打开市场
     */
    public boolean openAppraise() {
        // Opens the market page for this app's own package.
        return this.openMarket(DeviceInfoHelper.getPackageName());
    }

    /**
     * 调用认证
     * 
     * @param listener 认证监听器
     */
    public void openCertification(final CertificationListener listener) {
        // The listener goes to a setter with an empty body, so only certificationCallback decides
        // whether anything runs.
        this.setCCertificationListener(listener);
        MainThread.post((Runnable) new Runnable() {
            @Override
            public void run() {
                if (NativeAd2.this.certificationCallback != null) {
                    NativeAd2.this.certificationCallback.run();
                }
            }
        });
    }

    /**
     * 调用退出游戏
     */
    public void openExitGame() {
        // 在主线程执行退出操作
        MainThread.post((Runnable) new Runnable() {
            @Override
            public void run() {
                // Priority is the open-exit callback, then the exit callback, then the built-in
                // dialog.
                if (NativeAd2.this.openExitGameCallback != null) {
                    NativeAd2.this.openExitGameCallback.run();
                } else if (NativeAd2.this.exitGameCallback != null) {
                    NativeAd2.this.exitGameCallback.run();
                } else {
                    NativeAd2.this.showExitDialog();
                }
            }
        });
    }

    /**
     * 打开应用市场
     * 
     * @param packagename 应用包名
     * @return 是否成功打开市场
     */
    public boolean openMarket(final String packagename) {
        return DeviceInfoHelper.openInMarket(HostEnvironment.getInstance().getAdActivity(), packagename);
    }

    /**
     * 调用更多游戏
     */
    public void openMoreGame() {
        // 在主线程执行更多游戏操作
        MainThread.post((Runnable) new Runnable() {
            @Override
            public void run() {
                if (NativeAd2.this.moreGameCallback != null) {
                    NativeAd2.this.moreGameCallback.run();
                }
            }
        });
    }

    /**
     * 设置认证监听器
     * 
     * @param l 认证监听器
     */
    public void setCCertificationListener(final CertificationListener l) {
    }

    /**
     * 设置打开退出游戏回调
     * 
     * @param arg 打开退出游戏回调
     */
    public void setOpenExitGameCallback(final Runnable arg) {
        this.openExitGameCallback = arg;
    }

    /**
     * 设置 vivo 特权回调
     * 
     * @param runnable vivo 特权回调
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        // A pending privilege callback runs on each call; it is not cleared, so later calls run it
        // again.
        this.vivoPrivilegeGame = runnable;
        final Runnable pending = this.pendingVivoPrivilegeCallback;
        if (pending != null) {
            pending.run();
        }
    }

    /**
     * Has no methods, and openCertification passes it on without calling it.
     */
    public interface CertificationListener {
    }

    /**
     * Receives successful results from notifyPayment, including queued ones replayed by
     * setPayListener.
     */
    public interface PayListener {
        void onResult(final SettingsState arg);
    }

    /**
     * onResult receives state 1 and 2 results from onPayResult; onPlugin receives each available
     * plugin at registration and later through attachPlugin.
     */
    public interface PlatformListener {
        void onResult(final SettingsState arg);

        void onPlugin(final PayPlugin arg);
    }

    public interface PayResultCallback {
        void onResult(final SettingsState arg);

        void onFail();
    }

    /**
     * Implemented by the payRequestHandler field, which onPayResult uses to send reward-mode
     * failures again.
     */
    public interface PayRequestHandler {
        void handle(final SettingsState i11i1_);
    }
}
