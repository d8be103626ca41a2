/*
 * Adapts AppStartListener to the shared ModuleLoader. init starts module loading, and
 * setReadyCallback wraps the caller's ReadyCallback so it fires when the loader reports
 * completion.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.callback.ReadyCallback;
import app.listener.AppStartListener;

@ServiceImpl
public class InitServiceImpl implements AppStartListener {
    @Override
    public void setReadyCallback(ReadyCallback callback) {
        // Register this before init, because reportStage fires only a callback that is already
        // set.
        ModuleLoader.getShared().setCallback(new ModuleLoader.Callback() {
            @Override
            public void onComplete() {
                if (callback != null) callback.onReady();
            }
        });
    }

    @Override
    public void init(Context context) {
        ModuleLoader.getShared().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
    }
}
