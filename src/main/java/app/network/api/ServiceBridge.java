package app.network.api;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.listener.PluginHost;

@ServiceImpl
public class ServiceBridge implements PluginHost {

    @Override
    public void initialize(Context context) {
        NoticeDialogManager m = NoticeDialogManager.getInstance();
        if (m != null) {
            try {
                m.startNoticeTimer(context);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public int getStatus() {
        return ApiClient.getInstance().maxCount;
    }

    @Override
    public void setStatus(int i) {
        ApiClient.getInstance().addAndSave(i,null);
    }

}
