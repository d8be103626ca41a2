package app.network.api;

import app.ui.dialog.worker.TimeFormatter;
import app.shared.text.crypto.decoder.StringCipher;
import app.shared.text.crypto.decoder.StringDecoder;

public class DelayedShowRunnable implements Runnable {
    public final DismissClickListener listener;

    public DelayedShowRunnable(DismissClickListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        NoticeDialogManager.displayNoticeDialog(listener.manager,listener.context,StringDecoder.decode(new byte[]{
        },138) + TimeFormatter.formatDuration(120) + StringCipher.decode(new byte[]{
        },242), listener.content, 120);}
}
