package app.network.api;

import android.content.Context;
import android.view.View;

import app.assets.util.AppLog;
import app.assets.util.HandlerUtils;
import app.shared.text.crypto.decoder.StringDecoder;

public class DismissClickListener implements View.OnClickListener {
    public final NoticeDialogManager manager;
    public final Context context;
    public final String content;

    public DismissClickListener(NoticeDialogManager manager, Context context, String content){
        this.manager = manager;
        this.context = context;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        AppLog.logDebug(StringDecoder.decode(new byte[]{
        },38),StringDecoder.decode(new byte[]{
        },133));
        if (NoticeDialogManager.getNoticeDialog(manager) != null) {
            NoticeDialogManager.getNoticeDialog(manager).dismiss();
        }
        if (NoticeDialogManager.getUpdateDialog(manager) != null) {
            NoticeDialogManager.getUpdateDialog(manager).cancel();
        }
        HandlerUtils.postDelayed2(new DelayedShowRunnable(this),1000L);
    }
}
