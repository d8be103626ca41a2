// Stand-in for the plug-in host framework's application extension (outside code): loaded by class
// name from the pay config; a plug-in of the same type is then left to the extension.
package com.xn.z;

import android.app.Application;
import android.content.Context;

public interface PluginExtension {
    void attachBaseContext(Application app, Context base);

    void onCreate(Application app);

    boolean isDisabled();

    int getType();
}
