/*
 * Drives the play-time notice on a main-thread Handler. startNoticeTimer schedules, one hour
 * later, a plain notice dialog built by displayNoticeDialog with seconds set to 0, and that
 * dialog's button goes to DismissClickListener. A call with positive seconds builds a countdown
 * dialog whose title ticks once a second, then closes the activity task or ends the process. The
 * latest dialog of each kind is stored and exposed through the static getters.
 */
package app.network.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.qjgs.mi.R;

import app.core.HostState;
import app.ui.dialog.worker.TimeFormatter;

/**
 * 防沉迷提示：游戏时长到达后弹出提示；点“知道了”后改为倒计时提示，倒计时结束退出游戏。
 */
public class NoticeDialogManager {
    // 未成年人每次可玩的时长
    public static final long PLAY_LIMIT_MS = 60 * 60 * 1000L;
    private static NoticeDialogManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog noticeDialog;
    private Dialog updateDialog;

    public static synchronized NoticeDialogManager getInstance() {
        if (instance == null) {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    public static Dialog getNoticeDialog(NoticeDialogManager manager) {
        return manager.noticeDialog;
    }

    public static Dialog getUpdateDialog(NoticeDialogManager manager) {
        return manager.updateDialog;
    }

    public void startNoticeTimer(final Context context) throws InterruptedException {
        // Checks and clears the calling thread's interrupt flag, so an interrupted caller gets an
        // exception and no timer is scheduled.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // The delay runs on the main looper, so the dialog is built on the UI thread whichever
        // thread called this.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayNoticeDialog(NoticeDialogManager.this, context,
                        context.getString(R.string.notice_play_time), context.getString(R.string.notice_content), 0);
            }
        }, PLAY_LIMIT_MS);
    }

    // seconds 为 0 时是提示框；大于 0 时是倒计时框，到时退出
    public static void displayNoticeDialog(final NoticeDialogManager manager, final Context context, String text, String content, final int seconds) {
        // The host's current ad activity is preferred as the dialog's window context, with the
        // given context as the fallback.
        Context ui = HostState.getManager().getAdActivity() != null ? HostState.getManager().getAdActivity() : context;
        LinearLayout layout = new LinearLayout(ui);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(ui);
        title.setText(text);
        TextView body = new TextView(ui);
        body.setText(content);
        layout.addView(title);
        layout.addView(body);
        // Not cancelable, so neither the back key nor an outside tap closes it.
        Dialog dialog = new AlertDialog.Builder(ui).setView(layout).setCancelable(false).create();
        if (seconds <= 0) {
            Button ok = new Button(ui);
            ok.setText(R.string.notice_ok);
            ok.setOnClickListener(new DismissClickListener(manager, context, content));
            layout.addView(ok);
            // Replaces any earlier notice dialog reference.
            manager.noticeDialog = dialog;
        } else {
            manager.updateDialog = dialog;
            final String prefix = context.getString(R.string.notice_countdown);
            manager.handler.post(new Runnable() {
                // left starts at seconds and the runnable reposts itself. For seconds = 3, the
                // title shows 3, 2, 1 and 0 about one second apart, and the exit happens after 0
                // is shown.
                int left = seconds;

                @Override
                public void run() {
                    title.setText(prefix + TimeFormatter.formatDuration(left));
                    // Post-decrement compares the value before lowering it, which is why 0 is
                    // still displayed.
                    if (left-- > 0) {
                        manager.handler.postDelayed(this, 1000L);
                    } else if (context instanceof Activity) {
                        ((Activity) context).finishAffinity();
                    } else {
                        // Without an Activity to finish, the process itself is killed.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }
        // Both kinds of dialog are shown at once; the countdown's first tick is already posted.
        dialog.show();
    }
}
