package app.plugin.loader;

import android.content.Context;

public abstract class ContextCallback {
    public boolean running;
    public boolean started;

    public abstract void onStart(Context context);

    public abstract void onStop(Context context);
}
