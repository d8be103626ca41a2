package game.ads.core;

import android.app.Activity;
import android.app.Application;

/** The ad provider the game registers with {@link game.ads.GameAdApi}. */
public interface AdProvider {
    void refresh();

    boolean isReady(AdKind kind);

    void showAd(AdKind kind);

    void loadAd(AdKind kind);

    void initApplication(Application application);

    void initActivity(Activity activity, int code, boolean flag);
}
