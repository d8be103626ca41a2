package app.ui.dialog.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ss.qjgs.mi.R;

import app.assets.util.AppLog;
import app.assets.util.HandlerUtils;
import app.core.HostState;
import app.shared.text.crypto.decoder.StringCipher;

public class DialogWorker extends Worker {

    public DialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        StringCipher.decode(new byte[]{

        },1);
    }

    public static void showDialogFrom(DialogWorker instance, Context context) {
        instance.showDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppLog.logDebug(StringCipher.decode(new byte[]{

        },157), StringCipher.decode(new byte[]{

        },95));

        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                showDialogFrom(DialogWorker.this,HostState.getManager().getAdActivity());
            }
        });
        return Result.success();
    }


    public final void showDialog(Context context) {
        Activity activity = HostState.getManager().getLastActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return; // 防止崩溃
        }

        Dialog dialog = new android.app.Dialog(activity, R.style.we );

        // 加载写好的布局
        View view = LayoutInflater.from(context).inflate(R.layout.mei, null);

        // 找到文本并设置内容
        TextView messageText = view.findViewById(R.id.igs);
        messageText.setText(context.getString(R.string.hzo));

        // 设置点击事件，退出App
        view.findViewById(R.id.ap6).setOnClickListener(v -> {
            // 退出App，停止所有活动
            ObjectAnimator.ofFloat(v,  View.ALPHA,  0F,  1F,  300F)
                    .start();
            System.exit(0);
        });


        // 显示弹窗
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 设置弹窗宽度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.width = (int) (metrics.widthPixels * 0.80);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

}
