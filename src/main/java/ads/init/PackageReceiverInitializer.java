/*
 * Registers a PackageInstallReceiver on the worker pool, once per instance. The receiver listens
 * for two decoded actions, and a decoded data scheme narrows which intents reach it.
 */
package ads.init;

import android.app.Application;
import android.content.IntentFilter;

import ad.install.PackageInstallReceiver;
import support.strings.ByteStringDecoder;

public class PackageReceiverInitializer implements AppInitializer {
    /**
     * Keeps a second init on the same instance from registering a second receiver.
     */
    public boolean registered;

    @Override
    public boolean runsOnMainThread() {
        return false;
    }

    @Override
    public void init(final Application application) {
        if (!registered) {
            registered = true;
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ByteStringDecoder.decode(new byte[] {}, 205));
            filter.addAction(ByteStringDecoder.decode(new byte[] {}, 242));
            // Once a data scheme is set, the filter matches only intents whose data URI has that
            // scheme, so intents without data are not delivered.
            filter.addDataScheme(ByteStringDecoder.decode(new byte[] {}, 102));
            application.registerReceiver(new PackageInstallReceiver(), filter);
        }
    }
}
