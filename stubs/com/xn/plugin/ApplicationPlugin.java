// Stand-in for the plug-in host framework's application plug-in base (outside code): the host
// Application creates each plug-in, orders them by getPriority() and calls the two hooks.
package com.xn.plugin;

import android.app.Application;
import android.content.Context;

public abstract class ApplicationPlugin {

    public abstract void onAttachBaseContext(Application application, Context base);

    public abstract void onApplicationCreate(Application application);

    public abstract int getPriority();
}
