/*
 * Plugin hook that writes one debug log line when the application attaches its base context and
 * another when it is created, both tagged with configKey, and reports priority 0 to the plugin
 * host.
 */
package com.belvelor;

import android.app.Application;
import android.content.Context;

import com.xn.plugin.ApplicationPlugin;

import app.assets.util.AppLog;
import app.support.text.codec.strings.SecondaryStringDecoder;
import app.support.text.codec.strings.StringDecoder;

public class SdkBootstrap extends ApplicationPlugin {

    /**
     * Decoded once per instance and reused as the tag for both log calls below.
     */
    public String configKey = StringDecoder.decode(new byte[]{},
            80);

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AppLog.debug(configKey, StringDecoder.decode(new byte[]{},
                170));
    }

    @Override
    public void onApplicationCreate(Application application) {
        AppLog.debug(configKey, SecondaryStringDecoder.decode(new byte[]{},
                87));
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
