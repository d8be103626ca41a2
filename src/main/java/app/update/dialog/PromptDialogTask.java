/*
 * Decides whether to show an app-update prompt, and builds it when it should. When showDialog is
 * false, run only posts a RetryRunnable for later. When it is true, run reads the update config
 * through UpdateDialogHelper. Type 0 just marks SplashConfig ready. If the package provides a
 * layout found by name, the prompt is handed to UpdateDialogHelper.showLayoutDialogFor. Otherwise
 * a fallback dialog is built for types 1 and 2, and each button's label, tag and listener depend
 * on whether FileRegistry points at an existing file for the download path.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.Analytics2;
import com.ss.qjgs.mi.R;

import app.assets.util.FileRegistry;
import app.assets.util.HandlerUtils;
import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;
import app.common.toast.DensityUtils;
import app.remote.config.SplashConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PromptDialogTask implements Runnable {

    /**
     * When false, run builds nothing and only schedules a retry.
     */
    public final boolean showDialog;

    /**
     * Supplies the file path and download state; run sets its downloaded flag to match what the
     * registry shows.
     */
    public final DownloadInfo download;

    public final Activity activity;

    /**
     * Owner whose config is read through the static getConfig accessor, and which shows the
     * custom-layout dialog.
     */
    public final /* synthetic */ UpdateDialogHelper helper;

    public PromptDialogTask(UpdateDialogHelper helper, boolean showDialog, Activity activity, DownloadInfo download) {
        this.helper = helper;
        this.showDialog = showDialog;
        this.activity = activity;
        this.download = download;
    }

    @Override
    public void run() {
        if (showDialog) {
            // A null config or null update type ends run with no dialog, and SplashConfig is not
            // marked ready here.
            if (UpdateDialogHelper.getConfig(helper) == null || UpdateDialogHelper.getConfig(helper).getUpdateType() == null) {
                return;
            }
            // parseInt throws NumberFormatException for a non-integer string such as "x"; below,
            // only 0, 1 and 2 lead anywhere.
            int type = Integer.parseInt(UpdateDialogHelper.getConfig(helper).getUpdateType());

            // Readiness is set directly here because there will be no dialog dismissal to set it.
            if (type == 0) {
                SplashConfig.getInstance().setReady(true);
                return;
            }

            String pkgName = activity.getPackageName();
            int layoutId;
            Resources res = activity.getResources();
            // getIdentifier returns 0 when no resource matches, so a positive id means the package
            // has its own layout and the fallback below is skipped.
            layoutId = res.getIdentifier(ByteStringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 62), pkgName);
            if (layoutId > 0) {
                UpdateDialogHelper.showLayoutDialogFor(helper,activity, layoutId, download, type);
                return;
            }

        /*
         未找到指定布局时使用默认弹窗
        */

            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.z4a, null);
            //找到所有控件
            ImageView ivIcon = (ImageView) layout.findViewById(R.id.x9o);
            TextView tvTittle = (TextView) layout.findViewById(R.id.tv_tittle);
            TextView tvDesc = (TextView) layout.findViewById(R.id.tv_desc);
            TextView tvLeftBtn = (TextView) layout.findViewById(R.id.tv_left_btn);
            TextView tvRightBtn = (TextView) layout.findViewById(R.id.tv_right_btn);
            ProgressBar pb = (ProgressBar) layout.findViewById(R.id.tv_bar);

            //实例化Dialog对象
            // 测量最大可用宽度
            final Dialog dialog = new Dialog(activity, R.style.wa3);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches do not close this dialog.
            dialog.setCancelable(false);


            // Width starts at 300dp and drops to 90% of the screen width when the screen is
            // narrower. For example, 300dp at 3x density is 900 px; on a 360 px screen, 360*9/10
            // gives 324 px. Multiplying before dividing keeps integer precision.
            int width = DensityUtils.dpToPx(activity, 300.0F);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager windowManager = window.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                if (width > dm.widthPixels) {
                    width = dm.widthPixels * 9 / 10;
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            // Passing layoutParams here is what applies the computed width to the content.
            dialog.setContentView(layout, layoutParams);

            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            PackageManager packageManager = activity.getPackageManager();

            //设置控件内容
            ivIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
            tvTittle.setText(StringDecoder.decode(new byte[]{}, 61));
            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvDesc.setText(UpdateDialogHelper.getConfig(helper).getDescription());

            switch (type) {
                case 2: {
                    final String filePath = download.getFilePath();
                    // The registry maps the download path to a stored path string. The update
                    // counts as downloaded only if that string is non-empty and names an existing
                    // file; that path is then kept as the button's tag.
                    String fileMd5 = FileRegistry.getString(ByteStringDecoder.decode(new byte[]{}, 95), filePath, "");
                    if (!TextUtils.isEmpty(fileMd5) && (new File(fileMd5)).exists()) {
                        pb.setProgress(100);
                        tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 250));
                        download.setDownloaded(true);
                        tvLeftBtn.setTag(fileMd5);
                    } else {
                        // Otherwise, the label tells an ongoing download from one not yet started,
                        // and both cases clear the downloaded flag.
                        if (download.isDownloading()) {
                            tvLeftBtn.setText(ByteStringDecoder.decode(new byte[]{}, 188));
                            download.setDownloaded(false);
                        } else {
                            tvLeftBtn.setText(ByteStringDecoder.decode(new byte[]{}, 96));
                            download.setDownloaded(false);
                        }
                    }
                    // For type 2, the left listener receives the dialog, the button, the progress
                    // bar and the type, and the right listener also gets the dialog.
                    tvLeftBtn.setOnClickListener(new DismissActionClickListener(this, dialog, tvLeftBtn, pb, type));
                    tvRightBtn.setText(StringDecoder.decode(new byte[]{}, 142));
                    tvRightBtn.setOnClickListener(new DialogReportClickListener(this, type, dialog));
                    break;
                }


                case 1: {
                    String filePath = download.getFilePath();
                    String fileMd5 = FileRegistry.getString(StringDecoder.decode(new byte[]{}, 83), filePath, "");
                    if (!TextUtils.isEmpty(fileMd5) && (new File(fileMd5)).exists()) {
                        download.setDownloaded(true);
                        tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 153));
                        tvLeftBtn.setTag(fileMd5);
                        pb.setProgress(100);
                    } else {
                        if (download.isDownloading()) {
                            download.setDownloaded(false);
                            tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 181));
                        } else {
                            download.setDownloaded(false);
                            tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 13));
                        }

                    }
                    // For type 1, the left listener gets the title view and the progress bar but
                    // not the dialog, and the right button gets an ExitClickListener.
                    tvLeftBtn.setOnClickListener(new PackageActionClickListener(this, tvLeftBtn, tvTittle, pb, type));
                    tvRightBtn.setText(StringDecoder.decode(new byte[]{}, 191));
                    tvRightBtn.setOnClickListener(new ExitClickListener(this, type));
                    break;
                }
                // Returning here skips event tracking and show, and SplashConfig readiness is not
                // set.
                default:
                    // 其他类型不显示弹窗
                    return;
            }
            // The tracked event carries the update type as a boxed Integer under a decoded key.
            Map<String, Object> eventParams = new HashMap<String, Object>();
            Integer typeValue = type;
            eventParams.put(ByteStringDecoder.decode(new byte[]{}, 215), typeValue);
            Analytics2.trackEvent(StringDecoder.decode(new byte[]{}, 36), eventParams);
            dialog.show();
            // The listener is attached after show(). SplashConfig becomes ready only once this
            // dialog is dismissed, which holds readiness back while the prompt is on screen.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SplashConfig.getInstance().setReady(true);
                }
            });
        } else {
            // With showDialog false, a RetryRunnable wrapping this task is posted after 2000 ms.
            HandlerUtils.postDelayed2(new RetryRunnable(this), 2000L);
        }
    }
}
